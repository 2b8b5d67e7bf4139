package com.tordalia.network;

/**
 * Runs on the main thread with the mapped bean before uiSuccess or uiError.
 */
public interface NetProcessor {
	void processBeanSuccess(Object bean);
}
