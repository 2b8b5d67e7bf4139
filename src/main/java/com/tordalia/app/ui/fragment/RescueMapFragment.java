/*
 * Shows a rescue map where the user keeps a fixed center pin over the rescue site, can pick a
 * destination, sees nearby rescue vehicles and can go on to a rescue request screen. Each camera
 * move that ends while the pin is shown triggers a reverse geocode of the point under the pin. The
 * result sets the address text and the city and province names, and a new city starts a periodic
 * vehicle search keyed by a city code taken from the region.json asset. Vehicle results are stored
 * in a MarkLayer keyed by rescue type and list index, and only those matching the selected item's
 * type are drawn. The host activity drives the fragment through setCurrentCar and searchAndMark,
 * and a track request for the chosen car recenters the camera or falls back to the phone's
 * location.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.RegionBean;
import com.tordalia.app.bean.RescueItemBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.VehBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.CallingRescueInformationActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.rescue.RescueMainActivity;
import com.tordalia.app.ui.activity.rescue.SearchMapAddressActivity;
import com.tordalia.app.ui.base.BaseAMapFragment;
import com.tordalia.app.ui.dialog.RescueLimitDialog;
import com.tordalia.app.utils.FileUtils;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RescueMapFragment extends BaseAMapFragment implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener
    , AMap.OnCameraChangeListener {

    /**
     * Endpoint for the vehicle resource search, built once per instance by appending the service
     * path to the absolute base URL from the library Config.
     */
    public final String SOSURl = com.selmeza.didilibrary.Config.getAbsUrl() + "rescue-esb/service/api";
    /**
     * Period of the TimerTask in startTask, in milliseconds; with a delay of 0 the search runs at
     * 0 s, 30 s, 60 s and so on until the task is cancelled.
     */
    public static final int Task_Period_Time = 30000; // 30秒查询一次
    private ChatConfiguration mConfig;
    private boolean isFirst = true;
    private TextView tv_complete_message;
    private View viewAdress;
    private ImageView imgNaviMark, imgMyPosition;
    private TextView tvTitle, tvDestinationAddress, tvHint, tvCurrentAddress;

    private String destinationAddress;
    private double destinationLat, destinationLong;
    private GeocodeSearch eocoderSearch;

    private String cityName;
    private String provinceName;
    private LatLng resPos;
    private String destinationName;
    /**
     * Destination-mode markers: a pin and a text bubble at the rescue site and a pin and a bubble
     * at the destination. Every redraw removes all four before adding new ones.
     */
    private Marker startMarker, endMarker, endPinMarker, startBubbleMarker;
    private Timer mTimer;
    private TimerTask mTask;
    private LinearLayout llDestination;
    /**
     * Holds the latest vehicle marks under keys of the form "rescueType,listIndex" so printMark
     * can filter them by type.
     */
    private MarkLayer ddMarkLayer = new MarkLayer();

    private RescueLimitDialog rescueLimitDialog;
    private RescueItemBean.DetailBean.ListBean item;
    /**
     * True while the center pin chooses the rescue site. onActivityResult sets it false once a
     * destination with non-zero coordinates is returned, and setNaviMarkVisible sets it again. The
     * camera listeners and the position button act only while it is true.
     */
    private boolean isCul = true;
    /**
     * Set from setCurrentCar only when an item is chosen: 1 and 2 select the two branches of
     * searchAndMark; the initial 0 matches neither.
     */
    private int mClickType = 0;
    /**
     * True after a successful car track response and reset by a track error; searchAndMark uses it
     * to choose between fetching the track and starting the vehicle search.
     */
    private boolean hasGetCarInfo = false;
    /**
     * Marks that the next car track response should use MyApplication.MAPZOOM; it is set only in
     * onMapLoaded and cleared once that zoom is applied.
     */
    private boolean isFirstLocation = false;
    private CarInfo curCarInfo;
    /**
     * Decides where the next tap on the position button goes: true sends the camera to the car,
     * false sends it to the phone's position; each tap flips it.
     */
    private boolean isCar = true;
    /**
     * Holds exactly two points after a destination is chosen, the rescue site then the
     * destination, so printAddressHistoryMark can redraw them later.
     */
    private List<LatLng> history = new ArrayList<LatLng>();
    /**
     * City of the last reverse-geocode result seen while an item was chosen; the vehicle search is
     * restarted only when the new city differs.
     */
    private String lastCityName;
    private String cityCode, provinceCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads stored chat settings, including the user name that the call button compares with
        // "demo".
        mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
        cityName = LocManager.getInstance().getCityName();
        provinceName = LocManager.getInstance().getProvince();
        // The single Timer reused by every startTask call; stopTimer cancels it in onDestroy.
        mTimer = new Timer();
    }

    /**
     * Entry point from the host. A position of -1 means no rescue item is chosen, so only the
     * camera is moved. Any other position selects the item at that index in the activity's
     * mapRescueTypes, so the host must be a RescueMainActivity and the index must be within that
     * list.
     */
    public void setCurrentCar(CarInfo curCarInfo, int position, int clickType) {
        this.curCarInfo = curCarInfo;
        if (position == -1) {
            if (curCarInfo != null) {
                // With a car selected, its track is fetched and uiSuccess or uiError moves the
                // camera; without one the phone's location is used, but only if LocManager already
                // knows a city.
                getCarTrack();
            } else {
                cityName = LocManager.getInstance().getCityName();
                provinceName = LocManager.getInstance().getProvince();
                if (!TextUtils.isEmpty(cityName)) {
                    changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
                }
            }
        } else {
            mClickType = clickType;
            item = ((RescueMainActivity) getActivity()).mapRescueTypes.get(position);
            // Only items whose complete value is 1 show the call button and go on to the map
            // search; any other value hides the button and shows a toast instead.
            if (item.complete == 1) {
                tv_complete_message.setVisibility(View.VISIBLE);
                String type = item.rescueType;
                // Only rescue type "1" needs a destination, so the destination row is shown just
                // for that type.
                if (type.equals("1")) {
                    viewAdress.setVisibility(View.VISIBLE);
                    llDestination.setVisibility(View.VISIBLE);
                } else {
                    viewAdress.setVisibility(View.GONE);
                    llDestination.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.itemDesc)) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(item.itemDesc);
                } else {
                    tvHint.setVisibility(View.GONE);
                    tvHint.setText("");
                }
                // Runs with the mClickType set above, so the branch taken depends on how the host
                // opened the item.
                searchAndMark(type);
            } else {
                tv_complete_message.setVisibility(View.INVISIBLE);
                showToast(getString(R.string.not_open_fun));
            }
        }

    }

    /**
     * Chooses what to redraw for the given rescue type. In mode 1, once a destination is chosen,
     * type "1" redraws the saved start and destination markers and other types bring the center
     * pin back. Without a destination it either fetches the car position or starts the vehicle
     * search. Mode 2 always refetches the car position or recenters on the phone.
     */
    public void searchAndMark(String type) {
        if (mClickType == 1) {
            if (!isCul) {// 已选择过目的地
                if (type.equals("1")) {// 拖车
                    if (history != null && history.size() > 0) {
                        tvTitle.setVisibility(View.GONE);
                        imgNaviMark.setVisibility(View.GONE);
                        printAddressHistoryMark(history);
                    }
                } else {
                    // Passing false keeps the chosen destination fields and isCul false, but still
                    // shows the pin and removes the destination markers.
                    setNaviMarkVisible(false);
                }
            } else { // 未选择目的地
                if (!hasGetCarInfo) { // 没有获取到车辆的经纬度
                    if (curCarInfo != null) { // 当前选中的车,如果没有，当前获取的位置是默认车
                        getCarTrack();
                    } else {
                        cityName = LocManager.getInstance().getCityName();
                        provinceName = LocManager.getInstance().getProvince();
                        if (!TextUtils.isEmpty(cityName)) {
                            changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
                        }
                    }
                } else { // 已经获取了车的经纬度
                    // The cached city code is reused; it is looked up again only when empty, and
                    // no search starts if the lookup also finds nothing.
                    if (!TextUtils.isEmpty(cityCode)) {
                        startTask(cityCode);
                    } else {
                        cityCode = getCityCode();
                        if (!TextUtils.isEmpty(cityCode)) {
                            startTask(cityCode);
                        }
                    }
                }
            }
        } else if (mClickType == 2) {
            if (!isCul) {
                setNaviMarkVisible(true);
            }
            imgMyPosition.setImageResource(R.drawable.map_btn_location_car);
            if (curCarInfo != null) { // 当前选中的车
                getCarTrack();
            } else {
                cityName = LocManager.getInstance().getCityName();
                provinceName = LocManager.getInstance().getProvince();
                if (!TextUtils.isEmpty(cityName)) {
                    changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
                }
            }
        }

    }

    /**
     * Looks the code up again on every call, because it is called after the geocoder has changed
     * cityName.
     */
    public void searchVehByCode() {
        cityCode = getCityCode();
        if (!TextUtils.isEmpty(cityCode)) {
            startTask(cityCode);
        }
    }

    /**
     * Resolves cityName to a region code by parsing the region.json asset on each call. Top-level
     * entries whose label contains any of four named string resources are matched directly against
     * cityName. Any other top-level entry is treated as a province: its code is stored in
     * provinceCode when it matches provinceName, and its children are searched for the city.
     * Matching accepts an equal label or one that contains the name. The first match wins, and an
     * empty string means no name or no match.
     */
    private String getCityCode() {
        if (TextUtils.isEmpty(cityName)) return "";
        String fileJson = FileUtils.getStringFormAssets(getContext(), "region.json");
        Gson gson = new Gson();
        RegionBean cities = null;
        if (!TextUtils.isEmpty(fileJson)) {
            cities = gson.fromJson(fileJson, RegionBean.class);
        }
        if (cities != null && cities.subRegion != null && cities.subRegion.size() > 0) {
            for (RegionBean.SubRegionBeanX subRegionBeanX : cities.subRegion) {
                if (subRegionBeanX.label.contains(getString(R.string.beijing)) || subRegionBeanX.label.contains(getString(R.string.tianjin))
                    || subRegionBeanX.label.contains(getString(R.string.chongqing)) || subRegionBeanX.label.contains(getString(R.string.shanghai))) {
                    if (subRegionBeanX.label.equals(cityName) || subRegionBeanX.label.contains(cityName)) {
                        return subRegionBeanX.code;
                    }
                } else {
                    if (subRegionBeanX.label.equals(provinceName) || subRegionBeanX.label.contains(provinceName)) {
                        // Stored as a side effect without returning, so the loop keeps going and a
                        // later province match overwrites it.
                        provinceCode = subRegionBeanX.code;
                    }
                    for (RegionBean.SubRegionBeanX.SubRegionBean subRegionBean : subRegionBeanX.subRegion) {
                        if (subRegionBean.label.equals(cityName) || subRegionBean.label.contains(cityName)) {
                            return subRegionBean.code;
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rescue_map, container, false);
        initView(view);
        return view;
    }

    /**
     * Posts under the thread name "searchVehResources", which uiSuccess uses to route the VehBean
     * reply.
     */
    private void searchVeh(String cityCode) {
        String params = PackagePostData.searchVehResources(cityCode);
        netPost("searchVehResources", SOSURl, params, VehBean.class);
    }

    /**
     * Keeps one periodic search at a time: the previous task is cancelled before a new one for
     * this code is scheduled to run at once and then every Task_Period_Time. The task runs on the
     * Timer's own thread and only issues the request.
     */
    public void startTask(final String code) {
        if (mTimer != null && mTask != null) mTask.cancel();
        mTask = new TimerTask() {
            @Override public void run() {
                searchVeh(code);
            }
        };
        if (mTask != null) mTimer.schedule(mTask, 0, Task_Period_Time);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Needs curCarInfo to be non-null; each caller checks this or sets it first. The reply arrives
     * in uiSuccess or uiError as "serviceObjsRealTrack".
     */
    private void getCarTrack() {
        String params = PackagePostData.serviceObjsRealTrack(curCarInfo.objId);
        netPost("serviceObjsRealTrack", params, ServiceObjsRealTrackBean.class);
    }

    private void initView(View view) {
        // The map is initialised and the listeners are registered before the views are looked up,
        // so camera events can reach onCameraChange once the map moves.
        initMap();
        getAMap().setOnMarkerClickListener(this);// 添加点击marker监听事件
        getAMap().setOnMapClickListener(this);
        getAMap().setOnCameraChangeListener(this);
        tvDestinationAddress = (TextView) view.findViewById(R.id.tv_destination_address);
        tvCurrentAddress = (TextView) view.findViewById(R.id.tv_current_address);
        imgNaviMark = (ImageView) view.findViewById(R.id.navi_mark);
        tvTitle = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
        viewAdress = view.findViewById(R.id.view_address);
        llDestination = (LinearLayout) view.findViewById(R.id.ll_destination);
        tv_complete_message = (TextView) view.findViewById(R.id.tv_complete_message);
        imgMyPosition = (ImageView) view.findViewById(R.id.img_my_position);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tv_complete_message.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The button follows three paths: the "demo" user is asked to register, a province
                // other than the jiangsu_province string gets the limit dialog, and anyone else
                // needs a chosen item and goes on to the request screen.
                if ("demo".equalsIgnoreCase(mConfig.userName)) {
                    final OFAlertDialog dialog = new OFAlertDialog(getActivity());
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(getString(R.string.quickly_register_msg1));
                    dialog.setPositiveButton(R.string.register_now, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                            startActivity(intent);

                        }
                    });

                    dialog.setNegativeButton(R.string.temporary_registration, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (!provinceName.equals(getString(com.tordalia.vhr.R.string.jiangsu_province))) {
                    showLimitDialog();
                } else {
                    if (item == null) {
                        Toast.makeText(getActivity(), getString(R.string.select_rescue_project), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Car fields are added only when a car is selected; the rescue site comes from
                    // the address text and resPos, which onCameraChangeFinish sets, and the
                    // destination fields are empty or zero until one is chosen.
                    Intent intent = new Intent(getActivity(), CallingRescueInformationActivity.class);
                    if (curCarInfo != null) {
                        intent.putExtra("lpno", curCarInfo.lpno);
                        intent.putExtra("vehicleId", curCarInfo.objId);
                        intent.putExtra("brandId", curCarInfo.brandId);
                        intent.putExtra("brandName", curCarInfo.brandName);
                    }
                    intent.putExtra("itemId", item.recId);
                    intent.putExtra("rescueType", item.rescueType);
                    intent.putExtra("itemName", item.itemName);
                    intent.putExtra("price", item.itemPrice);
                    intent.putExtra("rescueAddress", tvCurrentAddress.getText().toString().trim());
                    intent.putExtra("rescueAddrLon", resPos.longitude);
                    intent.putExtra("rescueAddrLat", resPos.latitude);
                    intent.putExtra("destination", destinationAddress);
                    intent.putExtra("simpleDestination", destinationName);
                    intent.putExtra("destinationLon", destinationLong);
                    intent.putExtra("destinationLat", destinationLat);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("provinceCode", provinceCode);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("provinceName", provinceName);
                    startActivity(intent);
                }

            }
        });

        tvDestinationAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchMapAddressActivity.class);
                // Request code 1000 is checked again in onActivityResult to read the picked
                // address.
                startActivityForResult(intent, 1000);
            }
        });
        imgMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isCul) {// 已选择目的地时，不能点击我的位置
                    // The icon is set after the camera call, so it shows the target just used:
                    // people after going to the phone, car after going to the car.
                    if (!isCar) {
                        changeCameraToMyPosition();
                        isCar = true;
                        imgMyPosition.setImageResource(R.drawable.map_btn_location_people);
                    } else {
                        imgMyPosition.setImageResource(R.drawable.map_btn_location_car);
                        isCar = false;
                        if (curCarInfo == null) {
                            showToast(getString(R.string.curcarinfo_null_msg));
                        } else if (curCarInfo.isBind == 0) {
                            changeCameraToMyPosition();
                            showToast(getString(R.string.curcarinfo_isbind_msg));
                        } else {
                            getCarTrack();
                        }
                    }
                }
            }
        });

        // Reverse geocode results from regeocode are delivered to geoListener.
        eocoderSearch = new GeocodeSearch(getActivity());
        eocoderSearch.setOnGeocodeSearchListener(geoListener);
    }

    private void showLimitDialog() {
        // A new non-cancelable dialog is built on each call, so the user must close it through its
        // own controls.
        rescueLimitDialog = new RescueLimitDialog(getActivity(), R.style.Dialog);
        if (rescueLimitDialog != null && rescueLimitDialog.isShowing()) rescueLimitDialog.dismiss();
        rescueLimitDialog.setCancelable(false);
        rescueLimitDialog.show();
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("searchVehResources".equals(msg.threadName)) {
            VehBean bean = (VehBean) msg.responsebean;
            // Markers change only for a retCode of 1 with a non-empty list; an empty or failed
            // result leaves the previous vehicles on the map.
            if (bean.retCode == 1 && bean.vehList != null && bean.vehList.size() > 0) {
                setRoadResource(bean.vehList);
            }
        } else if (msg.threadName.equals("serviceObjsRealTrack")) {
            // Set before the response is checked, so even an empty track counts as fetched for
            // searchAndMark.
            hasGetCarInfo = true;
            ServiceObjsRealTrackBean bean = (ServiceObjsRealTrackBean) msg.responsebean;
            // Only the first track in objList is used; its last known coordinates overwrite the
            // car's stored position.
            ServiceObjsRealTrackBean.Track track = bean.detail.objList.isEmpty() ? null : bean.detail.objList.get(0);
            if (track != null) {
                curCarInfo.latitude = track.lastLatitude;
                curCarInfo.longitude = track.lastLongitude;
            }
            // An empty track list or a track of exactly 0, 0 is treated as no car position, and the
            // camera falls back to the phone's location.
            if (track == null || (curCarInfo.latitude == 0 && curCarInfo.longitude == 0)) {
                cityName = LocManager.getInstance().getCityName();
                provinceName = LocManager.getInstance().getProvince();
                if (!TextUtils.isEmpty(cityName)) {
                    // The first response after onMapLoaded zooms to MAPZOOM; later ones keep the
                    // user's current zoom.
                    if (isFirstLocation) {
                        changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude(), MyApplication.MAPZOOM);
                        isFirstLocation = false;
                    } else {
                        changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
                    }
                }
            } else {
                if (isFirstLocation) {
                    changeToCamera(curCarInfo.latitude, curCarInfo.longitude, MyApplication.MAPZOOM);
                    isFirstLocation = false;
                } else {
                    changeToCamera(curCarInfo.latitude, curCarInfo.longitude);
                }
            }
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        if (msg.threadName.equals("serviceObjsRealTrack")) {
            // Clearing the flag makes the next searchAndMark in mode 1 request the track again
            // instead of starting the vehicle search.
            hasGetCarInfo = false;
            cityName = LocManager.getInstance().getCityName();
            provinceName = LocManager.getInstance().getProvince();
            if (!TextUtils.isEmpty(cityName)) {
                if (isFirstLocation) {
                    changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude(), MyApplication.MAPZOOM);
                    isFirstLocation = false;
                } else {
                    changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
                }
            }
        } else {
            // Errors from other requests, including the vehicle search, go to the base class
            // handling.
            super.uiError(msg);
        }
    }

    /**
     * Rebuilds the vehicle layer from a new list, then draws only the selected item's type, so
     * item must already be set. Only vehicles with vehGpsStatus 1 are kept. A vehicle with
     * rescueType "1,3" at index 2 is stored twice, as "1,2" and "3,2", so it shows for either
     * type. An empty rescueType gives the key ",2", whose type part is empty, and no direction is
     * set on that mark.
     */
    private void setRoadResource(List<VehBean.VehListBean> list) {
        if (ddMarkLayer != null && ddMarkLayer.getMap() != null && ddMarkLayer.getMap().size() > 0) {
            clearMarkLayer(ddMarkLayer);
            ddMarkLayer.getMap().clear();
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).vehGpsStatus == 1) {
                // 获取到的rescueType类型，可能是用逗号分隔的多个类型
                String rescueType = list.get(i).rescueType;
                if (!TextUtils.isEmpty(rescueType)) {
                    // 判断如果包含多个用逗号分隔的类型
                    if (rescueType.contains(",")) {
                        String[] types = rescueType.split(",");
                        for (String type : types) {
                            Mark mark = Mark.create(R.drawable.ic_sos_rescue_car_tc, list.get(i).posLat, list.get(i).posLon, "");
                            mark.setDirect(list.get(i).angle);
                            ddMarkLayer.addPoi(type + "," + i, mark);
                        }
                    } else {
                        Mark mark = Mark.create(R.drawable.ic_sos_rescue_car_tc, list.get(i).posLat, list.get(i).posLon, "");
                        mark.setDirect(list.get(i).angle);
                        ddMarkLayer.addPoi(rescueType + "," + i, mark);
                    }
                } else {
                    Mark mark = Mark.create(R.drawable.ic_sos_rescue_car_tc, list.get(i).posLat, list.get(i).posLon, "");
                    ddMarkLayer.addPoi(rescueType + "," + i, mark);
                }
            }
        }
        // Each call ends in printMark, so markers are redrawn every time a search result arrives.
        printMark(item.rescueType);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // With a default car, its track sets the first camera position through uiSuccess with
        // isFirstLocation set; otherwise the phone's position is used at once at MAPZOOM.
        if (MyApplication.getDefaultCar() != null) {
            curCarInfo = MyApplication.getDefaultCar();
            isFirstLocation = true;
            getCarTrack();
        } else {
            cityName = LocManager.getInstance().getCityName();
            provinceName = LocManager.getInstance().getProvince();
            if (!TextUtils.isEmpty(cityName)) {
                isFirstLocation = false;
                changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude(), MyApplication.MAPZOOM);
            }
        }
    }

    /**
     * 画marker
     *
     * @param type 救援类型
     */
    private void printMark(String type) {
        // Runs clearMarkLayer on the stored marks before new markers are added for them, so
        // repeated calls do not stack duplicates.
        if (ddMarkLayer != null && ddMarkLayer.getMap() != null && ddMarkLayer.getMap().size() > 0) {
            clearMarkLayer(ddMarkLayer);
        }
        Matrix matrix = new Matrix();
        for (String name : ddMarkLayer.getMap().keySet()) {
            // The key's text before the first comma is the rescue type; for the key "3,2" and type
            // "3" this matches and the vehicle is drawn.
            if (name.split(",")[0].equals(type)) {
                Mark mark = ddMarkLayer.getMap().get(name);
                LatLng latLng = new LatLng(mark.getLat(), mark.getLng());
                // Turns the icon bitmap by the vehicle's direction, and the 0.5 anchor keeps the
                // turned icon centred on the position.
                matrix.setRotate(mark.getDirection());
                Marker marker = getAMap().addMarker(new MarkerOptions().position(latLng).title(name).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                    .fromBitmap(Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_car_tc), 0, 0,
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_car_tc).getWidth(), BitmapFactory.decodeResource(
                            getResources(), R.drawable.ic_sos_rescue_car_tc).getHeight(), matrix, true))).setFlat(true));
                // Stores the map marker in the mark so the layer can remove it on the next redraw.
                mark.setHolder(marker);
            }
        }
    }

    @Override public void onInfoWindowClick(Marker marker) {
    }

    @Override public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning true consumes the tap, so the map does not run its default marker handling.
     */
    @Override public boolean onMarkerClick(Marker marker) {

        return true;
    }

    private void regeocode(double lat, double lng) {
        LatLonPoint point = new LatLonPoint(lat, lng);
        // Looks for an address within 200 metres of the point, using AMap coordinates; the answer
        // arrives asynchronously in geoListener.
        RegeocodeQuery query = new RegeocodeQuery(point, 200f, GeocodeSearch.AMAP);
        eocoderSearch.getFromLocationAsyn(query);
    }

    private GeocodeSearch.OnGeocodeSearchListener geoListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                    RegeocodeAddress rs = result.getRegeocodeAddress();
                    String address = rs.getFormatAddress();
                    // City and province are replaced by the geocoded values, which the city code
                    // lookup and the province check on the call button use later.
                    cityName = rs.getCity();
                    provinceName = rs.getProvince();
                    tvCurrentAddress.setText(address);
                    // The vehicle search is refreshed only once an item is chosen, and only on the
                    // first result or when the city changes; moves within the same city reuse the
                    // running timer.
                    if (item != null) {
                        if (!TextUtils.isEmpty(lastCityName)) {
                            if (!lastCityName.equals(cityName)) {
                                searchVehByCode();
                            }
                        } else {
                            searchVehByCode();
                        }
                        lastCityName = cityName;
                    }

                }
            } else {
                // Any non-success code shows the generic location text instead of an address.
                tvCurrentAddress.setText(getString(R.string.current_location));
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    };

    /**
     * Set by onCameraChange and cleared after one geocode, so each camera movement triggers at
     * most one lookup when it finishes.
     */
    private boolean flag;

    /**
     * Converts the screen point at the view's horizontal centre and bottom edge to a map position.
     * A view with left 100, width 60 and bottom 400 gives the point (130, 400), the tip of the
     * center pin.
     */
    private LatLng getViewBottomCenterPosition(View view) {
        Point point = new Point();
        point.x = view.getLeft() + view.getWidth() / 2;
        point.y = view.getBottom();
        return getAMap().getProjection().fromScreenLocation(point);
    }

    @Override public void onCameraChange(CameraPosition cameraPosition) {
        if (isCul) {
            flag = true;
            tvCurrentAddress.setText(getString(R.string.getting_rescue_site));
        }

    }

    @Override public void onCameraChangeFinish(CameraPosition cameraPosition) {

        if (isCul) {
            if (flag) {
                // The rescue site is the point under the pin tip, not the camera target; it is
                // stored in resPos for the call intent and the destination markers.
                resPos = getViewBottomCenterPosition(imgNaviMark);
                regeocode(resPos.latitude, resPos.longitude);
                flag = false;
            }
        }

    }

    protected void changeToCamera(double lat, double lng) {
        // Keeps the current zoom and sets tilt to 0 while animating to the new centre.
        CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(getAMap().getCameraPosition().zoom).tilt(0).build();
        getAMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp));
    }

    protected void changeToCamera(double lat, double lng, float zoom) {
        CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
        getAMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: the one used when starting the address search and the address
        // result code of that activity.
        if (requestCode == 1000 && resultCode == SearchMapAddressActivity.RESULT_ADDRESS) {
            hideKeyboard();
            destinationAddress = data.getStringExtra("address");
            destinationName = data.getStringExtra("name");
            destinationLat = data.getDoubleExtra("lat", 0);
            destinationLong = data.getDoubleExtra("long", 0);
            // A coordinate of exactly 0 is taken as no result, so a result with either value at 0
            // shows a toast and keeps the pin mode.
            if (destinationLat != 0 && destinationLong != 0) {
                isCul = false;
                tvTitle.setVisibility(View.GONE);
                imgNaviMark.setVisibility(View.GONE);
                // Draws from resPos, so it relies on an earlier camera move having set the rescue
                // site.
                printAddressMark();
            } else {
                Toast.makeText(getActivity(), getString(R.string.search_not_determined), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 添加目的地
     */
    private void printAddressMark() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (startBubbleMarker != null) {
            startBubbleMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (endPinMarker != null) {
            endPinMarker.remove();
        }
        LatLng endLatLng = new LatLng(destinationLat, destinationLong);
        // A y anchor of 1.35 places the point below the bitmap, so the text bubble is drawn above
        // the pin at the same position.
        startBubbleMarker = getAMap().addMarker(new MarkerOptions().position(resPos).title("start_").anchor(0.5f, 1.35f)
            .icon(BitmapDescriptorFactory.fromBitmap(getLocationMark(getString(R.string.detaile_rescue_locus), R.drawable.ic_sos_start_location)))
            .setFlat(true));
        startMarker = getAMap().addMarker(new MarkerOptions().position(resPos).title("start").icon(BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_pin))).setFlat(true));

        endMarker = getAMap().addMarker(new MarkerOptions().position(endLatLng).title("end_").anchor(0.5f, 1.35f)
            .icon(BitmapDescriptorFactory.fromBitmap(getLocationMark(getString(R.string.determined), R.drawable.ic_sos_end_location))).setFlat(true));
        endPinMarker = getAMap().addMarker(new MarkerOptions().position(endLatLng).title("end").icon(BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_destination_pin))).setFlat(true));

        LatLngBounds bounds = new LatLngBounds.Builder().include(resPos).include(endLatLng).build();
        // History is reset to exactly two entries, start then destination, which
        // printAddressHistoryMark reads by index.
        if (history != null) {
            if (history.size() > 0) {
                history.clear();
            }
            history.add(resPos);
            history.add(endLatLng);
        }
        tvDestinationAddress.setText(destinationName);
        // Fits both points into a 700 by 700 pixel area with 150 pixels of padding, moving at once
        // without animation.
        getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 700, 700, 150));
    }

    /**
     * Needs a list with at least two points: index 0 is used as the start and index 1 as the
     * destination, with the same layout as printAddressMark.
     */
    private void printAddressHistoryMark(List<LatLng> latLngs) {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (startBubbleMarker != null) {
            startBubbleMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (endPinMarker != null) {
            endPinMarker.remove();
        }

        startBubbleMarker = getAMap().addMarker(new MarkerOptions().position(latLngs.get(0)).title("start_").anchor(0.5f, 1.35f)
            .icon(BitmapDescriptorFactory.fromBitmap(getLocationMark(getString(R.string.detaile_rescue_locus), R.drawable.ic_sos_start_location)))
            .setFlat(true));
        startMarker = getAMap().addMarker(new MarkerOptions().position(latLngs.get(0)).title("start").icon(BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_pin))).setFlat(true));
        endMarker = getAMap().addMarker(new MarkerOptions().position(latLngs.get(1)).title("end_").anchor(0.5f, 1.35f)
            .icon(BitmapDescriptorFactory.fromBitmap(getLocationMark(getString(R.string.determined), R.drawable.ic_sos_end_location))).setFlat(true));
        endPinMarker = getAMap().addMarker(new MarkerOptions().position(latLngs.get(1)).title("end").icon(BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_destination_pin))).setFlat(true));

        LatLngBounds bounds = new LatLngBounds.Builder().include(latLngs.get(0)).include(latLngs.get(1)).build();
        tvDestinationAddress.setText(destinationName);
        getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 700, 700, 150));
    }

    /**
     * Inflates the bubble layout, puts the title text on the given background, and renders the
     * view to a bitmap with getViewBitmap for use as a marker icon.
     */
    protected Bitmap getLocationMark(String title, int bitmapResId) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.mark_rescue_infowindow, null);
        TextView titleView = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
        titleView.setText(title);
        titleView.setBackgroundResource(bitmapResId);
        return getViewBitmap(view);
    }

    public void setNaviMarkVisible(boolean isCuled) {
        // Passing true starts a new choice and clears all destination fields; false keeps them for
        // a later redraw. Both show the pin and recentre on resPos at MAPZOOM.
        this.isCul = isCuled;
        if (isCul) {// 重新选择
            destinationAddress = "";
            destinationName = "";
            destinationLat = 0;
            destinationLong = 0;
            tvDestinationAddress.setText("");
        }
        tvTitle.setVisibility(View.VISIBLE);
        imgNaviMark.setVisibility(View.VISIBLE);
        changeToCamera(resPos.latitude, resPos.longitude, MyApplication.MAPZOOM);
        if (startMarker != null) {
            startMarker.remove();
        }
        if (startBubbleMarker != null) {
            startBubbleMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (endPinMarker != null) {
            endPinMarker.remove();
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise the camera is animated so the points fit
     * with 50 pixels of padding around centerPoint.
     */
    public void zoomToSpanWithCenter(LatLng centerPoint, List<LatLng> pointList) {
        if (pointList != null && pointList.size() > 0) {
            LatLngBounds bounds = getLatLngBounds(centerPoint, pointList);
            getAMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * Adds each point and its mirror across the centre so the bounds stay centred there. For
     * centre (30, 120) and point (31, 121) the mirror is (29, 119). A null centre returns a
     * builder with nothing added.
     */
    private LatLngBounds getLatLngBounds(LatLng centerpoint, List<LatLng> pointList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (centerpoint != null) {
            for (int i = 0; i < pointList.size(); i++) {
                LatLng p = pointList.get(i);
                LatLng p1 = new LatLng(centerpoint.latitude * 2 - p.latitude, centerpoint.longitude * 2 - p.longitude);
                b.include(p);
                b.include(p1);
            }
            return b.build();
        }
        return b.build();
    }

    public ImageView getNaviMark() {
        return imgNaviMark;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels the periodic vehicle search so it stops posting requests after the fragment is
        // destroyed.
        stopTimer();
    }
}
