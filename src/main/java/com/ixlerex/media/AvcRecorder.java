/*
 * Wraps a single native video recorder handle. createRecorder makes the handle once and start and
 * stop drive it. ProvideCameraFrame pushes raw camera frames to it one at a time under a lock.
 * destroy frees the handle and is also run from finalize, so a collected instance does not keep
 * its native recorder.
 */
package com.ixlerex.media;

import java.util.concurrent.locks.ReentrantLock;

public class AvcRecorder {

	public static final String TAG = "AvcRecorder";
	
	private static AvcRecorder mInstance = null;

	private long mNativeRecorder = 0;
	
	private ReentrantLock mVideoFrameLock = new ReentrantLock();
	
	private native void ProvideCameraFrameNative(long recorder, int colorSpace, int width, int height, byte[] data, int size);
	
	private static native long createRecorderNative(AvcRecorder recorder, int width, int height, int frameRate, int bitRate);
	
	private static native void destroyRecorderNative(long recorder);
	
	private static native int startNative(long recorder);
	
	private static native void stopNative(long recorder);
	
	public static AvcRecorder getInstance() {
		if (null == mInstance) {
			mInstance = new AvcRecorder();
		}
		return mInstance;
	}
	
	public long getNativeHandle() {
		return mNativeRecorder;
	}
	
	/**
	 * This is public, so instances other than the getInstance singleton can exist, each with its
	 * own handle.
	 */
	public AvcRecorder() {
		mNativeRecorder = 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}
	
	public boolean createRecorder(int width, int height, int frameRate, int bitRate) {
		// When a handle already exists, the call returns true and keeps the first parameters,
		// ignoring the new ones.
		if (0 == mNativeRecorder) {
			try {
				mNativeRecorder = createRecorderNative(this, width, height, frameRate, bitRate);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
		return (0 != mNativeRecorder);
	}
	
	public void destroy() {
		if (0 != mNativeRecorder) {
			destroyRecorderNative(mNativeRecorder);
			// Resetting to 0 lets destroy run twice, for example explicitly and then from
			// finalize, without freeing the handle twice.
			mNativeRecorder = 0;
		}
	}
	
	public boolean start() {
		if (0 == mNativeRecorder) {
			return false;
		}
		int ret = startNative(mNativeRecorder);
		// The native layer reports success as 0.
		return (0 == ret);
	}
	
	public void stop() {
		if (0 != mNativeRecorder)
			stopNative(mNativeRecorder);
	}
	
	public void ProvideCameraFrame(int colorSpace, int width, int height, byte[] data) {
		mVideoFrameLock.lock();
		// The whole array length is passed as the frame size, so the caller's array must hold
		// exactly one frame.
		ProvideCameraFrameNative(mNativeRecorder, colorSpace, width, height, data, data.length);
		mVideoFrameLock.unlock();
	}

}
