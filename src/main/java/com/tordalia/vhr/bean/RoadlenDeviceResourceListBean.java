/*
 * Answer carrying detail.resources, a list of FileResource; the photo and video events each keep
 * one.
 */
package com.tordalia.vhr.bean;

import com.tordalia.network.OFBaseBean;
import com.tordalia.roadlens.entity.FileResource;
import java.io.Serializable;
import java.util.ArrayList;

public class RoadlenDeviceResourceListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<FileResource> resources;
	}
}
