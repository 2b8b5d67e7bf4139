/*
 * Builds a FrameLayout holding one centred VideoView and resolves the argument to an address
 * through address(). It starts playback at once with a media controller, or shows a short toast
 * when there is nothing to play. Playback is paused in onPause and stopped in onDestroyView.
 */
package com.tordalia.roadlens.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.FileResource;

import java.io.Serializable;

import xcoding.commons.ui.ToastManager;

/**
 * Plays one dash-cam clip or live stream (argument: a FileResource, its local file when
 * downloaded, else its playUrl; or the address itself as text).
 */
public class SurfaceViewFragment extends BaseFragment {

	private VideoView mVideoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		mVideoView = new VideoView(getActivity());
		root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		String address = address(getSerializable());
		// A null or empty address leaves the view blank, with no controller attached.
		if (TextUtils.isEmpty(address)) {
			ToastManager.showShort(getActivity(), R.string.myy2_no_video);
		} else {
			mVideoView.setMediaController(new MediaController(getActivity()));
			mVideoView.setVideoURI(Uri.parse(address));
			mVideoView.start();
		}
		return root;
	}

	private static String address(Serializable data) {
		if (data instanceof FileResource) {
			FileResource file = (FileResource) data;
			if (file.isloaction && !TextUtils.isEmpty(file.path)) {
				return Uri.fromFile(new java.io.File(file.path)).toString();
			}
			return file.playUrl;
		}
		return data instanceof String ? (String) data : null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	@Override
	public void onDestroyView() {
		// Playback is stopped before super, while the VideoView still belongs to the view.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroyView();
	}
}
