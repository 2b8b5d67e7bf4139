/*
 * Reads the picture list and the start page from the intent once, into mPictures, which the inline
 * pager adapter and showIndex then share. Each page is a plain ImageView that the shared
 * ImageLoader fills. A page listener keeps the index label in step with the pager.
 */
package com.tordalia.client.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * Shows the album's pictures full size, one page each: extra "show_pictures" holds the picture
 * addresses and "show_position" the page opened first. A tap on a picture closes the screen.
 */
public class ShowIconPicturesActivity extends BaseActivtiy {

	private String[] mPictures;
	private TextView mIndexView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_show_pictures);
		mPictures = getIntent().getStringArrayExtra("show_pictures");
		// A missing extra becomes an empty array so that getCount and showIndex never see null;
		// the pager then has no pages and the label stays empty.
		if (mPictures == null) {
			mPictures = new String[0];
		}
		int position = getIntent().getIntExtra("show_position", 0);
		mIndexView = (TextView) findViewById(R.id.show_pictures_index);
		ViewPager pager = (ViewPager) findViewById(R.id.show_pictures_pager);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.cxz_chat_userimg_d)
				.showImageOnFail(R.drawable.cxz_chat_userimg_d).cacheInMemory(true).cacheOnDisk(true).build();
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPictures.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object returned by instantiateItem is the ImageView itself, so a view
				// matches its key only by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int pos) {
				ImageView image = new ImageView(ShowIconPicturesActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// Each page gets a new view here, and destroyItem removes it once the pager drops
				// that page.
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(mPictures[pos], image, options);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int pos, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				showIndex(pos);
			}
		});
		// An out-of-range start page falls back to the first one: with 3 pictures, position 5 or
		// -1 becomes 0, and with none, any position becomes 0.
		if (position < 0 || position >= mPictures.length) {
			position = 0;
		}
		pager.setCurrentItem(position);
		// Called directly because setCurrentItem to the page already current, as with 0, does not
		// report a page change.
		showIndex(position);
	}

	private void showIndex(int pos) {
		// Page numbers in the label are 1-based: pos 0 of 3 pictures shows "1/3".
		mIndexView.setText(mPictures.length == 0 ? "" : (pos + 1) + "/" + mPictures.length);
	}
}
