/*
 * A base map activity built on the AMap SDK. It hosts a TextureMapView, passes the activity
 * lifecycle to it, sets up gestures and listeners, and draws markers for vehicles, media resources
 * and grid points from their bean fields. The shared fields focusMyMarker, curIsSHowPoint and
 * mCurPageType decide which icon each marker shows: normal, focus, plain point, thumbnail, speed
 * or loading. Marker descriptors must be built by setMarkerIconView, and by initPointView for
 * point mode, before setMarker or the point methods read them. Touch tracking in onTouch sets
 * mPinchMode by how far fingers moved as a share of screen width. Location updates start 500 ms
 * after the map finishes loading.
 */
package com.tordalia.myyAggregation.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.adapter.MapGestureAdapter;
import com.tordalia.myyAggregation.adapter.MyyInfoWindowAdapter;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.Grid;
import com.tordalia.myyAggregation.bean.HitEvent;
import com.tordalia.myyAggregation.bean.MyMarker;
import com.tordalia.myyAggregation.bean.PolyPoint;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.bean.UserMobileTakealookEvent;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.util.LocationConvert;
import com.tordalia.oxygen.util.Logs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the map's location, marker-click, load, touch and camera listener, and as
 * the callback for MapGestureAdapter, so all map events arrive in this instance.
 */
public class BaseMapActivity extends BaseActivity implements AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnCameraChangeListener, MapGestureAdapter.MapGestureAdapterCallBack {
    /**
     * 高德地图预览
     */
    public TextureMapView mapView;
    public com.amap.api.maps.AMap aMap;
    public UiSettings mUiSettings;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;
    /**
     * Zoom threshold used with a strict greater-than, so zoom 13 itself is not counted as big.
     */
    static final int BIG_LEVEL = 13;
    /**
     * The pinch modes are written only by onTouch; SCALE_WAIT_REFRESH stays set until the next
     * ACTION_DOWN resets it to FREE.
     */
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCROLL = 1;
    public static final int PINCH_MODE_SCALE_WAIT_REFRESH = 3;
    /**
     * Static cache of the screen width in pixels, shared by every instance; 0 means it has not
     * been read yet.
     */
    static int screenWith = 0;
    /**
     * Point-style icons shared by many markers; they stay null until initPointView runs.
     */
    protected BitmapDescriptor focusBitmapPoint, normalBitmapPoint;
    /**
     * The marker currently highlighted; cleared by recoveryFocusMarker, freshMarkData and
     * addMarkers() because aMap.clear removes its map marker.
     */
    public MyMarker focusMyMarker;
    public int mPinchMode = PINCH_MODE_FREE;
    /**
     * Position of the first finger at ACTION_DOWN; the move thresholds in the refreshOrNot methods
     * are measured from it.
     */
    public PointF mLastMovePoint = new PointF();
    /**
     * Position of the second finger at ACTION_POINTER_DOWN, measured against in
     * refreshOrNotScaleSecond.
     */
    public PointF mSecondMovePoint = new PointF();
    protected MyyInfoWindowAdapter infoWindowAdapter;
    /**
     * One of the SELECT_TYPE_* values; it chooses between vehicle icons, resource thumbnails and
     * resource speed badges when icons are restored.
     */
    protected int mCurPageType = SELECT_TYPE_THUMB;
    public boolean isMapLoaded = false;
    public static final int SELECT_TYPE_MMY = 1;
    public static final int SELECT_TYPE_HISTORY = 2;
    public static final int SELECT_TYPE_THUMB = 4;

    /**
     * 车辆列表
     */
    public List<? super MyMarker> vehicleList = new ArrayList<>();
    /**
     * 网格列表
     */
    public List<? super MyMarker> polyPointList = new ArrayList<>();
    /**
     * 多媒体文件列表
     */
    public List<? super MyMarker> resourceList = new ArrayList<>();

    public List<HitEvent> hitEventList = new ArrayList<>();
    public List<UserMobileTakealookEvent> userMobileTakealookEventList = new ArrayList<>();


    public List<Grid> gridList = new ArrayList<>();
    public VisibleRegion mVisibleRegion;

    /**
     * Reference point for canRefresh; while it is null, canRefresh always returns true.
     */
    protected LatLng centerLatLng;

    /**
     * True while markers are drawn as plain points; set by the changeMark2Point methods and
     * cleared only by recoveryResMarker.
     */
    protected boolean curIsSHowPoint = false;
    ObjectAnimator animator;
    /**
     * Posts the delayed location start; its callbacks are removed in onDestroy so the runnable
     * cannot create a client after the activity is gone.
     */
    private final Handler locationHandler = new Handler();

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupMap looks up R.id.mapView unless mapView is already set, so the layout holding it
        // must be in place by now.
        setupMap(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AMap SDK requires the hosting activity to forward each lifecycle call to the map
        // view.
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // The map pauses before the activity's own pause handling runs.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // Drops the pending location start if onMapLoaded posted it less than 500 ms ago.
        locationHandler.removeCallbacksAndMessages(null);
        //停止定位
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // infoWindowAdapter is created in setupMap, so this relies on onCreate having run.
        infoWindowAdapter.clearAni();
        // Cancels every rotation started through startAnimation so none keeps running on a
        // released view.
        stopAllAni();
        super.onDestroy();
    }

    /**
     * Does nothing when the bean has no map marker yet, that is, before setMarker has run for it.
     */
    protected void showMarkInfoWindow(MyMarker myMarker) {
        if (myMarker != null && myMarker.getMarker() != null) {
            myMarker.getMarker().showInfoWindow();
            infoWindowAdapter.startAni();
        }
    }

    /**
     * After hiding the window the marker is left showing its focus icon, not its normal one, and
     * the adapter's animation is cleared.
     */
    protected void hideInfoWindow(MyMarker myMarker) {
        if (myMarker != null && myMarker.getMarker() != null) {
            myMarker.getMarker().hideInfoWindow();
            myMarker.getMarker().setIcon(myMarker.getBitmapFocus());
            infoWindowAdapter.clearAni();
        }
    }

    /**
     * Divides by four the latitude difference between the near-left and far-left corners of the
     * visible region. For example, nearLeft 30.0 and farLeft 30.4 give -0.4 / 4 = -0.1.
     */
    protected double getCorrentlng() {

        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        double longdiff = visibleRegion.nearLeft.latitude - visibleRegion.farLeft.latitude;

        Logs.e("longdiff", "longdiff:" + longdiff);

        return longdiff / 4;
    }

    /**
     * Rotation gestures and the zoom buttons are turned off, and every map listener points back to
     * this activity; MapGestureAdapter reports double taps through onDoubleTap.
     */
    private void setupMap(Bundle savedInstanceState) {
        if (mapView == null) {
            mapView = (TextureMapView) findViewById(R.id.mapView);
        }
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        mUiSettings = aMap.getUiSettings();
        infoWindowAdapter = new MyyInfoWindowAdapter(this);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setInfoWindowAdapter(infoWindowAdapter);

        aMap.setAMapGestureListener(new MapGestureAdapter(this));
    }


    /**
     * 把地图的zoom级别定位到一个绝对值
     * 最大19
     */
    protected void changeCameraZoomTo(float CurrentLevel) {
        if (CurrentLevel >= 3 && CurrentLevel <= 19) {
            CameraUpdate factory = com.amap.api.maps.CameraUpdateFactory.zoomTo(CurrentLevel);
            changeCamera(factory, true, null);
        }
    }


    /**
     * 把地图的zoom级别定位到一个绝对值
     * 最大19
     */
    protected void changeCameraZoomTo(float CurrentLevel, AMap.CancelableCallback cancelableCallback) {
        if (CurrentLevel >= 3 && CurrentLevel <= 19) {
            CameraUpdate factory = com.amap.api.maps.CameraUpdateFactory.zoomTo(CurrentLevel);
            changeCamera(factory, true, cancelableCallback);
        }
    }


    /**
     * Same range check as changeCameraZoomTo, but the camera jumps at once.
     */
    protected void changeCameraZoomToNoAnim(float CurrentLevel) {
        if (CurrentLevel >= 3 && CurrentLevel <= 19) {
            CameraUpdate factory = com.amap.api.maps.CameraUpdateFactory.zoomTo(CurrentLevel);
            changeCamera(factory, false, null);
        }
    }

    /**
     * Only the animated branch uses the callback; moveCamera jumps instantly and never reports
     * back.
     */
    protected void changeCamera(CameraUpdate update, boolean isAnima, AMap.CancelableCallback cancelableCallback) {
        if (isAnima) {
            aMap.animateCamera(update, 1000, cancelableCallback);
        } else {
            aMap.moveCamera(update);
        }
    }

    /**
     * A stored latitude of exactly 0 is taken to mean no fix yet, so the camera stays put; when it
     * moves, it keeps the current zoom.
     */
    protected void changeCameraToMyPosition(boolean isanim) {
        if (!(0 == ModuleManager.curlat)) {
            changeCameraToPoint(new LatLng(ModuleManager.curlat, ModuleManager.curlng), aMap.getCameraPosition().zoom, isanim);
        }
    }

    /**
     * Builds a fresh camera position, so tilt and bearing reset to 0 along with the move.
     */
    protected void changeCameraToPoint(LatLng latlng, float zoom, boolean isanim) {
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, zoom, 0, 0)), isanim, null);
    }

    /**
     * description:设置marker的属性      刺点就是在这
     */
    public MarkerOptions getMarkerOptions(LatLng latlng, BitmapDescriptor bitmaps) {
        MarkerOptions markeroptions = new MarkerOptions();
        markeroptions.position(latlng);
        //先隐藏标题内容
        markeroptions.title("").snippet("");
        // 设置Marker图标，是图片，点
        markeroptions.icon(bitmaps);
        return markeroptions;
    }

    /**
     * description:视频或者车辆列表设置刺点
     */
    public void setVehicleAndResFocusMarker(MyMarker myMarker) {
        if (focusMyMarker != null) {
            if (focusMyMarker.getMarker() != null) {
                focusMyMarker.getMarker().setIcon(normalBitmapPoint);
            }
        }

        focusMyMarker = myMarker;

        if (myMarker.getMarker() != null) {
            myMarker.getMarker().setIcon(focusBitmapPoint);
            myMarker.getMarker().setToTop();
        }
    }

    /**
     * description:恢复刺点的样式
     */
    protected void recoveryFocusMarker() {
        if (focusMyMarker != null && focusMyMarker.getMarker() != null) {
            if (focusMyMarker instanceof Resource) {
                if (mCurPageType == SELECT_TYPE_THUMB) {
                    focusMyMarker.getMarker().setIcon(focusMyMarker.getThumlModeBitmap());
                } else if (mCurPageType == SELECT_TYPE_HISTORY) {
                    focusMyMarker.getMarker().setIcon(focusMyMarker.getSpeedModeBitmap());
                }
            } else {
                focusMyMarker.getMarker().setIcon(focusMyMarker.getBitmapNormal());
            }
        }
        focusMyMarker = null;
    }

    /**
     * description:恢复刺点的样式
     */
    protected void recoveryResMarker() {
        if (curIsSHowPoint) {
            if (mCurPageType == SELECT_TYPE_MMY) {
                for (Object object : vehicleList) {
                    MyMarker resourceEvent = (MyMarker) object;
                    if (resourceEvent.getMarker() != null) {
                        resourceEvent.getMarker().setIcon(resourceEvent.getBitmapNormal());
                        resourceEvent.getMarker().setVisible(true);
                    }
                }
            } else if (mCurPageType == SELECT_TYPE_THUMB) {
                for (Object object : resourceList) {
                    MyMarker resourceEvent = (MyMarker) object;
                    if (resourceEvent.getMarker() != null) {
                        resourceEvent.getMarker().setIcon(resourceEvent.getThumlModeBitmap());
                    }
                }
            } else if (mCurPageType == SELECT_TYPE_HISTORY) {
                for (Object object : resourceList) {
                    MyMarker resourceEvent = (MyMarker) object;
                    if (resourceEvent.getMarker() != null) {
                        resourceEvent.getMarker().setIcon(resourceEvent.getSpeedModeBitmap());
                    }
                }
            }
            curIsSHowPoint = false;
        }
    }

    /**
     * description:初始化刺点的样式
     */
    protected void initPointView() {
        View pointView = getLayoutInflater().inflate(R.layout.myy_point, null, false);
        View focusPointView = getLayoutInflater().inflate(R.layout.myy_point_focus, null, false);
        normalBitmapPoint = BitmapDescriptorFactory.fromView(pointView);
        focusBitmapPoint = BitmapDescriptorFactory.fromView(focusPointView);
    }

    /**
     * description:多媒体文件标记设置点
     */
    public void changeMark2Point(List<? super MyMarker> list) {
        if (!curIsSHowPoint) {
            curIsSHowPoint = true;
            for (Object object : list) {
                ((MyMarker) object).getMarker().setIcon(normalBitmapPoint);
            }
        }
    }

    /**
     * description:车辆标记设置点
     */
    public void changeVechicleMark2Point(List<? super MyMarker> list) {
        if (!curIsSHowPoint) {
            curIsSHowPoint = true;
            for (Object object : list) {
                Vehicle vehicle = (Vehicle) object;
                if ("1".equals(vehicle.deviceOnline)) {
                    vehicle.getMarker().setIcon(normalBitmapPoint);
                } else {
                    vehicle.getMarker().setVisible(false);
                }
            }
        }
    }

    /**
     * Adds the marker without raising it and without animation.
     */
    public void setMarker(MyMarker tp, boolean isFront) {
        setMarker(tp, isFront, false);
    }

    /**
     * Coordinates are parsed from the beans' string fields, so a null or non-numeric value throws
     * NumberFormatException. marker.setObject links the map marker back to its bean, and
     * tp.setMarker links the bean to its marker. Only a Resource honours isFront and isAnim; any
     * other type of bean adds nothing.
     */
    public void setMarker(MyMarker tp, boolean isFront, boolean isAnim) {
        if (tp instanceof Vehicle) {
            LatLng latlng = new LatLng(Double.parseDouble(((Vehicle) tp).posLatitude), Double.parseDouble(((Vehicle) tp).posLongitude));
            MarkerOptions markeroptions = getMarkerOptions(latlng, tp.getBitmapNormal());
            Marker marker = aMap.addMarker(markeroptions);
            marker.setObject(tp);

            tp.setMarker(marker);
        } else if (tp instanceof Resource) {

            LatLng latlng = new LatLng(Double.parseDouble(((Resource) tp).posLatitude), Double.parseDouble(((Resource) tp).posLongitude));
            MarkerOptions markeroptions;
            // The Resource icon is chosen by page type alone; point mode is not checked here.
            if (isThumbType()) {
                markeroptions = getMarkerOptions(latlng, tp.getThumlModeBitmap());
            } else {
                markeroptions = getMarkerOptions(latlng, tp.getSpeedModeBitmap());
            }
            Marker marker = aMap.addMarker(markeroptions);
            if (isFront) {
                marker.setToTop();
            }

            if (isAnim) {
                // Grows the marker from scale 0 to full size on both axes over 1000 ms.
                Animation animation = new ScaleAnimation(0, 1, 0, 1);
                animation.setDuration(1000);
                marker.setAnimation(animation);
                marker.startAnimation();
            }
            marker.setObject(tp);

            tp.setMarker(marker);

        } else if (tp instanceof PolyPoint) {
            LatLng latlng = new LatLng(Double.parseDouble(((PolyPoint) tp).latitude), Double.parseDouble(((PolyPoint) tp).longitude));
            com.amap.api.maps.model.MarkerOptions markeroptions = getMarkerOptions(latlng, tp.getBitmapNormal());
            Marker marker = aMap.addMarker(markeroptions);
            marker.setObject(tp);

            tp.setMarker(marker);
        }
    }

    /**
     * Empties the three marker lists only; markers already on the map, and the grid and event
     * lists, are left untouched.
     */
    protected void clearAllData() {
        vehicleList.clear();
        resourceList.clear();
        polyPointList.clear();
    }

    /**
     * Adds a marker at the coordinates stored in ModuleManager, even when they are still 0.
     */
    private void MyLocation() {
        LatLng latlng = new LatLng(ModuleManager.curlat, ModuleManager.curlng);
        MarkerOptions markeroptions = getMarkerOptions(latlng, BitmapDescriptorFactory.fromResource(R.drawable.my_location));
        aMap.addMarker(markeroptions);
    }

    public boolean isBigZoomLevel(double zoomLevel) {
        return zoomLevel > BIG_LEVEL;
    }

    public boolean curIsBigZoomLevel() {
        return (aMap.getCameraPosition().zoom > BIG_LEVEL);
    }

    /**
     * aMap.clear removes every marker, so the focus reference is dropped and the location marker
     * is added again.
     */
    protected void freshMarkData() {
        aMap.clear();
        focusMyMarker = null;
        MyLocation();
    }

    /**
     * Replaces everything on the map with the markers in list, each added through setMarker with
     * no raising or animation.
     */
    public void addMarkers(List<? super MyMarker> list) {
        freshMarkData();
        for (Object object : list) {
            setMarker((MyMarker) object, false);
        }
    }

    /**
     * Clears the map down to the location marker only.
     */
    public void addMarkers() {
        aMap.clear();
        focusMyMarker = null;
        MyLocation();
    }

    /**
     * Converts WGS-84 coordinates to GCJ-02, the system the AMap map draws in.
     */
    public LatLng castLatLngFromWgs84ToGcj02(double lat, double lng) {
        LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(lat, lng));
        return new LatLng(geoPoint.lat, geoPoint.lng);
    }

    /**
     * Rewrites the bean's string coordinates in place, so it must run before setMarker reads them;
     * converting the same object twice shifts it twice. Objects of other types are left unchanged.
     */
    public void castLatLngFromWgs84ToGcj02(Object object) {
        if (object instanceof Vehicle) {
            LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((Vehicle) object).posLatitude), Double.parseDouble(((Vehicle) object).posLongitude)));
            ((Vehicle) object).posLatitude = geoPoint.lat + "";
            ((Vehicle) object).posLongitude = geoPoint.lng + "";
        } else if (object instanceof Resource) {
            LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((Resource) object).posLatitude), Double.parseDouble(((Resource) object).posLongitude)));
            ((Resource) object).posLatitude = geoPoint.lat + "";
            ((Resource) object).posLongitude = geoPoint.lng + "";
        } else if (object instanceof PolyPoint) {
            LocationConvert.GeoPoint geoPoint = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Double.parseDouble(((PolyPoint) object).latitude), Double.parseDouble(((PolyPoint) object).longitude)));
            ((PolyPoint) object).latitude = geoPoint.lat + "";
            ((PolyPoint) object).longitude = geoPoint.lng + "";
        }
    }

    /**
     * Cuts the URL at its first ".jpg" and appends val. For example, "a/b.jpg" with "_80x80.jpg"
     * gives "a/b_80x80.jpg", and "x.jpg.jpg" gives "x_80x80.jpg". A null, empty or non-.jpg URL
     * gives "".
     */
    protected String appendthumb(String url, String val) {
        if (!TextUtils.isEmpty(url) && url.endsWith(".jpg")) {
            int index = url.indexOf(".jpg");
            url = url.substring(0, index) + val;
        } else {
            return "";
        }
        return url;
    }

    protected String appendGridThumb(String url) {
        return appendthumb(url, "_480x270.jpg");
    }

    /**
     * Runs from the image loader's callback. The bitmap is rendered into simple_map_holder and
     * stored as the bean's thumbnail descriptor. The live marker takes it only on the thumbnail
     * page outside point mode; in the other cases the stored descriptor is picked up later when
     * icons are restored.
     */
    private void createTnumbMarker(Resource myMarker, Bitmap bitmap, boolean isphoto) {
        View thumbView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.simple_map_holder, null);

        ImageView imageview = (ImageView) thumbView.findViewById(R.id.holder_normal);

        imageview.setImageBitmap(bitmap);

        myMarker.setthumlModeMarker(BitmapDescriptorFactory.fromView(thumbView));

        Marker marker = myMarker.getMarker();
        if (marker != null && isThumbType() && !curIsSHowPoint) {
            marker.setIcon(myMarker.getThumlModeBitmap());
        }

    }

    protected boolean isThumbType() {
        return mCurPageType == SELECT_TYPE_THUMB;
    }

    /**
     * Photos take their thumbnail from playUrl and other files from thumbUrl, both with the
     * "_80x80.jpg" suffix. If the URL yields "", nothing is loaded and the placeholder stays. A
     * failed load is only logged.
     */
    private void loadThumbUrl(final Resource myMarker, final boolean isphoto) {
        String url;
        if (isphoto) {
            url = appendthumb(myMarker.playUrl, "_80x80.jpg");
        } else {
            url = appendthumb(myMarker.thumbUrl, "_80x80.jpg");
        }

        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    createTnumbMarker(myMarker, loadedImage, isphoto);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Logs.e("mapxu", "load thumb fail:" + imageUri);
                }

            });
        }
    }

    /**
     * Renders the bare simple_map_holder layout as a placeholder descriptor.
     */
    private BitmapDescriptor createSimpleMark(boolean isFoucs, boolean isphoto) {
        View defaultHolderView = LayoutInflater.from(this).inflate(R.layout.simple_map_holder, null);
        return BitmapDescriptorFactory.fromView(defaultHolderView);
    }

    /**
     * A placeholder built on the first resource and then shared by every later resource, photo or
     * not.
     */
    BitmapDescriptor resPicBitmap = null;

    /**
     * 车辆+多媒体+网格
     */
    public void setMarkerIconView(Object object) {
        MyMarker myMarker = (MyMarker) object;
        if (myMarker instanceof Vehicle) {
            View normalView = LayoutInflater.from(this).inflate(R.layout.item_marker_car, null);
            normalView.findViewById(R.id.marker_cat_normal).setVisibility(View.VISIBLE);

            View focusView = LayoutInflater.from(this).inflate(R.layout.item_marker_car, null);
            focusView.findViewById(R.id.marker_cat_focus).setVisibility(View.VISIBLE);

            ImageView iv_car_icon = (ImageView) normalView.findViewById(R.id.iv_car_icon);
            ImageView iv_car_icon_focus = (ImageView) focusView.findViewById(R.id.iv_car_icon_focus);
            // Only "0" switches both car icons to the disabled drawable; other values keep the
            // layout's default.
            if ("0".equals(((Vehicle) myMarker).deviceOnline)) {
                iv_car_icon.setImageResource(R.drawable.cxz_common_map_car_disable);
                iv_car_icon_focus.setImageResource(R.drawable.cxz_common_map_car_disable);
            }

            // posDirection is parsed as degrees of rotation for both icons; an empty value leaves
            // them unrotated.
            if (!TextUtils.isEmpty(((Vehicle) myMarker).posDirection)) {
                iv_car_icon.setRotation(Float.parseFloat(((Vehicle) myMarker).posDirection));
                iv_car_icon_focus.setRotation(Float.parseFloat(((Vehicle) myMarker).posDirection));
            }
            myMarker.setBitmapNormal(BitmapDescriptorFactory.fromView(normalView));
            myMarker.setBitmapFocus(BitmapDescriptorFactory.fromView(focusView));
        } else if (myMarker instanceof Resource) {
            Resource resourceEvent = (Resource) myMarker;
            View signleSpeed = null;
            int speedbg = 0;
            String speedStr = "0";
            // The colour band depends on road type. Type 1 uses 40 and 80 as its limits, while
            // type 2 and all others use 20 and 50. For example, roadType 1 with speed "55.7"
            // becomes 55 and gets the medium background.
            if (!TextUtils.isEmpty(resourceEvent.speed)) {
                int speed = parseSpeed(Float.parseFloat(resourceEvent.speed));
                if (resourceEvent.roadType == 1) {
                    signleSpeed = LayoutInflater.from(this).inflate(R.layout.marker_highway_speed_holder, null);
                    if (speed < 41) {
                        speedbg = R.drawable.glance_anno_bg_slow_gs;
                    } else if (speed < 81) {
                        speedbg = R.drawable.glance_anno_bg_medium_gs;
                    } else {
                        speedbg = R.drawable.glance_anno_bg_fast_gs;
                    }
                } else if (resourceEvent.roadType == 2) {
                    signleSpeed = LayoutInflater.from(this).inflate(R.layout.marker_highway_speed_holder, null);
                    if (speed < 21) {
                        speedbg = R.drawable.glance_anno_bg_slow_gs;
                    } else if (speed < 51) {
                        speedbg = R.drawable.glance_anno_bg_medium_gs;
                    } else {
                        speedbg = R.drawable.glance_anno_bg_fast_gs;
                    }
                } else {
                    signleSpeed = LayoutInflater.from(this).inflate(R.layout.marker_speed_holder, null);
                    if (speed < 21) {
                        speedbg = R.drawable.bg_speed_marker1;
                    } else if (speed < 51) {
                        speedbg = R.drawable.bg_speed_marker3;
                    } else {
                        speedbg = R.drawable.bg_speed_marker2;
                    }
                }
                speedStr = speed + "";
            }
            // With no speed, the plain speed layout is used with background resource 0, which sets
            // no background, and the text "0".
            if (signleSpeed == null) {
                signleSpeed = LayoutInflater.from(this).inflate(R.layout.marker_speed_holder, null);
            }
            View layout = signleSpeed.findViewById(R.id.speed_layout);
            layout.setBackgroundResource(speedbg);
            TextView textview = (TextView) signleSpeed.findViewById(R.id.speed_text);
            textview.setText(speedStr);
            resourceEvent.setSpeedModeMarker(BitmapDescriptorFactory.fromView(signleSpeed));
            // fileType "1" loads the thumbnail from playUrl as a photo; every other value uses
            // thumbUrl.
            if (resourceEvent.fileType.equals("1")) {
                if (resPicBitmap == null) {
                    resPicBitmap = createSimpleMark(false, true);
                }
                resourceEvent.setthumlModeMarker(resPicBitmap);
                loadThumbUrl(resourceEvent, true);
            } else {
                if (resPicBitmap == null) {
                    resPicBitmap = createSimpleMark(false, false);
                }
                resourceEvent.setthumlModeMarker(resPicBitmap);
                loadThumbUrl(resourceEvent, false);
            }
        } else if (myMarker instanceof PolyPoint) {
            PolyPoint dataEntity = (PolyPoint) myMarker;
            int markCount = 0;
            // An empty count is shown as 0; a non-numeric count throws NumberFormatException.
            if (TextUtils.isEmpty(dataEntity.resourceCount)) {
                markCount = 0;
            } else {
                markCount = Integer.parseInt(dataEntity.resourceCount);
            }

            View normalView = LayoutInflater.from(this).inflate(R.layout.item_marker_grid, null);

            View loading_marker = LayoutInflater.from(this).inflate(R.layout.loading_marker, null);

            normalView.findViewById(R.id.marker_grid_normal).setVisibility(View.VISIBLE);
            TextView marker_grid_text = (TextView) normalView.findViewById(R.id.marker_grid_normal_txt);
            String markText;
            // Counts above 99 are shown as "99+", so 150 appears as "99+" and 99 as "99".
            if (markCount > 99) {
                markText = "99+";
            } else {
                markText = markCount + "";
            }
            marker_grid_text.setText(markText);

            TextView marker_loading = (TextView) loading_marker.findViewById(R.id.marker_grid_normal_txt);
            marker_loading.setText(markText);

            myMarker.setBitmapNormal(BitmapDescriptorFactory.fromView(normalView));
            ((PolyPoint) myMarker).setLoadIngBitmap(BitmapDescriptorFactory.fromView(loading_marker));

            View focusView = LayoutInflater.from(this).inflate(R.layout.item_marker_grid, null);
            focusView.findViewById(R.id.marker_grid_focus).setVisibility(View.VISIBLE);
            TextView marker_grid_text_focus = (TextView) focusView.findViewById(R.id.marker_grid_focus_txt);
            marker_grid_text_focus.setText(markText);

            myMarker.setBitmapFocus(BitmapDescriptorFactory.fromView(focusView));
        }
    }

    /**
     * The previous focus returns to its normal icon and the new one shows its loading icon.
     * Passing null just drops the focus reference after restoring the old one.
     */
    public void refreshFocusMarker(PolyPoint myMarker) {
        if (focusMyMarker != null) {
            focusMyMarker.getMarker().setIcon(focusMyMarker.getBitmapNormal());
        }

        focusMyMarker = myMarker;

        if (myMarker != null) {
            myMarker.getMarker().setIcon(myMarker.bitmapLoading);
        }
    }

    /**
     * Receives the fixes from the client started in onMapLoaded; the body is empty, so no fix is
     * handled here.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker-click behaviour
     * still applies.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Sets zoom 15 at once, then builds the location client 500 ms later in high-accuracy mode
     * with a 5000 ms update interval and this activity as listener.
     */
    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
        changeCameraZoomToNoAnim(15);
        locationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mlocationClient = new AMapLocationClient(BaseMapActivity.this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(BaseMapActivity.this);
                //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mLocationOption.setInterval(5000);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                //启动定位
                mlocationClient.startLocation();
                Logs.d("interval", "-" + mLocationOption.getInterval());
            }
        }, 500);
    }

    /**
     * Sorts each touch gesture by how far the fingers travelled. The thresholds are screen width /
     * 20 for the first finger and / 10 for the second; on a 1080 px screen that is 54 px and 108
     * px.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        int eventType = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts from FREE, which also clears an earlier
                // SCALE_WAIT_REFRESH.
                mPinchMode = PINCH_MODE_FREE;
                mLastMovePoint.set(motionEvent.getX(), motionEvent.getY());
                Logs.e("xu", "onTouch: ACTION_DOWN mode:" + mPinchMode);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (mPinchMode != PINCH_MODE_SCALE_WAIT_REFRESH) {
                    // The second finger's start is kept once a scale has already qualified, so it
                    // is not moved later in that gesture.
                    mSecondMovePoint.set(motionEvent.getX(1), motionEvent.getY(1));
                }
                Logs.e("xu", "ACTION_POINTER_DOWN mode:" + mPinchMode);
                break;
            case MotionEvent.ACTION_POINTER_UP://第二个点要分还是不分
                // If either finger moved past its threshold, the gesture is marked as a scale that
                // needs a refresh.
                if (refreshOrNotScaleFirst(motionEvent.getX(), motionEvent.getY()) || refreshOrNotScaleSecond(motionEvent.getX(1), motionEvent.getY(1))) {
                    mPinchMode = PINCH_MODE_SCALE_WAIT_REFRESH;
                }
                Logs.e("xu", "ACTION_POINTER_UP mode:" + mPinchMode);
                break;
            case MotionEvent.ACTION_UP:
                // A qualifying scale earlier in the gesture takes priority; otherwise one finger
                // moving more than width / 20 counts as a scroll.
                if (mPinchMode != PINCH_MODE_SCALE_WAIT_REFRESH) {
                    if (refreshOrNotScaleFirst(motionEvent.getX(), motionEvent.getY())) {//判断是否可以刷新
                        mPinchMode = PINCH_MODE_SCROLL;
                    } else {
                        mPinchMode = PINCH_MODE_FREE;
                    }
                }
                Logs.e("xu", "ACTION_UP mode:" + mPinchMode);
                break;
            default:
                break;
        }
    }

    protected Point toScreenLoc(LatLng lg) {
        Point p = aMap.getProjection().toScreenLocation(lg);
        Logs.e("xu", "testToscreenLoc: " + p);
        return p;
    }

    /**
     * Projects centerLatLng to screen pixels and reports true when either coordinate's absolute
     * value is more than width / 3; both axes are compared against the width. On a 1080 px screen
     * the limit is 360 px.
     */
    public boolean canRefresh() {
        if (centerLatLng == null) {
            return true;
        } else {
            Point curLocation = toScreenLoc(centerLatLng);
            return Math.abs(curLocation.x) > getScreenWidth(this) / 3 || Math.abs(curLocation.y) > getScreenWidth(this) / 3;
        }
    }

    /**
     * Each axis change is truncated to int before squaring. For example, dx 300 and dy 200 give
     * sqrt(130000) = 360.55, truncated to 360, which on a 1080 px screen is not greater than 360,
     * so the result is false.
     */
    public boolean refreshOrNot(float x, float y) {
        int changeX = (int) Math.abs(x - mLastMovePoint.x);
        int changeY = (int) Math.abs(y - mLastMovePoint.y);
        int distance = (int) Math.sqrt(changeX * changeX + changeY * changeY);
        int slide = getScreenWidth(this) / 3;
        return distance > slide;
    }

    private Boolean refreshOrNotScaleSecond(float x, float y) {
        int changeX = (int) Math.abs(x - mSecondMovePoint.x);
        int changeY = (int) Math.abs(y - mSecondMovePoint.y);
        int distance = (int) Math.sqrt(changeX * changeX + changeY * changeY);
        int slide = getScreenWidth(this) / 10;
        return distance > slide ? true : false;
    }

    private Boolean refreshOrNotScaleFirst(float x, float y) {
        int changeX = (int) Math.abs(x - mLastMovePoint.x);
        int changeY = (int) Math.abs(y - mLastMovePoint.y);
        int distance = (int) Math.sqrt(changeX * changeX + changeY * changeY);
        int slide = getScreenWidth(this) / 20;
        return distance > slide ? true : false;
    }

    /**
     * The width is read from the default display on the first call and returned from the static
     * cache after that.
     */
    public static int getScreenWidth(Context context) {
        if (screenWith == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWith = outMetrics.widthPixels;
        }
        return screenWith;
    }

    /**
     * Called by MapGestureAdapter; the body is empty, so double taps are not handled here.
     */
    @Override
    public void onDoubleTap(float x, float y) {

    }

    /**
     * Keeps at most one running rotation per view, so the same view can later be stopped by
     * lookup.
     */
    HashMap<View, Animator> animatorHashMap = new HashMap<>();

    /**
     * Any earlier rotation on the view is cancelled first. The view then turns from 360 to 0
     * degrees every second without end, and the accelerate interpolator makes each turn speed up
     * before it restarts.
     */
    public void startAnimation(final View view) {
        stopAnimation(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 360, 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animatorHashMap.put(view, animator);
    }

    /**
     * Does nothing for a view that has no rotation recorded.
     */
    public void stopAnimation(View view) {
        Animator animator = animatorHashMap.get(view);
        if (animator != null) {
            animator.cancel();
            animatorHashMap.remove(view);
        }
    }

    /**
     * Cancels through the values iterator and then clears the map, rather than removing entries
     * during iteration.
     */
    protected void stopAllAni() {
        Iterator<Animator> iterator = animatorHashMap.values().iterator();
        while (iterator.hasNext()) {
            Animator animator = iterator.next();
            animator.cancel();
        }
        animatorHashMap.clear();
    }

    /**
     * Values at or below 0 give 0, values between 0 and 1 give 1 so any movement shows at least 1,
     * and larger values are truncated: 0.3 gives 1 and 55.9 gives 55. NaN passes both tests and
     * casts to 0.
     */
    protected int parseSpeed(float speed) {
        int speedint;
        if (speed <= 0) {
            speedint = 0;
        } else if (speed < 1) {
            speedint = 1;
        } else {
            speedint = (int) speed;
        }

        return speedint;
    }
}
