package com.tordalia.roadlens.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.utils.RoadLensUtils;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.callback.FunctionClickCallBack;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.CareyesUser;
import com.tordalia.roadlens.entity.StorageCard;
import com.tordalia.roadlens.loader.CareyesLoginLoader;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.manager.UserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;

/**
 * Home of the dash cam for one car (CarUnit argument): tells whether the phone is on the dash
 * cam's Wi-Fi, signs in to it, and opens its recordings, album and settings.
 */
public class RoadLensHomeFragment extends BaseFragment {
	/** permissions the dash-cam screens need (storage for downloads, location for the Wi-Fi name) */
	public static final String[] mPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION };
	/** true while the phone is signed in to a dash cam */
	public static boolean isConnectRoadlens = false;
	/** true while the live view plays */
	public static boolean showPlay = false;

	private TextView tvStatus;
	private ImageView ivLive;
	private CarUnit carUnit;

	/**
	 * Whether the dash cam can be reached: the phone is on its Wi-Fi (address: the Wi-Fi's
	 * gateway), or the user set its address (SPManager.getCareyesIp, used then).
	 */
	public static boolean isRoadWifi(Context context) {
		boolean onWifi = RoadLensUtils.isRoadWifi(context);
		// a dash cam at the address the user set is reached as on its own Wi-Fi
		String ip = SPManager.getCareyesIp(context);
		if (!TextUtils.isEmpty(ip)) {
			NetManager.CAREYES_IP = ip;
			return true;
		}
		return onWifi;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens_fragment_home, container, false);
		carUnit = (CarUnit) getSerializable();
		if (carUnit != null && !TextUtils.isEmpty(carUnit.deviceId)) {
			SPManager.setDeviceId(getActivity(), carUnit.deviceId);
		}
		tvStatus = (TextView) view.findViewById(R.id.tv_roadlens_status);
		ivLive = (ImageView) view.findViewById(R.id.iv_roadlens_live);
		view.findViewById(R.id.btn_roadlens_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				connect();
			}
		});
		view.findViewById(R.id.btn_roadlens_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkConnected()) {
					callFunction("1");
					startVerticalActivity(getActivity(), getString(R.string.shot_recorded), Constants.TYPE_FRAGMENT_RECORDED,
							new StorageCard(Constants.StorageCardEnum.TYPE_SHOT_RECORDED.getId(), null));
				}
			}
		});
		view.findViewById(R.id.btn_roadlens_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callFunction("3");
				startVerticalActivity(getActivity(), getString(R.string.roadlens_home_album), Constants.TYPE_FRAGMENT_PHOTO, carUnit);
			}
		});
		view.findViewById(R.id.btn_roadlens_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the settings list holds the dash cam's address and the data packages too, so it
				// opens without a connection; its device rows answer for themselves
				callFunction("2");
				startVerticalActivity(getActivity(), getString(R.string.roadlens_home_setting), Constants.TYPE_FRAGMENT_SETTING, carUnit);
			}
		});
		showStatus();
		if (isConnectRoadlens) {
			onStartPlay();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isConnectRoadlens && !isRoadWifi(getActivity())) {
			isConnectRoadlens = false;
			UserManager.setUser(getActivity(), null);
		}
		showStatus();
	}

	private boolean checkConnected() {
		if (!isConnectRoadlens) {
			ToastManager.showShort(getActivity(), R.string.connect_device_tips);
			return false;
		}
		return true;
	}

	private void callFunction(String function) {
		if (getParentFragment() instanceof FunctionClickCallBack) {
			((FunctionClickCallBack) getParentFragment()).functionCallBack(function);
		} else if (getActivity() instanceof FunctionClickCallBack) {
			((FunctionClickCallBack) getActivity()).functionCallBack(function);
		}
	}

	private void showStatus() {
		if (tvStatus != null) {
			tvStatus.setText(isConnectRoadlens ? R.string.roadlens_home_connected : R.string.roadlens_home_not_connected);
		}
	}

	/**
	 * Signs in to the dash cam when the phone is on its Wi-Fi.
	 */
	private void connect() {
		if (!isRoadWifi(getActivity())) {
			ToastManager.showShort(getActivity(), R.string.connect_device_tips);
			return;
		}
		final String deviceId = carUnit != null ? carUnit.deviceId : SPManager.getDeviceId(getActivity());
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<CareyesUser>() {
			@Override
			public Loader<LoaderResult<CareyesUser>> onCreateLoader(int id, Bundle args) {
				return new CareyesLoginLoader(getActivity(), deviceId);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesUser>> loader, CareyesUser user, boolean fromCache) {
				if (user != null && TextUtils.isEmpty(user.deviceId)) {
					user.deviceId = deviceId;
				}
				UserManager.setUser(getActivity(), user);
				isConnectRoadlens = true;
				showStatus();
				onStartPlay();
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesUser>> loader, Exception exception, boolean fromCache) {
				isConnectRoadlens = false;
				showStatus();
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}

	/** starts the live view: the camera's picture (its /careyes/live, not cached) in the panel */
	public void onStartPlay() {
		showPlay = isConnectRoadlens && ivLive != null;
		if (showPlay) {
			ivLive.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(NetManager.getCareyesUrl("/careyes/live"), ivLive, new DisplayImageOptions.Builder().build());
		}
	}

	/** resumes the live view after a pause */
	public void onResumePlay() {
		showPlay = isConnectRoadlens;
	}

	/** stops the live view */
	public void onStopPlay() {
		showPlay = false;
		if (ivLive != null) {
			ImageLoader.getInstance().cancelDisplayTask(ivLive);
			ivLive.setImageDrawable(null);
			ivLive.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		showPlay = false;
		tvStatus = null;
		ivLive = null;
		super.onDestroyView();
	}
}
