/*
 * A modal progress dialog created only through the static show methods. These inflate a fixed
 * layout, hide the message text when it is empty, and record the thread name in a static field
 * shared by all instances. dismissCompleteHud turns the same dialog into a checkmark view and
 * shows it again. For DISSCOMELETE_TIME (2000 ms) it blocks dismiss, then dismisses itself.
 */
package com.tordalia.myyAggregation.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordalia.myyAggregation.R;

public class OFProgressHUD extends Dialog {
    /**
     * Static, so the most recent show call overwrites it for every instance.
     */
    private static String mThreadName;
    /**
     * While true, dismiss() does nothing, so outside calls such as NetWorkHelp.dismissHud cannot
     * close the two-second completion view.
     */
    private boolean misShowComplete = false;
    private static final int DISSCOMELETE_TIME = 2000;

    private OFProgressHUD(Context context) {
        super(context);
    }

    protected OFProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    private OFProgressHUD(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static String getmThreadName() {
        return mThreadName;
    }

    public static OFProgressHUD show(Context context, String message, String threadName) {
		return show(context, message, threadName, false, null);
	}

    /**
     * Passes an empty thread name, which still overwrites the static field.
     */
    public static OFProgressHUD show(Context context, String message, boolean cancelable, OnCancelListener cancelListener) {
        return show(context, message, "", cancelable, cancelListener);
	}

    public static OFProgressHUD show(Context context, String message, String threadName, boolean cancelable, OnCancelListener cancelListener) {
        mThreadName = threadName;
		OFProgressHUD dialog = new OFProgressHUD(context, R.style.OF_ProgressHUD);
		dialog.setContentView(R.layout.of_progress_hud2);
		TextView txt = (TextView) dialog.findViewById(R.id.hud_protext);
		if (TextUtils.isEmpty(message)) {
			txt.setVisibility(View.GONE);			
		}else {
			txt.setVisibility(View.VISIBLE);
			txt.setText(message);
			}
		// Outside touches never cancel; the back key cancels only when cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

    @Override
    public void dismiss() {
        if (!misShowComplete) {
        super.dismiss();
    }
    }

    public void dismissCompleteHud(String message) {

        // Dismisses while the flag is still false, so the spinner view actually closes before it
        // is switched and shown again.
        dismiss();
        misShowComplete = true;
        findViewById(R.id.hud_progress).setVisibility(View.INVISIBLE);
        findViewById(R.id.hud_checkmark).setVisibility(View.VISIBLE);
        TextView txt1 = (TextView) findViewById(R.id.hud_protext);
        if (TextUtils.isEmpty(message)) {
            txt1.setVisibility(View.GONE);
        } else {
            txt1.setVisibility(View.VISIBLE);
            txt1.setText(message);
        }
        show();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared first; otherwise the overridden dismiss would ignore the
                // call.
                misShowComplete = false;
                dismiss();
            }
        }, DISSCOMELETE_TIME);
    }
}
