/*
 * Captures microphone PCM with AudioRecord and pushes each buffer it reads into a native recorder
 * handle that other classes fetch through getNativeHandle. setup builds the AudioRecord at its
 * minimum buffer size and then the native recorder. start begins recording and spawns
 * AudioRecorderThread, which loops on mIsRunning and reads and forwards data while holding mLock.
 * stop clears the flag, joins the thread, and only then stops the native recorder and AudioRecord.
 * destroy runs stop before releasing both resources, so the reader thread has always ended before
 * they are freed.
 */
package com.ixlerex.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class AudioRecorder {

	private static AudioRecorder mInstance = null;

	private long mNativeRecorder = 0;

	protected AudioRecord mAudioRecord = null;
	protected int mBufferSize = 0;
	protected byte[] mBuffer = null;
	protected boolean mIsInitialized = false;
	/**
	 * This is the reader thread's loop condition; stop() clears it and then waits for the loop to
	 * end.
	 */
	protected boolean mIsRunning = false;;

	private int mSampleRate;
	private int mChannelNum;
	private int mAudioBits;
	private long mTimestamp;

	protected LinkedList<byte[]> mQueue;

	/**
	 * Static, so at most one reader thread is tracked; start() replaces it and stop() joins and
	 * clears it.
	 */
	private static Thread mThread = null;
	private ReentrantLock mLock = new ReentrantLock();

	private static native long createNative(int sampleRate, int channelNum, int audioBits);
	private static native void destroyNative(long recorder);

	private static native int startNative(long recorder);
	private static native void stopNative(long recorder);

	private static native void ProvideAudioDataNative(long recorder, byte[] data, int size);

	private AudioRecorder() {

	}

	public static AudioRecorder getInstance() {
		if (null == mInstance) {
			mInstance = new AudioRecorder();
		}
		return mInstance;
	}
	
	public long getNativeHandle() {
		return mNativeRecorder;
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	/**
	 * Returns false while running or for unsupported values: channelNum must be 1 (mono) or 2
	 * (stereo), and sampleBits must be 8 or 16.
	 */
	public boolean setup(int sampleRate, int channelNum, int sampleBits) {
		if (mIsRunning) {
			Log.e("AudioRecorder", "Cann't setup parameters when AudioRecorder is running!");
			return false;
		}

		int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		if (channelNum == 1) {
			channelConfig = AudioFormat.CHANNEL_IN_MONO;
		} else if (channelNum == 2) {
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		} else {
			Log.e("AudioRecorder", "Initialize AudioRecord failed: Invalid channel number: " + channelNum);
			return false;
		}

		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		if (sampleBits == 8) {
			audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		} else if (sampleBits == 16) {
			audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			Log.e("AudioRecorder", "Initialize AudioRecord failed: Invalid audio bits: " + sampleBits);
			return false;
		}
		
		// Calling setup again on an initialized recorder first destroys it, so the new parameters
		// replace the old AudioRecord and native handle.
		if (mIsInitialized) {
			destroy();
		}

		if (!mIsInitialized) {
			
			mLock.lock();
			
			try {
				// The result is in bytes and is used both as the AudioRecord buffer size and as
				// the read size in the reader thread.
				mBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
				Log.d("AudioRecorder", "buffer size is " + mBufferSize);

				mAudioRecord = new AudioRecord(
						MediaRecorder.AudioSource.MIC, 
						sampleRate, 
						channelConfig, 
						audioFormat,
						mBufferSize);
				
				// Only a fully initialized AudioRecord is kept; otherwise it is released and
				// mIsInitialized stays false.
				if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					mBuffer = new byte[mBufferSize];
					mQueue = new LinkedList<byte[]>();
					
					mSampleRate = sampleRate;
					mChannelNum = channelNum;
					mAudioBits = sampleBits;
					
					mIsInitialized = true;
					// mIsInitialized is already true here, so if the native create throws,
					// recording can still start with handle 0, and the reader thread then discards
					// data.
					mNativeRecorder = createNative(mSampleRate, mChannelNum, mAudioBits);
				} else {
					mAudioRecord.release();
					mAudioRecord = null;
				}
			} catch (Exception | UnsatisfiedLinkError e) {
				e.printStackTrace();
				Log.d("AudioRecorder", "AudioRecord Setup failed!");
			}
			
			mLock.unlock();
		}

		return mIsInitialized;
	}

	/**
	 * Returns 1 when running and 0 otherwise; calling it while already running returns 1 without
	 * starting a second thread.
	 */
	public int start() {
		mLock.lock();
		if (mIsInitialized) {
			if (!mIsRunning) {
				try {
					// If startRecording throws IllegalStateException, the flag stays false and no
					// thread is started.
					mAudioRecord.startRecording();
					mTimestamp = 0;
					mIsRunning = true;
					
					if (0 != mNativeRecorder) {
						startNative(mNativeRecorder);
					}
					
					mThread = new AudioRecorderThread();
					mThread.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.d("AudioRecorder", "AudioRecord not initialized!");
		}

		mLock.unlock();
		return (mIsRunning ? 1 : 0);
	}

	/**
	 * The lock is not taken, because the reader thread takes it on each pass and joining while
	 * holding it would block both threads.
	 */
	public void stop() {
		if (mIsRunning) {
			try {
				mIsRunning = false;

				try {
					// Joining before stopNative and AudioRecord.stop ensures no read or native
					// push overlaps the shutdown.
					mThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mThread = null;
				}
				
				if (0 != mNativeRecorder) {
					stopNative(mNativeRecorder);
				}

				mAudioRecord.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void destroy() {
		// Stopping first guarantees the reader thread has exited before the AudioRecord it reads
		// is released.
		stop();
		
		if (mIsInitialized) {
			mLock.lock();
			
			mAudioRecord.release();
			mAudioRecord = null;
			
			mIsInitialized = false;
			
			if (0 != mNativeRecorder) {
				destroyNative(mNativeRecorder);
				mNativeRecorder = 0;
				
				mIsInitialized = false;
			}

			mLock.unlock();
		}
	}

	public class AudioRecorderThread extends Thread {
		@Override
		public void run() {
			while (mIsRunning) {
				mLock.lock();
				
				// This reads up to mBufferSize bytes; a positive count is forwarded as the size,
				// so a short read of 320 bytes passes 320, not the full buffer.
				int ret = mAudioRecord.read(mBuffer, 0, mBufferSize);
				if ((ret > 0) && (0 != mNativeRecorder)) {
					ProvideAudioDataNative(mNativeRecorder, mBuffer, ret);
					mLock.unlock();
				} else {
					// On a zero or error read, or with no native handle, the lock is released
					// before a 20 ms sleep so stop and destroy are not held up.
					mLock.unlock();
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
