/*
 * Shows one recorded trip on an AMap map. onCreate parses trip JSON from the MyApplication
 * transfer store under "json", fills the statistic views and loads the path points into markLayer,
 * then requests driving-behaviour events, but only when the first and last point times were found.
 * onMapLoaded fits the camera to the path, draws it, and on its first call requests the trip's
 * media resources. uiSuccess routes each network reply by its thread name into pointMarkLayer,
 * mVideoMarkLayer or the share flow. Buttons toggle the behaviour markers, the media markers and
 * an animated car replay, which also slides the statistics panel out of the way.
 */
package com.tordalia.app.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.RoadlenTrackSegmentUserResourceListBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.ui.widget.CustomLinearLayout;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.SmoothMoveMarker;
import com.tordalia.app.utils.SpatialRelationUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.FileResource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadRecodeMapActivity extends BaseAMapActivity implements AMap.OnInfoWindowClickListener, AMap.OnMapClickListener{
	
	/**
	 * Taken from the first and last pointdata entries; they stay null when the JSON has no points
	 * or fails to parse, which makes vehicleBehaviorDetail skip its request and getTrackShare use
	 * mStartTime/mEndTime instead.
	 */
	String startTime = null;
	String endTime = null;
	/**
	 * Holds the parsed path points; pointMarkLayer holds behaviour marks keyed "sosusercar"+index,
	 * and mVideoMarkLayer holds media marks keyed "video"+index, where the index points into
	 * resourceListBean.
	 */
	MarkLayer markLayer = new MarkLayer(); 
	MarkLayer pointMarkLayer = new MarkLayer(); 
	MarkLayer mVideoMarkLayer = new MarkLayer();
	/**
	 * Sum of the four behaviour counters; it is zero until the behaviour reply arrives, and
	 * hurryBtn will not show markers while it is zero.
	 */
	double timeCounts;
	Button btnShowCar,cbPictureShow,guiji,hurryBtn;
	TextView accelerationText,brakesText,turningText,decelerationText;//加速,刹车,转向
	private TextView tvFrom,tvEnd;
	/**
	 * isRoadVideoChick tracks whether media markers are shown, isCarCheck whether replay is
	 * running, and isShow whether the panel sits at translationY 0.
	 */
	boolean isRoadVideoChick = false,isCarCheck = false ,isShow = true;
	String objId;
	private SmoothMoveMarker smoothMarker;
	private RelativeLayout relativeLayout;
	private CustomLinearLayout customLinearLayout;
	private RelativeLayout rlSpeed;
	private ImageView leftImageView,sharImageView;
	/**
	 * Both heights are read on the first click rather than in onCreate, because a view reports
	 * height 0 until it has been laid out.
	 */
	private int CustomLinearLayoutHeight; //CustomLinearLayoutHeight布局的高度
	private int txt_roadmileHeight; //txt_roadmile控件的高度
	/**
	 * isFirstCreate limits the resource request to the first onMapLoaded; isFirstCalcute limits
	 * the height measurement to the first click.
	 */
	private boolean isFirstCreate = true,isFirstCalcute = true;
	private String mStartTime,mEndTime;
	private String totalMileAge,totalFuelAge,duration;
	TextView txt_oilcount, //油量消耗
	txt_roadmile, //行驶里程
	txt_ave_time, //行驶时长
	txt_ave_speed, //平均速度
	txt_avgoil, //平均油耗
	txt_referenceoil; //参考油价
	/**
	 * onMarkerClick turns the number in a "video" marker title back into an index into this list,
	 * so the list and the media marks must always be rebuilt together.
	 */
	private List<RoadlenTrackSegmentUserResourceListBean.DetailBean.ResourcesBean> resourceListBean;
	Marker mMarker;
	/**
	 * True while the behaviour markers from pointMarkLayer are on the map.
	 */
	boolean isChick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadrecodemap);

		// The map must exist before the listener registrations below call getAMap().
		initMap();
		getAMap().setOnInfoWindowClickListener(this);// 设置infowindow的点击事件
		getAMap().setOnMapClickListener(this);
		getAMap().setOnMarkerClickListener(this);// 设置marker点击事件

		// objId and the intent times drive the resource request and serve as the share fallback
		// when the path held no times.
		objId = getIntent().getStringExtra("objId");
		mStartTime =  getIntent().getStringExtra("mStartTime");
		mEndTime =  getIntent().getStringExtra("mEndTime");
		if (resourceListBean==null){
			resourceListBean = new ArrayList<>();
		}
		leftImageView = (ImageView) findViewById(R.id.leftimage);
		leftImageView.setBackgroundResource(R.drawable.recode_back);
		leftImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoadRecodeMapActivity.this.finish();
			}
		});
		sharImageView = (ImageView) findViewById(R.id.sharImage);
		sharImageView.setBackgroundResource(R.drawable.recode_share);
		sharImageView.setOnClickListener(new View.OnClickListener() {   //分享按钮
			@Override
			public void onClick(View v) {
				getTrackShare(MyApplication.getPref().userId,objId); //分享
			}
		});

		txt_oilcount=(TextView) findViewById(R.id.txt_oilcount);//油量消耗
		txt_roadmile=(TextView) findViewById(R.id.txt_roadmile);//行驶里程
		txt_ave_time=(TextView) findViewById(R.id.txt_ave_time);//行驶时长
		txt_ave_speed=(TextView) findViewById(R.id.txt_ave_speed);//平均速度
		txt_avgoil=(TextView) findViewById(R.id.txt_avgoil);//平均油耗
		txt_referenceoil=(TextView) findViewById(R.id.txt_referenceoil);//参考油价
		accelerationText = (TextView) findViewById(R.id.accelerationText);
		decelerationText = (TextView) findViewById(R.id.decelerationText);
		brakesText = (TextView) findViewById(R.id.brakesText);
		turningText = (TextView) findViewById(R.id.turningText);
		tvFrom = (TextView) findViewById(R.id.tvFrom);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		hurryBtn = (Button) findViewById(R.id.hurryBtn);
		cbPictureShow = (Button) findViewById(R.id.btn_pitture_show_or_hiden);
		btnShowCar = (Button) findViewById(R.id.btn_show_car);
		guiji = (Button) findViewById(R.id.guiji);
		guiji.setVisibility(View.GONE);
		hurryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works as a toggle: with no behaviour events counted (timeCounts 0) it only shows
				// a toast and stays off; otherwise it draws pointMarkLayer, and a second press
				// removes it.
				if (!isChick) {   //没有点击
					if (timeCounts==0) {
						hurryBtn.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_disable);
						showToast(getString(R.string.roadrecodemapactivity_hurrybtn_msg));
						isChick = false;
					}else {
						addTimePoi2(pointMarkLayer);   //添加一些marker
						hurryBtn.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_activated);
						isChick = true;
					}
				}else {    //点击
					clearMarkLayer(pointMarkLayer);  //移除一些marker
					hurryBtn.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_disable);
					isChick = false;
				}
			}
		});
		
		cbPictureShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Media markers can be toggled only after the resource reply has filled
				// mVideoMarkLayer; before that, or when the trip has no media, a toast is shown.
				if (mVideoMarkLayer!=null&&mVideoMarkLayer.getMap()!=null&&mVideoMarkLayer.getMap().size()!=0) {
					if(!isRoadVideoChick){
						isRoadVideoChick=true;
						cbPictureShow.setBackgroundResource(R.drawable.ic_picture_show);//显示图标
						addVideoPoiMarker(mVideoMarkLayer);
					}else{
						isRoadVideoChick=false;
						cbPictureShow.setBackgroundResource(R.drawable.ic_picture_hidden);//隐藏图标
						clearMarkLayer(mVideoMarkLayer);
					}
				}else {
					Toast.makeText(RoadRecodeMapActivity.this, getString(R.string.no_picture_or_video), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		btnShowCar.setOnClickListener(new View.OnClickListener() {  //开启轨迹
			@Override
			public void onClick(View v) {
				// Panel sizes are measured here too, because this button may be pressed before
				// txt_roadmile.
				if (isFirstCalcute) {
					CustomLinearLayoutHeight = customLinearLayout.getHeight();
					txt_roadmileHeight = txt_roadmile.getHeight();
					isFirstCalcute = false;
				}
					if (!isCarCheck) {
						isCarCheck = true;
						btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move_hl);
						smoothMarker = new SmoothMoveMarker(aMap);
						// startMove reads points.get(0), so replay starts only when the path has
						// points.
						if (markLayer.getPathLayer().size()!=0) {
							startMove(markLayer,smoothMarker);
						}
						if (isShow) {
							// Slide distance is panel height minus txt_roadmile height minus 15dp.
							// For example, a 600px panel, a 120px mileage view and 15dp = 30px at
							// density 2 give a 450px downward move.
							ObjectAnimator mAnimator = ObjectAnimator.ofFloat(customLinearLayout,"translationY", 0,CustomLinearLayoutHeight - txt_roadmileHeight-AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15) ); //点击隐藏轨迹
							mAnimator.setDuration(500);// 执行的时间
							mAnimator.start();
							isShow = false;
						}
					}else {
						// The second press stops the replay, refits the map to the whole path and
						// slides the panel back to 0.
						isCarCheck = false;
						btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move);
						if (smoothMarker!=null) {
							smoothMarker.stopMove();
							smoothMarker.destroy();
							adjustMapBy(markLayer);
						}
						isShow = true;
						ObjectAnimator mAnimator = ObjectAnimator.ofFloat(customLinearLayout,"translationY", CustomLinearLayoutHeight-txt_roadmileHeight-AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15),0 );//再次点击显示轨迹
						mAnimator.setDuration(500);// 执行的时间
						mAnimator.start();
					}
			}
		});

		relativeLayout = (RelativeLayout) findViewById(R.id.rl_road);
		customLinearLayout = (CustomLinearLayout) findViewById(R.id.ll);
		// Tapping the mileage text toggles the panel; raising it also ends any running replay, so
		// the car never moves behind a raised panel.
		txt_roadmile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFirstCalcute) {
					CustomLinearLayoutHeight = customLinearLayout.getHeight();
					txt_roadmileHeight = txt_roadmile.getHeight();
					isFirstCalcute = false;
				}
				if (isShow) {   //点击向下
					isShow = false;
					ObjectAnimator mAnimator = ObjectAnimator.ofFloat(customLinearLayout,"translationY", 0,CustomLinearLayoutHeight - txt_roadmileHeight-AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15) ); //点击隐藏轨迹
					mAnimator.setDuration(500);// 执行的时间
					mAnimator.start();
				}else {   //点击向上
					isShow = true;
					ObjectAnimator mAnimator = ObjectAnimator.ofFloat(customLinearLayout,"translationY", CustomLinearLayoutHeight-txt_roadmileHeight-AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15),0 );//再次点击显示轨迹
					mAnimator.setDuration(500);// 执行的时间
					mAnimator.start();
					if (isCarCheck) {  //点击时，停止对marker的跟踪
						isCarCheck = false;
						btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move);
						if (smoothMarker!=null) {
							smoothMarker.stopMove();
							smoothMarker.destroy();
							adjustMapBy(markLayer);
						}
					}
				}
			}
		});

		rlSpeed = (RelativeLayout) findViewById(R.id.rl_speed);
		// Any failure in this block, such as missing data, a missing key or malformed points, is
		// caught and printed, leaving the views filled so far and the path partly loaded.
		String json = (String) MyApplication.getFromTransfer("json");// 取传过来的数据
		try {
			JSONObject r = new JSONObject(json);
			JSONObject detail = r.getJSONObject("detail");
			totalFuelAge = detail.getString("totalFuelAge");
			txt_oilcount.setText(totalFuelAge); // 油量消耗
			totalMileAge = detail.getString("totalMileAge");
			// The unit is moved onto its own line: "12.5Km" becomes "12.5" and shows as
			// "12.5\nKm". The stripped number is also what the share text uses.
			if (totalMileAge.endsWith("Km")) {
				totalMileAge = totalMileAge.replace("Km", "");
				txt_roadmile.setText(totalMileAge+"\nKm");
			} else if (totalMileAge.endsWith("m")) {
				totalMileAge = totalMileAge.replace("m", "");
				txt_roadmile.setText(totalMileAge+"\nm");
			} else {
				txt_roadmile.setText(totalMileAge); // 行驶里程
			}
			duration = detail.getString("duration");
			String averageSpeed = detail.getString("averageSpeed");
			txt_ave_speed.setText(averageSpeed); // 平均速度
			txt_avgoil.setText(detail.getString("averageFuel")); // 平均油耗
			txt_referenceoil.setText(detail.getString("fuelCost")); // 参考油价
			// Each point is an array: [0] longitude, [1] latitude, [2] speed, [3] direction, [7]
			// time string; [4] is read and discarded, so a non-number there still ends parsing
			// with a JSONException.
			JSONArray content_list = detail.getJSONArray("pointdata"); // 解析
			
			int count = content_list.length(); 
			for (int i = 0; i < count; i++) {
				JSONArray content_array = content_list.getJSONArray(i); 
				double longitude = content_array.getDouble(0);
				double latitude = content_array.getDouble(1);
				double speed = content_array.getDouble(2);
				int dir = content_array.getInt(3);
				content_array.getInt(4);
				String time = content_array.getString(7);

				if (i == 0) {
					startTime = time;
					// A time with a space shows the part before the first space and the part after
					// it on two lines; otherwise "--" is shown.
					if (startTime!=null&&startTime.contains(" ")) {
						String[] startTimes = startTime.split(" ");
						String startYear = startTimes[0];
						String startDay = startTimes[1];
						tvFrom.setText(startYear+"\n"+startDay);
					}else {
						tvFrom.setText("--");
					}
				}
				if (i == count - 1) {
					endTime = time;
					if (endTime!=null&&endTime.contains(" ")) {
						String[] endTimes = endTime.split(" ");
						String endYear = endTimes[0];
						String endDay = endTimes[1];
						tvEnd.setText(endYear+"\n"+endDay);
					}else {
						tvEnd.setText("--");
					}
				}
				// PathPoint takes latitude first, the reverse of the JSON order.
				MarkLayer.PathPoint tp = new MarkLayer.PathPoint(latitude, longitude, speed);
				tp.setDir(dir);
				markLayer.addPath(tp);
			}
			txt_ave_time.setText(duration); // 行驶时长
			markLayer.setStartTime(startTime);
			markLayer.setEndTime(endTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The behaviour request uses the default car's objId, or "" when there is none, not the
		// objId from the intent.
		String carId = "";
		if (MyApplication.getDefaultCar()!=null) {
			carId = MyApplication.getDefaultCar().objId;
		}
		vehicleBehaviorDetail(carId);
	}

	/**
	 * Removes any existing media marks from the map and from the layer's map, then adds one mark
	 * per resource. Positions are converted from WGS-84 to GCJ-02 so they match the map, and keys
	 * are "video"+i to match list positions.
	 */
	private void setRoadResource(List<RoadlenTrackSegmentUserResourceListBean.DetailBean.ResourcesBean> list){
		if (mVideoMarkLayer!=null&&mVideoMarkLayer.getMap()!=null&&mVideoMarkLayer.getMap().size()>0){
			clearMarkLayer(mVideoMarkLayer);
			mVideoMarkLayer.getMap().clear();
		}

		if(list!=null&&list.size()!=0){
			for (int i = 0; i < list.size(); i++) {
				LocationConvert.GeoPoint tempPointGcj = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(list.get(i).posLatitude, list.get(i).posLongitude));//转换坐标
				Mark mark = Mark.create(list.get(i).thumbImageUrl, tempPointGcj.lat, tempPointGcj.lng, list.get(i).playUrl, list.get(i).type);
				mVideoMarkLayer.addPoi("video"+i, mark);
			}
		}
	}
	
	/**
	 * Splits the millisecond difference into days, hours, minutes and seconds without zero
	 * padding. For example, 90061000 ms gives 1 day, 1 h, 1 min, 1 s, which becomes "1 1:1:1";
	 * with 0 days it becomes "h:m:s". A parse failure leaves diff at 0 and gives "0:0:0".
	 */
	private String diffTime(String startTime, String endTime) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		long diff = 0;
		try {
			diff = df.parse(endTime).getTime()  -   df.parse(startTime).getTime(); 
		} catch (ParseException e) { 
			e.printStackTrace();
		}
		long days = diff / (1000 * 60 * 60 * 24); 
		long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60); 
		long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60); 
		long seconds  = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000* 60))/1000;
		if (days==0){
			return hours+":"+minutes+":"+seconds+"";
		}else {
			return days+" "+hours+":"+minutes+":"+seconds+"";
		}
	}

    /**
     * Runs whenever the map loads: each time it refits the camera and redraws the path, but it
     * fetches resources only once.
     */
    @Override
    public void onMapLoaded() {
		adjustMapBy(markLayer);
		printMarkLayer2(markLayer);
        if(isFirstCreate){
            isFirstCreate = false;
            getRoadlenTrackSegmentUserResourceList();
        }
    }
	
	 public void vehicleBehaviorDetail(String vehicleId){  //驾驶行为明细
			// Both times are needed for the request, so a trip without parsed point times gets no
			// behaviour data and timeCounts stays 0.
			if(startTime==null||startTime.equals("")|| endTime==null|| endTime.equals("")){
				return;
			}else {
				showProgressHUD("","vehicleBehaviorDetail");
				String param = PackagePostData.vehicleBehaviorDetail(vehicleId,startTime,endTime);
				netPost("vehicleBehaviorDetail", param,VehicleBehaviorDetailBean.class);
			}
	}  

	/**
	 * Shows a progress HUD, which share later dismisses. The parsed path times are used when both
	 * exist; otherwise the intent's times are used.
	 */
	public void  getTrackShare(String userId, String objId){ //分享轨迹链接
		showProgressHUD("", "shareTrack");
		if (startTime!=null & endTime!=null){
			String param = PackagePostData.getShareTrack(userId, objId, startTime, endTime);
			netPost("shareTrack", param,null);
		}else{
			String param = PackagePostData.getShareTrack(userId, objId, mStartTime, mEndTime);
			netPost("shareTrack", param,null);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) { 
		super.uiSuccess(msg);
		if ("shareTrack".equals(msg.threadName)) {
			// When the reply has no detail.url, shareMsg stays "" and sharing still goes ahead
			// without a link.
			String shareMsg="";
			try {
				JSONObject json = new JSONObject(msg.results);
				JSONObject detail = json.getJSONObject("detail");
				shareMsg = detail.getString("url");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String title = getString(R.string.roadrecodemapactivity_title);
			// Share text joins duration, the mileage number without its unit, the fuel value and
			// the link, between localized fragments.
			String content = getString(R.string.roadrecodemapactivity_content1)+duration
					+getString(R.string.roadrecodemapactivity_content2)+totalMileAge
					+getString(R.string.roadrecodemapactivity_content3)+totalFuelAge
					+getString(R.string.roadrecodemapactivity_content4)+shareMsg;
			share(title, content);
		} else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
			final VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean) msg.responsebean;
			accelerationText.setText(bean.detail.hAccelerateTimes);
			decelerationText.setText(bean.detail.hDecelerateTimes);
			brakesText.setText(bean.detail.hBrakeTimes);
			turningText.setText(bean.detail.hSwerveTimes);
			// Counters that fail to parse count as 0. For example, "3", "1", "x" and "2" sum to 6.
			timeCounts = Utils.parseStrToDouble(bean.detail.hAccelerateTimes, 0)+Utils.parseStrToDouble(bean.detail.hDecelerateTimes, 0)+Utils.parseStrToDouble(bean.detail.hBrakeTimes, 0)+Utils.parseStrToDouble(bean.detail.hSwerveTimes, 0);
			int i =0;
			// Each event becomes one mark at its start position. behaviorType "1" to "4" choose
			// acceleration, deceleration, turn or brake icons, and any other value uses the
			// acceleration icon.
			for (VehicleBehaviorDetailBean.VehicleBehaviorDetail vehicle : bean.detail.dataList) {
				int bitmap = 0;
				if (vehicle.behaviorType.equals("1")) {
					bitmap = R.drawable.cxz_mycar_map_icon_speed_up;
				}else if(vehicle.behaviorType.equals("2")){
					bitmap = R.drawable.cxz_mycar_map_icon_decelerate;
				}else if(vehicle.behaviorType.equals("3")){
					bitmap = R.drawable.cxz_mycar_map_icon_turn_around;
				}else if(vehicle.behaviorType.equals("4")){
					bitmap = R.drawable.cxz_mycar_map_icon_brake;
				}else {
					bitmap = R.drawable.cxz_mycar_map_icon_speed_up;
				}	
				SimpleDateFormat sdf;
				SimpleDateFormat sdf2;
				String startTimed ="";
				try {
					// The event time is reformatted to the 12-hour "hh:mm:ss" pattern, so "…
					// 14:05:09" shows as "02:05:09". When parsing fails the mark gets "".
					sdf = new SimpleDateFormat("hh:mm:ss");
					sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					startTimed = sdf.format(sdf2.parse(vehicle.startTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Mark userMark = Mark.create(bitmap, vehicle.startLatitude, vehicle.startLongitude, startTimed);
				pointMarkLayer.addPoi("sosusercar"+i, userMark);
				++i;
			}
		} else if ("roadlenTrackSegmentUserResourceList".equals(msg.threadName)){
            // The list is emptied and refilled in place, then the media marks are rebuilt from it,
            // keeping the indexes in marker titles aligned.
            RoadlenTrackSegmentUserResourceListBean bean = (RoadlenTrackSegmentUserResourceListBean) msg.responsebean;
            if (resourceListBean!=null){
                resourceListBean.clear();
            }else {
                resourceListBean = new ArrayList<>();
            }
            resourceListBean.addAll(bean.detail.resources);
            setRoadResource(resourceListBean);
        }
	}
	
	/**
	 * The screenshot is delivered asynchronously. Its callback draws the overlay views onto the
	 * map image, writes a PNG named by the current time into the cache directory, recycles both
	 * bitmaps and hands the file to shareImage. A null bitmap skips sharing.
	 */
	public void share(String title,String content) {
		dissmisProgressHUD();
		String picName;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		try {
			picName = AndroidUtils.getCacheDirectory(this)+ sdf.format(new Date()) + ".png";
			aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
				@Override
				public void onMapScreenShot(Bitmap bitmap) {}
				@Override
				public void onMapScreenShot(Bitmap bitmap,int status) {
					if (bitmap != null) {
						try {
							// The container's size sets the output size. Each listed view is
							// painted over the map image at its own position, so buttons and the
							// panel appear in the shared picture.
							Bitmap bitmapTemp = getMapAndViewScreenShot(bitmap, relativeLayout, customLinearLayout,leftImageView,sharImageView,rlSpeed,hurryBtn,cbPictureShow);
							FileOutputStream out = new FileOutputStream(picName);
							bitmapTemp.compress(Bitmap.CompressFormat.PNG,100, out);
							bitmapTemp.recycle();
							bitmap.recycle();
							out.close();
							File file = new File(picName);
							shareImage(RoadRecodeMapActivity.this, content, file);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Places the map image at the map view's offset rather than the container's. getLeft/getTop
	 * are relative to each view's parent, so positions line up only for views whose parent is
	 * viewContainer.
	 */
	public Bitmap getMapAndViewScreenShot(Bitmap bitmap,ViewGroup viewContainer,MapView mapView, View ... views){
		int width = viewContainer.getWidth();
		int height = viewContainer.getHeight();
		Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ; //alpha,red,green,blue
		Canvas  canvas = new Canvas(screenBitmap); 

		//draw the map screenshot at the map view position
		canvas.drawBitmap(bitmap, mapView.getLeft(), mapView.getTop(), null);
		//draw the overlay views on top
		for (View view : views) {
			// Turning on the drawing cache is what lets getDrawingCache return a bitmap of the
			// view to paint.
			view.setDrawingCacheEnabled(true);
			canvas.drawBitmap(view.getDrawingCache(), view.getLeft(),view.getTop(), null);
		}
		return screenBitmap;
	}
	
	/**
	 * Places the map image at the container's own left/top, which is measured within the
	 * container's parent.
	 */
	public Bitmap getMapAndViewScreenShot(Bitmap bitmap,ViewGroup viewContainer, View ... views){
		int width = viewContainer.getWidth();
		int height = viewContainer.getHeight();
		Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ; //alpha,red,green,blue
		Canvas  canvas = new Canvas(screenBitmap);
		//draw the map screenshot at the container position
		canvas.drawBitmap(bitmap, viewContainer.getLeft(), viewContainer.getTop(), null);
		//draw the overlay views on top
		for (View view : views) {
			view.setDrawingCacheEnabled(true);
			canvas.drawBitmap(view.getDrawingCache(), view.getLeft(),view.getTop(), null);
		}
		return screenBitmap;
	}
	
	/**
	 * For "video" titles, the text after the 5-character prefix is the list index ("video3" gives
	 * 3, and a parse failure gives 0). The player receives the clicked resource plus copies of all
	 * the others in list order, with the clicked object itself placed at its own index. Returning
	 * true consumes the click; other markers return false and get the map's default handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (prthEndOther != null) {
			prthEndOther.remove();
			prthEndOther = null;
		}
		if (prthStartOther != null) {
			prthStartOther.remove();
			prthStartOther = null;
		}
		if (marker.getTitle().startsWith("video")){
			FileResource fileResource = new FileResource();
			int i = 0;
			try {
				i = Integer.parseInt(marker.getTitle().substring(5, marker.getTitle().length()));
			}catch (Exception e){
				e.printStackTrace();
			}
			// The index is valid only while resourceListBean still matches the marks built by
			// setRoadResource.
			RoadlenTrackSegmentUserResourceListBean.DetailBean.ResourcesBean bean = resourceListBean.get(i);
			fileResource.resourceId = bean.resourceId;
			fileResource.type = bean.type;
			fileResource.playUrl = bean.playUrl;
			fileResource.thumbImageUrl = bean.thumbImageUrl;
			fileResource.fileName = bean.fileName;
			fileResource.bussinessType = bean.bussinessType;
			fileResource.eventType = bean.eventType;
			fileResource.date = bean.date;
			fileResource.time = bean.time;
			fileResource.posLongitude = Double.toString(bean.posLongitude);
			fileResource.posLatitude = Double.toString(bean.posLatitude);

			for (int f=0; f<resourceListBean.size(); f++){
				FileResource fileResource1 = new FileResource();
				fileResource1.resourceId = resourceListBean.get(f).resourceId;
				fileResource1.type = resourceListBean.get(f).type;
				fileResource1.playUrl = resourceListBean.get(f).playUrl;
				fileResource1.thumbImageUrl = resourceListBean.get(f).thumbImageUrl;
				fileResource1.fileName = resourceListBean.get(f).fileName;
				fileResource1.bussinessType = resourceListBean.get(f).bussinessType;
				fileResource1.eventType = resourceListBean.get(f).eventType;
				fileResource1.date = resourceListBean.get(f).date;
				fileResource1.time = resourceListBean.get(f).time;
				fileResource1.posLongitude = Double.toString(resourceListBean.get(f).posLongitude);
				fileResource1.posLatitude = Double.toString(resourceListBean.get(f).posLatitude);

				if (f==i){
					fileResource.fullFileResources.add(fileResource);
				}else {
					fileResource.fullFileResources.add(fileResource1);
				}
			}
			Intent intent = new Intent(this, VideoActivity.class);
			intent.putExtra("TITLE","");
			intent.putExtra("DATA",fileResource);
			startActivityForResult(intent, 0);
			return true;
		}
		return false;
	}

	/**
	 * "start" and "end" markers show the path start and end times with their icons. Any other
	 * title is looked up among pointMarkLayer keys to show that event's time; when nothing
	 * matches, the layout's default text stays.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View infoUi = getLayoutInflater().inflate(R.layout.mark_infowindow, null);
		TextView titleView = (TextView) infoUi.findViewById(com.tordalia.vhr.R.id.title);
		ImageView iconLeft = (ImageView) infoUi.findViewById(R.id.iconLeft);
		if (marker.getTitle().equals("start")) {
			titleView.setText(startTime);
			iconLeft.setVisibility(View.VISIBLE);
			iconLeft.setImageResource(R.drawable.xcgj_starting2);
		}else if(marker.getTitle().equals("end")){
			titleView.setText(endTime);
			iconLeft.setVisibility(View.VISIBLE);
			iconLeft.setImageResource(R.drawable.xcgj_end2);
		}else{  //显示一些时间点
			Set<String> s = pointMarkLayer.getMap().keySet();
			for (String name : s) {
				Mark mark = pointMarkLayer.getMap().get(name);
				if (marker.getTitle().equals(name)) {
					titleView.setText(mark.getTime());
					iconLeft.setVisibility(View.GONE);
				}
			}
		}
		return infoUi;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		mMarker = marker;
		// no custom info window for markers at the first or last path point
		if ( (markLayer.getPathLayer().get(0).getLat() == marker.getPosition().latitude&&markLayer.getPathLayer().get(0).getLng() == marker.getPosition().longitude)
				|| (markLayer.getPathLayer().get(markLayer.getPathLayer().size()-1).getLat() == marker.getPosition().latitude&&markLayer.getPathLayer().get(markLayer.getPathLayer().size()-1).getLng() == marker.getPosition().longitude)) {
			return null;
		}
		View infoUi = getLayoutInflater().inflate(R.layout.mark_infowindow, null);
		TextView titleView = (TextView) infoUi.findViewById(com.tordalia.vhr.R.id.title);
		ImageView iconLeft = (ImageView) infoUi.findViewById(R.id.iconLeft);
		if (marker.getTitle().equals("start")) {
			titleView.setText(startTime);
			iconLeft.setVisibility(View.VISIBLE);
			iconLeft.setImageResource(R.drawable.xcgj_starting2);
		}else if(marker.getTitle().equals("end")){
			titleView.setText(endTime);
			iconLeft.setVisibility(View.VISIBLE);
			iconLeft.setImageResource(R.drawable.xcgj_end2);
		}else {
			Set<String> s = pointMarkLayer.getMap().keySet();
			for (String name : s) {
				Mark mark = pointMarkLayer.getMap().get(name);
				if (marker.getTitle().equals(name)) {
					titleView.setText(mark.getTime());
					iconLeft.setVisibility(View.GONE);
				}
			}
		}
		return infoUi;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * A tap on empty map removes the two overlay markers held in prthEndOther and prthStartOther
	 * and closes the last opened info window.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		if (prthEndOther != null) {
			prthEndOther.remove();
			prthEndOther = null;
		}
		if (prthStartOther != null) {
			prthStartOther.remove();
			prthStartOther = null;
		}

		if (mMarker != null && mMarker.isInfoWindowShown()) {
			mMarker.hideInfoWindow();
		}
	}
	/**
	 * Returns the corners in the order south-west, south-east, north-east, north-west. For
	 * example, center (30, 120) with half sizes of 0.1 gives (29.9, 119.9), (29.9, 120.1), (30.1,
	 * 120.1), (30.1, 119.9).
	 */
	private List<LatLng> createRectangle(LatLng center, double halfWidth,double halfHeight)
	{
		return Arrays.asList(new LatLng(center.latitude - halfHeight,center.longitude - halfWidth), new LatLng(
				center.latitude - halfHeight, center.longitude + halfWidth),
				new LatLng(center.latitude + halfHeight, center.longitude + halfWidth),
				new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));
	}

	private void getRoadlenTrackSegmentUserResourceList() {
		// Requests a page of 20 resources for the trip, using the intent's times and objId rather
		// than the parsed path times.
		int num = 20;   //指定分页每页的数据
		String params = PackagePostData.getRoadlenTrackSegmentUserResourceList(mStartTime,mEndTime,objId,num);
		netPost("roadlenTrackSegmentUserResourceList", params, RoadlenTrackSegmentUserResourceListBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the player started from onMarkerClick (request 0) returns result 1000, the resource
		// list is fetched again and the media marks are rebuilt.
		if (requestCode==0&&resultCode==1000){
			getRoadlenTrackSegmentUserResourceList();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the replay before the map is torn down, so the move listener does not keep
		// animating the camera.
		if (smoothMarker!=null) {
			smoothMarker.stopMove();
			smoothMarker.destroy();
		}
		super.onDestroy();
	}

	/**
	 * The bounds use the second-to-last sampled point, or the first when only one point is
	 * sampled.
	 */
	public void startMove(MarkLayer markLayer,SmoothMoveMarker smoothMarker) {
		if (smoothMarker!=null) {
			smoothMarker.stopMove();
			smoothMarker.destroy();
		}
		// The replay path uses every second stored point, and the camera first frames it with 50px
		// padding.
		List<LatLng> points=readLatLngs(markLayer); 
		LatLngBounds bounds = new LatLngBounds(points.get(0),
				points.get(Math.max(points.size()-2, 0)));
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
		// 设置滑动的图标
		smoothMarker.setDescriptor(BitmapDescriptorFactory
				.fromResource(R.drawable.cxz_common_map_car_path));
		
		// The replay begins at the index returned for the first point; that entry is overwritten
		// with drivePoint, and the part from there to the end becomes the move path.
		LatLng drivePoint = points.get(0);
		Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
		points.set(pair.first, drivePoint);
		List<LatLng> subList = points.subList(pair.first, points.size());   //第一次，开始到结束   

		// 设置滑动的轨迹坐标点
        smoothMarker.setPoints(subList);
		// 设置滑动的总时间
		smoothMarker.setTotalDuration((int) (points.size() * 0.4));
		// 开始滑动
		smoothMarker.startSmoothMove();
		// Each step recentres the camera on the car at the current zoom. When the remaining value
		// reaches 0.0, the flags reset, the panel and button are restored through runOnUiThread so
		// that view work runs on the UI thread, and the map is refit to the whole path.
		smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
			@Override
			public void move(double l) {
				aMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(smoothMarker.getPosition(), aMap.getCameraPosition().zoom));
				// 滑动结束
				if(l==0.0){
					isCarCheck = false;
					isShow = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ObjectAnimator mAnimator = ObjectAnimator.ofFloat(customLinearLayout,"translationY", CustomLinearLayoutHeight-txt_roadmileHeight-AndroidUtils.dip2px(RoadRecodeMapActivity.this, 15),0 );//再次点击显示轨迹
							mAnimator.setDuration(500);// 执行的时间
							mAnimator.start();
							btnShowCar.setBackgroundResource(R.drawable.map_btn_cxz_mycar_menu_move);
						}
					});
					smoothMarker.stopMove();
					smoothMarker.destroy();
					adjustMapBy(markLayer);
				}
			}
		});
	}
	
	// 每隔一个点读取轨迹坐标
    private List<LatLng> readLatLngs(MarkLayer markLayer) {
         // Takes indexes 0, 2, 4 and so on: 5 path points give 3 LatLngs, 1 point gives 1, and an
         // empty path gives an empty list.
         List<LatLng> points = new ArrayList<LatLng>();
         for (int i = 0; i < markLayer.getPathLayer().size(); i+=2) {
             points.add(new LatLng(markLayer.getPathLayer().get(i).getLat(), markLayer.getPathLayer().get(i).getLng()));
         }
         return points;
    }
}
