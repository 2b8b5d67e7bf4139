/*
 * Connects a Context and a NetWorkHelpInterf callback to background NetWorkThread requests. Each
 * netPost, netPostByForm or netGet call creates a new thread in one ThreadGroup named after the
 * context's class, and the shared mNetHandler routes that thread's results to the interface.
 * Cancellation finds threads by name through the group. The progress HUD's cancel listener uses
 * this to stop the matching request, and onDestroy cancels every request still running.
 */
package com.tordalia.myyAggregation.net;

import android.content.Context;
import android.content.DialogInterface;

import com.tordalia.myyAggregation.bean.PictureBean;

import java.util.List;
import java.util.Map;

public class NetWorkHelp {
    /**
     * At most one HUD is kept; showProgressHUD dismisses the previous one before storing the new
     * one.
     */
    protected OFProgressHUD mProgressHUD;
    /**
     * Every request thread is created in this group, which is the only way cancelwhichNet and
     * cancelAllNet can reach it.
     */
    protected ThreadGroup mThreadGroup;
	public Context mContext;
	protected NetWorkHelpInterf mInterface;

	public NetWorkHelp(Context context, NetWorkHelpInterf inter) {
		mContext = context;
		mInterface = inter;
		mThreadGroup = new ThreadGroup(mContext.getClass().getName());
	}

    /**
     * The HUD is created cancelable. On cancel it first calls mInterface.InterruptNet, then
     * cancels the threads named threadName, and finally calls the caller's listener if one was
     * given.
     */
    public OFProgressHUD showProgressHUD(String message, final String threadName, final DialogInterface.OnCancelListener listener) {
        dismissHud();
        mProgressHUD = OFProgressHUD.show(mContext, message, threadName, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mInterface.InterruptNet(threadName);
                NetWorkHelp.this.cancelwhichNet(threadName);
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
        return mProgressHUD;
	}
	public OFProgressHUD showProgressHUD(String message,final String threadName){
		return showProgressHUD(message, threadName, null);
	}

	public void dismissHud() {
		if (mProgressHUD != null) {
			mProgressHUD.dismiss();
			mProgressHUD = null;
		}
	}

	public void cancelwhichNet(String mThreadName) {
		try {
			if (mThreadGroup != null) {
				// Threads that a request starts join mThreadGroup too; only NetWorkThreads are cancelled.
				Thread Nets[] = new Thread[mThreadGroup.activeCount()];
				// enumerate may fill fewer slots than activeCount reported. The empty slots stay
				// null and fail the instanceof check below, so they are skipped. Every live thread
				// whose name is equal is cancelled, not just the first; exceptions are printed and
				// swallowed.
				mThreadGroup.enumerate(Nets);
				NetWorkThread net;
				for (int i = 0; i < Nets.length; i++) {
					if (!(Nets[i] instanceof NetWorkThread)) continue;
					net = (NetWorkThread) Nets[i];
					if (net.mTreadName.equals(mThreadName)) {
						net.cancelWork();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelAllNet() {
		try {
			if (mThreadGroup != null) {
				Thread Nets[] = new Thread[mThreadGroup.activeCount()];
				mThreadGroup.enumerate(Nets);
				NetWorkThread net;
				for (int i = 0; i < Nets.length; i++) {
					if (!(Nets[i] instanceof NetWorkThread)) continue;
					net = (NetWorkThread) Nets[i];
					net.cancelWork();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		cancelAllNet();
	}

	/**
	 * Decides how a success is reported: a parsed bean with result 0 goes to uiSuccess and any
	 * other result, for example 3, goes to uiError. A response with no bean (raw text) always
	 * counts as success.
	 */
	protected NetHandler mNetHandler = new NetHandler() {

		@Override
		public void onSuccess(NetMessageInfo msg) {
			if (msg.responsebean != null) {
				if (msg.responsebean.result == 0) {
					mInterface.uiSuccess(msg);
				} else {
					mInterface.uiError(msg);
				}
			} else {
				mInterface.uiSuccess(msg);
			}
		}

		@Override
		public void onFailure(NetMessageInfo msg) {
			mInterface.uiFailure(msg);
		}

		@Override
		public void onFinish(NetMessageInfo msg) {
			mInterface.uiFinish(msg);
		}

	};
	public void netPost(String mTHreadName,String url, String param, Class<?> beanClass) {
		netPost(mTHreadName,url, param, beanClass, null);
	}

    /**
     * Passes null as the extra object, so message.object is null for form posts.
     */
    public void netPostByForm(String mTHreadName,String url, Map<String, String> param, List<PictureBean> bitmaps, Class<?> beanClass) {
        NetWorkThread mNet = new NetWorkThread(mThreadGroup, mTHreadName, mNetHandler);
        mNet.postByForm(url, beanClass, param, bitmaps, null);
	}

	public void netPost(String mTHreadName,String url, String param, Class<?> beanClass, Object argObject) {
		NetWorkThread mNet = new NetWorkThread(mThreadGroup, mTHreadName, mNetHandler);
		mNet.post(url, beanClass, param, argObject);
	}

    public void netGet(String mThreadName,String url, Object argObject) {
		NetWorkThread mNet = new NetWorkThread(mThreadGroup, mThreadName, mNetHandler);
        // Passes an empty param, so get leaves the URL as given. No beanType is set, so the
        // response is delivered as raw text.
        mNet.get(url, argObject, "");
	}

}
