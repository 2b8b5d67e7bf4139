/*
 * Builds a non-cancelable warning dialog from an inflated layout that shows a title with one
 * red-coloured span and a detail text with a tappable link. The link opens HelpServiceActivity
 * with a page key extra. The OK button closes the dialog, and if the checkbox is ticked it first
 * records a false "is_show" flag in the private "rescue" preferences.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.HelpServiceActivity;

/**
 * Everything is wired in init, so either constructor gives a ready dialog; callers only need to
 * call show.
 */
public class RescueWarnDialog extends Dialog {
	private TextView tvTitle, tvDetail, tvOK;
	/**
	 * One span instance is made per dialog and is applied only to the title text.
	 */
	private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#e12150"));

	public RescueWarnDialog(Context context) {
		super(context);
		init(context);
	}

	public RescueWarnDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(final Context context) {
		// Back and outside touches cannot close the dialog, so the OK button is the only way out.
		this.setCancelable(false);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_rescue_warn, null);
		tvTitle = (TextView) view.findViewById(com.tordalia.vhr.R.id.content);
		tvDetail = (TextView) view.findViewById(R.id.detail);
		tvOK = (TextView) view.findViewById(R.id.tv_ok);

		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb);

		tvOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox is read at click time, not when it changes, so only its final state
				// counts; commit writes the flag synchronously before dismiss.
				if (checkBox.isChecked()) {
					SharedPreferences sp = context.getSharedPreferences("rescue", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("is_show", false);
					editor.commit();
				}
				dismiss();
			}
		});

		SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(context.getString(R.string.rescue_warn));
		// Colours characters 19 through 31 (the end index is exclusive); the string resource must
		// be at least 32 characters long or setSpan throws.
		moneySpannableString.setSpan(redColorSpan, 19, 32, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tvTitle.setText(moneySpannableString);

		SpannableStringBuilder detailSpannable = new SpannableStringBuilder(context.getString(R.string.rescue_warn_details));
		// The link covers everything from index 5 to the end of the detail string.
		detailSpannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, HelpServiceActivity.class);
				intent.putExtra("requested_page_key", "2");
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
				ds.setColor(context.getResources().getColor(com.tordalia.vhr.R.color.rescue_text_blue));
			}
		}, 5, detailSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without a transparent highlight the link would flash a background colour when tapped.
		tvDetail.setHighlightColor(context.getResources().getColor(com.tordalia.network.R.color.transparent));
		// LinkMovementMethod is what routes taps to the ClickableSpan; without it onClick never
		// fires.
		tvDetail.setMovementMethod(LinkMovementMethod.getInstance());

		tvDetail.setText(detailSpannable);

		setContentView(view);
	}
}
