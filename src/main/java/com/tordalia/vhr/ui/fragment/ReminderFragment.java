/*
 * Shows four dates from the report (maintainTime, nextBuyInsuranceTime, examTime and auditTime),
 * each in its own TextView, with "--" for an empty value. They are filled from the shared
 * MonthReportEvent report when the view is built, then again from each MonthReportEvent posted on
 * the default EventBus, registered from onCreate to onDestroy.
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

public class ReminderFragment extends BaseFragment {

    private TextView next_maintenance_date,the_renewal_date,date_of_inspection,annual_inspection_date;

    /**
     * Stores title and position under those keys in the arguments; this class does not read them.
     */
    public static ReminderFragment newInstance(String title, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        ReminderFragment fragment = new ReminderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_reminder, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        next_maintenance_date = (TextView) view.findViewById(R.id.next_maintenance_date);
        the_renewal_date = (TextView) view.findViewById(R.id.the_renewal_date);
        date_of_inspection = (TextView) view.findViewById(R.id.date_of_inspection);
        annual_inspection_date = (TextView) view.findViewById(R.id.annual_inspection_date);

        // Shows the report already held by the shared MonthReportEvent instance without waiting
        // for a new event.
        MonthReportDetailBean dataList = MonthReportEvent.getInstance().getMonthReportDetailBean();
        changeData(dataList);

    }

    /**
     * Called by EventBus on the main thread; uses the event's own report rather than the shared
     * one.
     */
    public void onEventMainThread(MonthReportEvent event) {
        MonthReportDetailBean dataList = event.getMonthReportDetailBean();
        changeData(dataList);
    }

    /**
     * When the report or detail is null, or the fragment is not attached, nothing is written, so
     * the four dates keep their previous text. Each date string is shown as stored, with no
     * parsing or formatting.
     */
    private void changeData(MonthReportDetailBean dataList) {
        if(dataList != null && dataList.detail != null && isAdded()){
            next_maintenance_date.setText(TextUtils.isEmpty(dataList.detail.maintainTime)?"--":dataList.detail.maintainTime);
            the_renewal_date.setText(TextUtils.isEmpty(dataList.detail.nextBuyInsuranceTime)?"--":dataList.detail.nextBuyInsuranceTime);
            date_of_inspection.setText(TextUtils.isEmpty(dataList.detail.examTime)?"--":dataList.detail.examTime);
            annual_inspection_date.setText(TextUtils.isEmpty(dataList.detail.auditTime)?"--":dataList.detail.auditTime);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
