/*
 * Shows the VIP explanation screen: a fixed layout and title, with no data loading or input
 * handling.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;

public class MyVipActivity extends BaseActivtiy{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_my_vip);
		setTitles(R.string.vip_explain);
	}
}
