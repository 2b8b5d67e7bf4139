package com.tordalia.myyAggregation.net;

/**
 * How NetWorkThread sends its request.
 */
public enum NetMode {
	POST, POSTBYFORM, GET
}
