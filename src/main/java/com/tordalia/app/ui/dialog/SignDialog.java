/*
 * Dialog showing two caller-supplied images, a confirm button and a close icon. setData must be
 * called before the first show, because the images are read only in onCreate, which runs once when
 * the dialog is first created. The confirm button notifies the optional listener and then
 * dismisses; the close icon only dismisses.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.apai.napeiCarcouplet.R;

public class SignDialog extends Dialog implements android.view.View.OnClickListener {

	ImageView sign_img1, sign_img2, sign_close;
	Button sign_button1, sign_button2;
	/**
	 * Drawable resource ids; they stay 0 unless setData is called.
	 */
	int img1, img2;
	Context context;
	private SignOnclickListener signListener;

	public SignDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;

	}

	public void setSignClickListener(SignOnclickListener listener) {
		this.signListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_dialog);
		// Outside taps do not close it, but the back key still can, since cancelable is left at
		// its default.
		setCanceledOnTouchOutside(false);
		sign_img1 = (ImageView) findViewById(R.id.sign_img1);
		sign_img2 = (ImageView) findViewById(R.id.sign_img2);
		sign_button1 = (Button) findViewById(R.id.sign_button1);
		sign_button2 = (Button) findViewById(R.id.sign_button2);
		sign_close = (ImageView) findViewById(R.id.sign_close);
		sign_button1.setOnClickListener(this);
		sign_close.setOnClickListener(this);
		sign_img1.setImageResource(img1);
		sign_img2.setImageResource(img2);
	}

	@Override
	public void onClick(View v) {
		// Listener runs before dismiss, so it sees the dialog still showing.
		if (v.getId() == R.id.sign_button1) {
			if (signListener != null) {
				signListener.onSignClick();
			}
			dismiss();
		} else if (v.getId() == R.id.sign_close) {
			dismiss();
		}
	}

	/**
	 * Only stores the ids; once onCreate has run, calling this again does not change the images
	 * shown.
	 */
	public void setData(int img1, int img2) {
		this.img1 = img1;
		this.img2 = img2;
	}

	public interface SignOnclickListener {

		void onSignClick();
	}

}
