/*
 * Shows a web page described by the launching intent. The title extra sets the screen title, a
 * non-empty rightFlag extra turns on the right menu, and the url extra is loaded into the web view
 * that initWebView sets up in the weblayout container.
 */
package com.tordalia.app.ui.activity.box;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.AndroidUtils;

public class InsureWebActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);

		Intent intent = getIntent();
		String rightFlag=intent.getStringExtra("rightFlag");

		if(!AndroidUtils.isStringEmpty(rightFlag)){
        	setRightMenu();
        }
		String title = intent.getStringExtra("title");
		setTitles(title);
		
		WebView webview = initWebView(com.tordalia.oxygen.R.id.weblayout);
		String url = intent.getStringExtra("url");
		webview.loadUrl(url);
	}

}
