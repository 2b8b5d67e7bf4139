/*
 * Shows AMap map content and tracks the device location for map screens that subclass it. initMap
 * binds the map fragment and registers a location listener; each fix moves a location marker and
 * can center the camera once. Mark layers become markers, and their paths become polylines: plain
 * red, colored by speed per segment, or one gradient line. Start and end markers are rebuilt from
 * inflated layouts turned into bitmaps. Navigation requests convert coordinates through a network
 * call, then start an in-app navigation screen or the Baidu Map app, with a store page as the
 * fallback.
 */
package com.tordalia.app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.LatLngBounds.Builder;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CoordinateBean;
import com.tordalia.app.bean.CoordinateBean.Loc;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.map.amap.MarkLayer.PathPoint;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.ThreeShareActivity;
import com.tordalia.app.ui.activity.navigation.NavigatioActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.oxygen.util.LocationConvert.GeoPoint;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the map as the loaded, info-window and marker-click listener; all three
 * callbacks do nothing here, so subclasses override the ones they need.
 */
public class BaseAMapActivity extends ThreeShareActivity implements OnMapLoadedListener, InfoWindowAdapter, OnMarkerClickListener {

    /**
     * The start and end markers of the drawn path. The print methods remove the previous one
     * before adding a new one, so only one of each is kept through these fields.
     */
    private Marker pathStart;
    protected Marker prthStartOther;
    private Marker pathEnd;
    protected Marker prthEndOther;

    /**
     * Must run after the content view holding R.id.mapFragment is set, because it reads the map
     * from that fragment. It must also run before any other method here that uses aMap. The
     * location listener added here is removed again in onDestroy.
     */
    protected void initMap() {
        if (aMap == null) {
            // The aMap field may be set already, for example by a subclass, in which case the
            // fragment lookup is skipped.
            aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
        }
        mUiSettings = aMap.getUiSettings();
        // Zoom buttons are turned off; the map is zoomed by gestures or by the changeCamera
        // methods.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);

        LocManager manager = LocManager.getInstance();
        manager.addLocationListener(mLocationListener);
    }

    private Polyline path;

    public boolean isInitMyPos() {
        return initMyPos;
    }

    public void setInitMyPos(boolean initMyPos) {
        this.initMyPos = initMyPos;
    }

    /**
     * One-shot flag read by the location listener: when true, the next fix centers the camera and
     * the flag is then set back to false.
     */
    private boolean initMyPos;

    /**
     * Chooses between changeCamera's animated move (1000 ms) and its instant jump; it applies to
     * every camera change in this class.
     */
    private boolean animated;

    public boolean isAnimated() {
        return this.animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    protected AMap getAMap() {
        return aMap;
    }

    /**
     * Last location fix, or null until the first fix arrives; changeCameraToMyPosition and
     * showBaiDduNavi do nothing useful while it is null.
     */
    private LatLng myPos;

    protected LatLng getMyPos() {
        return myPos;
    }

    /**
     * Text from the "desc" extra of the last fix.
     */
    private String desc;

    protected String getDesc() {
        return desc;
    }

    /**
     * Receives fixes from the shared LocManager; its failure callback is left empty, so a failed
     * fix leaves myPos and the marker unchanged.
     */
    LocManager.LocationListener mLocationListener = new LocManager.LocationListener() {

        @Override
        public void onFail() {

        }

        @Override
        public void onLocation(AMapLocation aLoc) {
            // The extras bundle of the fix is read without a null check, so every fix is expected
            // to carry one.
            Bundle locBundle = aLoc.getExtras();
            desc = locBundle.getString("desc");
            myPos = new LatLng(aLoc.getLatitude(), aLoc.getLongitude());
            // The location marker is replaced on every fix, before the camera moves and before the
            // subclass hook runs.
            addMyLocationOverLay();
            // Only the first fix after setInitMyPos(true) moves the camera, to the fix at
            // MyApplication.MAPZOOM. The flag is then cleared so later fixes leave the camera alone.
            if (initMyPos) {
                CameraPosition cp = new CameraPosition.Builder().target(myPos).zoom(MyApplication.MAPZOOM).tilt(0).build();
                changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
                initMyPos = false;
            }
            // The hook is called last, so by then myPos, desc and the location marker already
            // reflect this fix.
            locationSuccess(aLoc);
        }
    };

    /**
     * Empty hook for subclasses; it is called once per fix, after the map has been updated.
     */
    public void locationSuccess(AMapLocation aLoc) {

    };

    /**
     * Re-centers on the last fix at the current zoom, with tilt reset to 0; with no fix yet the
     * call has no effect.
     */
    public void changeCameraToMyPosition() {
        if (myPos != null) {
            float zoom = aMap.getCameraPosition().zoom;
            CameraPosition cp = new CameraPosition.Builder().target(myPos).zoom(zoom).tilt(0).build();
            changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
        }
    }

    /**
     * Fits the camera to a layer. With exactly one mark, the camera goes to it at
     * MyApplication.MAPZOOM and returns at once, ignoring path points. With two or more marks, the
     * bounds cover all marks plus every path point. With no marks, only path points count. With
     * neither, the camera is not moved.
     */
    public void adjustMapBy(MarkLayer markLayer) {
        final Builder builder = LatLngBounds.builder();
        boolean needAdjust = false;
        if (!markLayer.getMap().isEmpty()) {
            // The loop only reads the single entry of the map; its return ends the method after
            // the first pass.
            if (markLayer.getMap().size() == 1) {
                for (Mark mark : markLayer.getMap().values()) {
                    changeCamera(mark.getLat(), mark.getLng(), MyApplication.MAPZOOM);
                    return;
                }
            } else {
                for (Mark mark : markLayer.getMap().values()) {
                    builder.include(new LatLng(mark.getLat(), mark.getLng()));
                }
                needAdjust = true;
            }
        }

        // Path points also set needAdjust, so a layer with a path but no marks still gets fitted.
        for (PathPoint pathPoint : markLayer.getPathLayer()) {
            builder.include(new LatLng(pathPoint.getLat(), pathPoint.getLng()));
            needAdjust = true;
        }

        if (needAdjust) {
            // The bounds move is posted to the decor view and runs on the UI thread 200 ms later,
            // using the builder captured as final.
            getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    int px = (int) getResources().getDimension(R.dimen.mapbounds_padding);
                    // Bounds are fitted to a fixed 1080 x 700 px area with padding from
                    // R.dimen.mapbounds_padding, not to the measured map view size.
                    changeCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 1080, 700, px), null);
                }

            }, 200);
        }

    }

    /**
     * One stretch of path and how to color it. Either it gathers several points with their speeds
     * into its own PolylineOptions (addPoint), or it holds one position and speed (setPos,
     * setSpeed) for printMarkLayer2.
     */
    private static class PathWithSpeed {
        /**
         * Shared static table, filled by init. init must run before any checkColor call, which the
         * print methods do at their start.
         */
        private static int[] colorTable;
        private LatLng pos;
        private double speed;
        private List<Double> speedList = new ArrayList<Double>();

        /**
         * Twelve colors indexed by speed / 10. Indices 9 to 11 all use loc_legend_100, so every
         * speed of 90 or more gets the same color.
         */
        private static void init(Resources res) {
            colorTable = new int[12];
            colorTable[0] = res.getColor(R.color.loc_legend_10);
            colorTable[1] = res.getColor(R.color.loc_legend_20);
            colorTable[2] = res.getColor(R.color.loc_legend_30);
            colorTable[3] = res.getColor(R.color.loc_legend_40);
            colorTable[4] = res.getColor(R.color.loc_legend_50);
            colorTable[5] = res.getColor(R.color.loc_legend_60);
            colorTable[6] = res.getColor(R.color.loc_legend_70);
            colorTable[7] = res.getColor(R.color.loc_legend_80);
            colorTable[8] = res.getColor(R.color.loc_legend_90);
            colorTable[9] = res.getColor(R.color.loc_legend_100);
            colorTable[10] = res.getColor(R.color.loc_legend_100);
            colorTable[11] = res.getColor(R.color.loc_legend_100);
        }

        private PolylineOptions option;

        /**
         * Default width is 14; both checkColor variants widen it to 20.
         */
        private PathWithSpeed() {
            option = new PolylineOptions();
            option.width(14);
        }

        /**
         * Each point adds one speed, so the speed list and the point list grow together.
         */
        public void addPoint(LatLng pos, double speed) {
            option.add(pos);
            speedList.add(speed);
        }

        public LatLng getPos() {
            return pos;
        }

        /**
         * setPos also appends the current speed field to the list. printMarkLayer2 calls it before
         * setSpeed, so the value appended is the one the field held before.
         */
        public void setPos(LatLng pos) {
            this.pos = pos;
            speedList.add(speed);
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        /**
         * Colors the whole segment by the mean of its speeds. Example: speeds 30, 40 and 38 give
         * 108 / 3 = 36, (int)(3.6) = 3, so the color is colorTable[3], loc_legend_40.
         */
        public void checkColor() {
            double all = 0;
            for (double speed : speedList) {
                all += speed;
            }
            double averageSpeed = all / speedList.size();
            // The index is capped at 11, so very high averages stay inside the table.
            option.color(colorTable[Math.min((int) (averageSpeed / 10), 11)]).width(20);
        }

        public void addColor() {
            List<Integer> list = new ArrayList<Integer>();
        }

        /**
         * Adds a two-point gradient segment from the other entry's position to this one. The start
         * takes the color for the other entry's speed and the end takes the color for this entry's
         * speed, both on the same speed / 10 scale as above.
         */
        public void checkColor(PathWithSpeed pathWithSpeed) {
            Integer integer1 = new Integer(colorTable[Math.min((int) (pathWithSpeed.speed / 10), 11)]);
            Integer integer2 = new Integer(colorTable[Math.min((int) (speed / 10), 11)]);
            List<Integer> list = new ArrayList<Integer>();
            list.add(integer1);
            list.add(integer2);
            option.add(pathWithSpeed.getPos(), getPos()).useGradient(true).colorValues(list).width(20);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Six frames for the location marker; addMyLocationOverLay passes the whole list as the
        // marker's icons.
        mGiflist = new ArrayList<BitmapDescriptor>();
        mGiflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
        mGiflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
        mGiflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
        mGiflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
        mGiflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
        mGiflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
        // Twenty colors in 5-unit steps (index 0 is loc_legend_5, index 19 is loc_legend_100);
        // printMarkLayer2 maps speeds to these indices.
        colores.add(getResources().getColor(R.color.loc_legend_5));
        colores.add(getResources().getColor(R.color.loc_legend_10));
        colores.add(getResources().getColor(R.color.loc_legend_15));
        colores.add(getResources().getColor(R.color.loc_legend_20));
        colores.add(getResources().getColor(R.color.loc_legend_25));
        colores.add(getResources().getColor(R.color.loc_legend_30));
        colores.add(getResources().getColor(R.color.loc_legend_35));
        colores.add(getResources().getColor(R.color.loc_legend_40));
        colores.add(getResources().getColor(R.color.loc_legend_45));
        colores.add(getResources().getColor(R.color.loc_legend_50));
        colores.add(getResources().getColor(R.color.loc_legend_55));
        colores.add(getResources().getColor(R.color.loc_legend_60));
        colores.add(getResources().getColor(R.color.loc_legend_65));
        colores.add(getResources().getColor(R.color.loc_legend_70));
        colores.add(getResources().getColor(R.color.loc_legend_75));
        colores.add(getResources().getColor(R.color.loc_legend_80));
        colores.add(getResources().getColor(R.color.loc_legend_85));
        colores.add(getResources().getColor(R.color.loc_legend_90));
        colores.add(getResources().getColor(R.color.loc_legend_95));
        colores.add(getResources().getColor(R.color.loc_legend_100));

    }

    @Override
    protected void onResume() {
        super.onResume();
        LocManager manager = LocManager.getInstance();
        // Location updates start again on every resume with the LocManager's always-on option;
        // onPause does not stop them.
        manager.setLocationOption(manager.getAlwaysOption());
        manager.intLocationOption();
        manager.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so the shared LocManager no longer calls back into this activity
        // after it is destroyed.
        if (mLocationListener != null) {
            LocManager.getInstance().removeLocationListener(mLocationListener);
        }
        super.onDestroy();
    }

    public void onMapLoaded() {

    }

    /**
     * Draws every mark as a marker and the path as short polylines colored by average speed, then
     * adds optional start and end markers that show the layer's times.
     */
    protected void printMarkLayer(MarkLayer markLayer) {
        // Fills the static color table that checkColor reads below.
        PathWithSpeed.init(getResources());
        for (String name : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(name);
            LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
            // Bitmap.copy needs a config, so a null config from the mark icon falls back to
            // ARGB_8888. The copy keeps the icon's mutability.
            Config config = mark.getIcon().getConfig();
            config = config == null ? Config.ARGB_8888 : config;
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(mark.getTitle())
                    .icon(BitmapDescriptorFactory.fromBitmap(mark.getIcon().copy(config, mark.getIcon().isMutable()))));
            // The mark is stored as the marker's object, and the marker as the mark's holder.
            // getPOIFromLayer and the clear methods follow these links.
            marker.setObject(mark);
            mark.setHolder(marker);

        }

        if (!markLayer.getPathLayer().isEmpty()) {
            List<PathWithSpeed> pathList = new ArrayList<PathWithSpeed>();
            PathWithSpeed pws = new PathWithSpeed();
            // the path is split into segments of about five points, each colored by its average speed
            for (int i = 0; i < markLayer.getPathLayer().size(); i++) {

                LatLng pos = new LatLng(markLayer.getPathLayer().get(i).getLat(), markLayer.getPathLayer().get(i).getLng());
                double speed = markLayer.getPathLayer().get(i).getSpeed();
                markLayer.getPathLayer().get(i).getDir();
                // At the last index the point is added and the current segment is stored. The
                // unconditional add below then runs on that same stored object.
                if (i == markLayer.getPathLayer().size() - 1) {
                    pws.addPoint(pos, speed);
                    pathList.add(pws);
                }
                // At every fifth index (not the first or last), the point ends the current segment
                // and also starts the next one. Example with 12 points: the segments cover points
                // 0 to 5 and 5 to 10, and the last one runs from 10 to 11. Because the boundary
                // point is shared, the colored pieces join with no gap.
                if (i % 5 == 0 && i != 0 && i != markLayer.getPathLayer().size() - 1) {
                    pws.addPoint(pos, speed);
                    pathList.add(pws);
                    pws = new PathWithSpeed();
                }
                pws.addPoint(pos, speed);
            }

            for (int i = 0; i < pathList.size(); i++) {
                PathWithSpeed pathWithSpeed = pathList.get(i);
                pathWithSpeed.checkColor();
                // Only the last segment's polyline stays in path, so clearPath and addPath act on
                // that segment alone.
                path = aMap.addPolyline(pathWithSpeed.option);

            }

            PathPoint startPoint = markLayer.getPathLayer().get(0);
            PathPoint endPoint = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);
            // The hidden flags let a layer skip either end marker. The marker's icon is built from
            // the layer's start time and start image, with the title shown.
            if (!markLayer.isHiddenStartFlag()) {
                if (pathStart != null) {
                    pathStart.remove();
                }
                pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(startPoint.getLat(), startPoint.getLng())).title(null)
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(), markLayer.getStartBitmap(), true))));

            }
            if (!markLayer.isHiddenEndFlag()) {
                if (pathEnd != null) {
                    pathEnd.remove();
                }
                pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(endPoint.getLat(), endPoint.getLng())).title(null)
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(), markLayer.getEndBitmap(), true))));
            }
        }
    }

    /**
     * The location marker is created on the first fix and replaced on each later fix.
     */
    ArrayList<BitmapDescriptor> mGiflist;
    Marker mLocationMarker;
    private List<Integer> colores = new ArrayList<Integer>();

    /**
     * Draws the marks, then the whole path as one gradient polyline, with one color per kept
     * point. Each end gets a centered icon marker plus a second marker lifted above the point that
     * shows the time label.
     */
    protected void printMarkLayer2(MarkLayer markLayer) {
        PathWithSpeed.init(getResources());
        for (String name : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(name);
            LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
            Config config = mark.getIcon().getConfig();
            config = config == null ? Config.ARGB_8888 : config;
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(mark.getTitle())
                    .icon(BitmapDescriptorFactory.fromBitmap(mark.getIcon().copy(config, mark.getIcon().isMutable()))));
            marker.setObject(mark);
            mark.setHolder(marker);
        }

        if (!markLayer.getPathLayer().isEmpty()) {
            List<PathWithSpeed> pathList = new ArrayList<PathWithSpeed>();
            PathWithSpeed pws = null;
            LatLng lastLatLng = null;
            MarkLayer markLayer2 = new MarkLayer();
            Bitmap bitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_up);
            List<Integer> arrowPointList = new ArrayList<Integer>();
            // skip points closer than 5 meters to the previous one
            for (int i = 0; i < markLayer.getPathLayer().size(); i++) {

                LatLng pos = new LatLng(markLayer.getPathLayer().get(i).getLat(), markLayer.getPathLayer().get(i).getLng());
                double speed = markLayer.getPathLayer().get(i).getSpeed();
                // Distance is in meters. A point is kept when it lies more than 5 m from the point
                // just before it.
                if (lastLatLng == null || AMapUtils.calculateLineDistance(lastLatLng, pos) > 5f) {
                    pws = new PathWithSpeed();
                    pws.setPos(pos);
                    pws.setSpeed(speed);
                    pathList.add(pws);
                    arrowPointList.add(i);
                }
                // lastLatLng advances on every point, kept or not. So the 5 m test compares
                // neighbors in the raw list, not the last kept point. Example: points 3 m apart
                // are all dropped after the first, however far they drift in total.
                lastLatLng = pos;
            }

            List<Integer> colorList = new ArrayList<Integer>();
            PolylineOptions options = new PolylineOptions();
            for (int i = 0; i < pathList.size(); i++) {
                PathWithSpeed pathWithSpeed = pathList.get(i);
                options.add(pathWithSpeed.getPos());
                // Above 60, each 5 units is one step from index 16, capped at 19. Example: 72
                // gives (12 / 5) = 2, so index 18, loc_legend_95.
                if (pathWithSpeed.getSpeed() > 60) {
                    colorList.add(new Integer(colores.get(Math.min((int) ((pathWithSpeed.getSpeed() - 60) / 5) + 16, 19))));
                } else if (pathWithSpeed.getSpeed() > 20) {
                    // From just over 20 to 60, each 3.33 units is one step from index 4, capped at
                    // 15. Example: 40 gives 20 / 3.33 = 6.006, which becomes 6, so index 10,
                    // loc_legend_55. At 60 the raw index would be 16, but the cap keeps it at 15.
                    colorList.add(new Integer(colores.get(Math.min((int) ((pathWithSpeed.getSpeed() - 20) / 3.33) + 4, 15))));
                } else {
                    // From 0 to 20, each 5 units is one step, capped at 3. Example: 12 gives 2, so
                    // loc_legend_15.
                    colorList.add(new Integer(colores.get(Math.min((int) (pathWithSpeed.getSpeed() / 5), 3))));
                }

            }
            // colorValues pairs with the added points in order, so colorList must stay the same
            // length as the point list. The loop above keeps this by adding one of each per entry.
            options.colorValues(colorList);

            options.useGradient(true);
            options.width(20);
            aMap.addPolyline(options);

            PathPoint startPoint = markLayer.getPathLayer().get(0);
            PathPoint endPoint = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);
            if (!markLayer.isHiddenStartFlag()) {
                if (pathStart != null) {
                    pathStart.remove();
                }
                // Anchored at its center, so the icon sits on the path's first point.
                pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(startPoint.getLat(), startPoint.getLng())).title("start").anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark2(markLayer.getStartTime(), markLayer.getStartBitmap(), true))));
                // A vertical anchor of 1.35 puts the point below the image's bottom edge, so the
                // time label floats above the centered start icon. These label markers are stored
                // in protected fields for subclasses.
                prthStartOther = aMap.addMarker(new MarkerOptions().position(new LatLng(startPoint.getLat(), startPoint.getLng())).title("start").anchor(0.5f, 1.35f)
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark3(markLayer.getStartTime(), R.drawable.xcgj_starting2, true))));

            }
            if (!markLayer.isHiddenEndFlag()) {
                if (pathEnd != null) {
                    pathEnd.remove();
                }
                pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(endPoint.getLat(), endPoint.getLng())).title("end").anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark2(markLayer.getEndTime(), markLayer.getEndBitmap(), true))));
                prthEndOther = aMap.addMarker(new MarkerOptions().position(new LatLng(endPoint.getLat(), endPoint.getLng())).title("end").anchor(0.5f, 1.35f)
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark3(markLayer.getEndTime(), R.drawable.xcgj_end2, true))));
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Adds one marker per mark using a copy of its icon; null configs fall back to ARGB_8888 as in
     * printMarkLayer. With no title, getPOIFromLayer finds these marks through the marker's
     * object.
     */
    protected void addPoi(MarkLayer markLayer) {
        for (String name : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(name);
            LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(null)
                    .icon(BitmapDescriptorFactory.fromBitmap(mark.getIcon().copy(mark.getIcon().getConfig() == null ? Config.ARGB_8888 : mark.getIcon().getConfig(), mark.getIcon().isMutable()))));
            mark.setHolder(marker);
            marker.setObject(mark);
        }
    }

    /**
     * print 点
     * 
     * @param markLayer
     */
    protected void addPoiMarker(MarkLayer markLayer) {
        for (String name : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(name);
            LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMarkBitmap(markLayer.getEndTime(), mark.getIcon(), true))));
            mark.setHolder(marker);
        }

    }

    /**
     * print 点
     * 
     * @param markLayer
     */
    protected void addVideoPoiMarker(MarkLayer markLayer) {
        for (String name : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(name);
            getMarkImgUrl(mark, name);
        }

    }

    /**
     * The layer key becomes the marker title, so getPOIFromLayer can look the mark up by title.
     * The icon comes from the mark's drawable resource, centered on the point.
     */
    protected void addTimePoi2(MarkLayer markLayer) {
        for (String name : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(name);
            LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(name).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMark2(markLayer.getEndTime(), mark.getIconRecouse(), true))));
            mark.setHolder(marker);
        }

    }

    /**
     * The title flag is false, so getMark hides the time text and the marker shows only the icon,
     * with the layer key kept as the marker title.
     */
    protected void addTimePoi(MarkLayer markLayer) {
        for (String name : markLayer.getMap().keySet()) {
            Mark mark = markLayer.getMap().get(name);
            LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
            boolean isExisetTitle = false;
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(name)
                    .icon(BitmapDescriptorFactory.fromBitmap(getMark(mark.getTime(), mark.getIconRecouse(), isExisetTitle))));
            mark.setHolder(marker);
        }

    }

    /**
     * Draws the path as one red polyline through every point in order. Start and end markers are
     * added as in printMarkLayer, but with the titles "start" and "end".
     */
    protected void printPath(MarkLayer markLayer) {
        if (!markLayer.getPathLayer().isEmpty()) {
            PolylineOptions options = new PolylineOptions();
            options.color(Color.RED);
            for (PathPoint pathPoint : markLayer.getPathLayer()) {
                options.add(new LatLng(pathPoint.getLat(), pathPoint.getLng()));
            }

            Log.i(TAG, "printPath : " + markLayer.getPathLayer().size());
            // This polyline becomes the one that addPath extends and clearPath removes.
            path = aMap.addPolyline(options);
            PathPoint startPoint = markLayer.getPathLayer().get(0);
            PathPoint endPoint = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);
            if (!markLayer.isHiddenStartFlag()) {
                if (pathStart != null) {
                    pathStart.remove();
                }
                pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(startPoint.getLat(), startPoint.getLng())).title("start")
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(), markLayer.getStartBitmap(), true))));

            }
            if (!markLayer.isHiddenEndFlag()) {
                if (pathEnd != null) {
                    pathEnd.remove();
                }
                pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(endPoint.getLat(), endPoint.getLng())).title("end")
                        .icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(), markLayer.getEndBitmap(), true))));
            }
        }
    }

    protected boolean isPathInited() {
        return path == null;
    }

    /**
     * Removes only the polyline held in path and forgets it; markers and other polylines stay on
     * the map.
     */
    protected void clearPath() {
        if (path != null) {
            path.remove();
            path = null;
        }
    }

    /**
     * Appends one point to the current path line. It returns false, and draws nothing, when
     * printMarkLayer or printPath has not set a line yet or clearPath has removed it.
     */
    protected boolean addPath(PathPoint pathPoint) {
        if (path == null) {
            return false;
        } else {
            LatLng latLng = new LatLng(pathPoint.getLat(), pathPoint.getLng());
            Log.i(TAG, "addPath : " + latLng);
            // The line is updated by reading its points, appending, and setting the whole list
            // back.
            List<LatLng> points = path.getPoints();
            points.add(latLng);
            path.setPoints(points);
            return true;
        }
    }

    /**
     * Looks up by marker title where the marker title is the layer key (addTimePoi, addTimePoi2,
     * getMarkImgUrl); markers of printMarkLayer carry their mark as the marker's object.
     */
    protected Mark getPOIFromLayer(MarkLayer layer, Marker marker) {
        Mark mark = layer.getPoi(marker.getTitle());
        return mark == null && marker.getObject() instanceof Mark ? (Mark) marker.getObject() : mark;
    }

    /**
     * Removes every mark's marker and then empties the layer. Each mark must have a Marker holder,
     * or the cast and the remove fail.
     */
    protected void clear(MarkLayer markLayer) {
        for (Mark mark : markLayer.getMap().values()) {
            ((Marker) mark.getHolder()).remove();
        }
        markLayer.clear();
    }

    /**
     * Hides or shows the markers while the layer keeps its data; each mark needs a holder.
     */
    protected void setVisible(MarkLayer markLayer, boolean isVisible) {
        for (Mark mark : markLayer.getMap().values()) {
            ((Marker) mark.getHolder()).setVisible(isVisible);
        }
    }

    /**
     * Unlike clear, this skips marks with no holder, sets each holder to null, and leaves the
     * layer's data in place, so the layer can be printed again.
     */
    protected void clearMarkLayer(MarkLayer markLayer) {
        for (Mark mark : markLayer.getMap().values()) {
            if ((Marker) mark.getHolder() != null) {
                ((Marker) mark.getHolder()).remove();
                mark.setHolder(null);
            }
        }
    }

    /**
     * Removes every marker and nulls its holder but keeps the layer's data. Each mark must have a
     * holder here.
     */
    protected void clearPoi(MarkLayer markLayer) {
        for (Mark mark : markLayer.getMap().values()) {
            ((Marker) mark.getHolder()).remove();
            mark.setHolder(null);
        }
    }

    /**
     * Renders the amap_marker2 layout with the given drawable into a bitmap, used for the centered
     * start and end icons.
     */
    protected Bitmap getMark2(String title, int bitmap, boolean isExisetTitle) {
        View view = getLayoutInflater().inflate(R.layout.amap_marker2, null);
        ImageView iconView = (ImageView) view.findViewById(com.tordalia.vhr.R.id.icon);
        iconView.setImageResource(bitmap);
        return getViewBitmap(view);
    }

    protected Bitmap getMarkBitmap(String title, Bitmap bitmap, boolean isExisetTitle) {
        View view = getLayoutInflater().inflate(R.layout.amap_marker2, null);
        ImageView iconView = (ImageView) view.findViewById(com.tordalia.vhr.R.id.icon);
        iconView.setImageBitmap(bitmap);
        return getViewBitmap(view);
    }

    /**
     * Adds a marker at once with a placeholder image, then swaps in the downloaded image when
     * ImageLoader finishes. A type of "2" shows the img_centrue overlay both times. If loading
     * fails or is cancelled, the placeholder stays.
     */
    protected void getMarkImgUrl(final Mark mark, String name) {

        LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
        View viewRoot = getLayoutInflater().inflate(R.layout.amap_marker_video, null);
        ImageView iconView = (ImageView) viewRoot.findViewById(com.tordalia.vhr.R.id.icon);
        ImageView imgCenture = (ImageView) viewRoot.findViewById(R.id.img_centrue);
        iconView.setImageResource(R.drawable.bg_road_fail);
        if (mark.getType().equals("2")) {
            imgCenture.setVisibility(View.VISIBLE);

        } else {
            imgCenture.setVisibility(View.GONE);

        }

        // The marker title is the layer key passed in, which lets getPOIFromLayer find the mark
        // from a click.
        final Marker marker = aMap.addMarker(new MarkerOptions().title(name).position(latLng).anchor(0.5f, 0.5f)
                .icon(null)
                .icon(BitmapDescriptorFactory.fromView(viewRoot)));
        mark.setHolder(marker);
        ImageLoader.getInstance().loadImage(mark.getImgUrl(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // A new view is inflated for the loaded image rather than reusing the first one.
                // The marker is captured as final so the callback can update its icon.
                View viewRoot = getLayoutInflater().inflate(R.layout.amap_marker_video, null);
                ImageView iconView = (ImageView) viewRoot.findViewById(com.tordalia.vhr.R.id.icon);
                ImageView imgCenture = (ImageView) viewRoot.findViewById(R.id.img_centrue);
                iconView.setImageBitmap(loadedImage);
                if (mark.getType().equals("2")) {
                    imgCenture.setVisibility(View.VISIBLE);

                } else {
                    imgCenture.setVisibility(View.GONE);

                }
                marker.setIcon(BitmapDescriptorFactory.fromView(viewRoot));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Renders the mark_infowindow layout with the text and a left-hand drawable; printMarkLayer2
     * uses it for the raised time labels.
     */
    protected Bitmap getMark3(String title, int bitmap, boolean isExisetTitle) {
        View view = getLayoutInflater().inflate(R.layout.mark_infowindow, null);
        TextView titleView = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
        ImageView iconLeft = (ImageView) view.findViewById(R.id.iconLeft);
        titleView.setText(title);
        iconLeft.setImageResource(bitmap);
        return getViewBitmap(view);
    }

    /**
     * Inflates amap_marker with the text and the given bitmap; both views stay visible.
     */
    protected Bitmap getMark(String title, Bitmap bitmap) {
        View view = LayoutInflater.from(this).inflate(R.layout.amap_marker, null);
        TextView titleView = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
        ImageView iconView = (ImageView) view.findViewById(com.tordalia.vhr.R.id.icon);
        titleView.setText(title);
        iconView.setImageBitmap(bitmap);
        return getViewBitmap(view);
    }

    /**
     * The left icon is always hidden. The flag decides whether the text shows, and the drawable
     * resource fills the main icon.
     */
    protected Bitmap getMark(String title, int bitmap, boolean isExisetTitle) {
        View view = getLayoutInflater().inflate(R.layout.amap_marker, null);
        TextView titleView = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
        ImageView iconView = (ImageView) view.findViewById(com.tordalia.vhr.R.id.icon);
        ImageView iconLeft = (ImageView) view.findViewById(R.id.iconLeft);
        iconLeft.setVisibility(View.GONE);
        titleView.setText(title);
        if (isExisetTitle) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        iconView.setImageResource(bitmap);
        return getViewBitmap(view);
    }

    /**
     * Turns a view that was never attached into a bitmap. The view is measured with no size
     * limits, laid out at that size, and drawn into its drawing cache. The bitmap returned is that
     * cache.
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view take its content size. Without measure and layout before
        // building the cache, the view would still have zero size.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Re-centers at the current zoom with no callback.
     */
    protected void changeCamera(double lat, double lng) {
        changeCamera(lat, lng, null);
    }

    protected void changeCamera(double lat, double lng, final CancelableCallback callback) {
        // The zoom is read when the method is called, not when the posted move runs 200 ms later.
        float zoom = aMap.getCameraPosition().zoom;
        final CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                changeCamera(CameraUpdateFactory.newCameraPosition(cp), callback);
            }
        }, 200);
    }

    /**
     * Moves to the point at the given zoom with no callback.
     */
    protected void changeCamera(double lat, double lng, float zoom) {
        changeCamera(lat, lng, zoom, null);
    }

    /**
     * Same delayed move, but the given zoom replaces the current one; tilt is reset to 0.
     */
    protected void changeCamera(double lat, double lng, float zoom, final CancelableCallback callback) {
        final CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                changeCamera(CameraUpdateFactory.newCameraPosition(cp), callback);
            }
        }, 200);
    }

    /**
     * Every camera change in this class ends here. With animated true, the move takes 1000 ms and
     * calls back when done. Otherwise it jumps at once, and the callback is not called.
     */
    protected void changeCamera(CameraUpdate update, CancelableCallback callback) {
        if (animated) {
            aMap.animateCamera(update, 1000, callback);
        } else {
            aMap.moveCamera(update);
        }
    }

    /**
     * Returning null from both adapter methods leaves the map with its default info window.
     */
    public View getInfoContents(Marker marker) {
        return null;
    }

    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * The old marker is removed before a new one is added at myPos, so the map shows a single
     * location marker. It needs mGiflist from onCreate.
     */
    private void addMyLocationOverLay() {
        if (mLocationMarker == null) {
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(myPos).icons(mGiflist));
        } else {
            mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(myPos).icons(mGiflist));
        }
    }

    /**
     * Returns false, so the click is not consumed here and the map's default handling still runs.
     */
    public boolean onMarkerClick(Marker marker) {

        return false;
    }

    /**
     * Handles the responses to the coordinate conversion requests. In each, index 0 is the origin
     * and index 1 is the destination, in the order showBaiDduNavi builds them.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);

        if ("coordinateChange".equals(msg.threadName)) {
            CoordinateBean coordinate = (CoordinateBean) msg.responsebean;

            Intent intent = new Intent(this, NavigatioActivity.class);
            // The returned points are converted from BD-09 to GCJ-02 before they are passed to
            // NavigatioActivity under the origin and destination extras.
            GeoPoint geoPointStart = LocationConvert.bd09ToGcj02(new GeoPoint(coordinate.getLoc(0).latitude, coordinate.getLoc(0).longitude));
            GeoPoint geoPointEnd = LocationConvert.bd09ToGcj02(new GeoPoint(coordinate.getLoc(1).latitude, coordinate.getLoc(1).longitude));
            intent.putExtra("mLat", geoPointStart.lat);
            intent.putExtra("mLongitude", geoPointStart.lng);
            intent.putExtra("latitude", geoPointEnd.lat);
            intent.putExtra("longitude", geoPointEnd.lng);
            startActivity(intent);
        } else if ("coordinateChangeEnhance".equals(msg.threadName)) {
            CoordinateBean coordinate = (CoordinateBean) msg.responsebean;
            // This branch passes the returned coordinates on without conversion.
            IntentBaiDuNavi(coordinate.getLoc(0).latitude, coordinate.getLoc(0).longitude, coordinate.getLoc(1).latitude, coordinate.getLoc(1).longitude);

        }

    }

    /**
     * Asks before navigating. On confirm, it sends the current fix and the destination to the
     * "coordinateChange" conversion, whose reply uiSuccess handles. With no fix yet, only a toast
     * is shown.
     */
    public void showBaiDduNavi(final double deslat, final double deslng) {
        OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.remind);
        dialog.setMessage(R.string.is_use_baidunagi);
        dialog.setPositiveButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myPos != null) {
                    List<Loc> posList = new ArrayList<CoordinateBean.Loc>();
                    posList.add(new Loc(myPos.latitude, myPos.longitude));
                    posList.add(new Loc(deslat, deslng));
                    // Builds the request body from the source and target system names and the two
                    // points.
                    String params = PackagePostData.coordinateChange("google", "baidu", posList);
                    netPost("coordinateChange", params, CoordinateBean.class);
                } else {
                    Toast.makeText(getBaseContext(), R.string.get_myposition_false, Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }

    /**
     * Starts Baidu Map driving directions through an intent URI with the scheme bdapp. Any
     * exception from parsing the URI or starting the activity, such as when the app is not
     * installed, shows a toast. It then opens the app's store page in a viewer.
     */
    private void IntentBaiDuNavi(double orglat, double orglng, double deslat, double deslng) {

        Intent intent;
        try {
            // The location labels from string resources are appended right after each coordinate
            // pair, and the destination is followed by the mode parameter.
            intent = Intent
                    .getIntent("intent://map/direction?origin=latlng:" + orglat + "," + orglng + getResources().getString(R.string.my_position) + "&destination=latlng:"
                            + deslat + "," + deslng + getResources().getString(R.string.car_position) + "&&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
            intent.setData(content_url);
            startActivity(intent);

            e.printStackTrace();
        }
    }

    /**
     * Opens Baidu Map driving navigation to the given destination; a zero start coordinate falls back to the current location.
     * 
     * @param fromLat
     * @param fromLng
     * @param deslat
     * @param deslng
     */
    protected void IntentBaiDuNaviPickedMe(double fromLat, double fromLng, double deslat, double deslng) {

        Intent intent;
        try {
            double flat, flng;
            // Latitude and longitude are checked separately. Example: fromLat 0 with fromLng 116.3
            // uses LocManager's latitude and keeps 116.3.
            if (fromLat == 0) {
                flat = LocManager.getInstance().getMyLatitude();
            } else {
                flat = fromLat;
            }
            if (fromLng == 0) {
                flng = LocManager.getInstance().getMyLongitude();
            } else {
                flng = fromLng;
            }
            intent = Intent
                    .getIntent("intent://map/direction?origin=latlng:" + flat + "," + flng + "|" + getResources().getString(R.string.my_position2) + "&destination=latlng:"
                            + deslat + "," + deslng + "|" + "name:" + LocManager.getInstance().getAddress() + "&mode=driving&coord_type=gcj02&src=examplevendor|xfinder"
                            + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
            intent.setData(content_url);
            startActivity(intent);

            e.printStackTrace();
        }
    }

    /**
     * The map, its UI settings and the storage path are public so subclasses and other code can
     * reach them; aMap is null until initMap runs.
     */
    public String authinfo;
    public UiSettings mUiSettings;
    public AMap aMap;
    public String mSDCardPath = null;

    /**
     * Returns false when external storage is not mounted or the folder cannot be created. Only the one folder
     * level is created.
     */
    public boolean initDirs() {
        // The storage root is also kept in mSDCardPath for later use; it is null when storage is
        // not mounted.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, "napeiCarcouplet");
        if (!f.exists()) {
            try {

                if (!f.mkdir()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, and null in every
     * other state.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    public void SendMessage() {
    }
}
