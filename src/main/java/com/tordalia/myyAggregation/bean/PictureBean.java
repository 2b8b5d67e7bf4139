/*
 * One attachment slot in a picture or video list. fileType says whether the slot holds a bitmap
 * (FILE_TYPE_PIC) or a recorded video path (FILE_TYPE_VIDEO). FILE_TYPE_NONE marks the "add"
 * placeholder. A new instance has fileType 0, which matches none of the three constants until it
 * is set.
 */
package com.tordalia.myyAggregation.bean;

import android.graphics.Bitmap;

public class PictureBean {
	public Bitmap bmp;	
	public int fileType;
	public int num;
	public String videoPath;
	public boolean isplaying;
	
	public static final int FILE_TYPE_PIC = 1; //素材
	public static final int FILE_TYPE_VIDEO = 2; //录制的视频
	public static final int FILE_TYPE_NONE = -1; //显示添加的时候，不赋值类型。

}
