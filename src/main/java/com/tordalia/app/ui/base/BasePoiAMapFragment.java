/*
 * Map fragment that makes itself the AMap info-window adapter, marker-click listener and map-click
 * listener. getInfoWindow remembers the tapped marker and inflates a fresh popup. It finds the
 * marker's Mark through getPOIFromLayer and fills name, phone and address from the Mark's POI
 * data. A tap on the map hides the remembered marker's window.
 */
package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;

public class BasePoiAMapFragment extends BaseAMapFragment implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,AMap.OnMapClickListener {
	/**
	 * Marker whose window was built last; onMapClick hides its window.
	 */
	private Marker mMarker;
	protected MarkLayer markLayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before initMap registers the listeners that read it.
		markLayer = new MarkLayer();
	}

	/**
	 * Holds the view built by the latest getInfoWindow; it is null until the first one.
	 */
	protected View popupController;

	protected View onPopViewCreate() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.poup_vehicle, null);
	}

	@Override
	protected void initMap() {
		super.initMap();
		getAMap().setInfoWindowAdapter(this);
		getAMap().setOnMarkerClickListener(this);
		getAMap().setOnMapClickListener(this);
	}

	

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (mMarker != null && mMarker.isInfoWindowShown()) {
			mMarker.hideInfoWindow();
		}
	}
	
	protected void onPrepareInfoWindow(Mark mark) {
        TextView poup_name = (TextView) popupController.findViewById(R.id.poup_name);
        TextView poup_tele = (TextView) popupController.findViewById(R.id.poup_tele);
        TextView poup_address = (TextView) popupController.findViewById(R.id.poup_address);
        // The Mark's data must be this class's POI, or the cast throws.
        POI data = (POI) mark.getData();
        poup_name.setText(data.name);
        poup_tele.setText(data.phone);
        poup_address.setText(data.address);
    }

	public void showInfoView(Mark mark) {
		// Refills the last popup only if one was already built.
		if (popupController != null) {
			onPrepareInfoWindow(mark);
		}
		Marker marker = (Marker) mark.getHolder();
		marker.showInfoWindow();
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here leaves the window's content to getInfoWindow, which supplies the
		// whole view.
		return null;
	}

	
	@Override
	public View getInfoWindow(Marker marker) {
		mMarker = marker;
		// A new view is inflated on every call.
		popupController = onPopViewCreate();
		Mark mark = getPOIFromLayer(markLayer, marker);
		onPrepareInfoWindow(mark);
		return popupController;
	}
	
	 protected static class POI{
	        public String address;
	        public String phone;
	        public String  name;
	        
	        public POI() {
	        }
	    }

}
