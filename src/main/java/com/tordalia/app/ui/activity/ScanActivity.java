package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * Reads a code (device number, VIN, login QR content) and returns it to the caller as
 * RESULT_OK with the extra "SCAN_RESULT". No barcode decoder is part of the build, so the code
 * printed under the barcode is typed in.
 */
public class ScanActivity extends BaseActivtiy {

	public static final String	SCAN_RESULT	= "SCAN_RESULT";

	private EditText			et_scan_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		setTitles(R.string.scan_title);
		setLeftBack();
		et_scan_code = (EditText) findViewById(R.id.et_scan_code);
		Button btnOk = (Button) findViewById(R.id.btn_scan_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_scan_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showToast(getString(R.string.scan_empty));
					return;
				}
				returnResult(code);
			}
		});
	}

	private void returnResult(String code) {
		Intent data = new Intent();
		data.putExtra(SCAN_RESULT, code);
		setResult(RESULT_OK, data);
		finish();
	}
}
