/*
 * Shows maintenance information for one car: license plate, current mileage, days and distance
 * left until the next service, the service vendor, and two lists of package items. The car id
 * comes from the application's default car on creation and from the action bar car picker later.
 * Both paths go through getMaintain, which blanks the views and posts one request. The reply
 * arrives in uiSuccess, which fills the text views and builds one row per package item with
 * setTextView.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MaintainBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;

import java.util.ArrayList;

public class MaintainActivity extends BaseActivtiy implements IActionBarCarItem {
	private TextView tv_CurMile;//当前里程
	private TextView tv_MaintainDays;//距离下次保养天数
	private TextView tv_MaintainMile;//距离下次保养里程
	private TextView tv_Maintain4s;//保养点
	private TextView tv_VehicleNo;
	private LinearLayout ll_lastmaintainitem;
	private LinearLayout ll_maintainitem;
	/**
	 * Stays empty when there is no default car; getMaintain then sends nothing, so the screen
	 * keeps its layout text.
	 */
	String carId="";//车辆ID
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain);
		setTitles(R.string.maintain_title);
		mActionBar.showCar(this);
		
		tv_CurMile=(TextView) findViewById(R.id.tv_cur_mileage);
		tv_VehicleNo=(TextView)findViewById(R.id.tv_vehicle_no);
		tv_MaintainDays=(TextView) findViewById(R.id.tv_remaind_maintain_days);
		tv_MaintainMile=(TextView) findViewById(R.id.tv_remaind_maintain_miles);
		tv_Maintain4s=(TextView) findViewById(R.id.tv_maintain_4s);
		
		TextView textView=new TextView(this);
		textView.setTextColor(Color.parseColor("#373737"));
		textView.setLineSpacing(3.4f, 1.0f);
		textView.setBackgroundResource(R.drawable.maintain);
		textView.setPadding(10, 15, 0, 15);
		int textsize = (int) (textView.getTextSize());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		textView.setText("--");
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER;
		ll_lastmaintainitem=(LinearLayout) findViewById(R.id.lastmaintainitem);
		ll_maintainitem=(LinearLayout) findViewById(R.id.maintainitem);
		carId=(MyApplication.getDefaultCar()!=null?MyApplication.getDefaultCar().objId:"");
		getMaintain();	
	}

	private void getMaintain(){
		if(!TextUtils.isEmpty(carId)){
			// Resets every field to the unknown text and drops old item rows before the request,
			// so after a car switch the previous car's values are not shown while the new reply is
			// pending.
			clearData();
			showProgressHUD("", "getMaintainInfo");
			String postData = PackagePostData.getMaintainInfo(MyApplication.getPref().userId, carId);
			netPost("getMaintainInfo", postData, MaintainBean.class);
		}
	}
	
	/**
	 * No thread name check is made here because this screen posts only the getMaintainInfo
	 * request.
	 */
	public void uiSuccess(OFNetMessage msg) {
		MaintainBean resultbean = (MaintainBean) msg.responsebean;
		ArrayList<MaintainBean.Maintain> resultlist = resultbean.detail.vehicleList;
		
		tv_VehicleNo.setText(CheckUtil.isStringEmpty(resultbean.detail.lpno)?"--":resultbean.detail.lpno);
		// Example: a currentMiles of "12000" shows as "12000" followed by the sell_km string; a
		// value CheckUtil reports as empty shows "--".
		tv_CurMile.setText( CheckUtil.isStringEmpty(resultbean.detail.currentMiles)?"--":(resultbean.detail.currentMiles+getString(R.string.sell_km)) );
		// Only the first entry of vehicleList is shown. With an empty list, the days, distance and
		// vendor keep the unknown text from clearData and no item rows are built.
		if (resultlist.size() != 0) {
			MaintainBean.Maintain resultBean=resultlist.get(0);
			tv_MaintainDays.setText(resultBean.maintainDaysLeft + getString(R.string.maintaindays));
			tv_MaintainMile.setText(resultBean.maintainMilesLeft + getString(R.string.sell_km));
			tv_Maintain4s.setText(resultBean.vendorName);
			ArrayList<String> lastMaintainList=resultlist.get(0).lastMaintainItem.packageDetail;
			ArrayList<String> maintainList=resultlist.get(0).maintainItem.packageDetail;
			setTextView(lastMaintainList,ll_lastmaintainitem);
			setTextView(maintainList,ll_maintainitem);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		Toast.makeText(MaintainActivity.this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Toast.makeText(MaintainActivity.this, msg.errors, Toast.LENGTH_SHORT).show();
	}
	
	private void clearData(){
		tv_VehicleNo.setText(R.string.unknow);
		tv_CurMile.setText(R.string.unknow);
		tv_MaintainDays.setText(R.string.unknow);
		tv_MaintainMile.setText(R.string.unknow);
		tv_Maintain4s.setText(R.string.unknow);
		// Without these removals the rows from setTextView would pile up after each reload,
		// because it only appends.
		ll_lastmaintainitem.removeAllViews();
		ll_maintainitem.removeAllViews();
	}
	
	private void setTextView(ArrayList<String> arrayList,LinearLayout linLayout){
		// Gives each row a 1-based position so the last row can be detected. With three items,
		// rows 1 and 2 get the maintain drawable as background and row 3 a transparent one.
		int i=1;
		for (String item:arrayList) {
			TextView textView=new TextView(this);
			textView.setTextColor(Color.parseColor("#373737"));
			textView.setLineSpacing(3.4f, 1.0f);
			if (i==arrayList.size()) {
				textView.setBackgroundResource(android.R.color.transparent);
			}else{
				textView.setBackgroundResource(R.drawable.maintain);
			}
			
			textView.setPadding(10, 15, 0, 15);
			// getTextSize returns pixels as a float; truncating it and setting it back in pixels
			// drops the fraction, so 37.5 becomes 37.
			int textsize = (int) (textView.getTextSize());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			textView.setText(item);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.CENTER;
			linLayout.addView(textView,params);
			i++;
		}
		// An empty list still gets one "--" row, so the section never appears blank.
		if (arrayList.size()==0) {
			TextView textView=new TextView(this);
			textView.setTextColor(Color.parseColor("#373737"));
			textView.setLineSpacing(3.4f, 1.0f);
			textView.setBackgroundResource(android.R.color.transparent);
			textView.setPadding(10, 15, 0, 15);
			int textsize = (int) (textView.getTextSize());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			textView.setText("--");
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.CENTER;
			linLayout.addView(textView,params);
		}
	}

	/**
	 * Called when the user picks another car in the action bar; the new id replaces carId and the
	 * data is fetched again.
	 */
	@Override
	public void actionCarItem(CarInfo carInfo) {
		carId=carInfo.objId;
		getMaintain();
	}
	
	/**
	 * Public with a single View parameter, which is the signature an android:onClick layout
	 * attribute needs; opens the maintenance guide list.
	 */
	public void onClickGuide(View v){
		Intent intent=new Intent(this,MaintainGuideActvity.class);
		startActivity(intent);
	}
}
