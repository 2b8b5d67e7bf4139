/*
 * Map screen for one vehicle, taken from MyApplication's transfer store under SHOW_CAR. onCreate
 * reads the vehicle and the VEHICLEFLAG view type before super.onCreate, so the base setup and
 * initScreen can use them. initScreen builds the title and the navigation, history and locate
 * buttons, and fills the info bar. The camera move and the car marker wait for onMapLoaded.
 * initMap turns off the start at my position and marker clicks; initMapStatus and the error
 * callbacks are overridden with empty bodies.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.client.ui.activity.BaseChatPoiMapActivity;
import com.tordalia.network.OFNetMessage;

/**
 * 单车地图画面
 */
public class SingleCarMapActivity extends BaseChatPoiMapActivity
{

	private View				mNavBtn;
	private View				mHistoryBtn;
	private TextView			mLpnoView;				// 车牌号
	private TextView			mOwnerNameView;				// 驾驶员
	private TextView			mTimeView;				// 更新时间

	private VehicleListBean.Vehicle	mVehicle;
	/**
	 * Holds the VEHICLEFLAG value; 0 (OPEN_VEHICLE, also the default) hides the history button,
	 * and any other value shows it.
	 */
	private int	defaultViewType=0;
	
	public final static String SHOW_CAR = "show_car";
	public static final String VEHICLEFLAG = "vehicleflag";
	public static int OPEN_VEHICLE = 0;
	public static int  AUTHORIZATION_VEHICLE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent=getIntent();
		defaultViewType=intent.getIntExtra(VEHICLEFLAG, OPEN_VEHICLE);
		mVehicle = (VehicleListBean.Vehicle) MyApplication.getFromTransfer(SHOW_CAR);
		// Either coordinate below 0.1, such as a latitude of 0.0, shows a toast and calls finish;
		// the code below still runs.
		if (mVehicle.latitude < 0.1 || mVehicle.longitude < 0.1)
		{
			Toast.makeText(this, R.string.vehicle_position_none, Toast.LENGTH_SHORT).show();
			finish();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_single_car);
		initScreen();
	}

	@Override
	protected void initMap()
	{
		super.initMap();
		setInitMyPos(false);
		// A null listener means tapping the car marker does nothing.
		getAMap().setOnMarkerClickListener(null);
	}

	@Override
	protected void initScreen()
	{
		setLeftBack();
		setTitles(mVehicle.licensePlateNo);
		mNavBtn = findView(R.id.btn_navigation);
		mNavBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Navigation targets the vehicle's stored coordinates.
				showBaiDduNavi(mVehicle.latitude, mVehicle.longitude);
			}
		});
		
		mHistoryBtn = findView(R.id.btn_carhistory);
		if (defaultViewType == 0)
		{
			mHistoryBtn.setVisibility(View.GONE);
		} else
		{
			mHistoryBtn.setVisibility(View.VISIBLE);
		}
		mHistoryBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(SingleCarMapActivity.this,CarHistoryListActivity.class);
				startActivity(intent);
			}
		});
		
		mLpnoView = (TextView) findView(R.id.txt_carlpno);
		// The txt_speed view is used to show the owner name.
		mOwnerNameView = (TextView) findView(R.id.txt_speed);
		mTimeView = (TextView) findView(R.id.txt_time);

		// Taking every touch keeps taps on the info bar from reaching the map underneath.
		findViewById(R.id.infoBar).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 捕获Touch事件，不对其作任何处理
				return true;
			}
		});

		fillInfoBar();
	}

	@Override
	protected void initMapStatus()
	{
	}

	private void fillInfoBar()
	{
		mLpnoView.setText(mVehicle.licensePlateNo);
		mOwnerNameView.setText(mVehicle.ownerName);
		// The time label is always hidden on this screen.
		mTimeView.setVisibility(View.GONE);

		findView(R.id.btn_positioncar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Re-centres on the vehicle with the two-argument changeCamera, while onMapLoaded
				// also passes MAPZOOM.
				changeCamera(mVehicle.latitude, mVehicle.longitude);
			}
		});
	}

	private void addMarker()
	{
		Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
		// The marker carries the vehicle as data and turns to its direction, and it is stored in
		// markLayer under vehicleId.
		Mark mark = Mark.create(trans, mVehicle.latitude, mVehicle.longitude);
		mark.setData(mVehicle);
		mark.setDirection(mVehicle.direction);
		markLayer.addPoi(mVehicle.vehicleId, mark);
		printMarkLayer(markLayer);
	}

	@Override
	public void uiError(OFNetMessage netMessage)
	{
	}

	@Override
	public void uiFailure(OFNetMessage netMessage)
	{

	}

	@Override
	public void onMapLoaded()
	{
		// Zooms to the vehicle and then adds its marker, both only once the map has loaded.
		changeCamera(mVehicle.latitude, mVehicle.longitude,MyApplication.MAPZOOM);
		addMarker();
	}
}
