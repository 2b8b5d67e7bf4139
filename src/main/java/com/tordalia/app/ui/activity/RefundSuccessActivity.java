package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * Shown after a refund request was accepted: the request is with the merchant; "done" closes it.
 */
public class RefundSuccessActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_success);
		setTitles(R.string.refund_success_title);
		setLeftBack();
		findViewById(R.id.btn_refund_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
