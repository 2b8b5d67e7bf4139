/*
 * Shows how complete four parts of the driving profile are: person info, vehicle info, insurance
 * info and OBD binding. Each part has an animated clip bar and a percent label. Every resume posts
 * a "UBIChart" request for the "objId" car. uiSuccess maps each returned info label to its
 * percentage and picks the four values by matching localized string resources. Tapping a row opens
 * the matching edit screen. The OBD row opens BindDeviceActivity only while the OBD value is below
 * 100 and the cached car is not bound.
 */
package com.tordalia.app.ui.activity.ubi;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.UBIChartBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.activity.MyVehicleInsurEdit;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.activity.UserInfoSetActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImporveDriverLevelActivity extends BaseActivtiy {
	private RelativeLayout llPerson, llCar, llBao, llObd;
	private TextView tvBuy;
	private String objId;
	/**
	 * Maps a returned info label to its percentage string; for a label seen more than once, the
	 * last value wins.
	 */
	private Map<String, String> maps = new HashMap<>();
	private List<UBIChartBean.DetailBean.InfoListBean> mInfoList =new ArrayList<>();
	/**
	 * Percentage strings from the last reply, or null when the reply has no entry with that label.
	 */
	private String personPercent, carPercent, baoPercent, obdPercent;
	private VehicleBean.Vehicle vehicle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improve_driver_level);
		setTitles(getString(R.string.improve_driving_fingerprints));
		initView();
	}

	private void initView() {
		objId = getIntent().getStringExtra("objId");
		tvBuy = (TextView) findViewById(R.id.tv_buy);
		llPerson = (RelativeLayout) findViewById(R.id.ll_person);
		llCar = (RelativeLayout) findViewById(R.id.ll_car);
		llBao = (RelativeLayout) findViewById(R.id.ll_bao);
		llObd = (RelativeLayout) findViewById(R.id.ll_obd);
		llPerson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImporveDriverLevelActivity.this, UserInfoSetActivity.class);
				startActivity(intent);
			}
		});
		llCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Vehicle and insurance editing need a car id; with no "objId" extra, these rows
				// do nothing.
				if (!TextUtils.isEmpty(objId)) {
					Intent intent = new Intent(ImporveDriverLevelActivity.this, MyVehcileBasicEdit.class);
					intent.putExtra("objId", objId);
					startActivity(intent);
				}
			}
		});
		llBao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(objId)) {
					Intent intent = new Intent(ImporveDriverLevelActivity.this, MyVehicleInsurEdit.class);
					intent.putExtra("objId", objId);
					startActivity(intent);
				}
			}
		});
		llObd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before any UBIChart reply, obdPercent is null and the tap is ignored. The value
				// is truncated to int, so "99.9" gives 99 and proceeds, while "100.0" gives 100
				// and stops here.
				if (!TextUtils.isEmpty(objId) && !TextUtils.isEmpty(obdPercent) && (int)Float.parseFloat(obdPercent) != 100) {
					// Refreshes vehicle from the cached car list at tap time, so a binding made
					// elsewhere is seen.
					getCars(objId);
					// Opens the bind screen when no cached car matches or its isbind string is not
					// "1".
					if (!(vehicle != null && vehicle.isbind.equals("1"))) {
						Intent intent = new Intent(ImporveDriverLevelActivity.this, BindDeviceActivity.class);
						intent.putExtra("objId", objId);
						startActivityForResult(intent, 1000);
					}
				}
			}
		});
		SpannableStringBuilder goBuySpannable = new SpannableStringBuilder(getString(R.string.go_buy));
		goBuySpannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(ImporveDriverLevelActivity.this, ServiceShopActivity.class);
				startActivity(intent);
			}

			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);// 设置文字下划线
				ds.clearShadowLayer();
				ds.setColor(getResources().getColor(R.color.rescue_blue));
			}
		}, 0, goBuySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvBuy.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent));
		tvBuy.setMovementMethod(LinkMovementMethod.getInstance());
		tvBuy.setText(goBuySpannable);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume means the percentages update after returning from an edit or
		// bind screen.
		getHistory();
	}

	/**
	 * A ClipDrawable shows level/10000 of its image, so animating the level from start to end over
	 * 2000 ms grows the bar to that fraction.
	 */
	private void startAnim(int start, int end, final ClipDrawable clipDrawable) {
		// 开始动画（参考属性动画）
		ValueAnimator va = ValueAnimator.ofInt(start, end).setDuration(2000);
		// 动画的更新事件（使用接口回调）
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 获取动画更新后的值
				int value = (int) animation.getAnimatedValue();
				// 根据这个梯度改变level的值
				clipDrawable.setLevel(value);
			}
		});
		va.start();
	}

	private void getHistory() {
		showProgressHUD(null, "UBIChart");
		// The name "UBIChart" tags the progress HUD, the request and the reply that uiSuccess
		// matches on.
		String params = PackagePostData.getUBIChart(objId);
		netPost("UBIChart", params, UBIChartBean.class);

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("UBIChart".equals(msg.threadName)) {
			UBIChartBean bean = (UBIChartBean) msg.responsebean;
			// Entries are appended to mInfoList, and every entry collected so far is written into
			// maps.
			mInfoList.addAll(bean.detail.infoList);
			for (UBIChartBean.DetailBean.InfoListBean infoListBean : mInfoList) {
				maps.put(infoListBean.info, infoListBean.percentage);
			}
			// Server labels must equal these localized strings, or the lookup yields null and that
			// row is left as laid out.
			personPercent = maps.get(getString(R.string.person_info));
			carPercent = maps.get(getString(R.string.vehicle_info));
			baoPercent = maps.get(getString(R.string.insurance_info));
			obdPercent = maps.get(getString(R.string.bind_obd));
			ImageView imgPerson = (ImageView) findViewById(R.id.img_person);
			TextView tvPerson = (TextView) findViewById(R.id.tv_person);
			ImageView imgCar = (ImageView) findViewById(R.id.img_car);
			TextView tvCar = (TextView) findViewById(R.id.tv_car);
			ImageView imgBao = (ImageView) findViewById(R.id.img_bao);
			TextView tvBao = (TextView) findViewById(R.id.tv_bao);
			ImageView imgObd = (ImageView) findViewById(R.id.img_obd);
			TextView tvObd = (TextView) findViewById(R.id.tv_obd);

			if (!TextUtils.isEmpty(personPercent)) {
				ClipDrawable draw = (ClipDrawable) imgPerson.getDrawable();
				// A percentage is scaled by 100 into a clip level. For example, "45.5" gives 4550,
				// and the bar fills to 45.5% of its width.
				startAnim(0, (int) (Float.parseFloat(personPercent) *100),draw);
				// Shows the float form, so "45" is displayed as "45.0%".
				tvPerson.setText(Float.parseFloat(personPercent) + "%");
			}

			if (!TextUtils.isEmpty(carPercent)) {
				ClipDrawable draw = (ClipDrawable) imgCar.getDrawable();
				startAnim(0, (int) (Float.parseFloat(carPercent) *100),draw);
				tvCar.setText(Float.parseFloat(carPercent) + "%");
			}

			if (!TextUtils.isEmpty(baoPercent)) {
				ClipDrawable draw = (ClipDrawable) imgBao.getDrawable();
				startAnim(0, (int) (Float.parseFloat(baoPercent) *100),draw);
				tvBao.setText(Float.parseFloat(baoPercent) + "%");
			}

			if (!TextUtils.isEmpty(obdPercent)) {
				// Only the OBD row is guarded. Here a non-numeric value or a drawable that is not
				// a ClipDrawable leaves the row unchanged. In the other three rows the same input
				// throws out of uiSuccess.
				try {
					ClipDrawable draw = (ClipDrawable) imgObd.getDrawable();
					startAnim(0, (int) (Float.parseFloat(obdPercent) *100),draw);
					tvObd.setText(Float.parseFloat(obdPercent) + "%");
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * Copies the first cached car whose objId matches into the vehicle field and returns it. With
	 * no match, the field keeps its earlier value.
	 */
	private VehicleBean.Vehicle getCars(String objId) {
		for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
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
