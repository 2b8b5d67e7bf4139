package com.tordalia.myyAggregation.net;

/**
 * What one NetWorkThread hands back to its NetWorkHelpInterf: the request name, the bean class
 * asked for, the caller's extra object, and the outcome.
 */
public class NetMessageInfo {
	/** request name, the same as the thread name */
	public String threadName;
	/** bean class the answer is parsed into, or null for a raw answer */
	public Class<?> beanType;
	/** the caller's extra object, passed through untouched */
	public Object object;
	/** raw answer text (GET, or POST without a bean class) */
	public String results;
	/** unpacked answer when no bean class was given */
	public ResultJson rjson;
	/** parsed answer */
	public BaseBean responsebean;
	/** string resource id of the failure text, 0 when none */
	public int errorsId;
}
