/*
 * Shows one point of interest, passed in through intent extras, on a map and can offer navigation
 * to it. onCreate reads the extras, falls back to 0,0 when a coordinate is missing and calls
 * parsePoiOne, which clears the mark layer and takes one of two paths by isVendor. With isVendor 0
 * a mark using the bm bitmap goes into markLayer and its info view is shown. Otherwise the icon at
 * iconUrl is loaded and each loader callback runs a ShowMarkTask, which builds a marker view off
 * the main thread and swaps it onto the map. The coordinates are kept as string fields so both
 * paths and the navigation button parse the same values.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PoiSearchResultMapActivity extends BasePoiMapActivity {
    /**
     * Coordinates kept as the intent's strings and parsed with Double.valueOf where needed; they
     * are set only when poi_id is present, otherwise they stay null.
     */
    private String        latitudeString;
    private String        longitudeString;
    private SlidingPanel  mSlidingPanel;

    private String        iconUrl;
    private Bitmap        bm;
    /**
     * Read from the "isVendor" extra with default 0; 0 selects the plain mark in parsePoiOne, any
     * other value the marker with the loaded icon.
     */
    private int           isVendor;
    private CircleBitmapDisplayer displayer = new CircleBitmapDisplayer();
    /**
     * The marker last added by ShowMarkTask, kept so the next task removes it first and at most
     * one such marker stays on the map.
     */
    private Marker        vendorMarker;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poisearchmap);
        initMap();
        setInitMyPos(false);
        setAnimated(true);
        iconUrl = getIntent().getStringExtra("iconUrl");
        mUiSettings.setMyLocationButtonEnabled(false);
        // positionRoleBtn recenters the camera on the current location; btn_positionme is hidden
        // with INVISIBLE, so it still takes its layout space.
        Button positionMe = (Button) findView(R.id.positionRoleBtn);
        Button btn_positionme = (Button) findView(R.id.btn_positionme);
        btn_positionme.setVisibility(View.INVISIBLE);
        positionMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeCameraToMyPosition();
            }
        });

        mSlidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
        mSlidingPanel.setVisibility(View.GONE);

        // Decoded once here and reused as the bitmap of every Mark built in parsePoiOne.
        bm = BitmapFactory.decodeResource(getResources(), R.drawable.position);
        
        
        Intent intent = getIntent();
        String poi_id = intent.getStringExtra("poi_id");
        isVendor = intent.getIntExtra("isVendor", 0);
        // With a null or empty poi_id nothing more happens: no title, no marker, and the
        // coordinate fields stay null.
        if (poi_id != null && !poi_id.equals("")) {
            String poi_name = intent.getStringExtra("poi_name");
            String poi_address = intent.getStringExtra("poi_address");
            String poi_tele = intent.getStringExtra("poi_tele");
            String poi_desc = intent.getStringExtra("poi_desc");
            String poi_type = intent.getStringExtra("poi_type");
            String poi_contracter = intent.getStringExtra("poi_contracter");
            longitudeString = intent.getStringExtra("longitudeString");
            latitudeString = intent.getStringExtra("latitudeString");

            setTitles(poi_name);
            // Both are reset together when either is missing, so a half-filled pair never mixes a
            // real value with zero; e.g. longitude "116.4" with an empty latitude becomes 0,0.
            if (AndroidUtils.isStringEmpty(longitudeString) || AndroidUtils.isStringEmpty(latitudeString)) {
                longitudeString = "0";
                latitudeString = "0";
            }
            // The navigation button is added unless poi_type equals the rescuepoint string
            // resource; its click parses the stored strings and passes latitude first.
            if (!getText(R.string.rescuepoint).equals(poi_type)) {
                setRightBtn(R.string.navigation, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showBaiDduNavi(Double.valueOf(latitudeString), Double.valueOf(longitudeString));
                    }
                });
            }

            parsePoiOne(poi_id, poi_name, poi_address, poi_tele, poi_desc,poi_contracter);
        }

    }

    /**
     * Synchronized, and clears markLayer first so repeated calls show only the newest point; the
     * POI gets name, tele, address and contracter.
     */
    public synchronized void parsePoiOne(String id, String name, String address, String tele, String desc,String poi_contracter) {
        clear(markLayer);

        double longitude = Double.valueOf(longitudeString);
        double latitude = Double.valueOf(latitudeString);
        POI poi = new POI(name, tele, address);
        poi.contracter = poi_contracter;
        if (isVendor == 0) {
            Mark mark = Mark.create(bm, latitude, longitude);
            mark.setData(poi);
            markLayer.addPoi(id, mark);

            printMarkLayer(markLayer);
            
            changeCamera(latitude, longitude);
            showInfoView(mark);
        }else{
            Mark mark = Mark.create(bm, latitude, longitude);
            mark.setData(poi);
            // Every loader callback ends in a ShowMarkTask. onLoadingStarted already places a
            // marker without an image, so a successful load replaces it with a marker that carries
            // the image.
            ImageLoader.getInstance().loadImage(iconUrl, new ImageSize(AndroidUtils.px2dip(this, 40.0F), AndroidUtils.px2dip(this, 40.0F)), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    new ShowMarkTask(Double.valueOf(longitudeString), Double.valueOf(latitudeString)).execute();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    new ShowMarkTask(Double.valueOf(longitudeString), Double.valueOf(latitudeString)).execute();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    new ShowMarkTask(Double.valueOf(longitudeString), Double.valueOf(latitudeString)).execute(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    new ShowMarkTask(Double.valueOf(longitudeString), Double.valueOf(latitudeString)).execute();
                }
            });

        }
    }

    /**
     * Empty override, so taps on the map do nothing on this screen.
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * AsyncTask taking an optional bitmap: no argument yields the layout's default icon, one
     * argument a rounded copy of that bitmap.
     */
    private class ShowMarkTask extends AsyncTask<Bitmap, Void, View> {
        double longitude;
        double latitude;

        /**
         * The argument order is longitude then latitude, which every call in parsePoiOne follows.
         */
        ShowMarkTask(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        @Override
        protected View doInBackground(Bitmap... params) {
            Bitmap res = null;
            // execute() with no bitmap passes an empty params array, so the rounding step is
            // skipped.
            if (params.length != 0) {
                res = params[0];
                try {
                    res = displayer.getRoundedCornerBitmap(res);
                } catch (OutOfMemoryError e) {
                    res = null;
                }
            }
            View iconView = LayoutInflater.from(PoiSearchResultMapActivity.this).inflate(R.layout.icon_image, null, false);
            // The icon id comes from the com.tordalia.vhr R class, not from the activity's own R.
            ImageView imageView = (ImageView) iconView.findViewById(com.tordalia.vhr.R.id.icon);
            if (res != null) {
                imageView.setImageBitmap(res);
            }
                return iconView;
        }

        @Override
        protected void onPostExecute(View result) {
            //把当前的营业网点添加到地图上面，明确位置显示
            LatLng latLng = new LatLng(latitude, longitude);
            // Removing before adding means a load that fires both started and complete still
            // leaves one marker, not two.
            if (vendorMarker != null) {
                vendorMarker.remove();
            }
            // fromView renders the inflated view into the marker's bitmap.
            vendorMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(result)));
            changeCamera(latitude, longitude);
        }
    }
}
