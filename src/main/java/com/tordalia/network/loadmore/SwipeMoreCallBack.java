/*
 * Bridges network callbacks to a SwipeRefreshMoreView. Each outcome is posted to the main thread,
 * where it ends the list's refresh or load-more state, updates the error text, and calls an
 * overridable hook. A subclass overrides CallBackUiSuccess and CallBackUiError to use the
 * response. uiFailure and uiFinish treat the first page differently from later pages.
 */
package com.tordalia.network.loadmore;

import android.os.Handler;
import android.os.Looper;

import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeMoreCallBack<T extends OFBaseBean> implements NetWorkHelpInterf {
    SwipeRefreshMoreView swipeRefreshMoreView;
    Gson gson;
    Handler handler;

    public SwipeMoreCallBack(SwipeRefreshMoreView swipeRefresh) {
        swipeRefreshMoreView = swipeRefresh;
        gson = new Gson();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void uiSuccess(final OFNetMessage msg) {
        try {
            // The bean is round-tripped through Gson so pages and result can be read generically.
            // Gson always writes the int "pages" and "result"; a bean without a note has no
            // "resultNote", and that answer is still a success.
            String json = gson.toJson(msg.responsebean);
            JSONObject jo = new JSONObject(json);
            int pages = jo.getInt("pages");
            // setPages runs at once, before the posted block, so isHasMore read inside that block
            // sees the new page count.
            swipeRefreshMoreView.setPages(pages);
            // A nonzero result still reaches CallBackUiSuccess, but it marks the load as failed so
            // scrolling stops until a footer retry.
            final int resultcode = jo.optInt("result");
            handler.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshMoreView.setErrortxt("");
                    if (resultcode == 0) {
                        swipeRefreshMoreView.getRecyclerView().loadComplete(true, swipeRefreshMoreView.isHasMore());
                    } else {
                        swipeRefreshMoreView.getRecyclerView().loadComplete(false, swipeRefreshMoreView.isHasMore());
                    }
                    CallBackUiSuccess(msg.responsebean);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void uiError(final OFNetMessage msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshMoreView.getRecyclerView().loadComplete(false, swipeRefreshMoreView.isHasMore());
                CallBackUiError();
                // Reads resultNote from responsebean, so this path expects a bean response.
                swipeRefreshMoreView.setErrortxt(msg.responsebean.resultNote);
            }
        });
    }

    @Override
    public void uiFailure(final OFNetMessage msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // On the first page, only the error text is shown and loadComplete is not called.
                // Later pages record the failure and switch the footer to its tap-to-retry state.
                if (swipeRefreshMoreView.isFirstPage()) {
                    swipeRefreshMoreView.setErrortxt(msg.errors);
                } else {
                    swipeRefreshMoreView.getRecyclerView().loadComplete(false, swipeRefreshMoreView.isHasMore());
                    swipeRefreshMoreView.getRecyclerView().getFootView().setLoadFailureStatus();
                }
            }
        });

    }

    @Override
    public void uiFinish(final OFNetMessage msg) {
        // Only a first-page request stops the pull-to-refresh spinner.
        if (swipeRefreshMoreView.isFirstPage()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshMoreView.getSwipeRefreshLayout().setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void InterruptNet(String threadName) {
    	
    }

    /**
     * Called on the main thread after every successful parse, whatever the result code.
     */
    public void CallBackUiSuccess(OFBaseBean response) {
    }

    public void CallBackUiError() {
    }
}
