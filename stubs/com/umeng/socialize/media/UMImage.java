// Stand-in for the Umeng share SDK (not served by any registry): media.UMImage, an image to share
// (a drawable resource or a file) with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

	private final int resId;
	private final File file;
	private UMImage thumb;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.file = null;
	}

	public UMImage(Context context, File file) {
		this.resId = 0;
		this.file = file;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
