/*
 * Base AMap fragment that draws the phone position as an animated marker, a car marker taken from
 * a MarkLayer, and a replayed track polyline with start and end markers. Position arrives two
 * ways. A LocManager listener runs between onResume and onPause, and its first fix sends a single
 * queryRoadlanVideo post. MyLocUpdateEvent on EventBus redraws the position marker. A subclass
 * must call initMap with its inflated view before onResume, because the lifecycle methods forward
 * to mapView. Every camera move ends in changeCamera(CameraUpdate, ...), which either animates or
 * jumps depending on the animated flag.
 */
package com.tordalia.app.ui.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.QueryRoadlanVideoBean;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.bean.CarInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MainBaseAMapFragment extends BaseFragment implements AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener, AMap.OnMarkerClickListener {
    /**
     * When true, the next MyLocUpdateEvent centres the camera on that position once, and then the
     * flag is cleared.
     */
    private boolean initMyPos;
    /**
     * Chooses between a 1000 ms animation and an instant jump in changeCamera.
     */
    private boolean animated;
    private LatLng myPos; // 手机定位

    /**
     * Kept so that a new track replay removes the previous start and end markers before adding its
     * own.
     */
    private Marker pathStart, pathEnd;

    private TextureMapView mapView;
    private AMap aMap;

    private Marker myPosMarker;// 手机定位标志
    private Polyline path;

    /**
     * One-shot guard: only the first LocManager fix after creation sends the query. It is never
     * reset, so later resumes do not send it again.
     */
    private boolean isLocation = true;
    /**
     * Six frames that the position marker cycles through at 80 ms per frame.
     */
    ArrayList<BitmapDescriptor> giflist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        LocManager manager = LocManager.getInstance();
        // Seeds myPos from the last LocManager fix. A zero latitude or longitude counts as no fix,
        // which leaves myPos null so that changeCameraToMyPosition does nothing.
        if (manager.getMyLatitude() !=0 && manager.getMyLongitude() != 0 ) {
            myPos = new LatLng(manager.getMyLatitude(), manager.getMyLongitude());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of the frames is the order in which the marker animation shows them.
        giflist = new ArrayList<BitmapDescriptor>();// 集成BitmapDescriptor的集合，显示多张图片选择一张显示
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
    }

    public boolean isInitMyPos() {
        return initMyPos;
    }

    public void setInitMyPos(boolean initMyPos) {
        this.initMyPos = initMyPos;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    protected AMap getAMap() {
        return aMap;
    }

    protected LatLng getMyPos() {
        return myPos;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        LocManager manager = LocManager.getInstance();
        // The option must be set and initialised before startLocation. stopLocation in onPause
        // halts updates, while the listener is removed only in onDestroy.
        manager.setLocationOption(manager.getAlwaysOption());
        manager.intLocationOption();
        manager.startLocation();
        manager.addLocationListener(mLocationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        LocManager.getInstance().stopLocation();
    }

    LocManager.LocationListener mLocationListener = new LocManager.LocationListener() {

        @Override
        public void onLocation(AMapLocation amapLocation) {
            if (isLocation) {
                isLocation = false;
                // The query reads LocManager's stored coordinates, not the amapLocation passed in.
                queryRoadlanVideo();
            }
        }

        @Override
        public void onFail() {

        }
    };

    private void queryRoadlanVideo() {
        String params = PackagePostData.queryRoadlanVideo(LocManager.getInstance().getMyLatitude(),
                LocManager.getInstance().getMyLongitude());
        // The response is parsed as QueryRoadlanVideoBean by netPost.
        netPost(NetNameID.queryRoadlanVideo, params, QueryRoadlanVideoBean.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initMap(View view, Bundle savedInstanceState) {
        mapView = (TextureMapView) view.findViewById(R.id.mapView);
        // Forwards the saved state so the map view can restore itself; getMap is only read after
        // this call.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // With gestures, zoom buttons and the location button all off, the camera moves only
        // through changeCamera calls.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // 地图加载监听器的回调函数
        aMap.setOnMapLoadedListener(this);
        // 地图触摸事件监听接口
        aMap.setOnMapTouchListener(this);
        // 地图Marker覆盖物点击事件监听接口
        aMap.setOnMarkerClickListener(this);
    }

    public void onEventMainThread(MyLocUpdateEvent event) {
        // The marker is removed and re-added rather than moved, so exactly one position marker
        // exists after each event.
        myPos = new LatLng(event.getLat(), event.getLon());
        if (myPosMarker == null) {
            myPosMarker = aMap.addMarker(new MarkerOptions().position(myPos).icons(giflist)
                    .period(80));
        } else {
            myPosMarker.remove();
            myPosMarker = aMap.addMarker(new MarkerOptions().position(myPos).icons(giflist)
                    .period(80));
        }
        if (initMyPos) {
            CameraPosition cp = new CameraPosition.Builder().target(myPos)
                    .zoom(MyApplication.MAPZOOM).tilt(0f).build();
            // Uses the fixed MyApplication.MAPZOOM, whatever the current zoom is.
            changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
            initMyPos = false;
        }
    }

    public void changeCameraToMyPosition() {
        if (myPos != null) {
            float zoom = aMap.getCameraPosition().zoom;
            CameraPosition cp = new CameraPosition.Builder().target(myPos)
                    .zoom(MyApplication.MAPZOOM).tilt(0f).build();
            changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with the addLocationListener call in onResume.
        if (mLocationListener != null) {
            LocManager.getInstance().removeLocationListener(mLocationListener);
        }
    }

    /**
     * Keeps the current zoom level and only retargets, always resetting tilt to 0.
     */
    public void changeCamera(double lat, double lng) {
        float zoom = aMap.getCameraPosition().zoom;
        CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom)
                .tilt(0f).build();
        changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
    }

    protected void changeCamera(double lat, double lng, float zoom) {
        CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom)
                .tilt(0f).build();
        changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
    }

    /**
     * Only the animated path passes the callback; a plain moveCamera never invokes it.
     */
    public void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        if (animated) {
            aMap.animateCamera(update, 1000, callback);
        } else {
            aMap.moveCamera(update);
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes every marker click, so the map's default marker-click handling
        // is skipped.
        return true;

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }

    /**
     * Replaces whatever the layer held with a single car mark and redraws the layer. An
     * onlineStatus of 0 picks the disabled icon; any other value, such as 1 or 2, picks the normal
     * icon.
     */
    public void addMark(CarInfo curCarInfo, MarkLayer markLayer) {
        if (curCarInfo != null) {
            if (markLayer != null) {
                clear(markLayer);
            }
            Bitmap bitmap = null;
            if (curCarInfo.onlineStatus == 0) {
                // 离线状态
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cxz_common_map_car_disable);
            } else {
                // 在线状态
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cxz_common_map_car);
            }

            Mark mark = Mark.create(bitmap, curCarInfo.latitude, curCarInfo.longitude);
            mark.setDirection(curCarInfo.direction);
            mark.setData(curCarInfo);
            markLayer.addPoi(curCarInfo.objId, mark);
            printMarkLayer(markLayer, "middle");
            // The camera moves only when both coordinates are non-zero. For example, latitude 30.5
            // with longitude 0 leaves the camera where it is.
            if (Double.compare(curCarInfo.latitude, 0) != 0
                    && Double.compare(curCarInfo.longitude, 0) != 0) {// 坐标不等于0
                float zoom = MyApplication.MAPZOOM;
                changeCamera(curCarInfo.latitude, curCarInfo.longitude, zoom);
            }
        }
    }

    protected void clear(MarkLayer markLayer) {
        // Each mark's holder is expected to be the Marker that printMarkLayer stored for it, so
        // map markers are removed before the layer's entries are dropped.
        for (Mark mark : markLayer.getMap().values()) {
            Marker m = (Marker) mark.getHolder();
            m.remove();
        }

        markLayer.clear();
    }

    /**
     * Redraws each mark as a map marker centred on its point, then draws the layer's track if it
     * has one. Markers are added only for the location "middle", which is also the only case where
     * each mark's holder is set.
     */
    protected void printMarkLayer(MarkLayer markLayer, String location) {
        for (String key : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(key);
            LatLng newPt = new LatLng(mark.getLat(), mark.getLng());
            // getConfig can return null for some bitmaps, so ARGB_8888 is used as the fallback for
            // the copy.
            Bitmap.Config config = mark.getIcon().getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            // Drawing works on a copy, so composing the title never alters the layer's own icon.
            Bitmap bmp = mark.getIcon().copy(config, mark.getIcon().isMutable());
            if (mark.getTitle() != null) {
                bmp = getMark(mark.getTitle(), bmp);
            }
            // Any other location value adds no marker and leaves the holder unset.
            if (location.equals("middle")) {
                Marker marker = aMap.addMarker(new MarkerOptions().position(newPt).title(key)
                        .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
                mark.setHolder(marker);
            }
        }
        /******************** 轨迹回放 ***************************/
        if (!markLayer.getPathLayer().isEmpty()) {
            PolylineOptions options = new PolylineOptions();
            // Opaque red, in ARGB form.
            options.color(0xFFFF0000);
            for (MarkLayer.PathPoint pathPoint : markLayer.getPathLayer()) {
                options.add(new LatLng(pathPoint.getLat(), pathPoint.getLng()));
            }
            // Only one track polyline is shown at a time.
            if (path != null) {
                path.remove();
            }
            path = aMap.addPolyline(options);
            // 起点
            MarkLayer.PathPoint pathStartPoint = markLayer.getPathLayer().get(0);
            // 终点
            MarkLayer.PathPoint pathEndPoint = markLayer.getPathLayer().get(
                    markLayer.getPathLayer().size() - 1);
            // The start and end markers each have their own hide flag, and each shows its time
            // text composed over its bitmap.
            if (!markLayer.isHiddenStartFlag()) {
                if (pathStart != null) {
                    pathStart.remove();
                }
                pathStart = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(pathStartPoint.getLat(), pathStartPoint.getLng()))
                        .title("start")
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(),
                                markLayer.getStartBitmap()))));
            }
            if (!markLayer.isHiddenEndFlag()) {
                if (pathEnd != null) {
                    pathEnd.remove();
                }
                pathEnd = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(pathEndPoint.getLat(), pathEndPoint.getLng()))
                        .title("end")
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(),
                                markLayer.getEndBitmap()))));
            }
        }
        // Re-adds the position marker after the layer markers and the track have been drawn.
        resetMyPosMarker();
    }

    protected Bitmap getMark(String strTitle, Bitmap bmp) {
        // Inflates the marker layout with no parent, fills in the title and icon, and renders it
        // to a bitmap.
        View linear = LayoutInflater.from(getActivity()).inflate(R.layout.amap_marker, null);
        TextView title = (TextView) linear.findViewById(com.tordalia.vhr.R.id.title);
        ImageView imgIcon = (ImageView) linear.findViewById(com.tordalia.vhr.R.id.icon);
        title.setText(strTitle);
        imgIcon.setImageBitmap(bmp);
        return getViewBitmap(linear);
    }

    /**
     * Same as the bitmap variant, except the icon comes from a drawable resource id.
     */
    private Bitmap getMark(String strTitle, int res) {
        View linear = LayoutInflater.from(getActivity()).inflate(R.layout.amap_marker, null);
        TextView title = (TextView) linear.findViewById(com.tordalia.vhr.R.id.title);
        ImageView imgIcon = (ImageView) linear.findViewById(com.tordalia.vhr.R.id.icon);
        title.setText(strTitle);
        imgIcon.setImageResource(res);

        return getViewBitmap(linear);
    }

    public static Bitmap getViewBitmap(View v) {
        // UNSPECIFIED specs let the view size itself to its content. It is then laid out at the
        // origin with that size, so the drawing cache matches it.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }

    /**
     * Re-creates the position marker at its current position; it does nothing until the first
     * MyLocUpdateEvent has created the marker.
     */
    public void resetMyPosMarker() {
        if (myPosMarker != null) {
            LatLng tempPt = myPosMarker.getPosition();
            myPosMarker.remove();
            myPosMarker = aMap.addMarker(new MarkerOptions().position(tempPt).icons(giflist)
                    .period(80));
        }
    }
}
