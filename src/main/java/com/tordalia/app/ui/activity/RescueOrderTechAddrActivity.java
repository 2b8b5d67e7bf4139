/*
 * Opens one case page in an embedded WebView for the caseId from the intent. Flag "1" asks
 * CaseHandler for the technician position and any other flag asks for the evaluation page; the
 * returned WebView is added to weblayout while load progress drives progressBar. The progress
 * listener is set on the shared CaseHandler in initData and set back to null in onDestroy.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.event.UpdateEvaluationEvent;
import com.tordalia.app.tempsdk.CaseHandler;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.selmeza.didilibrary.entity.QueryReq;
import com.selmeza.didilibrary.impl.CaseQueryInterface;
import com.selmeza.didilibrary.impl.OnWebViewLoadingProgressChangeListener;
import com.selmeza.didilibrary.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * 救援单子界面 查看技师地址 / 评价
 * 
 * 
 */
public class RescueOrderTechAddrActivity extends BaseActivtiy {
    String caseId;

    public ProgressBar progressBar;

    public RelativeLayout weblayout;

    /**
     * Replaced by the intent extra in initData, so it is null when no flag is passed, and that
     * case falls into the evaluation branch.
     */
    String flag = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details_addr);
        initView();
        initData();
    }

    public void initView() {

        weblayout = (RelativeLayout) findViewById(com.tordalia.oxygen.R.id.weblayout);
        progressBar = (ProgressBar) findViewById(com.tordalia.oxygen.R.id.progressBar);
        progressBar.setMax(100);
    }

    public void initData() {
        flag = getIntent().getStringExtra("flag");
        caseId = getIntent().getStringExtra("caseId");
        QueryReq req = new QueryReq();
        req.setCaseId(caseId);
        // Set before either query so early load progress is seen; at 100 the bar is hidden for
        // good.
        CaseHandler.getInstance().setOnWebViewLoadingProgressChangeListener(new OnWebViewLoadingProgressChangeListener() {

            @Override
            public void onChanged(int newProgress) {
                Logger.d(RescueOrderTechAddrActivity.this, newProgress + "%");
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // RescueOrderDetailGoingActivity passes "1" for statuses 4 to 6 and "2" for status 7, so
        // "2" lands in the else branch.
        if ("1".equals(flag)) {
            setTitles(getString(R.string.details_tech_addr));
            CaseHandler.getInstance().queryTechnitionPosition(req, this, Constants.getDDSOSDebugModel(), new CaseQueryInterface() {

                @Override
                public void onSuccess(WebView webView) {
                    weblayout.addView(webView);
                }
            });
        } else {
            setTitles(getString(R.string.evaluate));
            CaseHandler.getInstance().evalue(req, this, Constants.getDDSOSDebugModel(), new CaseQueryInterface() {

                @Override
                public void onSuccess(WebView webView) {
                    weblayout.addView(webView);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // UpdateEvaluationEvent is posted only for flag "3"; with "1" or "2" the back key sends no
        // event.
        if ("3".equals(flag)) {
            EventBus.getDefault().post(new UpdateEvaluationEvent("1"));
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the CaseHandler instance no longer calls into this activity's
        // progressBar.
        CaseHandler.getInstance().setOnWebViewLoadingProgressChangeListener(null);
        super.onDestroy();
    }

}
