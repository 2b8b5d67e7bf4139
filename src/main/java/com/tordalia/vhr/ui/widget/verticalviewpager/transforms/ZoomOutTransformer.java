/*
 * Animates pages for a vertical pager. It cancels the pager's sideways shift with a translationX
 * of -width × position and moves each page by position × height instead. A page at position 0 to 1
 * keeps full scale and fades as 1 - position, and one between -1 and 0 shrinks to no less than
 * 0.9. Any other page gets alpha 0.
 */
package com.tordalia.vhr.ui.widget.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.9f;

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        
        float alpha=0;
        if (0 <= position && position <= 1) {
        	alpha = 1 - position;
        	view.setScaleX(1);
        	view.setScaleY(1);
        } else if (-1 < position && position < 0) {
        	

                // At position -0.05 the scale is 0.95, and from -0.1 onward it stays at 0.9. Alpha
                // is position + 1, so position -0.5 gives alpha 0.5.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                alpha = position + 1;
        }
        
        view.setAlpha(alpha);
        view.setTranslationX(view.getWidth() * -position);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);

    }
}
