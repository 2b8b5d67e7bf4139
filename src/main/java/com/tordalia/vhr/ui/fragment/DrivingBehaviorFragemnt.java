/*
 * Shows a grid driven by DrivingFragmentAdapter, the report's trouble codes, and a link that opens
 * a message list screen. Both are filled from the shared MonthReportEvent report when the view is
 * built. They are refreshed from each MonthReportEvent posted on the default EventBus, but only
 * when that report has a detail with both repairInfo and maintainInfo set.
 */
package com.tordalia.vhr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.bean.MonthReportDetailBean;
import com.tordalia.vhr.event.MonthReportEvent;
import com.tordalia.vhr.ui.adapter.DrivingFragmentAdapter;
import com.tordalia.vhr.utils.ActivityUtils;

import de.greenrobot.event.EventBus;

public class DrivingBehaviorFragemnt extends BaseFragment {
    public GridView myGridView;
    public DrivingFragmentAdapter drivingFragmentAdapter;
    public TextView txt_more,txt_troublecodes;

    public static DrivingBehaviorFragemnt newInstance(String title, int position) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("position", position);
        DrivingBehaviorFragemnt fragment = new DrivingBehaviorFragemnt();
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
        View view = inflater.inflate(R.layout.fragment_driving, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        myGridView = (GridView) view.findViewById(R.id.driving_gridview);
        txt_more = (TextView) view.findViewById(R.id.txt_more);
        txt_troublecodes = (TextView) view.findViewById(R.id.txt_troublecodes);
        txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is named by a string rather than a class and gets the extra
                // msgType set to "1", both passed through ActivityUtils.
                ActivityUtils.startActivity(getActivity(), "com.tordalia.app.ui.activity.MessageListActivity", "msgType", "1");

            }
        });
        MonthReportDetailBean bean = MonthReportEvent.getInstance().getMonthReportDetailBean();
        // The adapter starts with the cached report, which may be null; later reports reach it
        // through setData.
        drivingFragmentAdapter = new DrivingFragmentAdapter(getActivity(), bean);
        myGridView.setAdapter(drivingFragmentAdapter);
        initData(bean);
    }

    /**
     * Null or empty troubleCodes, or a missing report or detail, clear the text to "" instead of
     * showing a placeholder.
     */
    private void initData(MonthReportDetailBean bean) {
        if(bean != null && bean.detail != null){
            txt_troublecodes.setText(TextUtils.isEmpty(bean.detail.troubleCodes)?"":bean.detail.troubleCodes);
        }else{
            txt_troublecodes.setText("");
        }
    }

    public void onEventMainThread(MonthReportEvent event) {
        MonthReportDetailBean monthReportDetailBean = event.getMonthReportDetailBean();
        // A report lacking detail, repairInfo or maintainInfo is ignored, so the grid and trouble
        // codes keep their earlier content rather than being cleared.
        if (monthReportDetailBean != null && monthReportDetailBean.detail != null && monthReportDetailBean.detail.repairInfo != null && monthReportDetailBean.detail.maintainInfo != null) {
            drivingFragmentAdapter.setData(monthReportDetailBean);
            // setData alone does not redraw the GridView; notifyDataSetChanged makes it rebind its
            // items.
            drivingFragmentAdapter.notifyDataSetChanged();
            initData(monthReportDetailBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
