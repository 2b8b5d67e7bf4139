/*
 * Shows one vehicle on an AMap map, so the user can locate it and reach its owner's chat info. The
 * vehicle arrives through the application's transfer store. Once the map has loaded, the camera
 * centers on the vehicle and a single directional car marker is drawn. Buttons start navigation to
 * the car and move the camera to the user or to the car. Tapping the marker's info window opens
 * chat info for the vehicle's user when a card for that user is cached.
 */
package com.tordalia.client.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.util.XMPPHelper;
import com.tordalia.network.OFNetMessage;

public class SingleCarForChatMapActivity extends BaseChatPoiMapActivity
{
    public static final String SHOW_CAR = "show_car";
    private VehicleListBean.Vehicle mVehicle;
    private View mNavBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The vehicle is read from the transfer store under SHOW_CAR before super.onCreate runs.
        mVehicle = (VehicleListBean.Vehicle) MyApplication.getFromTransfer(SHOW_CAR);
        // A coordinate under 0.1 is treated as no known position; the user is told and the
        // activity is finished.
        if (mVehicle.latitude < 0.1 || mVehicle.longitude < 0.1)
        {
            Toast.makeText(this, R.string.vehicle_position_none, Toast.LENGTH_SHORT).show();
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_single_car);
        setNeedRequest(true);
    }
    
    @Override
    protected void initMap()
    {
        super.initMap();
        setInitMyPos(false);
    }
    
    @Override
    protected void initScreen()
    {
        setLeftBack();
        setTitles(mVehicle.licensePlateNo);
        mNavBtn = findView(R.id.btn_navi);
        mNavBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Navigation targets the car's stored coordinates, not the current camera
                // position.
                showBaiDduNavi(mVehicle.latitude, mVehicle.longitude);
            }
        });
        findViewById(R.id.btn_positionme).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                changeCameraToMyPosition();
            }
        });
        
        findViewById(R.id.btn_positioncar).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (mVehicle != null)
                {
                    changeCamera(mVehicle.latitude, mVehicle.longitude);
                }
            }
        });
        
    }
    
    @Override
    protected void initMapStatus()
    {
        getAMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener()
        {
            
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                // The tapped marker is mapped back to its Mark in markLayer, whose data is the
                // vehicle set in addMarker.
                Mark mark = getPOIFromLayer(markLayer, marker);
                VehicleListBean.Vehicle vehicle = (VehicleListBean.Vehicle) mark.getData();
                Card card = getCacheCard(vehicle.userName);
                // If no card is cached for the vehicle's user, the tap does nothing.
                if (card != null)
                {
                    XMPPHelper.startChartInfoActivity(SingleCarForChatMapActivity.this, vehicle.userName, card);
                }
                
            }
        });
    }
    
    private void addMarker()
    {
        Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
        Mark mark = Mark.create(trans, mVehicle.latitude, mVehicle.longitude);
        mark.setData(mVehicle);
        mark.setTitle(mVehicle.vehicleId);
        mark.setDirection(mVehicle.direction);
        // Clearing the layer first keeps exactly one car marker on the map, keyed by vehicleId.
        markLayer.clear();
        markLayer.addPoi(mVehicle.vehicleId, mark);
        printMarkLayer(markLayer);
    }
    
    @Override
    public void uiFailure(OFNetMessage msg)
    {
        
    }
    
    @Override
    public void onMapLoaded()
    {
        // Runs once the map is loaded: it centers on the car at the app's default zoom, then draws
        // the car's marker.
        changeCamera(mVehicle.latitude, mVehicle.longitude, MyApplication.MAPZOOM);
        addMarker();
    }
}
