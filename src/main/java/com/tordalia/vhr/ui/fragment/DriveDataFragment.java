/*
 * Shows nine monthly driving figures from a MonthReportDetailBean, one per TextView. Each appears
 * as the raw value with a unit on a second line, or as "--" when the value is missing. The view is
 * filled once from the report held by the shared MonthReportEvent instance while it is built. It
 * is filled again from each MonthReportEvent posted on the default EventBus, whose registration
 * lasts from onCreate to onDestroy. changeData is the one place that turns a report into text.
 */
package com.tordalia.vhr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.MonthReportDetailBean;
import com.tordalia.vhr.event.MonthReportEvent;

import de.greenrobot.event.EventBus;

public class DriveDataFragment extends BaseFragment {
    /**
     * Found by id in initView; changeData writes to all of them, so they are set before any report
     * is shown.
     */
    private TextView tv_month_average_oil;
    private TextView tv_month_total_oil;
    private TextView tv_month_total_mi;
    private TextView tv_month_average_mi;
    private TextView tv_month_average_speed;
    private TextView tv_month_average_car_money;
    private TextView tv_month_drive_day;
    private TextView tv_month_total_oil_money;
    private TextView tv_month_total_drive_time;

    /**
     * Stores title and position in the argument bundle under those keys; nothing in this class
     * reads them back.
     */
    public static DriveDataFragment newInstance(String title, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        DriveDataFragment fragment = new DriveDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy pairs the two calls over the
        // fragment's whole life; registering the same subscriber twice would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drive_data, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_month_average_oil = (TextView) view.findViewById(R.id.tv_month_average_oil);
        tv_month_total_oil = (TextView) view.findViewById(R.id.tv_month_total_oil);
        tv_month_total_mi = (TextView) view.findViewById(R.id.tv_month_total_mi);
        tv_month_average_mi = (TextView) view.findViewById(R.id.tv_month_average_mi);
        tv_month_average_speed = (TextView) view.findViewById(R.id.tv_month_average_speed);
        tv_month_average_car_money = (TextView) view.findViewById(R.id.tv_month_average_car_money);
        tv_month_drive_day = (TextView) view.findViewById(R.id.tv_month_drive_day);
        tv_month_total_oil_money = (TextView) view.findViewById(R.id.tv_month_total_oil_money);
        tv_month_total_drive_time = (TextView) view.findViewById(R.id.tv_month_total_drive_time);
        // Reads the last report kept by the shared MonthReportEvent instance, so a report posted
        // before this view existed still shows.
        MonthReportDetailBean dataList = MonthReportEvent.getInstance().getMonthReportDetailBean();
        changeData(dataList);
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread,
     * so the TextViews can be written directly; it uses the report carried by the event rather
     * than the shared one.
     */
    public void onEventMainThread(MonthReportEvent event) {
        MonthReportDetailBean dataList = event.getMonthReportDetailBean();
        changeData(dataList);
    }

    /**
     * isAdded() skips all writes while the fragment is not attached to an activity. A value counts
     * as missing when TextUtils.isEmpty is true, that is for null or "", and then shows "--".
     * Otherwise the unit goes on a new line: avgFuelConsumption "7.8" becomes "7.8\nL", and
     * totalDistance "1200" becomes "1200\nKM".
     */
    private void changeData(MonthReportDetailBean dataList) {
        if (isAdded()) {
            if (dataList != null && dataList.detail != null) {
                tv_month_average_oil.setText(TextUtils.isEmpty(dataList.detail.avgFuelConsumption) ? "--" : dataList.detail.avgFuelConsumption + "\nL");
                tv_month_total_oil.setText(TextUtils.isEmpty(dataList.detail.totalFuelConsumption) ? "--" : dataList.detail.totalFuelConsumption + "\nL");
                tv_month_total_mi.setText(TextUtils.isEmpty(dataList.detail.totalDistance) ? "--" : dataList.detail.totalDistance + "\nKM");
                tv_month_average_mi.setText(TextUtils.isEmpty(dataList.detail.avgDistance) ? "--" : dataList.detail.avgDistance + "\nKM");
                tv_month_average_speed.setText(TextUtils.isEmpty(dataList.detail.avgSpeed) ? "--" : dataList.detail.avgSpeed + "\nKM/H");
                tv_month_average_car_money.setText(TextUtils.isEmpty(dataList.detail.assessPrice) ? "--" : dataList.detail.assessPrice + "\n万");
                tv_month_drive_day.setText(TextUtils.isEmpty(dataList.detail.totalDriveDay) ? "--" : dataList.detail.totalDriveDay + "\n天");
                tv_month_total_oil_money.setText(TextUtils.isEmpty(dataList.detail.fuelCost) ? "--" : dataList.detail.fuelCost + "\n元");
                // Each value is shown as given, with no rounding or unit conversion; only the
                // suffix differs per field.
                tv_month_total_drive_time.setText(TextUtils.isEmpty(dataList.detail.totalDriveTime) ? "--" : dataList.detail.totalDriveTime + "\n秒");
            } else {
                // With no report or no detail, every field is reset to "--" rather than left showing older
                // values.
                tv_month_average_oil.setText("--");
                tv_month_total_oil.setText("--");
                tv_month_total_mi.setText("--");
                tv_month_average_mi.setText("--");
                tv_month_average_speed.setText("--");
                tv_month_average_car_money.setText("--");
                tv_month_drive_day.setText("--");
                tv_month_total_oil_money.setText("--");
                tv_month_total_drive_time.setText("--");
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
