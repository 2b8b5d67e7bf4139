/*
 * Wraps a VideoView from an inflated layout with a loading ProgressBar and forwards playback calls
 * to it. start() shows the spinner, or hands off to a UiControl if one is set. The prepared
 * callback hides it again, applies any pending volume, sizes the surface to the video and then
 * calls the caller's own listener. Volume set before playback is held in left/right until the
 * MediaPlayer is prepared. The completion callback restarts playback while looping is on.
 */
package com.tordalia.myyAggregation.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.tordalia.myyAggregation.R;
import com.tordalia.oxygen.util.Logs;

public class NoUIVideoView extends FrameLayout {
	private static final String TAG = "NoUIVideoView";
	private VideoView mVideoView;
	private ProgressBar mProgress;

	/**
	 * Pending channel volumes; -1 means nothing is pending.
	 */
	private float left = -1;
	private float right = -1;
	private boolean isLoop = true;

	/**
	 * Captured in onPrepared; setVolume only uses it while the video is playing.
	 */
	private MediaPlayer player;
	
	private MediaPlayer.OnPreparedListener srcPreparedListener;
	private MediaPlayer.OnErrorListener srcErrorListener;

	public VideoView getmVideoView() {
		return mVideoView;
	}

	public NoUIVideoView(Context context) {
		super(context);
		init();
	}

	public NoUIVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Always returns true so this view keeps getting the rest of the gesture. It calls
	 * performClick on release only when the superclass did not handle the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}

		return true;
	}
	
	/**
	 * Stored and called after this view's own prepared handling, because the VideoView holds only
	 * the internal listener.
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		srcPreparedListener = l;
	}
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		srcErrorListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_videoview, this, true);
		mVideoView = (VideoView) view.findViewById(R.id.ui_videoview);
		mProgress = (ProgressBar) view.findViewById(R.id.video_pb_load);

		// Order matters here: pending volume is applied before the progress UI is updated, and the
		// caller's listener runs last.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				player = mp;
				// Both values must be set. They are reset to -1 so a later prepare does not apply
				// the same volume again.
				if(left != -1 && right != -1) {
					player.setVolume(left, right);
					left = -1;
					right = -1;
				}
				if (uiControl != null) {
					uiControl.PlaySuccess();
				} else {
					showOrHideProgress(false);
				}
				Logs.d(TAG, "width ="+mVideoView.getWidth()+"height:"+mVideoView.getHeight());
				// Sizes the surface buffer to the video's own pixel dimensions instead of the
				// view's size.
				mVideoView.getHolder().setFixedSize(mp.getVideoWidth(),mp.getVideoHeight());
				if(srcPreparedListener != null)
					srcPreparedListener.onPrepared(mp);
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener(){

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// With no caller listener, false is returned, which lets MediaPlayer go on to its
				// default error handling.
				if(srcErrorListener != null)
					return srcErrorListener.onError(mp, what, extra);
				else
					return false;
			}			
		});
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer player) {
				if(isLoop) {
					mVideoView.start();
				}
			}
		});
		// Puts the video surface above the window's other content, including views drawn in this
		// frame.
		mVideoView.setZOrderOnTop(true);
		mVideoView.setZOrderMediaOverlay(true);
	}

	// ui
	private void showOrHideProgress(final boolean show) {
		// Show and hide both wait 300 ms. Because they are queued with the same delay, they still
		// run in the order they were requested.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (show) {
					mProgress.setVisibility(View.VISIBLE);
				} else {
					mProgress.setVisibility(View.GONE);
				}
			}
		}, 300);
	}

	// uicontrol
	public interface UiControl {
		void PlaySuccess();

		void playStart();
	}

	private UiControl uiControl;

	public void setUiControl(UiControl uiControl) {
		this.uiControl = uiControl;
	}

	public void start() {
		if (uiControl != null) {
			uiControl.playStart();
		} else {
			showOrHideProgress(true);
		}
		mVideoView.start();
	}

	public void stop() {
		mVideoView.stopPlayback();
	}
	
	/**
	 * While playing, the volume is applied at once. Otherwise it is saved for the next onPrepared.
	 */
	public void setVolume(float left, float right){
		if(mVideoView.isPlaying()) {
			player.setVolume(left, right);
		}else{
			this.left = left;
			this.right = right;
		}
	}

	public void setVideoURI(Uri path){
		mVideoView.setVideoURI(path);
	}
	
	public boolean isPlaying(){
		return mVideoView.isPlaying();
	}
	
	public void pause(){
		mVideoView.pause();
	}
	
	public void setIsLoop(boolean isLoop){
		this.isLoop = isLoop;
	}

}
