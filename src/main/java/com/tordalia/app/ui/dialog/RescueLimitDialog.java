/*
 * Shows a non-cancelable notice with a partly red title, a detail text whose tail opens the help
 * service screen, and an OK button, which is the only way to close it. Both constructors run the
 * same init, which builds the view and sets it as content last.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.HelpServiceActivity;

public class RescueLimitDialog extends Dialog {

    private TextView tvTitle, tvDetail, tvOK;
    private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#e12150"));
    
    public RescueLimitDialog(Context context) {
        super(context);
        init(context);
    }

    public RescueLimitDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }
    
    private void init(final Context context) {
        setCancelable(false);
        // Must come before setContentView, which is why the view is inflated by hand and set at
        // the end of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rescue_limit, null);
        tvTitle = (TextView) view.findViewById(com.tordalia.vhr.R.id.content);
        tvDetail = (TextView) view.findViewById(R.id.detail);
        tvOK = (TextView) view.findViewById(R.id.tv_ok);
        
        tvOK.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                RescueLimitDialog.this.dismiss();
            }
        });
        
        SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(context.getString(R.string.rescue_limit));
        // The offsets 36 to 49 index into the rescue_limit string as written in resources; a text
        // shorter than 49 characters makes setSpan throw, and edits to the text shift which
        // characters turn red.
        moneySpannableString.setSpan(redColorSpan, 36, 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTitle.setText(moneySpannableString);
        
        SpannableStringBuilder detailSpannable = new SpannableStringBuilder(context.getString(R.string.rescue_warn_details));
        // Everything from the sixth character to the end is one link that opens
        // HelpServiceActivity; the first five characters stay plain.
        detailSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
              Intent intent = new Intent(context, HelpServiceActivity.class);
              intent.putExtra("requested_page_key", "2");
              context.startActivity(intent);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look: no underline, no shadow, and the
                // rescue_text_blue color.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.setColor(context.getResources().getColor(com.tordalia.vhr.R.color.rescue_text_blue));
            }
        }, 5, detailSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tint shown while the link is pressed.
        tvDetail.setHighlightColor(context.getResources().getColor(com.tordalia.network.R.color.transparent));
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
        tvDetail.setText(detailSpannable);
        
        setContentView(view);
    }
   
}
