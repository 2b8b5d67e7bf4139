/*
 * Shows a number as five single digits, one per TextView from the point_layout layout. setValue
 * left-pads the string with zeros to five characters and writes one character into each view, from
 * tv_0 to tv_4.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

public class PointsLinearLayout extends LinearLayout
{
	private TextView tv_0;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	
	public PointsLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		final LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.point_layout, this, true);
		tv_0 = (TextView)findViewById(R.id.tv_0);
		tv_1 = (TextView)findViewById(R.id.tv_1);
		tv_2 = (TextView)findViewById(R.id.tv_2);
		tv_3 = (TextView)findViewById(R.id.tv_3);
		tv_4 = (TextView)findViewById(R.id.tv_4);
		
	}
	
	public void setValue(String point) {
		// Strings longer than five characters become "99999", so the substring length below never
		// goes negative.
		if (point.length() > 5) {
			point = "99999";
		}
		String zero = "00000";
		// Pads on the left: "42" gives "000" + "42" = "00042", so tv_0 to tv_2 show 0 and tv_3,
		// tv_4 show 4 and 2.
		String newpoint = zero.substring(0, 5-point.length()) + point;
		char[] ch = newpoint.toCharArray();
		tv_0.setText(ch[0] + "");
		tv_1.setText(ch[1] + "");
		tv_2.setText(ch[2] + "");
		tv_3.setText(ch[3] + "");
		tv_4.setText(ch[4] + "");
	}

}
