package com.tordalia.oxygen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordalia.oxygen.R;

/**
 * The toolkit's progress HUD. The HUD of com.tordalia.myyAggregation.net does the dismissing and
 * the completion checkmark; this class shows it with the toolkit's layout and keeps its own
 * thread name.
 */
public class OFProgressHUD extends com.tordalia.myyAggregation.net.OFProgressHUD {
    /**
     * This field is static, so it holds the thread name of the most recently shown HUD, shared
     * across all instances of this class.
     */
    private static String mThreadName;

    private OFProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    public static String getmThreadName() {
        return mThreadName;
    }

    public static OFProgressHUD show(Context context, String message, String threadName) {
		return show(context, message, threadName, false, null);
	}

    public static OFProgressHUD show(Context context, String message, boolean cancelable, OnCancelListener cancelListener) {
        // The HUD is shown with an empty thread name.
        return show(context, message, "", cancelable, cancelListener);
	}

    public static OFProgressHUD show(Context context, String message, String threadName, boolean cancelable, OnCancelListener cancelListener) {
        mThreadName = threadName;
		OFProgressHUD dialog = new OFProgressHUD(context, R.style.OF_ProgressHUD);
		dialog.setContentView(R.layout.of_progress_hud);
		TextView txt = (TextView) dialog.findViewById(R.id.hud_protext);
		if (TextUtils.isEmpty(message)) {
			txt.setVisibility(View.GONE);
		} else {
			txt.setVisibility(View.VISIBLE);
			txt.setText(message);
		}
		// Touches outside never cancel the HUD. The back key cancels it only when cancelable is
		// true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
