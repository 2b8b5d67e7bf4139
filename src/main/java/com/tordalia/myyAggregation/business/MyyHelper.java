/*
 * Gathers static helpers for the look feature: coordinate conversion, intents that open
 * MyyActivity, compass-direction text, and the remote video request. myyVideo sends camera command
 * "2". If the reply already has status 6 it reports success at once; otherwise it starts a
 * BackgroundThread that polls the request's status every 2 s for up to 60 s. Running pollers are
 * kept in the shared backTasks list, so that stopAllMyyBackTasks or stopMyyBackTaskByTaskId can
 * end them.
 */
package com.tordalia.myyAggregation.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.activity.MyyActivity;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.util.DateUtil;
import com.tordalia.myyAggregation.util.LocationConvert;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraCmd;
import com.tordalia.roadlens.entity.GlanceConsume;
import com.tordalia.roadlens.entity.TaskStatus;
import com.tordalia.roadlens.entity.TaskStatusEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.GenericActivity;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.util.OptionalExecutorTask;

public class MyyHelper {

	/**
	 * WGS84坐标转换为GCJ02坐标，返回 {lat, lng}
	 */
	public static double[] wgs84ToGcj02(String wgs84Lat,String wgs84Lng){
		// Index 0 holds the latitude and index 1 the longitude, the same order as the arguments.
		// Double.valueOf throws NumberFormatException on text that is not a number.
		double[] ret = new double[2];
		
		double wlat = Double.valueOf(wgs84Lat);
		double wlng = Double.valueOf(wgs84Lng);
		LocationConvert.GeoPoint mDoublePoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(wlat, wlng));
		ret[0] = mDoublePoint.lat;
		ret[1] = mDoublePoint.lng;
		
		return ret;
	}

	/**
	 * Does the reverse of wgs84ToGcj02, with the same {lat, lng} order and the same parse failure
	 * on non-numeric input.
	 */
	public static double[] gcj02ToWgs84(String gcj02Lat,String gcj02Lng){
		double[] ret = new double[2];
		
		double glat = Double.valueOf(gcj02Lat);
		double glng = Double.valueOf(gcj02Lng);
		LocationConvert.GeoPoint mDoublePoint = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(glat, glng));
		ret[0] = mDoublePoint.lat;
		ret[1] = mDoublePoint.lng;
		
		return ret;
	}
	/**
	 * Sends a single play URL under "mPlayUrl"; MyyActivity must read the same extra keys.
	 */
	@Deprecated
	public static void inVideoShare(Activity ctx, String playUrl, String deviceId, String resourceFileId, boolean isMyy, boolean isPic, MyyActivity.ShareShowInfo shareShowInfo) {
		Intent intent = new Intent(ctx, MyyActivity.class);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("resourceFileId", resourceFileId);
		intent.putExtra("mPlayUrl", playUrl);
		intent.putExtra("isMyy", isMyy);
		intent.putExtra("isPic", isPic);
		intent.putExtra("shareShowInfo", shareShowInfo);

		ctx.startActivity(intent);
		// A zero resource for both animations makes the activity switch appear without a
		// transition; it has to come right after startActivity to apply to it.
		ctx.overridePendingTransition(0, 0);

	}

	/**
	 * Does the same as the URL variant but sends an array of picture paths under "pictures" in
	 * place of "mPlayUrl".
	 */
	@Deprecated
	public static void inVideoShare(Activity ctx, String[] pictures, String deviceId, String resourceFileId, boolean isMyy, boolean isPic, MyyActivity.ShareShowInfo shareShowInfo) {
		Intent intent = new Intent(ctx, MyyActivity.class);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("resourceFileId", resourceFileId);
		intent.putExtra("pictures", pictures);
		intent.putExtra("isMyy", isMyy);
		intent.putExtra("isPic", isPic);
		intent.putExtra("shareShowInfo", shareShowInfo);

		ctx.startActivity(intent);
		ctx.overridePendingTransition(0, 0);

	}



	/**
	 * Hands the whole Resource to MyyActivity under "intent_res" and flags isNewLauncher, unlike
	 * the deprecated inVideoShare variants, which pass separate fields.
	 */
	public static void goToMyyDetailAty(Activity ctx, Resource resource) {
		//界面间的切换
		Intent intent = new Intent(ctx, MyyActivity.class);
		intent.putExtra("intent_res",resource);
		intent.putExtra("isNewLauncher", true);

		ctx.startActivity(intent);
		ctx.overridePendingTransition(0, 0);
	}

	/**
	 * Maps degrees clockwise from north to text in 45-degree sectors. The exact values 0, 45, 90
	 * and so on up to 360 give a plain compass name. Other values give an offset from the nearer
	 * axis, for example 30 gives NbE with 30 and 60 gives EbN with 90 - 60 = 30. Values at or
	 * below -1, above 360, or NaN fall through to the unknown text.
	 */
	public static String directionStringWithDirection(Context ctx ,double direction) {
		if (direction > -1 && direction < 45) {
			return direction == 0 ? ctx.getString(R.string.myy_north) : MessageFormat.format(ctx.getString(R.string.myy_NbE), direction);
		} else if (direction >= 45 && direction < 90) {
			return direction == 45 ? ctx.getString(R.string.myy_northeast) : MessageFormat.format(ctx.getString(R.string.myy_EbN), 90 - direction);
		} else if (direction >= 90 && direction < 135) {
			return direction == 90 ? ctx.getString(R.string.myy_east) : MessageFormat.format(ctx.getString(R.string.myy_EbS), direction - 90);
		} else if (direction >= 135 && direction < 180) {
			return direction == 135 ? ctx.getString(R.string.myy_southeast) : MessageFormat.format(ctx.getString(R.string.myy_SbE), 180 - direction);
		} else if (direction >= 180 && direction < 225) {
			return direction == 180 ? ctx.getString(R.string.myy_south) : MessageFormat.format(ctx.getString(R.string.myy_SbW), direction - 180);
		} else if (direction >= 225 && direction < 270) {
			return direction == 225 ? ctx.getString(R.string.myy_southwest) : MessageFormat.format(ctx.getString(R.string.myy_WbS), 270 - direction);
		} else if (direction >= 270 && direction < 315) {
			return direction == 270 ? ctx.getString(R.string.myy_west) : MessageFormat.format(ctx.getString(R.string.myy_WbN), direction - 270);
		} else if (direction >= 315 && direction <= 360) {
			return direction == 315 ? ctx
					.getString(R.string.myy_northwest) : direction == 360 ? ctx.getString(R.string.myy_north) : MessageFormat.format(ctx.getString(R.string.myy_NbW), 360 - direction);
		}
		return ctx.getString(R.string.myy_unknow);
	}









	/**
	 * Holds every polling task started by myyVideo, from its start until it succeeds, fails, times
	 * out or is stopped. The synchronized wrapper lets the UI thread and the pollers add and
	 * remove entries.
	 */
	private static List<BackgroundThread> backTasks = Collections.synchronizedList(new ArrayList<BackgroundThread>());

	/**
	 * Cancels each task and also clears its mFlat flag, so the polling loop exits at its next
	 * check even if cancel(true) did not interrupt the network call. The list is then emptied.
	 */
	public static void stopAllMyyBackTasks() {
		if (backTasks != null && backTasks.size() > 0) {
			for (BackgroundThread bt : backTasks) {
				bt.cancel(true);
				bt.mFlat = false;
			}
			backTasks.clear();
		}
	}

	/**
	 * Stops only the first task whose taskId matches; any later tasks with the same id keep
	 * running. Nothing happens when no task matches.
	 */
	public static void stopMyyBackTaskByTaskId(String taskId) {
		if (backTasks != null && backTasks.size() > 0) {
			BackgroundThread stopBt = null;
			for (int i = 0; i < backTasks.size(); i++) {
				BackgroundThread tempBt = backTasks.get(i);
				if (tempBt.taskId.equals(taskId)) {
					stopBt = tempBt;
					break;
				}
			}
			if (stopBt != null) {
				stopBt.cancel(true);
				stopBt.mFlat = false;
				backTasks.remove(stopBt);
			}

		}
	}

	/**
	 * Asks the device to capture video with command "2". The callback takes one of three paths:
	 * status 6 means the file is ready now; a requestId means the result must be polled; anything
	 * else is reported as a failure.
	 */
	public static void myyVideo(final String taskId, final FragmentActivity myyVideoActivity, final String myyVideoUserId, final String myyVideoDeviceId, final MyyVideoListener myyVideoListener) {
		final RoadLensManager roadLensManager = RoadLensManager.getInstance(myyVideoActivity);
		roadLensManager.sendCameraCmd(myyVideoUserId,myyVideoDeviceId, "2", new RoadlensCmdCallBack() {
			@Override
			public void sendSuccess(Object object) {
				CameraCmd cameraCmd = (CameraCmd) object;

				String status = cameraCmd.status;//指令状态：1：网络指令接收成功；2：服务器接收失败；3：服务器接收成功；4：车载机接收成功；5：车载机接收失败； 6：视频资源文件路径及上传任务上传成功；7：文件上传失败；8：交易完成
				String mPlayUrl = null;
				// In the immediate path the listener is called only when playUrl is non-empty. The
				// reported file time is the phone's current time, not a server time.
				if("6".equals(status)//6：视频资源文件路径及上传任务上传成功
						){
					mPlayUrl = cameraCmd.playUrl;
					if (!TextUtils.isEmpty(cameraCmd.playUrl)) {
						if (myyVideoListener != null) {
							String fileTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

							Extra extra = new Extra();
							extra.lat = cameraCmd.posLatitude;
							extra.lng = cameraCmd.posLongitude;
							extra.weather = cameraCmd.weather;
							extra.outsideAirTemp = cameraCmd.outsideAirTemp;

							myyVideoListener.onSuccess(mPlayUrl, cameraCmd.resourceFileId, cameraCmd.vehicleAltitude, cameraCmd.speed, fileTime,extra);
						}
					}
					clearMyyVideoData();
				} else if (!TextUtils.isEmpty(cameraCmd.requestId)) {
					String requestId = cameraCmd.requestId;
					final BackgroundThread mBackground = new BackgroundThread(taskId, myyVideoActivity, myyVideoUserId,myyVideoDeviceId, cameraCmd, mPlayUrl, roadLensManager, requestId, myyVideoListener);
					mBackground.mFlat = true;
					mBackground.execute(false);
					backTasks.add(mBackground);
					ToastManager.showShort(myyVideoActivity, myyVideoActivity.getString(R.string.toast_myy_waiting));
				} else {
					if (myyVideoListener != null) {
						myyVideoListener.onFail(myyVideoActivity.getString(R.string.toast_myy_failure));
					}
				}
			}

			@Override
			public void sendFailture(String msg) {
				if (myyVideoListener != null) {
					myyVideoListener.onFail(myyVideoActivity.getString(R.string.toast_share_msg_failture));
				}
			}
		}, myyVideoActivity);
	}

	/**
	 * Asks the server what the look cost. consumeSuccess fires whenever a deduction string is
	 * present, even when it is zero. Only a non-zero amount sends the "TYPE_LOOK_COUNT" refresh
	 * and a toast showing that amount. A non-numeric deduction makes Integer.valueOf throw.
	 */
	public static void getGlanceConsume(final FragmentActivity myyVideoActivity, String userId, String resourceFileId, final GlanceConsumeCallBack callBack) {
		final RoadLensManager roadLensManager = RoadLensManager.getInstance(myyVideoActivity);
		roadLensManager.getGlanceConsume(userId, resourceFileId, new RoadlensCmdCallBack() {
			@Override
			public void sendSuccess(Object object) {
				GlanceConsume consume = (GlanceConsume) object;
				if (consume != null && !TextUtils.isEmpty(consume.deduction)) {
					int i = Integer.valueOf(consume.deduction);
					if (callBack  != null) {
						callBack.consumeSuccess();
					}
					if (i == 0) {
						return;
					}
					GenericActivity.sendRefresh(myyVideoActivity, "TYPE_LOOK_COUNT",null);
					ToastManager.showShort(myyVideoActivity, MessageFormat.format(myyVideoActivity.getString(R.string.toast_myy_consume), consume.deduction));//扣费
				} 
				clearMyyVideoData();
			}

			@Override
			public void sendFailture(String msg) {
				clearMyyVideoData();
			}
		}, myyVideoActivity);
	}

	/**
	 * Carries the capture position, weather and outside temperature from the CameraCmd to
	 * MyyVideoListener.onSuccess.
	 */
	public static class Extra {
		public String lng;
		public String lat;
		public String weather;
		public String outsideAirTemp;

	}

	public interface MyyVideoListener {
		void onSuccess(String playUrl, String resourceFileId, String altitude, String speed, String formatDate, Extra extra);

		void onFail(String msg);

	}

	public interface GlanceConsumeCallBack {
		void consumeSuccess();
		 void consumeFali();

	}


	/**
	 * 当看一看失败或者成功，点击右上角消失按钮，点击缩小
	 * 时，清除（将当前看一看的正在消费中任务除去）
	 */
	private static void clearMyyVideoData() {
	}

	/**
	 * Polls the task status for one requestId on a worker thread and passes results to
	 * onProgressUpdate on the UI thread. Success is finished there by resending the camera
	 * command.
	 */
	private static class BackgroundThread extends OptionalExecutorTask<Object, Object, Object> {
		/**
		 * Works as the stop flag for the loop; other code sets it to false to end polling at the
		 * next iteration.
		 */
		public boolean mFlat = true;
		public String taskId;
		private String mPlayUrl;
		private CameraCmd cameraCmd;
		private RoadLensManager roadLensManager;
		private String requestId;
		private String myyVideoUserId;
		private String myyVideoDeviceId;
		private MyyVideoListener myyVideoListener;
		private FragmentActivity myyVideoActivity;
		private boolean mRefresh = false;

		public BackgroundThread(String taskId, FragmentActivity myyVideoActivity, String myyVideoUserId, String myyVideoDeviceId, 
				CameraCmd cameraCmd, String mPlayUrl, RoadLensManager roadLensManager, String requestId, MyyVideoListener myyVideoListener) {
			this.taskId = taskId;
			this.myyVideoActivity = myyVideoActivity;
			this.myyVideoUserId = myyVideoUserId;
			this.myyVideoDeviceId = myyVideoDeviceId;
			this.cameraCmd = cameraCmd;
			this.mPlayUrl = mPlayUrl;
			this.roadLensManager = roadLensManager;
			this.requestId = requestId;
			this.myyVideoListener = myyVideoListener;
		}

		@Override
		protected Object doInBackground(Object... args) {
			// curTime marks the start for the TOTALTIME limit. With a 2000 ms pause between polls,
			// the loop makes about 30 attempts before the 60000 ms timeout reports failure.
			long curTime = System.currentTimeMillis();
			mRefresh = (Boolean) args[0];
			while (true) {
				if (!mFlat) {
					return null;
				}
				try {
					//轮询查看指定requestId任务的状态
					if (System.currentTimeMillis() - curTime > TOTALTIME) {
						publishProgress(false);
						if (myyVideoListener != null) {
							myyVideoListener.onFail(myyVideoActivity.getString(R.string.myy_waiting_timeout));
						}
						backTasks.remove(this);
						clearMyyVideoData();
						mFlat = false;
						return null;
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("requestId", requestId);
					TaskStatusEntity taskStatusEntity = NetManager.doPost("roadlenDeviceResourceRequestTaskStatus", params, TaskStatusEntity.class);

					TaskStatus taskStatus = taskStatusEntity.detail;

					// Statuses 2, 5, 7 and 8 end polling as a failure. The task removes itself
					// from backTasks so the stop methods no longer see it.
					if ("2".equals(taskStatus.status) || "5".equals(taskStatus.status) || "8".equals(taskStatus.status) || "7".equals(taskStatus.status)) {
						publishProgress(false);
						if (myyVideoListener != null) {
							myyVideoListener.onFail(myyVideoActivity.getString(R.string.myy_failure));
						}
						backTasks.remove(this);
						clearMyyVideoData();
						return null;
					} else if ("6".equals(taskStatus.status)) {
						publishProgress(taskStatus);
						backTasks.remove(this);
						return null;
					} else if ("1".equals(taskStatus.status) ||"3".equals(taskStatus.status) || "4".equals(taskStatus.status)) {
						publishProgress("1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An interrupt from cancel(true) lands here and is only logged. The loop then
				// exits through the mFlat check if the stopper cleared the flag.
				try {
					Thread.sleep(POLLINGTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// Boolean false marks a failure or timeout, the String "1" marks in-progress, and a
			// TaskStatus marks success. The first two only show a toast in refresh mode.
			Object object = values[0];
			if (object instanceof Boolean) {
				if (mRefresh) {
					ToastManager.showShort(myyVideoActivity, myyVideoActivity.getString(R.string.toast_myy_refresh_failure));
				}
			} else if (object instanceof String) {
				if ("1".equals((String) object)) {
					if (mRefresh) {
						ToastManager.showShort(myyVideoActivity, myyVideoActivity.getString(R.string.toast_myy_refresh_failure));
					}
				}
			} else if (object instanceof TaskStatus) {
				TaskStatus taskStatus = (TaskStatus) object;
				cameraCmd.resourceFileId = taskStatus.resourceFileId;
				String playUrl = taskStatus.playUrl;

				// This refresh-only check is never reached through myyVideo, because that path
				// always executes the task with false.
				if (mRefresh) {
					if (TextUtils.isEmpty(mPlayUrl) && playUrl.equals(mPlayUrl)) {
						ToastManager.showShort(myyVideoActivity, myyVideoActivity.getString(R.string.toast_myy_refresh_waiting));
						return;
					}
				}
				mPlayUrl = playUrl;
				// Sends command "2" again to fetch the finished file's details. onSuccess then
				// uses the new reply's playUrl and resourceFileId, but the fileTime from the
				// polled TaskStatus.
				roadLensManager.sendCameraCmd(myyVideoUserId, myyVideoDeviceId, "2", new RoadlensCmdCallBack() {
					@Override
					public void sendSuccess(Object object) {
						CameraCmd cameraCmd = (CameraCmd) object;
						String status = cameraCmd.status;
						// If this second reply does not have status 6, or has an empty playUrl,
						// the listener is not called at all.
						if("6".equals(status)//6：视频资源文件路径及上传任务上传成功
								){
							String playUrl = cameraCmd.playUrl;
							if (!TextUtils.isEmpty(playUrl)) {
								if (myyVideoListener != null) {
									String fileTime = taskStatus.fileTime;

									Extra extra = new Extra();
									extra.lat = cameraCmd.posLatitude;
									extra.lng = cameraCmd.posLongitude;
									extra.weather = cameraCmd.weather;
									extra.outsideAirTemp = cameraCmd.outsideAirTemp;

									myyVideoListener.onSuccess(playUrl, cameraCmd.resourceFileId, cameraCmd.vehicleAltitude, cameraCmd.speed, fileTime,extra);
								}
							}
							clearMyyVideoData();
						}
					}

					@Override
					public void sendFailture(String msg) {
						if (myyVideoListener != null) {
							myyVideoListener.onFail(myyVideoActivity.getString(R.string.toast_share_msg_failture));
						}
					}
				}, myyVideoActivity);
			}
		}
	}

	/**
	 * TOTALTIME caps polling at 60000 ms and POLLINGTIME spaces polls 2000 ms apart.
	 */
	private static final int TOTALTIME = 60 * 1000;//毫秒
	private static final int POLLINGTIME = 2 * 1000;//毫秒




}
