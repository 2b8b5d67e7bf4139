/*
 * Base screen that finds the search-bar views and widens the action bar's right button. Its click
 * goes to showSearch, which does nothing here and which subclasses such as MarketingActivity
 * override.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;

public class MenuPathActivity extends BaseActivtiy {
	public Button search_rigth_btn;
	public RelativeLayout searchbarview;
	public TextView search_title;
	public RelativeLayout search_rigth_btnl;
	protected int rightActionbarWidth=0;
	 /**
	  * Call this only after a layout containing these ids has been set, because findViewById
	  * returns null otherwise.
	  */
	 protected  void initArcMenu(){
		search_title = (TextView)findViewById(R.id.search_title);
		// 初始化右侧按钮
		search_rigth_btn = (Button)findViewById(R.id.search_rigth_btn);
		search_rigth_btnl = (RelativeLayout) findViewById(R.id.search_rigth_btnl);
		rightActionbarWidth =getResources().getDimensionPixelSize( R.dimen.actionbar_leftbtn_width_onlinebookinglist);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mActionBar.getRightBtn().getLayoutParams();
		params.width = rightActionbarWidth;
		search_rigth_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearch();
			}
		});
	 }
	 public void showSearch(){
		 
	 }
		public void setHiddeSearchBar() {
			searchbarview.setVisibility(View.GONE);
		}

		/**
		 * The width is set, not a margin, and the cast requires the view's parent to be a
		 * LinearLayout. Otherwise it throws ClassCastException.
		 */
		protected static void adjustViewRightMargin(View view, int width) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.width = width;
			view.setLayoutParams(params);
		}
}
