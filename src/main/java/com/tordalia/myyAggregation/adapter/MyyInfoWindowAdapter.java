/*
 * Inflates one info-window view in the constructor and returns that same instance for every
 * marker, so all markers share one view. startAni spins the ani_view child endlessly and clearAni
 * cancels it.
 */
package com.tordalia.myyAggregation.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.tordalia.myyAggregation.R;
import com.tordalia.oxygen.util.Logs;

public class MyyInfoWindowAdapter implements AMap.InfoWindowAdapter
{

	View				view;
	View				aniView;
	Context				ctx;
	ObjectAnimator		animator;

	public MyyInfoWindowAdapter(Context ctx)
	{
		this.ctx = ctx;
		view = LayoutInflater.from(ctx).inflate(R.layout.marker_infowindow, null);
		aniView = view.findViewById(R.id.ani_view);
	}
	
	@Override
	public View getInfoWindow(Marker marker)
	{
		Logs.e("xu", "getInfoWindow" + marker);
		return view;
	}

	@Override
	public View getInfoContents(Marker marker)
	{
		// Returning null here leaves the whole window to getInfoWindow.
		return null;
	}

	public void startAni()
	{
		// Rotates from 360 to 0 degrees each second, repeating forever with acceleration inside
		// each turn.
		animator = ObjectAnimator.ofFloat(aniView, "rotation", 360f, 0f);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setDuration(1000);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.start();
	}

	public void clearAni()
	{
		// Does nothing when no animation has been started, and drops the reference so a later
		// startAni builds a new animator.
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
	}

}
