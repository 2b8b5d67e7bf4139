/*
 * Records camera video, with optional microphone audio, into a file through one native recorder
 * handle bound to the AvcRecorder and AudioRecorder singletons. The order is setVideoParam and
 * setAudioParam, create(enableAudio), start(fileName), ProvideCameraFrame while recording, stop,
 * then destroy. The audio choice made in create is stored and decides whether start, stop and
 * destroy touch the audio recorder. No lock is used here, unlike the streaming counterpart.
 */
package com.ixlerex.media;

import android.util.Log;

public class Mp4Recorder {

	public static final String TAG = "Mp4Recorder";
	
	static {
		try {
			// A load failure is only printed; createNative's call site catches the resulting
			// UnsatisfiedLinkError.
			System.loadLibrary("avcrecorder");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	private static Mp4Recorder mInstance = null;
	private long mNativeHandle = 0;
	private AvcRecorder mVideoRecorder = null;
	private AudioRecorder mAudioRecorder = null;
	
	private boolean mIsRecording = false;
	
	private int mWidth;
	private int mHeight;
	private int mFrameRate;
	private int mBitRate;
	
	private int mSampleRate;
	private int mChannels;
	
	/**
	 * This is set by create and read by start, stop and destroy, so audio stays consistently on or
	 * off for the whole session.
	 */
	private boolean mEnableAudio = true;
	
	private static native long createNative(Mp4Recorder recorder, long videohandle, long audiohandle);
	private static native void destroyNative(long handle);
	
	private static native int startNative(long handle, String fileName);
	private static native void stopNative(long handle);
	
	private Mp4Recorder() {
		
	}
	
	public static Mp4Recorder getInstance() {
		if (null == mInstance) {
			mInstance = new Mp4Recorder();
		}
		return mInstance;
	}
	
	public void setVideoParam(int width, int height, int frameRate, int bitRate) {
		mWidth = width;
		mHeight = height;
		mFrameRate = frameRate;
		mBitRate = bitRate;
	}
	
	/**
	 * Must be called before create(enableAudio=true); the int fields otherwise default to 0, which
	 * AudioRecorder.setup rejects as a channel count.
	 */
	public void setAudioParam(int sampleRate, int channels) {
		mSampleRate = sampleRate;
		mChannels = channels;
	}
	
	public boolean create(boolean enableAudio) {
		if (0 != mNativeHandle) {
			Log.e(TAG, "Can not call create() on an Already created Mp4Recorder!");
			return false;
		}
		
		if (enableAudio) {
			AudioRecorder.getInstance().setup(mSampleRate, mChannels, 16);
		}

		AvcRecorder.getInstance().createRecorder(mWidth, mHeight, mFrameRate, mBitRate);

		if (0 == mNativeHandle) {
			try {
				// With audio disabled, 0 is passed as the audio handle so the native recorder is
				// built video-only.
				mNativeHandle = createNative(this, AvcRecorder.getInstance().getNativeHandle(), (enableAudio ? AudioRecorder.getInstance().getNativeHandle() : 0));
			} catch (UnsatisfiedLinkError e) {
				Log.e(TAG, "native recorder not available: " + e);
			}
		}
		
		mEnableAudio = enableAudio;
		
		return (0 != mNativeHandle);
	}

	public void destroy() {
		if (mEnableAudio) {
			AudioRecorder.getInstance().destroy();
		}
		
		AvcRecorder.getInstance().destroy();

		if (0 != mNativeHandle) {
			destroyNative(mNativeHandle);
			mNativeHandle = 0;
		}
	}

	public boolean isRecording() {
		return mIsRecording;
	}
	
	public boolean start(String fileName) {
		if (0 == mNativeHandle) {
			// Refused until create() has produced a native handle.
			return false;
		}
		if (mEnableAudio) {
			AudioRecorder.getInstance().start();
		}
		
		AvcRecorder.getInstance().start();
		
		// The file name goes straight to the native recorder, and true is returned only for 0, but
		// recording is flagged as started either way.
		int ret = startNative(mNativeHandle, fileName);

		mIsRecording = true;
		
		return (0 == ret);
	}

	public void stop() {
		
		// Cleared first, so frames stop being forwarded before the components are stopped.
		mIsRecording = false;
		
		if (mEnableAudio) {
			AudioRecorder.getInstance().stop();
		}
		
		AvcRecorder.getInstance().stop();
		
		if (0 != mNativeHandle) {
			stopNative(mNativeHandle);
		}

	}

	public void ProvideCameraFrame(int colorSpace, int width, int height, byte[] data) {
		// Frames outside start and stop are dropped.
		if (mIsRecording) {
			AvcRecorder.getInstance().ProvideCameraFrame(colorSpace, width, height, data);
		}
	}
}
