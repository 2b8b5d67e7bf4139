/*
 * Chooses a drawable resource id from a points value and a visibility flag.
 */
package com.tordalia.app.utils;

import com.apai.napeiCarcouplet.R;

public class SignUtils {
	
	/**
	 * Each if returns, so the chain acts as else-if. Values 10 to 35 in steps of five get their
	 * own icon pair, and any other value, such as 5, 0 or 40, falls back to the 5-points pair.
	 * When visible is true, the _s drawable is selected.
	 */
	public static int getSignImage(int  value,boolean visible) {
		
		if (value==10) {
			return visible?R.drawable.icon_10points_s:R.drawable.icon_10points_l;
		}if (value==15) {
			return visible?R.drawable.icon_15points_s:R.drawable.icon_15points_l;
		}if (value==20) {
			return visible?R.drawable.icon_20points_s:R.drawable.icon_20points_l;
		}if (value==25) {
			return visible?R.drawable.icon_25points_s:R.drawable.icon_25points_l;
		}if (value==30) {
			return visible?R.drawable.icon_30points_s:R.drawable.icon_30points_l;
		}if (value==35) {
			return visible?R.drawable.icon_35points_s:R.drawable.icon_35points_l;
		}else {
			return visible?R.drawable.icon_5points_s:R.drawable.icon_5points_l;
		}
		
		
	}

	
}
