package com.tordalia.roadlens.callback;

/**
 * Told by the dash-cam home screen which of its functions the user opened ("1" to "3"), for the
 * host's click statistics.
 */
public interface FunctionClickCallBack {
	void functionCallBack(String function);
}
