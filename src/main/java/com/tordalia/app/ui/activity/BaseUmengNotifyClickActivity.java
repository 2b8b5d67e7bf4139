/*
 * Base for activities opened from Umeng push notifications, bundling network access, action bar
 * setup, analytics and login bookkeeping. onCreate must run first: it registers the activity in
 * ActivityStack and builds mNetHelp, to which every request, HUD and cancel helper delegates with
 * TAG as the request tag, so onDestroy can cancel what is still pending. Results come back through
 * the NetWorkHelpInterf callbacks, where errors become toasts and uiFinish closes the HUD. After
 * sign-in, handlerLoginInfo saves the user to preferences and the database and registers the push
 * token with the server.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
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
import com.umeng.message.UmengNotifyClickActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseUmengNotifyClickActivity extends UmengNotifyClickActivity implements NetWorkHelpInterf {
	/**
	 * Taken from the runtime class, so each subclass tags and cancels only its own requests.
	 */
	public String TAG = this.getClass().getSimpleName();
	NetWorkHelp mNetHelp;
	/** 通用的ActionBar样式 **/
	public OFActionBar mActionBar;
	private ChatConfiguration mConfigs;
	public DisplayImageOptions options;
	 /**
	  * Content type for the raw OkHttp posts made by postNet.
	  */
	 public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with finishActivity in onDestroy.
		ActivityStack.getActivityManager().addActivity(this);
		// 获取客户端设置数据
		mConfigs = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(BaseUmengNotifyClickActivity.this));

		mNetHelp = new NetWorkHelp(this, this);
		
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default) // 设置图片Uri为空或是错误的时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 创建配置过得DisplayImageOption对象
		
		PushAgent.getInstance(this).onAppStart();// 统计应用启动数据
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the activity leaves the foreground, not only on destroy.
		LocManager.getInstance().stopLocation();
		MobclickAgent.onPause(this);// 友盟统计
	}

	@Override
	protected void onDestroy() {
		mNetHelp.cancleResponse(TAG);
		ActivityStack.getActivityManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * Cancels by any tag the caller gives, unlike cancelNet(), which always uses TAG.
	 */
	public void cancelNet(String threadName) {
		mNetHelp.cancleResponse(threadName);
	}

	public void showProgressHUD(String threadName) {
		mNetHelp.showProgressHUD("", threadName);
	}

	/**
	 * Resolves the string resource here so NetWorkHelp only receives text.
	 */
	public void showProgressHUD(int titleResid, String threadName) {
		mNetHelp.showProgressHUD(getResources().getText(titleResid).toString(), threadName);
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

	/**
	 * Posts to the default MyApplication.APP_URL; all netPost variants tag the request with TAG so
	 * cancelNet and onDestroy can cancel it.
	 */
	public void netPost(String netName, String params, Class<?> beanType) {
		mNetHelp.netPost(TAG, netName, MyApplication.APP_URL, params, beanType);
	}

	public void netPost(String netName, String url, String params, Class<?> beanType) {
		mNetHelp.netPost(TAG, netName, url, params, beanType);
	}

	public void netPost(String netName, String params, Class<?> beanType, Object object) {
		mNetHelp.netPost(TAG, netName, MyApplication.APP_URL, params, beanType, object);
	}

	public void netPost(String netName, String url, String params, Class<?> beanType, NetProcessor netProcessor) {
		mNetHelp.netPost(TAG, netName, url, params, beanType, netProcessor);
	}

	public void netPost(String netName, String url, String params, Class<?> beanType, Object object) {
		mNetHelp.netPost(TAG, netName, url, params, beanType, object);
	}

	public void netGet(String netName, String url, Class<?> beanTypet) {
		mNetHelp.netGet(TAG, netName, url, beanTypet);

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
		if (msg.responsebean != null)
			Toast.makeText(this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		else {
			Toast.makeText(this, msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Toast.makeText(this, msg.errors, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		dissmisProgressHUD();
	}

	@Override
	public void InterruptNet(String threadName) {
	}

	/**
	 * Posts to the UI thread, so it can be called from network or other background threads.
	 */
	public void showToast(final String content) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CToast.getInstance().show(BaseUmengNotifyClickActivity.this, content);
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected <E extends View> E findView(int id) {
		View v = findViewById(id);
		return (E) v;
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param v
	 */
	public void hideKeyboard(View v) {
		// A NullPointerException, for example from a null view, is caught and ignored, so the
		// keyboard simply stays as it is.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {

		}
	}
	

	public OFActionBar getmActionBar() {
		return mActionBar;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mActionBar = (OFActionBar) findViewById(com.apai.napeiCarcouplet.R.id.actionbar);
		if (mActionBar != null) {// 是否显示返回
			setLeftBack();
			mActionBar.showCar(null);

		}
	}

	public void setTitles(int resid) {
		if (mActionBar != null) {
			mActionBar.setTitles(resid);
		}
	}

	public void setTitles(String str) {
		if (mActionBar != null) {
			mActionBar.setTitles(str);
		}
	}

	/**
	 * The back button calls onBackPressed, so a subclass override of it also handles the action
	 * bar back.
	 */
	public void setLeftBack() {
		setLeftBtn(com.tordalia.vhr.R.drawable.common_nav_back_black_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Deprecated
	public void setRightMenu() {
		setRightImageBtn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getParent() instanceof FourStoreActivityGroup) {
					final FourStoreActivityGroup main = (FourStoreActivityGroup) getParent();
					main.toggle();
				} else if (getParent() instanceof BoxActivityGroup) {
					final BoxActivityGroup main = (BoxActivityGroup) getParent();
					main.toggle();
				}

			}
		});

	}

	public void setLeftBtn(int resid, OnClickListener l) {
		if (mActionBar != null) {
			mActionBar.setLeftBtn(resid, l);
		}
	}

	public void setRightImageBtn(OnClickListener l) {
		if (mActionBar != null) {
			mActionBar.setRightImageBtn(l);
		}
	}

	public void setRightImageBtn(int resId, OnClickListener l) {
		if (mActionBar != null) {
			mActionBar.setRightImageBtn(resId, l);
		}
	}

	public void setRightBtn(int resid, OnClickListener l) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(resid, l);
		}
	}

	public void setRightBtn(String text, OnClickListener l) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(text, l);
		}
	}

	public void setRightBtn(String text, OnClickListener l, float textSize, int color) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(text, l, textSize, color);
		}
	}

	public void setRightBtn(String text, OnClickListener l, float textSize, int color, int background) {
		if (mActionBar != null) {
			mActionBar.setRightBtn(text, l, textSize, color, background);
		}
	}

	/**
	 * Returns null when the layout has no action bar, so callers must check.
	 */
	public TextView getTvSend() {
		if (mActionBar != null) {
			return mActionBar.getTvSend();
		}
		return null;
	}

	/**
	 * 隐藏输入法
	 */
	public void hideInputKeyboard() {
		// Uses the decor view's token, so it works without knowing which view holds focus.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 登陆成功后处理的一些善后
	 */
	public void handlerLoginInfo(SigninBean bean, String username, String password, String loginToken, String thirdPlatform, String openId,
			String accessToken) {
		// Preferences are written before handlerPush, whose syncNetPushId sends the userId read
		// through MyApplication.getPref(); the login database is opened only around the single
		// insert-or-update.
		parseLoginInfo(bean, this, username, password, loginToken, thirdPlatform, openId, accessToken);
		handlerPush();
		LoginUserInfo userInfo = new LoginUserInfo(username, password, loginToken, thirdPlatform, openId, accessToken);
		LoginUserDBHelper dbHelper = new LoginUserDBHelper();
		dbHelper.open(this);
		dbHelper.insertOrUpdateUser(userInfo);
		dbHelper.close();
		
		// 保存登录用户信息
		ChatConfiguration.saveUserPreferences(this,username);
	}

	/**
	 * Copies the credentials and the fields of bean.detail into the user preferences through one
	 * editor; bean.detail must be non-null, or reading userId throws NullPointerException.
	 */
	public void parseLoginInfo(SigninBean bean, Context context, String username, String password, String loginToken, String thirdPlatform, String openId,
			String accessToken) {
		SharedPreferences sharef = UserPrefenrence.getSharedPreferences(context);
		SharedPreferences.Editor editor = sharef.edit();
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
		// An empty cityName from the server leaves any previously stored city untouched instead of
		// blanking it.
		if(!TextUtils.isEmpty(bean.detail.cityName))
			editor.putString("cityName", bean.detail.cityName);
		editor.putString("longitude", bean.detail.longitude);
		editor.putString("latitude", bean.detail.latitude);
		editor.putString("defaultPrivObjId", bean.detail.defaultPrivObjId);
		editor.putString("privLpno", bean.detail.privLpno);
		editor.putString("privIdName", bean.detail.privIdName);
		// pushId is stored from AndroidUtils.getIMEI, not from the push registration id.
		editor.putString("pushId",AndroidUtils.getIMEI(context));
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

		// commit writes synchronously, so the values are persisted before handlerLoginInfo goes on
		// to handlerPush.
		editor.commit();
	}

	/**
	 * 登陆或注册成公共部分每次都做的
	 */
	public void handlerPush() {
		// Uses the cached MyApplication.mDeviceToken when set; otherwise asks PushAgent for the
		// registration id and caches it. When both are empty nothing is sent, and a later call
		// tries again.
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

	/**
	 * Passing a null literal as the last argument selects the NetProcessor overload of netPost,
	 * the more specific one.
	 */
	public void syncNetPushId(String device_token) {
		String param = PackagePostData.syncPushId(MyApplication.getPref().userId, device_token, 0);
		netPost("syncPushId", MyApplication.APP_URL, param, null, null);
	}

	/**
	 * Cancels only requests tagged with this activity's TAG.
	 */
	public void cancelNet() {
		mNetHelp.cancleResponse(TAG);

	}

	// 统计功能点击量
	public void addaddFunctionClicks(String funcCategory, String funcCode, String name) {
			//初始化类聊天配置
	  if(mConfigs == null){
		   mConfigs = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(BaseUmengNotifyClickActivity.this));
	   }
		// Clicks by the user named demo, compared ignoring case, are not reported; any other
		// user's click is posted through postNet with the app name fixed to napeiCarcouplet.
		if (!"demo".equalsIgnoreCase(mConfigs.userName)) {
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

	 /**
	  * Sends params as a JSON body to MyApplication.APP_URL on a new OkHttpClient, asynchronously;
	  * failures are dropped and a successful reply is only logged.
	  */
	 public void postNet(String params){
		  OkHttpClient okHttpClient = new OkHttpClient();
		  final Request request = new Request.Builder()
		      .url(MyApplication.APP_URL)
		      .post(RequestBody.create(JSON, params))
		      .build();

		  Call call = okHttpClient.newCall(request);
		  call.enqueue(new Callback()
		  {
		   @Override
		   public void onFailure(Call call, IOException e) {
		   
		    
		   }

		   @Override
		   public void onResponse(Call call, final Response response) throws IOException {
			   if(response.isSuccessful()){
				   Log.d("222222222222", response.message());
			   }
			   // Closing the body on every response, successful or not, releases the connection
			   // back to OkHttp.
			   response.body().close();
			   
		    
		   }
		  });
		 }
	 
	 @Override
		public void onConfigurationChanged(Configuration newConfig) {
			// A non-default font scale triggers getResources, which resets the configuration to
			// defaults before super handles the change.
			if (newConfig.fontScale != 1)// 非默认值
				getResources();
			super.onConfigurationChanged(newConfig);
		}

		@Override
		public Resources getResources() {
			// Every call resets the resources to a default Configuration, whose font scale is 1,
			// so text ignores the system font size setting; for example, a system scale of 1.3
			// still renders text at scale 1.
			Resources res = super.getResources();
			// 如果系统字体大小发生改变，则强制字体不随系统的改变而改变
			Configuration config = new Configuration();
			config.setToDefaults();// 设置默认
			res.updateConfiguration(config, res.getDisplayMetrics());
			return res;
		}
	 
	 
	
}
