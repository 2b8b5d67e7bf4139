/*
 * Complaint and suggestion form with two modes chosen by the "Complaint" intent extra. "1" sends
 * app feedback and hides the sale/after-sales choice. "0" sends dealer feedback, whose categories
 * switch between sale and after-sales through feedTypeGroup. RadioFrame reports the picked option
 * through backTag, which turns it into feedId. On submit the text must be non-empty and at most
 * 120 characters after trimming, and then "carFeed" or "foursFeed" is posted. A successful
 * "carFeed" reply may open a points-task window before the screen closes.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.ui.widget.RadioFrame;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

public class ComplaintActivity extends BaseActivtiy implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, RadioFrame.selectedTagListener {
	
	/**
	 * Key of the mode extra; a value other than "0" or "1" keeps the after-sales categories and
	 * the dealer submit path.
	 */
	public static String COMPLAINT = "Complaint";
	private static String FOURS_SERVE = "fours_serve";
	private static String CAR_APP = "fours_app";
	
	private RadioGroup feedObjectGroup; //四s店or车联网app
	private RadioGroup feedTypeGroup; // 售前服务or售后服务
	private RadioFrame radioFrame;
	private EditText contentEdit;
	private Button submitBtn;
	private TextView title;
	private View ll_view;

	private TextView CarAppText;
	private String[] fourS_after;
	private String[] fourS_sale;
	private String[] car_myApp;
	private String flag;
	String param;
	private boolean isSale;
	/**
	 * For example, a selected value of 2 gives 103 under after-sales and 3 under sale or app
	 * feedback.
	 */
	private int feedId;//传给后台给id，四S店售后服务从101开始，售前从1开始
	
	
	private String TAG_AFTER = "fourS_after";
	private String TAG_SALE = "fourS_sale";
	private String TAG_MYAPP = "car_myApp";

	private boolean isCarApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		Intent intent = getIntent();
		flag = intent.getStringExtra(COMPLAINT);
		
		// Both branches set the same title.
		if("0".equals(flag)){
			setTitles(getString(R.string.complaintSuggest));
		}else{
			setTitles(getString(R.string.complaintSuggest));
		}
		
		ll_view = findViewById(R.id.ll_view);
		fourS_after = getResources().getStringArray(R.array.fourS_after);
		fourS_sale = getResources().getStringArray(R.array.fourS_sale);
		car_myApp = getResources().getStringArray(R.array.car_myApp);
		
		findViewById();
	}

	private void findViewById(){
		title = (TextView) findViewById(com.tordalia.vhr.R.id.title);
		title.setText(MyApplication.getDefaultCar()==null?"":MyApplication.getDefaultCar().authName);
		
		feedObjectGroup = (RadioGroup) findViewById(R.id.feedObjectGroup);
		feedObjectGroup.setOnCheckedChangeListener(this);
		
		feedTypeGroup = (RadioGroup) findViewById(R.id.feedTypeGroup);
		feedTypeGroup.setOnCheckedChangeListener(this);
		
		CarAppText = (TextView) findViewById(R.id.CarAppText);
		
		radioFrame = (RadioFrame) findViewById(R.id.radioFrame);
		radioFrame.setBackListener(this);
		// Default categories, loaded before the mode is known; app mode replaces them just below.
		radioFrame.setRadioData(fourS_after, 3,TAG_AFTER);

		contentEdit = (EditText) findViewById(R.id.contentEdit);
		
		submitBtn = (Button) findViewById(R.id.commitButton);
		submitBtn.setOnClickListener(this);
		
		if("1".equals(flag)){
			isCarApp = true;
			feedTypeGroup.setVisibility(View.GONE);
			CarAppText.setVisibility(View.VISIBLE);
			radioFrame.setRadioData(car_myApp, 2, TAG_MYAPP);
			title.setText(getString(R.string.companyTitle_two));
			ll_view.setVisibility(View.GONE);
		}else if("0".equals(flag)){
			isCarApp = false;
			feedTypeGroup.setVisibility(View.VISIBLE);
			CarAppText.setVisibility(View.GONE);
			// isSale still holds its default false on creation, so this path loads the after-sales
			// categories, and the assignments restate the current value.
			if(isSale){
				isSale = true;
				radioFrame.setRadioData(fourS_sale, 3, TAG_SALE);
			}else{
				isSale = false;
				radioFrame.setRadioData(fourS_after, 3,TAG_AFTER);
			}
			ll_view.setVisibility(View.VISIBLE);
		}
	}
	
	private void showDialog(){
		OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.notice));
		dialog.setMessage(getString(R.string.noticeMessage));
		dialog.setNegativeButton(null);
		dialog.show();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the type group swaps the category list; changes in feedObjectGroup are ignored
		// here.
		if(group == feedTypeGroup){
			if(checkedId== R.id.saleRadio){
				radioFrame.setRadioData(fourS_sale, 3,TAG_SALE);
				isSale = true;
			}else{
				radioFrame.setRadioData(fourS_after, 3,TAG_AFTER);
				isSale = false;
			}
		}
	}
	
	@Override
	public void backTag(int selected, String tag) {
		// A tag matching none of the three leaves feedId at its previous value, which is 0 before
		// any selection.
		if(tag.equals(TAG_AFTER)){
			feedId = 101+selected;
		}else if(tag.equals(TAG_SALE)){
			feedId = 1+selected;
		}else if(tag.equals(TAG_MYAPP)){
			feedId = 1+selected;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == submitBtn.getId()){
			// Both checks use the trimmed text, but the untrimmed text is what gets sent.
			if(contentEdit.getText().toString().trim().equals("")){
				showToast(getString(R.string.notNullSuggest));
			}else if(contentEdit.getText().toString().trim().length()>120){
				showToast(getString(R.string.lessThan120));
			}else {
				if (isCarApp) {
					requestApp();
				} else {
					// The dealer request reads the default car's ids, so it is blocked without
					// one; the app request needs only the user id.
					if (MyApplication.getDefaultCar() == null) {
						showToast(getString(R.string.notInfoSubmit));
					} else {
						request4S();
					}
				}
			}
		}
	}
	
	public void request4S(){
		// A non-empty authId is sent as is; otherwise a fixed literal id is sent in its place.
		if(MyApplication.getDefaultCar().authId!=null&&!MyApplication.getDefaultCar().authId.equals("")){
			param = PackagePostData.vehicleComplain(MyApplication.getDefaultCar().objId, TimeUtil.getNowTime("yyyy-MM-dd HH:mm"), feedId+"", MyApplication.getDefaultCar().authId,contentEdit.getText().toString());
		}else{
			param = PackagePostData.vehicleComplain(MyApplication.getDefaultCar().objId, TimeUtil.getNowTime("yyyy-MM-dd HH:mm"), feedId+"", "dinacarrierD001",contentEdit.getText().toString());
		}
		showProgressHUD("", "foursFeed");
		// No response bean class is given, since the "foursFeed" success path only shows a toast
		// and never closes the screen.
		netPost("foursFeed", param, null);
	}
	
	public void requestApp(){
		showProgressHUD("", "carFeed");
		param = PackagePostData.gidAppSuggest(MyApplication.getPref().userId, TimeUtil.getNowTime("yyyy-MM-dd HH:mm"), feedId+"", contentEdit.getText().toString());
		// Parsed as CompleteTaskBean so that uiSuccess can read pointsTask from the reply.
		netPost("carFeed", param, CompleteTaskBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if("foursFeed".equals(threadName)){
			Toast.makeText(ComplaintActivity.this, R.string.uisuccess_foursfeed, Toast.LENGTH_SHORT).show();
		}else if("carFeed".equals(threadName)){
			Toast.makeText(ComplaintActivity.this, R.string.uisuccess_foursfeed, Toast.LENGTH_SHORT).show();
			CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
			// With a points task, the window is shown and its two buttons both finish this screen.
			// UpTaskpointsEvent is posted only when the window was not already showing. Without a
			// task, it finishes at once.
			if (bean.pointsTask != null) {
				MoreTaskWindow moreTaskWindow = new MoreTaskWindow(this);
				moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points+"", bean.pointsTask.key);
				moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {
					
					@Override
					public void onPopWindowSureClick() {
						ComplaintActivity.this.finish();
					}
					
					@Override
					public void onPopWindowCancelClick() {
						ComplaintActivity.this.finish();
					}
				});
				PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
				if (moreTaskpopupWindow != null) {
					if (moreTaskpopupWindow.isShowing()) {
						moreTaskpopupWindow.dismiss();
					} else {
						moreTaskpopupWindow.showAtLocation(submitBtn, Gravity.CENTER, 0, 0);
						EventBus.getDefault().post(new UpTaskpointsEvent());
					}
				}
			} else {
				finish();
			}
		}
	}

}
