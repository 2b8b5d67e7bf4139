package com.tordalia.oxygen.net;

/**
 * A named worker thread for one request. cancelWork marks it cancelled and interrupts it; the work
 * checks isCancelled before handing back a result.
 */
public class OFNetWorkThread extends Thread {
	private volatile boolean mCancelled = false;

	public OFNetWorkThread(String threadName, Runnable work) {
		super(work, threadName);
	}

	public void cancelWork() {
		mCancelled = true;
		interrupt();
	}

	public boolean isCancelled() {
		return mCancelled;
	}
}
