/*
 * A base activity that other screens extend, holding their shared networking, action-bar, login
 * and analytics code. onCreate registers the activity with ActivityStack and builds a NetWorkHelp
 * that calls back into this same object through NetWorkHelpInterf. The netPost and netGet wrappers
 * pass TAG as the owner name, so onDestroy can cancel them all by that name. setContentView looks
 * up the action bar, and every title or button setter does nothing when the layout has none. The
 * login methods write the sign-in result to preferences and a user table, then send the push id to
 * the server.
 */
package com.tordalia.app.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.bean.StatisticsEventBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.db.LoginUserInfo;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.box.BoxActivityGroup;
import com.tordalia.app.ui.activity.fours.FourStoreActivityGroup;
import com.tordalia.app.ui.view.model.CToast;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.NetProcessor;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseActivtiy extends FragmentActivity implements NetWorkHelpInterf{
	/**
	 * Taken from the runtime subclass, so each subclass gets its own name; it is the owner key for
	 * every wrapped request and for the cancels in onDestroy and cancelNet().
	 */
	public String TAG = getClass().getSimpleName();

	/**
	 * Built from the default shared preferences in onCreate, and rebuilt on demand in
	 * addaddFunctionClicks if it is null.
	 */
	private ChatConfiguration mConfigs;
	NetWorkHelp mNetHelp;
	public OFActionBar mActionBar;
	
	public DisplayImageOptions options;

	/**
	 * Media type for the raw OkHttp bodies sent by postNet.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with finishActivity(this) in onDestroy.
		ActivityStack.getActivityManager().addActivity(this);
		mConfigs = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		// The activity is passed twice, as the Context and as the listener whose uiSuccess,
		// uiError, uiFailure and uiFinish get the results.
		mNetHelp = new NetWorkHelp(this, this);   
		//初始化options参数  创建展示图片的构建类
		options = new DisplayImageOptions.Builder()
		// 图片在加载时显示
		.showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default)
		// 图片地址为空时显示
		.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory(true) // 开启内存缓存
		.cacheOnDisk(true) // 开启磁盘缓存
		.build();
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location is stopped whenever any subclass pauses, so a screen that needs it has to start
		// it again on resume.
		LocManager.getInstance().stopLocation();
		
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels by TAG, the owner name that every netPost and netGet wrapper uses.
		mNetHelp.cancleResponse(TAG);
		ActivityStack.getActivityManager().finishActivity(this);
		super.onDestroy();
	}

	public void cancelNet(String threadName) {
		// Cancels by the given name rather than by TAG.
		mNetHelp.cancleResponse(threadName);
	}

	public void showProgressHUD(String threadName) {
		// Shows the HUD with an empty title.
		mNetHelp.showProgressHUD("", threadName);
	}

	public void showProgressHUD(int title, String threadName) {
		// Resolves the string resource id to text before passing it on.
		mNetHelp.showProgressHUD(this.getResources().getText(title).toString(), threadName);
	}

	public void showProgressHUD(String title, String threadName) {
		mNetHelp.showProgressHUD(title, threadName);
	}

	public void showProgressHUD(String title, String threadName, boolean isCancel) {
		mNetHelp.showProgressHUD(title, threadName, isCancel);
	}

	public void dissmisProgressHUD() {
		mNetHelp.dismissHud();
	}

	public void netPost(String netName, String params, Class<?> cls) {
		// The overloads without a url argument post to MyApplication.APP_URL.
		mNetHelp.netPost(TAG, netName, MyApplication.APP_URL, params, cls);
	}
	public void netPost(String netName, String url, String params, Class<?> cls) {
		mNetHelp.netPost(TAG, netName, url, params, cls);
	}

	public void netPost(String netName, String params, Class<?> cls, Object tag) {
		mNetHelp.netPost(TAG, netName, MyApplication.APP_URL, params, cls, tag);
	}
	
	public void netPost(String netName, String url, String params, Class<?> cls, NetProcessor processor) {
		mNetHelp.netPost(TAG, netName, url, params, cls, processor);
	}
	
	public void netPost(String netName, String url, String params, Class<?> cls, Object tag) {
		mNetHelp.netPost(TAG, netName, url, params, cls, tag);
	}

	public void netGet(String name, String apiName, Class<?> cls) {
		mNetHelp.netGet(TAG, name, apiName, cls);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The id comes from a different R class. The lookup gives null when the layout has no such
		// view, and then the setters below do nothing.
		mActionBar = (OFActionBar) findViewById(com.apai.napeiCarcouplet.R.id.actionbar);
		if (mActionBar != null) {
			// A back button that calls onBackPressed is the default; a subclass can replace it by
			// calling setLeftBtn after setContentView.
			setLeftBack();
			mActionBar.showCar(null);
		}
	}

	public void setTitles(int res) {
		if (mActionBar != null) {
			mActionBar.setTitles(res);
		}
	}

	public void setTitles(String title) {
		if (mActionBar != null) {
			mActionBar.setTitles(title);
		}
	}

	public void setLeftBack() {
		setLeftBtn(com.tordalia.vhr.R.drawable.common_nav_back_black_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * The body is empty and super is not called, so nothing is written to outState here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Deprecated
	public void setRightMenu() {
		setRightImageBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle only runs when the parent is one of these two groups; any other
				// parent, or none, makes the click do nothing.
				if (BaseActivtiy.this.getParent() instanceof FourStoreActivityGroup) {
					FourStoreActivityGroup main = (FourStoreActivityGroup) BaseActivtiy.this.getParent();
					main.toggle();
				}else if (BaseActivtiy.this.getParent() instanceof BoxActivityGroup) {
					BoxActivityGroup main = (BoxActivityGroup) BaseActivtiy.this.getParent();
					main.toggle();
				}
			}
		});
	}

	public void setLeftBtn(int resId, View.OnClickListener listener) {
		if (mActionBar != null) {
			mActionBar.setLeftBtn(resId, listener);
		}

	}

	public void setRightImageBtn(View.OnClickListener listener) {
		if (mActionBar != null) {
			mActionBar.setRightImageBtn(listener);
		}
	}
	
	public void setRightImageBtn(int resId, View.OnClickListener listener) {
		if (mActionBar != null) {
			mActionBar.setRightImageBtn(resId,listener);
		}
	}
	
	public void setRightBtn(int res, View.OnClickListener listener) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(res, listener);
		}
	}
	
	
	public void setRightBtn(String title, View.OnClickListener listener) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(title, listener);
		}
	}
	
	public void setRightBtn(String title, View.OnClickListener listener,float textSize, int color) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(title, listener,textSize, color);
		}
	}
	
	public void setRightBtn(String title,View.OnClickListener listener, float textSize, int textColor,int background) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(title, listener,textSize, textColor,background);
		}
	}

	public TextView getTvSend(){
		// Returns null when the layout has no action bar.
		return mActionBar !=null ? mActionBar.getTvSend() : null;
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {

	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Prefers the parsed bean's resultNote and falls back to the one in rjson.
		if (msg.responsebean != null) {
			Toast.makeText(this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Toast.makeText(this, msg.errors, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// A subclass that overrides uiFinish must call super, or dismiss the HUD itself, or the
		// HUD stays on screen.
		dissmisProgressHUD();
	}

	@Override
	public void InterruptNet(String threadName) {
	}
	

	public void showToast(final String content){
		// Posting to the UI thread lets showToast be called from worker threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CToast.getInstance().show(BaseActivtiy.this, content);
			}
		});
		
	}
	protected <E extends View> E findView(int id) {
		// The cast is unchecked, so a wrong type fails at the caller's assignment with a
		// ClassCastException.
		return (E) findViewById(id);
	}


	public void  hideKeyboard(View v){
		// A null v makes getWindowToken throw, and the catch swallows that case.
		try {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (NullPointerException e) {
		}
	}
	
	public OFActionBar getmActionBar() {
		return mActionBar;
	}
	
	
	public void hideInputKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so no focused view is needed.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	public void handlerLoginInfo(SigninBean bean, String username, String password, String loginToken, String thirdPlatform, String openId, String accessToken) {
		// Preferences are written first, then the push id is sent, then the credentials row is
		// stored, and last the user name is saved for ChatConfiguration.
		parseLoginInfo(bean, this, username, password, loginToken, thirdPlatform, openId, accessToken);
		handlerPush();
		
		LoginUserInfo userInfo = new LoginUserInfo(username, password, loginToken, thirdPlatform, openId, accessToken);
		LoginUserDBHelper dbHelper = new LoginUserDBHelper();
		// The helper is opened and closed around a single insertOrUpdateUser call.
		dbHelper.open(this);
		dbHelper.insertOrUpdateUser(userInfo);
		dbHelper.close();
		
		ChatConfiguration.saveUserPreferences(this, username);
	}
	
	public void parseLoginInfo(SigninBean bean, Context context, String username, String password, String loginToken, String thirdPlatform, String openId, String accessToken) {
		// bean.detail must be non-null, since every field below is read from it directly.
		SharedPreferences sharef = UserPrefenrence.getSharedPreferences(context);
		SharedPreferences.Editor editor = sharef.edit();
		// Session cookies are dropped before the new user's data is written.
		clearWebViewCache();//清除WebView会话Cookie
		editor.putString("username", username);
		editor.putString("password", password);
		
		editor.putString("login_token", loginToken);
		editor.putString("third_platform", thirdPlatform);
		editor.putString("open_id", openId);
		editor.putString("access_token", accessToken);
		
		editor.putString("userId", bean.detail.userId);
		editor.putString("mobile", bean.detail.mobile);
		editor.putString("birthday", bean.detail.birthday);
		editor.putString("nickName", bean.detail.nickName);
		editor.putString("realName", bean.detail.realName);
		editor.putString("email", bean.detail.email);
		editor.putString("userType", bean.detail.userType);
		editor.putString("corpId", bean.detail.corpId);
		editor.putString("corpName", bean.detail.corpName);
		editor.putString("deptId", bean.detail.deptId);
		editor.putString("deptName", bean.detail.deptName);
		editor.putString("provinceId", bean.detail.provinceId);
		editor.putString("provinceName", bean.detail.provinceName);
		editor.putString("cityId", bean.detail.cityId);
		// An empty cityName keeps any city already stored.
		if(!TextUtils.isEmpty(bean.detail.cityName)){
		editor.putString("cityName", bean.detail.cityName);
		}
		editor.putString("longitude", bean.detail.longitude);
		editor.putString("latitude", bean.detail.latitude);
		editor.putString("defaultPrivObjId", bean.detail.defaultPrivObjId);
		editor.putString("privLpno", bean.detail.privLpno);
		editor.putString("privIdName", bean.detail.privIdName);
		// pushId is stored as the device IMEI from AndroidUtils, not the push registration token.
		editor.putString("pushId", AndroidUtils.getIMEI(context));
		editor.putString("operatorDeptId", bean.detail.operatorDeptId);
		editor.putString("operatorDeptName", bean.detail.operatorDeptName);
		editor.putString("operatorCorpId", bean.detail.operatorCorpId);
		editor.putString("vspId", bean.detail.vspId);
		editor.putString("authId", bean.detail.authId);
		editor.putString("isBind", bean.detail.isBind);
		editor.putString("openAccessorySet", bean.detail.openAccessorySet);
		editor.putString("openResuceSet", bean.detail.openResuceSet);
		editor.putString("openSendDangerSet", bean.detail.openSendDangerSet);
		editor.putString("hasDailyAttendence", bean.detail.hasDailyAttendence);
		editor.putString("vipLevel", bean.detail.vipLevel);
		
		editor.putInt("firstOpen", 2);
		editor.putString("sex", bean.detail.sex);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}
	
	public void handlerPush() {
		// Uses the cached token first. If it is empty, the registration id is fetched from
		// PushAgent and cached; if that is still empty, nothing is sent.
		if (!TextUtils.isEmpty(MyApplication.mDeviceToken)) {
			syncNetPushId(MyApplication.mDeviceToken);
		} else {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			MyApplication.mDeviceToken = mPushAgent.getRegistrationId();
			if (!TextUtils.isEmpty(MyApplication.mDeviceToken)) {
				syncNetPushId(MyApplication.mDeviceToken);
			}
				
		}
	}
	
	public void syncNetPushId(String device_token){
		String param = PackagePostData.syncPushId(MyApplication.getPref().userId, device_token, 0);
		// With a bare null last argument Java picks the NetProcessor overload, because
		// NetProcessor is more specific than Object.
		this.netPost("syncPushId", MyApplication.APP_URL, param, null,null);
	}
	
	public void cancelNet() {
		// Same cancel that onDestroy performs.
		mNetHelp.cancleResponse(TAG);
	}
	
	public void addaddFunctionClicks(String funcCategory,String funcCode,String name){
		if(mConfigs == null){
			mConfigs = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		}
		// Skipped when the stored user name equals "demo", ignoring case.
		if(!"demo".equalsIgnoreCase(mConfigs.userName)){
			StatisticsEventBean bean = new StatisticsEventBean();
			bean.setFuncCategory(funcCategory);
			bean.setFuncCode(funcCode);
			bean.setFuncName(name);
			bean.setAppname("napeiCarcouplet");
			String params = PackagePostData.addFunctionClick(bean);
			Log.d("addaddFunctionClicks", params);
			postNet(params);
		}
	}
	
	public void postNet(String params){
		// A new client is made for each call, and the request is not sent through mNetHelp, so
		// cancelNet does not reach it. It is enqueued asynchronously, and its result is only
		// logged.
		OkHttpClient okHttpClient=new OkHttpClient();
		RequestBody requestBody=RequestBody.create(JSON,params);
		Request request=new Request.Builder()
		.url(MyApplication.APP_URL)
		.post(requestBody)
		.build();
		Call call=okHttpClient.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
				if (response.isSuccessful()) {
					Log.d("222222222222", response.message());
					
				}
				} finally {
					// Closing in finally releases the response whether or not it succeeded.
					response.close();
				}
			}
		});
		}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The call's return value is unused; it is made only for the configuration reset that
		// getResources applies.
		if (newConfig.fontScale !=1)//非默认值  
			getResources();  
		super.onConfigurationChanged(newConfig);  
	}
	
	  @Override  
	public Resources getResources() {  
	// Each call overwrites the resources' configuration with defaults, so a system font scale of
	// 1.3 is set back to 1.0 and text size ignores the system setting.
	Resources res = super.getResources();     
	//恢复默认配置，使应用字体不随系统字体大小变化  
	Configuration config=new Configuration();    
	config.setToDefaults();     
	res.updateConfiguration(config,res.getDisplayMetrics() );      
	return res;  
	}


	public static void clearWebViewCache() {
		 
		// CookieSyncManager is created before CookieManager is used. Only session cookies are
		// removed; persistent cookies remain.
		CookieSyncManager.createInstance(MyApplication.APP_CONTEXT);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		 
	}
}
