/*
 * Lists the user's delivery addresses and lets the user add, edit or delete one, or mark one as
 * default; each action goes to the server through netPost with its own thread name. uiSuccess
 * tells the replies apart by msg.threadName. The list is reloaded from page 0 after a delete,
 * after a default change outside picking mode, and after the add or edit screen returns RESULT_OK.
 * When started with addressflag 0, the screen acts as a picker: tapping a row returns that address
 * to the caller and closes.
 */
package com.tordalia.app.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.ManageAddressAdapter;
import com.tordalia.app.bean.GetDeliveryAddressListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

/**
 * 管理配送地址
 */
public class ManageAddressActivity extends BaseActivtiy {
	ManageAddressAdapter addressAdapter;
	private ListView listView;
	private View emptyView;
	public LinearLayout add_address;
	/**
	 * Holds the total from the last list reply. It is 0 until the first reply arrives, so adding
	 * is allowed before then.
	 */
	private int totalRecordNum;

	Dialog deleteDialog;// 删除地址弹窗
	/**
	 * 记录用户操作来自哪个页面
	 */
	private int addressflag;
	private GetDeliveryAddressListBean.AddressInfo addressInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_manage_address);
		if (getIntent() != null) {
			// Becomes -1 when the extra is missing; only 0 turns on picking mode in the item click
			// and default handlers.
			addressflag = getIntent().getIntExtra("addressflag", -1);
		}
		setTitles(R.string.receiving_address_management);
		initView();
		initData();
		setOnClickListener();
	}

	private void initView() {
		add_address = (LinearLayout) findViewById(R.id.add_address);
		listView = (ListView) findViewById(R.id.listView);
		// The empty view is added to the ListView's parent because ListView.setEmptyView only
		// toggles the visibility of a view that is already in the layout.
		emptyView = getLayoutInflater().inflate(R.layout.empty_for_address, null, false);
		((ViewGroup) listView.getParent()).addView(emptyView);
	}

	private void initData() {
		addressAdapter = new ManageAddressAdapter(ManageAddressActivity.this);
		listView.setAdapter(addressAdapter);
		getDeliveryAddressList(0);

	}

	private void setOnClickListener() {

		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Allows at most ten addresses: with ten or more on record, a toast is shown
				// instead of opening the form.
				if(totalRecordNum<10){
				Intent intent = new Intent(ManageAddressActivity.this, AddAddressActivity.class);
				// Flag 0 opens the form for a new address and flag 1 for editing. Both use request
				// code 101, so onActivityResult reloads after either one.
				intent.putExtra("flag", 0);
				startActivityForResult(intent, 101);
				}else{
					Toast.makeText(ManageAddressActivity.this, R.string.address_must_not_exceed, Toast.LENGTH_SHORT).show();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 如果是从生成订单过来的，就选中该地址并返回
				if (addressflag == 0) {
					// The chosen AddressInfo goes back under "addressInfo" with RESULT_OK;
					// putSerializable requires it to be Serializable.
					GetDeliveryAddressListBean.AddressInfo item = (GetDeliveryAddressListBean.AddressInfo) parent.getAdapter().getItem(position);
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("addressInfo", item);
					intent.putExtras(mBundle);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		addressAdapter.setDefaultOnclickListenter(new ManageAddressAdapter.DefaultOnclickListenter() {

			@Override
			public void defaultOnclick(GetDeliveryAddressListBean.AddressInfo item) {
				// Addresses already marked "1" are skipped, so no request is sent for them.
				if (!"1".equals(item.isDefaultAddress)) {
					setDefaultAddress(item.recId);
				}
			}
		});
		addressAdapter.setEditOnclickListenter(new ManageAddressAdapter.EditOnclickListenter() {

			@Override
			public void eidtOnclick(GetDeliveryAddressListBean.AddressInfo item) {
				Intent intent = new Intent(ManageAddressActivity.this, AddAddressActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("addressInfo", item);
				intent.putExtras(mBundle);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 101);
			}
		});
		addressAdapter.setDeleteOnclickListenter(new ManageAddressAdapter.DeleteOnclickListenter() {

			@Override
			public void deleteOnclick(final GetDeliveryAddressListBean.AddressInfo item) {
				deleteDialog = DialogUtils.showHorizontalCustomDialog(ManageAddressActivity.this, getString(R.string.are_you_sure_you_want_to_delete_the_address), getString(R.string.cancle), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteDialog.dismiss();
					}
				}, getString(R.string.define), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete request is sent only from the confirm button. The item is
						// declared final so this inner listener can read it.
						deleteDeliveryAddress(item.recId);
						deleteDialog.dismiss();
					}
				});
				if (deleteDialog != null && deleteDialog.isShowing()) {
					deleteDialog.dismiss();
				}
				// Back and outside touches cannot close the dialog; only its two buttons do.
				deleteDialog.setCancelable(false);
				deleteDialog.show();
			}
		});
	}

	/**
	 * 获取配送地址列表
	 */
	private void getDeliveryAddressList(int pageNo) {
		String postData = PackagePostData.getDeliveryAddressList(pageNo);
		showProgressHUD("", "getDeliveryAddressList");
		netPost("getDeliveryAddressList", postData, GetDeliveryAddressListBean.class);
	}

	/**
	 * 设为默认地址
	 */
	private void setDefaultAddress(String recId) {
		String postData = PackagePostData.setDefaultAddress(recId);
		showProgressHUD("", "setDefaultAddress");
		netPost("setDefaultAddress", postData, OFBaseBean.class);
	}
	/**
	 * 删除配送地址
	 */
	private void deleteDeliveryAddress(String recId) {
		String postData = PackagePostData.deleteDeliveryAddress(recId);
		showProgressHUD("", "deleteDeliveryAddress");
		netPost("deleteDeliveryAddress", postData, OFBaseBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// These thread names match the ones passed to netPost in the three request methods.
		if ("getDeliveryAddressList".equals(msg.threadName)) {
			GetDeliveryAddressListBean bean = (GetDeliveryAddressListBean) msg.responsebean;
			totalRecordNum = bean.totalRecordNum;
			int pageNo = bean.pageNo;
			// Page 0 clears the adapter first; for other pages, setData is called on the current
			// content.
			if (pageNo == 0) {
				addressAdapter.clear();
			}
			// A null or empty list shows the empty view and skips setData.
			if (bean.detail.list == null || bean.detail.list.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyView);
			} else {
				addressAdapter.setData(bean.detail.list, addressflag);
				emptyView.setVisibility(View.GONE);
			}
			addressAdapter.notifyDataSetChanged();
		} else if ("setDefaultAddress".equals(msg.threadName)) {
			OFBaseBean bean = msg.responsebean;
			// 如果是选中地址页面返回，不需要重新加载数据
			if (addressflag != 0) {
				getDeliveryAddressList(0);
				Toast.makeText(ManageAddressActivity.this, getResources().getString(R.string.set_default), Toast.LENGTH_SHORT).show();
			}
		} else if ("deleteDeliveryAddress".equals(msg.threadName)) {
			OFBaseBean bean = msg.responsebean;
			getDeliveryAddressList(0);
			Toast.makeText(ManageAddressActivity.this, getResources().getString(R.string.delSuss), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from request 101 triggers a reload; a cancelled form leaves the list as
		// it is.
		switch (resultCode) {
			case RESULT_OK:
				if (requestCode == 101) {
					getDeliveryAddressList(0);
				}
				break;
		}
	}
}
