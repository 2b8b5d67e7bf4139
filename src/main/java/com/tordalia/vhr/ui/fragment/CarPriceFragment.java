/*
 * Shows a vehicle price assessment page in a web view and may pop up a points-task window once the
 * page has loaded. initView captures the current car, creates the web view, and starts a
 * daily-price POST whose success callback stores a CompleteTaskBean in bean. It then loads the
 * page URL built from a stored base and the car's objId. Each onPageFinished checks bean: if the
 * reply has already arrived with a pointsTask, it shows MoreTaskWindow, posts UpTaskpointsEvent
 * and clears bean. Confirming the popup finishes the hosting activity.
 */
package com.tordalia.vhr.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseWebFragment;
import com.tordalia.vhr.base.PackagePostData;
import com.tordalia.vhr.bean.CompleteTaskBean;
import com.tordalia.vhr.ui.widget.MoreTaskWindow;

import de.greenrobot.event.EventBus;

public class CarPriceFragment extends BaseWebFragment {
    private CarInfo curCarInfo;
    private CarInfo mCurrentCarInfo;
    /**
     * Default shared preferences, set in onCreateView; getDailyPrice reads "userId" from it.
     */
    SharedPreferences sharedPreferences;
    private PopupWindow moreTaskpopupWindow;
    /**
     * Written by the network success callback and read and cleared in onPageFinished; null means
     * no popup is pending.
     */
    private CompleteTaskBean bean;

    public CarPriceFragment() {
    }

    public static CarPriceFragment newInstance(String title, int position) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("position", position);

        CarPriceFragment fragment = new CarPriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_price, container, false);
        // Must be set before initView, because initView calls getDailyPrice, which reads this
        // field.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        initView(view);
        return view;
    }
    WebView webview;

    private void initView(View view) {
        // The car's objId becomes the id query parameter of the page URL.
        curCarInfo = ApplicationCallBack.getInstance().mCarInfo;
        webview = initWebView(view, R.id.weblayout);
        // The request starts before the page load, so either the reply or the page finish can come
        // first; the popup appears only if the reply is already in when a page finishes.
        getDailyPrice();
        // This local shadows the field: the page base URL comes from the "initpre" file, while
        // userId comes from the default preferences.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("initpre", 0);
        // Loads only when a non-empty base is stored; otherwise nothing is loaded. For example, a
        // base of "base/" and objId 42 give "base/vehicleprice?id=42".
        if (!"".equals(sharedPreferences.getString("vehiclePriceAssessHtmlUrl", "")) && sharedPreferences.getString("vehiclePriceAssessHtmlUrl", "") != null) {
            webview.loadUrl(sharedPreferences.getString("vehiclePriceAssessHtmlUrl", "") + "vehicleprice?id=" + curCarInfo.objId);
            // Logs the same full URL under the tag "umengsocial".
            Logs.i("umengsocial", sharedPreferences.getString("vehiclePriceAssessHtmlUrl", "") + "vehicleprice?id=" + curCarInfo.objId);
        }

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The task result may not have arrived yet when the page finishes loading
                if (bean != null && bean.pointsTask != null && getActivity() != null) {
                    MoreTaskWindow windows = new MoreTaskWindow(getActivity());
                    // Points are turned into a string by concatenating with "".
                    windows.setValue(bean.pointsTask.name, bean.pointsTask.points + "", bean.pointsTask.key);


                    windows.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {
                        @Override
                        public void onPopWindowSureClick() {
                            // Confirming closes the whole hosting activity; the check covers a
                            // fragment that has already been detached.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        // Cancel adds no behaviour here.
                        @Override
                        public void onPopWindowCancelClick() {

                        }
                    });
                    moreTaskpopupWindow = windows.getWindow();
                    // If the window already shows, this page finish only dismisses it and leaves
                    // bean set, so a later finish can show it again.
                    if (moreTaskpopupWindow != null) {
                        if (moreTaskpopupWindow.isShowing()) {
                            moreTaskpopupWindow.dismiss();
                        } else {
                            // The show is skipped while the activity is finishing, but the event
                            // is still posted and bean still cleared.
                            if (!getActivity().isFinishing()) {
                                moreTaskpopupWindow.showAtLocation(webview, Gravity.CENTER, 0, 0);
                            }
                            EventBus.getDefault().post(new UpTaskpointsEvent());
                            // Clearing bean keeps reloads or later navigations in this web view
                            // from showing the popup again.
                            bean = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the dailyPrice body, built from the stored userId ("" if absent), to the plant root,
     * using the class simple name as the request tag. Only success is handled: it stores the
     * parsed reply in bean. Error, failure or interruption leave bean unchanged, so no popup
     * follows.
     */
    public void getDailyPrice() {

        String body = PackagePostData.dailyPrice(sharedPreferences.getString("userId", ""));
        OFNetMessage netMessage = new OFNetMessage();
        // Tells the network layer which class to parse the reply into; uiSuccess casts
        // responsebean back to it.
        netMessage.beanType = CompleteTaskBean.class;
        OkHttpNetWork.getInstance().postResponse(this.getClass().getSimpleName(), com.tordalia.vhr.Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), body, new NetWorkHelpInterf() {

            @Override
            public void uiSuccess(OFNetMessage msg) {
                bean = (CompleteTaskBean) msg.responsebean;
            }

            @Override
            public void uiFinish(OFNetMessage msg) {

            }

            @Override
            public void uiError(OFNetMessage msg) {

            }

            @Override
            public void uiFailure(OFNetMessage msg) {

            }

            @Override
            public void InterruptNet(String key) {

            }
        }, netMessage, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
