/*
 * Shows the violation count and places from the monthly report and handles the pay button, which
 * opens a violation activity chosen from the user's registered vehicles. Initial values come from
 * the MonthReportEvent singleton when the view is built; later MonthReportEvent posts on the
 * default EventBus update them, subject to the filter in onEventMainThread. A pay tap by a user
 * named "demo", in any letter case, only shows a toast. Anyone else triggers a vehicle-list
 * request whose success callback picks the activity to open, and every tap is reported to the
 * analytics agent.
 */
package com.tordalia.vhr.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.vhr.Constants;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseFragment;
import com.tordalia.vhr.base.PackagePostData;
import com.tordalia.vhr.bean.MonthReportDetailBean;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.tordalia.vhr.event.MonthReportEvent;
import com.tordalia.vhr.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 违章处理
 */
public class ViolationFragment extends BaseFragment {

    /**
     * Public view fields, set in initView during onCreateView.
     */
    public TextView txt_count;
    public TextView txt_address;
    public Button btn_pay;

    /**
     * 返回一个实例
     */
    public static ViolationFragment newInstance(String title, int position) {
        // Title and position go into the arguments, though this fragment does not read them back.
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putInt("position", position);
        ViolationFragment f = new ViolationFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy and is paired with unregister there.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_violation, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        txt_count = (TextView) view.findViewById(R.id.txt_count);
        txt_address = (TextView) view.findViewById(R.id.txt_address);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The username comes from the default shared preferences; a missing key reads as
                // empty, which is not "demo", so the request is sent.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String username = prefs.getString("username", "");
                if (!"demo".equalsIgnoreCase(username)) {
                    String postData = PackagePostData.queryHisVehicles();
                    final OFNetMessage netMessage = new OFNetMessage();
                    netMessage.beanType = QueryHisVehiclesBean.class;
                    // The request is tagged with the simple class name and posted to the plant
                    // root of the configured environment; netMessage.beanType tells the helper to
                    // parse the response as QueryHisVehiclesBean.
                    OkHttpNetWork.getInstance().postResponse(ViolationFragment.this.getClass().getSimpleName(),
                            Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(),
                            postData,
                            new NetWorkHelpInterf() {
                                @Override
                                public void uiSuccess(OFNetMessage ofNetMessage) {
                                    QueryHisVehiclesBean beans = (QueryHisVehiclesBean) ofNetMessage.responsebean;
                                    QueryHisVehiclesBean.DetailBean defaultCar = null;
                                    if (beans.detail != null && beans.detail.size() > 0) {
                                        // The loop does not stop at a match, so when several cars
                                        // are marked "1" the last one wins; with none marked, the
                                        // first car in the list is used.
                                        for (QueryHisVehiclesBean.DetailBean carBean : beans.detail) {
                                            if (carBean.isDefault != null && carBean.isDefault.equals("1")) {
                                                defaultCar = carBean;
                                            }
                                        }
                                        if (defaultCar == null) {
                                            defaultCar = beans.detail.get(0);
                                        }
                                        // The chosen car travels whole as a Serializable under
                                        // "carInfo", with "from" set to "home".
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("carInfo", defaultCar);
                                        bundle.putString("from", "home");
                                        ActivityUtils.startActivity(getActivity(), "com.tordalia.app.ui.activity.TrafficPeccancyHistoryActivity", bundle);
                                    } else {
                                        // A null or empty vehicle list opens the activity loaded
                                        // by class name with traffics_status 1; if the class
                                        // cannot be loaded, the exception is printed and nothing
                                        // opens.
                                        Intent itemintent;
                                        try {
                                            itemintent = new Intent(getActivity(), Class.forName("com.tordalia.app.ui.activity.TrafficPeccancyActivity"));
                                            itemintent.putExtra("traffics_status", 1);
                                            ActivityUtils.startActivity(getActivity(), itemintent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // The failure, error, finish and interrupt callbacks are empty, so
                                // a failed request leaves the screen as it was.
                                @Override
                                public void uiFailure(OFNetMessage ofNetMessage) {

                                }

                                @Override
                                public void uiError(OFNetMessage ofNetMessage) {

                                }

                                @Override
                                public void uiFinish(OFNetMessage ofNetMessage) {

                                }

                                @Override
                                public void InterruptNet(String UUID) {

                                }
                            },
                            netMessage,
                            null);
                } else {
                    Toast.makeText(getActivity(), R.string.show_car_register_carnet, Toast.LENGTH_SHORT).show();
                }
                // Logged on every tap, demo users included, whatever the request outcome.
                MobclickAgent.onEvent(getActivity(), "eventid_violation");
            }
        });
        MonthReportDetailBean bean = MonthReportEvent.getInstance().getMonthReportDetailBean();
        initData(bean);
    }

    /**
     * Without detail the count shows "0" and the places show vhr_no; with detail, each empty field
     * falls back to the same default.
     */
    private void initData(MonthReportDetailBean bean) {
        if (bean == null || bean.detail == null) {// 没有违章信息时显示默认值
            txt_count.setText("0");
            txt_address.setText(getString(R.string.vhr_no));
        } else {
            txt_count.setText(TextUtils.isEmpty(bean.detail.violationCount) ? "0" : bean.detail.violationCount);
            txt_address.setText(TextUtils.isEmpty(bean.detail.violationPlaces) ? getString(R.string.vhr_no) : bean.detail.violationPlaces);
            // The displayed count, after the "0" fallback, decides the button: any text other than
            // "0", e.g. "2", enables it, and this method never disables it.
            String violationCount=txt_count.getText().toString();
            if (!"0".equals(violationCount)) {
                btn_pay.setEnabled(true);
            }
        }
    }

    public void onEventMainThread(MonthReportEvent monthReportEvent) {
        MonthReportDetailBean monthReportDetailBean = monthReportEvent.getMonthReportDetailBean();
        // A report is applied only when both repairInfo and maintainInfo are present; otherwise
        // the previous values stay on screen. A report without detail is ignored as well.
        if (monthReportDetailBean != null && monthReportDetailBean.detail != null && monthReportDetailBean.detail.repairInfo != null && monthReportDetailBean.detail.maintainInfo != null) {
            initData(monthReportDetailBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
