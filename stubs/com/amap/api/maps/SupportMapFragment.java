// Stand-in for the AMap SDK (com.amap.api.maps.SupportMapFragment): a support-library fragment that
// shows a MapView; its map exists from the first getMap() on, before or after the view.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private AMap map;
	private MapView mapView;

	public SupportMapFragment() {
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext(), getMap());
		mapView.onCreate(savedInstanceState);
		return mapView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) mapView.onDestroy();
		mapView = null;
		super.onDestroyView();
	}
}
