/*
 * Collects invoice details for an order and submits them. Intent extras prefill the header,
 * recipient and phone. The type dialog switches between electronic ("1", the default) and paper
 * ("2") and relabels one shared input that then holds an email or a postal address. Commit runs
 * fixed checks, shows the first failing one as a toast, and otherwise saveInvoice posts under
 * "saveInvoice". uiSuccess then returns the submitted values as the activity result and finishes.
 * Back asks for confirmation while any required value is empty.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.SaveInvoiceBean;
import com.tordalia.app.event.UpdateEvaluationEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

/**提交发票*/
public class AskForInvoiceActivity extends BaseActivtiy {
	private TextView invoice_type;
	private EditText invoiceHead_et; 
	private EditText recipient_et;
	private EditText mobilephone_et;

	/**
	 * Defaults that the intent extras overwrite in onCreate; a missing extra leaves null.
	 */
	String orderId = "";
	String lpo = "";
	String flag = "1";
	Intent intent;
	private TextView invoice_email_tv;
	private EditText invoice_email_et;
	boolean flagBoolean=false;
	private String recId="";
	private String invoiceHead="";
	private String mobilephone="";
	private String recipient="";
	private String address="";
	private String email="";
	/**
	 * "1" means electronic and "2" means paper; onCreate sets "1" before the views are built.
	 */
	private String invoiceType="";
	OFAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_ask_for_invoice);
		setTitles(R.string.ask_for_invoice);

		intent = getIntent();
		if (intent != null) {
			recId = intent.getStringExtra("invoiceId");
			recipient = intent.getStringExtra("reporterName");
			mobilephone = intent.getStringExtra("reporterMobile");
			orderId = intent.getStringExtra("orderId");
			lpo = intent.getStringExtra("lpo");
			flag = intent.getStringExtra("flag");
		}
		setRightBtn(R.string.commit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				invoiceHead = invoiceHead_et.getText().toString().trim();
				mobilephone = mobilephone_et.getText().toString().trim();
				recipient = recipient_et.getText().toString().trim();
				// Address and email both come from the same input; the type decides which one is
				// sent and which goes as an empty string.
				address = invoice_email_et.getText().toString().trim();
				email = invoice_email_et.getText().toString().trim();
				// Emptiness checks come first, then length limits, then email format or address
				// length. For example, a 31-character header with every other field filled gets
				// the 30-character toast and no request is sent.
				if (AndroidUtils.isStringEmpty(invoiceHead)) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.please_enter_invoice_header), Toast.LENGTH_SHORT).show();
				}else if (AndroidUtils.isStringEmpty(recipient)) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.please_enter_recipient), Toast.LENGTH_SHORT).show();
				}else if (AndroidUtils.isStringEmpty(mobilephone)) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.p_enterphone), Toast.LENGTH_SHORT).show();
				}else if (AndroidUtils.isStringEmpty(address) && "1".equals(invoiceType)) {
					Toast.makeText(AskForInvoiceActivity.this,  getString(R.string.please_enter_mailbox), Toast.LENGTH_SHORT).show();
				}else if (AndroidUtils.isStringEmpty(address) && "2".equals(invoiceType)) {
					Toast.makeText(AskForInvoiceActivity.this,  getString(R.string.please_enter_address), Toast.LENGTH_SHORT).show();
				}else if (invoiceHead.length()>30) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_up_30characters), Toast.LENGTH_SHORT).show();
				}else if (recipient.length()>10) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_up_10characters), Toast.LENGTH_SHORT).show();
				}else if (mobilephone.length()>15) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_correct_phone_number), Toast.LENGTH_SHORT).show();
				}else if ("1".equals(invoiceType) && !CheckUtil.isValidEmail(address)) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_correct_mailbox), Toast.LENGTH_SHORT).show();
				}else if ("2".equals(invoiceType) && address.length()>50) {
					Toast.makeText(AskForInvoiceActivity.this, getString(R.string.enter_up_50characters), Toast.LENGTH_SHORT).show();
				}else if ("1".equals(invoiceType)) {
					// 电子发票
					saveInvoice(orderId, recId, invoiceType, invoiceHead,
							mobilephone, recipient, "", email);
				}else{
					// 纸质发票
					saveInvoice(orderId, recId, invoiceType, invoiceHead,
							mobilephone, recipient, address, "");
				}
			}
		});
		invoiceType="1";
		initView();
		initData();
		setListener();
	}

	private void initView() {
		invoice_type = (TextView) this.findViewById(R.id.invoice_type);
		invoiceHead_et = (EditText) this.findViewById(R.id.invoiceHead_et);// 发票抬头
		recipient_et = (EditText) this.findViewById(R.id.recipient_et);// 收件人
		recipient_et.setText(recipient);
		mobilephone_et = (EditText) this.findViewById(R.id.mobilephone_et);// 手机号码
		mobilephone_et.setText(mobilephone);
		invoice_email_tv = (TextView) this.findViewById(R.id.invoice_email_tv);// 关键词 接收邮箱地址详细地址
		invoice_email_et = (EditText) this.findViewById(R.id.invoice_email_et);// 接收邮箱地址 详细地址
	}

	private void initData() {
		// The header is prefilled from the "lpo" extra.
		invoiceHead_et.setText(lpo);
		recipient_et.setText(recipient);
		mobilephone_et.setText(mobilephone);
	}

	private void setListener() {
		invoice_type.setOnClickListener(new View.OnClickListener() {
			// 发票类型
			@Override
			public void onClick(View v) {
				AlertDialog venuDialog = null;
				if(venuDialog == null)
				{
					// Item 0 is electronic and item 1 is paper, matching the which values checked
					// below.
					venuDialog = new AlertDialog.Builder(AskForInvoiceActivity.this).setItems(new String[]{getResources().getString(R.string.electronic_invoice),getResources().getString(R.string.paper_invoice)}, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							if(which == 0){
								invoiceType="1";
								invoice_type.setText(getString(R.string.electronic_invoice));
								invoice_email_tv.setText(getString(R.string.receives_mail));
								// Clearing the shared input on each switch keeps an email from
								// going out as an address, or the reverse.
								invoice_email_et.setText("");
								invoice_email_et.setHint(getString(R.string.please_fill_mailbox));
							}else{
								invoiceType="2";
								invoice_type.setText(getString(R.string.paper_invoice));
								invoice_email_tv.setText(getString(R.string.detaile_addr_loca));
								invoice_email_et.setText("");
								invoice_email_et.setHint(getString(R.string.please_fill_address));
							}
						}
					}).create();
				}
				if(!venuDialog.isShowing())
				{
					venuDialog.show();
				}
			}
		});
	}

	private void saveInvoice(String orderId, String recId, String invoiceType, String invoiceHead, String mobilephone,
			String recipient,String address,String email) {
		String params = PackagePostData.saveInvoice(orderId, recId, invoiceType, invoiceHead,
				mobilephone, recipient, address, email);
		// The progress indicator is tagged with the same name as the request.
		showProgressHUD("", "saveInvoice");
		netPost("saveInvoice", params, SaveInvoiceBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("saveInvoice".equals(msg.threadName)) {
			SaveInvoiceBean bean=(SaveInvoiceBean) msg.responsebean;
			Toast.makeText(this, getString(R.string.invoice_information_submitted_successfully), Toast.LENGTH_SHORT).show();
			// Flag "2" also posts UpdateEvaluationEvent("1") on the default EventBus; the result
			// extras are the same in both branches.
			if ("2".equals(flag)) {
				EventBus.getDefault().post(new UpdateEvaluationEvent("1"));
				// The server's new recId goes back as "invoiceId", while the incoming recId is
				// returned under "recId".
				intent.putExtra("invoiceId", bean.detail.recId);
				intent.putExtra("recId", recId);
				intent.putExtra("orderId", orderId);
				intent.putExtra("invoiceType", invoiceType);
				intent.putExtra("invoiceHead", invoiceHead);
				intent.putExtra("mobilephone", mobilephone);
				intent.putExtra("recipient", recipient);
				intent.putExtra("email", email);
				intent.putExtra("address", address);
				// The result reuses the launching intent, so its original extras go back along
				// with the new ones.
				setResult(RESULT_OK,intent);
			}else{
				intent.putExtra("invoiceId", bean.detail.recId);
				intent.putExtra("recId", recId);
				intent.putExtra("orderId", orderId);
				intent.putExtra("invoiceType", invoiceType);
				intent.putExtra("invoiceHead", invoiceHead);
				intent.putExtra("mobilephone", mobilephone);
				intent.putExtra("recipient", recipient);
				intent.putExtra("email", email);
				intent.putExtra("address", address);
				setResult(RESULT_OK,intent);
			}
			finish();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		if ("saveInvoice".equals(msg.threadName)) {
			
		}
	}
	
	@Override
	public void onBackPressed() {
		// These fields are refreshed from the inputs only on commit. Before any commit, the header
		// and address are still empty strings, so the prompt always appears.
		if (AndroidUtils.isStringEmpty(invoiceHead) || AndroidUtils.isStringEmpty(recipient)
				|| AndroidUtils.isStringEmpty(mobilephone) || AndroidUtils.isStringEmpty(address)) {
			// A new dialog is built on every back press. While the prompt applies, leaving goes
			// through the abandon button.
			dialog = new OFAlertDialog(this);
			dialog.setTitles(R.string.notice);
			dialog.setMessage(getString(R.string.draw_bill));
			dialog.setPositiveButton(R.string.continue_filling, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			dialog.setNegativeButton(R.string.abandon_invoice, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Leaves with finish rather than super.onBackPressed, since that path was
					// bypassed above.
					finish();
				}
			});
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} else {
			super.onBackPressed();
		}
	}
}
