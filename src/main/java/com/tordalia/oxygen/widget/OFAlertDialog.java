/*
 * Makes an alert dialog whose setters return this subclass, so chained calls keep this type. Each
 * override forwards to the same setter of the superclass and then returns this. The one-argument
 * constructor supplies the toolkit's of_alert_dialog layout. The two-argument constructor takes
 * any layout id and passes it to the superclass unchanged.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.view.View;

import com.tordalia.oxygen.R;

/**
 * The toolkit's alert dialog. Both R classes name the same resource table, so the dialog of
 * com.tordalia.myyAggregation.net does all the work; this class only keeps the setters chaining on
 * its own type.
 */
public class OFAlertDialog extends com.tordalia.myyAggregation.net.OFAlertDialog {

	public OFAlertDialog(Context context) {
		// The toolkit's default layout; the two-argument constructor lets a caller give another.
		this(context, R.layout.of_alert_dialog);
	}

	public OFAlertDialog(Context context, int layout) {
		super(context, layout);
	}

	@Override
	public OFAlertDialog setIcon(int iconId) {
		// Each setter below follows this shape: the superclass applies the value, and the override
		// only changes the return type.
		super.setIcon(iconId);
		return this;
	}

	@Override
	public OFAlertDialog setDividerColor(String color) {
		super.setDividerColor(color);
		return this;
	}

	@Override
	public OFAlertDialog setTitles(CharSequence title) {
		super.setTitles(title);
		return this;
	}

	@Override
	public OFAlertDialog setTitles(int titleId) {
		super.setTitles(titleId);
		return this;
	}

	@Override
	public OFAlertDialog setMessage(CharSequence message) {
		super.setMessage(message);
		return this;
	}

	@Override
	public OFAlertDialog setMessage(int msgId) {
		super.setMessage(msgId);
		return this;
	}

	@Override
	public OFAlertDialog setCustomView(int resId) {
		super.setCustomView(resId);
		return this;
	}

	@Override
	public OFAlertDialog setPositiveButton(int textId, View.OnClickListener listener) {
		super.setPositiveButton(textId, listener);
		return this;
	}

	@Override
	public OFAlertDialog setPositiveButton(String text) {
		super.setPositiveButton(text);
		return this;
	}

	@Override
	public OFAlertDialog setPositiveButtonListener(View.OnClickListener listener) {
		super.setPositiveButtonListener(listener);
		return this;
	}

	@Override
	public OFAlertDialog setNegativeButton(int textId, View.OnClickListener listener) {
		super.setNegativeButton(textId, listener);
		return this;
	}

	@Override
	public OFAlertDialog setNegativeButton(String text) {
		super.setNegativeButton(text);
		return this;
	}

	@Override
	public OFAlertDialog setNegativeButtonListener(View.OnClickListener listener) {
		super.setNegativeButtonListener(listener);
		return this;
	}

	@Override
	public OFAlertDialog setNeutralButton(int textId, View.OnClickListener listener) {
		super.setNeutralButton(textId, listener);
		return this;
	}

	@Override
	public OFAlertDialog setNeutralButton(String text) {
		super.setNeutralButton(text);
		return this;
	}

	@Override
	public OFAlertDialog setNeutralButtonListener(View.OnClickListener listener) {
		super.setNeutralButtonListener(listener);
		return this;
	}
}
