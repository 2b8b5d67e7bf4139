package com.tordalia.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

/**
 * Title bar of the chat screens: a back button on the left, the title, and an optional image
 * button on the right that each tab sets up for itself.
 */
public class ChatActionBar extends RelativeLayout {

	private ImageButton mLeftBtn;
	private TextView mTitle;
	private ImageButton mRightImgBtn;

	public ChatActionBar(Context context) {
		super(context);
		init(context);
	}

	public ChatActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chat_actionbar, this, true);
		mLeftBtn = (ImageButton) findViewById(R.id.chat_actionbar_left);
		mTitle = (TextView) findViewById(R.id.chat_actionbar_title);
		mRightImgBtn = (ImageButton) findViewById(R.id.chat_actionbar_right);
		mRightImgBtn.setVisibility(View.GONE);
	}

	public void setTitles(int resId) {
		mTitle.setText(resId);
	}

	public void setTitles(String title) {
		mTitle.setText(title);
	}

	public void setLeftOnclickListener(View.OnClickListener listener) {
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(listener);
	}

	/** Shows the right image button with the icon and the click action. */
	public void setImgRightOnclickListener(int iconRes, View.OnClickListener listener) {
		mRightImgBtn.setImageResource(iconRes);
		mRightImgBtn.setVisibility(View.VISIBLE);
		mRightImgBtn.setOnClickListener(listener);
	}

	/** Removes what a tab put on the bar (the right button). */
	public void reset() {
		mRightImgBtn.setOnClickListener(null);
		mRightImgBtn.setVisibility(View.GONE);
	}
}
