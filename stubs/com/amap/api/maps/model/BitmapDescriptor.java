// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor): the image of a marker.
// Its fields are transient: an opaque SDK handle that the app's beans (MyMarker) carry and Gson must pass over.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private transient Bitmap bitmap;
	private transient final int resId;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.resId = 0;
	}

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** The image; a resource image is decoded on first use with the application's resources. */
	public Bitmap getBitmap() {
		if (bitmap == null && resId != 0) {
			Context ctx = BitmapDescriptorFactory.appContext();
			if (ctx != null) {
				try {
					bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
				} catch (RuntimeException e) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	public int getWidth() {
		Bitmap b = getBitmap();
		return b == null ? 0 : b.getWidth();
	}

	public int getHeight() {
		Bitmap b = getBitmap();
		return b == null ? 0 : b.getHeight();
	}

}
