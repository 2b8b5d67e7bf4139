/*
 * A Thread subclass that carries out exactly one HTTP request. One of post, postByForm or get
 * records the request and calls start(), so an instance can be used only once; a second start
 * throws IllegalThreadStateException. run sends a start message and performs the request through
 * DnaHttpsClients or PictureUpDataUtils. The result comes back as a two-element array whose first
 * slot "0" means success, and it goes to handResponse unless cancelWork has cleared mActive; a
 * finish message is sent in every case. All callbacks share one NetMessageInfo.
 */
package com.tordalia.myyAggregation.net;

import android.text.TextUtils;
import android.util.Log;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.myyAggregation.util.PictureUpDataUtils;
import com.tordalia.oxygen.util.Logs;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * THREAD WORKS CLASS
 */
public class NetWorkThread extends Thread{
	public static final String TAG = NetWorkThread.class.getSimpleName();
	public String mTreadName;
	private NetHandler mHandler;
	/**
	 * volatile because cancelWork writes it from another thread while run reads it. run checks it
	 * only after the request returns, so a cancelled request skips success or failure delivery but
	 * still sends the finish message.
	 */
	public volatile boolean mActive;
	private NetMode mRequestMode = NetMode.POST;
	private String mParam;
	private Map<String, String> mParam2;
	private String mUrl;
	/**
	 * One message per thread, filled in step by step and passed to every handler callback.
	 */
	private NetMessageInfo message = new NetMessageInfo();
	private List<PictureBean> bitmaps;
    public NetWorkThread(String threadName,NetHandler handler){
		super();
		mHandler = handler;
		mTreadName = threadName;
	}

    /**
     * super(group, threadName) puts the thread in NetWorkHelp's group, where cancellation can find
     * it, and makes getName() equal mTreadName.
     */
    public NetWorkThread(ThreadGroup group,String threadName,NetHandler handler){
		super(group,threadName);
		mHandler = handler;
		mTreadName=threadName;
	}
    
	public void post(String url, Class<?> beanClass,String param,Object argObject){
		mActive = true;
		mRequestMode = NetMode.POST;
		mUrl = url;
		mParam = param;
		this.message.threadName=mTreadName;
		this.message.beanType = beanClass;
		this.message.object = argObject;
		start();
    }
	public void postByForm(String url, Class<?> beanClass,Map<String, String> param,List<PictureBean> bitmaps,Object argObject){
		mActive = true;
		mRequestMode = NetMode.POSTBYFORM;
		mUrl = url;
		mParam2 = param;
		this.bitmaps=bitmaps;
		this.message.threadName=mTreadName;
		this.message.beanType = beanClass;
		this.message.object = argObject;
		start();
    }
	
	/**
	 * A non-empty param is appended as a query string; for example, url "a/b" with param "x=1"
	 * becomes "a/b?x=1".
	 */
	public void get(String url, Object argObject,String param){
		mActive = true;
		mRequestMode = NetMode.GET;
		mUrl = url;
		if(!TextUtils.isEmpty(param)){
		    mUrl = mUrl+"?"+param;
		}
		this.message.threadName=mTreadName;
		this.message.object = argObject;
		start();
    }
	/**
	 * mActive is cleared before the interrupt, so run sees the cancellation even if the interrupt
	 * does not break the blocking call.
	 */
	public void cancelWork() {
		mActive = false;
		try {
			interrupt();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void run() {
		// Constructed without a Runnable target, so Thread.run does nothing here.
		super.run();
		if (mHandler != null) {
			mHandler.sendStartMessage(message);
		}
		if (mRequestMode == NetMode.POSTBYFORM) {
            String[] remoteResult;
            if (mUrl.contains("https")) {
                String response[] = PictureUpDataUtils.uploadForm(mParam2, bitmaps, mUrl);
                remoteResult = new String[2];
                // Maps the upload status: netSuccess becomes "0" with the body in slot 1, netFail
                // becomes OtherException, and netException is split by the exception class name in
                // response[1].
                if ("netSuccess".equals(response[0])) {
                    remoteResult[0] = "0";
                    remoteResult[1] = response[1];
                } else if ("netFail".equals(response[0])) {
                    remoteResult[0] = "OtherException";
                } else if ("netException".equals(response[0])) {
                    // For example {"netException", "java.net.ConnectException"} yields
                    // "ConnectException", which NetErrors.parseError later turns into a resource
                    // id.
                    if (ConnectException.class.getName().equals(response[1])) {
                        remoteResult[0] = "ConnectException";
                    } else if (SocketTimeoutException.class.getName().equals(response[1])) {
                        remoteResult[0] = "SocketTimeoutException";
                    } else if (UnknownHostException.class.getName().equals(response[1])) {
                        remoteResult[0] = "UnknownHostException";
                    } else {
                        remoteResult[0] = "OtherException";
                    }
                }

			} else {
                String response[] = PictureUpDataUtils.uploadForm(mParam2, bitmaps, mUrl);
                remoteResult = new String[2];
                if ("netSuccess".equals(response[0])) {
                    remoteResult[0] = "0";
                    remoteResult[1] = response[1];
                } else if ("netFail".equals(response[0])) {
                    remoteResult[0] = "OtherException";
                } else if ("netException".equals(response[0])) {
                    if (ConnectException.class.getName().equals(response[1])) {
                        remoteResult[0] = "ConnectException";
                    } else if (SocketTimeoutException.class.getName().equals(response[1])) {
                        remoteResult[0] = "SocketTimeoutException";
                    } else if (UnknownHostException.class.getName().equals(response[1])) {
                        remoteResult[0] = "UnknownHostException";
                    } else {
                        remoteResult[0] = "OtherException";
                    }
                }
			}
		if (mActive) {
				handResponse(remoteResult);
			}
		}else if (mRequestMode == NetMode.POST) {
    		Logs.d("RoadNet:", "post请求url="+mUrl+">>>请求参数="+mParam);
			String[] remoteResult = DnaHttpsClients.postResponse(mUrl, mParam);
    		if (mActive) {
    			handResponse(remoteResult);
    		}
    	}else if (mRequestMode == NetMode.GET) {
			String[] remoteResult = DnaHttpsClients.getResponse(mUrl);
	    		if (mActive) {
	    			handResponse(remoteResult);
	    		}
	    }
		// Sent even after a cancellation or failure, so uiFinish always follows.
		if (mHandler != null) {
			mHandler.sendFinishMessage(message);
		}
	}
	
	public void handResponse(String[] remoteString) {
		// Slot 0 equal to "0" means success with the body in slot 1; any other value is an error
		// name passed to NetErrors.parseError.
		if (remoteString[0].equals("0")) {
			Logs.d("RoadNet:", "响应url="+mUrl+">>>响应结果="+remoteString[1]);
			handSucess(remoteString[1]);
		} else {
			Log.i("net", "响应url="+mUrl+">>>响应失败="+remoteString[0]);
			handFailure(NetErrors.parseError(remoteString[0]));
		}
	}
	
	/**
	 * GET responses only store the raw text. POST and form responses are either parsed into
	 * beanType or, without a beanType, stored raw along with their ResultJsonHelp unpacking.
	 */
	private void handSucess(String result) {
		if (mHandler != null) {
			if (mRequestMode == NetMode.GET) {
				message.results = result;
				mHandler.sendSuccessMessage(message);
			}
			if (mRequestMode == NetMode.POST) {
				if (message.beanType != null) {
                    Object object = null;
                    // These three thread names use expose-aware JSON parsing; every other POST
                    // uses plain getObjectFromJson.
                    if ("hxcMomentsListForIndexV1".equals(mTreadName)||"hxcMomentsListForNearby".equals(mTreadName)||"roadlenIndexMapResourceList".equals(mTreadName)) {
                        object = JSONBeanUtil.getObjectFromJsonByExpose(result, message.beanType);
					}else {
						object = JSONBeanUtil.getObjectFromJson(result, message.beanType);
					}
					// A failed parse becomes a failure carrying of_json_bean_error, so the
					// interface gets uiFailure instead of uiSuccess.
					if (object == null) {
						message.errorsId = R.string.of_json_bean_error;
						mHandler.sendFailureMessage(message);
					} else{
						// The cast needs beanType to be a BaseBean subtype, otherwise it throws
						// ClassCastException. NetWorkHelp reads responsebean.result to choose
						// between success and error.
						message.responsebean = (BaseBean) object;
						mHandler.sendSuccessMessage(message);
					}
				}else {
					message.results = result;
					message.rjson = ResultJsonHelp.unpackResult(result);
					mHandler.sendSuccessMessage(message);
				}
			}
			// Same as the POST branch except that form responses never use expose-aware parsing.
			if (mRequestMode == NetMode.POSTBYFORM) {

				if (message.beanType != null) {
					Object object = JSONBeanUtil.getObjectFromJson(result, message.beanType);
					if (object == null) {
						message.errorsId = R.string.of_json_bean_error;
						mHandler.sendFailureMessage(message);
					} else{
						message.responsebean = (BaseBean) object;
						mHandler.sendSuccessMessage(message);
					}
				}else {
					message.results = result;
					message.rjson = ResultJsonHelp.unpackResult(result);
					mHandler.sendSuccessMessage(message);
				}
			}
		}
	}

	private void handFailure(int resId) {
		if (mHandler != null) {
			message.errorsId = resId;
			mHandler.sendFailureMessage(message);
		} 
	}
}
