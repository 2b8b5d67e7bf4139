package com.tordalia.network;

/**
 * One request's envelope: what the caller set before sending (threadName, beanType, object) and
 * what came back (responsebean when beanType was set, otherwise rjson and the raw results; errors
 * on failure).
 */
public class OFNetMessage {
	/** The caller's name for the request; callbacks switch on it. */
	public String threadName;
	/** Bean class the answer is mapped to, or null for a plain ResultJson. */
	public Class<?> beanType;
	/** The caller's extra object, handed back unchanged. */
	public Object object;
	/** The mapped answer when beanType was set. */
	public OFBaseBean responsebean;
	/** The unpacked answer when no beanType was set. */
	public ResultJson rjson;
	/** The raw answer text. */
	public String results;
	/** The failure text shown to the user. */
	public String errors;
}
