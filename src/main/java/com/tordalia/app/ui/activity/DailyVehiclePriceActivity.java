/*
 * Shows the default car's daily price page in a web view and, in parallel, posts "dailyPrice",
 * storing its CompleteTaskBean reply. Each time a page finishes loading, the stored reply is
 * checked for a points task. The first time one is present, a task window is shown and an
 * UpTaskpointsEvent is posted. If the reply arrives after the page has finished, no window appears
 * until a later page load.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.util.Logs;

import de.greenrobot.event.EventBus;

public class DailyVehiclePriceActivity extends BaseWebActivity {
	WebView webview;
	private CompleteTaskBean bean;
	private CarInfo curCarInfo;
	private PopupWindow moreTaskpopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daily_price);
		setTitles(R.string.daily_vehicle_price);
		// Requires a default car, because the page URL below reads its objId.
		curCarInfo = MyApplication.getDefaultCar();
		webview = initWebView(com.tordalia.oxygen.R.id.weblayout);
		getDailyPrice();
		
		
		// The URL is the configured base plus "vehicleprice?id=", the car id and "&lang=" with the
		// H5 language code; nothing loads when the base is null or empty.
		if(!"".equals(MyApplication.getInitPref().vehiclePriceAssessHtmlUrl)&&MyApplication.getInitPref().vehiclePriceAssessHtmlUrl!=null){
			webview.loadUrl(MyApplication.getInitPref().vehiclePriceAssessHtmlUrl+"vehicleprice?id="+curCarInfo.objId+"&lang="+LanguageUtils.getLanguageForH5());
			Logs.i(TAG, MyApplication.getInitPref().vehiclePriceAssessHtmlUrl+"vehicleprice?id="+curCarInfo.objId);
		}
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// the points response may not have arrived yet
				if (bean != null && bean.pointsTask != null && moreTaskpopupWindow == null) {
					MoreTaskWindow moreTaskWindow = new MoreTaskWindow(DailyVehiclePriceActivity.this);// 提示框
					moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points + "", bean.pointsTask.key);
					moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {

						@Override
						public void onPopWindowSureClick() {
							DailyVehiclePriceActivity.this.finish();
						}

						// Cancel leaves the screen open, while the sure button finishes it.
						@Override
						public void onPopWindowCancelClick() {
							
						}
					});
					moreTaskpopupWindow = moreTaskWindow.getWindow();
					if (moreTaskpopupWindow != null) {
						if (moreTaskpopupWindow.isShowing()) {
							moreTaskpopupWindow.dismiss();
						} else {
							moreTaskpopupWindow.showAtLocation(webview, Gravity.CENTER, 0, 0);
							EventBus.getDefault().post(new UpTaskpointsEvent());
						}
					}
				}
			}
		});
	}

	public void getDailyPrice() {
		String param = PackagePostData.dailyPrice(MyApplication.getPref().userId);
		// No progress HUD is shown, and the reply is only stored for onPageFinished to read.
		netPost("dailyPrice", param, CompleteTaskBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("dailyPrice".equals(msg.threadName)) {
			bean = (CompleteTaskBean) msg.responsebean;
		}
	}

}
