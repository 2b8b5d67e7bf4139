/*
 * Fragment counterpart of the base activity. It creates a NetWorkHelp in onAttach, bound to the
 * host activity and to this fragment as callback target, and destroys it in onDestroyView. Request
 * and HUD methods forward to that helper. Most HUD overloads only show it while the fragment is
 * visible. All ui* callbacks are empty, including uiFinish, so the HUD is not closed automatically
 * when a request ends.
 */
package com.tordalia.myyAggregation.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.NetWorkHelp;
import com.tordalia.myyAggregation.net.NetWorkHelpInterf;
import com.tordalia.roadlens.Constants;

import java.util.List;
import java.util.Map;

/*
 * BaseFragment
 */
public class BaseFragment extends Fragment implements NetWorkHelpInterf {
	public static String APP_URL = Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot();
	protected NetWorkHelp mNetHelp;
	/**
	 * Host activity, saved in onAttach.
	 */
	protected Activity mActivity;
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		// Created at attach time, so the helper exists before any view or request code runs; each
		// new attach replaces it.
		mNetHelp = new NetWorkHelp(activity,this);
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		// The helper is shut down when the view goes away, not when the fragment is destroyed.
		mNetHelp.onDestroy();
		super.onDestroyView();
	}

	public void cancelNet(String netName) {
		mNetHelp.cancelwhichNet(netName);
	}

	/**
	 * Cancels every request this helper tracks, not just one named request.
	 */
	public void cancelAllNet() {
		mNetHelp.cancelAllNet();
	}

	/**
	 * Unlike the other overloads, this one shows the HUD even when the fragment is not visible.
	 */
	public void showProgressHUD(int descRid, String netName) {
		mNetHelp.showProgressHUD(getResources().getText(descRid).toString(), netName);
	}

	public void showProgressHUD(String netName) {
		// While the fragment is hidden, the request still runs but no HUD appears.
		if(isVisible()){
			mNetHelp.showProgressHUD("", netName);
		}
	}

	public void showProgressHUD(String desc, String netName) {
		if(isVisible()){
			mNetHelp.showProgressHUD(desc, netName);
		}
	}

	public void dissmisProgressHUD() {
		// Also run while the fragment is hidden, so a HUD shown before it was hidden goes away.
		mNetHelp.dismissHud();
	}

	public void netPost(String threadName, String reqData, Class<?> clazz) {
		mNetHelp.netPost(threadName, APP_URL, reqData, clazz);
	}
	
	public void netPostByForm(String threadName,Map<String,String> params,List<PictureBean> bitmaps,Class<?> clazz) {
		mNetHelp.netPostByForm(threadName, Constants.FILE_URL +"/user/uploadtakealook",params, bitmaps, clazz);
	}

	public void netPost(String netName, String reqData, Class<?> clazz, Object mappingObj) {
		mNetHelp.netPost(netName, APP_URL, reqData, clazz, mappingObj);
	}

	public void netGet(String netName, String reqUrl, Object mappingObj) {
		mNetHelp.netGet(netName, reqUrl, mappingObj);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMsg) {
	}

	@Override
	public void uiError(NetMessageInfo netMsg) {
	}

	@Override
	public void uiFailure(NetMessageInfo netMsg) {
	}

	/**
	 * Does nothing here, so a HUD shown for a request stays until dissmisProgressHUD is called.
	 */
	@Override
	public void uiFinish(NetMessageInfo netMsg) {
	}

	@Override
	public void InterruptNet(String netName) {
	}

}
