/*
 * A full-screen popup that shows a task, its reward text and a background chosen by task key, with
 * a confirm and a close button. setValue fills the views, setCancel can restyle the close button,
 * and getWindow gives the caller the PopupWindow to show. Confirm notifies the optional listener,
 * opens MyTaskActivity and dismisses the popup. Close notifies the listener and dismisses.
 */
package com.tordalia.app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.MyTaskActivity;

public class MoreTaskWindow {
    private final PopupWindow popupWindow;
    private Activity activity;
    private MoreTaskWindowOnclickListenter listenter;
    private TextView task_text_tv;
    private TextView task_point_tv;
    private Button more_task_sure;
    private Button more_task_close;
    private LinearLayout background_ll;

    public MoreTaskWindow(Activity activity) {

        this.activity = activity;
        // initView must run first, since it assigns every view field that setValue and setCancel
        // use later.
        View inflate = initView();

        popupWindow = new PopupWindow(inflate);
        popupWindow.setFocusable(true);
        // A non-null background lets this focusable popup close on the back key and on outside
        // touches on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

    }

    public void setMoreTaskWindowOnclickListenter(MoreTaskWindowOnclickListenter listenter) {
        this.listenter = listenter;

    }

    public View initView() {
        View inflate = activity.getLayoutInflater().inflate(R.layout.more_task_window, null);
        task_text_tv = (TextView) inflate.findViewById(R.id.task_text_tv);
        task_point_tv = (TextView) inflate.findViewById(R.id.task_point_tv);
        more_task_sure = (Button) inflate.findViewById(R.id.more_task_sure);
        background_ll = (LinearLayout) inflate.findViewById(R.id.background_ll);
        more_task_close = (Button) inflate.findViewById(R.id.more_task_close);

        more_task_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listenter != null) {
                    listenter.onPopWindowSureClick();
                }
                Intent intent = new Intent(activity, MyTaskActivity.class);
                // This button always sets the integer extra tag to 0 for MyTaskActivity.
                intent.putExtra("tag", 0);
                activity.startActivity(intent);

                popupWindow.dismiss();
            }
        });

        more_task_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭
                if (listenter != null) {
                    listenter.onPopWindowCancelClick();
                }

                popupWindow.dismiss();
            }
        });

        return inflate;

    }

    public PopupWindow getWindow() {
        return popupWindow;
    }

    public interface MoreTaskWindowOnclickListenter {
        void onPopWindowSureClick();

        void onPopWindowCancelClick();
    }

    /**
     * moneny fills the single format argument of complete_integral. key picks the background
     * through getImage, so a null key throws there.
     */
    public void setValue(String task, String moneny, String key) {
        task_text_tv.setText(task);
        task_point_tv.setText(activity.getString(R.string.complete_integral,moneny));
        background_ll.setBackgroundResource(getImage(key));
    }

    /**
     * Replaces the close button's label and background resource. The button is found in initView,
     * so this works at any point after construction.
     */
    public void setCancel(int img, String text) {
        more_task_close.setText(text);
        more_task_close.setBackgroundResource(img);
    }

    /**
     * Maps a task key to a drawable by exact, case-sensitive match, falling back to
     * information_background for any key not listed. For example, vehiclePK yields vehicle_pk,
     * while an unknown key such as foo yields information_background. modVehicleProperty maps to
     * that same default explicitly. A null text throws NullPointerException on the first equals
     * call.
     */
    public int getImage(String text) {
        int src = R.drawable.information_background;
        if (text.equals("getVehicleExamEvent")) {
            src = R.drawable.query_condition;
        } else if (text.equals("dailyPrice")) {
            src = R.drawable.the_price_inquiry;
        } else if (text.equals("vehicleInfo4Day")) {
            src = R.drawable.data_view;
        } else if (text.equals("vehiclePK")) {
            src = R.drawable.vehicle_pk;
        } else if (text.equals("modVehicleProperty")) {
            src = R.drawable.information_background;
        } else if (text.equals("bindDeviceVehicleV1")) {
            src = R.drawable.bound_vehicle;
        } else if (text.equals("transformVehiclePublicState")) {
            src = R.drawable.vehicle_sharing;
        } else if (text.equals("addVehicle")) {
            src = R.drawable.add_vehicle;
        } else if (text.equals("startVehicleNavigateTask")) {
            src = R.drawable.shake_navigation;
        } else if (text.equals("gidAppSuggest")) {
            src = R.drawable.suggestion;
        } else if (text.equals("vehiclePeccQueryFor4S")) {
            src = R.drawable.lllegal_query;
        } else if (text.equals("vehicleInfo4Week")) {
            src = R.drawable.weekly_data_view;
        }
        return src;

    }
}
