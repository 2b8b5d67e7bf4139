package com.tordalia.roadlens;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraCmd;
import com.tordalia.roadlens.entity.GlanceConsume;
import com.tordalia.roadlens.entity.MapIcon;
import com.tordalia.roadlens.entity.Share;
import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.entity.UserResource;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Front of the dash-cam module for the host app: sends the module's backend commands (see
 * NetManager) off the main thread and answers on the main thread with the answer's detail. An
 * answer that arrives after its activity has finished is dropped.
 */
public class RoadLensManager {
	private static RoadLensManager instance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mExecutor;
	private RoadLensPayInterface mRoadLensPayInterface;

	private RoadLensManager(Context context) {
		mContext = context.getApplicationContext();
		MyApplication.init(mContext);
		NetManager.init(mContext);
	}

	public static synchronized RoadLensManager getInstance(Context context) {
		if (instance == null) {
			instance = new RoadLensManager(context);
		}
		return instance;
	}

	public void setRoadLensPayInterface(RoadLensPayInterface roadLensPayInterface) {
		mRoadLensPayInterface = roadLensPayInterface;
	}

	/**
	 * The payment channel the host registered, or null when there is none.
	 */
	public RoadLensPayInterface getRoadLensPayInterface() {
		return mRoadLensPayInterface;
	}

	/**
	 * Icons the map shows (roadlenAppMapIconList); answers a MapIcon.
	 */
	public void getMapIcon(RoadlensCmdCallBack callBack, Activity activity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appName", Constants.APP_NAME);
		send(NetManager.CMD_MAPICON, params, MapIconInfo.class, callBack, activity);
	}

	/**
	 * Asks the device of another car for a capture (roadlenDeviceResourceRequest); cameraType "1"
	 * picture, "2" clip. Answers a CameraCmd: with status "6" the file is there, else its
	 * requestId is polled with roadlenDeviceResourceRequestTaskStatus.
	 */
	public void sendCameraCmd(String userId, String deviceId, String cameraType, RoadlensCmdCallBack callBack, Activity activity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("deviceId", deviceId);
		params.put("type", cameraType);
		params.put("requestBusinessType", "2");
		send(NetManager.CMD_CAMERA, params, CameraCmdInfo.class, callBack, activity);
	}

	/**
	 * Share link of a platform file (roadlenGetVideoResourceShareURL); answers a Share.
	 */
	public void getShareUrl(String resourceFileId, RoadlensCmdCallBack callBack, Activity activity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("resourceFileId", resourceFileId);
		send(NetManager.CMD_SHARE, params, ShareInfo.class, callBack, activity);
	}

	/**
	 * Charges the user one glance for the file (roadlenUserTakealookConsume); answers a
	 * GlanceConsume with the count taken off.
	 */
	public void getGlanceConsume(String userId, String resourceFileId, RoadlensCmdCallBack callBack, Activity activity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("resourceFileId", resourceFileId);
		send(NetManager.CMD_GLANCE_COUNT_NOTITY, params, GlanceConsumeInfo.class, callBack, activity);
	}

	/**
	 * What the user has left (roadlenUserResource); answers a UserResource.
	 */
	public void getUserResource(String userId, RoadlensCmdCallBack callBack, Activity activity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		send(NetManager.CMD_USER_RESOURCE, params, UserResourceInfo.class, callBack, activity);
	}

	/**
	 * Drops the answers still on their way; the manager stays usable.
	 */
	public synchronized void exitRoadLens() {
		if (mExecutor != null) {
			mExecutor.shutdownNow();
			mExecutor = null;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	private synchronized ExecutorService executor() {
		if (mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(3);
		}
		return mExecutor;
	}

	private <T extends DetailInfo> void send(final String cmd, final Map<String, String> params, final Class<T> clazz, final RoadlensCmdCallBack callBack,
			final Activity activity) {
		final ExecutorService executor = executor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object detail = null;
				String error = null;
				try {
					T info = NetManager.doPost(cmd, params, clazz);
					detail = info.getDetail();
				} catch (Exception e) {
					error = Utilities.getExceptionMessage(e);
				}
				final Object result = detail;
				final String errMsg = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (executor.isShutdown() || callBack == null || (activity != null && activity.isFinishing())) {
							return;
						}
						if (errMsg == null && result != null) {
							callBack.sendSuccess(result);
						} else {
							callBack.sendFailture(errMsg == null ? "" : errMsg);
						}
					}
				});
			}
		});
	}

	/** an answer whose detail is handed to the callback */
	public abstract static class DetailInfo extends SuperInfo {
		public abstract Object getDetail();
	}

	public static class MapIconInfo extends DetailInfo {
		public MapIcon detail;

		@Override
		public Object getDetail() {
			return detail;
		}
	}

	public static class CameraCmdInfo extends DetailInfo {
		public CameraCmd detail;

		@Override
		public Object getDetail() {
			return detail;
		}
	}

	public static class ShareInfo extends DetailInfo {
		public Share detail;

		@Override
		public Object getDetail() {
			return detail;
		}
	}

	public static class GlanceConsumeInfo extends DetailInfo {
		public GlanceConsume detail;

		@Override
		public Object getDetail() {
			return detail;
		}
	}

	public static class UserResourceInfo extends DetailInfo {
		public UserResource detail;

		@Override
		public Object getDetail() {
			return detail;
		}
	}
}
