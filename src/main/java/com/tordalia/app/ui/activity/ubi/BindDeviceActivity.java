/*
 * Offers two device-binding rows and a "go buy" link for the car named by the "objId" extra. On
 * each resume, onResume looks that car up in MyApplication.getPref().privateCars and keeps a
 * Vehicle copy in the field. Both rows hand that copy to CarSetNoActivity through
 * MyApplication.putToTransfer. When the global MyApplication.isRefresh flag is 1 on resume, the
 * screen clears the flag, returns result 1000 and closes.
 */
package com.tordalia.app.ui.activity.ubi;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.base.BaseActivtiy;

public class BindDeviceActivity extends BaseActivtiy {
	private TextView tvBuy;
	private RelativeLayout rlOBD,rlRoad;
	/**
	 * Null until onResume finds a matching car; while null, both binding rows ignore taps.
	 */
	private VehicleBean.Vehicle vehicle = null;
	private  String objId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_device);
		setTitles(getString(R.string.bind_vehicle));
		initView();
	}

	private void initView() {
		// Both callers in this package put the car id under "objId".
		objId = getIntent().getStringExtra("objId");
		tvBuy = (TextView) findViewById(R.id.tv_buy);
		rlOBD = (RelativeLayout) findViewById(R.id.rl_OBD);
		rlRoad = (RelativeLayout) findViewById(R.id.rl_road);
		
		rlOBD.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//绑定OBD
				if (vehicle != null) {
					// The Vehicle travels through the app-wide transfer store under "carInfo"; the
					// intent itself carries no extras.
					MyApplication.putToTransfer("carInfo", vehicle);
					Intent intent = new Intent(BindDeviceActivity.this,CarSetNoActivity.class);
					startActivity(intent);
				}
			}
		});
		
		rlRoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 绑定路侧
				if (vehicle != null) {
					// Same action as the OBD row: both rows open the same screen with the same
					// data.
					MyApplication.putToTransfer("carInfo", vehicle);
					Intent intent = new Intent(BindDeviceActivity.this,CarSetNoActivity.class);
					startActivity(intent);
				}
			}
		});
		SpannableStringBuilder goBuySpannable = new SpannableStringBuilder(getString(R.string.go_buy));
		// The span covers the whole go_buy text, from 0 to its length, so a tap anywhere on it
		// opens ServiceShopActivity.
		goBuySpannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(BindDeviceActivity.this, ServiceShopActivity.class);
				startActivity(intent);
			}
			
			// Draws the link underlined, without shadow and in rescue_blue each time the span is
			// rendered.
			public void updateDrawState(TextPaint ds) {
		    	ds.setUnderlineText(true);//设置文字下划线
		    	ds.clearShadowLayer();
		    	ds.setColor(getResources().getColor(R.color.rescue_blue));
		     }
		}, 0, goBuySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight means a tap on the link shows no colored background.
		tvBuy.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent));
		// LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without it
		// onClick never fires.
		tvBuy.setMovementMethod(LinkMovementMethod.getInstance());
		tvBuy.setText(goBuySpannable);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lookup runs before the isRefresh check, on every resume, so vehicle follows the
		// cached car list each time the screen comes back.
		if (!TextUtils.isEmpty(objId)) {
			getCars(objId);
		}
		
		// Resetting the flag to 0 first means this screen consumes a refresh signal once.
		if (MyApplication.isRefresh == 1) {
			MyApplication.isRefresh = 0;
			// UbiCarHistoryActivity checks for result code 1000 under request 1000 and then hides
			// its bind button.
			setResult(1000);
			finish();
			
		}
	}
	
	/**
	 * Copies the first privateCars entry with the given objId into a new Vehicle and keeps it
	 * in the field. Int flags become strings, so isBind 1 becomes "1". With no match, the field
	 * keeps its earlier value, which is null at first.
	 */
	private VehicleBean.Vehicle getCars(String objId){
		for (int i = 0 ; i < MyApplication.getPref().privateCars.size() ; i++){
			if (MyApplication.getPref().privateCars.get(i).objId.equals(objId)) {
				vehicle = new VehicleBean.Vehicle();
				vehicle.objId = MyApplication.getPref().privateCars.get(i).objId;
				vehicle.idName = MyApplication.getPref().privateCars.get(i).idName;
				vehicle.lpno = MyApplication.getPref().privateCars.get(i).lpno;
				vehicle.isbind = String.valueOf(MyApplication.getPref().privateCars.get(i).isBind);
				vehicle.ispublic = String.valueOf(MyApplication.getPref().privateCars.get(i).ispublic);
				vehicle.invisibleStatus = String.valueOf(MyApplication.getPref().privateCars.get(i).invisibleStatus);
				vehicle.serviceTypeDesc = MyApplication.getPref().privateCars.get(i).serviceTypeDesc;
				vehicle.vehiclePhone = MyApplication.getPref().privateCars.get(i).curUserPhone;
				break;
			}
		}
		return vehicle;
	}

}
