/*
 * Shows the user's current position on a map and lets them pin the point under the camera centre
 * as a chosen location. Toggling the location button locks the map, takes the camera target and
 * reverse-geocodes it on a worker thread. The result is posted back to the main-thread handler,
 * which writes it into the position text. Pressing back returns the pinned coordinates and address
 * to the caller, or a result intent with no extras when nothing is pinned.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;

import java.util.List;

public class MyLocationMapActivity extends BasePoiMapActivity implements View.OnClickListener {
	private Button mLocationBtn;
	private View mHideView;
	private TextView mTextRescuePush, mTextRescuePosition;
	/**
	 * Written only on the main thread, from a posted runnable, and read in onBackPressed; it stays
	 * empty until a lookup succeeds.
	 */
	private String mAddress = "";

	// 是否锁定地图
	private boolean isLockMap;
	/**
	 * The pinned point; non-null only while the map is locked, which decides whether onBackPressed
	 * sends coordinates.
	 */
	private LatLng latlng;
	private Geocoder coder;
	// 正在编译位置信息
	private static final int HANDLEID = 2000;
	/**
	 * Replaced in onCreate; the replacement is created on the main thread, so both posts and
	 * messages sent to it run there.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylocationmap);
		setTitle(R.string.mylocation_title);
		initMap();
		setAnimated(true);
		coder = new Geocoder(this);
		mHideView = findViewById(R.id.hideview);
		mLocationBtn = (Button) findViewById(R.id.locationbtn);
		mLocationBtn.setOnClickListener(this);
		mTextRescuePush = (TextView) findViewById(R.id.rescuepush);
		mTextRescuePush.setOnClickListener(this);
		mTextRescuePosition = (TextView) findViewById(R.id.rescueposition);
		// Ignores the message code and just copies mAddress into the text view, so it must be sent
		// after mAddress is set.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mTextRescuePosition.setText(mAddress);
			}
		};
		addMark();
	}

	@Override
	public void onClick(View v) {
		if (v == mLocationBtn) {
			// Unlocking drops the pinned point, and returning false lets touches on mHideView pass
			// through unconsumed.
			if (isLockMap) {
				latlng = null;
				mLocationBtn.setBackgroundResource(R.drawable.cxz_sos_accident_map_button_location_ok);
				mHideView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				isLockMap = false;
			} else {
				mLocationBtn.setBackgroundResource(R.drawable.cxz_sos_accident_map_button_location_edit);
				// Locking pins whatever point is under the camera centre and consumes every touch
				// on mHideView until it is unlocked.
				latlng = getAMap().getCameraPosition().target;
				getAddress(latlng.latitude, latlng.longitude);
				mHideView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				isLockMap = true;
			}
		}
	}

	private Thread infoThread;

	private void getAddress(final double mlat, final double mLon) {
		mAddress = "";
		mTextRescuePosition.setText(mAddress);
		// An older lookup still running is interrupted; if it finishes anyway, the self check
		// below discards its result.
		if (infoThread != null && infoThread.isAlive()) {
			infoThread.interrupt();
		}
		infoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Thread self = Thread.currentThread();
				try {
					// Up to 500 results are requested but only the first is used; exceptions
					// thrown by the lookup land in the catch and leave the address empty.
					List<Address> address = coder.getFromLocation(mlat, mLon, 500);
					if (null != address && address.size() > 0) {
						Address addres = address.get(0);
						final String text = addres.getAdminArea() + addres.getSubLocality() + addres.getFeatureName();
						// Posting to the handler moves the field writes onto the main thread,
						// where infoThread is compared with this worker.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Only the most recent lookup may set the address.
								if (infoThread == self) {
									mAddress = text;
									handler.sendMessage(Message.obtain(handler, HANDLEID));
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
		infoThread.start();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (latlng != null) {
			double latitude = latlng.latitude;
			double longitude = latlng.longitude;
			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			bundle.putString("mAddress", mAddress);
			intent.putExtra("bundle", bundle);
		}
		// RESULT_OK is set even when no point was pinned, so callers must check for the "bundle"
		// extra.
		setResult(RESULT_OK, intent);
		finish();
	}

	private void addMark() {
		// Replaces any previous marker with one at LocManager's current position under key "0",
		// then centres the camera there.
		clear(markLayer);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_location_icon_mileage);
		Mark mark = Mark.create(bitmap, LocManager.getInstance().getMyLatitude(), LocManager.getInstance()
				.getMyLongitude());
		markLayer.addPoi("0", mark);
		printMarkLayer(markLayer);
		changeCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
	}
}
