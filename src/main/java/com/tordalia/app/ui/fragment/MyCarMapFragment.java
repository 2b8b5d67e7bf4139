/*
 * Shows the user's default car on an AMap map, polls its live track, and embeds a dash-cam child
 * fragment (RoadLensHomeFragment) above the map when the car or the current Wi-Fi is tied to one.
 * Lifecycle order matters. onCreateView builds the map and asks for the service-type list.
 * onActivityCreated binds the views, sets the title and camera, and registers receivers.
 * onMapLoaded runs onEventMainThread, which places the marker and starts a 15-second Timer poll.
 * Each network reply comes back through uiSuccess, uiError or uiFailure, keyed by its thread name,
 * and updates the text fields, the marker and the shared CarInfo. The marker's info window holds
 * public and hidden toggles that post state changes and are rolled back on failure.
 */
package com.tordalia.app.ui.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ServiceTypedapter;
import com.tordalia.app.bean.DrivingRecordSwitchBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.ShoppingLinkBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.activity.CarDataActivity;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.InstrumentPanelActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.RealConditionDetailActivity;
import com.tordalia.app.ui.activity.SendMyPosition;
import com.tordalia.app.ui.activity.navigation.NavigatioActivity;
import com.tordalia.app.ui.base.BaseAMapFragment;
import com.tordalia.app.ui.widget.AdvertisementWindow;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.DrawableHelp;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.roadlens.callback.FunctionClickCallBack;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.tordalia.vhr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyCarMapFragment extends BaseAMapFragment implements IActionBarCarItem, View.OnClickListener, CompoundButton.OnCheckedChangeListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener , EasyPermissions.PermissionCallbacks , FunctionClickCallBack {
    /**
     * Connectivity action that NetChangeReciver listens for, so the dash-cam view can be shown
     * again after the network changes.
     */
    private static final String ACTION_CONNECTIVITY_CHANG = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Polling period in milliseconds: 15000 ms is 15 s. startTask schedules getCarTrack at this
     * rate, with the first run after no delay.
     */
    public static final int Task_Period_Time = 15000;
    /**
     * Fragment tag for the dash-cam child. displayRoadlens replaces under it, and
     * getRoadlensFragment and removeRoadLens look it up with it.
     */
    private static final String tag = "roadlensfragment";

    LinearLayout mMapIndicateLayout;
    LinearLayout mapLinearLayout = null;
    View btn_navigation = null;
    View btn_history = null;
    TextView txt_carlpno = null;
    TextView txt_speed = null;
    TextView txt_time = null;

    TextView   txt_carstatus = null;
    TextView   txt_carpublicstatus = null;
    TextView   txt_carhidestatus = null;

    ToggleButton toogle_publiccar = null;
    ToggleButton toogle_hidelocation = null;
    Button positionRoleBtn = null;
    ImageButton btn_carcondition = null;// 仪表盘
    MyEditText et_publicInfo = null;
    private ListView mListView = null;

    OFAlertDialog dialog = null;

    MarkLayer markLayer;

    /**
     * Last known car latitude. uiSuccess compares each new track against it to decide whether the
     * car moved; 0 with curlng 0 is treated as having no position.
     */
    double curlat;
    double curlng;

    Handler animHandler = new Handler();

    /**
     * False while the camera follows the car, true after positionRoleBtn moved the camera to the
     * user. Polling is stopped while it is true.
     */
    private boolean isCar = false;// 开始为车
    /**
     * Lets the result-493 toast in uiError appear only once per car selection; actionCarItem sets
     * it back to true.
     */
    private boolean mTip = true;
    View popupWindow = null; // marker气泡窗口
    private Marker mMarker;

    CarInfo curCarInfo;
    View vElarge;
    View vNarrow;

    ImageView btnSendPosition;
    AdvertisementWindow vAdvWindow;
    private RelativeLayout rlSign;
    private TextView tvCancle;
    SharedPreferences preferences;

    private String mStartTime;
    private String mEndTime;

    private VehicleServiceTypeListBean vehicleServiceTypeListBean;

    private  VehicleServiceTypeListBean.ServiceType selectType;

    TimerTask mTask;
    Timer mTimer;

    public String switchVal;
    /**
     * Makes the first centered addMark use MyApplication.MAPZOOM. Later calls keep whatever zoom
     * the user has.
     */
    private boolean isFirst = true;

    private boolean isRoadlen = false;  //是否是路况，
    private boolean isUpFirst = true;
    /**
     * isRoadlenChecked gates the swipe-down collapse of the dash-cam panel. isOffLine lets
     * uiSuccess apply the last-known position of an offline, unmoved car once; it is re-armed
     * whenever the car moves.
     */
    private  boolean isRoadlenChecked = false, isOffLine = true;
    private FrameLayout roadlensFrameLayout;
    private ImageView cbUp;
    private View viewCb;
    private RelativeLayout rlMap;
    /**
     * Layout heights used by the collapse animation. upLength is the final height of the dash-cam
     * frame, and mapHeight is applied to the map container when the animation ends.
     */
    private int mapBottom;
    private int mapTop;
    private int upLength;
    private int mapHeight;

    /**
     * Touch-down and move coordinates on the divider view, plus their absolute deltas, used to
     * detect a vertical swipe.
     */
    private float interceptTouch_X ;
    private float interceptTouch_Y;
    private float interceptTouch_Move_X;
    private float interceptTouch_Move_Y;
    private float interceptMove_X ;
    private float interceptMove_Y;
    /**
     * Direction stored after each track update, copied from curCarInfo.direction.
     */
    private int lastDirection;
    
    NetChangeReciver mNetChangeReciver ;
    FragmentManager fragmentManager;
    /**
     * Set before a failed public-state request reverts toogle_publiccar, so the onCheckedChanged
     * call caused by that revert is swallowed instead of reopening the public dialog.
     */
    boolean isPublicError;
    private View mMapslideLayout;
    /**
     * While true, uiSuccess drops every response.
     */
    boolean animating;

    /**
     * Runs after EasyPermissions handles the request result. The dash-cam view is shown only when
     * the granted list is as long as the full permission array; a partial grant does nothing here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (perms.size() == RoadLensHomeFragment.mPermissions.length) {
            displayRoadlens(curCarInfo);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If any permission was denied with "don't ask again", only the system settings dialog can
        // help. Otherwise the same permissions are requested again with the second rationale text.
        if (perms.size() > 0) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this, getString(R.string.request_premission))
                        .setTitle(getString(com.apai.napeiCarcouplet.R.string.setting))
                        .setPositiveButton(getString(com.apai.napeiCarcouplet.R.string.setting))
                        .setNegativeButton(getString(R.string.cancel), null).build().show();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.request_premission2), 0, RoadLensHomeFragment.mPermissions);
            }

        }
    }

    /**
     * Callback from the dash-cam fragment. Codes "1", "2" and "3" are each logged as a click with
     * their own key and label; any other code is ignored.
     */
    @Override
    public void functionCallBack( String function) {
        if ("1".equals(function)) {
            addaddFunctionClicks("2", "JTZB", getString(com.apai.napeiCarcouplet.R.string.jtzb));
        } else if ("2".equals(function)) {
            addaddFunctionClicks("2", "LYSZ", getString(com.apai.napeiCarcouplet.R.string.road_eye_setting));
        } else if ("3".equals(function)) {
            addaddFunctionClicks("2", "XC", getString(com.apai.napeiCarcouplet.R.string.album));
        }
    }

    /**
     * Shows the dash-cam view again after a connectivity change. The first delivery is skipped,
     * because the connectivity broadcast is sticky and arrives right at registration.
     */
    private class NetChangeReciver extends BroadcastReceiver {
        private boolean isFristIn = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragmentManager == null) {
                fragmentManager = getChildFragmentManager();
            }
            // Only non-demo users whose current car is missing or not bound to a dash cam are
            // handled here; for them, being on the dash cam's Wi-Fi is what makes the view appear.
            // The 500 ms delay lets the network settle, and the username is checked again when the
            // delayed task runs.
            if (!isFristIn && !"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                if (curCarInfo == null || !curCarInfo.isBindedRoadlens()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                                displayRoadlens(curCarInfo);
                            }
                        }
                    }, 500);
                }
            }
            isFristIn = false;
        }
    }

    /**
     * Registers both receivers. A second call first unregisters the previous connectivity
     * receiver, so that receiver is never registered twice; onDestroy unregisters both.
     */
    private void registerReciver() {
        if (mNetChangeReciver == null) {
            mNetChangeReciver = new NetChangeReciver();
        } else {
            getActivity().unregisterReceiver(mNetChangeReciver);
            mNetChangeReciver = new NetChangeReciver();
        }
        getActivity().registerReceiver(mNetChangeReciver, new IntentFilter(
                ACTION_CONNECTIVITY_CHANG));
        getActivity().registerReceiver(changeLandReceiver, new IntentFilter("change_orientation_filter"));
    }

    /**
     * Returns the current grant state. When permissions are missing, it also starts a request
     * whose result returns through onRequestPermissionsResult to onPermissionsGranted or
     * onPermissionsDenied.
     */
    private boolean isHasRoadlensPermission() {
        boolean hasPermission = EasyPermissions.hasPermissions(
                getActivity(), RoadLensHomeFragment.mPermissions);
        if (!hasPermission) {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.request_premission2),
                    0, RoadLensHomeFragment.mPermissions);
        }
        return hasPermission;
    }

    /**
     * Called when a car is picked in the action bar. It only swaps curCarInfo and its coordinates
     * and re-arms the one-time 493 toast; it does not redraw the marker or restart polling.
     */
    @Override
    public void actionCarItem(CarInfo car) {
        mTip = true;
        curCarInfo = car;
        curlat = curCarInfo.latitude;
        curlng = curCarInfo.longitude;
    }

    /**
     * Returns the child fragment under tag, or null if none was added, creating the child fragment
     * manager lazily as the other dash-cam methods do.
     */
    private Fragment getRoadlensFragment() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        fragmentManager.beginTransaction();
        Fragment roadlensFragment = fragmentManager.findFragmentByTag(tag);
        return roadlensFragment;
    }

    /**
     * Starts and resumes playback only when the tagged child is a RoadLensHomeFragment; otherwise
     * it does nothing.
     */
    public void roadlensPlay() {
        Fragment roadlensFragment = getRoadlensFragment();
        if (roadlensFragment instanceof RoadLensHomeFragment) {
            ((RoadLensHomeFragment) roadlensFragment).onStartPlay();
            ((RoadLensHomeFragment) roadlensFragment).onResumePlay();
        }
    }

    /**
     * Stops playback on the dash-cam child if one is present; otherwise it does nothing.
     */
    public void roadlensPause() {
        Fragment roadlensFragment = getRoadlensFragment();
        if (roadlensFragment instanceof RoadLensHomeFragment) {
            ((RoadLensHomeFragment) roadlensFragment).onStopPlay();
        }
    }

    /**
     * Passes the result to EasyPermissions so that the onPermissionsGranted or onPermissionsDenied
     * callbacks above are called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Shows the dash-cam home (RoadLensHomeFragment) for the car under the map, once the
     * permissions it needs are granted (else asked for; onPermissionsGranted comes back here).
     */
    private void displayRoadlens(CarInfo carInfo) {
        // isAdded comes first, because getString and the child manager need an attached fragment.
        // The permission check may start a request and return false, and displayRoadlens is called
        // again from onPermissionsGranted.
        if (!isAdded() || !isHasRoadlensPermission()) {
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        // With no car, a null unit is handed to the child, so the dash-cam home still opens
        // without car details.
        com.tordalia.roadlens.entity.CarUnit carUnit = null;
        if (carInfo != null) {
            carUnit = new com.tordalia.roadlens.entity.CarUnit(carInfo.objId, MyApplication.getPref().userId, carInfo.tachographDeviceId);
            carUnit.lpno = carInfo.lpno;
        }
        RoadLensHomeFragment roadLensHomeFragment = new RoadLensHomeFragment();
        roadLensHomeFragment.setSerializable(carUnit);
        // replace keeps at most one dash-cam child in the container. commitAllowingStateLoss lets
        // this run from the delayed broadcast handler even after the activity has saved its state.
        fragmentManager.beginTransaction().replace(com.apai.napeiCarcouplet.R.id.roadlensFragment, roadLensHomeFragment, tag).commitAllowingStateLoss();
    }

    private void removeRoadLens() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment roadlensFragment = fragmentManager.findFragmentByTag(
                tag);
        // Removes the child only if one of the expected type is present, so calling this when
        // nothing is shown does nothing.
        if (roadlensFragment instanceof RoadLensHomeFragment) {
            transaction.remove(roadlensFragment);
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * Main refresh after the default car changes, and also after the map loads. It reloads the
     * car, resets the title and camera, shows the send-position tools for "backmirror" devices,
     * places the marker, restarts polling, and shows or removes the dash-cam view.
     */
    public void onEventMainThread(UpdateCarChangeEvent updateCarChangeEvent) {
        if (mActionBar != null && this instanceof IActionBarCarItem) {
            mActionBar.setCarBtnIcon();
        }
        curCarInfo = MyApplication.getDefaultCar();
        initData();

        if (curCarInfo != null && curCarInfo.deviceType != null && curCarInfo.deviceType.equals("backmirror")) {
            btnSendPosition.setVisibility(View.VISIBLE);
            // The "isDo" flag makes the sign overlay appear only the first time a "backmirror" car
            // is shown. The flag is written at once, so later refreshes hide the overlay.
            boolean isDo = preferences.getBoolean("isDo", false);
            if (!isDo) {
                rlSign.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isDo", true);
                editor.commit();
            } else {
                rlSign.setVisibility(View.GONE);
            }
        } else {
            btnSendPosition.setVisibility(View.GONE);
            rlSign.setVisibility(View.GONE);
        }

        if (curCarInfo != null) {
            if (curCarInfo.isBinded()) {
                // Only bound cars get a marker here, but startTask below polls for any non-null
                // car.
                addMark();
            }


            startTask();
            getDrivingRecordSwitch();
            mMapIndicateLayout.setVisibility(View.VISIBLE);
            mapLinearLayout.setVisibility(View.VISIBLE);
            btn_navigation.setVisibility(View.VISIBLE);
        } else {
            mMapIndicateLayout.setVisibility(View.GONE);
            mapLinearLayout.setVisibility(View.GONE);
            btn_navigation.setVisibility(View.GONE);
        }
        if (txt_carlpno != null) {
            txt_carlpno.setText(curCarInfo == null ? getString(com.apai.napeiCarcouplet.R.string.no_vehicles) : curCarInfo.getLpnoName());

        }

        // The dash-cam view is used only by non-demo users when isShowRoadChangeIcon holds.
        // Otherwise the child is removed, the "my car" title and menu come back, and the action
        // bar hides its dash-cam item.
        if (!"demo".equalsIgnoreCase(MyApplication.getPref().username) && isShowRoadChangeIcon())
            displayRoadlens(curCarInfo);
        else {
            removeRoadLens();
            changeRoadText(false);
            mActionBar.setmRoadLenGone();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned to the framework, which attaches it.
        View view = inflater.inflate(com.apai.napeiCarcouplet.R.layout.mycarmap, null);
        // The service types are fetched early so that showPublicDialog usually has a list to offer
        // when the public toggle is first used.
        getVehicleServiceTypeList();
        markLayer = new MarkLayer();
        // Map listeners are set here, before the views are bound in onActivityCreated.
        setUpMap();
        setAnimated(true);
        return view;

    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        onEventMainThread(new UpdateCarChangeEvent());
    }

    private void setUpMap() {
        initMap();
        getAMap().setInfoWindowAdapter(this);
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before onMapLoaded reaches onEventMainThread, which reads the "isDo" flag
        // from it.
        preferences = getActivity().getSharedPreferences("isDoSign",
                Context.MODE_PRIVATE);

        initView();
        curCarInfo = MyApplication.getDefaultCar();
        initData();
        // Registered after initView, so the delayed displayRoadlens call from a connectivity
        // change finds the dash-cam container already bound.
        registerReciver();
        getShoppingLink();
    }

    /**
     * Because && binds tighter than ||, this reads as (car present and bound to a dash cam) or on
     * the dash cam's Wi-Fi. For example, with no car but on that Wi-Fi it still returns true.
     */
    private boolean isShowRoadChangeIcon(){
        boolean show =false;
        if(curCarInfo != null && curCarInfo.isBindedRoadlens()
                || RoadLensHomeFragment.isRoadWifi(getActivity())){
            show =true;
        }
        return show;
    }

    /**
     * Sets the title with the same rule as isShowRoadChangeIcon, except that demo users always get
     * "my car". It then picks the camera target: the user when there is no car or the car is
     * unbound, otherwise the contract check.
     */
    private void initData() {
        if (!"demo".equalsIgnoreCase(MyApplication.getPref().username) ) {
           if(curCarInfo != null && curCarInfo.isBindedRoadlens()
                   || RoadLensHomeFragment.isRoadWifi(getActivity())){
               setTitles(getString(com.apai.napeiCarcouplet.R.string.roadlens_main_position));
           }else {
               setTitles(getString(com.apai.napeiCarcouplet.R.string.my_car));
           }

        } else {
            setTitles(getString(com.apai.napeiCarcouplet.R.string.my_car));
        }

        // With no car, the camera shows the user's own position.
        if (curCarInfo == null) {
            setInitMyPos(true);
            changeCameraToMyPosition();
        } else {
            curlat = curCarInfo.latitude;
            curlng = curCarInfo.longitude;

            if (!curCarInfo.isBinded()) {
                setInitMyPos(true);
                changeCameraToMyPosition();
            } else {
                // setInitMyPos(false) keeps the camera off the user, so checkService or addMark
                // can place it on the car.
                setInitMyPos(false);
                checkService();
            }
        }
    }

    /**
     * contractOverdue "1" sets isOut and draws the marker at once. addMark then moves the camera
     * to the user instead of the car, and the menu actions show the expiry toast. Any other value
     * clears isOut.
     */
    private void  checkService(){
        if ("1".equals(curCarInfo.contractOverdue)) {
            isOut  = true;
            addMark();
        } else {
            isOut = false;
        }
    }


    private void initView() {
        // Read once here for the menu visibility below; onEventMainThread later does the full
        // refresh with curCarInfo.
        CarInfo mCurCarInfo = MyApplication.getDefaultCar();
        mActionBar.showCar(this);
        mActionBar.addFolderView();
        setLeftBtn(R.drawable.common_nav_back_black_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mMapslideLayout = findView(com.apai.napeiCarcouplet.R.id.mycarmapslide_layout);
        mMapIndicateLayout = (LinearLayout) findView(com.apai.napeiCarcouplet.R.id.mapviewtoolbar_layout);
        mapLinearLayout = (LinearLayout) findView(com.apai.napeiCarcouplet.R.id.maplinearbutton);
        vAdvWindow = (AdvertisementWindow) findView(com.apai.napeiCarcouplet.R.id.adv_layout);
        vElarge = findView(com.apai.napeiCarcouplet.R.id.enlarge);
        vNarrow = findView(com.apai.napeiCarcouplet.R.id.narrow);
        vElarge.setVisibility(View.VISIBLE);
        vNarrow.setVisibility(View.VISIBLE);
        vElarge.setOnClickListener(this);
        vNarrow.setOnClickListener(this);

        findView(com.apai.napeiCarcouplet.R.id.tixing).setOnClickListener(this);
        findView(com.apai.napeiCarcouplet.R.id.shuju).setOnClickListener(this);
        findView(com.apai.napeiCarcouplet.R.id.canshu).setOnClickListener(this);

        btn_navigation = findView(com.apai.napeiCarcouplet.R.id.btn_navigation);
        btn_navigation.setOnClickListener(this);
        btn_history = findView(com.apai.napeiCarcouplet.R.id.btn_carhistory);
        btn_history.setOnClickListener(this);

        txt_carlpno = (TextView) findView(com.apai.napeiCarcouplet.R.id.txt_carlpno);
        txt_speed = (TextView) findView(com.apai.napeiCarcouplet.R.id.txt_speed);
        txt_time = (TextView) findView(com.apai.napeiCarcouplet.R.id.txt_time);

        positionRoleBtn = (Button) findView(com.apai.napeiCarcouplet.R.id.positionRoleBtn);
        positionRoleBtn.setOnClickListener(this);
        positionRoleBtn.setBackgroundResource(com.apai.napeiCarcouplet.R.drawable.map_btn_location_people);

        txt_carstatus = (TextView) findView(com.apai.napeiCarcouplet.R.id.carStatus);

        txt_carpublicstatus = (TextView) findView(com.apai.napeiCarcouplet.R.id.carPublicStatus);

        txt_carhidestatus = (TextView) findView(com.apai.napeiCarcouplet.R.id.carHideStatus);

        // Looked up only once, so later calls keep the same frame whose height the collapse
        // animation changes.
        if (roadlensFrameLayout == null) {
            roadlensFrameLayout = (FrameLayout) findView(com.apai.napeiCarcouplet.R.id.roadlensFragment);
        }
        cbUp = (ImageView) findView(com.apai.napeiCarcouplet.R.id.cb_up_down);
        rlMap = (RelativeLayout)findView(com.apai.napeiCarcouplet.R.id.rl_map);
        viewCb = findView(com.apai.napeiCarcouplet.R.id.view_cb);
        // Divider touch handler. ACTION_DOWN records the start point, and each ACTION_MOVE
        // measures the drag from it.
        viewCb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        interceptTouch_X = event.getX();
                        interceptTouch_Y = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        interceptMove_X = event.getX();
                        interceptMove_Y = event.getY();

                        interceptTouch_Move_X = Math.abs(interceptTouch_X - interceptMove_X);
                        interceptTouch_Move_Y = Math.abs(interceptTouch_Y - interceptMove_Y);
                        // downward swipe on the divider collapses the roadlens area
                        if(interceptMove_Y >  interceptTouch_Y && interceptTouch_Move_Y > moveLength  &&  interceptTouch_Move_Y > interceptTouch_Move_X
                                && viewCb.getVisibility() == View.VISIBLE && isRoadlenChecked == true){
                           isRoadlenChecked = false;
                            cbUp.setImageResource(com.apai.napeiCarcouplet.R.drawable.btn_lu_yan_up);
                            viewCb.setVisibility(View.GONE);
                            // Animates the frame height from 0 to upLength over 500 ms. Only the
                            // final frame, where h equals upLength, resizes the map, restores the
                            // "my car" title and menus, and re-centers the camera.
                            ValueAnimator va = ValueAnimator.ofInt(0, upLength);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    int h = (Integer) valueAnimator.getAnimatedValue();
                                    roadlensFrameLayout.getLayoutParams().height = h;
                                    roadlensFrameLayout.requestLayout();
                                    if (h == upLength) {
                                        rlMap.getLayoutParams().height = mapHeight ;
                                        rlMap.requestLayout();
                                        changeRoadText(true);

                                            // Re-centers only when a car position is known. While
                                            // following the car it zooms out by 2 from the current
                                            // level; in user mode it goes back to the user.
                                            if (curlat != 0 && curlng != 0) {
                                            if (!isCar) {
                                                changeCamera(curlat, curlng, getAMap().getCameraPosition().zoom -2);
                                            } else {
                                                changeCameraToMyPosition();

                                            }
                                        }
                                    }

                                }
                            });
                            va.setDuration(500);
                            va.start();
                        }
                        if(interceptTouch_Y > interceptMove_Y  && interceptTouch_Move_Y > moveLength  && interceptTouch_Move_Y > interceptTouch_Move_X){
                        }
                        break;
                }
                // Returns true even for events it ignores, so the divider consumes the whole
                // gesture.
                return true;
            }
        });

        cbUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(getActivity(), "eventid_mycar");
            }
        });

        ensureMapRightBtn();
        // A daemon Timer, so its thread doesn't keep the process alive. TimerTask.run, and with it
        // getCarTrack, runs on this thread rather than the main thread.
        mTimer = new Timer(true);

        mActionBar.setOnCarClickListener(new OFActionBar.OnCarClickListener() {

            @Override
            public void onClick() {
                // The car button shows or hides the action bar's folder view.
                if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
                    mActionBar.getFolderView().setVisibility(View.GONE);
                } else {
                    mActionBar.getFolderView().setVisibility(View.VISIBLE);
                }

            }
        });

        // When the folder view is open, the first touch on the content closes it. stop then
        // swallows the rest of that gesture up to UP or CANCEL, so the tap doesn't also reach the
        // map.
        findView(com.apai.napeiCarcouplet.R.id.contentLayout).setOnTouchListener(new View.OnTouchListener() {
            boolean stop = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
                    mActionBar.getFolderView().setVisibility(View.GONE);
                    stop = true;
                }

                if (stop) {
                    if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                            || event.getAction() == MotionEvent.ACTION_UP) {
                        stop = false;
                    }
                    return true;
                }
                return false;

            }
        });


        if (mCurCarInfo != null) {
            getDrivingRecordSwitch();
            mMapIndicateLayout.setVisibility(View.VISIBLE);
            mapLinearLayout.setVisibility(View.VISIBLE);
            btn_navigation.setVisibility(View.VISIBLE);

        } else {
            mMapIndicateLayout.setVisibility(View.GONE);
            mapLinearLayout.setVisibility(View.GONE);
            btn_navigation.setVisibility(View.GONE);
        }

        // Same rule as at the end of onEventMainThread: without the dash-cam view the child is
        // removed and the "my car" title and menu are restored.
        if ("demo".equalsIgnoreCase(MyApplication.getPref().username) || !isShowRoadChangeIcon()) {
            removeRoadLens();
            changeRoadText(false);
            mActionBar.setmRoadLenGone();
        }
    }

    private void changeRoadText(boolean isRoadlen) {
        // Can be reached from an animation callback after the fragment has left its activity;
        // getString would fail then, so it returns early.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        String title;
        if (isRoadlen) {
            title = getString(com.apai.napeiCarcouplet.R.string.roadlens_main_position);
        } else {
            title =  getString(com.apai.napeiCarcouplet.R.string.my_car);
        }
        setTitles(title);
        // The menu shows only in "my car" mode, so the dash-cam title hides it.
        showHideMenu(!isRoadlen);
    }
    private void showHideMenu(boolean show) {
        // Showing needs a car, while hiding always applies, so a car-less screen never gets the
        // menu back.
        if (show) {
            if (curCarInfo != null) {
                btn_navigation.setVisibility(View.VISIBLE);
                mapLinearLayout.setVisibility(View.VISIBLE);
                mMapIndicateLayout.setVisibility(View.VISIBLE);
            }
        }else {
            btn_navigation.setVisibility(View.GONE);
            mapLinearLayout.setVisibility(View.GONE);
            mMapIndicateLayout.setVisibility(View.GONE);
        }

    }

    private void getVehicleServiceTypeList() {
        String requestBody = PackagePostData.vehicleServiceTypeList();
        netPost("vehicleServiceTypeList", requestBody, VehicleServiceTypeListBean.class);
    }


    /**
     * 获取行车记录仪开关
     */
    private void getDrivingRecordSwitch() {
        if (curCarInfo != null) {
            // Cancels any pending request of the same name first, so only the latest switch value
            // arrives. The body uses the application's default car id, not curCarInfo.
            cancelNet("getDrivingRecordSwitch");
            String requestBody = PackagePostData.getDrivingRecordSwitch(MyApplication.getDefaultCar().objId);
            netPostAlone("getDrivingRecordSwitch", requestBody, DrivingRecordSwitchBean.class);
        }
    }

    private void getShoppingLink() {
        String requestBody = PackagePostData.getShoppingLink();
        netPost("getShoppingLink", requestBody, ShoppingLinkBean.class);
    }

    private void ensureMapRightBtn() {

        // Binds the right-hand map buttons and the one-time sign overlay that onEventMainThread
        // shows for "backmirror" devices.
        btn_carcondition = (ImageButton) findView(com.apai.napeiCarcouplet.R.id.carcondition);
        btn_carcondition.setOnClickListener(this);
        btnSendPosition = (ImageView) findView(com.apai.napeiCarcouplet.R.id.btn_send_position);
        btnSendPosition.setOnClickListener(this);
        tvCancle = (TextView) findView(com.apai.napeiCarcouplet.R.id.tv_cancle);
        rlSign = (RelativeLayout) findView(com.apai.napeiCarcouplet.R.id.rl_sign);
        rlSign.setVisibility(View.GONE);

        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the map beneath; only tvCancle closes it.
        rlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSign.setVisibility(View.GONE);
            }
        });

        // Gives btn_navigation its pressed-state background.
        DrawableHelp.getInstance(getActivity()).setPressedBackground(btn_navigation);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        // Every reply is matched on netMessage.threadName, the name passed to netPost or
        // netPostAlone.
        if (!animating) {
            if (netMessage.threadName.equals("serviceObjsRealTrack")) {
                ServiceObjsRealTrackBean bean = (ServiceObjsRealTrackBean) netMessage.responsebean;
                // Only the first entry of the object list is used, since the request asks about
                // the single current car.
                ServiceObjsRealTrackBean.Track track = bean.detail.objList.get(0);
                String speed = track.posSpeed;
                if (TextUtils.isEmpty(track.posSpeed)) {
                    txt_speed.setText(getString(com.apai.napeiCarcouplet.R.string.speed_unknow));
                } else {
                    txt_speed.setText(speed + "km/h");

                }
                txt_time.setText(track.posTime);

                String onlineState = Utils.getOnlineState(track.onlineStatus);
                txt_carstatus.setText(onlineState);

                if (track.ispublic == 1) {
                    txt_carpublicstatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carpublicstatus.setVisibility(View.GONE);
                }

                if (track.invisibleStatus == 1) {
                    txt_carhidestatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carhidestatus.setVisibility(View.GONE);
                }

                // Unmoved car: at 0/0 it only warns that there is no position. Otherwise, once per
                // offline spell (isOffLine and onlineStatus 0), it moves to the last-known point.
                // The marker glides if that point is under 500 m away; otherwise it is redrawn
                // there.
                if (curlat == track.latitude && curlng == track.longitude) {
                    if (curlat == 0 && curlng == 0) {
                        Toast.makeText(getActivity(), com.apai.napeiCarcouplet.R.string.car_no_position, Toast.LENGTH_LONG).show();
                    } else if (isOffLine && track.onlineStatus == 0) {
                        curCarInfo.latitude = track.lastLatitude;
                        curCarInfo.longitude = track.lastLongitude;
                        curCarInfo.onlineStatus = track.onlineStatus;
                        curCarInfo.direction = track.getposDirection();
                        float dis = AMapUtils.calculateLineDistance(new LatLng(track.lastLatitude, track.lastLongitude), new LatLng(curlat, curlng));
                        if (dis < 500) {
                            startAnim(curlat, curlng, track.lastLatitude, track.lastLongitude);
                        } else {
                            addMark();
                        }
                        positionRoleBtn.setBackgroundResource(com.apai.napeiCarcouplet.R.drawable.map_btn_location_people);
                        isOffLine = false;

                    }

                } else {
                    isOffLine = true;
                    curCarInfo.latitude = track.lastLatitude;
                    curCarInfo.longitude = track.lastLongitude;
                    curCarInfo.onlineStatus = track.onlineStatus;
                    curCarInfo.direction = track.getposDirection();
                    float dis = AMapUtils.calculateLineDistance(new LatLng(track.lastLatitude, track.lastLongitude), new LatLng(curlat, curlng));
                    if (dis < 500) {
                        startAnim(curlat, curlng, track.latitude, track.longitude);
                    } else {
                        addMark();
                    }
                    curlat = curCarInfo.latitude;
                    curlng = curCarInfo.longitude;
                    lastDirection = curCarInfo.direction;
                    positionRoleBtn.setBackgroundResource(com.apai.napeiCarcouplet.R.drawable.map_btn_location_people);

                }

                // Copies the position and direction back so the next poll compares against them,
                // and takes the public and invisible flags from the server.
                curlat = curCarInfo.latitude;
                curlng = curCarInfo.longitude;
                lastDirection = curCarInfo.direction;
                curCarInfo.ispublic = track.ispublic;
                curCarInfo.invisibleStatus = track.invisibleStatus;

                // A successful track marks the contract as existing. The 493 error path sets "0",
                // which the menu buttons check.
                curCarInfo.existsContract = "1";

            } else if ("transformVehiclePublicState".equals(netMessage.threadName)) {
                // netMessage.object is the flag that setCarPublic passed to netPost, so it is the
                // state just requested and now confirmed.
                boolean ispublic = (Boolean) netMessage.object;
                curCarInfo.ispublic = ispublic ? 1 : 0;
                toogle_publiccar.setChecked(ispublic);
                if (curCarInfo.ispublic == 1) {
                    txt_carpublicstatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carpublicstatus.setVisibility(View.GONE);
                }
                MyApplication.setDefaultCar(curCarInfo);

                // Also updates the cached copies of the same car in the private-car list, matched
                // by objId, so other screens see the new flag.
                ArrayList<CarInfo> myCars = MyApplication.getPref().privateCars;
                CarInfo car;
                for (int i = 0; i < myCars.size(); i++) {
                    car = myCars.get(i);
                    if (car.objId.equals(curCarInfo.objId)) {
                        car.ispublic = curCarInfo.ispublic;
                    }
                }
                // The broadcast is posted through a Handler, so listeners to
                // "com.tordalia.cars.receiver" reload after this reply has been handled.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent("com.tordalia.cars.receiver");
                        getActivity().sendBroadcast(intent);
                    }
                });

            } else if ("transformVehicleInvisibleState".equals(netMessage.threadName)) {
                // Same flow as the public case, for the hidden-location flag.
                boolean invisible = (Boolean) netMessage.object;
                curCarInfo.invisibleStatus = invisible ? 1 : 0;
                toogle_hidelocation.setChecked(invisible);
                if (curCarInfo.invisibleStatus == 1) {
                    txt_carhidestatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carhidestatus.setVisibility(View.GONE);
                }
                MyApplication.setDefaultCar(curCarInfo);

                ArrayList<CarInfo> myCars = MyApplication.getPref().privateCars;
                CarInfo car;
                for (int i = 0; i < myCars.size(); i++) {
                    car = myCars.get(i);
                    if (car.objId.equals(curCarInfo.objId)) {
                        car.invisibleStatus = curCarInfo.invisibleStatus;
                    }
                }
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent("com.tordalia.cars.receiver");
                        getActivity().sendBroadcast(intent);
                    }
                });

            } else if (netMessage.threadName.equals("getDrivingRecordSwitch")) {
                DrivingRecordSwitchBean drivingRecordSwitchBean = (DrivingRecordSwitchBean) netMessage.responsebean;
                switchVal = drivingRecordSwitchBean.detail.switchVal;
                // "0" hides the driving-record button; any other value, including null, shows it.
                // onClick checks the same value again.
                if ("0".equals(switchVal)) {
                    btn_history.setVisibility(View.GONE);
                } else {
                    btn_history.setVisibility(View.VISIBLE);
                }

            } else if ("vehicleServiceTypeList".equals(netMessage.threadName)) {
                vehicleServiceTypeListBean = (VehicleServiceTypeListBean) netMessage.responsebean;
            } else if ("closeNavigateTask".equals(netMessage.threadName)) {
                // A successful closeNavigateTask clears every saved navigation-task key in the
                // navigation preferences.
                SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharepre.edit();
                editor.putString("taskId", null);
                editor.putString("startTime", null);

                editor.putString("splatitude", null);
                editor.putString("splongitude", null);
                editor.putString("eplatitude", null);
                editor.putString("eplongitude", null);
                editor.putString("currentStateWord", null);
                editor.commit();
            } else if ("getShoppingLink".equals(netMessage.threadName)) {
                ShoppingLinkBean shoppingLinkBean = (ShoppingLinkBean) netMessage.responsebean;
                // The advert window gets its data but stays hidden.
                vAdvWindow.setData(shoppingLinkBean);
                vAdvWindow.hide();
            }
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        // Errors from track polling skip the base handler, so the 15-second poll doesn't show a
        // generic error each time.
        if (!"serviceObjsRealTrack".equals(netMessage.threadName)) {
            super.uiError(netMessage);
        }

        if ("serviceObjsRealTrack".equals(netMessage.threadName)) {
            // For result 493, the panel shows zero speed and unknown time, while the status,
            // public and hidden labels come from curCarInfo. The contract is marked absent, which
            // makes the menu actions refuse or show the expiry toast.
            if (netMessage.responsebean.result == 493) {
                if (mTip) {
                    Toast.makeText(getActivity(), netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
                }
                mTip = false;
                txt_speed.setText("0.0km/h");
                txt_time.setText(getString(com.apai.napeiCarcouplet.R.string.unknow2));

                String onlineState = Utils.getOnlineState(curCarInfo.onlineStatus);
                txt_carstatus.setText(onlineState);

                if (curCarInfo.ispublic == 1) {
                    txt_carpublicstatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carpublicstatus.setVisibility(View.GONE);
                }

                if (curCarInfo.invisibleStatus == 1) {
                    txt_carhidestatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carhidestatus.setVisibility(View.GONE);
                }
                if (!"0".equals(curCarInfo.existsContract)) {
                    curCarInfo.existsContract = "0";
                }

            }
        }
        // A failed toggle request puts both toggles back to curCarInfo's state. The reverted
        // onCheckedChanged then sees the requested state equal to the stored one and sends
        // nothing.
        if ("transformVehicleInvisibleState".equals(netMessage.threadName)) {
            if (curCarInfo != null) {
                toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
                toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
            }
        } else if ("transformVehiclePublicState".equals(netMessage.threadName)) {
            // Set before setChecked, so onCheckedChanged drops the change this revert causes and
            // doesn't reopen the public dialog.
            isPublicError = true;
            if (curCarInfo != null) {
                toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
                toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
            }
        }
    }

    /**
     * Cancels the timer thread and the task and clears both references. A cancelled
     * java.util.Timer can't schedule again, so startTask would need a new Timer afterwards.
     */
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

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        if (!"serviceObjsRealTrack".equals(netMessage.threadName)) {
        }
        // Same toggle rollback as in uiError, for requests that failed to complete at all.
        if ("transformVehicleInvisibleState".equals(netMessage.threadName)) {
            if (curCarInfo != null) {
                toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
                toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
            }
        } else if ("transformVehiclePublicState".equals(netMessage.threadName)) {
            isPublicError = true;
            if (curCarInfo != null) {
                toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 1);
                toogle_publiccar.setChecked(curCarInfo.ispublic == 1);
            }
        }
    }


    /**
     * Runs on the timer thread every 15 s. Cancelling the pending request first keeps at most one
     * track request in flight, so a slow reply can't arrive after a newer one.
     */
    private void getCarTrack() {
        if (curCarInfo != null) {
            cancelNet("serviceObjsRealTrack");
            String requestBody = PackagePostData.serviceObjsRealTrack(curCarInfo.objId);
            netPostAlone("serviceObjsRealTrack", requestBody, ServiceObjsRealTrackBean.class);
        }
    }

    /**
     * Redraws the single car marker. The layer is cleared first, the grey icon is used when the
     * car is offline, and the marker is keyed by objId, which startAnim uses to find it. The
     * camera then follows the contract state.
     */
    private void addMark() {
        if (curCarInfo != null) {
            if (markLayer != null) {
                clear(markLayer);
            }
            Bitmap cxz_common_map_car;
            if (curCarInfo.onlineStatus == 0) {
                cxz_common_map_car = BitmapFactory.decodeResource(getResources(), com.apai.napeiCarcouplet.R.drawable.cxz_common_map_car_disable);
            } else {
                cxz_common_map_car = BitmapFactory.decodeResource(getResources(), com.apai.napeiCarcouplet.R.drawable.cxz_common_map_car);
            }
            Mark mark = Mark.create(cxz_common_map_car, curCarInfo.latitude, curCarInfo.longitude);
            mark.setDirection(curCarInfo.direction);
            mark.setData(curCarInfo);
            markLayer.addPoi(curCarInfo.objId, mark);
            printMarkLayer(markLayer, "middle");
            // Overdue contract: the camera goes to the user. Otherwise it centers on the car if
            // both coordinates are non-zero, using MAPZOOM the first time and the current zoom
            // after that.
            if (isOut) {
                changeCameraToMyPosition();

            } else {


                if (Double.compare(curCarInfo.latitude, 0) != 0 && Double.compare(curCarInfo.longitude, 0) != 0) {
                    float zoom;
                    if (isFirst) {
                        zoom = MyApplication.MAPZOOM;
                        isFirst = false;
                    } else {
                        zoom = getAMap().getCameraPosition().zoom;
                    }
                    changeCamera(curCarInfo.latitude, curCarInfo.longitude, zoom);
                }
            }
        }
    }

    /**
     * Returns whether a default car exists, with a toast when it doesn't; the menu actions call it
     * first.
     */
    public boolean IsUserHasCar() {
        if (MyApplication.getDefaultCar() == null) {
            Toast.makeText(getActivity(), com.apai.napeiCarcouplet.R.string.has_not_add_car, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        txt_carlpno.setText(curCarInfo == null ? getString(com.apai.napeiCarcouplet.R.string.no_vehicles) : curCarInfo.getLpnoName());
        mActionBar.getFolderView().setVisibility(View.GONE);
        // Polling only restarts here for a bound car. onPause cancelled the task but kept the
        // Timer, so startTask can schedule a new task on it.
        if (curCarInfo != null && curCarInfo.isBinded()) {
            addMark();
            startTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
                // Cancels the task and its in-flight request but keeps the Timer.
                if (mTimer != null) {
                    if (mTask != null) {
                        mTask.cancel();
                        cancelNet("serviceObjsRealTrack");

                    }
                }
    }

    public void startTask() {
        // Cancels the old task, so two polling tasks never run together. A new TimerTask is
        // created each time because java.util.Timer refuses to schedule a cancelled task.
        if (mTimer != null) {
            if (mTask != null) {
                mTask.cancel();
            }
        }
        mTask = new TimerTask() {

            @Override
            public void run() {
                getCarTrack();
            }
        };
        if (mTask != null) {
            // Delay 0, so the first track request goes out at once, then every Task_Period_Time
            // ms. mTimer must already be set, which initView does.
            mTimer.schedule(mTask, 0, Task_Period_Time);
        }
    }

    private void showExpirationOfContract() {
        Toast.makeText(getActivity(), com.apai.napeiCarcouplet.R.string.expiration_of_contract, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Navigation needs a bound default car with a contract that isn't "0". When the contract
        // is "0", the expiry toast appears only if isOut; otherwise the click does nothing. The
        // user's and the car's coordinates are passed to the navigation screen.
        if (v.getId() == btn_navigation.getId()) {
            addaddFunctionClicks("2", "CWDH", getString(com.apai.napeiCarcouplet.R.string.navigation));
            if (IsUserHasCar()) {
                if (!MyApplication.getDefaultCar().isBinded()) {
                    showToast(getString(com.apai.napeiCarcouplet.R.string.showtoast_msg));
                } else if (curCarInfo != null && "0".equals(curCarInfo.existsContract)) {
                    if (isOut) {
                        showExpirationOfContract();
                    }
                } else {
                    Intent palanIntent = new Intent(getActivity(), NavigatioActivity.class);
                    palanIntent.putExtra("mLat", LocManager.getInstance().getMyLatitude());
                    palanIntent.putExtra("mLongitude", LocManager.getInstance().getMyLongitude());
                    palanIntent.putExtra("latitude", curlat);
                    palanIntent.putExtra("longitude", curlng);
                    startActivity(palanIntent);
                    MobclickAgent.onEvent(getActivity(), "eventid_vehiclenavigation");
                }
            }

        } else if (v.getId() == btn_history.getId()) {
            addaddFunctionClicks("2", "XCJL", getString(com.apai.napeiCarcouplet.R.string.carhistory));

            if (IsUserHasCar()) {
                // "0" from getDrivingRecordSwitch blocks the history screen with a toast.
                if ("0".equals(switchVal)) {

                    Toast.makeText(getActivity(), getString(com.apai.napeiCarcouplet.R.string.toast_switchval_msg), Toast.LENGTH_SHORT).show();

                } else {
                    Intent drivingrecord = new Intent(getActivity(), CarHistoryListActivity.class);
                    startActivity(drivingrecord);
                    MobclickAgent.onEvent(getActivity(), "eventid_vehiclehistory");



                }
            }

        } else if (v.getId() == positionRoleBtn.getId()) {
            addaddFunctionClicks("2", "", getString(com.apai.napeiCarcouplet.R.string.people_car_change_button));
            // Switching to the user moves the camera there and stops polling. Switching back to
            // the car needs a bound car, and it re-centers and restarts polling only when both
            // coordinates are non-zero.
            if (!isCar) {// 以前是汽车图标, NEED 人
                changeCameraToMyPosition();
                isCar = true;
                positionRoleBtn.setBackgroundResource(com.apai.napeiCarcouplet.R.drawable.map_btn_location_car);
                if (mTimer != null) {
                    if (mTask != null) {
                        mTask.cancel();
                        cancelNet("serviceObjsRealTrack");
                    }
                }
            } else {// 定位到车, need 车

                if (curCarInfo == null) {
                    showToast(getString(com.apai.napeiCarcouplet.R.string.curcarinfo_null_msg));
                    return;
                }
                if (!curCarInfo.isBinded()) {
                    showToast(getString(com.apai.napeiCarcouplet.R.string.loc_before_bind));
                    return;
                }
                positionRoleBtn.setBackgroundResource(com.apai.napeiCarcouplet.R.drawable.map_btn_location_people);
                isCar = false;
                if (Double.compare(curCarInfo.latitude, 0) != 0 && Double.compare(curCarInfo.longitude, 0) != 0 ) {
                    changeCamera(curCarInfo.latitude, curCarInfo.longitude);
                    startTask();
                }

            }
            MobclickAgent.onEvent(getActivity(), "eventid_place");
        } else if (v.getId() == btn_carcondition.getId()) {
            addaddFunctionClicks("2", "YBP", getString(com.apai.napeiCarcouplet.R.string.dashboard_button));

            // The dashboard and the condition-detail screen share the deviceCanUse gate.
            if (deviceCanUse()) {
                Intent carConditionintent = new Intent(getActivity(),
                        InstrumentPanelActivity.class);
                startActivity(carConditionintent);
                MobclickAgent.onEvent(getActivity(), "eventid_dashboard");
            }

        } else if (v.getId() == btnSendPosition.getId()) {
            Intent mIntent = new Intent(getActivity(), SendMyPosition.class);
            startActivity(mIntent);
        } else if (v.getId() == vElarge.getId()) {
            elargeOrNarrowMap(true);
        } else if (v.getId() == vNarrow.getId()) {
            elargeOrNarrowMap(false);
        } else if (v.getId() == com.apai.napeiCarcouplet.R.id.tixing) {
            Intent intent = new Intent(getActivity(), MessageTypeActivity.class);
            startActivity(intent);
        } else if (v.getId() == com.apai.napeiCarcouplet.R.id.shuju) {
            CarDataActivity.gotoCarData(getActivity());
        }else if (v.getId() == com.apai.napeiCarcouplet.R.id.canshu){

            if (deviceCanUse()) {
                Intent realConditionDetailActivityIntent = new Intent(getActivity(),
                        RealConditionDetailActivity.class);
                startActivity(realConditionDetailActivityIntent);
            }
        }
    }

    /**
     * Returns true only when a default car exists, is bound, and curCarInfo.existsContract isn't
     * "0"; null counts as usable. The expiry toast appears only when isOut is set.
     */
    private boolean deviceCanUse() {
        if (IsUserHasCar()) {
            if (!MyApplication.getDefaultCar().isBinded()) {
                showToast(getString(com.apai.napeiCarcouplet.R.string.showtoast_msg));
            } else if (!"0".equals(curCarInfo.existsContract)) {
                return true;
            } else {
                if (isOut) {
                    showExpirationOfContract();
                }
            }
        }

        return false;
    }

    /**
     * Steps the zoom by one around the current camera target, for example 15 to 16 when enlarging
     * or to 14 when shrinking.
     */
    private void elargeOrNarrowMap(boolean elarge) {
        CameraPosition cameraPosition = getAMap().getCameraPosition();
        float newZoom;
        if (elarge) {
            newZoom = cameraPosition.zoom + 1;

        } else {
            newZoom = cameraPosition.zoom - 1;
        }
        changeCamera(cameraPosition.target.latitude, cameraPosition.target.longitude, newZoom);
    }

    /**
     * Also fires for setChecked calls made in code (fillPopView, rollbacks). Each branch compares
     * the new check state with curCarInfo, so a programmatic sync to the stored state sends no
     * request.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (curCarInfo != null) {
            if (buttonView.equals(toogle_publiccar)) {
                if (isPublicError) {
                    isPublicError = false;
                } else {
                    // Making a hidden car public first shows a tip, because sharing clears hiding.
                    // A visible car goes straight to the public dialog.
                    if (isChecked && curCarInfo.ispublic == 0) {
                        if (curCarInfo.invisibleStatus == 1) {
                            showTipDialog(com.apai.napeiCarcouplet.R.string.open_vehicle_share_tip, true);
                        } else {
                            showPublicDialog();
                        }
                    } else if (!isChecked && curCarInfo.ispublic == 1) {
                        setCarPublic(false, "", "");
                    }
                }
            } else if (buttonView.equals(toogle_hidelocation)) {
                // Hiding a public car first shows a tip, because hiding turns sharing off. A car
                // that isn't public is hidden at once.
                if (isChecked && curCarInfo.invisibleStatus == 0) {
                    if (curCarInfo.ispublic == 1) {
                        showTipDialog(com.apai.napeiCarcouplet.R.string.close_vehilce_share_tip, false);
                    } else {
                        setCarInvisible(true);
                    }
                } else if (!isChecked && curCarInfo.invisibleStatus == 1) {
                    setCarInvisible(false);
                }
            }

        }

    }

    /**
     * isOpen is true when the tip came from the public toggle. Cancel flips that toggle back; with
     * the stored state unchanged, the resulting onCheckedChanged sends nothing.
     */
    private void showTipDialog(int id, final boolean isOpen) {
        final OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(com.apai.napeiCarcouplet.R.string.notice);
        dialog.setMessage(id);
        dialog.setNegativeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
                } else {
                    toogle_hidelocation.setChecked(!toogle_hidelocation.isChecked());
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming an open clears the hidden flag, then asks for the public details.
                // Confirming a hide sets the flag and withdraws sharing. Both requests go out
                // separately.
                if (isOpen) {
                    setCarInvisible(false);
                    showPublicDialog();
                } else {
                    setCarInvisible(true);
                    setCarPublic(false, "", "");
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showPublicDialog() {
        final ArrayAdapter<VehicleServiceTypeListBean.ServiceType> adapter;
        // Without service types it can't offer a choice, so it flips the toggle back and fetches
        // the list again; the user must try again later.
        if (vehicleServiceTypeListBean == null || vehicleServiceTypeListBean.detail == null
                || vehicleServiceTypeListBean.detail.dataList == null
                || vehicleServiceTypeListBean.detail.dataList.isEmpty()) {
            toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
            getVehicleServiceTypeList();
            return;
        }
        dialog = new OFAlertDialog(getActivity());
        dialog.setCustomView(com.apai.napeiCarcouplet.R.layout.mycarmapforpublic);
        dialog.setTitles(com.apai.napeiCarcouplet.R.string.input_public_info);
        dialog.setNegativeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
            }
        });
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no list item was tapped, the first service type is sent.
                if (selectType != null) {
                    setCarPublic(true, et_publicInfo.getText().toString(), selectType.serviceTypeId);
                } else {
                    setCarPublic(true, et_publicInfo.getText().toString(), vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Back closes the dialog and reverts the toggle, the same as Cancel.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    toogle_publiccar.setChecked(!toogle_publiccar.isChecked());
                    dialog.dismiss();
                    result = true;
                }
                return result;
            }
        });
        // The custom view exists only after show, so the fields are looked up after dialog.show.
        // The text is limited to 20 characters.
        et_publicInfo = (MyEditText) dialog.findViewById(com.apai.napeiCarcouplet.R.id.et_publicinfo);
        et_publicInfo.setLines(5);
        et_publicInfo.setMaxLength(20);
        et_publicInfo.setHint(getString(com.apai.napeiCarcouplet.R.string.input_publicInfo));

        mListView = (ListView) dialog.findViewById(com.apai.napeiCarcouplet.R.id.mlistview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ServiceTypedapter(getActivity(), com.apai.napeiCarcouplet.R.layout.listitem_textview, vehicleServiceTypeListBean.detail.dataList);
        mListView.setAdapter(adapter);
        // Keeps the tapped type in selectType and marks it in the adapter, so the list shows the
        // current choice.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectType = vehicleServiceTypeListBean.detail.dataList.get(position);
                ((ServiceTypedapter) parent.getAdapter()).setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }


        });
    }


    private void setCarPublic(boolean flag, String content, String serviceType) {
        // The HUD is keyed by the same thread name as the request. flag travels as the request's
        // extra object and comes back as netMessage.object in uiSuccess.
        showProgressHUD("", "transformVehiclePublicState");
        String requestBody = PackagePostData.transformVehiclePublicState(
                curCarInfo.objId, flag, null, content, serviceType);
        netPost("transformVehiclePublicState", requestBody, null, flag);

    }

    private void setCarInvisible(boolean flag) {
        showProgressHUD("", "transformVehicleInvisibleState");
        // The server takes "1" for hidden and "0" for visible.
        String invisible = flag ? "1" : "0";
        String requestBody = PackagePostData.transformVehicleInvisibleState(
                curCarInfo.objId, invisible);
        netPost("transformVehicleInvisibleState", requestBody, null, flag);

    }


    /**
     * Glides the existing car marker from the old point to the new one. It does nothing without a
     * car or a drawn marker, for example after a marker redraw failed.
     */
    public void startAnim(double firstLat, double firstLon, double secLat, double secLon) {
        if (curCarInfo == null) {
            return;
        }
        final Mark mark = markLayer.getMap().get(curCarInfo.objId);
        if (mark == null || mark.getHolder() == null) {
            return;
        }
        Marker marker = (Marker) mark.getHolder();
        Bitmap cxz_common_map_car;
        if (curCarInfo.onlineStatus == 0) {
            cxz_common_map_car = BitmapFactory.decodeResource(getResources(), com.apai.napeiCarcouplet.R.drawable.cxz_common_map_car_disable);
        } else {
            cxz_common_map_car = BitmapFactory.decodeResource(getResources(), com.apai.napeiCarcouplet.R.drawable.cxz_common_map_car);
        }
        float degreeA = getRotate(new LatLng(firstLat, firstLon), new LatLng(secLat, secLon));
        mark.getDirection();
        float excursion = getAMap().getCameraPosition().bearing;
        // AMap rotates counter-clockwise while the heading is clockwise from north, so the angle
        // is negated and the camera bearing added. Example: due east gives degreeA 90, and with
        // bearing 0 the rotation is 270.
        float preDegree = 360 - degreeA + excursion;
        Log.d("mycarmapfragment", "cmd (" + firstLat + "," + firstLon + ") (" + secLat + "," + secLon + ")  " + degreeA);
        Log.d("mycarmapfragment", "cmd " + preDegree);
        marker.setRotateAngle(preDegree);
        // A fresh bitmap copy is set as the icon, so the color matches the current online state
        // during the move.
        Bitmap icon = Bitmap.createBitmap(cxz_common_map_car, 0, 0, cxz_common_map_car.getWidth(), cxz_common_map_car.getHeight());
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));


        LatLng latLng = new LatLng(secLat, secLon);
        TranslateAnimation translateAnimation = new TranslateAnimation(latLng);
        translateAnimation.setInterpolator(new LinearInterpolator());
        // Linear over 1500 ms. When it ends, the camera follows to the new point at the current
        // zoom.
        translateAnimation.setDuration(1500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart() {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd() {
                                                        getAMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(secLat, secLon), getAMap().getCameraPosition().zoom));

                                                    }
                                                });
        marker.setAnimation(translateAnimation);
        marker.startAnimation();

    }


    /* 根据定位点计算角度 */
    private float getRotate(LatLng startLatLng, LatLng endLatLng) {

        double startLatitude = startLatLng.latitude;

        double endLatitude = endLatLng.latitude;

        double startLongitude = startLatLng.longitude;

        double endLongitude = endLatLng.longitude;

        double differentLog = endLongitude - startLongitude;

        double differentLat = endLatitude - startLatitude;

        // Heading in degrees from a flat latitude/longitude difference: atan2(dLon, dLat) gives 0
        // for north, 90 for east and −90 for west, in the range −180..180. Example: (0,0) to (1,1)
        // gives 45.
        return (float) (Math.atan2(differentLog, differentLat) / Math.PI * 180);

    }

    /**
     * Returning null here makes AMap use getInfoWindow below for the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new window view is inflated on every call, so the toggle fields always refer to the
        // window that is showing.
        popupWindow = LayoutInflater.from(getActivity()).inflate(com.apai.napeiCarcouplet.R.layout.mycar_info_change, null);
        onPrepareInfoWindow(getPOIFromLayer(markLayer, marker));
        mMarker = marker;
        return popupWindow;
    }

    protected void onPrepareInfoWindow(Mark mark) {

        // The data is the CarInfo that addMark attached to the marker.
        CarInfo carInfo = (CarInfo) mark.getData();
        fillPopView(carInfo);
    }

    private void fillPopView(CarInfo carInfo) {
        toogle_hidelocation = (ToggleButton) popupWindow.findViewById(com.apai.napeiCarcouplet.R.id.toogle_hidelocation);
        toogle_publiccar = (ToggleButton) popupWindow.findViewById(com.apai.napeiCarcouplet.R.id.toogle_publiccar);
        // The listeners are attached before setChecked, so the sync calls onCheckedChanged. The
        // values match the stored flags, so no request is sent.
        toogle_hidelocation.setOnCheckedChangeListener(this);
        toogle_publiccar.setOnCheckedChangeListener(this);
        toogle_publiccar.setChecked(carInfo.ispublic == 1);
        toogle_hidelocation.setChecked(carInfo.invisibleStatus == 1);


    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Centers on the marker, then opens its window once the camera move finishes. Returning
        // true stops AMap's own default click handling.
        changeCamera(marker.getPosition(), new BaseAMapFragment.SimpleCancelableCallback() {

            @Override
            public void onFinish() {
                mMarker = marker;
                if (mMarker != null && !mMarker.isInfoWindowShown()) {
                    mMarker.showInfoWindow();
                }
            }
        });
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any map tap closes the last opened window, if it is showing.
        if (mMarker != null) {
            if (mMarker.isInfoWindowShown()) {
                mMarker.hideInfoWindow();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the inflated window view along with the fragment's views.
        popupWindow = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered and cleared, matching registerReciver; clearing them
        // stops a second unregister.
        if (mNetChangeReciver != null) {
            getActivity().unregisterReceiver(mNetChangeReciver);
            mNetChangeReciver  = null;
        }
        if (changeLandReceiver != null) {
            getActivity().unregisterReceiver(changeLandReceiver);
            changeLandReceiver = null;
        }
    }

    /**
     * Registered with the orientation-change filter in registerReciver; it takes no action when a
     * broadcast arrives.
     */
    private BroadcastReceiver changeLandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
        }
    };

    /**
     * Swipe threshold in pixels for the divider: a vertical drag must exceed 10 to collapse the
     * panel.
     */
    private int moveLength = 10;
    /**
     * Set by checkService when the contract is overdue. addMark then targets the user, and the
     * menu actions show the expiry toast.
     */
    private boolean isOut = false;
    /**
     * 1 shows the collapse handle and 0 hides it; other values and calls before initView do
     * nothing.
     */
    public void setCbUpStatusVisible(int status) {
        if (cbUp != null) {
            if (status == 1) {
                cbUp.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                cbUp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same 1/0 contract for the divider view. cbUp is tested because initView binds both views
     * together.
     */
    public void setCbDiverStatusVisible(int status) {
        if (cbUp != null) {
            if (status == 1) {
                viewCb.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                viewCb.setVisibility(View.GONE);
            }
        }
    }

}
