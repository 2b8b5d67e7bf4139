/*
 * Runs one combined audio-and-video streaming session by driving the shared AudioRecorder and
 * AvcStreamer singletons and binding their native handles into one native streamer handle. The
 * expected order is setVideoParam, create, start, repeated ProvideCameraFrame calls, stop, then
 * destroy. create and start bring audio up before video and the native streamer, and stop and
 * destroy take them down in the same order. One ReentrantLock serializes these lifecycle calls,
 * the handler setters and frame delivery, so a frame is never forwarded while another of these
 * calls is part-way through.
 */
package com.ixlerex.media;

import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public class AVStreamer {

	public static final String TAG = "AVStreamer";

	static {
		try {
			// A load failure is only printed, so the native methods then throw
			// UnsatisfiedLinkError when called; createNative's call site catches it.
			System.loadLibrary("avcstreamer");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created lazily by getInstance; every caller shares this one instance and its native handle.
	 */
	private static AVStreamer mInstance = null;
	private long mNativeHandle = 0;
	private AvcStreamer mVideoStreamer = null;
	private AudioRecorder mAudioRecorder = null;

	private boolean mIsStreaming = false;
	
	private int mWidth;
	private int mHeight;
	private int mFrameRate;
	private int mBitRate;
	
	private int mSampleRate;
	private int mChannels;
	
	private ReentrantLock mLock = new ReentrantLock();

	private AVStreamer() {

	}

	public static AVStreamer getInstance() {
		if (null == mInstance) {
			mInstance = new AVStreamer();
			// Audio is fixed at 8000 Hz mono here because setAudioParam is private and only called
			// on first creation.
			mInstance.setAudioParam(8000, 1);
		}
		return mInstance;
	}
	
	public boolean isStreaming() {
		return mIsStreaming;
	}
	
	/**
	 * Values are only stored; they reach the video streamer at the next create() call.
	 */
	public void setVideoParam(int width, int height, int frameRate, int bitRate) {
		mWidth = width;
		mHeight = height;
		mFrameRate = frameRate;
		mBitRate = bitRate;
	}
	
	private void setAudioParam(int sampleRate, int channels) {
		mSampleRate = sampleRate;
		mChannels = channels;
	}

	public boolean create() {
		// A second create without destroy is refused, so the existing native streamer is never
		// overwritten.
		if (0 != mNativeHandle) {
			Log.e(TAG, "Can not call create() on an Already created AVStreamer!");
			return false;
		}
		
		mLock.lock();
		
		{
			// The setup result is ignored; if audio setup fails, the native streamer is created
			// with audio handle 0.
			AudioRecorder.getInstance().setup(mSampleRate, mChannels, 16);
		}

		AvcStreamer.getInstance().create(mWidth, mHeight, mFrameRate, mBitRate);

		if (0 == mNativeHandle) {
			try {
				// This must follow both component creates because it reads their native handles.
				mNativeHandle = createNative(this, AvcStreamer.getInstance().getNativeHandle(), AudioRecorder.getInstance().getNativeHandle());
			} catch (UnsatisfiedLinkError e) {
				Log.e(TAG, "native streamer not available: " + e);
			}
		}
		
		mLock.unlock();
		
		// Success is judged only by the combined native handle, not by the audio or video
		// component.
		return (0 != mNativeHandle);
	}

	public void destroy() {
		
		mLock.lock();
		
		{
			AudioRecorder.getInstance().destroy();
		}
		
		AvcStreamer.getInstance().destroy();

		if (0 != mNativeHandle) {
			// Reset to 0 so a later create() is allowed again and start() refuses to run.
			destroyNative(mNativeHandle);
			mNativeHandle = 0;
		}
		
		mLock.unlock();
	}

	public boolean start() {
		if (0 == mNativeHandle) {
			return false;
		}
		
		mLock.lock();
		
		{
			AudioRecorder.getInstance().start();
		}
		
		AvcStreamer.getInstance().start();
		
		// Returns true only when startNative reports 0, but the streaming flag is set either way.
		int ret = startNative(mNativeHandle);

		mIsStreaming = true;
		
		mLock.unlock();
		
		return (0 == ret);
	}

	public void stop() {
		
		mLock.lock();
		
		// Cleared first, so a ProvideCameraFrame call waiting on the lock sees the flag off and
		// drops its frame.
		mIsStreaming = false;
		
		{
			AudioRecorder.getInstance().stop();
		}
		
		AvcStreamer.getInstance().stop();
		
		if (0 != mNativeHandle) {
			stopNative(mNativeHandle);
		}

		mLock.unlock();
	}

	public void ProvideCameraFrame(int colorSpace, int width, int height, byte[] data) {
		
		mLock.lock();
		
		// Frames arriving before start() or after stop() are dropped rather than sent to the video
		// streamer.
		if (mIsStreaming) {
			AvcStreamer.getInstance().ProvideCameraFrame(colorSpace, width, height, data);
		}
		
		mLock.unlock();
	}
	
	public void setVideoNaluHandler(long handler) {
		
		mLock.lock();
		
		// A handler set before create() is silently ignored and must be set again afterwards.
		if (0 != mNativeHandle) {
			setVideoNaluHandlerNative(mNativeHandle, handler);
		}
		
		mLock.unlock();
	}

	public void setAudioPcmHandler(long handler) {
		
		mLock.lock();
		
		if (0 != mNativeHandle) {
			setAudioPcmHandlerNative(mNativeHandle, handler);
		}
		
		mLock.unlock();
	}

	// ////////////////////////////////////////////////////////////////////////
	// interface need to be implement by the native code

	// controllers
	private static native long createNative(AVStreamer recorder, long videohandle, long audiohandle);
	private static native void destroyNative(long handle);

	private static native int startNative(long handle);
	private static native void stopNative(long handle);

	// setters
	private static native void setVideoNaluHandlerNative(long handle, long videoNaluHandler);
	private static native void setAudioPcmHandlerNative(long handle, long audioPcmHandler);


}
