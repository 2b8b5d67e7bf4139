/*
 * A full-screen, focusable popup that shows a headline image and a cancel icon. Tapping the image
 * notifies the optional listener, opens HeadlineActivity and dismisses the popup. Tapping cancel
 * notifies the listener and dismisses. The popup is created here but shown by the caller through
 * getWindow.
 */
package com.tordalia.app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.HeadlineActivity;

public class HeadlineWindow {
    private final PopupWindow popupWindow;
    private Activity activity;
    private ImageView img_headline;
    private ImageView headline_cancel;
    private HeadlineWindowOnclickListenter listenter;

    public HeadlineWindow(Activity activity) {

        this.activity = activity;
        // initView runs before popupWindow is assigned; its click handlers use popupWindow only
        // later, when tapped.
        View inflate = initView();

        popupWindow = new PopupWindow(inflate);
        popupWindow.setFocusable(true);
        // The background lets a focusable popup close on the back key and on outside touches on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.headwindow);

    }

    public void setHeadlineOnclickListenter(HeadlineWindowOnclickListenter listenter) {
        this.listenter = listenter;
    }

    public View initView() {
        View inflate = activity.getLayoutInflater().inflate(R.layout.window_for_head_line, null);
        img_headline = (ImageView) inflate.findViewById(R.id.img_headline);
        headline_cancel = (ImageView) inflate.findViewById(R.id.headline_cancel);

        img_headline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用普通跳转
                if (listenter != null) {
                    listenter.onImageViewClick();
                }
                // The activity starts whether or not a listener is set, so the listener only
                // observes the tap and cannot block it.
                Intent intent = new Intent(activity, HeadlineActivity.class);
                activity.startActivity(intent);
                popupWindow.dismiss();
            }

        });

        headline_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listenter != null) {
                    listenter.onCancelClick();
                }
                // 关闭
                popupWindow.dismiss();
            }
        });

        return inflate;

    }

    public PopupWindow getWindow() {
        return popupWindow;
    }

    /**
     * onImageViewClick fires before HeadlineActivity is started, and onCancelClick fires before
     * the popup is dismissed.
     */
    public interface HeadlineWindowOnclickListenter {
        void onImageViewClick();

        void onCancelClick();
    }

}
