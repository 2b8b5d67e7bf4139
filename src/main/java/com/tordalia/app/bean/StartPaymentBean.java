/*
 * Unlike the other response beans, detail here is a plain string rather than a nested object.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class StartPaymentBean extends OFBaseBean
{
	public String detail;
}
