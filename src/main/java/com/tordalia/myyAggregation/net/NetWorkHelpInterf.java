package com.tordalia.myyAggregation.net;

/**
 * Callbacks of NetWorkHelp, all run on the main thread.
 */
public interface NetWorkHelpInterf {
	/** answer parsed and result 0, or a raw answer */
	void uiSuccess(NetMessageInfo netMsg);

	/** answer parsed but result not 0 */
	void uiError(NetMessageInfo netMsg);

	/** no answer (network error) or an answer that could not be parsed */
	void uiFailure(NetMessageInfo netMsg);

	/** after every outcome */
	void uiFinish(NetMessageInfo netMsg);

	/** the user cancelled the progress HUD of this request */
	void InterruptNet(String netName);
}
