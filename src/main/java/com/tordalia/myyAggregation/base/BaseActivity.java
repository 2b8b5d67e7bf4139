/*
 * Base activity that gives each screen its own NetWorkHelp and registers the screen with
 * RoadLensActivityStack. The helper is created in onCreate with this activity as both its Context
 * and its callback target; it is torn down in onDestroy, where the screen is also removed from the
 * stack. The netPost, netGet and HUD methods forward to the helper, using APP_URL when no URL is
 * given. Of the result callbacks, only uiFinish has a body, which dismisses the HUD. getResources
 * is overridden so resources always use a default configuration, which ignores the system font
 * scale.
 */
package com.tordalia.myyAggregation.base;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tordalia.myyAggregation.bean.PictureBean;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.NetWorkHelp;
import com.tordalia.myyAggregation.net.NetWorkHelpInterf;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.RoadLensActivityStack;

import java.util.List;
import java.util.Map;

/*
 * BaseActivity
 */
public class BaseActivity extends AppCompatActivity implements NetWorkHelpInterf {
	/**
	 * Computed once, when the class is initialized, from the configured environment's root.
	 */
	public static String APP_URL = Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot();
	public NetWorkHelp mNetHelp;
	/**
	 * True between onResume and onPause, so subclasses can tell whether the screen is in the
	 * foreground.
	 */
	public boolean curIsResume;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is passed twice: once as the Context for the helper, once as the
		// NetWorkHelpInterf that receives the ui* callbacks.
		mNetHelp = new NetWorkHelp(this, this);
		RoadLensActivityStack.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	protected void onDestroy() {
		// Requests and the HUD are shut down before the activity itself is destroyed.
		mNetHelp.onDestroy();
		super.onDestroy();
		// Removes this screen from the shared stack only after the framework has finished
		// destroying it.
		RoadLensActivityStack.getInstance().finishActivity(this);
	}
	
	@Override
	protected void onPause() {
		curIsResume = false;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		curIsResume = true;
		super.onResume();
	}

	public void cancelNet(String netName) {
		mNetHelp.cancelwhichNet(netName);
	}

	public void showProgressHUD(int descRid, String netName) {
		// The text is looked up through the overridden getResources, so the default configuration
		// applies to it too.
		mNetHelp.showProgressHUD(getResources().getText(descRid).toString(), netName);
	}
	
	public void showProgressHUD(String netName) {
		// Shows the HUD with an empty description.
		mNetHelp.showProgressHUD("", netName);
	}

	public void showProgressHUD(String netName, DialogInterface.OnCancelListener listener) {
		mNetHelp.showProgressHUD("", netName, listener);
	}

	public void showProgressHUD(String desc, String netName) {
		mNetHelp.showProgressHUD(desc, netName);
	}

	public void dissmisProgressHUD() {
		mNetHelp.dismissHud();
	}

	public void netPost(String threadName, String reqData, Class<?> clazz) {
		// Posts to APP_URL; use the overloads that take mainUrl to reach another host.
		mNetHelp.netPost(threadName, APP_URL, reqData, clazz);
	}
	
	public void netPostByForm(String threadName,Map<String,String> params,List<PictureBean> bitmaps,Class<?> clazz) {
		// Form uploads always go to Constants.FILE_URL plus "/user/uploadtakealook", whatever
		// APP_URL is.
		mNetHelp.netPostByForm(threadName, Constants.FILE_URL +"/user/uploadtakealook",params, bitmaps, clazz);
	}

	public void netPost(String netName, String reqData, Class<?> clazz, Object mappingObj) {
		mNetHelp.netPost(netName, APP_URL, reqData, clazz, mappingObj);
	}
	
	public void netPost(String netName, String mainUrl, String reqData, Class<?> clazz, Object mappingObj) {
		mNetHelp.netPost(netName, mainUrl, reqData, clazz, mappingObj);
	}

	public void netPost(String netName, String mainUrl, String reqData, Class<?> clazz) {
		mNetHelp.netPost(netName, mainUrl, reqData, clazz);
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

	@Override
	public void uiFinish(NetMessageInfo netMsg) {
		// Dismisses the HUD when any request ends, so a subclass that overrides uiFinish must call
		// super or the HUD stays on screen.
		mNetHelp.dismissHud();
	}

	@Override
	public void InterruptNet(String netName) {
	}
	
    @Override 
    public void onConfigurationChanged(Configuration newConfig) { 
        // Any font scale other than 1 triggers getResources, which puts the configuration back to
        // defaults before the framework handles the change.
        if (newConfig.fontScale != 1) {//非默认值  
            getResources(); 	
        } 
        super.onConfigurationChanged(newConfig); 
    } 
    
    /**
     * On every call, builds a Configuration reset by setToDefaults (font scale 1) and applies it
     * to the resources. For example, with a system font scale of 1.3, text still measures at 1.0.
     */
    @Override 
    public Resources getResources() { 
        Resources res = super.getResources(); 
    
        Configuration config=new Configuration(); 
        config.setToDefaults(); 	
     
        res.updateConfiguration(config,res.getDisplayMetrics() ); 
        return res; 
    } 

}
