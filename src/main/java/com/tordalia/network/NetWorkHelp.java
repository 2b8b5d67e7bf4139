/*
 * Per-Activity helper that keeps at most one progress HUD on screen and forwards GET and POST
 * calls to the OkHttpNetWork singleton. Each call packs its threadName, an optional extra object
 * and the target bean class into a new OFNetMessage. That message goes to OkHttpNetWork together
 * with the NetWorkHelpInterf given at construction. Requests are cancelled by the same threadName,
 * or all at once.
 */
package com.tordalia.network;

import android.app.Activity;
import android.content.DialogInterface;

import com.tordalia.oxygen.widget.OFProgressHUD;
import com.google.gson.Gson;

public class NetWorkHelp {
    protected NetWorkHelpInterf mInterface;
    protected OFProgressHUD mProgressHUD;
    public Activity activity;
    private final Gson gson = new Gson();

    public NetWorkHelp(Activity activity, NetWorkHelpInterf interf) {
        this.activity = activity;
        mInterface = interf;
    }

    public OFProgressHUD showProgressHUD(String status, String threadName) {
        // Any HUD already showing is dismissed first, so a second call replaces the first rather
        // than stacking on it.
        dismissHud();
        // This variant is always cancelable, and its cancel listener does nothing, so cancelling
        // only closes the dialog.
        mProgressHUD = OFProgressHUD.show(activity, status, threadName, true, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        return mProgressHUD;
    }

    public OFProgressHUD showProgressHUD(String status, String threadName,boolean isCancel) {
        dismissHud();
        // Same as above, except isCancel decides whether the user can cancel the dialog.
        mProgressHUD = OFProgressHUD.show(activity, status, threadName, isCancel, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        return mProgressHUD;
    }

    public void dismissHud() {
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
            // Clearing the field makes repeated calls no-ops.
            mProgressHUD = null;
        }
    }

    /* post request */
    public void netPost(String threadType, String threadName, String url, String params, Class<?> cls) {
        netPost(threadType, threadName, url, params, cls, null, null);
    }


    public void netPost(String threadType, String threadName, String url, String params, Class<?> cls, NetProcessor processor) {
        netPost(threadType, threadName, url, params, cls, null, processor);
    }

    public void netPost(String threadType, String threadName, String url, String params, Class<?> cls, Object extraObject) {
        netPost(threadType, threadName, url, params, cls, extraObject, null);
    }

    /**
     * Each shorter overload lands here, passing null for whichever of extraObject and processor it
     * lacks.
     */
    public void netPost(String threadType, String threadName, String url, String params, Class<?> cls, Object extraObject, NetProcessor processor) {
        OFNetMessage ofNetMessage = new OFNetMessage();
        ofNetMessage.threadName = threadName;
        ofNetMessage.object = extraObject;
        ofNetMessage.beanType = cls;
        OkHttpNetWork.getInstance().postResponse(threadType, url, params, mInterface, ofNetMessage, processor);

    }

        public void netGet(String threadType, String threadName, String url, Class<?> cls) {

            netGet(threadType, threadName, url, cls, null);
    
        }

    public void netGet(String threadType, String threadName, String url, Class<?> cls, Object extraObject) {
        OFNetMessage ofNetMessage = new OFNetMessage();
        ofNetMessage.threadName = threadName;
        ofNetMessage.object = extraObject;
        ofNetMessage.beanType = cls;
        // A GET carries no params: an empty string fills the params slot, with no processor.
        OkHttpNetWork.getInstance().getResponse(threadType, url, "", mInterface, ofNetMessage);
    }
    public void cancleResponse(Object threadName) {
        // The key is passed through unchanged, so it must match the threadName used when the
        // request was made.
        OkHttpNetWork.getInstance().cancleResponse(threadName);
    }

    public void cancleAllResponse() {
        OkHttpNetWork.getInstance().cancleAllResponse();
    }
}
