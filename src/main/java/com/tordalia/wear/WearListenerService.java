/*
 * Answers a paired wearable's data requests on the phone. When a data item at /carPosition,
 * /carForm or /carMiles changes, it posts a JSON request for the default car to the app server. It
 * then writes the answer back as a data item on a matching /get… path, stamped with the current
 * time. Requests run asynchronously through one lazily built OkHttp client, and replies go out
 * through a GoogleApiClient that onCreate connects and onDestroy disconnects. A reply is sent only
 * when the server's result is 0; network failures and other results send nothing.
 */
package com.tordalia.wear;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.MyLog;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.LanguageUtils;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class WearListenerService extends WearableListenerService{
	/**
	 * Both the service's Log calls and the OkHttp log lines use this tag.
	 */
	public static String TAG = "PhoneWear";
	GoogleApiClient googleApiClient;
	/**
	 * Forwards each OkHttp log line to MyLog. Its level is raised to BODY when the client is first
	 * built, so full request and response bodies are logged.
	 */
	HttpLoggingInterceptor	logging	= new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
		@Override
		public void log(String message) {
			MyLog.i(TAG, message);
		}
	});
	/**
	 * Stays null until getDefalutOkHttp first builds it, and is reused by every request after
	 * that.
	 */
	OkHttpClient	client;

	@Override
	public void onCreate() {
		super.onCreate();
		// Built with the Wearable API and shared by every putDataItem call in the response
		// callbacks.
		googleApiClient = new GoogleApiClient.Builder(WearListenerService.this).addApi(Wearable.API).build();
		googleApiClient.connect();
	}
	@Override
	public void onDestroy() {
		googleApiClient.disconnect();
		super.onDestroy();
	}
	@Override
	public void onDataChanged(DataEventBuffer dataEventBuffer) {
		Log.i(TAG, "onDataChanged Event received in WearableListenerService");
		super.onDataChanged(dataEventBuffer);

		for (DataEvent dataEvent : dataEventBuffer) {
			// Only changed items start a request; deleted items are ignored.
			if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
				DataItem item = dataEvent.getDataItem();
				Log.i(TAG, "path=" + item.getUri().getPath());
				// Paths must match exactly, and any other path is ignored. /carForm starts two
				// independent requests, whose replies may arrive in either order.
				if (item.getUri().getPath().equals("/carPosition")) {
					netCarPositoon();
				} else if (item.getUri().getPath().equals("/carForm")) {
					netCarBehavior();
					netCarFuel();
				} else if (item.getUri().getPath().equals("/carMiles")) {
					netCarMiles();
				}
			}
		}
	}
	/**
	 * Built on first use with a 10-second connect timeout and 20-second write and read timeouts,
	 * then shared by all four request methods.
	 */
	private OkHttpClient getDefalutOkHttp() {
		if (client==null) {
			logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
					.writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).addInterceptor(logging);
			client = builder.build();
		}
		return client;
	}
	
	public void netCarPositoon(){
		// With no default car, nothing is sent and the watch gets no reply.
		final CarInfo carInfo = MyApplication.getDefaultCar();
		if (carInfo != null) {
			String params = PackagePostData.serviceObjsRealTrack(carInfo.objId);
			RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
			// Every request posts JSON to the same MyApplication.APP_URL with Accept-Language from
			// LanguageUtils.country(). Only the body built by PackagePostData differs between the
			// four requests.
			Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(MyApplication.APP_URL).post(body).build();
			getDefalutOkHttp().newCall(request).enqueue(new Callback() {
				public void onResponse(Call call, final Response response) throws IOException {
					// The response body can be read only once, so parsing works from this string.
					// The callback runs on an OkHttp worker thread, not the main thread.
					String json = response.body().string();
					ServiceObjsRealTrackBean serviceObjsRealTrackBean = OFJsonUtil.getObjectFromJson(json, ServiceObjsRealTrackBean.class);
					// A reply goes out only for result 0 with at least one track, and only the
					// first track is used.
					if (serviceObjsRealTrackBean.result==0 && !serviceObjsRealTrackBean.detail.objList.isEmpty()) {
						ServiceObjsRealTrackBean.Track track = serviceObjsRealTrackBean.detail.objList.get(0);
						CarPositonEvent event = new CarPositonEvent();
						// Used only to read the AMap client's last known fix; no new locating is
						// started here.
						LocationOnce locationOnce = new LocationOnce(getApplicationContext());
						AMapLocation location = locationOnce.getLocationClient().getLastKnownLocation();
						if (location != null) {
							// Distance is measured from the car's stored coordinates in carInfo,
							// not from the fresh track, to the phone's last fix. Each point is
							// passed longitude first.
							Double distance = Double.valueOf(AndroidUtils.getDistance(carInfo.longitude, carInfo.latitude, location.getLongitude(), location
									.getLatitude()));
							// metres to kilometres, one decimal place
							distance = Math.round(distance.doubleValue() / 100.0) / 10.0;
							// For 12345 m: 12345 / 100 = 123.45, rounded to 123, then / 10 = 12.3
							// km. Without a last fix, cardistance is left unset.
							event.cardistance = distance;
						}
						event.lpno = carInfo.lpno;
						event.latitude = track.latitude;
						event.longitude = track.longitude;
						event.posDirection = track.posDirection;
						// posSpeed may hold decimal text; it is truncated to an integer. A car
						// without a fix yet has no speed, which is sent as 0.
						event.speed = TextUtils.isEmpty(track.posSpeed) ? 0 : (int) Double.parseDouble(track.posSpeed);
						event.time = track.posTime;
						String data = OFJsonUtil.getJsonFromObject(event);
						// The reply is the event's JSON, written to path /getcarPosition under key
						// carpos.
						PutDataMapRequest putDataReq = PutDataMapRequest.create("/getcarPosition");
						putDataReq.getDataMap().putString("carpos", data);
						// The timestamp makes each put differ from the previous one, so the Data
						// Layer reports a change even when the car data is the same.
						putDataReq.getDataMap().putLong("timespace", System.currentTimeMillis());
						Log.d(TAG, "post to wear getcarPosition: " + data);
						PutDataRequest request = putDataReq.asPutDataRequest();
						PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, request);
						// Only success is logged; a failed put is dropped without notice.
						pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
							@Override
							public void onResult(DataApi.DataItemResult dataItemResult) {
								if (dataItemResult.getStatus().isSuccess()) {
									Log.i(TAG, "getcarPosition send successfully");
								}
							}
						});
					}
				}

				// Network failures are ignored, so the watch gets no reply for this request.
				public void onFailure(Call call, IOException e) {

				}
			});
		}
	}
	/**
	 * Joins today's date with 00:00:00; together with getEndTime's 23:59:59, the range spans the
	 * whole current day.
	 */
	private String getStartTime() {
		String todayStr = TimeUtil.getNowTime("yyyy-MM-dd");
		String beginTime = todayStr + " 00:00:00";
		return beginTime;
	}

	private String getEndTime() {
		String todayStr = TimeUtil.getNowTime("yyyy-MM-dd");
		String endTime = todayStr + " 23:59:59";
		return endTime;

	}
	public void netCarFuel(){
		final CarInfo carInfo = MyApplication.getDefaultCar();
		if (carInfo != null) {
			// Argument order differs between PackagePostData methods: here it is start, end,
			// object id, while netCarBehavior passes the object id first.
			String params = PackagePostData.vehicleFuelAna4day(getStartTime(), getEndTime(), carInfo.objId);
			RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
			Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(MyApplication.APP_URL).post(body).build();
			getDefalutOkHttp().newCall(request).enqueue(new Callback() {
				public void onResponse(Call call, final Response response) throws IOException {
					String json = response.body().string();
					VehicleFuelAna4dayBean vehicleFuelAna4dayBean = OFJsonUtil.getObjectFromJson(json, VehicleFuelAna4dayBean.class);
					// On result 0, the six totals are copied into a CarStaticEvent and sent to
					// /getCarFuel under key todaystatic.
					if (vehicleFuelAna4dayBean.result==0) {
						CarStaticEvent event = new CarStaticEvent();
						event.totalMileAge = vehicleFuelAna4dayBean.detail.totalMileAge;
						event.totalFuelAge = vehicleFuelAna4dayBean.detail.totalFuelAge;
						event.averageFuel = vehicleFuelAna4dayBean.detail.averageFuel;
						event.fuelCost = vehicleFuelAna4dayBean.detail.fuelCost;
						event.duration = vehicleFuelAna4dayBean.detail.duration;
						event.averageSpeed = vehicleFuelAna4dayBean.detail.averageSpeed;
						String data = OFJsonUtil.getJsonFromObject(event);

						PutDataMapRequest putDataReq = PutDataMapRequest.create("/getCarFuel");
						putDataReq.getDataMap().putString("todaystatic", data);
						putDataReq.getDataMap().putLong("timespace", System.currentTimeMillis());
						Log.d(TAG, "post to wear getCarFuel: " + data);
						PutDataRequest request = putDataReq.asPutDataRequest();
						PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, request);
						pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
							@Override
							public void onResult(DataApi.DataItemResult dataItemResult) {
								if (dataItemResult.getStatus().isSuccess()) {
									Log.i(TAG, "getcarFuel send successfully");
								}
							}
						});
					}
				}

				public void onFailure(Call call, IOException e) {

				}
			});
		}
	}
	
	public void netCarBehavior(){
		final CarInfo carInfo = MyApplication.getDefaultCar();
		if (carInfo != null) {
			String params = PackagePostData.vehicleBehaviorDetail(carInfo.objId, getStartTime(), getEndTime());
			RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
			Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(MyApplication.APP_URL).post(body).build();
			getDefalutOkHttp().newCall(request).enqueue(new Callback() {
				public void onResponse(Call call, final Response response) throws IOException {
					String json = response.body().string();
					VehicleBehaviorDetailBean vehicleBehaviorDetailBean = OFJsonUtil.getObjectFromJson(json, VehicleBehaviorDetailBean.class);
					// On result 0, the four counts are copied into a CarBehaviorEvent and sent to
					// /getCarBehavior under key behavior.
					if (vehicleBehaviorDetailBean.result==0) {
						CarBehaviorEvent event = new CarBehaviorEvent();
						event.hAccelerateTimes = vehicleBehaviorDetailBean.detail.hAccelerateTimes;
						event.hDecelerateTimes = vehicleBehaviorDetailBean.detail.hDecelerateTimes;
						event.hSwerveTimes = vehicleBehaviorDetailBean.detail.hSwerveTimes;
						event.hBrakeTimes = vehicleBehaviorDetailBean.detail.hBrakeTimes;
						String data = OFJsonUtil.getJsonFromObject(event);
						PutDataMapRequest putDataReq = PutDataMapRequest.create("/getCarBehavior");
						putDataReq.getDataMap().putString("behavior", data);
						putDataReq.getDataMap().putLong("timespace", System.currentTimeMillis());
						Log.d(TAG, "post to wear getCarBehavior: " + data);
						PutDataRequest request = putDataReq.asPutDataRequest();
						PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, request);
						pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
							@Override
							public void onResult(DataApi.DataItemResult dataItemResult) {
								if (dataItemResult.getStatus().isSuccess()) {
									Log.i(TAG, "getCarBehavior send successfully");
								}
							}
						});
					}
				}

				public void onFailure(Call call, IOException e) {

				}
			});
		}
	}
	
	public void netCarMiles(){
		final CarInfo carInfo = MyApplication.getDefaultCar();
		if (carInfo != null) {
			String params = PackagePostData.mileOilDataStic(carInfo.objId);
			RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
			Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(MyApplication.APP_URL).post(body).build();
			getDefalutOkHttp().newCall(request).enqueue(new Callback() {
				public void onResponse(Call call, final Response response) throws IOException {
					String json = response.body().string();
					// The response is parsed only to check result. On 0, the raw server JSON is
					// forwarded to /getCarMiles under key carmiles, rather than a re-serialized
					// event.
					CarMileFuelDataEvent carm = OFJsonUtil.fromJson(json, CarMileFuelDataEvent.class);
					if (carm.result==0) {
						PutDataMapRequest putDataReq = PutDataMapRequest.create("/getCarMiles");
						putDataReq.getDataMap().putString("carmiles", json);
						putDataReq.getDataMap().putLong("timespace", System.currentTimeMillis());
						Log.d(TAG, "post to wear getCarMiles: " + json);
						PutDataRequest request = putDataReq.asPutDataRequest();
						PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(googleApiClient, request);
						pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
							@Override
							public void onResult(DataApi.DataItemResult dataItemResult) {
								if (dataItemResult.getStatus().isSuccess()) {
									Log.i(TAG, "getCarMiles send successfully");
								}
							}
						});
					}
				}

				// As in the other requests, a network failure sends nothing to the watch.
				public void onFailure(Call call, IOException e) {

				}
			});
		}
	}
}
