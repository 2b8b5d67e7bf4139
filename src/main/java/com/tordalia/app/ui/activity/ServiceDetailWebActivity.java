package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ServiceListBean;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.AndroidUtils;

/**
 * Web page of a service entry. Opened with "url" (and maybe "title"), or from the service list
 * with "category" and the Business put in the transfer store under "Business", whose
 * business_url and name are used then.
 */
public class ServiceDetailWebActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		if (AndroidUtils.isStringEmpty(url)) {
			Object item = MyApplication.getFromTransfer("Business");
			if (item instanceof ServiceListBean.Business) {
				ServiceListBean.Business business = (ServiceListBean.Business) item;
				url = business.business_url;
				if (AndroidUtils.isStringEmpty(title)) {
					title = business.name;
				}
			}
		}
		if (AndroidUtils.isStringEmpty(title)) {
			title = getString(R.string.detail_title);
		}
		setTitles(title);
		WebView webview = initWebView(com.tordalia.oxygen.R.id.weblayout);
		if (!AndroidUtils.isStringEmpty(url)) {
			webview.loadUrl(url);
		}
	}

}
