/*
 * Stacks an ImageView over a VideoView in a FrameLayout. For a clip ("2" in type or fileType), the
 * image shows the cover from thumbImageUrl, and a tap hides it and starts playback. For anything
 * else the VideoView is hidden and the image is loaded from the file's address. The public methods
 * let the host attach the error listener, pause, show the cover again or read the shown bitmap.
 */
package com.tordalia.roadlens.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.FileResource;

import xcoding.commons.ui.ToastManager;

/**
 * One page of the file viewer (FileResource argument): a picture, or a clip played in place.
 * A downloaded file is shown from the phone, else from its playUrl.
 */
public class VideoFragment extends BaseFragment {
	private ImageView ivLogo;
	private VideoView videoView;
	private FileResource fileResource;
	/**
	 * Shows a toast only while the fragment is attached. Returning true marks the error as
	 * handled, so VideoView shows no error dialog of its own.
	 */
	private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (getActivity() != null) {
				ToastManager.showShort(getActivity(), R.string.roadlens_loading_failure);
			}
			return true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fileResource = (FileResource) getSerializable();
		FrameLayout root = new FrameLayout(getActivity());
		videoView = new VideoView(getActivity());
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ivLogo = new ImageView(getActivity());
		ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(ivLogo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		if (fileResource != null) {
			// The local file is used when getPath() is non-empty; otherwise the playUrl is used.
			String uri = !TextUtils.isEmpty(fileResource.getPath()) ? Uri.fromFile(new java.io.File(fileResource.getPath())).toString() : fileResource.playUrl;
			boolean isVideo = "2".equals(fileResource.type) || "2".equals(fileResource.fileType);
			if (isVideo) {
				// Without a thumbnail the cover stays blank, but it still fills the page and still
				// takes the tap.
				if (!TextUtils.isEmpty(fileResource.thumbImageUrl)) {
					ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, ivLogo);
				}
				final String videoUri = uri;
				ivLogo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty address leaves the cover in place and plays nothing.
						if (!TextUtils.isEmpty(videoUri)) {
							ivLogo.setVisibility(View.GONE);
							videoView.setMediaController(new MediaController(getActivity()));
							videoView.setVideoURI(Uri.parse(videoUri));
							videoView.start();
						}
					}
				});
			} else {
				videoView.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(uri, ivLogo);
			}
		}
		return root;
	}

	/**
	 * The listener is not set in onCreateView, so playback errors produce a toast only between
	 * bind and unbind.
	 */
	public void bindVideoErrorListener() {
		if (videoView != null)
			videoView.setOnErrorListener(errorListener);
	}

	public void unbindVideoErrorListener() {
		if (videoView != null)
			videoView.setOnErrorListener(null);
	}

	public void pauseVideo() {
		if (videoView != null && videoView.isPlaying())
			videoView.pause();
	}

	/** shows the picture / cover again in place of the clip */
	public void resetPhotoView() {
		// Acts only on clip pages. stopPlayback drops the position, so the next tap on the cover
		// starts the clip from the beginning. videoView is set together with ivLogo, so it is not
		// null here.
		if (ivLogo != null && fileResource != null && ("2".equals(fileResource.type) || "2".equals(fileResource.fileType))) {
			videoView.stopPlayback();
			ivLogo.setVisibility(View.VISIBLE);
		}
	}

	/** the picture this page shows, or null */
	public Bitmap getIvLogo() {
		if (ivLogo == null)
			return null;
		// Returns null when the image holds no BitmapDrawable, for example before the image loader
		// has finished.
		Drawable d = ivLogo.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Override
	public void onPause() {
		// Pausing before super stops the clip as soon as the page leaves the foreground.
		pauseVideo();
		super.onPause();
	}
}
