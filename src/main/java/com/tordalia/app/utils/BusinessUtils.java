/*
 * Provides UI helpers: an LCD-style typeface loaded from the app assets and applied to views by
 * setLCDTypeface, plus two functions that turn a value's share of a full value into an RGB color
 * for fill bars.
 */
package com.tordalia.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class BusinessUtils {

	public static Typeface LCDTypeface;
	
	/**
	 * Loads the asset only on the first call and caches it in the static field; later calls return
	 * the cached Typeface and ignore act.
	 */
	public static Typeface getLCDTypeface(Activity act){
		if(LCDTypeface==null){
			LCDTypeface = Typeface.createFromAsset(act.getAssets(), "LcdD.ttf");  
		}
		return LCDTypeface;
	}
	
	
	/**
	 * 根据 consumePercent的值， 设置对应的颜色
	 */
	public static int findColorByProportion(double value, double fullValue) {
		//value是消耗具体百分比, fullValue是充满涨条对应的值
		int point = (int) (511 * value / fullValue);
		// Example: value 0.25 of 1 gives point 127, so red 255 and green 127; point 511 gives red
		// 0 and green 255, so colors run from red through yellow to green.
		int red = point <= 255 ? 255 : 512 - point - 1;
		int green = point <= 255 ? point : 255;
		int blue = 0;

		return Color.rgb(red, green, blue);
	}
	
	public static int findColorByProportionTwo(double value, double fullValue) {
		int startRed = 10;
		int startGreen = 226;
		int startBlue = 173;

		int endRed = 105;
		int endGreen = 166;
		int endBlue = 255;
		int point = (int) (511 * value / fullValue);
		int red = startRed;
		int green = startGreen;
		int blue = startBlue;
		if (point <= 255) {
			if (blue <= 255) {
				blue = Math.min(point + 172, endBlue);
				green = Math.max(startGreen - point, endGreen);
			} else {
				blue = endBlue;
				green = green > endGreen ? startGreen - point : endGreen;
			}
		} else {
			blue = endBlue;
			// Past the halfway point, red becomes 105 while green keeps 226 and blue is 255; for
			// example, point 300 gives (105, 226, 255).
			if (red < endRed) {
				red = endRed;
			} else {
				green = 512 - point - 1;
				red = point / 2;
			}
		}
		return Color.rgb(red, green, blue);
	}
	
	/**
	 * textView must be a TextView, or the cast throws ClassCastException.
	 */
	public static void setLCDTypeface(Activity act,View textView){
		((TextView)textView).setTypeface(getLCDTypeface(act));
	}
	
	

	
}
