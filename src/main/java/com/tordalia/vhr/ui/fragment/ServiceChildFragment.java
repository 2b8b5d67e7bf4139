/*
 * Shows the latest service record from a monthly report: the date, whether a part was replaced,
 * the item name and the provider. The values come first from the report cached in the
 * MonthReportEvent singleton when the view is built. Each MonthReportEvent posted on the default
 * EventBus then replaces them; the fragment listens between onCreate and onDestroy. Its two
 * buttons open activities by class name through ActivityUtils, each passing "data" set to "1".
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

/**
 * 车辆服务
 */
public class ServiceChildFragment extends BaseFragment {
    /**
     * Public view fields, set only once onCreateView has run.
     */
    public TextView txt_service_date;
    public TextView txt_service_isrepair;
    public TextView txt_service_name;
    public TextView txt_service_address;
    public Button btn_select_all;
    public Button btn_new_record;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events are received for the whole life of the
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_service, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        txt_service_date = (TextView) view.findViewById(R.id.txt_service_date);
        txt_service_isrepair = (TextView) view.findViewById(R.id.txt_service_isrepair);
        txt_service_name = (TextView) view.findViewById(R.id.txt_service_name);
        txt_service_address = (TextView) view.findViewById(R.id.txt_service_address);
        btn_select_all = (Button) view.findViewById(R.id.btn_select_all);
        btn_new_record = (Button) view.findViewById(R.id.btn_new_record);
        btn_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), "com.tordalia.app.ui.activity.ServiceDetailActivity", "data", "1");
            }
        });
        btn_new_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), "com.tordalia.app.ui.activity.AddServiceActivity", "data", "1");
            }
        });
        MonthReportDetailBean monthReportDetailBean = MonthReportEvent.getInstance().getMonthReportDetailBean();
        initDate(monthReportDetailBean);
    }

    /**
     * Each field falls back to a placeholder when empty: the date and the replace flag to "--",
     * the name and the provider to the vhr_no string.
     */
    private void initDate(MonthReportDetailBean monthReportDetailBean) {
        // A report without detail or without repairInfo shows the placeholders.
        if (monthReportDetailBean == null || monthReportDetailBean.detail == null || monthReportDetailBean.detail.repairInfo == null) {// 没有维修信息时显示默认值
            txt_service_date.setText("--");
            txt_service_isrepair.setText("--");
            txt_service_name.setText(getString(R.string.vhr_no));
            txt_service_address.setText(getString(R.string.vhr_no));

        } else {
        	// Maps the replace flag: "1" to the vhr_yes string, "2" to the vhr_no1 string, and any
        	// other value is shown as it is; a null or empty flag then becomes "--" at its setText
        	// below.
        	String isreplace ; 
        	if("1".equals(monthReportDetailBean.detail.repairInfo.isReplace)){
        		isreplace = getString(R.string.vhr_yes);
        	} else if("2".equals(monthReportDetailBean.detail.repairInfo.isReplace)){
        		isreplace = getString(R.string.vhr_no1);	
        	}else{
        		isreplace = monthReportDetailBean.detail.repairInfo.isReplace;
        	}
        	
            txt_service_date.setText(TextUtils.isEmpty(monthReportDetailBean.detail.repairInfo.date) ? "--" : monthReportDetailBean.detail.repairInfo.date);
            txt_service_isrepair.setText(TextUtils.isEmpty(isreplace) ? "--" : isreplace);
            txt_service_name.setText(TextUtils.isEmpty(monthReportDetailBean.detail.repairInfo.itemName) ? getString(R.string.vhr_no) : monthReportDetailBean.detail.repairInfo.itemName);
            txt_service_address.setText(TextUtils.isEmpty(monthReportDetailBean.detail.repairInfo.provide) ? getString(R.string.vhr_no) : monthReportDetailBean.detail.repairInfo.provide);
        }
    }

    /**
     * Redraws with whatever report the event carries, unfiltered; a null report resets every field
     * to its placeholder.
     */
    public void onEventMainThread(MonthReportEvent monthReportEvent) {
        MonthReportDetailBean monthReportDetailBean = monthReportEvent.getMonthReportDetailBean();
        initDate(monthReportDetailBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
