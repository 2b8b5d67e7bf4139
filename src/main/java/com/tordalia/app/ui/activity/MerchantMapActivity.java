/*
 * Lets the user pick a merchant location by panning the map under a fixed marker image. When the
 * camera stops moving, the point under the marker's bottom centre becomes coordinates in resPos,
 * and those coordinates go to an asynchronous reverse-geocode lookup. The lookup listener writes
 * the returned formatted address into the address field and the text view, and hides the progress
 * bar that regeocode showed. The commit button returns the address and the resPos coordinates to
 * the caller as an activity result, but only while the text view holds non-empty text, so a failed
 * lookup makes the click do nothing.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.util.Logs;

public class MerchantMapActivity extends BaseAMapActivity implements AMap.OnMapClickListener, AMap.OnCameraChangeListener {
    /**
     * Created in initView; every query it runs reports back to geoListener.
     */
    private GeocodeSearch       eocoderSearch;
    private ImageView           mAddressMark;
    private View                mHideView;
    private TextView            merchant_address_tv;
    ProgressBar progressBar;
    private Button              commit;

    /**
     * Coordinates under the marker's tip after the latest finished camera move; the commit handler
     * reads them, and they stay null until onCameraChangeFinish first runs.
     */
    private LatLng              resPos;

    /**
     * Formatted address from the latest successful reverse lookup; it is reset to null at the
     * start of every reply, so a failed reply cannot leave an earlier address here.
     */
    private String              address;

    /**
     * 逆地理位置监听类
     */
    private GeocodeSearch.OnGeocodeSearchListener geoListener = new GeocodeSearch.OnGeocodeSearchListener() {

                                                    // Runs for every reply. It first empties the text
                                                    // and address, then fills them only when rCode is
                                                    // 1000 (the AMap search success code) and the result
                                                    // carries a formatted address. Otherwise the text
                                                    // stays empty and the commit click is ignored.
                                                    @Override
                                                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                                        // 解析result获取地址描述信息
                                                        progressBar.setVisibility(View.GONE);
                                                        merchant_address_tv.setVisibility(View.VISIBLE);
                                                        address = null;
                                                        merchant_address_tv.setText("");
                                                        if (rCode == 1000 && result != null) {
                                                            if (result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                                                                RegeocodeAddress rs = result.getRegeocodeAddress();
                                                                address = rs.getFormatAddress();
                                                                progressBar.setVisibility(View.GONE);
                                                                merchant_address_tv.setVisibility(View.VISIBLE);
                                                                merchant_address_tv.setText(address);
                                                                // The short form is only logged; the address shown
                                                                // and returned is the full formatted one.
                                                                String shortaddress = getShortFormatAddress(rs);
                                                                Logs.d(TAG, "short address : " + shortaddress);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onGeocodeSearched(GeocodeResult result, int rCode) {
                                                    }
                                                };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_map_activity);
        setTitles(R.string.select_merchant_address);
        initMap();
        setAnimated(true);
        initView();
        setListenter();
    }

    @Override
    protected void initMap() {
        super.initMap();
        setInitMyPos(true);
        // The built-in location button is turned off, so a spot is chosen only by panning it under
        // the fixed marker.
        getAMap().getUiSettings().setMyLocationButtonEnabled(false);
        getAMap().setOnCameraChangeListener(this);
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapClickListener(this);
        getAMap().setInfoWindowAdapter(this);
    }

    private void initView() {
        mAddressMark = (ImageView) findViewById(R.id.navi_mark);
        merchant_address_tv = (TextView) findViewById(R.id.merchant_address_tv);
        progressBar = (ProgressBar) findView(com.tordalia.oxygen.R.id.progressBar);
        commit = (Button) findViewById(R.id.commit);
        eocoderSearch = new GeocodeSearch(this);
        eocoderSearch.setOnGeocodeSearchListener(geoListener);
    }

    private void setListenter() {
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AndroidUtils.isStringEmpty(merchant_address_tv.getText().toString())) {
                    Intent intent = new Intent(MerchantMapActivity.this, AddMerchantActivity.class);
                    intent.putExtra("MerchantAddress", address);
                    intent.putExtra("latitude", resPos.latitude);
                    intent.putExtra("longitude", resPos.longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition camPos) {
        // Samples the map at the marker's tip each time a pan or zoom ends, then starts a lookup.
        // Quick successive moves each start their own query, and whichever reply arrives last sets
        // the text.
        resPos = getViewBottomCenterPosition(mAddressMark);
        regeocode(resPos.latitude, resPos.longitude);
    }

    @Override
    public void onMapClick(LatLng arg0) {
    }

    /**
     * Takes the horizontal centre of the view's bottom edge in its parent's coordinates and
     * converts that pixel to a map position. For example, a 40 px wide view with left 300 and
     * bottom 500 gives the point (320, 500).
     */
    public LatLng getViewBottomCenterPosition(View view) {
        Point point = new Point();
        point.x = view.getLeft() + view.getWidth() / 2;
        point.y = view.getBottom();
        return getAMap().getProjection().fromScreenLocation(point);
    }

    /**
     * 根据视图中心点位反查地址
     * 
     * @param latitude
     * @param longitude
     */
    private void regeocode(double latitude, double longitude) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // Searches within 200 metres of the point and uses AMap's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // The progress bar replaces the address text until geoListener swaps them back.
        progressBar.setVisibility(View.VISIBLE);
        merchant_address_tv.setVisibility(View.GONE);
        // Returns at once; the result arrives later in geoListener.
        eocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 获取地址 短描述 根据不同等级获取描述信息。
     * 
     * @param rs
     * @return 短地址，rs为空时返回空串
     */
    private String getShortFormatAddress(RegeocodeAddress rs) {
        // Prefers the building name. Otherwise it splits the formatted address on the district,
        // then the county, then the city resource string, and keeps the text after the last match
        // of the first one that splits it. Example: with "D" as the district string,
        // "XcityYDZroad" splits into ["XcityY", "Zroad"], giving "Zroad".
        if (rs == null) {
            return "";
        }
        String address;
        if (!TextUtils.isEmpty(rs.getBuilding())) {
            address = rs.getBuilding();
        } else {
            address = rs.getFormatAddress();
            String[] splits1 = address.split(getString(R.string.district));
            // split treats the resource string as a regex and drops trailing empty pieces. An
            // address that ends with the separator therefore yields length 1 and falls through to
            // the next level.
            if (splits1 != null && splits1.length > 1) {
                address = splits1[splits1.length - 1];
            } else {
                String[] splits2 = address.split(getString(R.string.county));
                if (splits2 != null && splits2.length > 1) {
                    address = splits2[splits2.length - 1];
                } else {
                    String[] splits3 = address.split(getString(R.string.city));
                    if (splits3 != null && splits3.length > 1) {
                        address = splits3[splits3.length - 1];
                    }
                }
            }
        }

        return address;
    }
}
