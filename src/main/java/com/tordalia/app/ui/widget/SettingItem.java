/*
 * A settings row with two TextViews inflated from setting_item. The title comes from the first
 * attribute of the SettingItemView styleable, or from setTitleText. The second text is a value
 * whose content, hint and colour callers set, and getText returns it trimmed.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

public class SettingItem extends LinearLayout{
	private TextView titleText;
	private TextView versionText;
	
	public SettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.setting_item, this, true);
		titleText = (TextView) findViewById(R.id.title);
		versionText = (TextView) findViewById(R.id.version);


		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.apai.xfinder4personal.R.styleable.SettingItemView);
		// Index 0 is the first attribute declared in SettingItemView. If the attribute is absent,
		// getText yields null and the title stays empty.
		String text = (String) typedArray.getText(0);

		titleText.setText(text);

		typedArray.recycle();
	}
	
	public void setTitleText(String text){
		titleText.setText(text);
	}
	
	public void setVersion(String version){
		versionText.setText(version);
	}
	
	public void setVersionHint(String version){
		versionText.setHint(version);
	}

	public void setVersionColor(String color) {
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". It throws
		// IllegalArgumentException for any other string.
		versionText.setTextColor(Color.parseColor(color));
	}
	
	public String getText() {
		// Returns the value text, not the title.
		return versionText.getText().toString().trim();
	}

}
