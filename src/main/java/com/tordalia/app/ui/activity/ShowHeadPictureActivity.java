/*
 * Shows one head picture: onCreate reads the URL from the "imageurl" extra, and initView loads it
 * into the single ImageView through the shared ImageLoader.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ShowHeadPictureActivity extends BaseActivtiy
{
	/**
	 * Starts as an empty string, but getStringExtra replaces it with null when the extra is
	 * missing.
	 */
	String					imageurl		= "";
	protected static ImageLoader		imageLoader	= ImageLoader.getInstance();
	private DisplayImageOptions				options;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_picture);
		setTitles(R.string.head_picture);
		if (getIntent() != null)
		{
			imageurl = getIntent().getStringExtra("imageurl");
		}
		initView();
	}

	private void initView()
	{
		image = (ImageView) findViewById(R.id.image);
        // The default user image stands in for an empty URI. The image is cached on disk only, and
        // RGB_565 with integer-factor subsampling lowers memory use. Each image fades in over 300
        // ms.
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.cxz_chat_userimg_d)
        .resetViewBeforeLoading()
        .cacheOnDisc()
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
		imageLoader.displayImage(imageurl, image, options);
	}

}
