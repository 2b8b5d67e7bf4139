/*
 * Hosts a vehicle PK web page and exposes this activity to its JavaScript as "cpsmoblie", so the
 * page can ask for a screenshot share. onCreate loads the page from the configured base URL plus
 * "pklist", with the default car's id and the H5 language. It also sends a vehiclePK request for
 * the user. When a points task comes back, a MoreTaskWindow is set up three seconds later, and
 * confirming it closes the activity. Back presses return to the PK list page rather than walking
 * the whole web history.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.util.Logs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VehiclePKActivity extends BaseWebActivity{

	WebView webview;
	String orginUrl ;
	private CompleteTaskBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_vehicle_pk);
		setTitles(R.string.vehicle_pk);
		webview = initWebView(com.tordalia.oxygen.R.id.weblayout);
		// Only methods marked @JavascriptInterface, here shareView, can be called from the page.
		webview.addJavascriptInterface(this, "cpsmoblie");
		getVehiclePK();
		// With a null or empty base URL no page is loaded and orginUrl stays null. The "".equals
		// check is false for null, so the null check after it still applies.
		if(!"".equals(MyApplication.getInitPref().PKHtmlUrl)&&MyApplication.getInitPref().PKHtmlUrl!=null){
			orginUrl = MyApplication.getInitPref().PKHtmlUrl+"pklist";
			// Calls getDefaultCar().objId directly, so this path expects a default car to be set.
			webview.loadUrl(orginUrl + "?vehicleId=" + MyApplication.getDefaultCar().objId+"&lang="+LanguageUtils.getLanguageForH5());
			Log.e("TAG", orginUrl + "?vehicleId=" + MyApplication.getDefaultCar().objId);
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webview.setOnKeyListener(null);
	}

	public void getVehiclePK() {
		String params = PackagePostData.vehiclePK(MyApplication.getPref().userId);
		netPost("vehiclePK", params, CompleteTaskBean.class);
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("vehiclePK".equals(msg.threadName)) {
			bean = (CompleteTaskBean) msg.responsebean;
			// new Handler() binds to the current thread's looper, and the task runs there after
			// 3000 ms.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
	            @Override
	            public void run() {
					// bean is read when the delayed task runs, not when it is posted, so a newer
					// reply stored before then is the one used.
					if( bean != null && bean.pointsTask != null ) {
						MoreTaskWindow moreTaskWindow = new MoreTaskWindow(VehiclePKActivity.this);
						moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points+"", bean.pointsTask.key);
						moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {
		
							@Override
							public void onPopWindowSureClick() {
								VehiclePKActivity.this.finish();
							}
		
							@Override
							public void onPopWindowCancelClick() {
		
							}
							
						});
						PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
						// A window already showing is dismissed; otherwise an UpTaskpointsEvent is
						// posted on the default EventBus.
						if (moreTaskpopupWindow != null) {
							if (moreTaskpopupWindow.isShowing()) {
								moreTaskpopupWindow.dismiss();
							} else {
								EventBus.getDefault().post(new UpTaskpointsEvent());
							}
						}
					}
	            }
	        };
	        handler.postDelayed(runnable,3000);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			String url = webview.copyBackForwardList().getCurrentItem().getUrl();
			Logs.d("test", "url == "+url);
			// Any URL containing orginUrl, such as the list page with its query string, counts as
			// the list page, and back then leaves the activity. Any other page reloads the list
			// with only the language parameter, not the vehicle id.
			if (url.contains(orginUrl)) {
				super.onBackPressed();
			} else {
				webview.loadUrl(orginUrl +"?lang="+LanguageUtils.getLanguageForH5());
			}
		} else {
			super.onBackPressed();
		}
	}
	
	/*由网页调用：截取webview并分享*/
	@JavascriptInterface
	public void shareView() {
		// JavaScript interface calls arrive on a WebView background thread, so the capture and
		// share are posted to the view's UI thread.
		webview.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = captureWebView(webview);
				// Locale.US keeps the timestamp digits ASCII in the cache file name.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
				String fname = AndroidUtils.getCacheDirectory(VehiclePKActivity.this) + sdf.format(new Date()) + ".png";
				if (bitmap != null) {
					try {
						// If writing the PNG throws, the method returns without sharing.
						FileOutputStream out = new FileOutputStream(fname);
						// 保存图片至本地
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				} else {
					System.out.println("bitmap is NULL!");
					return;
				}
				File file = new File(fname);
				shareImage(VehiclePKActivity.this, "", file);
			}
		});
	}
	/*通过截图返回bitmap*/
	private Bitmap captureWebView(WebView webView) {
		// capturePicture records the whole page content, not just the visible area. The bitmap
		// therefore matches the full page, and at ARGB_8888's 4 bytes per pixel a 1080 by 5000
		// page takes about 21.6 MB.
		Picture snapShot = webView.capturePicture();
		Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		snapShot.draw(canvas);
		return bmp;
	}
}
