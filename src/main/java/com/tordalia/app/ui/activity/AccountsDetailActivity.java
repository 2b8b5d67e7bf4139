/*
 * Shows one saved account entry read from the shared transfer store under the key "info": its type
 * icon and name, cost, date with weekday, and the note and address rows. The note and address rows
 * are each hidden when empty. The type is matched against the accountId array, whose positions
 * index the drawable and name arrays.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.TimeUtil;

public class AccountsDetailActivity extends BaseActivtiy {
	private TextView keep_typeName, keep_cost;
	private LinearLayout ll_bz, ll_address;
	private TextView tv_address;
	private TextView tv_time;
	private TextView et_bz;
	private ImageView iv_account;
	private static final int requestCode_MAP = 101;
	public TypedArray mAccountDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_accounts);
		setTitles(R.string.detail_title);
		// The entry must be placed in the transfer store under "info" before this screen starts,
		// because every field below reads from it.
		KeepAccountsActivity.KeepAccountsInfo info = (KeepAccountsActivity.KeepAccountsInfo) MyApplication.getFromTransfer("info");
		ll_bz = (LinearLayout) findViewById(R.id.ll_bz);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		tv_time = (TextView) findViewById(R.id.tv_time);

		keep_typeName = (TextView) findViewById(R.id.keep_typeName);
		keep_cost = (TextView) findViewById(R.id.keep_cost);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_bz = (TextView) findViewById(R.id.et_bz);
		iv_account = (ImageView) findViewById(R.id.iv_account);
		setData(info.type, iv_account, keep_typeName);
		// The date is followed by a space and the weekday that TimeUtil derives from it.
		tv_time.setText(info.handleDate + " " + TimeUtil.getDayOfWeekByDate(info.handleDate));
		keep_cost.setText(info.cost);
		if (TextUtils.isEmpty(info.content)) {
			ll_bz.setVisibility(View.GONE);
		} else {
			et_bz.setText(info.content);
			ll_bz.setVisibility(View.VISIBLE);
		}
		String address = info.address;// 获取传递内容
		if (!TextUtils.isEmpty(address)) {
			tv_address.setText(address);
			ll_address.setVisibility(View.VISIBLE);
		} else {
			ll_address.setVisibility(View.GONE);
		}
		// The typed array is held as a field and recycled in onDestroy.
		mAccountDrawable = getResources().obtainTypedArray(R.array.account_drawable);
	}

	/**
	 * 设置图标
	 * @param type
	 * @param iv
	 * @param tv
	 */
	public void setData(String type, ImageView iv, TextView tv) {
		String[] accountIds = getResources().getStringArray(R.array.accountId);
		// accountId, account_drawableId and accountName are parallel arrays: the index of the
		// matching id picks the icon and name at the same index, so a type equal to accountIds[2]
		// shows drawable 2 and name 2. The loop does not stop at a match, so a repeated id shows
		// the last match, and no match leaves both views unchanged.
		for (int i = 0; i < accountIds.length; i++) {
			if (type.equals(accountIds[i])) {
				TypedArray drawableIds = getResources().obtainTypedArray(R.array.account_drawableId);
				int d = drawableIds.getResourceId(i, 0);
				// Recycled right away because only one resource id is needed from it.
				drawableIds.recycle();
				iv.setBackgroundResource(d);
				String name = getResources().getStringArray(R.array.accountName)[i];
				tv.setText(name);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Setting the field to null keeps a second call from recycling the array twice.
		if (mAccountDrawable != null) {
			mAccountDrawable.recycle();
			mAccountDrawable = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == requestCode_MAP && resultCode == Activity.RESULT_OK) {
			data.getStringExtra("CHOISE_ADR");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
