/*
 * Receives map gesture events from AMap and forwards only double taps to the callback given in the
 * constructor. Single tap, fling, long press, down and up are only logged; scroll and map-stable
 * are ignored.
 */
package com.tordalia.myyAggregation.adapter;

import com.amap.api.maps.model.AMapGestureListener;
import com.tordalia.oxygen.util.Logs;

public class MapGestureAdapter implements AMapGestureListener
{

	@Override
	public void onDoubleTap(float x, float y)
	{
		// A null callback is allowed, and double taps are then dropped.
		if (mCallBack != null)
		{
			mCallBack.onDoubleTap(x, y);
		}
	}

	@Override
	public void onSingleTap(float x, float y)
	{
		Logs.e("MapGestureAdapter", "MapGestureAdapter onSingleTap");
	}

	@Override
	public void onFling(float x, float y)
	{
		Logs.e("MapGestureAdapter", "MapGestureAdapter onFling");
	}

	@Override
	public void onScroll(float x, float y)
	{

	}

	@Override
	public void onLongPress(float x, float y)
	{
		Logs.e("MapGestureAdapter", "MapGestureAdapter onLongPress");
	}

	@Override
	public void onDown(float x, float y)
	{
		Logs.e("MapGestureAdapter", "MapGestureAdapter onDown");
	}

	@Override
	public void onUp(float x, float y)
	{
		Logs.e("MapGestureAdapter", "MapGestureAdapter onUp");
	}

	@Override
	public void onMapStable()
	{

	}

	MapGestureAdapterCallBack	mCallBack;

	public interface MapGestureAdapterCallBack
	{
		public void onDoubleTap(float x, float y);
	}

	public MapGestureAdapter(MapGestureAdapterCallBack callBack)
	{
		this.mCallBack = callBack;
	}

}
