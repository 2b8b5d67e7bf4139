/*
 * Loads one info item by the "infoId" intent extra and shows its title, author, publish date and
 * web page. onCreate titles the screen with "infoTitle", and initView hides both the content and
 * failure panels before initData posts the "cmsInfoDetail" request. Replies tagged with that name
 * land in uiSuccess, which shows the content, or in uiError or uiFailure. Both of those show the
 * failure panel and wire a retry button that calls initData again.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CmsInfoDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CmsInfoDetailActivity extends BaseWebActivity{
	
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = ImageLoaderFactory.getImageOptions(R.drawable.default_pic,
			R.drawable.default_pic);
	
	private TextView titleTv;
	private TextView authorTv;
	private TextView dateTv;
	 String preorderStatus;
	String infoTitle;
	private String mutualID;
	private String msgId;
	private String title;
	private String newsId;
	private WebView webview;
	 Bundle data;
	 private String[] urls;
	 LinearLayout mainContentLinearLayout;
	LinearLayout loadingFailLinearLayout;
	/**
	 * Starts empty, but onCreate overwrites it with getStringExtra, which yields null when the
	 * extra is missing.
	 */
	private String infoId = "";
	private int img = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_cmsinfo_list);
		if(getIntent()!=null){
			infoId = getIntent().getStringExtra("infoId");
			infoTitle = getIntent().getStringExtra("infoTitle");
		}
		setTitles(infoTitle);
		
		initView();
		initData();
		setListener();
		
	}
	
	/**
	 * The default car id falls back to empty when no default car exists. The HUD and the post
	 * share the "cmsInfoDetail" tag that all three callbacks compare against.
	 */
	private void cmsInfoDetail(String infoId) {// 新闻详情
		String defaultCid;
		if(MyApplication.getDefaultCar()!=null){
			defaultCid = MyApplication.getDefaultCar().objId;
		}else {
			defaultCid = "";
		}
		String param = PackagePostData.cmsInfoDetail(defaultCid, MyApplication.getPref().userId, infoId,MyApplication.getPref().operatorCorpId);
		showProgressHUD("", "cmsInfoDetail");
		netPost("cmsInfoDetail", param, CmsInfoDetailBean.class);
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.marketing_detail_title);
		authorTv = (TextView) findViewById(R.id.marketing_detail_author);
		dateTv = (TextView) findViewById(R.id.marketing_detail_date);
		loadingFailLinearLayout = (LinearLayout) findViewById(R.id.loading_fail);
		mainContentLinearLayout = (LinearLayout) findViewById(R.id.main_content);
		 // Neither panel is visible until the request either succeeds or fails.
		 loadingFailLinearLayout.setVisibility(View.INVISIBLE);
		 mainContentLinearLayout.setVisibility(View.INVISIBLE);
		 
		 webview = initWebView(com.tordalia.oxygen.R.id.weblayout);

	}

	private void initData() {

		// Also the retry entry point used by the failure button's listener.
		cmsInfoDetail(infoId);// 新闻
		
		
	}

	private void setListener() {

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("cmsInfoDetail".equals(msg.threadName)) {
			CmsInfoDetailBean bean = (CmsInfoDetailBean) msg.responsebean;
			mainContentLinearLayout.setVisibility(View.VISIBLE);
			Calendar calendar = Calendar.getInstance();
			// Only sdf parses, expecting "yyyy-MM-dd HH:mm", and only sdf3 formats the shown date,
			// so the time of day is dropped from the display.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
			SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
			try {
				title = bean.detail.infoTitle;
				String releasetime = bean.detail.publishTime;
				preorderStatus = bean.detail.preorderStatus;

				String author = bean.detail.carrierDepteName;

				List<CmsInfoDetailBean.Info> contentcont = bean.detail.infoContent;
				titleTv.setText(title);
				 authorTv.setText(author);
				// Runs before the date parse, so a bad or missing publishTime leaves only the
				// date empty. The title and author are already set by then.
				webview.loadUrl(bean.detail.infoUrl);
				// A null publishTime leaves the date text as it was; a string not matching sdf's
				// pattern throws ParseException, caught below.
				if (releasetime != null) {
					calendar.setTime(sdf.parse(releasetime));
					dateTv.setText(sdf3.format(calendar.getTime()));
				}
				

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);

		if ("cmsInfoDetail".equals(msg.threadName)) {
			mainContentLinearLayout.setVisibility(View.INVISIBLE);// 将以上的设置为不可见
			loadingFailLinearLayout.setVisibility(View.VISIBLE);// 将以下错误的设置为可见
			// setOnClickListener replaces any earlier listener, so repeated failures leave one
			// retry action rather than several.
			Button reButton = (Button) findViewById(R.id.btn_loadcontacts);
			reButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the failure panel is hidden here; the main content stays invisible
					// until a later success makes it visible.
					loadingFailLinearLayout.setVisibility(View.INVISIBLE);
					initData();
				}
			});
		}

	}

	@Override
	public void uiFailure(OFNetMessage msg) {

		super.uiFailure(msg);
		// Same handling as uiError, so a failure and an error look identical to the user.
		if ("cmsInfoDetail".equals(msg.threadName)) {
			mainContentLinearLayout.setVisibility(View.INVISIBLE);// 将以上的设置为不可见
			loadingFailLinearLayout.setVisibility(View.VISIBLE);// 将以下错误的设置为可见
			Button reButton = (Button) findViewById(R.id.btn_loadcontacts);
			reButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadingFailLinearLayout.setVisibility(View.INVISIBLE);
					initData();
				}
			});
		}
	}

}
