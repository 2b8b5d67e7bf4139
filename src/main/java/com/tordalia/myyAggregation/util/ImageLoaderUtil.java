/*
 * Builds Universal Image Loader display options and passes them to the shared ImageLoader
 * singleton. Each options method uses the single resource id as the loading, empty-URI and failure
 * placeholder, caches on disk and decodes as RGB_565. They differ in memory caching, scaling and
 * displayer: plain, circle or rounded corners. The load methods build a fresh options object on
 * each call and start an asynchronous display into the ImageView.
 */
package com.tordalia.myyAggregation.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载器工具类，该项目应用
 * 
 * 
 * 
 */
public class ImageLoaderUtil {

	public static DisplayImageOptions getOptions(int defImageResId) {
		// Memory caching is off, so repeated displays reload from the disk cache. RGB_565 drops
		// alpha and uses half the memory of ARGB_8888. IN_SAMPLE_INT downsamples by an integer
		// factor toward the view size.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defImageResId).showImageForEmptyUri(defImageResId).showImageOnFail(defImageResId)
				.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
		return options;
	}
	
	/**
	 * 得到圆形图片加载器加载图片
	 * @param defImageResId
	 * @return
	 */
	public static DisplayImageOptions getCircleOptions(int defImageResId) {
		// Same settings as getOptions, with CircleBitmapDisplayer cropping the bitmap to a circle.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defImageResId).showImageForEmptyUri(defImageResId).showImageOnFail(defImageResId)
				.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
		return options;
	}
	
	/**
	 * 内存与磁盘缓存，图片圆角
	 * @param defImageResId
	 * @return
	 */
	public static DisplayImageOptions getRoundOptions(int defImageResId) {
		// Keeps decoded bitmaps in memory and draws corners with a 20-pixel radius;
		// ImageScaleType.NONE decodes at full size.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defImageResId)
				.showImageForEmptyUri(defImageResId).showImageOnFail(defImageResId).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(20))
				.imageScaleType(
						ImageScaleType.NONE).considerExifParams(true).build();
		return options;
	}
	
	/**
	 * 通过指定 加载器加载
	 * @param options
	 * @param iv
	 * @param imageUrl
	 */
	public static void loadImageByOptions( DisplayImageOptions options, ImageView iv, String imageUrl ) {
		// The display runs asynchronously, and the view shows the placeholder until the image
		// arrives.
		ImageLoader.getInstance().displayImage(imageUrl, iv, options);
	}

	public static void loadImage(ImageView iv, String imageUrl, int defImageResId) {
		final DisplayImageOptions options = getOptions(defImageResId);
		loadImageByOptions(options, iv, imageUrl);
	}
	
	public static void loadCircleImage(ImageView iv, String imageUrl, int defImageResId) {
		DisplayImageOptions options = getCircleOptions(defImageResId);
		loadImageByOptions(options, iv, imageUrl);
	}
	
	public static void loadRoundedImage(ImageView iv, String imageUrl, int defImageResId) {
		DisplayImageOptions options = getRoundOptions(defImageResId);
		loadImageByOptions(options, iv, imageUrl);
	}
	
	public static void loadImageByOptions(DisplayImageOptions options, ImageView iv, String imageUrl, ImageLoadingListener listener ) {
		// The listener receives the library's start, completion, failure and cancel events for
		// this one display.
		ImageLoader.getInstance().displayImage(imageUrl, iv, options, listener );
	}
}
