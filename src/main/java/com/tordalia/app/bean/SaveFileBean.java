/*
 * Carries the URL of a saved file under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class SaveFileBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String fileUrl;
	}
}
