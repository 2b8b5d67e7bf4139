/*
 * Shows an in-progress rescue order: it takes caseId, orderId and flg from the launching intent
 * and, when caseId is present, asks CaseHandler for a case WebView, embeds it in weblayout and
 * lets load progress drive progressBar. Status callbacks from that query are stored in currentstat
 * and relabel layout_tech_addr. A click on that layout then either confirms and sends a cancel, or
 * opens RescueOrderTechAddrActivity for the technician location or an evaluation. When caseId is
 * empty it polls queryRescueOrderDetail once a second through mHandler, and after seven retries it
 * hands over to RescueOrderDetailsActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.bean.RescueOrderBean;
import com.tordalia.app.event.UpdateEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.tempsdk.CaseHandler;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.selmeza.didilibrary.entity.BaseResp;
import com.selmeza.didilibrary.entity.CancelReq;
import com.selmeza.didilibrary.entity.QueryReq;
import com.selmeza.didilibrary.impl.CaseCancelInterface;
import com.selmeza.didilibrary.impl.CaseQueryInterface;
import com.selmeza.didilibrary.impl.OnStatusChangeListener;
import com.selmeza.didilibrary.impl.OnWebViewLoadingProgressChangeListener;
import com.selmeza.didilibrary.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * 救援单子界面 正在救援状态
 * 
 * 
 */
public class RescueOrderDetailGoingActivity extends BaseActivtiy {
    public TextView textOrderId, textState;
    public String caseId = "", orderId = "";
    public ProgressBar progressBar;
    public RelativeLayout weblayout, layout_tech_addr;
    /**
     * Last status reported by the case query. It starts at 0, so a click that comes before any
     * report is handled like status 0, which is the cancel path.
     */
    public int currentstat = 0;// 初始状态
    public TextView text_addr;

    /**
     * Overwritten from the intent in onCreate, so it becomes null when the extra is absent; only
     * "2" makes the back key reopen RescueOrdersActivity, and every other value posts an
     * UpdateEvent instead.
     */
    public String flg = "1";
    /**
     * Set once a polled response carries a non-empty caseId; after that uiSuccess ignores further
     * responses, so initData runs at most one more time.
     */
    public boolean caseIdBoolean = false;
    /**
     * Number of delayed retries already run by MyRunnable; polling stops when it reaches 7.
     */
    public int timer = 0;

    /**
     * Created while the activity is constructed on the main thread, so MyRunnable runs there and
     * may touch views and start activities.
     */
    private Handler mHandler = new Handler();

    /**
     * Status codes delivered by OnStatusChangeListener. Both the click handler in initView and the
     * status callback in initData switch on them, so a new code has to be handled in both.
     */
    public final static int DSOSCaseStatusPlatNoDispath = 0;// 平台下单
    public final static int DSOSCaseStatusNoAssign = 1;// 未指派
    public final static int DSOSCaseStatusAssign = 2;// 已派单
    public final static int DSOSCaseStatusDispatch = 3;// 平台改派
    public final static int DSOSCaseStatusNoArrival = 4;// 技师未到达
    public final static int DSOSCaseStatusArrival = 5;// 技师已到达
    public final static int DSOSCaseStatusStart = 6;// 施救开始
    public final static int DSOSCaseStatusFinish = 7;// 施救完成
    public final static int DSOSCaseStatusEmptyDrive = 8;// 订单取消,空驶
    public final static int DSOSCaseStatusCancel = 9;// 订单取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details_ingoing);
        setTitles(getString(R.string.rescue_details));
        setRightImageBtn(R.drawable.sos_nav_service, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);

            }
        });
        // initView must come before initData, which writes caseId into textOrderId. The extras are
        // read in between because initData chooses between querying the case and polling, based on
        // caseId.
        initView();
        caseId = getIntent().getStringExtra("caseId");
        orderId = getIntent().getStringExtra("orderId");
        flg = getIntent().getStringExtra("flg");
        initData();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the else branch posts UpdateEvent so that a
        // RescueOrdersActivity registered on EventBus reloads its first page.
        super.onBackPressed();
        if ("2".equals(flg)) {
            Intent intent = new Intent(this, RescueOrdersActivity.class);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new UpdateEvent("1", ""));
        }
    }

    public void initView() {
        textOrderId = (TextView) findViewById(R.id.text_order_id);
        textState = (TextView) findViewById(R.id.text_order_sta);
        textState.setText(getString(R.string.have_in_hand));
        weblayout = (RelativeLayout) findViewById(com.tordalia.oxygen.R.id.weblayout);
        progressBar = (ProgressBar) findViewById(com.tordalia.oxygen.R.id.progressBar);
        progressBar.setMax(100);
        layout_tech_addr = (RelativeLayout) findViewById(R.id.layout_tech_addr);
        text_addr = (TextView) findViewById(R.id.text_addr);
        layout_tech_addr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Statuses 0 to 3 open the cancel dialog, 4 to 6 open the technician location page
                // with flag "1", and 7 opens the evaluation page with flag "2"; 8, 9 and unknown
                // codes do nothing, and the status callback hides the layout for those codes.
                switch (currentstat) {
                case DSOSCaseStatusPlatNoDispath:
                    cancleClick();
                    break;
                case DSOSCaseStatusNoAssign:
                    cancleClick();
                    break;
                case DSOSCaseStatusAssign:
                    cancleClick();
                    break;
                case DSOSCaseStatusDispatch:
                    cancleClick();
                    break;
                case DSOSCaseStatusNoArrival:// 查看技师位置
                    queraddr("1");
                    break;
                case DSOSCaseStatusArrival:
                    queraddr("1");
                    break;
                case DSOSCaseStatusStart:// 查看技师位置
                    queraddr("1");
                    break;
                case DSOSCaseStatusFinish:// 去评价
                    queraddr("2");
                    break;
                default:
                    break;
                }

            }
        });
    }

    public void cancleClick() {

        // Only the positive button sends the cancel request; the negative button just closes the
        // dialog.
        final OFAlertDialog tipDialog = new OFAlertDialog(this);
        tipDialog.setTitles(R.string.remind);
        tipDialog.setMessage(R.string.cancle_order);
        tipDialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancleOrder();
                tipDialog.dismiss();

            }
        });

        tipDialog.setNegativeButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();

            }
        });
        tipDialog.show();
    }

    /**
     * 取消订单
     */
    public void cancleOrder() {
        showProgressHUD("", "");
        CancelReq req = new CancelReq();
        req.setCaseId(caseId);
        // Every cancellation from this screen sends the same fixed reason value 1.
        req.setCancelReason(1);
        CaseHandler.getInstance().cancelCase(this, req, Constants.getDDSOSDebugModel(), new CaseCancelInterface() {

            @Override
            public void onSuccess(BaseResp baseResp) {
                Logger.d(RescueOrderDetailGoingActivity.class.getSimpleName(), baseResp.getRetMsg());
            }

            @Override
            public void onFailure(String errMsg) {
                Logger.d(RescueOrderDetailGoingActivity.class.getSimpleName(), errMsg);
                dissmisProgressHUD();
                showToast(errMsg);
            }
        });

    }

    /**
     * RescueOrderTechAddrActivity treats flag "1" as the technician position page and any other
     * value as the evaluation page; caseId is passed on unchanged.
     */
    public void queraddr(String flag) {
        Intent intent = new Intent(this, RescueOrderTechAddrActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("caseId", caseId);
        startActivity(intent);
    }

    public void initData() {
        textOrderId.setText(caseId);
        // The listener is registered on the shared CaseHandler before the query so progress from
        // the first page load is caught; at 100 the bar is hidden rather than filled, and nothing
        // here shows it again.
        CaseHandler.getInstance().setOnWebViewLoadingProgressChangeListener(new OnWebViewLoadingProgressChangeListener() {

            @Override
            public void onChanged(int newProgress) {
                Logger.d(RescueOrderDetailGoingActivity.this, newProgress + "%");
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }

            }
        });
        // A null or empty caseId switches to polling through getCaseId; uiSuccess calls initData
        // again once a caseId arrives, and this branch then runs the query.
        if (!TextUtils.isEmpty(caseId)) {
            QueryReq req = new QueryReq();
            req.setCaseId(caseId);
            CaseHandler.getInstance().queryCase(req, this, Constants.getDDSOSDebugModel(), new CaseQueryInterface() {

                @Override
                public void onSuccess(WebView webView) {

                    // Each successful query adds its WebView as a child of weblayout.
                    weblayout.addView(webView);
                }
            }, new OnStatusChangeListener() {

                @Override
                public void onChanged(int status) {
                    // The last reported status is kept so the click handler on layout_tech_addr
                    // picks the action that matches the label set below. The HUD shown by
                    // cancleOrder is closed here after a cancel, or by its failure callback.
                    currentstat = status;
                    dissmisProgressHUD();
                    switch (status) {
                    case DSOSCaseStatusPlatNoDispath:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.cancel_rescue));
                        layout_tech_addr.setVisibility(View.VISIBLE);

                        break;
                    case DSOSCaseStatusNoAssign:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.cancel_rescue));
                        layout_tech_addr.setVisibility(View.VISIBLE);
                        break;
                    case DSOSCaseStatusAssign:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.cancel_rescue));
                        layout_tech_addr.setVisibility(View.VISIBLE);
                        break;
                    case DSOSCaseStatusDispatch:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.cancel_rescue));
                        layout_tech_addr.setVisibility(View.VISIBLE);
                        break;
                    case DSOSCaseStatusNoArrival:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.details_tech_addr));
                        layout_tech_addr.setVisibility(View.VISIBLE);
                        break;
                    case DSOSCaseStatusArrival:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.details_tech_addr));
                        layout_tech_addr.setVisibility(View.VISIBLE);
                        break;
                    case DSOSCaseStatusStart:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.details_tech_addr));
                        layout_tech_addr.setVisibility(View.VISIBLE);
                        break;
                    case DSOSCaseStatusFinish:
                        text_addr.setText(RescueOrderDetailGoingActivity.this.getString(R.string.confirm_rescue_complete));
                        // Only status 7 switches textState to completed, and 8 and 9 switch it to
                        // pending refund; every other status keeps the in-progress text set in
                        // initView.
                        textState.setText(getString(R.string.already_completed));
                        layout_tech_addr.setVisibility(View.VISIBLE);
                        break;
                    case DSOSCaseStatusCancel:
                        layout_tech_addr.setVisibility(View.GONE);
                        textState.setText(getString(R.string.pending_refund));
                        break;
                    case DSOSCaseStatusEmptyDrive:
                        layout_tech_addr.setVisibility(View.GONE);
                        textState.setText(getString(R.string.pending_refund));
                        break;
                    default:
                        layout_tech_addr.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            getCaseId();
        }

    }

    public void getCaseId() {
        // The HUD is tagged with the request name and is closed in uiSuccess when the response
        // arrives.
        showProgressHUD("", "queryRescueOrderDetail");
        final String postData = PackagePostData.queryRescueOrderDetail(orderId);
        netPost("queryRescueOrderDetail", postData, RescueOrderBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        dissmisProgressHUD();
        // Only queryRescueOrderDetail responses are handled here; anything else is left to the
        // base class.
        if ("queryRescueOrderDetail".equals(netMessage.threadName)) {
            RescueOrderBean bean = (RescueOrderBean) netMessage.responsebean;
            caseId = bean.detail.caseId;
            // Example: the first response has an empty caseId, so startTime runs. One second later
            // MyRunnable raises timer to 1 and queries again, and this repeats up to timer 7. An
            // eighth empty response then schedules a run that sees 7 and leaves, so eight queries
            // in all are made before the hand-over.
            if (!caseIdBoolean) {
                if (caseId.isEmpty()) {
                    startTime();
                } else {
                    caseIdBoolean = true;
                    initData();
                }
            }

        }
    }

    public void startTime() {
        // Each run sends at most one request, and the next run is scheduled only from that
        // request's empty response, so retries never overlap.
        mHandler.postDelayed(new MyRunnable(), 1000);
    }

    class MyRunnable implements Runnable {

        @Override
        public void run() {
            if (timer != 7) {
                timer++;
                getCaseId();
            } else {
                // Gives up after seven retries: it opens the general details screen with orderId
                // and the still-empty caseId, and finishes this screen so the back key does not
                // return to it.
                Intent intent = new Intent(RescueOrderDetailGoingActivity.this, RescueOrderDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("caseId", caseId);
                startActivity(intent);
                finish();
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Clearing the listener drops the CaseHandler instance's callback into this activity's
        // progressBar; removing callbacks stops a pending MyRunnable from querying or starting an
        // activity after destruction.
        CaseHandler.getInstance().setOnWebViewLoadingProgressChangeListener(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
