/*
 * Static slots for a user id and an application-wide Context, shared by any code that reads them.
 */
package com.tordalia.myyAggregation.app;

import android.content.Context;

public class Global {
	/** userInfo */
	public static String userId;
	/**全局APP的Context*/
	public static Context APP_CONTEXT;

}
