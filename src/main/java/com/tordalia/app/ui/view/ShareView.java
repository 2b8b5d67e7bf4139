/*
 * Shows a centred popup with share buttons as soon as it is constructed, holding the SMS text,
 * email subject and email body passed in. The constructor calls showPopupWindow, which inflates
 * the button layout, wires each button to this view as click listener and shows the popup over the
 * activity's decor view. A click dismisses the popup first; the SMS button then starts the
 * messaging app if the device has a phone radio, and the email button opens a share chooser with
 * plain text.
 */
package com.tordalia.app.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.view.model.CToast;

@SuppressLint("ViewConstructor")
public class ShareView extends FrameLayout implements View.OnClickListener {

	/**
	 * Static, so it holds the popup most recently shown by any instance, and onClick dismisses
	 * that one.
	 */
	private static PopupWindow window;
	private Button smsBtn, weiboBtn, emailBtn;
	private String weiboMsg = "";
	private String smsMsg = "";
	private String emailMsg = "";
	private String emailTitle = "";
	private Context context;

	/**
	 * The context must be an Activity, since showPopupWindow casts it to reach the window's decor
	 * view.
	 */
	public ShareView(Context context, AttributeSet attrs, String weiBoMsg, String smsMsg, String emailTitle, String emailMsg) {
		super(context, attrs);
		this.context=context;
		this.weiboMsg = weiBoMsg;
		this.smsMsg = smsMsg;
		this.emailTitle = emailTitle;
		this.emailMsg = emailMsg;
		showPopupWindow(context);

	}

	/**
	 * Builds and configures the popup around the inflated share layout and shows it in the middle
	 * of the activity's window. The layout has no parent, so it is passed null as root.
	 */
	public void showPopupWindow(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.share_msg_popview, null);
		smsBtn = (Button) layout.findViewById(R.id.smsBtn);
		smsBtn.setOnClickListener(this);
		weiboBtn = (Button) layout.findViewById(R.id.weiboBtn);
		weiboBtn.setOnClickListener(this);
		emailBtn = (Button) layout.findViewById(R.id.emailBtn);
		emailBtn.setOnClickListener(this);

		// The final true makes the popup focusable on creation; its size follows the inflated
		// layout's content.
		window = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_round_all_touch));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setAnimationStyle(android.R.style.Animation_Dialog);
		window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		window.update();
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes before dispatch, so the popup closes whether or not a share action
		// follows.
		if(window!=null){
			window.dismiss();
		}
		if (v.getId() == smsBtn.getId()) {
			smsBtnClick(smsMsg);
		} else if (v.getId() == emailBtn.getId()) {
			emailBtnClick(emailMsg);
		}
	}

	private void smsBtnClick(String msg) {
		if (isPhoneDevice()) {
			SendPhoneMessage(msg);
		} else {
			CToast.getInstance().show(getContext(), context.getString(R.string.smsNotSupport));
		}
	}

	private void emailBtnClick(String msg) {
		Intent myIntent = new Intent(Intent.ACTION_SEND);
		myIntent.setType("text/plain");
		myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle);
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		// Wrapping the intent in a chooser lets the user pick any app that accepts a text/plain
		// send.
		getContext().startActivity(Intent.createChooser(myIntent, context.getString(R.string.emailshare)));
	}

	public boolean isPhoneDevice() {
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		// PHONE_TYPE_NONE means the device has no telephony radio, so the SMS path shows the
		// unsupported toast instead.
		return phoneType == TelephonyManager.PHONE_TYPE_NONE ? false : true;
	}

	/**
	 * 调手机发送短信功能 运用Intent
	 * */
	public void SendPhoneMessage(String messageBody) {
		try {
			// An smsto: URI with no recipient lets the user pick one in the messaging app, and the
			// body travels in the sms_body extra.
			Uri smsToUri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
			it.putExtra("sms_body", messageBody);
			getContext().startActivity(it);
		} catch (Exception e) {
			CToast.getInstance().show(getContext(), context.getString(R.string.smsNotSupport));
			e.printStackTrace();
		}
	}
}
