/*
 * Shows the latest maintenance record from the report's maintainInfo: date, mileage, item name and
 * provider. Two buttons open a record-picking screen and a new-record screen. The texts are filled
 * from the shared MonthReportEvent report when the view is built, then again from each
 * MonthReportEvent posted on the default EventBus, registered from onCreate to onDestroy. It has
 * no newInstance factory and takes no arguments.
 */
package com.tordalia.vhr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.MonthReportDetailBean;
import com.tordalia.vhr.event.MonthReportEvent;
import com.tordalia.vhr.utils.ActivityUtils;

import de.greenrobot.event.EventBus;

public class MaintainChildFragment extends BaseFragment {
    /**
     * Public, but assigned only in initView; they are null until onCreateView runs.
     */
    public Button btn_select_record, btn_newrecord;
    public TextView txt_maintain_date ,txt_maintain_mile ,txt_maintain_name ,txt_maintain_address;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_maintain, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        txt_maintain_date = (TextView) view.findViewById(R.id.txt_maintain_date);
        txt_maintain_mile = (TextView) view.findViewById(R.id.txt_maintain_mile);
        txt_maintain_name = (TextView) view.findViewById(R.id.txt_maintain_name);
        txt_maintain_address = (TextView) view.findViewById(R.id.txt_maintain_address);
        btn_select_record = (Button) view.findViewById(R.id.btn_select_record);
        btn_newrecord = (Button) view.findViewById(R.id.btn_newrecord);
        // Both buttons pass the extra data="2" and name their target activity by string through
        // ActivityUtils.
        btn_select_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择维保记录
                ActivityUtils.startActivity(getActivity(),"com.tordalia.app.ui.activity.ServiceDetailActivity","data","2");
            }
        });
        btn_newrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建维保
                ActivityUtils.startActivity(getActivity(),"com.tordalia.app.ui.activity.AddServiceActivity","data","2");
            }
        });
        // Uses the report already held by the shared MonthReportEvent instance, so the record
        // shows without waiting for the next event.
        MonthReportDetailBean monthReportDetailBean = MonthReportEvent.getInstance().getMonthReportDetailBean();
        initDate(monthReportDetailBean);
    }

    /**
     * Date and mileage fall back to "--" when empty, while item name and provider fall back to the
     * vhr_no string resource. If the report, its detail or maintainInfo is null, all four are
     * reset to those fallbacks. getString needs the fragment attached to an activity; otherwise
     * Android throws IllegalStateException.
     */
    private void initDate(MonthReportDetailBean monthReportDetailBean){
        if(monthReportDetailBean != null && monthReportDetailBean.detail != null && monthReportDetailBean.detail.maintainInfo != null){
            txt_maintain_date.setText(TextUtils.isEmpty(monthReportDetailBean.detail.maintainInfo.date)? "--" : monthReportDetailBean.detail.maintainInfo.date);
            txt_maintain_mile.setText(TextUtils.isEmpty(monthReportDetailBean.detail.maintainInfo.maintainMile)? "--" : monthReportDetailBean.detail.maintainInfo.maintainMile);
            txt_maintain_name.setText(TextUtils.isEmpty(monthReportDetailBean.detail.maintainInfo.itemName)? getString(R.string.vhr_no) : monthReportDetailBean.detail.maintainInfo.itemName);
            txt_maintain_address.setText(TextUtils.isEmpty(monthReportDetailBean.detail.maintainInfo.provide)? getString(R.string.vhr_no) : monthReportDetailBean.detail.maintainInfo.provide);
        }else{
            txt_maintain_date.setText("--");
            txt_maintain_mile.setText("--");
            txt_maintain_name.setText(getString(R.string.vhr_no));
            txt_maintain_address.setText(getString(R.string.vhr_no));
        }
    }


    /**
     * Every event re-runs initDate, so a report without maintainInfo clears the shown record back
     * to the fallbacks.
     */
    public void onEventMainThread(MonthReportEvent event) {
        MonthReportDetailBean monthReportDetailBean = event.getMonthReportDetailBean();
        initDate(monthReportDetailBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
