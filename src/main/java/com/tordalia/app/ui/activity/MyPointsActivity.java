/*
 * Shows the user's current points balance and the latest points records. Each time the screen
 * resumes it posts two requests, named "getUserPoints" and "webPointsRecord". uiSuccess tells the
 * replies apart by that thread name, sets the balance text, and either fills the list or shows an
 * empty-state label. Buttons open the task screen and the full record history.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MyPointAdapter;
import com.tordalia.app.bean.GetUserPointsBean;
import com.tordalia.app.bean.WebPointsRecordBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;

/**
 * 我的积分
 */
@SuppressWarnings("deprecation")
public class MyPointsActivity extends BaseActivtiy {
	
	private ListView list_view;
	private MyPointAdapter adapter;
	private TextView now_point_tv,more_point_tv,have_no_record;
	private Button make_point_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_my_points);
		setTitles(R.string.my_points_txt);
		
		initView();
		setListenter();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Running these in onResume refreshes both the balance and the records after returning
		// from the task or record screens.
		getUserPoints();
		// Fetches page 0 with five records as a short preview; the full history is in
		// PointsRecordActivity.
		getWebPointsRecord(0, 5);
	}

	private void initView() {
		now_point_tv = (TextView) findViewById(R.id.now_point_tv);
		make_point_btn = (Button) findViewById(R.id.make_point_btn);
		more_point_tv = (TextView) findViewById(R.id.more_point_tv);
		have_no_record = (TextView) findViewById(R.id.have_no_record);
		
		list_view = (ListView) findViewById(R.id.list_view);
		adapter = new MyPointAdapter(this);
		list_view.setAdapter(adapter);
	}

	
	
	public void getWebPointsRecord(int pageNo, int onePageNum) {
		String params = PackagePostData.webPointsRecord(MyApplication.getPref().userId,pageNo,onePageNum);
		// The HUD key matches the request name passed to netPost.
		showProgressHUD("", "webPointsRecord");
		netPost("webPointsRecord", params, WebPointsRecordBean.class);
	}
	
	public void getUserPoints() {
		String params = PackagePostData.getUserPoints(MyApplication.getPref().userId);
		showProgressHUD("", "getUserPoints");
		netPost("getUserPoints", params, GetUserPointsBean.class);
	}

	private void setListenter() {
		
		make_point_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPointsActivity.this,MyTaskActivity.class);
				// Started for a result with request code 200; the refresh on return comes from
				// onResume.
				intent.putExtra("tag", 0);
				startActivityForResult(intent, 200);
			}
		});
		
		more_point_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPointsActivity.this,PointsRecordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// The thread name given to netPost is how replies are matched to the request that produced
		// them.
		if ("webPointsRecord".equals(msg.threadName)) {
			WebPointsRecordBean bean = (WebPointsRecordBean) msg.responsebean;
			if (bean != null) {
				// An empty or absent list shows the no-record label and leaves the adapter
				// untouched.
				if (bean.detail.list==null||bean.detail.list.size() == 0) {
					//没有数据
					have_no_record.setVisibility(View.VISIBLE);
				} else {
					have_no_record.setVisibility(View.GONE);
					adapter.setData(bean.detail.list);
				}
			}
		} else if ("getUserPoints".equals(msg.threadName)) {
			GetUserPointsBean bean = (GetUserPointsBean) msg.responsebean;
			if (bean != null && bean.detail != null && bean.detail.points != null) {
				String number = getString(R.string.how_point, bean.detail.points);
				SpannableString smp = new SpannableString(number);
				// The true flag makes the size 40 dip; the span covers the first points.length()
				// characters, e.g. points "120" enlarges characters 0 to 2, which are the number
				// only if the how_point format starts with it.
				smp.setSpan(new AbsoluteSizeSpan(40, true), 0, bean.detail.points.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				now_point_tv.setText(smp);
			}
		}
	}
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}
}
