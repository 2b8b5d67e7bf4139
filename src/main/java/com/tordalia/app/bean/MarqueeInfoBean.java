/*
 * Holds one marquee's content, link URL, frequency and id, all as strings, under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class MarqueeInfoBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String marqueeContent;
		public String marqueeUrl;
		public String marqueeFrequency;
		public String marqueeId;
	}
}
