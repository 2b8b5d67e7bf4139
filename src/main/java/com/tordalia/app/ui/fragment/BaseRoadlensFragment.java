/*
 * Base fragment that gives each subclass a NetWorkHelp instance, thin wrappers for HUD, POST, GET
 * and cancel calls keyed by a thread name, and default network callbacks that show toasts and hide
 * the HUD. It also sends startActivityForResult through the outermost parent fragment and records
 * the nested fragment that asked, so the result goes back to that fragment. Setters for the shared
 * action bar do nothing when the layout has no bar.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.view.model.CToast;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.network.NetProcessor;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.roadlens.fragment.BaseFragment;

public class BaseRoadlensFragment extends BaseFragment implements NetWorkHelpInterf {
	
	/**
	 * Holds the runtime subclass's simple name, not this class's name. It is the first argument of
	 * every netPost and netGet, and onDestroy cancels by it, so requests are grouped per concrete
	 * fragment class.
	 */
	public String TAG = getClass().getSimpleName();
	
	public OFActionBar mActionBar;//公用顶部bar
	
	/**
	 * Only the outermost fragment sets this field. It is cleared after one result is forwarded.
	 */
	private Fragment childFrag;//嵌套中发起startActivityForResult的子fragment，由最顶层fragment持有
	
	/**
	 * Created in onAttach. Every network and HUD wrapper, and onDestroy, use it, so they need
	 * onAttach to have run first.
	 */
	NetWorkHelp netWorkHelp ;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Passing this as the callback is what routes results into uiSuccess, uiError, uiFailure
		// and uiFinish below.
		netWorkHelp = new NetWorkHelp(getActivity(), this);	
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Walks up to the outermost fragment. Example: C nested in B nested in A gives top = A,
		// then A.childFrag = C, and A starts the activity.
		Fragment top = this;
		while (top.getParentFragment() != null) {
			top = top.getParentFragment();
		}
		if (top == this) {
			super.startActivityForResult(intent, requestCode);
		} else {
			// If the top fragment is not a BaseRoadlensFragment, no child is recorded, and the
			// result reaches the top fragment's own onActivityResult.
			if (top instanceof BaseRoadlensFragment) {
				((BaseRoadlensFragment)top).childFrag = this;
			}
			top.startActivityForResult(intent, requestCode);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A recorded child gets exactly one result and is then forgotten. With no child, the
		// result is handled normally.
		if (childFrag == null) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			childFrag.onActivityResult(requestCode, resultCode, data);
			childFrag = null;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	public void cancelNet(String threadName){
		netWorkHelp.cancleResponse(threadName);
	}
	
	public void showProgressHUD(int id,String threadName){
		// Looks up the string resource text before handing it to the helper.
		netWorkHelp.showProgressHUD(getResources().getText(id).toString(), threadName);
	}
	
	public void showProgressHUD(String message, String threadName){
		netWorkHelp.showProgressHUD(message, threadName);
	}
	
	public void dissmisProgressHUD(){
		netWorkHelp.dismissHud();
	}
	
	/**
	 * Overloads without a url post to MyApplication.APP_URL.
	 */
	public void netPost(String threadName,String json ,Class<?> responseClass){
		netWorkHelp.netPost(TAG, threadName, MyApplication.APP_URL, json, responseClass);
	}
	
	public void netPost(String threadName,String url ,String json ,Class<?> responseClass){
		netWorkHelp.netPost(TAG, threadName, url, json, responseClass);
	}
	
	public void netPost(String threadName,String json ,Class<?> responseClass,Object userData){
		netWorkHelp.netPost(TAG, threadName, MyApplication.APP_URL, json, responseClass, userData);
	}
	
	public void netPost(String threadName,String url ,String json ,Class<?> responseClass,NetProcessor processor){
		netWorkHelp.netPost(TAG, threadName, url, json, responseClass, processor);
	}
	
	
	public void netPost(String threadName,String url ,String json ,Class<?> responseClass,Object userData){
		netWorkHelp.netPost(TAG, threadName, url, json, responseClass, userData);
	}
	
	public void netPost(String threadName,String url ,String json ,Class<?> responseClass,Object userData,NetProcessor processor){
		netWorkHelp.netPost(TAG, threadName, url, json, responseClass, userData, processor);
	}
	
	/**
	 * Passes null in the response-class position together with userData.
	 */
	public void netGet(String threadName,String url ,Object userData){
		netWorkHelp.netGet(TAG, threadName, url, null, userData);
	}
	
	public void netGet(String threadName,String url ,Class<?> responseClass){
		netWorkHelp.netGet(TAG, threadName, url, responseClass);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Looks up R.id.actionbar in this fragment's own view. Layouts without that id leave
		// mActionBar null, and every setter below then does nothing.
		mActionBar = (OFActionBar) getView().findViewById(R.id.actionbar);
		if (mActionBar!= null){
			mActionBar.showCar(null);

		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void setTitles(int title_id){
		if (mActionBar!=null)
			mActionBar.setTitles(title_id);
	}
	public void setTitles(String title_id){
		if (mActionBar!=null)
			mActionBar.setTitles(title_id);
	}


	public void setLeftBtn(int btn_image_resid,View.OnClickListener btn_onclick){
		if (mActionBar!= null){
			mActionBar.setLeftBtn(btn_image_resid, btn_onclick);

		}
	}

	public void setRightImageBtn(View.OnClickListener btn_onclick){
		if (mActionBar!= null){
			mActionBar.setRightImageBtn(btn_onclick);

		}
	}

	public void setRightImageBtn(int resId, View.OnClickListener btn_onclick) {
		if (mActionBar!= null){
			mActionBar.setRightImageBtn(resId,btn_onclick);

		}
	}

	public void setRightBtn(int btn_string_resid,View.OnClickListener btn_onclick){
		if (mActionBar!= null){
			mActionBar.setRightBtn(btn_string_resid, btn_onclick);

		}
	}
	public void setRightBtn(String btn_string,View.OnClickListener btn_onclick){
		if (mActionBar!= null){
			mActionBar.setRightBtn(btn_string, btn_onclick);

		}
	}

	@Override
	public void InterruptNet(String threadName) {

	}

	@Override
	public void onDestroy() {
		// Cancels every request tagged with this class's TAG before the fragment is torn down.
		netWorkHelp.cancleResponse(TAG);
		super.onDestroy();
		
		
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		
	}


	@Override
	public void uiError(OFNetMessage msg) {
		// Shows resultNote from the parsed response when there is one, otherwise resultNote from
		// msg.rjson.
		if (msg.responsebean!=null) {
			Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(getActivity(), msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Toast.makeText(getActivity(), msg.errors, Toast.LENGTH_LONG).show();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Subclasses that override uiFinish must call super, or the HUD stays visible.
		dissmisProgressHUD();
	}
	/**
	 * 用来隐藏键盘
	 */
	public void hideKeyboard() {
		// A NullPointerException is caught and ignored, so with no activity or no focused view the
		// call does nothing.
		try {
			InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getApplicationWindowToken(),
					0);
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void gotoEdit() {
	};
	
	public void  showToast(final String content){
		// Posts to the UI thread, so the toast can be requested from any thread. getActivity() is
		// read again when the Runnable runs.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CToast.getInstance().show(getActivity(), content);
			}
		});    
	}
	
	  protected <E extends View> E findView(View view, int id) {
			// The cast is unchecked, and the caller's assignment picks E. A mismatched type throws
			// ClassCastException at the caller.
			return (E) view.findViewById(id);
		  }
	  
			protected <E extends View> E findView(int id) {
				// Depends on getView(), so it only works after onCreateView has returned a view.
				return (E) getView().findViewById(id);
		
			}
	  
	  
	 
}
