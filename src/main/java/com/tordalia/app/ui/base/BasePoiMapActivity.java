/*
 * Activity version of the POI map screen, listening for marker and map clicks. Its getInfoWindow
 * inflates a popup for the tapped marker, finds its Mark through getPOIFromLayer and fills it from
 * the Mark's POI. The address and contact rows are labelled, and hidden when their values are
 * empty. POI is a plain data holder with several constructors, each setting a different subset of
 * fields and leaving the rest null or zero.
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
import com.tordalia.app.utils.AndroidUtils;

public class BasePoiMapActivity extends BaseAMapActivity implements  AMap.OnMarkerClickListener ,AMap.OnMapClickListener{
    /**
     * Marker from the latest getInfoWindow; onMapClick hides its window if it is showing.
     */
    private Marker mMarker;
    protected View popupController;
    protected MarkLayer markLayer;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any map callback can call getPOIFromLayer with it.
        markLayer=new MarkLayer();
    }
	
	protected View initPopView(){
	    // Inflated with a null parent, so it is a standalone view to hand to the map.
	    return LayoutInflater.from(BasePoiMapActivity.this).inflate(R.layout.poup_vehicle, null);
	}
	
	@Override
    protected void initMap() {
        super.initMap();
        // The map-click listener is what lets a tap on the map close the open window.
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if(mMarker!=null&&mMarker.isInfoWindowShown())
            mMarker.hideInfoWindow();
    }

    protected void onPrepareInfoWindow(Mark mark){
        TextView poup_name = (TextView) popupController.findViewById(R.id.poup_name);
        TextView poup_contracter = (TextView) popupController.findViewById(R.id.poup_contracter);
        TextView poup_tele = (TextView) popupController.findViewById(R.id.poup_tele);
        TextView poup_address = (TextView) popupController.findViewById(R.id.poup_address);
        // Mark data must be this class's POI, or the cast throws.
        POI data = (POI) mark.getData();
        poup_name.setText(data.name);
        poup_tele.setText(data.phone);
        // Empty address hides the row; otherwise it shows the R.string.address label followed by
        // the address, e.g. label + "Main St".
        if (AndroidUtils.isStringEmpty(data.address)) {
            poup_address.setVisibility(View.GONE);
        } else {
            poup_address.setVisibility(View.VISIBLE);
            poup_address.setText(getString(R.string.address)+data.address);
        }
        // Same rule for the contact row, using the R.string.contract label.
        if (AndroidUtils.isStringEmpty(data.contracter)) {
            poup_contracter.setVisibility(View.GONE);
        } else {
            poup_contracter.setVisibility(View.VISIBLE);
            poup_contracter.setText(getString(R.string.contract)+data.contracter);
        }
    }
    
    
    public void showInfoView(Mark mark){
        // Unlike the fragment version, this does not refill the popup first.
        Marker marker= (Marker) mark.getHolder();
       
        marker.showInfoWindow();
    }
    
    
    @Override
    public View getInfoWindow(Marker marker) {
        // Remembered so onMapClick can close this marker's window.
        mMarker=marker;
        // A new popup is inflated on every call.
        popupController = initPopView();
        Mark mark = getPOIFromLayer(markLayer, marker);
        onPrepareInfoWindow( mark);
        return popupController;
    }
    
    /**
     * Each constructor below sets only its own fields: lat and lng stay 0.0, and isVendor stays 0,
     * unless the first constructor is used.
     */
    public static class POI{
        public String contracter;
        public String address;
        public String  name;
        public String  phone;
        public String  distance;
        
        public String  id;
        public int  isVendor;
        public double lat;
        public double lng;
        
        public String  iconUrl;
        public String  WebUrl;
        public String  fromPoiFlag;
        public String  business_id;
        
        public String category;
        
        /**
         * Takes iconUrl before distance, while the other long constructors take distance before
         * iconUrl.
         */
        public POI(String name,String phone,String address,String iconUrl,
                                                           String distance,String id,int isVendor,double lat,double lng){
        	this.address = address;
        	this.iconUrl = iconUrl;
            this.name=name;
            this.phone = phone;
            this.distance = distance;
            this.id = id;
            this.isVendor = isVendor;
            this.lat = lat;
            this.lng = lng;
        }
        
        /**
         * Sets name, phone, address, distance, iconUrl and WebUrl; the other fields stay null.
         */
        public POI(String name,String phone,String address, String distance,String iconUrl,String WebUrl){
            this.address = address;
            this.iconUrl = iconUrl;
            this.name=name;
            this.phone = phone;
            this.distance = distance;
            this.WebUrl = WebUrl;
        }
        /**
         * The previous constructor's fields plus fromPoiFlag and business_id.
         */
        public POI(String name,String phone,String address, String distance,String iconUrl,String WebUrl,String fromPoiFlag,String business_id){
        	this.address = address;
            this.iconUrl = iconUrl;
            this.name=name;
            this.phone = phone;
            this.distance = distance;
            this.WebUrl = WebUrl;
            this.fromPoiFlag = fromPoiFlag;
            this.business_id = business_id;
        }
        /**
         * Adds category to the fields of the previous constructor.
         */
        public POI(String name,String phone,String address, String distance,String iconUrl,String WebUrl,String fromPoiFlag,String business_id,String category){
        	this.address = address;
            this.iconUrl = iconUrl;
            this.name=name;
            this.phone = phone;
            this.distance = distance;
            this.WebUrl = WebUrl;
            this.fromPoiFlag = fromPoiFlag;
            this.business_id = business_id;
            this.category = category;
        }
        
        /**
         * Minimal form for the three fields the popup shows besides contracter.
         */
        public POI(String name,String phone,String address){
            this.name=name;
            this.phone = phone;
            this.address = address;
        }
    }
    
}
