package com.tordalia.network;

/**
 * Receives the outcome of a request on the main thread: uiSuccess for result 0, uiError for any
 * other result, uiFailure when no answer could be read, then always uiFinish.
 */
public interface NetWorkHelpInterf {
	void uiSuccess(OFNetMessage msg);

	void uiError(OFNetMessage msg);

	void uiFailure(OFNetMessage msg);

	void uiFinish(OFNetMessage msg);

	/** Called when the user cancels the request's progress HUD. */
	void InterruptNet(String threadName);
}
