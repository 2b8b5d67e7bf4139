/*
 * Shows one news item in a web view: gotoNewsH5Aty puts the item in the intent, and onCreate reads
 * it back and loads its URL with the app's language added as a query parameter. The share strip is
 * made visible, and both the action-bar button and the share button call share().
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.NewsListBean;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.LanguageUtils;

public class NewsH5Activity extends BaseWebActivity{
	private final static String  KEY="NewsH5Activity";
	View vShareLayout;
	Button vShare;
	NewsListBean.DetailBean newsInfo;
	WebView vWebView;	
	ProgressBar vProgressbar;
	
	/**
	 * The item travels as a Serializable extra, which onCreate reads back with
	 * getSerializableExtra under the same KEY.
	 */
	public static void gotoNewsH5Aty(Context ctx,NewsListBean.DetailBean infoId){
		Intent intent = new Intent(ctx,NewsH5Activity.class);
		intent.putExtra(KEY, infoId);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_h5);
		setTitles(R.string.brandsnewsdetail_title);
		newsInfo=(NewsListBean.DetailBean)getIntent().getSerializableExtra(KEY);
		initView();
		 initWebView(com.tordalia.oxygen.R.id.weblayout);
		mActionBar.setRightImageBtn(R.drawable.icon_more, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});
		vShareLayout.setVisibility(View.VISIBLE);
		// Without an item, no page is loaded. E.g. an infoUrl of "a/b" becomes "a/b?lang="
		// followed by the language code.
		if(newsInfo!=null){
			vWebView.loadUrl(newsInfo.infoUrl+"?lang="+LanguageUtils.getLanguageForH5());
		}
	}
	
	private void share() {
	}

	/**
	 * Finds the views and wires the share button; it runs before the web view setup and the URL
	 * load that use vWebView.
	 */
	private void initView() {
		vProgressbar=(ProgressBar)findViewById(com.tordalia.oxygen.R.id.progressBar);
		vShareLayout=findViewById(R.id.share_rl);
		vShare=(Button)findViewById(R.id.share_img);
		vWebView=(WebView)findViewById(com.tordalia.oxygen.R.id.webView);
		vShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});
		
	}

}
