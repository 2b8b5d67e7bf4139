/*
 * A dialog built from layout myy_tip_window with two buttons. button1 calls gotoMyyCamera on the
 * callback, if one is set, and then dismisses; button2 only dismisses. Touching outside also
 * closes it.
 */
package com.tordalia.myyAggregation.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tordalia.myyAggregation.R;

public class MyyTipsWindow extends Dialog implements View.OnClickListener {
    private myyClickCallBack callBack;

    public MyyTipsWindow(@NonNull Context context) {
        // The one-argument constructor uses the OF_AlertDialog style.
        this(context, R.style.OF_AlertDialog);
    }

    public void setClickCallBack(myyClickCallBack callBack) {
        this.callBack = callBack;
    }

    public MyyTipsWindow(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The content is set before initView because findViewById needs the inflated layout.
        setContentView(R.layout.myy_tip_window);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            if (callBack != null) {
                callBack.gotoMyyCamera();
            }
            // Dismisses whether or not a callback was set.
            this.dismiss();
        } else if (v.getId() == R.id.button2) {
            this.dismiss();
        }
    }

    public interface myyClickCallBack {
        void gotoMyyCamera();
    }
}
