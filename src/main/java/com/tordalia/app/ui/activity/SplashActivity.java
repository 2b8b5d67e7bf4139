/*
 * Launch screen that holds back startup until three runtime permissions are granted, then saves
 * device identifiers, fetches splash-image config and the server's init data, and finally routes
 * to the guide, login or main screen. Control runs from onCreate through rcLocationAndPhone or the
 * permission callbacks into init, which sends the splash-config request and either waits for the
 * first location result or uses the cached city before netInit posts "init". Replies come back
 * through uiSuccess and uiError, keyed by request name. A good "init" goes to parseInit, which
 * stores config, fetches the map icon and starts autoLogin; an "init" error with result 511
 * detours through the update check, whose dialogs resume parseInit from the saved jr.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckLoadingConfigNeedUpdateBean;
import com.tordalia.app.bean.CheckUpdateBean;
import com.tordalia.app.bean.LoadingConfigListForAppBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.service.UpdateAPKService;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.download.OFDownloadListener;
import com.tordalia.app.utils.download.OFDownloadTask;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.ResultJson;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.MapIcon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivtiy implements EasyPermissions.PermissionCallbacks {
	/**
	 * Request code for the combined permission request; it also ties rcLocationAndPhone to the
	 * AfterPermissionGranted annotation.
	 */
	private static final int RC_LOCATION_WRITE_READPHONE = 0;
	private static final int REQUEST_PERMISSION_READ_PHONE_CODE = 1;
	/**
	 * Request code for the app-settings dialog; onActivityResult uses it to recheck permissions
	 * after the user comes back from settings.
	 */
	private static final int RC_SETTINGS_SCREEN = 125;
	/**
	 * Static, so it outlives this activity: getMapIcon fills it asynchronously and other screens
	 * read it through getIcon.
	 */
	private static MapIcon mapIcon;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared image options: the splash drawable is shown when the URI is empty, and images are
	 * cached in memory and on disc and scaled exactly to the view.
	 */
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.splash).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
			.build();
	private ImageView iv_splash;
	InitPrefenrence mPref;
	private ArrayList<LoadingConfigListForAppBean.LoaddingInfo> mList = new ArrayList<LoadingConfigListForAppBean.LoaddingInfo>();
	private String currentCity;
	/**
	 * Holds the failed "init" result so the update dialogs and doUpdate can later hand it back to
	 * parseInit and continue startup.
	 */
	private ResultJson jr;

	/**
	 * The order matters: doPermission and onPermissionsGranted address these entries by index (0
	 * phone state, 1 coarse location, 2 external storage).
	 */
	private String[] mPermissions = new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Set to false by the first location callback, or by init when a cached city is used, so that
	 * netInit is posted at most once from the location path.
	 */
	private boolean isLocation = true;

	/**
	 * init can be reached from both rcLocationAndPhone and onPermissionsGranted; this flag makes
	 * every call after the first return at once.
	 */
	private boolean isInited = false;

	/**
	 * Chooses the next screen from the stored username. An empty name or "demo" counts as not
	 * logged in: on first launch this opens the guide, otherwise the login screen. Any other name
	 * opens the main tabs. Each branch that starts a screen also finishes this activity.
	 */
	private void gotoHomeOrlogin() {

		String tokenId = MyApplication.getPref().username;
		if (TextUtils.isEmpty(tokenId) || tokenId.equalsIgnoreCase("demo")) {
			if (isFirstLogin()) {
				startHelpPager();
				return;
			}
			// Not a first launch and no real user, so open the login screen.
			Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen is set before setContentView so the splash layout is drawn without the status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);

		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		mPref = MyApplication.getInitPref();
		// The listener is registered before any permission check, so a location result that
		// arrives once init starts location can reach it; onDestroy unregisters it.
		LocManager.getInstance().addLocationListener(mLocationListener);
		LocManager.getInstance().intLocationOption();
		rcLocationAndPhone();
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 6.0权限获取
	 */
	@AfterPermissionGranted(RC_LOCATION_WRITE_READPHONE)
	public void rcLocationAndPhone() {
		if (EasyPermissions.hasPermissions(this, mPermissions)) {

			MyApplication.imei = AndroidUtils.getIMEI(getApplicationContext());
			MyApplication.imsi = AndroidUtils.getIMSI(getApplicationContext());
			MyApplication.mac = AndroidUtils.getLocalMacAddress(getApplicationContext());
			SharedPreferences sharedPreferences = MyApplication.getIMIPreference();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("imei", MyApplication.imei);
			editor.putString("imsi", MyApplication.imsi);
			editor.putString("mac", MyApplication.mac);
			// commit writes synchronously, so the identifiers are on disk before init starts any
			// network request.
			editor.commit();
			init();
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(SplashActivity.this, doPermission(), RC_LOCATION_WRITE_READPHONE, mPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions handles the request result.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Called after each grant, but startup only continues once all three permissions are held;
		// a partial grant does nothing here.
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			// Inside the outer check this is always true, since the phone-state permission is
			// entry 0 of mPermissions.
			if (EasyPermissions.hasPermissions(this, mPermissions[0])) {// 电话权限返回才再请求IMEI等敏感信息
				MyApplication.imei = AndroidUtils.getIMEI(getApplicationContext());
				MyApplication.imsi = AndroidUtils.getIMSI(getApplicationContext());
				MyApplication.mac = AndroidUtils.getLocalMacAddress(getApplicationContext());
				SharedPreferences sharedPreferences = MyApplication.getIMIPreference();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("imei", MyApplication.imei);
				editor.putString("imsi", MyApplication.imsi);
				editor.putString("mac", MyApplication.mac);
				editor.commit();
			}
			init();
		}

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				String permissionstr=doPermission();
				
				new AppSettingsDialog.Builder(this,permissionstr).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						ActivityStack.getActivityManager().AppExit();
					}
				}).setRequestCode(RC_SETTINGS_SCREEN).build().show();
			} else if (!EasyPermissions.hasPermissions(this, mPermissions)) {
				finish();
				ActivityStack.getActivityManager().AppExit();
			}
	}

	/**
	 * Builds the rationale text from the please_open prefix, then the name of each missing
	 * permission in mPermissions order, then the jurisdiction suffix. For example, with phone and
	 * storage missing it joins please_open, phone_1, storage_space and jurisdiction.
	 */
	private String doPermission() {
		StringBuilder builder=new StringBuilder(getString(R.string.please_open));
		  if (!EasyPermissions.hasPermissions(this,mPermissions[0])) {//Manifest.permission.READ_PHONE_STATE
			  builder.append(getString(R.string.phone_1));
		  }
		  if (!EasyPermissions.hasPermissions(this,mPermissions[1])) {//Manifest.permission.ACCESS_COARSE_LOCATION
			  builder.append(getString(R.string.location_1));
		  }
		  if (!EasyPermissions.hasPermissions(this, mPermissions[2])) {// Manifest.permission.WRITE_EXTERNAL_STORAGE
			  builder.append(getString(R.string.storage_space));
		  }
		  String permissionstr=builder.toString();
		  // If the joined text ends with a comma, that single trailing comma is removed before the
		  // suffix is appended.
		  if(permissionstr.endsWith(",")){
			  permissionstr=permissionstr.substring(0, permissionstr.length()-1);
		  }
		  permissionstr+=getString(R.string.jurisdiction);
		return permissionstr;
	}

	private void init() {
		if (isInited) {
			return;
		}
		isInited = true;
		// The splash-config check is sent first and does not depend on location; its reply chain
		// runs alongside the init request.
		checkLoadingConfigNeedUpdate();
		// With no cached city, netInit waits for the first location callback. With a cached city,
		// the listener is removed first so a later fix cannot trigger a second netInit, location
		// still starts, and init is posted at once with the cached name.
		if (TextUtils.isEmpty(Utils.getCurrentCityName(this))) {
			LocManager.getInstance().startLocation();
		} else {
			LocManager.getInstance().removeLocationListener(mLocationListener);
			LocManager.getInstance().startLocation();
			currentCity = Utils.getCurrentCityName(this);
			isLocation = false;
			netInit();
		}
		
		// The image is loaded through ImageLoader with the shared options, so it uses the memory
		// and disc caches.
		imageLoader.displayImage("drawable://" + R.drawable.splash,iv_splash, options);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void netInit() {
		// A city that is null or empty becomes "", for instance when location failed before any
		// fix arrived.
		if (CheckUtil.isStringEmpty(currentCity))
			currentCity = "";
		String info = PackagePostData.init(currentCity);
		netPost("init", info, null);
	}

	/**
	 * 检测是否需要更新
	 */
	private void checkLoadingConfigNeedUpdate() {
		// The screen size is sent as "height*width", so a 1080x1920 portrait display sends
		// "1920*1080". The last pushTime saved by the getLoadingConfigListForApp reply serves as
		// the timestamp.
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		String timestamp = MyApplication.getInitPref().pushTime;
		String data = PackagePostData.checkLoadingConfigNeedUpdate(timestamp, "android", String.valueOf(height) + "*" + String.valueOf(width));
		netPost("checkLoadingConfigNeedUpdate", data, CheckLoadingConfigNeedUpdateBean.class);
	}

	String username;
	String password;

	/**
	 * Uses the stored credentials. An empty or "demo" username skips the network and routes at
	 * once; any other name signs in first, and the "signin" reply routes afterwards.
	 */
	private void autoLogin() {
		username = MyApplication.getPref().username;
		password = MyApplication.getPref().password;
		if (TextUtils.isEmpty(username) || username.equalsIgnoreCase("demo"))
			gotoHomeOrlogin();
		else
			netLogin(username, password);

	}

	private boolean isFirstLogin() {
		int isFirst = MyApplication.getInitPref().firstapp;
		// A value of 1 marks the first launch after install; startHelpPager clears it through
		// editFirstAPP.
		return (isFirst == 1);// 为1的时候是首次安装运行的时候
	}

	private void startHelpPager() {
		// The first-launch mark is cleared before the guide opens, so the next launch goes
		// straight to the login screen.
		MyApplication.getInitPref().editFirstAPP();
		Intent intent = new Intent(this, NewGuideActivity.class);
		intent.putExtra("enter", "guider");
		startActivity(intent);
		finish();
	}

	private void netLogin(String username, String password) {
		// An empty stored password means token login: the saved login_token is sent with an empty
		// password. Otherwise the password is sent with an empty token. A null password takes the
		// password branch.
		if ("".equals(password)) {
			String loginToken = MyApplication.getPref().login_token; // 获取本地保存的登录密钥
			String info = PackagePostData.appUserSignin(username, password, "", MyApplication.getPref().third_platform, MyApplication.getPref().open_id, MyApplication.getPref().access_token,
					loginToken); // 此处密码为空和登陆过期标记
			netPost("signin", info, SigninBean.class);
		} else {
			String info = PackagePostData.appUserSignin(username, password, "", MyApplication.getPref().third_platform, MyApplication.getPref().open_id, MyApplication.getPref().access_token, "");
			netPost("signin", info, SigninBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("init".equals(msg.threadName)) {

			// Every successful "init" resets the update-download bookkeeping (download flag,
			// paths, exit count, force flag) before the config is parsed.
			SharedPreferences pushMessage = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
			SharedPreferences.Editor messageEditor = pushMessage.edit();
			messageEditor.putString("is_download", "0");// 是否已下载
			messageEditor.putString("path", "");// 文件存储路径
			messageEditor.putInt("download_time", 0);// 下载过程中用户选择积极退出次数
			messageEditor.putString("is_show_up", "");
			messageEditor.putString("is_show_up_path", "");
			messageEditor.putString("file_path", "");
			messageEditor.putInt("isForce", 0);
			messageEditor.putBoolean("update_new_apk", false);
			messageEditor.putBoolean("is_downloading", false);

			messageEditor.commit();

			parseInit(msg.rjson);
		} else if ("signin".equals(msg.threadName)) {
			SigninBean signinBean = (SigninBean) msg.responsebean;
			// Saves the new login token with the stored third-party fields, then routes.
			// gotoHomeOrlogin reads the username from preferences again.
			handlerLoginInfo(signinBean, username, password, signinBean.detail.loginToken, MyApplication.getPref().third_platform, MyApplication.getPref().open_id, MyApplication.getPref().access_token);
			gotoHomeOrlogin();
		} else if ("syncPushId".equals(msg.threadName)) {

		} else if ("checkLoadingConfigNeedUpdate".equals(msg.threadName)) {
			CheckLoadingConfigNeedUpdateBean fb = (CheckLoadingConfigNeedUpdateBean) msg.responsebean;
			// 不管是否需要更新, 都再检测一下当前显示的首页图片
			WindowManager wm = this.getWindowManager();
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			String data = PackagePostData.getLoadingConfigListForApp("android", String.valueOf(height) + "*" + String.valueOf(width));
			netPost("getLoadingConfigListForApp", data, LoadingConfigListForAppBean.class);
		} else if ("getLoadingConfigListForApp".equals(msg.threadName)) {
			LoadingConfigListForAppBean fb = (LoadingConfigListForAppBean) msg.responsebean;
			Gson gson = null;
			GsonBuilder gsonb = new GsonBuilder();
			gson = gsonb.create();
			// The image list is stored as JSON text under "loadingApp", together with its
			// pushTime, which becomes the timestamp for the next checkLoadingConfigNeedUpdate.
			String data = gson.toJson(fb.detail.dataList);
			SharedPreferences sharef = InitPrefenrence.getSharedPreferences(SplashActivity.this);

			SharedPreferences.Editor editor = sharef.edit();
			editor.putString("pushTime", fb.detail.pushTime);
			editor.putString("loadingApp", data);
			editor.commit();

			// Each image is fetched on its own background thread, so the downloads do not block
			// routing or each other.
			for (LoadingConfigListForAppBean.LoaddingInfo elt : fb.detail.dataList) { // 下载图片
				download(elt.picUrl);
			}

		}

	}

	/**
	 * Copies one image to the 4S folder on external storage, under the name from Utils.getPicName.
	 * The bytes come from ImageLoader's disc cache when a cached file exists, otherwise from the
	 * network. Errors are only logged, and a null stream skips the write.
	 */
	private void download(final String imageUrl) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                String jpgName = "";
                //判断时候存在sd卡
                boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                // A target path is built only when external storage is mounted.
                if(hasSDCard){
                    jpgName = Environment.getExternalStorageDirectory()+File.separator+"4S"+File.separator+Utils.getPicName(imageUrl);
                }
                File file = new File(jpgName);//创建文件
                // 取到文件
                InputStream inputStream = null;
                File cacheImageFile = ImageLoader.getInstance().getDiscCache().get(imageUrl);
                if (cacheImageFile != null && cacheImageFile.exists()) { // ImageLoader缓存文件是否存在
                    try {
                        inputStream = new FileInputStream(cacheImageFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else { // 如果在缓存文件中没有，则从网络中获取
                    try {
                        ImageDownloader imageDownloader = new BaseImageDownloader(SplashActivity.this);
                        inputStream = imageDownloader.getStream(imageUrl, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // 判断文件是否取到
                if (inputStream != null) {
                    OutputStream output = null;
                    try {
                        // Parent folders are created before the output stream opens, because
                        // FileOutputStream fails when the folder is missing.
                        file.getAbsoluteFile().getParentFile().mkdirs();
                        output = new FileOutputStream(file);
                        try {
                            IoUtils.copyStream(inputStream, output, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }.start();

		
	}

	/**
	 * Stores the init reply in the init preferences, then reloads mPref, asks for the map icon and
	 * starts autoLogin. A JSONException from any required key (sysConfig, sysCodeDictList,
	 * VecIconPath, InsuranceLogoPath, emailMsg, smsMsg, moreExamDetail) jumps to the catch before
	 * commit, so nothing is saved and no routing happens.
	 */
	private void parseInit(ResultJson jr) {

		try {

			JSONObject jobj = jr.detail.getJSONObject("sysConfig");

			SharedPreferences sharef = InitPrefenrence.getSharedPreferences(SplashActivity.this);
			SharedPreferences.Editor editor = sharef.edit();

			JSONArray jsonArrayDictListn = jr.detail.getJSONArray("sysCodeDictList");
			// Only four dictionary categories are kept, each saved as its raw dataList JSON; any
			// other catatoryId is skipped.
			for (int i = 0; i < jsonArrayDictListn.length(); i++) {
				JSONObject temp = (JSONObject) jsonArrayDictListn.get(i);
				String id = temp.getString("catatoryId");
				if (id.equals("goods.refund.reason")) {
					editor.putString("refund_reason", temp.getJSONArray("dataList").toString());
				} else if (id.equals("goods.prebook.type")) {
					editor.putString("goods_prebook_type", temp.getJSONArray("dataList").toString());
				} else if (id.equals("goods.order.status")) {
					editor.putString("goods_order_status", temp.getJSONArray("dataList").toString());
				} else if (id.equals("app.violation.order.status")) {
					editor.putString("violation_order_status", temp.getJSONArray("dataList").toString());
				}

			}
			String domainVehicle = "";
			String domain = "";
			// The two domains have their own catch blocks and stay "" when missing, so the icon
			// URLs below fall back to bare paths.
			try {
				domainVehicle = jobj.getString("VecIconDomain");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				domain = jobj.getString("Domain");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(jr.detail.has("isSupportGuiZhouService")){
				editor.putString("isSupportGuiZhouService", jr.detail.getString("isSupportGuiZhouService"));
			}

			String picurl = domainVehicle + jobj.getString("VecIconPath");
			editor.putString("vehicle_picUrl", picurl);//车的图标

			editor.putString("domain_Url", domain);

			editor.putString("insuranceLogoPath", domainVehicle + jobj.getString("InsuranceLogoPath"));// 保险公司logo
			editor.putString("emailMsg", jr.detail.getString("emailMsg"));// 当前系统所有人员电子邮件信息
			editor.putString("smsMsg", jr.detail.getString("smsMsg"));// 当前系统所有人员短信信息

			editor.putString("moreExamDetail", jobj.getString("moreExamDetail"));
			// optString stores "" for any missing key, so these entries never abort parsing.
			editor.putString("pinganNavi", jobj.optString("pinganNavi"));
			editor.putString("examTime", jobj.optString("examTime"));
			editor.putString("picShowInterval", jobj.optString("picShowInterval"));
			editor.putString("PKPicUrl", jobj.optString("PKPicUrl"));
			editor.putString("PKHtmlUrl", jobj.optString("PKHtmlUrl"));
			editor.putString("vehiclePriceAssessHtmlUrl", jobj.optString("vehiclePriceAssessHtmlUrl"));
			editor.putString("serviceItemHtml", jobj.optString("serviceItemHtml"));
			editor.putString("monthReportUrl", jobj.optString("monthReportUrl"));

			editor.commit();

			// Reloads the in-memory preferences so later readers see the values just committed.
			mPref.loadPres();

			// 获取地图标注图标
			getMapIcon();

			autoLogin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getLastVersion() {
		String dataListJson = PackagePostData.checkUpdate();
		netPost(NetNameID.checkUpdate, dataListJson, CheckUpdateBean.class);

	}

	@Override
	public void uiError(final OFNetMessage msg) {
		if ("init".equals(msg.threadName)) {
			jr = msg.rjson;
			if (jr.result == 511) {
				getLastVersion();
			} else {
				showErrorDialog(jr.resultNote);
			}

		} else if ("signin".equals(msg.threadName)) {
			super.uiError(msg);
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivity(intent);
		} else if (NetNameID.checkUpdate.equals(msg.threadName)) {
			// The update-check reply is handled here, and only a result of 511 continues; a null
			// bean or any other result ends silently.
			CheckUpdateBean checkUpdateBean = (CheckUpdateBean) msg.responsebean;
			if (checkUpdateBean != null) {

				if (checkUpdateBean.result == 511) {

				} else {
					return;
				}
			} else {
				return;
			}

			try {
				CheckUpdateBean.DetailEntity.UpdateEntity updateEntity = checkUpdateBean.detail.update;
				final int isForce = updateEntity.isForce;

				final String filePath = updateEntity.filePath;

				final String latestVersion = updateEntity.latestVersion;

				SharedPreferences preferences = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// The update details are saved for later use in the download_new_apk preferences.
				editor.putString("file_path", filePath);
				editor.putBoolean("update_new_apk", true);
				editor.putInt("isForce", isForce);
				editor.commit();

				final SharedPreferences pushMessage = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
				String isDown = pushMessage.getString("is_download", "0");
				final String path = pushMessage.getString("path", "");
				File filedir = new File(path);
				// Reuses an earlier download only when it is flagged as done, the file exists, it
				// can be installed, and its versionName matches latestVersion. Any other case
				// clears the flag and goes to doUpdate.
				if (isDown.equals("1") && filedir.exists() && Utils.isApkCanInstall(MyApplication.getInstance(), path)) {
					PackageManager pm = getPackageManager();// 包管理
					PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);// 得到apk包的信息
					if (!(TextUtils.isEmpty(latestVersion) || TextUtils.isEmpty(info.versionName)) && info.versionName.equals(latestVersion)) {

						final OFAlertDialog dialog = new OFAlertDialog(SplashActivity.this);
						dialog.setTitles(getString(R.string.update_tip));
						dialog.setMessage(getString(R.string.update_new_version));
						dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Accepting records the ready APK path under is_show_up so it can
								// be installed later; the dismiss listener then continues startup.
								SharedPreferences.Editor editor = pushMessage.edit();
								editor.putString("is_show_up", "1");
								editor.putString("is_show_up_path", path);
								editor.commit();
								dialog.dismiss();
							}
						});
						dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// Every way of closing this dialog resumes startup with the saved
								// init result.
								parseInit(SplashActivity.this.jr);
							}
						});
						dialog.show();
					} else {
						SharedPreferences.Editor downloadEditor = pushMessage.edit();
						downloadEditor.putString("is_download", "0");
						downloadEditor.commit();
						doUpdate(isForce, filePath);
					}
				} else {
					doUpdate(isForce, filePath);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * On Wi-Fi with fewer than 3 user exits during download, the APK downloads in the background
	 * service (unless download_service marks one as running) and startup continues. From the third
	 * exit on, the optional dialog is shown instead. Off Wi-Fi, isForce 0 gives the optional
	 * dialog and any other value the forced one.
	 */
	private void doUpdate(final int isForce, final String filePath) {
		SharedPreferences pushMessage = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
		int download_time = pushMessage.getInt("download_time", 0);
		if (AndroidUtils.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
			// For example, download_time 2 starts the service, while download_time 3 shows
			// showDownDialog.
			if (download_time < 3) {
				// 同一url 下载   在下载中则不再点击进入下载
				SharedPreferences mPreference = getSharedPreferences("download_service", Context.MODE_PRIVATE);
				int is_down = mPreference.getInt("is_down", 0);
				if (is_down != 1) {
					Intent i = new Intent(SplashActivity.this, UpdateAPKService.class);
					i.putExtra("file_path", filePath);
					startService(i);
				}
				parseInit(SplashActivity.this.jr);

			} else {
				showDownDialog(jr);
			}
		} else {// 如果是其他的则需要是否强制进行提示dialog
			if (isForce == 0) {
				showDownDialog(jr);
			} else {
				showForceDialog(jr);
			}
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		// A transport failure has no server result to act on, so it goes straight to the exit
		// dialog.
		showErrorDialog(msg.errors);
	}

	/**
	 * Optional-update dialog. Accepting starts the download with a notification, and dismissing it
	 * either way runs parseInit(r), so startup continues in both cases.
	 */
	private void showDownDialog(final ResultJson r) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_new_version));
		dialog.setPositiveButton(R.string.right_update, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			
				dialog.dismiss();
				showDownlaodNofi(r);
			}
		});
		dialog.setNegativeButton(R.string.next_steup_say, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				parseInit(r);
			}
		});
		dialog.show();
	}

	/**
	 * 在通知栏中显示下载进度条
	 */
	private void showDownlaodNofi(final ResultJson r) {
		try {
			// filePath is read from the "update" object of the given result; a missing key ends in
			// the catch and no download starts.
			final String filePath = r.detail.getJSONObject("update").getString("filePath");
			Log.e(TAG, "update filepath=" + filePath);
			OFDownloadTask task = new OFDownloadTask(this);
			// The APK is saved as "updata.apk"; on success AndroidUtils.update receives the saved
			// path.
			task.execute(filePath, "updata.apk");
			task.setDownloadListener(new OFDownloadListener() {
				@Override
				public void onDownSucess(String path) {
					AndroidUtils.update(getApplicationContext(), path);
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 强制升级dialog
	 * 
	 * @param r
	 */
	public void showForceDialog(final ResultJson r) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setMessage(getString(R.string.update_force_version));
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.getOkButton().setEnabled(false);
				showDownlaodNofi(r);
			}

		});
		dialog.show();
	}

	public void showErrorDialog(String msg) {
		// A dialog shown on a finishing activity would have no valid window token, so this returns
		// instead.
		if (this.isFinishing()) {// 防止BadTokenException异常
			return;
		}
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.remind));
		dialog.setMessage(msg);
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming always exits the whole app, since startup cannot go on after this
				// error.
				ActivityStack.getActivityManager().AppExit();
			}
		});
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// Back exits the whole app rather than returning to any earlier screen.
		ActivityStack.getActivityManager().AppExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SETTINGS_SCREEN) {
			rcLocationAndPhone();
		} else if (requestCode == 10) {// 登录返回后再判断
			gotoHomeOrlogin();
		}
	}
	
	/**
	 * Asynchronous fetch: on success the static mapIcon is replaced, and failures are ignored, so
	 * getIcon returns null until a fetch succeeds.
	 */
	public void getMapIcon(){
		
		RoadLensManager.getInstance(getApplicationContext()).getMapIcon(new RoadlensCmdCallBack() {
			
			@Override
			public void sendSuccess(Object obj) {
				mapIcon  = (MapIcon) obj;
			}
			
			@Override
			public void sendFailture(String errMsg) {
				
			}
		},SplashActivity.this);
	}
	public static MapIcon getIcon(){
		return mapIcon;
	}

	/*
	 * 定位监听
	 */
	LocManager.LocationListener mLocationListener = new LocManager.LocationListener() {
		@Override
		public void onLocation(AMapLocation aMapLocation) {
			if (isLocation) {
				isLocation = false;
				currentCity = aMapLocation.getCity();
				netInit();
			}
		}

		@Override
		public void onFail() {
			if (isLocation) {
				isLocation = false;
				netInit();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistered here because LocManager is a singleton that would otherwise keep holding
		// this listener after the activity is destroyed.
		if (mLocationListener != null) {
			LocManager.getInstance().removeLocationListener(mLocationListener);
		}
		super.onDestroy();
	}
}
