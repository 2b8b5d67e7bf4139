package com.tordalia.vhr.ui.widget.verticalviewpager.transforms;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Lays the pages of a vertical OrientedViewPager above one another: the current page slides up
 * and away while the next one waits beneath it, slightly smaller, as in a stack of cards.
 */
public class VerticalStackTransformer implements ViewPager.PageTransformer {

	/** The pager's last scroll state (ViewPager.SCROLL_STATE_*), set by the page's owner. */
	public static int SCROLL_STATE = ViewPager.SCROLL_STATE_IDLE;

	private static final float MIN_SCALE = 0.9f;
	private final float mGap;

	public VerticalStackTransformer(Context context) {
		mGap = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void transformPage(View page, float position) {
		int width = page.getWidth();
		int height = page.getHeight();
		// Cancel the pager's horizontal move; pages move vertically instead.
		page.setTranslationX(-position * width);
		if (position <= 0) {
			// The current page, leaving upwards.
			page.setAlpha(position < -1 ? 0f : 1f);
			page.setTranslationY(position * height);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else {
			// The pages waiting beneath, each a little smaller and lower.
			float scale = Math.max(MIN_SCALE, 1f - (1f - MIN_SCALE) * position);
			page.setAlpha(position > 3 ? 0f : 1f);
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setTranslationY(mGap * position);
		}
	}
}
