/*
 * Pager adapter that shows one page per vehicle and, on tap, asks MyyHelper for a live video of
 * that vehicle and loops it inside the page. Inflated pages are cached by position in a
 * SparseArray, and playPosition records which page last started playback. pauseVideo, resumeVideo
 * and reStopVideo use these two to find that page's VideoView later. destroyItem drops the cache
 * entry and stops the vehicle's background task by id. The context is cast to FragmentActivity for
 * every request, and to MyyMapActivity when a video arrives to update the remaining view count.
 */
package com.tordalia.myyAggregation.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.MyMarker;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.business.MyyHelper;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;
import com.tordalia.roadlens.GenericVerticalActivity;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.RoadLensManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MyyNoAggregationContentVPAdapter extends PagerAdapter {

	 /**
	  * The constructor creates this list and getDatas hands out the list itself, so callers fill
	  * it in place and then call notifyDataSetChanged.
	  */
	 private List<Vehicle> datas; // list of vehicles shown as pages
	private Context mContext;
	/**
	 * Exactly "0" makes every page show the recharge overlay instead of the play-on-tap handler.
	 */
	private String myyCount = "0";// 好看的个数，默认0
	private OnItemClickListener onItemClickListener;
	OnItemMyyListener onItemMyyListener;
	OnItemMediaListener onItemMediaListener;
	private final RoadLensManager roadLensManager;
	/**
	 * Inflated page views keyed by pager position, so the playback methods can find a page's
	 * VideoView after instantiateItem returns.
	 */
	private SparseArray<View> mSparseArrayView = new SparseArray<View>(50);
	/**
	 * -1 means no page is playing. A tap that starts a video request sets it to that page's
	 * position, and reStopVideo resets it.
	 */
	private int playPosition = -1;
	/**
	 * Image-loader display options built around a placeholder drawable.
	 */
	DisplayImageOptions options = ImageLoaderUtil.getOptions(R.drawable.zhanweitu3);
	public List<Vehicle> getDatas() {
		return datas;
	}

	public void setMyyCount(String myyCount) {
		this.myyCount = myyCount;
	}


	/**
	 * Starts with an empty vehicle list, so getCount is 0 until the caller adds vehicles.
	 */
	public MyyNoAggregationContentVPAdapter(Context context) {
		this.mContext = context;
		this.datas = new ArrayList<>();
		this.roadLensManager = RoadLensManager.getInstance(mContext);
		playPosition = -1;

	}

	/**
	 * Returning POSITION_NONE makes ViewPager destroy every page on a data change, and destroyItem
	 * also clears that page's cache entry, so the next build inflates a fresh view.
	 */
	@Override
	public int getItemPosition(Object object) {
		// always recreate pages so notifyDataSetChanged refreshes the views
		return super.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	// 删除就会回调
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The size check covers a list that has shrunk before the old page is destroyed. Any
		// exception is only logged, so the view is still removed below.
		try {
			mSparseArrayView.remove(position);
			if (datas.size() > position) {
				Vehicle myMarker = datas.get(position);
				String taskId = myMarker.vehicleId;
				MyyHelper.stopMyyBackTaskByTaskId(taskId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// A cached view exists only for positions that have not been destroyed yet.
		View view = mSparseArrayView.get(position);
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view =  inflater.inflate(R.layout.item_myy_no_aggregation_content, container, false);
			mSparseArrayView.put(position, view);
		} 
		final ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
		final VideoView vv_video = (VideoView) view.findViewById(R.id.vv_video);
		final ImageView iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
		final TextView tv_num = (TextView) view.findViewById(R.id.iv_num);
		final TextView tv_real_time = (TextView) view.findViewById(R.id.tv_real_time);
		final TextView tv_real_time2 = (TextView) view.findViewById(R.id.tv_real_time2);
		final TextView tv_weather = (TextView) view.findViewById(R.id.tv_weather);
		final TextView tv_temp = (TextView) view.findViewById(R.id.tv_temp);
		final TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);
		final TextView tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
		final View view_show_share = view.findViewById(R.id.view_show_share);
		final View rl_myy_recharge = view.findViewById(R.id.rl_myy_recharge);
		final ProgressBar pb_load = (ProgressBar) view.findViewById(R.id.pb_load);
		

		vv_video.setZOrderOnTop(true);// 禁止其他SurfaceView置于当前SurfaceView之上
		// Each build resets the page to its idle state: placeholder image shown, video, loader and
		// play button hidden.
		iv_refresh.setVisibility(View.GONE);
		iv_refresh.setImageResource(R.drawable.btn_play);
		rl_myy_recharge.setVisibility(View.GONE);

		pb_load.setVisibility(View.GONE);
		iv_content.setVisibility(View.VISIBLE);
		vv_video.setVisibility(View.GONE);
		MyMarker item = datas.get(position);
		// A null entry fails this test and leaves the page with only its layout defaults.
		if (item instanceof Vehicle) {
			final Vehicle vehicle = (Vehicle) item;
			tv_weather.setVisibility(View.VISIBLE);
			tv_temp.setVisibility(View.VISIBLE);
			tv_speed.setVisibility(View.VISIBLE);
			tv_real_time.setText(mContext.getString(R.string.myy_online));
			tv_real_time2.setText(mContext.getString(R.string.myy_myy));
			tv_temp.setText(mContext.getString(R.string.myy_unknow));
			tv_weather.setText(mContext.getString(R.string.myy_unknow));
			tv_speed.setText("0km/h");
		    iv_refresh.setVisibility(View.GONE);
		     iv_content.setImageResource(R.drawable.zhanweitu2);
			// With no views left, tapping the recharge text opens the package screen in a new
			// task. The user id is passed only when one is known.
			if ("0".equals(myyCount)) {
				rl_myy_recharge.setVisibility(View.VISIBLE);
				tv_recharge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, GenericVerticalActivity.class);
						intent.putExtra("TITLE", mContext.getString(R.string.isbuymyy));
						intent.putExtra("TYPE", Constants.TYPE_FRAGMENT_GLANCE_PKG);
						if (ModuleManager.userId!=null) {
							intent.putExtra("DATA", ModuleManager.userId);
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}else {
				view_show_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A device marked "0" is offline, so no request is made.
						if ("0".equals(vehicle.deviceOnline)) {
							Toast.makeText(mContext, mContext.getString(R.string.toast_myy_offline), Toast.LENGTH_SHORT).show();
						}else {
							// A visible loader means a request or preparation is still running on
							// this page, so repeated taps are ignored.
							if (pb_load.getVisibility() == View.VISIBLE) {
								return;
							}
							playPosition = position;
							iv_refresh.setVisibility(View.GONE);
							pb_load.setVisibility(View.VISIBLE);
							MyyHelper.myyVideo(vehicle.vehicleId, (FragmentActivity) mContext, ModuleManager.userId, vehicle.deviceId, new MyyHelper.MyyVideoListener() {
								
								@Override
								public void onSuccess(final String url, final String resourceFileId, final String vehicleAltitude, final String speed,
										final String fileTime, final MyyHelper.Extra extra) {
									// UI updates are skipped once the activity is finishing, and
									// the rest runs on the UI thread because the callback may
									// arrive on another thread.
									if (!((FragmentActivity)mContext).isFinishing()) {
										((FragmentActivity)mContext).runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												if (extra.weather != null && extra.weather.length() > 0) {
													tv_weather.setText(extra.weather);
												}
												if (extra.outsideAirTemp != null && extra.outsideAirTemp.length() > 0) {
													tv_temp.setText(extra.outsideAirTemp + "℃");
												}
												// Speed is clamped for display: null or values of 0
												// and below show 0, values between 0 and 1 show 1,
												// and larger values are truncated. For example,
												// "0.4" shows 1km/h and "12.7" shows 12km/h.
												float speed0 = speed != null?Float.parseFloat(speed):0;
												if (speed0 <= 0) {
													speed0 = 0;
												} else if (speed0 < 1) {
													speed0 = 1;
												} 
												tv_speed.setText((int)speed0 + "km/h");
												
												
												// After a successful load, later taps on the page
												// open the detail screen for this clip instead of
												// requesting a new video.
												view_show_share.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														MyyHelper.goToMyyDetailAty((FragmentActivity)mContext, Resource.cloneFromVehicle(vehicle,url,resourceFileId,extra.weather,extra.outsideAirTemp,fileTime));
													}
												});
												
												
												
												// The host's remaining count drops by one but not
												// below zero, and the display is capped at 999. For
												// example, "5" becomes 4, "0" stays 0, and "1500"
												// becomes 999.
												Integer curCount = Integer.valueOf(((MyyMapActivity) mContext).userResource.takealookCount);
												if ( curCount>0) {
													curCount = curCount-1;
												} 
												if (curCount>999) {
													curCount = 999;
												}
												((MyyMapActivity) mContext).userResource.takealookCount = curCount + "";
												((MyyMapActivity) mContext).myy_time_rela_count.setText(" X " + curCount);
												iv_refresh.setVisibility(View.GONE);
												iv_content.setVisibility(View.VISIBLE);
												vv_video.setVisibility(View.VISIBLE);
												// The loader and placeholder stay visible until the
												// prepared listener hides them.
												pb_load.setVisibility(View.VISIBLE);
												// Restarting on completion makes the clip loop until
												// it is stopped.
												vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(MediaPlayer mp) {
														vv_video.start();
													}
												});
												vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
													@Override
													public void onPrepared(MediaPlayer mp) {
														pb_load.setVisibility(View.GONE);
														iv_content.setVisibility(View.GONE);
														// Consumption of this resource is reported only once
														// the stream is prepared, that is, when it can
														// actually be watched.
														MyyHelper.getGlanceConsume((FragmentActivity) mContext, ModuleManager.userId, resourceFileId, new MyyHelper.GlanceConsumeCallBack() {

															@Override
															public void consumeSuccess() {
																if (mContext instanceof MyyMapActivity) {
																}
															}

															@Override
															public void consumeFali() {

															}
														});

													}
												});
												vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
													@Override
													public boolean onError(MediaPlayer mp, int what, int extra) {
														pb_load.setVisibility(View.GONE);
														iv_content.setVisibility(View.VISIBLE);
														// Returning false leaves VideoView's own error
														// handling in place after the placeholder is
														// restored.
														return false;
													}
												});
												vv_video.setVideoURI(Uri.parse(url));
												vv_video.start();
												
											}
										});
									}
								}

								@Override
								public void onFail(final String errorMsg) {
									if (!((FragmentActivity)mContext).isFinishing()) {
										((FragmentActivity)mContext).runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
												// On failure the page goes back to its idle state,
												// so the loader check no longer blocks a new tap.
												iv_refresh.setVisibility(View.GONE);
												vv_video.setVisibility(View.GONE);
												iv_content.setVisibility(View.VISIBLE);
												pb_load.setVisibility(View.GONE);
											}
										});
										
									}
								}
							});
						}
					}
				});
			}
			
		}
		
		
		container.addView(view);// add page to container
		return view;
	}
	/**
	 * Any running rotation is ended and cleared first, so only one animator exists at a time. The
	 * new one spins v a full turn every 500 ms, repeating forever at constant speed.
	 */
	public void startAnimation(View v) {
		if (animator != null) {
			animator.end();
			animator.cancel();
			animator = null;
		}
		animator = ObjectAnimator.ofFloat(v, "rotation", 0.0F, 360.0F);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(500);
		animator.setInterpolator(new LinearInterpolator());
		if (animator != null) {
			animator.start();
		}
	}

	/**
	 * Also hides cecheView when one is set, but only if an animation was running.
	 */
	public void stopAnimation() {
		if (animator != null) {
			animator.end();
			animator.cancel();
			animator = null;
			if (cecheView != null) {
				cecheView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Does nothing when no page has started playback or the page's view has left the cache.
	 */
	public void pauseVideo() {
		if (playPosition != -1) {
			View view = mSparseArrayView.get(playPosition);
			if (view != null) {
				VideoView vv_video = (VideoView) view.findViewById(R.id.vv_video);
				if (vv_video != null) {
					vv_video.pause();
				}
			}
		}
	}
	/**
	 * Restarts the video on the remembered page, showing the loader and placeholder until it is prepared again.
	 */
	public void resumeVideo() {
		if (playPosition != -1) {
			View view = mSparseArrayView.get(playPosition);
			if (view != null) {
				VideoView vv_video = (VideoView) view.findViewById(R.id.vv_video);
				ProgressBar pb_load = (ProgressBar) view.findViewById(R.id.pb_load);
				ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
				// Only a visible VideoView, meaning a stream was started on this page, is
				// restarted.
				if (vv_video != null && vv_video.getVisibility() == View.VISIBLE) {
					pb_load.setVisibility(View.VISIBLE); 
					iv_content.setVisibility(View.VISIBLE);
					vv_video.start();
					// If playback is already running, the overlay is hidden at once. Otherwise the
					// prepared listener hides it when the stream is ready.
					if (vv_video.isPlaying()) {
						pb_load.setVisibility(View.GONE);
						iv_content.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	/**
	 * Stops the stream on the remembered page and shows the play button over the placeholder.
	 */
	public void reStopVideo() {
		if (playPosition != -1) {
			View view = mSparseArrayView.get(playPosition);
			if (view != null) {
				VideoView vv_video = (VideoView) view.findViewById(R.id.vv_video);
				ImageView iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
				ProgressBar bar = (ProgressBar) view.findViewById(R.id.pb_load);
				ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
				if (vv_video != null) {
					vv_video.stopPlayback();
				}
				iv_refresh.setVisibility(View.VISIBLE);
				iv_content.setVisibility(View.VISIBLE);
				vv_video.setVisibility(View.GONE);
			} 
			// Cleared even when the view is no longer cached, so later pause or resume calls do
			// nothing.
			playPosition = -1;
		}
	}
	
	public void reStartVideo() {
		
	}

	/**
	 * Holder for a play URL.
	 */
	public static class ViewTag {
		public String mPlayUrl;
	}
	
	/**
	 * Callback given a page view and its position.
	 */
	public interface OnItemClickListener {
		void onClick(View view, int position);
	}
	
	/**
	 * Callbacks for restarting a page's stream by URL and sharing by vehicle id.
	 */
	public interface OnItemMyyListener {
		void onRestartClick(android.view.View view, String url);
		void onShareClick(android.view.View view, String vehicleId);
	}
	
	/**
	 * Callback for sharing the media on a page, given its view and position.
	 */
	public interface OnItemMediaListener {
		void onMediaShareClick(android.view.View view, int position);
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public void setOnItemMyyListener(OnItemMyyListener onItemMyyListener) {
		this.onItemMyyListener = onItemMyyListener;
	}
	
	public void setOnItemMediaListener(OnItemMediaListener onItemMediaListener) {
		this.onItemMediaListener = onItemMediaListener;
	}
	/**
	 * View hidden by stopAnimation.
	 */
	private View cecheView;
	/**
	 * Current rotation animator, or null when none is running.
	 */
	ObjectAnimator animator;
	
}
