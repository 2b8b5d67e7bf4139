/*
 * Lists one vehicle's driving segments for a chosen day and time window, with fuel and mileage
 * totals above the list. trackList posts the list request. Its success fills the totals, keeps the
 * segments in list, and then asks for park-event photos keyed by each segment's end time. The
 * photo answer, whether success, error or failure, is the point where list reaches the adapter.
 * Tapping a row either hands the segment back to the calling screen or requests its track data,
 * whose success opens RoadRecodeMapActivity. Responses are routed by the thread-name strings given
 * to netPost.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RoadHistoryAdapter;
import com.tordalia.app.bean.GrantedVehicleListBean;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.bean.RoadlenTrackSegmentParkEventPhotos;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.client.aidl.MessageWrapper;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.view.OFDatePicker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 行驶记录单车列表
 */
public class CarHistoryListActivity extends BaseActivtiy implements View.OnClickListener {

	/**
	 * Receives segments only through setData after the photo step, and is emptied by clearData and
	 * on each new list request.
	 */
	RoadHistoryAdapter mAdapter;

	ListView mListview;

	/**
	 * The four totals come from the list response and show "--" after clearData when that request
	 * errors or fails.
	 */
	TextView txt_oilcount, txt_avgoil, txt_referenceoil, txt_roadmile, txt_lpno;

	View btn_preDay;
	View btn_nextDay;
	View btn_curDay;

	View btn_reset;
	TextView txt_curDay;

	TextView txt_startTime;
	TextView txt_endTime;

	OFDatePicker mStarttimePicker;
	OFDatePicker mEndtimePicker;
	OFDatePicker mCurDatePicker;
	MyFootView mFootView;

	LinearLayout ll_headview;

	/**
	 * Default window in HH:mm, shown in the start and end views; the time pickers' results are
	 * compared against these views in the same pattern.
	 */
	public static final String STARTTIME = "00:00";
	public static final String ENDTIME = "23:59";

	/**
	 * Appended to the yyyy-MM-dd text of txt_curDay to give whole-day request bounds, so day +
	 * TIME_START_MIN reads "yyyy-MM-dd 00:00:00".
	 */
	public static final String TIME_START_MIN = " 00:00:00";
	public static final String TIME_END_MIN = " 23:59:59";

	LinearLayout ll_alldaytrack;

	ImageView im_caricon;

	/**
	 * When this is null, trackList sends nothing and the car icon and name stay unset.
	 */
	CarInfo curCarInfo;

	/**
	 * Key under which the caller leaves a GrantedVehicle in MyApplication's transfer store before
	 * starting this screen.
	 */
	public static final String CAR_INTENT = "car_intent";

	/**
	 * Chooses what a row tap does: return the segment as this screen's result, or open the
	 * segment's track map.
	 */
	boolean markJumpActivity = false; // 行驶记录跳转标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the exact value "ChatActivity" under the extra of the same name switches to the
		// return-result mode; a missing extra leaves the flag false.
		String activityName = getIntent().getStringExtra("ChatActivity");
		if (activityName != null) {
			if ("ChatActivity".equals(activityName)) {
				markJumpActivity = true;
			}
		}
		setContentView(R.layout.roadhistorylist);
		// A transferred vehicle takes priority; without one the application's default car is used,
		// and its fields are copied into a fresh CarInfo.
		GrantedVehicleListBean.GrantedVehicle vehicle = (GrantedVehicleListBean.GrantedVehicle) MyApplication.getFromTransfer(CAR_INTENT);
		if (vehicle == null) {
			curCarInfo = MyApplication.getDefaultCar();
		} else {
			curCarInfo = new CarInfo();
			curCarInfo.objId = vehicle.objId;
			curCarInfo.lpno = vehicle.lpno;
			curCarInfo.picture = vehicle.picture;
			curCarInfo.idName = vehicle.idName;
			mActionBar.showCar(null);
		}
		setTitles(R.string.carhistory);

		im_caricon = (ImageView) findViewById(R.id.img_caricon);

		txt_lpno = (TextView) findViewById(R.id.car_lpno);// 车辆名称
		txt_oilcount = (TextView) findViewById(R.id.txt_oilcount);
		txt_roadmile = (TextView) findViewById(R.id.txt_roadmile);
		txt_avgoil = (TextView) findViewById(R.id.txt_avgoil);
		txt_referenceoil = (TextView) findViewById(R.id.txt_referenceoil);
		ll_alldaytrack = (LinearLayout) findViewById(R.id.ll_alldaytrack);
		ll_headview = (LinearLayout) findViewById(R.id.ll_headview);

		mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		txt_startTime = (TextView) findViewById(R.id.txt_timestart);
		txt_endTime = (TextView) findViewById(R.id.txt_timeend);
		btn_reset = findViewById(R.id.btn_reset);
		btn_preDay = findViewById(R.id.preMonth);
		btn_nextDay = findViewById(R.id.nextMonth);
		btn_curDay = findViewById(R.id.curMonth);

		// The current day is kept only as this view's text in yyyy-MM-dd, and every later range
		// and day step is parsed back from it.
		txt_curDay = (TextView) findViewById(com.google.android.gms.R.id.date);

		txt_startTime.setText(STARTTIME);
		txt_endTime.setText(ENDTIME);

		txt_startTime.setOnClickListener(this);
		txt_endTime.setOnClickListener(this);

		btn_reset.setOnClickListener(this);
		btn_preDay.setOnClickListener(this);
		btn_nextDay.setOnClickListener(this);
		btn_curDay.setOnClickListener(this);

		mAdapter = new RoadHistoryAdapter(this);
		mFootView = new MyFootView(this);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's position matches the list position because the footer is added
				// after the rows.
				RoadSegItem item = mAdapter.getItem(position);
				if (markJumpActivity) {
					Intent intents = new Intent(CarHistoryListActivity.this, ChatActivity.class);
					MessageWrapper messageWrapper = new MessageWrapper();
					messageWrapper.setStartTime(item.startTime);
					messageWrapper.setEndTime(item.endTime);
					messageWrapper.setRecUid(item.recUid);
					messageWrapper.setVechileObjId(curCarInfo.objId);
					intents.putExtra("messageWrapper", messageWrapper);
					// Returns start and end time, recUid and the car's objId to the screen that
					// started this one, instead of loading any track here.
					setResult(RESULT_OK, intents);
					finish();
				} else {
					// The map opens only once this request succeeds, in uiSuccess.
					getSegTrackData(item.recUid, curCarInfo.objId, item.startTime, item.endTime);
				}

			}
		});

		ll_headview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// trackSegmentListFlag is set by a successful list response and cleared by a
				// failed one, so the whole-day track opens only after a day has loaded.
				if (trackSegmentListFlag) {
					String curdate = txt_curDay.getText().toString();
					String beginTime = curdate + TIME_START_MIN;
					String endTime = curdate + TIME_END_MIN;
					// "oneseg" goes in as recUid, with bounds spanning the whole shown day instead
					// of a single segment's times.
					getSegTrackData("oneseg", curCarInfo.objId, beginTime, endTime);
				} else {
					Toast.makeText(CarHistoryListActivity.this, R.string.novehicletrack, Toast.LENGTH_LONG).show();
				}
			}
		});

		mStarttimePicker = new OFDatePicker(this, 2);
		mEndtimePicker = new OFDatePicker(this, 2);
		mCurDatePicker = new OFDatePicker(this, 0);
		// The date picker's years run from 2010 to the current year; later days in that year are
		// rejected in the callbacks below.
		mCurDatePicker.setStartYear(2010);
		mCurDatePicker.setEndYear(Calendar.getInstance().get(Calendar.YEAR));

		String today = TimeUtil.getNowTime("yyyy-MM-dd");
		txt_curDay.setText(today);
		// The first load covers today in full; the day view was set just above, so the arrow
		// buttons can parse it.
		trackList(today + TIME_START_MIN, today + " 23:59:59");
		if (curCarInfo != null) {
			// The icon URL is the configured vehicle picture prefix followed by the car's picture
			// field.
			ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + curCarInfo.picture, im_caricon, options);
			txt_lpno.setText(curCarInfo.getLpnoName());
		}

	}

	/**
	 * Resets the list and requests segments for one window; both bounds are full "yyyy-MM-dd
	 * HH:mm:ss" strings.
	 */
	private void trackList(String startTime, String endTime) {
		if (curCarInfo != null) {

			// Cancels a pending list request first, so an answer for an older window cannot
			// overwrite the one being asked for.
			cancelNet("TrackSegmentListWithTime");
			mAdapter.clear();
			// Removing before adding keeps at most one footer, however often the window changes,
			// and the footer shows progress until a response removes or relabels it.
			mListview.removeFooterView(mFootView);
			mListview.addFooterView(mFootView, null, false);
			mListview.setAdapter(mAdapter);
			mFootView.showGetingProgress();
			String params = PackagePostData.trackSegmentListWithTime(curCarInfo.objId, startTime, endTime);
			netPost("TrackSegmentListWithTime", params, TrackSegmentListWithTimeBean.class);

		}
	}

	/**
	 * Set true by a successful list response and false by its error or failure; stays false until
	 * the first answer arrives.
	 */
	boolean trackSegmentListFlag;
	/**
	 * Remembers the window of the latest track request, because the map screen needs it and the
	 * response handler has no other copy.
	 */
	private String mStartTime;
	private String mEndTime;

	private void getSegTrackData(String recUid, String objId, String sTime, String eTime) {
		this.mStartTime = sTime;
		this.mEndTime = eTime;
		// The progress HUD is tied to the same thread name as the request below.
		showProgressHUD("", "segTrackPressData");
		String params = PackagePostData.segTrackPressData(recUid, objId, sTime, eTime);
		// recUid rides along with the request and comes back as msg.object.
		netPost("segTrackPressData", params, null, recUid);
	}

	/**
	 * Holds the segments of the latest list response; photo fields are written into these same
	 * items by position before the adapter gets the list.
	 */
	private ArrayList<RoadSegItem> list = new ArrayList<RoadSegItem>();

	private void getRoadlenTrackSegmentParkEventPhotos(List<String> times) {
		// Sends the segments' end times together with the current car's objId.
		String params = PackagePostData.getRoadlenTrackSegmentParkEventPhotos(times, curCarInfo.objId);
		netPost("roadlenTrackSegmentParkEventPhotos", params, RoadlenTrackSegmentParkEventPhotos.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			// The footer comes off on success; on error or failure it stays and shows the message
			// instead.
			mListview.removeFooterView(mFootView);
			mAdapter.clear();
			TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) msg.responsebean;
			txt_avgoil.setText(bean.detail.averageFuel);
			txt_referenceoil.setText(bean.detail.fuelCost);
			txt_oilcount.setText(bean.detail.totalFuelAge);
			txt_roadmile.setText(bean.detail.totalMileAge);

			trackSegmentListFlag = true;
			list.clear();
			list.addAll(bean.detail.segList);
			// 获取拍照功能需要的数据
			List<String> times = new ArrayList<String>();
			// Null segments contribute no end time; if none remain, no photo request goes out and
			// the adapter keeps the empty state set above.
			for (RoadSegItem roadSegItem : bean.detail.segList) {
				if (roadSegItem != null) {
					times.add(roadSegItem.endTime);
				}
			}
			if (times.size() > 0) {
				getRoadlenTrackSegmentParkEventPhotos(times);
			}

		} else if ("segTrackPressData".equals(msg.threadName)) {
			String object = (String) msg.object;
			// The raw response text goes through the transfer store under "json" for the map
			// screen to read, while times and car arrive as extras.
			MyApplication.putToTransfer("json", msg.results);
			Intent intent = new Intent(this, RoadRecodeMapActivity.class);
			intent.putExtra("title", curCarInfo.getLpnoName());
			intent.putExtra("objId", curCarInfo.objId);
			intent.putExtra("mStartTime", mStartTime);
			intent.putExtra("mEndTime", mEndTime);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivity(intent);
		} else if ("roadlenTrackSegmentParkEventPhotos".equals(msg.threadName)) {
			RoadlenTrackSegmentParkEventPhotos bean = (RoadlenTrackSegmentParkEventPhotos) msg.responsebean;
			List<RoadlenTrackSegmentParkEventPhotos.DetailBean.ParkEventPhotosBean> parkEventPhotosBeen = new ArrayList<RoadlenTrackSegmentParkEventPhotos.DetailBean.ParkEventPhotosBean>();
			parkEventPhotosBeen.addAll(bean.detail.parkEventPhotos);
			if (parkEventPhotosBeen != null && parkEventPhotosBeen.size() > 0) {
				// Photos are paired with segments by index, up to the shorter of the two lists.
				// Missing text fields become "", and coordinates are copied as they are.
				for (int i = 0; i < list.size() && i < parkEventPhotosBeen.size(); i++) {
					if (parkEventPhotosBeen.get(i) != null && list.get(i) != null) {
						list.get(i).resourceId = parkEventPhotosBeen.get(i).resourceId == null ? "" : parkEventPhotosBeen.get(i).resourceId;
						list.get(i).type = parkEventPhotosBeen.get(i).type == null ? "" : parkEventPhotosBeen.get(i).type;
						list.get(i).playUrl = parkEventPhotosBeen.get(i).playUrl == null ? "" : parkEventPhotosBeen.get(i).playUrl;
						list.get(i).thumbImageUrl = parkEventPhotosBeen.get(i).thumbImageUrl == null ? "" : parkEventPhotosBeen.get(i).thumbImageUrl;
						list.get(i).fileName = parkEventPhotosBeen.get(i).fileName == null ? "" : parkEventPhotosBeen.get(i).fileName;
						list.get(i).bussinessType = parkEventPhotosBeen.get(i).bussinessType == null ? "" : parkEventPhotosBeen.get(i).bussinessType;
						list.get(i).eventType = parkEventPhotosBeen.get(i).eventType == null ? "" : parkEventPhotosBeen.get(i).eventType;
						list.get(i).date = parkEventPhotosBeen.get(i).date == null ? "" : parkEventPhotosBeen.get(i).date;
						list.get(i).time = parkEventPhotosBeen.get(i).time == null ? "" : parkEventPhotosBeen.get(i).time;
						list.get(i).posLongitude = parkEventPhotosBeen.get(i).posLongitude;
						list.get(i).posLatitude = parkEventPhotosBeen.get(i).posLatitude;
					}
				}
			}
			// The segment list reaches the adapter only here or in uiError/uiFailure, after the
			// photo request answers, so each row already carries its photo fields when first drawn.
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the rows and shows "--" for each total; called only when the list request errors or
	 * fails.
	 */
	public void clearData() {
		mAdapter.clear();
		txt_oilcount.setText("--");
		txt_roadmile.setText("--");
		txt_avgoil.setText("--");
		txt_referenceoil.setText("--");
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			clearData();
			// The server's result note is shown in the footer; the flag reset below makes header
			// taps show the no-track toast.
			mFootView.showGetOverText(msg.responsebean.resultNote);
			trackSegmentListFlag = false;
		} else if ("segTrackPressData".equals(msg.threadName)) {
			// A failed track request only shows a toast; the remembered window is kept until the
			// next request replaces it.
			Toast.makeText(this, msg.rjson.resultNote, Toast.LENGTH_LONG).show();
		} else if ("roadlenTrackSegmentParkEventPhotos".equals(msg.threadName)) {
			// Without photos the segments are still shown, using whatever photo fields they
			// carried from the list response.
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			clearData();
			mFootView.showGetOverText(msg.errors);
			trackSegmentListFlag = false;
		} else if ("segTrackPressData".equals(msg.threadName)) {
			Toast.makeText(this, msg.errors, Toast.LENGTH_LONG).show();
		} else if ("roadlenTrackSegmentParkEventPhotos".equals(msg.threadName)) {
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void InterruptNet(String threadName) {
		super.InterruptNet(threadName);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(txt_startTime)) {
			mStarttimePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String date) {
					// The new start is rejected whenever TimeUtil.compareTime returns true with it
					// as the first argument and the current end as the second.
					boolean is = TimeUtil.compareTime(date, txt_endTime.getText().toString(), "HH:mm");
					if (is) {
						Toast.makeText(CarHistoryListActivity.this, R.string.time_out, Toast.LENGTH_LONG).show();
					} else {
						txt_startTime.setText(date);
						String curdate = txt_curDay.getText().toString();
						String etime = txt_endTime.getText().toString();

						// Seconds are added so the window covers whole minutes: start "08:30" and
						// end "23:59" give "… 08:30:00" to "… 23:59:59".
						trackList(curdate + " " + date + ":00", curdate + " " + etime + ":59");
					}
				}
			});

		} else if (v.equals(txt_endTime)) {
			mEndtimePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String date) {
					// The order of arguments matches the start check: current start first, new end
					// second.
					boolean is = TimeUtil.compareTime(txt_startTime.getText().toString(), date, "HH:mm");
					if (is) {
						Toast.makeText(CarHistoryListActivity.this, R.string.time_out, Toast.LENGTH_LONG).show();
					} else {
						txt_endTime.setText(date);
						String curdate = txt_curDay.getText().toString();
						String stime = txt_startTime.getText().toString();

						trackList(curdate + " " + stime + ":00", curdate + " " + date + ":59");
					}

				}
			});

		} else if (v.equals(btn_curDay)) {
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String date) {
					// Any day after today is rejected. If parsing throws, the check is skipped and
					// the picked date is used.
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					String today = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
							Toast.makeText(CarHistoryListActivity.this, R.string.date_out, Toast.LENGTH_LONG).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					txt_curDay.setText(date);
					// Choosing a day resets the window to the full day before reloading.
					txt_startTime.setText(STARTTIME);
					txt_endTime.setText(ENDTIME);

					trackList(date + TIME_START_MIN, date + TIME_END_MIN);
				}
			});

		} else if (v.equals(btn_preDay)) {
			txt_startTime.setText(STARTTIME);
			txt_endTime.setText(ENDTIME);

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			try {
				// Calendar handles month and year rollover, so stepping back from the first of a
				// month gives the last day of the month before.
				calendar.setTime(formater.parse(txt_curDay.getText().toString()));
				calendar.add(Calendar.DATE, -1); // calendar.DATE表示天数，负数表示往前退数天
				String yestedayDate = formater.format(calendar.getTime());
				txt_curDay.setText(yestedayDate);
				trackList(yestedayDate + TIME_START_MIN, yestedayDate + TIME_END_MIN);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (v.equals(btn_nextDay)) {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

			Calendar calendar = Calendar.getInstance();
			try {
				calendar.setTime(formater.parse(txt_curDay.getText().toString()));
				calendar.add(Calendar.DATE, +1); // calendar.DATE表示天数，负数表示往前退数天
				String date = formater.format(calendar.getTime());
				String today = TimeUtil.getNowTime("yyyy-MM-dd");
				// A next day later than today is rejected, and the early return also leaves the
				// time views untouched.
				if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
					Toast.makeText(this, R.string.date_out, Toast.LENGTH_LONG).show();
					return;
				}
				txt_curDay.setText(date);
				trackList(date + TIME_START_MIN, date + TIME_END_MIN);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Reached after a successful step or a parse failure. The reload above already used
			// the full day, so resetting the views here keeps them in line with that request.
			txt_startTime.setText(STARTTIME);
			txt_endTime.setText(ENDTIME);
		} else if (v.equals(btn_reset)) {
			txt_startTime.setText(STARTTIME);
			txt_endTime.setText(ENDTIME);

			// Reset keeps the shown day and reloads its full range.
			String date = txt_curDay.getText().toString();
			trackList(date + TIME_START_MIN, date + TIME_END_MIN);
		}
	}

	/**
	 * Switches to another car and reloads today's full day; the start and end views keep their
	 * current text even though the request covers the whole day.
	 */
	public void actionCarItem(CarInfo car) {
		curCarInfo = car;
		txt_lpno.setText(curCarInfo.getLpnoName());
		ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + curCarInfo.picture, im_caricon, options);

		String today = TimeUtil.getNowTime("yyyy-MM-dd");
		txt_curDay.setText(today);
		trackList(today + TIME_START_MIN, today + " 23:59:59");
	}
}
