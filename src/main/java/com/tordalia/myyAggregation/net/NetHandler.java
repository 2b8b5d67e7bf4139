/*
 * Moves a request's start, success, failure and finish events onto the main thread: each send*
 * method wraps a NetMessageInfo in a Message tagged with one of four codes, and handleMessage
 * hands it to the matching on* method. onStart does nothing unless a subclass overrides it; the
 * other three must be written.
 */
package com.tordalia.myyAggregation.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries the messages of a NetWorkThread to the main thread. The send* methods may be called
 * from any thread; the on* methods run on the main thread.
 */
public abstract class NetHandler extends Handler {
	private static final int MSG_START = 1;
	private static final int MSG_SUCCESS = 2;
	private static final int MSG_FAILURE = 3;
	private static final int MSG_FINISH = 4;

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread created
	 * the handler.
	 */
	public NetHandler() {
		super(Looper.getMainLooper());
	}

	public void sendStartMessage(NetMessageInfo msg) {
		sendMessage(obtainMessage(MSG_START, msg));
	}

	public void sendSuccessMessage(NetMessageInfo msg) {
		sendMessage(obtainMessage(MSG_SUCCESS, msg));
	}

	public void sendFailureMessage(NetMessageInfo msg) {
		sendMessage(obtainMessage(MSG_FAILURE, msg));
	}

	public void sendFinishMessage(NetMessageInfo msg) {
		sendMessage(obtainMessage(MSG_FINISH, msg));
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast is unchecked; messages built by the send* methods always carry a
		// NetMessageInfo.
		NetMessageInfo info = (NetMessageInfo) msg.obj;
		switch (msg.what) {
		case MSG_START:
			onStart(info);
			break;
		case MSG_SUCCESS:
			onSuccess(info);
			break;
		case MSG_FAILURE:
			onFailure(info);
			break;
		case MSG_FINISH:
			onFinish(info);
			break;
		default:
			break;
		}
	}

	public void onStart(NetMessageInfo msg) {
	}

	public abstract void onSuccess(NetMessageInfo msg);

	public abstract void onFailure(NetMessageInfo msg);

	public abstract void onFinish(NetMessageInfo msg);
}
