/*
 * Wraps a single native video streamer handle behind a singleton. create builds the handle once
 * from the frame size, rate and bit rate, and start and stop drive it. ProvideCameraFrame hands
 * raw frames to it one at a time under mFrameLock. destroy frees the handle and resets it to 0,
 * and it also runs from finalize.
 */
package com.ixlerex.media;

import java.util.concurrent.locks.ReentrantLock;

public class AvcStreamer {

	private static AvcStreamer mInstance = null;
	
	private long mNativeStreamer = 0;
	
	/**
	 * This lock serializes native frame pushes from concurrent camera callbacks.
	 */
	private ReentrantLock mFrameLock = new ReentrantLock();
	
	private native void ProvideCameraFrameNative(long streamer, int colorSpace, int width, int height, byte[] data, int size);
	
	private static native long createStreamerNative(AvcStreamer streamer, int width, int height, int frameRate, int bitRate);
	
	private static native void destroyStreamerNative(long streamer);
	
	private static native int startNative(long streamer);
	
	private static native void stopNative(long streamer);
	
	private static native int isStreamingNative(long streamer);
	
	public static AvcStreamer getInstance() {
		if (null == mInstance) {
			mInstance = new AvcStreamer();
		}
		return mInstance;
	}
	
	private AvcStreamer() {
		mNativeStreamer = 0;
	}
	
	public long getNativeHandle() {
		return mNativeStreamer;
	}
	
	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}
	
	public boolean create(int width, int height, int frameRate, int bitRate) {
		// A repeat call keeps the existing handle and its parameters and still returns true.
		if (0 == mNativeStreamer) {
			try {
				mNativeStreamer = createStreamerNative(this, width, height, frameRate, bitRate);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
		return (0 != mNativeStreamer);
	}
	
	public void destroy() {
		if (0 != mNativeStreamer) {
			destroyStreamerNative(mNativeStreamer);
			// Zeroing the handle makes later destroy, start and stop calls no-ops.
			mNativeStreamer = 0;
		}
	}
	
	public boolean start() {
		if (0 == mNativeStreamer) {
			return false;
		}
		int ret = startNative(mNativeStreamer);
		return (0 == ret);
	}
	
	public void stop() {
		if (0 != mNativeStreamer)
			stopNative(mNativeStreamer);
	}
	
	public boolean isStreaming() {
		// This checks the handle first so isStreamingNative is never called with 0; any nonzero
		// native result counts as streaming.
		return (0 != mNativeStreamer && 0 != isStreamingNative(mNativeStreamer));
	}
	
	public void ProvideCameraFrame(int colorSpace, int width, int height, byte[] data) {
		mFrameLock.lock();
		// The whole array length is passed as the frame size, so the caller's array must hold
		// exactly one frame.
		ProvideCameraFrameNative(mNativeStreamer, colorSpace, width, height, data, data.length);
		mFrameLock.unlock();
	}
}
