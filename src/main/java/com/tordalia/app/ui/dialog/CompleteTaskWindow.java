/*
 * Wraps a full-screen, focusable PopupWindow, inflated from complete_task_window, that shows an
 * image and a formatted message with confirm and close buttons. The constructor inflates and wires
 * the views through initView before it builds the popup. Callers fill it with setValue, register a
 * listener, and show it through getWindow, since the class never shows itself. Confirm reports to
 * the listener; close only dismisses.
 */
package com.tordalia.app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

public class CompleteTaskWindow {
    private final PopupWindow popupWindow;
    private Activity activity;
    private ImageView complete_img;
    private TextView complete_text;
    private Button complete_sure;
    private Button complete_close;
    /**
     * Only the confirm button reads this; when it is null, a confirm tap has no effect, while the
     * close button works either way.
     */
    private CompleteTaskWindowOnclickListenter listenter;

    public CompleteTaskWindow(Activity activity) {

        this.activity = activity;
        View inflate = initView(activity);

        popupWindow = new PopupWindow(inflate);
        popupWindow.setFocusable(true);
        // A non-null background lets a focusable PopupWindow close on the back key and on outside
        // touches on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

    }

    public void setCompleteTaskWindowOnclickListenter(CompleteTaskWindowOnclickListenter listenter) {
        this.listenter = listenter;

    }

    /**
     * Runs from the constructor before popupWindow is assigned; the click handlers read
     * popupWindow only when tapped, by which time the field is set.
     */
    public View initView(Activity activity) {
        View inflate = activity.getLayoutInflater().inflate(R.layout.complete_task_window, null);
        complete_img = (ImageView) inflate.findViewById(R.id.complete_img);
        complete_text = (TextView) inflate.findViewById(R.id.complete_text);
        complete_sure = (Button) inflate.findViewById(R.id.complete_sure);
        complete_close = (Button) inflate.findViewById(R.id.complete_close);

        complete_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenter != null) {
                    listenter.onPopWindowClick();
                    popupWindow.dismiss();
                }
            }
        });
        complete_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭
                popupWindow.dismiss();
            }
        });

        return inflate;

    }

    public PopupWindow getWindow() {
        return popupWindow;
    }

    public interface CompleteTaskWindowOnclickListenter {
        void onPopWindowClick();
    }

    public void setValue(int img, String text1, String text2) {
        complete_img.setImageResource(img);
        // The complete_txt resource takes two format arguments, filled in order with text1 and
        // text2.
        complete_text.setText(activity.getString(R.string.complete_txt, text1, text2));
    }

}
