/*
 * Drives the home tab of the main screen. It shows a map of the default car, weather and
 * plate-restriction info, two score gauges, a looping banner pager, recommended goods, a tool grid
 * and an SOS panel. Lifecycle callbacks build the views and then send named network posts. Their
 * replies come back to uiSuccess, uiError and uiFinish, which route each one by msg.threadName.
 * Lists shared with adapters are handed over once and later refilled in place. A daemon Timer
 * polls the default car's live track every 15 seconds while the tab is resumed, and
 * onActivityResult routes the city picker, camera, album, clipping and settings round trips back
 * into the page.
 */
package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.adapter.CommonToolListAdapter;
import com.tordalia.app.adapter.HomeHotListAdapter;
import com.tordalia.app.adapter.MainMarketPageAdapter;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean;
import com.tordalia.app.bean.FirstPageDataBean;
import com.tordalia.app.bean.GetCheDangDangUrlBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.GetSelectMobilePhoneBean;
import com.tordalia.app.bean.GetVehServiceUrlConfigBean;
import com.tordalia.app.bean.GetVehicleDrivingBehaviorScoreBean;
import com.tordalia.app.bean.GetVehicleRestBean;
import com.tordalia.app.bean.GetWeatherAndWashIndexBean;
import com.tordalia.app.bean.IsSupportServiceBean;
import com.tordalia.app.bean.QueryRoadlanVideoBean;
import com.tordalia.app.bean.SerContactOutOfDateBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.UserBanner;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.ActivityInfoDetailsActivity;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.CitiesActivity;
import com.tordalia.app.ui.activity.ClipPictureActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.MobileApproveActivity;
import com.tordalia.app.ui.activity.MyCarMapActivity;
import com.tordalia.app.ui.activity.New4sActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.ServiceListActivity;
import com.tordalia.app.ui.activity.ServiceMarketWebActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.activity.ServiceUrlActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyHistoryActivity;
import com.tordalia.app.ui.activity.TravelItemActivity;
import com.tordalia.app.ui.activity.VehiclePKActivity;
import com.tordalia.app.ui.activity.rescue.CallPoliceActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.app.ui.base.MainBaseAMapFragment;
import com.tordalia.app.ui.view.waveview.WaveHelper;
import com.tordalia.app.ui.view.waveview.WaveView;
import com.tordalia.app.ui.widget.AspectRatioImageView;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.ui.widget.MyGridView;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.myyAggregation.activity.MyyActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.Auth;
import com.tordalia.myyAggregation.business.MyyHelper;
import com.tordalia.myyAggregation.net.BaseBean;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.slidingpanel.BounceInterpolator;
import com.tordalia.oxygen.xthird.slidingpanel.EasingType;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.roadlens.entity.CareyesUser;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.tordalia.roadlens.loader.CareyesLoginLoader;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;

/**
 * The fragment is its own listener for the action bar car list (actionCarItem), the car button
 * (onClick), EasyPermissions results and map taps. Every tap on the map opens the car map screen.
 */
public class MainHomeFragment extends MainBaseAMapFragment implements IActionBarCarItem, EasyPermissions.PermissionCallbacks,IActionCarBtn,AMap.OnMapClickListener {
    /**
     * RC_CAMERA_TAKE_PHOTO guards replacing the personal banner photo. The RC_SETTINGS_* codes
     * return through onActivityResult after the system settings screen, so the blocked action is
     * tried again. REQUESTCODE_WIFI_FRAGMENT returns from Wi-Fi settings opened by a banner.
     */
    private static final int RC_CAMERA_TAKE_PHOTO = 1;
    private static final int RC_SETTINGS_CAMERA = 125;
    private static final int RC_SETTINGS_TAKE_PHOTO = 126;
    private static final int REQUESTCODE_WIFI_FRAGMENT = 9009;
    
    /**
     * Permission request code for the scanner, which rcCamera is annotated with.
     */
    private static final int RC_CAMERA = 0;
    /**
     * Remembers which camera action asked for permission: RC_CAMERA_TAKE_PHOTO (1) for the banner
     * photo, or 2 for the scanner. onPermissionsGranted and onPermissionsDenied read it to decide
     * what to open or which settings request code to use.
     */
    private int mCameraType;
    /**
     * Car shown on the card and polled by the timer. It is reset from
     * MyApplication.getDefaultCar() in updateCar, initData and the car-info event, and
     * actionCarItem sets it directly to the picked car.
     */
    private CarInfo curCarInfo;
    
    private MyGridView mCommonGridView;
    private CommonToolListAdapter mCommonToolListAdapter;
    
    private TextView carbonEmission_tv;
    private TextView c_text;
    
    private TextView operation_text;
    
    /**
     * City sent with the combined first-page, weather and restriction requests. It is set by
     * location changes or by initData, which falls back to the stored profile city.
     */
    public String mCityName;
    private UserPrefenrence mPres;
    //新闻
    private NewsPagerAdapter mNewsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * mNewInfoList holds only the news items from the last cmsHomePage4zt reply.
     * mNewInfoListSource is what the banner pager shows: local entries first, then those news
     * items, then a wrap copy at each end.
     */
    private ArrayList<CmsHomePage4ztBean.NewInfo> mNewInfoList = new ArrayList<CmsHomePage4ztBean.NewInfo>();
    private ArrayList<CmsHomePage4ztBean.NewInfo> mNewInfoListSource = new ArrayList<CmsHomePage4ztBean.NewInfo>();
    //carinfo view
    private LinearLayout car_info_rl;
    private TextView car_number;
    private TextView car_state;
    private TextView car_speed;
    private TextView car_public;
    private TextView car_distance;
    private ImageView weather_img;
    private TextView weather_num;// 温度
    private TextView weather_rest;// 限号尾数
    private TextView weather_washcar;// 洗车指数
    private TextView car_time;
    private TextView car_tip;
    
    private CardView hot_more_rl;
    
    private TextView tvTitle;
    private HorizontalListView mHorizontalListView;
    
    MyMsgReciver mMsgReciver;
    
    private LinearLayout llCarCondition;
    private LinearLayout main_home_car_ubi;
    private LinearLayout main_home_car_vhr;
    private LinearLayout main_home_shake_navi;
    private View up_traffic_button;
    private View more_traffic_button;
    private ImageView play_img;
    
    private LinearLayout new_car_service_mall;
    
    private WaveView ubi_progressview;
    private WaveView vhr_progressview;
    
    private WaveHelper ubi_progressviewHelper;
    private WaveHelper vhr_progressviewHelper;
    
    private LoopCirclePageIndicator market_indicator;
    private LoopCirclePageIndicator pager_indicator;
    
    private ViewPager market_pager;
    private MainMarketPageAdapter mainMarketPageAdapter;
    private ImageView main_market_img;
    private TextView video_location;
    private TextView video_weather;
    private TextView outsideAirTemp;
    
    private RelativeLayout main_market_img_rl;
    
    private QueryRoadlanVideoBean queryRoadlanVideoBean;
    
    private TextView ubi_score;
    
    private TextView vhr_score;
    
    private RelativeLayout jgfw_rl;
    private RelativeLayout bxfw_rl;
    
    private CardView marketing_position_carview;
    private TextView tvHotMore;
    private HomeHotListAdapter mHomeHotListAdapter;
    /**
     * Banner images get 10 px rounded corners and are cached both in memory and on disk.
     */
    public DisplayImageOptions mBrandImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
            displayer(new RoundedBitmapDisplayer(10)).build();
    public DisplayImageOptions videoImgOptions = ImageLoaderFactory.getImageOptions(R.drawable.main_video, R.drawable.main_video);
    /**
     * Column lists keyed by column type. "toolBar" is built locally in getToolbarData, while
     * "recommendGood", "market" and "colorBlock" come from the dynamicDisplayColumn reply.
     */
    private Map<String, List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>> mMapColumnData;
    
    /**
     * These three lists are passed by reference to their adapters. They must be cleared and
     * refilled, never reassigned, or notifyDataSetChanged will keep showing the old instance.
     */
    private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> mRecommendGoodColumnData;// Toolbar下方推荐的功能
    private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> mToolBarColumnData;// 底部的功能
    private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> mMarketColumnData;
    
    private NestedScrollView nestedScrollView;
    
    private LinearLayout gui_zhou_ll;
    
    private ChatConfiguration mConfig;
    /**
     * Recounts unread chat messages whenever the chat provider changes. It is registered in
     * onResume and unregistered in onPause so it only runs while the page is visible.
     */
    private ContentObserver mChatObserver = new ChatObserver();
    private AlertDialog alertDialog;
    private final float MIN_SCALE_Y = 0.9f;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chat settings read from the default shared preferences. Their userName is what the
        // "demo" account checks and the unread-message query compare against.
        mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        nestedScrollView = (NestedScrollView)view.findViewById(R.id.nestedScrollView);
        initMap(view, savedInstanceState);
        getAMap().setOnMapClickListener(this);
        setAnimated(true);

        initView(view);
        // Pushes the root content down by the status bar height. The view's own params object is
        // edited in place before its first layout, so the new top margin takes effect when it is
        // laid out.
        RelativeLayout rl_main = (RelativeLayout)view.findViewById(R.id.rl_main);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)rl_main.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + StatusBarUtil.getStatusBarHeight(getActivity()), layoutParams.rightMargin, layoutParams.bottomMargin);
        
        // Marker layer reused by addMark each time a live track arrives, so the car keeps one
        // marker layer for the page's lifetime.
        markLayer = new MarkLayer();
        return view;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initPrepareParam sets tvTitle, which the colour code below writes
        // to. initAttribute looks up the sliding panel through getView(), which only exists once
        // onCreateView has returned.
        initPrepareParam();
        initAttribute();
        registerReciver();
        // Reloads the banners on connectivity change but skips the first delivery after
        // registering, so only later changes trigger getNews. The receiver is unregistered in
        // onDestroy.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_CONNECTIVITY_CHANG)) {
                    if(isFirstConnect) {
                        isFirstConnect = false;
                    }else{
                        getNews();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CONNECTIVITY_CHANG);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        // The folder view under the car button starts hidden, and each car tap toggles it between
        // shown and hidden.
        mActionBar.addFolderView();
        mActionBar.getFolderView().setVisibility(View.GONE);
        mActionBar.setOnCarClickListener(new OFActionBar.OnCarClickListener() {
            @Override
            public void onClick() {
                if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
                    mActionBar.getFolderView().setVisibility(View.GONE);
                } else {
                    mActionBar.getFolderView().setVisibility(View.VISIBLE);
                }
            }
        });
        
        // While the folder view is open, the first touch on the content closes it and the whole
        // gesture is swallowed. stop stays true until ACTION_UP or ACTION_CANCEL, so the closing
        // tap never also reaches the view beneath it.
        findView(R.id.contentLayout).setOnTouchListener(new View.OnTouchListener() {
            boolean  stop = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
                    mActionBar.getFolderView().setVisibility(View.GONE);
                    stop = true;
                }
                if (stop) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        stop = false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Initial state for a scroll of 0: a fully transparent white bar, light icons and a white
        // title with the light pull-down arrow, matching what the scroll listener sets near the
        // top.
        mActionBar.setRefreshBackground();
        mActionBar.setRightImageBackground();
        mActionBar.setmCarBtnBackground();
        mActionBar.setnoBackgroundColor(Utils.getColorWithAlpha(0, getResources().getColor(com.tordalia.roadlens.R.color.white)));
        // Child 1 of the content frame is recoloured only when it really is the translucent status
        // bar view, so a different layout is left untouched.
        ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
        if (content != null) {
            View view = content.getChildAt(1);// 根据布局结构可通过debug模式查看索引
            if (view != null && view.getId() == R.id.statusbarutil_translucent_view) {
                view.setBackgroundColor(Utils.getColorWithAlpha(0, getResources().getColor(com.tordalia.roadlens.R.color.white)));
            }
        }
        tvTitle.setTextColor(getResources().getColor(com.tordalia.roadlens.R.color.white));
        mActionBar.setRefreshBtn(R.drawable.home_nav_btn_message_light);
        mActionBar.setRightImageBtn(R.drawable.home_nav_btn_sys_light);
        mActionBar.setCarImage(R.drawable.home_nav_btn_car_change_light);
        Drawable drawable = getResources().getDrawable(R.drawable.home_nav_btn_pull_down);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvTitle.setCompoundDrawables(tvTitle.getCompoundDrawables()[0], tvTitle.getCompoundDrawables()[1], drawable, tvTitle.getCompoundDrawables()[3]);
        //actionbar根据滑动距离对背景进行透明化
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Within one action bar height of the top, the bar and status strip fade in with
                // the light icon set. Past that height the background is no longer updated and
                // keeps the last alpha it was given, while icons, title colour and arrow switch to
                // the dark set.
                if (v != null) {
                    if (Math.abs(scrollY) <= getResources().getDimension(com.tordalia.vhr.R.dimen.actionbar_height)) {
                        int baseColor = getResources().getColor(com.tordalia.roadlens.R.color.white);
                        // Alpha grows linearly to 0.8. With a 150 px bar and scrollY 75, mAlpha =
                        // min(0.8, 0.8 * 75 / 150) = 0.4, and at scrollY 150 it reaches 0.8.
                        mAlpha = Math.min(0.8f, 0.8f * Math.abs(scrollY) / getResources().getDimension(com.tordalia.vhr.R.dimen.actionbar_height));
                        mActionBar.setnoBackgroundColor(Utils.getColorWithAlpha(mAlpha, baseColor));
                        ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
                        if (content != null) {
                            View view = content.getChildAt(1);// 根据布局结构可通过debug模式查看索引
                            if (view != null && view.getId() == R.id.statusbarutil_translucent_view) {
                                view.setBackgroundColor(Utils.getColorWithAlpha(mAlpha, baseColor));
                            }
                        }
                        tvTitle.setTextColor(getResources().getColor(com.tordalia.roadlens.R.color.white));
                        mActionBar.setRefreshBtn(R.drawable.home_nav_btn_message_light);
                        mActionBar.setRightImageBtn(R.drawable.home_nav_btn_sys_light);
                        mActionBar.setCarImage(R.drawable.home_nav_btn_car_change_light);
                        Drawable drawable = getResources().getDrawable(R.drawable.home_nav_btn_pull_down);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvTitle.setCompoundDrawables(tvTitle.getCompoundDrawables()[0], tvTitle.getCompoundDrawables()[1],drawable, tvTitle.getCompoundDrawables()[3]);
                    } else {
                        mActionBar.setRefreshBtn(R.drawable.home_nav_btn_message);
                        mActionBar.setRightImageBtn(R.drawable.home_nav_btn_sys);
                        mActionBar.setCarImage(com.tordalia.vhr.R.drawable.home_nav_btn_car_change);
                        tvTitle.setTextColor(getResources().getColor(R.color.home_title));
                        Drawable drawable = getResources().getDrawable(R.drawable.home_nav_btn_pull_down2);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvTitle.setCompoundDrawables(tvTitle.getCompoundDrawables()[0], tvTitle.getCompoundDrawables()[1],drawable, tvTitle.getCompoundDrawables()[3]);
                    }
                }
            }
        });
        
        // Created before getToolbarData and before the adapters below, which both need these exact
        // instances.
        mMapColumnData = new HashMap<>();
        mRecommendGoodColumnData = new ArrayList<>();
        mToolBarColumnData = new ArrayList<>();
        mMarketColumnData = new ArrayList<>();
        
        // A cancelled Timer cannot schedule again, and onDestroy cancels it, so a fresh daemon
        // Timer is made on every activity creation. startTask schedules the car polling on it.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer(true);
        
        operation_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by updateCar doubles as state. The add-vehicle label opens
                // CarAddActivity, the bind-device label passes the default car to
                // CarSetNoActivity, and the violation label queries history vehicles. These
                // strings must stay identical to the ones written in updateCar.
                if (operation_text.getText().toString().equals("添加车辆")) {
                    // CarAddActivity and CarSetNoActivity get their inputs through
                    // MyApplication.putToTransfer; the bundle put on the intent is empty.
                    MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, new CarListAdapter(getActivity()));
                    Intent intent = new Intent(getActivity(), CarAddActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (operation_text.getText().toString().equals("绑定设备")) {
                    Intent intent = new Intent(getActivity(), CarSetNoActivity.class);
                    VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
                    // This branch is reached only when updateCar saw a default car, since that is
                    // the only time the bind-device label is set.
                    CarInfo carinfo = MyApplication.getDefaultCar();
                    vehicle.objId = carinfo.objId;
                    vehicle.isbind = String.valueOf(carinfo.isBind);
                    vehicle.lpno = carinfo.lpno;
                    vehicle.idName = carinfo.idName;
                    MyApplication.putToTransfer("carInfo", vehicle);
                    startActivity(intent);
                } else if (operation_text.getText().toString().equals("违章代缴")) {
                    // Demo accounts get a toast instead of the request. The reply is handled under
                    // "queryHisVehicles" in uiSuccess, which picks the screen to open.
                    if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                        String param = PackagePostData.queryHisVehicles();
                        netPost("queryHisVehicles", param, QueryHisVehiclesBean.class);
                    } else {
                        Toast.makeText(getActivity(), R.string.show_car_register_carnet, Toast.LENGTH_SHORT).show();
                    }
                    MobclickAgent.onEvent(getActivity(),"eventid_violation");
                }
            }
        });
        
        main_home_car_ubi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "UBI", getString(R.string.main_ubi));
                // A non-empty privateCars preference counts as owning at least one car. Otherwise
                // a skip dialog is shown and the habit screen stays closed.
                if (MyApplication.getPref().privateCars != null && !"".equals(MyApplication.getPref().privateCars)) {
                    Intent intent = new Intent(getActivity(), CarHabitActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(),"eventid_fingerprint");
                } else {
                    ((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_uib, false, null);
                }
            }
        
        });
        
        main_home_car_vhr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "QCJKDA", getString(R.string.main_vhr));
                if (MyApplication.getPref().privateCars != null && !"".equals(MyApplication.getPref().privateCars)) {
                    // Detection opens only for a bound car whose last exam had examResultType "1".
                    // examScore comes from setConditionValues or from the detection event.
                    if (!MyApplication.getDefaultCar().isBinded()) {
                        ((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_bind_vehicle, false, null);
                    } else {
                        if ("1".equals(examResultType)) {
                            com.tordalia.vhr.base.PackagePostData.intContext(MyApplication.getMInstance());
                            Intent intent = new Intent(getActivity(), DetectionActivity.class);
                            intent.putExtra("scoreValue", examScore);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_vehicle_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_vehicle, false, null);
                }
                MobclickAgent.onEvent(getActivity(),"eventid_vhr");
            }
        });
        
        main_home_shake_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ServiceListActivity.class);
                intent.putExtra("titleName", "周边服务");
                startActivity(intent);
            }
        });
        
        new_car_service_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "QCHFW", getString(R.string.car_service_mall));
                Intent intent = new Intent(getActivity(), TravelItemActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(),"eventid_market");
            }
        });
        
        up_traffic_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "CKMYY", getString(R.string.a_glance));
                // initModuleManager copies the stored login into ModuleManager.auth before either
                // module entry point is opened.
                initModuleManager();
                ModuleManager.inModuleCameraPreview(getActivity(), MyApplication.getPref().userId);
                MobclickAgent.onEvent(getActivity(),"eventid_glance");
            }
        });
        
        more_traffic_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "CKMYY", getString(R.string.a_glance));
                initModuleManager();
                ModuleManager.inModule(getActivity(), MyApplication.getPref().userId);
                MobclickAgent.onEvent(getActivity(),"eventid_glance");
            }
        });
        
        main_market_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared video needs both a play URL and a latitude. Until the
                // queryRoadlanVideo reply fills queryRoadlanVideoBean, taps on the card do
                // nothing.
                if (queryRoadlanVideoBean != null && queryRoadlanVideoBean.detail != null && !TextUtils.isEmpty(queryRoadlanVideoBean.detail.playUrl) && !TextUtils.isEmpty(queryRoadlanVideoBean.detail.posLatitude)) {
                    initModuleManager();
                    MyyHelper.inVideoShare(getActivity(), queryRoadlanVideoBean.detail.playUrl, queryRoadlanVideoBean.detail.vehicleId, queryRoadlanVideoBean.detail.resourceFileId, false, false, new MyyActivity.ShareShowInfo(queryRoadlanVideoBean.detail.posLatitude, queryRoadlanVideoBean.detail.posLongitude, "0", queryRoadlanVideoBean.detail.speed,
                            queryRoadlanVideoBean.detail.weather, queryRoadlanVideoBean.detail.outsideAirTemp, queryRoadlanVideoBean.detail.createTime, queryRoadlanVideoBean.detail.locationProvince, queryRoadlanVideoBean.detail.locationCity, queryRoadlanVideoBean.detail.locationDistrict, queryRoadlanVideoBean.detail.locationStreet, queryRoadlanVideoBean.detail.posDirection, "0"));
                }
            }
        });
        
        String json = MyApplication.getInitPref().picShowInterval;
        mCommonGridView.setFocusable(false);
        mCommonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order built in getToolbarData. 0 is navigation, 1 is the
                // member centre, and 2 and 3 open New4sActivity in mode 0 or 1. Reordering that
                // list changes what each cell does.
                if (position == 1) {
                    addaddFunctionClicks("1", "HYZX", getString(R.string.member_center));
                    String param = PackagePostData.getCheDangDangUrl();
                    netPost(NetNameID.getCheDangDangUrl, param, GetCheDangDangUrlBean.class);
                    MobclickAgent.onEvent(getActivity(),"eventid_memder_center");
                } else if (position == 0) {
                    // If a navigation task and group are saved, a task started more than 14400000
                    // ms (4 hours) ago is closed on the server and a new one starts. For example,
                    // 5 hours gives 18000000 > 14400000. A newer task, or a startTime of 0,
                    // resumes route planning. A null or empty startTime opens nothing, and no
                    // saved task goes straight to ShakeNaviActivity.
                    String taskId = MyApplication.getNavPref().taskId;
                    String groupId = MyApplication.getNavPref().groupId;
                    if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(groupId)) {
                        if (!"".equals(MyApplication.getNavPref().startTime) && MyApplication.getNavPref().startTime != null) {
                            long tasktime = Long.parseLong(MyApplication.getNavPref().startTime);
                            long nowtime = System.currentTimeMillis();
                            if (nowtime - tasktime > 14400000 && tasktime != 0) {
                                String param = PackagePostData.closeNavigateTaskGroup(groupId, MyApplication.getPref().userId, "0", "");
                                // ShakeNaviActivity starts without waiting for the close reply,
                                // which later clears the saved task values in uiSuccess.
                                netPost("closeNavigateTaskGroup", param, OFBaseBean.class);
                                Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),DrivingRoutePlanactivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(),ShakeNaviActivity.class);
                        startActivity(intent);
                    }
                    MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "GoShakeNavi");
                } else if (position == 2) {
                    New4sActivity.goto4sAty(getActivity(), 0);
                } else if (position == 3) {
                    New4sActivity.goto4sAty(getActivity(), 1);
                }
            }
        });
        
        tvHotMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "RMTJ_GDAN", getString(R.string.recommended_more));
                Intent intent = new Intent(getActivity(), ServiceShopActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(),"eventid_goods_more");
            }
        });
        
        // Three goods images fit in the row. On a 1080 px screen where 40 dp is 120 px, each is
        // (1080 - 120 - 3.6) / 3 = 318.8 px wide and three quarters of that, 239.1 px, tall. The
        // list is one image tall and 16 dp narrower than the screen.
        float width = AndroidUtils.getScreenInfoWidth(getActivity());
        float imgWidth = (width - AndroidUtils.dip2px(getActivity(), 40) - 1.8f * 2) / 3f;// 三张图片总宽度
        float imgHeight = 3f * imgWidth / 4f;
        float horizontalListViewHeight = imgHeight;
        float horizontalListViewWidth = width - AndroidUtils.dip2px(getActivity(), 16);
        mHorizontalListView.setLayoutParams(new RelativeLayout.LayoutParams((int) horizontalListViewWidth, (int) horizontalListViewHeight));
        mHomeHotListAdapter = new HomeHotListAdapter(getActivity(), mRecommendGoodColumnData, (int) imgWidth, (int) imgHeight);
        mHorizontalListView.setAdapter(mHomeHotListAdapter);
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addaddFunctionClicks("1", "RMTJ_SGSP", getString(R.string.popular_recommendation));
                // The item comes from the adapter, whose list uiSuccess trims to at most three
                // entries, so only positions 0 to 2 log a goods analytics event.
                DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean item = (DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("id", item.goodsId);
                startActivity(intent);
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "eventid_goods1");
                } else if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "eventid_goods2");
                } else if (position == 2) {
                    MobclickAgent.onEvent(getActivity(), "eventid_goods3");
                }
            }
        });
        
        mCommonToolListAdapter = new CommonToolListAdapter(getActivity(), mToolBarColumnData);
        mCommonGridView.setAdapter(mCommonToolListAdapter);
        
        // The market pager keeps three pages alive on each side, and its indicator auto-advances
        // it every 4000 ms.
        market_pager.setAdapter(mainMarketPageAdapter);
        market_pager.setOffscreenPageLimit(3);
        market_indicator.setViewPager(market_pager);
        market_indicator.setDelayTime(4000);
        
        // The SOS card opens the dialer straight away. The SOS button itself first checks for a
        // demo account and a loaded mobilePhone.
        findView(R.id.cxz_sos_button_insurance_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "YJBJ", getString(R.string.sos_alarm));
                loginCareyes(getContext());
            }
        });
        
        findView(R.id.cxz_sos_button_insurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "YJBJ", getString(R.string.sos_alarm));
                if (!"demo".equalsIgnoreCase(mConfig.userName)) {
                    // mobilePhone is filled by the getSelectMobilePhone reply, so until it arrives
                    // a tap does nothing.
                    if (!TextUtils.isEmpty(mobilePhone)) {
                        loginCareyes(getContext());
                    }
                } else {
                    final OFAlertDialog dialog = new OFAlertDialog(getActivity());
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(getString(R.string.account_not_function));
                    dialog.setPositiveButton(R.string.register_now,new View.OnClickListener() {
                        @Override
                        public void onClick(View v){
                            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                    dialog.setNegativeButton(R.string.temporary_registration,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
        
        // A long press opens CallPoliceActivity for non-demo accounts. Its answer returns with
        // request code 100, which onActivityResult tells apart from an album pick by the result
        // code.
        findView(R.id.cxz_sos_button_insurance).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                addaddFunctionClicks("1", "YJBJ", getString(R.string.sos_alarm));
                if (!"demo".equalsIgnoreCase(mConfig.userName)) {
                    Intent intent = new Intent(getActivity(), CallPoliceActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    final OFAlertDialog dialog = new OFAlertDialog(getActivity());
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(getString(R.string.account_not_function));
                    dialog.setPositiveButton(R.string.register_now, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                    dialog.setNegativeButton(R.string.temporary_registration, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                return true;
            }
        });
        
        // getToolbarData must run before the copy below, since it is what puts the "toolBar" entry
        // into mMapColumnData.
        getSelectMobilePhone();
        getCityList();
        getToolbarData();
        if(mToolBarColumnData != null && mMapColumnData.get("toolBar")!=null) {
            mToolBarColumnData.clear();
            mToolBarColumnData.addAll(mMapColumnData.get("toolBar"));
            mCommonToolListAdapter.notifyDataSetChanged();
        }

        // Both service rows post getVehServiceUrlConfig with code 101 (police) or 102 (insurance),
        // using an empty objId when there is no default car. serviceName is stored first so the
        // reply can title the page; two quick taps on different rows leave the name of the last
        // one.
        jgfw_rl.setOnClickListener(new View.OnClickListener() {// 警格服务
            @Override
            public void onClick(View v) {
                String objId;
                if(MyApplication.getDefaultCar() == null ){
                    objId = "";
                }else{
                    if(MyApplication.getDefaultCar().objId == null) {
                        objId = "";
                    }else{
                        objId = MyApplication.getDefaultCar().objId;
                    }
                }
                serviceName = getResources().getString(R.string.police_service);
                String param = PackagePostData.getVehServiceUrlConfig(objId, "101");
                netPost("getVehServiceUrlConfig", param, GetVehServiceUrlConfigBean.class);
            }
        });
        
        bxfw_rl.setOnClickListener(new View.OnClickListener() {// 保险服务
            @Override
            public void onClick(View v) {
                String objId;
                if(MyApplication.getDefaultCar() == null ){
                    objId = "";
                }else{
                    if(MyApplication.getDefaultCar().objId == null) {
                        objId = "";
                    }else{
                        objId = MyApplication.getDefaultCar().objId;
                    }
                }
                serviceName = getResources().getString(R.string.insurance_service);
                String param = PackagePostData.getVehServiceUrlConfig(objId, "102");
                netPost("getVehServiceUrlConfig", param, GetVehServiceUrlConfigBean.class);
            }
        });
        
        // The isSupportGuiZhouService flag cached by an earlier answer decides the row now, before
        // this run's city lookup replies and updates it.
        SharedPreferences pre = InitPrefenrence.getSharedPreferences(getActivity());
        if(pre.getString("isSupportGuiZhouService", "").equals("1")) {
            gui_zhou_ll.setVisibility(View.VISIBLE);
        }else{
            gui_zhou_ll.setVisibility(View.GONE);
        }
        
        // ViewOutlineProvider exists from Lollipop on, so older devices keep the default outline.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            llCarCondition.setOutlineProvider(new CircleOutlineProvider());
        }
        // Every city change reported by the location manager reloads first-page data. The listener
        // is removed in onDestroy.
        LocManager.getInstance().addLocationChangeListener(mLocationChangeListener);
    }
    
    LocManager.LocationChangeListener mLocationChangeListener = new LocManager.LocationChangeListener() {
        @Override
        public void cityChange(String city) {
            mCityName = city;
            firstPageData();
        }
    };
    
    /**
     * Pairs with onPause: the chat observer, banner auto-scroll and car polling run only while the
     * page is resumed. updateCar restarts polling if the default car is bound.
     */
    public void onResume() {
        super.onResume();
        isShowMessageCount();
        isShowIMcount();
        getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mChatObserver);
        // The SOS panel is closed without animation every time the page comes back.
        mSlidingPanel.setOpen(false, false);
        pager_indicator.startPagerTask();
        updateCar();
    }
    
    /**
     * Stops the banner auto-scroll and the polling task, and cancels the track request by name.
     */
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(mChatObserver);
        pager_indicator.stopPagerTask();
        stopCarTask();
        cancelNet("serviceObjsRealTrack");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(ubi_progressviewHelper != null){
            ubi_progressviewHelper.cancel();
        }
        if (vhr_progressviewHelper != null) {
            vhr_progressviewHelper.cancel();
        }
    }
    
    @Override
    public void onDestroy() {
        // Undoes what onActivityCreated set up: the location listener, the message receiver, the
        // connectivity receiver and the timer. super.onDestroy runs last, after the activity is no
        // longer needed for unregistering.
        if (mLocationChangeListener != null) {
            LocManager.getInstance().removeLocationChangeListener(mLocationChangeListener);
        }
        if (mMsgReciver != null) {
            getActivity().unregisterReceiver(mMsgReciver);
            mMsgReciver = null;
        }
        if (mPhoneReceiver != null) {
            getActivity().unregisterReceiver(mPhoneReceiver);
            mPhoneReceiver = null;
        }
        if ( mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
    
    /**
     * Unregisters any earlier instance first, so a second call never leaves two receivers
     * registered for the same action.
     */
    private void registerReciver() {
        if (mMsgReciver != null) {
            getActivity().unregisterReceiver(mMsgReciver);
            mMsgReciver = null;
        }
        mMsgReciver = new MyMsgReciver();
        getActivity().registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver"));
    }
    
    /**
     * Binds every view field. onCreateView calls it right after the map is set up, and before any
     * code touches these fields.
     */
    private void initView(View view) {
        getweatherView(view);
        this.hot_more_rl = (CardView) view.findViewById(R.id.hot_more_rl);
        llCarCondition = (LinearLayout)view.findViewById(R.id.main_home_car_condition);
        this.main_home_car_ubi = (LinearLayout) view.findViewById(R.id.main_home_car_ubi);
        this.main_home_car_vhr = (LinearLayout) view.findViewById(R.id.main_home_car_vhr);
        this.main_home_shake_navi = (LinearLayout) view.findViewById(R.id.main_home_shake_navi);
        new_car_service_mall = (LinearLayout) view.findViewById(R.id.new_car_service_mall);
        ubi_progressview = (WaveView) view.findViewById(R.id.ubi_progressview);
        vhr_progressview = (WaveView) view.findViewById(R.id.vhr_progressview);
        ubi_score = (TextView) view.findViewById(R.id.ubi_score);
        
        vhr_score = (TextView) view.findViewById(R.id.vhr_score);
        
        car_time = (TextView) view.findViewById(R.id.car_time);
        car_tip = (TextView) view.findViewById(R.id.car_tip);
        car_info_rl = (LinearLayout) view.findViewById(R.id.car_info_rl);
        car_number = (TextView) view.findViewById(R.id.car_number);
        car_state = (TextView) view.findViewById(R.id.car_state);
        car_speed = (TextView) view.findViewById(R.id.car_speed);
        car_public = (TextView) view.findViewById(R.id.car_public);
        car_distance = (TextView) view.findViewById(R.id.car_distance);
        operation_text = (TextView) view.findViewById(R.id.operation_text);
        
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager_advertising);
        mHorizontalListView = (HorizontalListView) view.findViewById(R.id.hlv_hot);
        mCommonGridView = (MyGridView) view.findViewById(R.id.gv_common);
        
        gui_zhou_ll = (LinearLayout)view.findViewById(R.id.gui_zhou_ll);
        jgfw_rl = (RelativeLayout)view.findViewById(R.id.jgfw_rl);
        bxfw_rl = (RelativeLayout)view.findViewById(R.id.bxfw_rl);
        
        tvHotMore = (TextView) view.findViewById(R.id.tv_hot_more);
        
        market_pager = (ViewPager) view.findViewById(R.id.market_pager);
        market_indicator = (LoopCirclePageIndicator) view.findViewById(R.id.market_indicator);
        pager_indicator = (LoopCirclePageIndicator) view.findViewById(R.id.pager_indicator);
        mainMarketPageAdapter = new MainMarketPageAdapter(getActivity());
        up_traffic_button = view.findViewById(R.id.up_traffic_button);
        more_traffic_button = view.findViewById(R.id.more_traffic_button);
        
        video_location = (TextView) view.findViewById(R.id.video_location);
        video_weather = (TextView) view.findViewById(R.id.video_weather);
        outsideAirTemp = (TextView) view.findViewById(R.id.outsideAirTemp);
        main_market_img = (ImageView) view.findViewById(R.id.main_market_img);
        play_img = (ImageView)view.findViewById(R.id.play_img);
        main_market_img_rl = (RelativeLayout) view.findViewById(R.id.main_market_img_rl);
        marketing_position_carview = (CardView) view.findViewById(R.id.marketing_position_carview);
        
        // The last four characters of main_bind_device become a link to a goods detail page, drawn
        // in common_color without underline. car_tip shows this text for a car with no bound
        // device.
        bindSpannableString = new SpannableStringBuilder(getResources().getString(R.string.main_bind_device));
        bindSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("id", "c353a8da6330436f983c6494c05da293");
                intent.putExtra("name", "迪纳车宝");
                startActivity(intent);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.setColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
            }
        }, bindSpannableString.length()-4, bindSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // car_tip shows this text when the user has no car.
        addSpannableString = new SpannableStringBuilder(getResources().getString(R.string.main_add_device));
        addSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去下划线
                ds.clearShadowLayer();
                ds.setColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
            }
        }, addSpannableString.length(), addSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    private SpannableStringBuilder bindSpannableString;
    private SpannableStringBuilder addSpannableString;
    SlidingPanel mSlidingPanel = null;
    View hideView = null;
    
    
    String currentCity;
    public CityTreeByCurrentCityBean.Detail detail;
    String currentCityId;
    
    
    private String provinceId;
    
    String examScore;
    String examResultType;
    
    /**
     * Set by the service rows just before posting getVehServiceUrlConfig, and read when the reply
     * arrives as the web page title.
     */
    String serviceName = "";//用于用户点击那个服务连接时存储的名称；
    MarkLayer markLayer;
    /**
     * Titles the bar with the located city, or a select-city prompt when none is known. It then
     * wires the title, message and scan buttons and records the screen size in pixels on
     * MyApplication.
     */
    private void initPrepareParam() {
        currentCity = LocManager.getInstance().getCityName();
        if (CheckUtil.isStringEmpty(currentCity)) {
            setTitles(getString(R.string.select_city_msg));
        } else {
            setTitles(currentCity);
        }
        // getCityList posts only when currentCity is non-empty, so without a located city no city
        // tree is fetched.
        getCityList();
        
        tvTitle = getTitlesView();
        Drawable drawable = getResources().getDrawable(R.drawable.home_nav_btn_pull_down);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvTitle.setCompoundDrawables(tvTitle.getCompoundDrawables()[0], tvTitle.getCompoundDrawables()[1],drawable, tvTitle.getCompoundDrawables()[3]);
        // The city picker receives the cached city tree. It answers with request code 0 and result
        // code 1999, which onActivityResult turns into a new title.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "CSDW", getString(R.string.selectcity));
                Intent intent = new Intent();
                intent.putExtra("citiesDetail", detail);
                intent.setClass(getActivity(), CitiesActivity.class);
                startActivityForResult(intent,0);
                MobclickAgent.onEvent(getActivity(),"eventid_location");
                
            }
        });
        
        
        mActionBar.setRefreshBtn(R.drawable.home_nav_btn_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "XXTX", getString(R.string.messagealert));
                Intent i = new Intent(getActivity(), MessageTypeActivity.class);
                startActivity(i);
                MobclickAgent.onEvent(getActivity(),"eventid_news");
            }
        });
        
        // Scanning needs the camera permission, which is requested through rcCamera. Demo accounts
        // are offered login instead.
        setRightImageBtn(R.drawable.home_nav_btn_sys, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaddFunctionClicks("1", "SYS", getString(R.string.scan_code));
                if (!"demo".equalsIgnoreCase(mConfig.userName)) {
                    rcCamera();
                } else {
                    final OFAlertDialog dialog = new OFAlertDialog(getActivity());
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(getString(R.string.register_your_account));
                    dialog.setPositiveButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                    });
                    dialog.show();
                }
                MobclickAgent.onEvent(getActivity(),"eventid_scan");
            }
        });
        mActionBar.getLeftView().setVisibility(View.INVISIBLE);
        mActionBar.showCar(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        MyApplication.screenHeight = dm.heightPixels;
        MyApplication.screenWidth = dm.widthPixels;
    }
    
    @Override
    public void onClick() {
        
    }
    
    /**
     * The Handler is built when the fragment creates this observer, so onChange is delivered on
     * that creating thread's looper.
     */
    private class ChatObserver extends ContentObserver {
        public ChatObserver() {
            super(new Handler());
        }
        
        @Override
        public void onChange(boolean selfChange) {
            isShowIMcount();
        }
    }
    /**
     * Keeps examScore and the "colorBlock" item labelled vhr_message in step with a new detection
     * score, keeping "--" as the placeholder. Events with an empty score are ignored.
     */
    public void onEventMainThread(UpdateDetectionEvent event) {
        if (!AndroidUtils.isStringEmpty(event.scoreValue)) {
            examScore = event.scoreValue;
            List<ColumnDataBean> list = mMapColumnData.get("colorBlock");
            if (list != null) {
                for(ColumnDataBean item:list) {
                    if(item.name.equals(getString(R.string.vhr_message))) {
                        if ("--".equals(examScore) || examScore == null) {
                            item.note = "--";
                            examScore = "--";
                        } else {
                            item.note = event.scoreValue;
                            examScore = event.scoreValue;
                        }
                    }
                }
            }
        }
    }
    public void onEventMainThread(UpdateVche event) {
        addaddFunctionClicks("1", "", getString(R.string.switching_vehicle));
    }
    public void onEventMainThread(UpdateCarChangeEvent event) {
        updateCar();
    }
    /**
     * Three states. No car shows the add tip and centres the map on the user. A car without a
     * bound device shows the bind tip, recentres and stops polling. A bound car shows the card,
     * sets the violation label and starts polling. car_distance is reset first so an old distance
     * never lingers.
     */
    private void updateCar() {
        curCarInfo = MyApplication.getDefaultCar();
        car_distance.setText("--");
        if(curCarInfo != null){// 有车
            if(curCarInfo.isBinded()) {// 绑定设备
                car_info_rl.setVisibility(View.VISIBLE);
                car_tip.setVisibility(View.GONE);
                if(car_number!=null){
                    car_number.setText(TextUtils.isEmpty(curCarInfo.idName)?curCarInfo.lpno:curCarInfo.idName);
                }
                operation_text.setText("违章代缴");
                startTask();
            }else{
                car_info_rl.setVisibility(View.GONE);
                car_tip.setVisibility(View.VISIBLE);
                car_tip.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent));
                car_tip.setMovementMethod(LinkMovementMethod.getInstance());
                car_tip.setText(bindSpannableString);
                operation_text.setText("绑定设备");
                setInitMyPos(true);
                changeCameraToMyPosition();
                car_time.setText(getString(R.string.unknow2));
                stopCarTask();
            }
        }else{// 没有车
            //显示添加车辆view
            car_info_rl.setVisibility(View.GONE);
            car_tip.setVisibility(View.VISIBLE);
            car_tip.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent));
            car_tip.setMovementMethod(LinkMovementMethod.getInstance());
            car_tip.setText(addSpannableString);
            operation_text.setText("添加车辆");
            setInitMyPos(true);
            changeCameraToMyPosition();
        }
        
    }
    /**
     * Cancels only the current task; the Timer itself stays usable for the next startTask.
     */
    public void stopCarTask(){
        if (mTimer != null && mTask != null) {
            mTask.cancel();
        }
    }
    /**
     * Cancelling first keeps a single polling task. The first poll runs at once (delay 0), then
     * repeats every Task_Period_Time, 15000 ms.
     */
    public void startTask() {
        stopCarTask();
        mTask = new TimerTask() {
            @Override
            public void run() {
                getCarTrack();
            }
        };
        if (mTask != null) {
            mTimer.schedule(mTask, 0, Task_Period_Time);
        } 
    }
    /**
     * Runs on the Timer thread. It posts only while the home tab is selected in MainTabActivity,
     * and cancels any earlier track request first so at most one is pending.
     */
    private void getCarTrack() {
        if(curCarInfo!=null){
            if (getActivity() instanceof MainTabActivity) {
                MainTabActivity a = (MainTabActivity) getActivity();
                if (a.isSelectMain()) {
                    cancelNet("serviceObjsRealTrack");
                    String param = PackagePostData.serviceObjsRealTrack(curCarInfo.objId);
                    netPostAlone("serviceObjsRealTrack", param, ServiceObjsRealTrackBean.class);
                }
                
            }
        }
        
    }
    
    /**
     * Map and marker taps both open MyCarMapActivity with request code 200. A RESULT_OK answer
     * reruns updateCar.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Intent intent = new Intent(getActivity(), MyCarMapActivity.class);
        startActivityForResult(intent,200);
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        Intent intent = new Intent(getActivity(), MyCarMapActivity.class);
        startActivityForResult(intent,200);
        return true;
    }
    
    /**
     * Rebuilds the car button. Only when the default car changed does it tell the server the new
     * default, check the service contract, and reload the exam, driving score and banners. The
     * progress HUD is keyed to the exam request.
     */
    public void onEventMainThread(UpdateCarInfoFirstEvent event) {
        mActionBar.showCar(this);
        mActionBar.setCarBtnIcon();
        mActionBar.setCarImage(R.drawable.home_nav_btn_car_change_light);
        mActionBar.setBarCar(this);
        curCarInfo = MyApplication.getDefaultCar();
        if (Boolean.valueOf(event.isCarHasChange)) {// 默认车辆发生改变
            String param1 = PackagePostData.setDefaultServiceObj(MyApplication.getPref().defaultPrivObjId);// 设置默认车辆
            netPost("setDefaultServiceObj", param1, OFBaseBean.class);
            if(curCarInfo != null){
                checkService();
            }
            showProgressHUD("", "getLastVehicleExamV1");
            getLastVehicleExam();
            getBehaviorScore();
            getNews();
        }
    }
    
    /**
     * Shows the expired-contract dialog only for a bound car whose contractOverdue is "1". Callers
     * make sure curCarInfo is not null first.
     */
    private void checkService(){
        if(curCarInfo.isBinded()){// 绑定
            if("1".equals(curCarInfo.contractOverdue)){// 终端服务过期
                ((MainTabActivity) getActivity()).showSerContactOutofdateDialog();
            }
        }
    }
    
    /**
     * ModuleManager.auth is left as it was when no user preference exists.
     */
    private void initModuleManager() {
        UserPrefenrence userInfo = MyApplication.getPref();
        if (userInfo != null) {
            ModuleManager.auth = new Auth(userInfo.username, userInfo.password, userInfo.login_token, MyApplication.imei);
        }
    }
    
    private void showInsureDialog() {
        OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(R.string.notice);
        dialog.setMessage(R.string.sosnovehicle);
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarAddActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }
    
    /**
     * The reply stores mobilePhone, which the SOS button waits for. An error with result 475 is
     * not passed to super.uiError.
     */
    private void getSelectMobilePhone() {
        String param = com.tordalia.app.net.PackagePostData.getSelectMobilePhone();
        netPost("getSelectMobilePhone", param, GetSelectMobilePhoneBean.class);
    }
    
    /**
     * hideView is an overlay in the host activity that shows while the SOS panel is open. Any
     * touch on it closes the panel and is consumed.
     */
    private void initAttribute() {
        hideView = getActivity().findViewById(R.id.hideview);
        hideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSlidingPanel.setOpen(false, false);
                return true;
            }
        });
        mSlidingPanel = (SlidingPanel) getView().findViewById(R.id.slidingPanel);
        mSlidingPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
        mSlidingPanel.setOnPanelListener(new SlidingPanel.OnPanelListener() { // 监听侧滑窗口打开、闭合
            @Override
            public void onPanelClosed(SlidingPanel panel) {
                hideView.setVisibility(View.GONE);
            }
            @Override
            public void onPanelOpened(SlidingPanel panel) {
                hideView.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(getActivity(), "eventid_sos");
            }
        });
    }
    
    

    private void showDemoDialog() {
        OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(R.string.notice);
        dialog.setMessage(R.string.show_register_carnet);
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        dialog.show();
    }
    
    private void showDialog() {
        OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(R.string.notice);
        dialog.setMessage(R.string.please_register_your_own_account_number);
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NewLoginActivity.class);
                startActivity(i);
            }
        });
        dialog.show();
    }
    
    private void getDynamicDisplayColumn(String province, String provinceName) {
        showProgressHUD("", "dynamicDisplayColumn");
        String param = com.tordalia.app.net.PackagePostData.appDynamicDisplayColumn(province,provinceName);
        netPost("dynamicDisplayColumn", param, DynamicDisplayColumnBean.class);// 首页动态显示栏
    }
    
    /**
     * Stops banner auto-scroll until updateNews restarts it. vspId and authId come from the
     * default car, falling back to the operator corp and dept IDs when there is no car or the
     * car's value is empty. objId is empty when there is no car.
     */
    private void getNews() {
        pager_indicator.stopPagerTask();
        String vspId , authId;
        if (MyApplication.getDefaultCar() == null) {
            vspId = MyApplication.getPref().operatorCorpId;
        }else{
            vspId = MyApplication.getDefaultCar().vspId;
        }
        if("".equals(vspId))
            vspId = MyApplication.getPref().operatorCorpId;
        
        if(MyApplication.getDefaultCar() != null ){
            authId = MyApplication.getDefaultCar().authId;
        }else{
            authId = MyApplication.getPref().operatorDeptId;
        }

        if ("".equals(authId))
            authId = MyApplication.getPref().operatorDeptId;
        
        String brandId;
        if(curCarInfo != null) {
            brandId = curCarInfo.brandId;
        }else{
            brandId = "";
        }
        
        String objId = MyApplication.getDefaultCar()!=null?MyApplication.getDefaultCar().objId:"";
        
        String param = com.tordalia.app.net.PackagePostData.cmsCarouselFigureV1(vspId, authId, brandId, objId);
        netPost("cmsHomePage4zt", param, CmsHomePage4ztBean.class);
    }
    
    /**
     * Sends one combined request. uiSuccess fills weather, restriction and exam from its reply and
     * sends a separate request for any part that comes back null.
     */
    private void firstPageData() {
        String objId;
        if(curCarInfo == null ){
            objId = "";
        }else{
            objId = curCarInfo.objId;
        }
        String param1 = PackagePostData.firstPageData("", mCityName, MyApplication.getPref().userId , objId);
        netPost("firstPageData", param1, FirstPageDataBean.class);
    }
    
    private void getWeatherAndWashIndex() {
        String param1 = PackagePostData.getWeatherAndWashIndex("", mCityName);
        netPost("getWeatherAndWashIndex", param1, GetWeatherAndWashIndexBean.class);
    }
    
    /**
     * An unknown city sends an empty cityId along with the city name.
     */
    private void getVehicleRest() {
        String cityId;
        if(TextUtils.isEmpty(currentCityId)) {
            cityId = "";
        }else{
            cityId = currentCityId;
        }
        String param1 = PackagePostData.getVehicleRest(cityId,  mCityName);
        netPost("getVehicleRest", param1, GetVehicleRestBean.class);
    }
    
    /**
     * No request is sent without a car objId, so the exam gauge keeps whatever it last showed.
     */
    private void getLastVehicleExam() {
        String objId;
        if(curCarInfo == null){
            objId = "";
        }else{
            objId = curCarInfo.objId;
        }
        if(!TextUtils.isEmpty(objId)) {
            String param1 = PackagePostData.getLastVehicleExamV1(objId);
            netPost("getLastVehicleExamV1", param1, GetLastVehicleExamV1Bean.class);
        }

    }
    
    /**
     * Sent under the name getVehicleUBIScore with the policy-discount payload. The reply's
     * discount, or exactScore on error, feeds setHabitScore.
     */
    private void getBehaviorScore(){
        String objId;
        if(curCarInfo == null){
            objId = "";
        }else{
            objId = curCarInfo.objId;
        }
        if(!TextUtils.isEmpty(objId)) {
            String params = PackagePostData.getPolicyDiscount(objId);
            netPost("getVehicleUBIScore", params, GetVehicleDrivingBehaviorScoreBean.class);
        }
    }
    
    /**
     * Public refresh that does nothing until the fragment is added. The city prefers the located
     * name over the stored profile city, then first-page data, driving score and banners are
     * requested.
     */
    public void initData(boolean isHint) {
        mPres = MyApplication.getPref();
        curCarInfo = MyApplication.getDefaultCar();
        if (isAdded()) {
            if (curCarInfo != null && isHint) {
            }
            mCityName = TextUtils.isEmpty(LocManager.getInstance().getCityName()) ? mPres.cityName : LocManager.getInstance().getCityName();
            firstPageData();
            getBehaviorScore();
            getNews();
        }
    }
    
    /**
     * Every reply is matched by the thread name it was posted under. A name not listed here is
     * left to super.uiSuccess alone.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("firstPageData".equals(msg.threadName)) {
            FirstPageDataBean bean = (FirstPageDataBean) msg.responsebean;
            // Each null part of the combined reply triggers its own fallback request, answered
            // further down under that request's name.
            if(bean.detail.getWeatherAndWashIndex == null){
                getWeatherAndWashIndex();
            }else{
                weather_img.setImageResource(Utils.getWeatherImageNameHL(bean.detail.getWeatherAndWashIndex.today.img));
                weather_num.setText(bean.detail.getWeatherAndWashIndex.today.temp);
                if (bean.detail.getWeatherAndWashIndex.today.washIndex != null) {
                    // The wash-car suffix is appended only when the index equals the not_suitable
                    // or suitable string. Any other value is shown as sent.
                    if(bean.detail.getWeatherAndWashIndex.today.washIndex.equals(getString(R.string.not_suitable))||bean.detail.getWeatherAndWashIndex.today.washIndex.equals(getString(R.string.suitable))){
                        weather_washcar.setText(bean.detail.getWeatherAndWashIndex.today.washIndex + getString(R.string.string_wash_car));
                    }else{
                        weather_washcar.setText(bean.detail.getWeatherAndWashIndex.today.washIndex);
                    }
                    
                }
            }
            if(bean.detail.getVehicleRest == null){
                getVehicleRest();
            }else{
                weather_rest.setText(bean.detail.getVehicleRest.restLicense);
            }
            if(bean.detail.getLastVehicleExamV1 == null){
                getLastVehicleExam();
            }else{
                setConditionValues(bean.detail.getLastVehicleExamV1);
            }
        } else if ("getWeatherAndWashIndex".equals(msg.threadName)) {
            GetWeatherAndWashIndexBean bean = (GetWeatherAndWashIndexBean) msg.responsebean;
            weather_img.setImageResource(Utils.getWeatherImageNameHL(bean.detail.today.img));
            weather_num.setText(bean.detail.today.temp);
            if (bean.detail.today.washIndex != null) {
                if(bean.detail.today.washIndex.equals(getString(R.string.not_suitable))||bean.detail.today.washIndex.equals(getString(R.string.suitable))){
                    weather_washcar.setText(bean.detail.today.washIndex + getString(R.string.string_wash_car));
                }else{
                    weather_washcar.setText(bean.detail.today.washIndex);
                }
            }
        } else if ("getVehicleRest".equals(msg.threadName)) {
            GetVehicleRestBean bean = (GetVehicleRestBean) msg.responsebean;
            weather_rest.setText(bean.detail.restLicense);
        } else if ("getLastVehicleExamV1".equals(msg.threadName)) {
            GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
            setConditionValues(bean.detail);
        } else if ("getVehicleUBIScore".equals(msg.threadName)) {
            GetVehicleDrivingBehaviorScoreBean bean = (GetVehicleDrivingBehaviorScoreBean) msg.responsebean;
            setHabitScore(bean.detail.discount);
        } else if ("cityList".equals(msg.threadName)) {
            // The raw city tree is cached as JSON under "key" in the "citylist" preferences.
            // currentCity is then resolved to an id, which drives the isSupportGuiZhouService
            // request.
            SharedPreferences psp = getActivity().getSharedPreferences("citylist", 0);
            SharedPreferences.Editor ed = psp.edit();
            ed.putString("key", OFJsonUtil.getJsonFromObject(msg.responsebean));
            ed.commit();
            
            detail = ((CityTreeByCurrentCityBean) msg.responsebean).detail;
            if (detail != null) {
                CityTreeByCurrentCityBean.CityInfo info = getIdFromName(currentCity);
                // getIdFromName returns an empty CityInfo rather than null when nothing matches,
                // so the cityId check is what skips the follow-up request.
                if (info != null && info.cityId != null) {
                    currentCityId = info.cityId;
                    String param = PackagePostData.isSupportGuiZhouService(info.cityId);
                    netPost("isSupportGuiZhouService", param, IsSupportServiceBean.class);
                }
            }
        } else if ("dynamicDisplayColumn".equals(msg.threadName)) {
            DynamicDisplayColumnBean dynamicDisplayColumnBean = (DynamicDisplayColumnBean) msg.responsebean;
            if (dynamicDisplayColumnBean.detail != null && dynamicDisplayColumnBean.detail.dataList != null) {
                // Each column list replaces the previous one for its type. Recommended goods are
                // then trimmed to the first three (i <= 2), so a reply with five items keeps items
                // 0, 1 and 2.
                for (DynamicDisplayColumnBean.DetailBean.DataListBean dataListBean : dynamicDisplayColumnBean.detail.dataList) {
                    if (dataListBean.columnType != null) {
                        mMapColumnData.put(dataListBean.columnType, dataListBean.columnData);
                        if (mRecommendGoodColumnData != null && mMapColumnData.get("recommendGood") != null) {
                            mRecommendGoodColumnData.clear();
                            if(mMapColumnData.get("recommendGood").size()<=3){
                                mRecommendGoodColumnData.addAll(mMapColumnData.get("recommendGood"));
                            }else{
                                for(int i = 0;i < mMapColumnData.get("recommendGood").size();i++){
                                    if(i<=2){
                                        ColumnDataBean info = mMapColumnData.get("recommendGood").get(i);
                                        mRecommendGoodColumnData.add(info);
                                    }
                                }
                            }
                            mHomeHotListAdapter.notifyDataSetChanged();
                            
                        }

                        if (mMarketColumnData != null && mMapColumnData.get("market") != null) {
                            mMarketColumnData.clear();
                            mMarketColumnData.addAll(mMapColumnData.get("market"));
                            // A non-empty market list goes to the pager, which starts at item 1.
                            // The marketing card stays hidden in both branches.
                            if(mMarketColumnData != null  && mMarketColumnData.size()>0) {
                                marketing_position_carview.setVisibility(View.GONE);
                                mainMarketPageAdapter.setData(mMarketColumnData);
                                market_pager.setCurrentItem(1,false);
                            }else{
                                marketing_position_carview.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                
                // The hot goods card shows only when at least one recommended item remains.
                if (mRecommendGoodColumnData != null && mRecommendGoodColumnData.size() != 0) {
                    hot_more_rl.setVisibility(View.VISIBLE);
                } else {
                    hot_more_rl.setVisibility(View.GONE);
                }
            }
            
        } else if ("cmsHomePage4zt".equals(msg.threadName)) {
            CmsHomePage4ztBean bean = (CmsHomePage4ztBean)msg.responsebean;
            // Non-demo users then ask for their personal banner, and updateNews runs when that
            // answers. Demo users get the pager at once, with no personal banner.
            if (mNewInfoList != null && mNewInfoList.size() > 0) {
                mNewInfoList.clear();
            }
            if(bean.detail.dataList != null) {
                if (mNewInfoList == null) {
                    mNewInfoList = new ArrayList<>();
                }
                mNewInfoList.addAll(bean.detail.dataList);
            }
            if (!"demo".equalsIgnoreCase(mConfig.userName)) {
                getUserBannerImgs();
                
            } else{
                updateNews("");
            }
        } else if("getUserBannerImgs".equals(msg.threadName)) {
            UserBanner banner = (UserBanner) msg.responsebean;
            updateNews(banner.detail.bannerImgs);
        } else if ("getSelectMobilePhone".equals(msg.threadName)) {
            GetSelectMobilePhoneBean bean = (GetSelectMobilePhoneBean) msg.responsebean;
            mobilePhone = bean.detail.mobilePhone;
        }else if ("isSupportGuiZhouService".equals(msg.threadName)) {// 是否是贵州
            IsSupportServiceBean beans = (IsSupportServiceBean) msg.responsebean;
            SharedPreferences pre = InitPrefenrence.getSharedPreferences(getActivity());
            SharedPreferences.Editor editor = pre.edit();
            if(beans != null && beans.detail != null) {
                // The answer is cached in InitPrefenrence, so the next launch and the city picker
                // result can show or hide the row before asking again.
                if(beans.detail.isSupportGuiZhouService!= null && beans.detail.isSupportGuiZhouService.equals("1")) {
                    editor.putString("isSupportGuiZhouService", "1");
                    editor.commit();
                    gui_zhou_ll.setVisibility(View.VISIBLE);
                } else {
                    editor.putString("isSupportGuiZhouService", "0");
                    editor.commit();
                    gui_zhou_ll.setVisibility(View.GONE);
                }
            }
            
        } else if ("getVehServiceUrlConfig".equals(msg.threadName)) {
            GetVehServiceUrlConfigBean bean = (GetVehServiceUrlConfigBean) msg.responsebean;
            // Only the first URL in the list is opened, titled with serviceName.
            if(bean != null && bean.detail != null && bean.detail.dataList!= null && !bean.detail.dataList.isEmpty() && bean.detail.dataList.get(0) != null) {
                String url = bean.detail.dataList.get(0).url;
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("name", serviceName);
                intent.setClass(getActivity(),ServiceUrlActivity.class);
                startActivity(intent);
            }
            
        } else if ("closeNavigateTaskGroup".equals(msg.threadName)) {
            // Clears every saved navigation value, so the next tool grid tap at position 0 goes
            // straight to ShakeNaviActivity.
            SharedPreferences pre = NavigatePrefenrence.getSharedPreferences(getActivity());
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("groupId", null);
            editor.putString("taskId", null);
            editor.putString("startTime", null);
            editor.putString("splatitude", null);
            editor.putString("splongitude", null);
            editor.putString("eplatitude", null);
            editor.putString("eplongitude", null);
            editor.putString("currentStateWord", null);
            editor.commit();
        
        } else if ("queryHisVehicles".equals(msg.threadName)) {
            QueryHisVehiclesBean beans = (QueryHisVehiclesBean) msg.responsebean;
            Intent i = new Intent();
            QueryHisVehiclesBean.DetailBean carInfo = null;
            // The last vehicle flagged isDefault "1" wins; if none is flagged, the first is used.
            // An empty list opens the violation query screen with traffics_status 1.
            if (beans.detail != null && beans.detail.size() > 0) {
                for (QueryHisVehiclesBean.DetailBean car : beans.detail) {
                    if (car.isDefault != null && car.isDefault.equals("1")) {
                        carInfo = car;
                    }
                }
                if (carInfo == null) {
                    carInfo = beans.detail.get(0);
                }
                i.setClass(getActivity(), TrafficPeccancyHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("carInfo", carInfo);
                bundle.putString("from", "home");
                i.putExtras(bundle);
            } else {
                i.setClass(getActivity(), TrafficPeccancyActivity.class);
                i.putExtra("traffics_status", 1);
                
            }
            startActivity(i);
        } else if (NetNameID.roadlenDeviceResourceRequest.equals(msg.threadName)) {
            // Opens the dialer with mobilePhone from getSelectMobilePhone, or shows error_phone
            // when no app handles ACTION_DIAL.
            Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intentcall.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intentcall);
            } else {
                Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
            }
        }else if(msg.threadName.equals("serviceObjsRealTrack")){
            if(curCarInfo!=null){
                // Only the first object of the track list is read.
                ServiceObjsRealTrackBean.Track track = ((ServiceObjsRealTrackBean)msg.responsebean).detail.objList.get(0);
                String speed;
                if(TextUtils.isEmpty(track.posSpeed)){
                    speed = getString(R.string.speed_unknow);
                }else{
                    speed = track.posSpeed ;
                    speed += "km/h";
                }
                
                if(car_speed!=null){
                    car_speed.setText(speed);
                }

                // Hidden status is checked after public, so a track with both flags set shows
                // hidestat. A track with neither flag clears the label.
                if(car_public!=null){
                    car_public.setVisibility(View.VISIBLE);
                    if(track.ispublic == 1){
                        car_public.setText(getString(R.string.publicstat));
                    }
                    if(track.invisibleStatus == 1){
                        car_public.setText(getString(R.string.hidestat));
                    }
                    if(track.invisibleStatus == 0 && track.ispublic == 0){
                        car_public.setText("");
                    }
                }
                if(!TextUtils.isEmpty(track.posTime)) {
                    car_time.setText(track.posTime);
                }else{
                    car_time.setText(getString(R.string.unknow2));
                }
                String status = Utils.getOnlineState(track.onlineStatus);
                if(car_state!=null){
                    car_state.setText(status);
                }
                
                // The distance is shown in km with one decimal. If getDistance returns 12345,
                // Math.round(123.45) = 123, and 123 / 10d gives "12.3Km".
                Double dist = AndroidUtils.getDistance(track.lastLongitude, track.lastLatitude,
                        LocManager.getInstance().getMyLongitude(), LocManager.getInstance().getMyLatitude());
                if (car_distance != null) {
                    car_distance.setText(Math.round(dist / 100) / 10d + "Km");
                }
                
                // Prefers lastLatitude and lastLongitude, then falls back to latitude and
                // longitude. A track with neither pair non-zero recentres the map on the user and
                // resets the distance to "--".
                if(track.lastLatitude!=0&&track.lastLongitude!=0){
                    curCarInfo.latitude = track.lastLatitude;
                    curCarInfo.longitude = track.lastLongitude;
                    curCarInfo.onlineStatus = track.onlineStatus;
                    curCarInfo.direction = track.getposDirection();
                    addMark(curCarInfo, markLayer);
                }else if(track.latitude!=0&&track.longitude!=0){
                    curCarInfo.latitude = track.latitude;
                    curCarInfo.longitude = track.longitude;
                    curCarInfo.onlineStatus = track.onlineStatus;
                    curCarInfo.direction = track.getposDirection();
                    addMark(curCarInfo, markLayer);
                }else{
                    setInitMyPos(true);
                    changeCameraToMyPosition();
                    car_distance.setText("--");
                }
            }
        }else if(NetNameID.queryRoadlanVideo.equals(msg.threadName)){
            // The thumbnail and play icon show only when thumbImageUrl is set; the location text
            // is set either way.
            queryRoadlanVideoBean = (QueryRoadlanVideoBean)msg.responsebean;
            if(queryRoadlanVideoBean!=null && queryRoadlanVideoBean.detail != null){
                video_location.setText(queryRoadlanVideoBean.detail.location);
                if(!TextUtils.isEmpty(queryRoadlanVideoBean.detail.thumbImageUrl)){
                    play_img.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(queryRoadlanVideoBean.detail.thumbImageUrl, main_market_img, videoImgOptions);
                }else{
                    play_img.setVisibility(View.GONE);
                }
            }
        }else if(NetNameID.getCheDangDangUrl.equals(msg.threadName)) {
            // A user whose pass flag is 0 is asked to confirm the phone number first. Otherwise
            // the returned URL opens in CommonWebActivity, titled wei_xiao_bao.
            if (MyApplication.getPref().pass == 0) {
                final OFAlertDialog dialog = new OFAlertDialog(getActivity());
                dialog.setTitles(R.string.notice);
                dialog.setMessage(getString(R.string.confirm_phone_number));
                dialog.setPositiveButton(R.string.go_to,new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        startActivity(new Intent(getActivity(), MobileApproveActivity.class));
                    }
                });
                dialog.setNegativeButton(com.tordalia.vhr.R.string.cancel,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                GetCheDangDangUrlBean cheDangDangUrlBean = (GetCheDangDangUrlBean) msg.responsebean;
                if (cheDangDangUrlBean != null && cheDangDangUrlBean.detail != null) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("title", getString(R.string.wei_xiao_bao));
                    intent.putExtra("url", cheDangDangUrlBean.detail.chedangdangUrl);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * examResultType "1" means a valid exam: the score, wave level and carbonEmission are shown,
     * so "85" fills the wave to 85. Any other type shows "--" with an empty wave. Both values are
     * saved as task_examScore and task_examResultType in the user prefs, which is skipped once the
     * fragment is detached.
     */
    private void setConditionValues(FirstPageDataBean.GetLastVehicleExamV1 beans) {
        examResultType = beans.examResultType;
        if ("1".equals(examResultType)) {
            vhr_score.setText(beans.examScore);
            examScore = beans.examScore;
            if(!"--".equals(beans.examScore)) {
                vhr_progressviewHelper = new WaveHelper(vhr_progressview,Integer.valueOf(beans.examScore));
                vhr_progressviewHelper.start();
            }
            c_text.setText(getString(R.string.carbonEmission, beans.carbonEmission));
        } else {
            vhr_score.setText("--");
            examScore = "--";
            vhr_progressviewHelper = new WaveHelper(vhr_progressview,0);
            vhr_progressviewHelper.start();
            c_text.setText(getString(R.string.carbonEmission, "--"));
        }
        if (getActivity() != null) {
            SharedPreferences preferences = UserPrefenrence.getSharedPreferences(getActivity());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("task_examScore", examScore);
            editor.putString("task_examResultType", examResultType);
            editor.commit();
        }
    }
    
    
    /**
     * Scores are shown with two decimals and mapped to a wave level by |value - 0.8| * 100 / 1.2.
     * "1.1" gives 25, "2.0" gives 100, and "0.5" also gives 25 because of the absolute value.
     * Empty, "--" or unparsable input shows "--" with a level of 0.
     */
    private void setHabitScore(String value) {
        if ("--".equals(value) || TextUtils.isEmpty(value)) {
            ubi_progressviewHelper = new WaveHelper(ubi_progressview,0);
            ubi_progressviewHelper.start();
            ubi_score.setText("--");
        } else {
            try{
                float mValue = Float.parseFloat(value);
                DecimalFormat df = new DecimalFormat("0.00");
                String p = df.format(mValue);
                ubi_score.setText(p);
                mValue = (float) (Math.abs(mValue-0.8)*100/1.2);
                ubi_progressviewHelper = new WaveHelper(ubi_progressview,mValue);
            }catch (Exception e){
                ubi_score.setText("--");
                ubi_progressviewHelper = new WaveHelper(ubi_progressview,0);
            }
            ubi_progressviewHelper.start();
        }
    }
    
    @Override
    public void uiFailure(OFNetMessage msg) {
        if("serviceObjsRealTrack".equals(msg.threadName)){
        
        }else{
        
        }
    }
    
    /**
     * Error replies are routed by thread name as well, and only some branches pass the message on
     * to super.uiError.
     */
    @Override
    public void uiError(OFNetMessage msg) {
        // A failed news request still builds the pager. The stale news items are dropped, and the
        // personal banner is fetched next.
        if ("cmsHomePage4zt".equals(msg.threadName)) {
            mNewInfoList.clear();
            getUserBannerImgs();
        } else if ("getUserBannerImgs".equals(msg.threadName)) {
            mNewInfoList.clear();
            updateNews("");
            super.uiError(msg);
        } else if ("getSelectMobilePhone".equals(msg.threadName)) {
            // Result 475 is not passed on to super.uiError.
            if (msg.responsebean.result != 475) {
                super.uiError(msg);
            }
        } else if ("getLastVehicleExamV1".equals(msg.threadName)) {
            // The error reply still carries its details, which are shown the same way as a
            // success.
            GetLastVehicleExamV1Bean bean1 = (GetLastVehicleExamV1Bean)msg.responsebean;
            setConditionValues(bean1.detail);
            super.uiError(msg);
        } else if ("getVehicleUBIScore".equals(msg.threadName)) {
            GetVehicleDrivingBehaviorScoreBean bean = (GetVehicleDrivingBehaviorScoreBean) msg.responsebean;
            setHabitScore(bean.detail.exactScore);
            super.uiError(msg);
        } else if (NetNameID.appMarketList.equals(msg.threadName)) {
            marketing_position_carview.setVisibility(View.GONE);
        } else if("serviceObjsRealTrack".equals(msg.threadName)) {
            // Result 493 shows its resultNote toast once per car selection, since mTip is re-armed
            // only in actionCarItem. The card is then filled from the cached curCarInfo with a
            // 0.0km/h speed, and existsContract is set to "0".
            if (msg.responsebean.result == 493) {
                if (mTip) {
                    Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
                }
                mTip = false;
                car_speed.setText("0.0km/h");
                String status = Utils.getOnlineState(curCarInfo.onlineStatus);
                car_state.setText(status);
                if(curCarInfo.ispublic == 1){
                    car_public.setVisibility(View.VISIBLE);
                    car_public.setText(getString(R.string.publicstat));
                }else{
                    car_public.setVisibility(View.GONE);
                }
                if(!"0".equals(curCarInfo.existsContract)){
                    curCarInfo.existsContract = "0";
                }
            }
        } else if (NetNameID.getCheDangDangUrl.equals(msg.threadName)) {
            super.uiError(msg);
        }
    }
    
    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        // The market card is hidden whenever the appMarketList request ends, whatever the outcome.
        if ("dynamicDisplayColumn".equals(msg.threadName)) {
        } else if (NetNameID.appMarketList.equals(msg.threadName)) {
            marketing_position_carview.setVisibility(View.GONE);
        }
    }

    /**
     * mCommonGridView's click handler reads this order by position: navigation first, member
     * centre second, then two entries that open New4sActivity.
     */
    private void getToolbarData(){// 底部自己拼接的功能
        List<ColumnDataBean> moniData2 = new ArrayList<>();
        ColumnDataBean columnDataBean1 = new ColumnDataBean("", getString(R.string.shake_navi), "", "", getString(R.string.shake_navi_eg), "", R.drawable.icon_shakenavigation,R.drawable.img_shakenavigation);
        ColumnDataBean columnDataBean2 = new ColumnDataBean("", getString(R.string.weixiaobao_vip), "", "", getString(R.string.weixiaobao_eg), "", R.drawable.icon_memberweixiaobao, R.drawable.img_memberweiwiaobao);
        ColumnDataBean columnDataBean3 = new ColumnDataBean("", getString(R.string.car_4s), "", "", getString(R.string.car_4s_eg), "", R.drawable.icon_4sautomobile,R.drawable.img_4sautomobile);
        
        ColumnDataBean columnDataBean4 = new ColumnDataBean("", getString(R.string.treasure_box), "", "", getString(R.string.treasure_box_eg), "", R.drawable.icon_treasurebox,R.drawable.img_treasurebox);
        moniData2.add(columnDataBean1);
        moniData2.add(columnDataBean2);
        moniData2.add(columnDataBean3);
        moniData2.add(columnDataBean4);
        mMapColumnData.put("toolBar", moniData2);
    }
    
    /**
     * The reply lands under "getUserBannerImgs" and passes bannerImgs to updateNews. On error, an
     * empty string is passed instead.
     */
    public void getUserBannerImgs() {
        String param = PackagePostData.getUserBannerImg();
        netPost("getUserBannerImgs", param, UserBanner.class);
    }
    
    /**
     * isFirstConnect makes the connectivity receiver ignore its first delivery. mTip limits the
     * 493 toast to once per car selection.
     */
    private boolean isFirstConnect = true;
    private final String ACTION_CONNECTIVITY_CHANG = "android.net.conn.CONNECTIVITY_CHANGE";
    private boolean isshowMyyTip = false;
    private boolean mTip = true;
    private Boolean isCallSos = false;
    
    /**
     * Builds the pager list in order. Non-demo users first get a personal banner (newsId "2")
     * using bannerUrl, or a local drawable when it is empty. A PK entry (newsId "1") follows if
     * PKPicUrl is set, then the news items.
     */
    private void updateNews(String bannerUrl) {
        if (mNewInfoListSource == null) {
            mNewInfoListSource = new ArrayList<>();
        }else{
            mNewInfoListSource.clear();
        }
        
        if (!"demo".equalsIgnoreCase(mConfig.userName)) {
            if (bannerUrl == null || bannerUrl.isEmpty()) {
                CmsHomePage4ztBean.NewInfo info = new CmsHomePage4ztBean.NewInfo();
                info.newsId = "2";
                info.infoTitle = getString(R.string.local_upload);
                info.largeImgUrl = "drawable://2130838772";
                mNewInfoListSource.add(info);
            } else {
                CmsHomePage4ztBean.NewInfo info = new CmsHomePage4ztBean.NewInfo();
                info.newsId = "2";
                info.infoTitle = getString(R.string.network_picture);
                info.largeImgUrl = bannerUrl;
                mNewInfoListSource.add(info);
            }
        }
        
        if (!"".equals(MyApplication.getInitPref().PKPicUrl) && MyApplication.getInitPref().PKPicUrl != null) {
            CmsHomePage4ztBean.NewInfo pkInfo = new CmsHomePage4ztBean.NewInfo();
            pkInfo.largeImgUrl = MyApplication.getInitPref().PKPicUrl;// 广告图片
            pkInfo.newsId = "1";// 等于1才是走pk
            pkInfo.infoTitle = getString(R.string.vehicle_pk_text);
            mNewInfoListSource.add(pkInfo);
        }
        
        mNewInfoListSource.addAll(mNewInfoList);
        // With two or more items, the list is wrapped for looping: [A, B, C] becomes [C, A, B, C,
        // A], and the pager opens on item 1, the real A. The copies are the same objects, so an
        // edit to one shows in both.
        if(mNewInfoListSource.size()>1) {
            CmsHomePage4ztBean.NewInfo lastInfo = mNewInfoListSource.get(mNewInfoListSource.size()-1);
            CmsHomePage4ztBean.NewInfo firstInfo = mNewInfoListSource.get(0);
            mNewInfoListSource.add(0, lastInfo);
            mNewInfoListSource.add(firstInfo);
        }
        mNewsPagerAdapter = new NewsPagerAdapter(mNewInfoListSource, getActivity());
        pager_indicator.setFillColor(ContextCompat.getColor(getContext(), R.color.new_main_bg2));
        mViewPager.setAdapter(mNewsPagerAdapter);
        if (mNewsPagerAdapter.getCount() > 0) {
            mViewPager.setCurrentItem(1,false);
        }
        pager_indicator.setViewPager(mViewPager);
        pager_indicator.startPagerTask();
    }
    
    /**
     * Called when a car is picked from the action bar list. It re-arms the 493 toast and checks
     * the contract for that car.
     */
    @Override
    public void actionCarItem(CarInfo car) {
        mTip = true;
        curCarInfo = car;
        isSerContactOutOfDate();
    }

    /**
     * Skips the request when the car has no objId.
     */
    private void isSerContactOutOfDate(){
        String objId;
        if(curCarInfo == null){
            objId = "";
        }else{
            objId = curCarInfo.objId;
        }
        if(!TextUtils.isEmpty(objId)) {
            String param = com.tordalia.app.net.PackagePostData.isSerContactOutOfDate(objId);
            netPost("isSerContactOutOfDate", param, SerContactOutOfDateBean.class);
        }
    }
    
    private String mobilePhone;
    /**
     * Sends the user's current coordinates, not the city name. The reply is handled under
     * "cityList".
     */
    private void getCityList() {
        if (!CheckUtil.isStringEmpty(currentCity)) {
            String longitude = String.valueOf(LocManager.getInstance().getMyLongitude());
            String latitude = String.valueOf(LocManager.getInstance().getMyLatitude());
            String param = PackagePostData.cityTreeByCurrentCity(longitude, latitude, "");
            netPost("cityList", param, CityTreeByCurrentCityBean.class);
        }
    }
    
    /**
     * Narrows the search by the pinyin initial of cityName, then matches the name exactly inside
     * that letter group. A hit returns currentCity with the matched cityId and provinceId. No
     * tree, no letter list or no match returns an empty CityInfo, never null.
     */
    public CityTreeByCurrentCityBean.CityInfo getIdFromName(String cityName) {
        String headChar = Utils.getPinYinHeadChar(cityName);
        CityTreeByCurrentCityBean.CityInfo city = new CityTreeByCurrentCityBean.CityInfo();
        if (detail == null) {
            return city;
        }
        if (detail.letterList == null || detail.letterList.size() <= 0) {
            return city;
        }
        for (CityTreeByCurrentCityBean.ProvinceInfo p : detail.letterList) {
            if (p != null && p.letter != null) {
                if (headChar.equalsIgnoreCase(p.letter)) {
                    if (p.cityList == null || p.cityList.size() <= 0) {
                        continue;
                    }
                    for (CityTreeByCurrentCityBean.CityInfo c : p.cityList) {
                        if (c != null && c.cityName != null) {
                            if (c.cityName.equals(cityName)) {
                                city.cityName = currentCity;
                                city.cityId = c.cityId;
                                city.provinceId = c.provinceId;
                                return city;
                            }
                        }
                    }
                }
            }
        }
        return city;
    }
    /**
     * Request codes: 0 is the city picker (result 1999), 100 is CallPoliceActivity (result 1000)
     * or an album pick (RESULT_OK), 101 is the camera, 998 and 999 are clipped pictures,
     * RC_SETTINGS_* retry after settings, REQUESTCODE_WIFI_FRAGMENT is Wi-Fi settings, and 200 is
     * the car map.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1999) {
            if (data == null) {
                return;
            }
            // Only the title, provinceId and the cached isSupportGuiZhouService row change here;
            // no data is reloaded.
            setTitles(data.getStringExtra("city"));
            SharedPreferences pre = InitPrefenrence.getSharedPreferences(getActivity());
            provinceId = data.getStringExtra("provinceId");
            if(pre.getString("isSupportGuiZhouService", "").equals("1")) {
                gui_zhou_ll.setVisibility(View.VISIBLE);
            }else{
                gui_zhou_ll.setVisibility(View.GONE);
            }
        } else if (requestCode == 100 && resultCode == 1000) {
            
        } else if (requestCode == RC_SETTINGS_CAMERA) {
            toScanActivity();
        } else if (requestCode == RC_SETTINGS_TAKE_PHOTO) {
            toTakePhoto();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {// 动态横幅 拍照
            // The camera wrote to sdcardTempFile, which toTakePhoto set. The 229 by 100 clip box
            // has the same 2.29 ratio the banner images use.
            String tempPath = sdcardTempFile.getPath();
            Constants.clipViewWeight = 229;
            Constants.clipViewHeight = 100;
            Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
            intent.putExtra("path", tempPath);
            startActivityForResult(intent, 998);
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {// 相册
            // For an album pick, the DATA column gives a file path when the provider returns a
            // cursor. Without a cursor, the image stream is decoded as RGB_565, passed through
            // AndroidUtils.comp and written to a new temp file whose path goes to the clipper. Any
            // failure on that path returns without opening the clipper.
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Constants.clipViewWeight = 229;
                Constants.clipViewHeight = 100;
                Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
                intent.putExtra("path", picturePath);// 选中的图片路径
                startActivityForResult(intent, 999);
            } else {
                InputStream is = null;
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    is = getActivity().getContentResolver().openInputStream(selectedImageUri);
                    sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());
                    sdcardTempFile.createNewFile();
                    Bitmap oldbitmap = BitmapFactory.decodeStream(is, null, opts);
                    Bitmap newBitmap = AndroidUtils.comp(oldbitmap);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(sdcardTempFile);
                        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } catch (FileNotFoundException e) {
                        Log.i(TAG, e.toString());
                        return;
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Constants.clipViewWeight = 229;
                Constants.clipViewHeight = 100;
                Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
                intent.putExtra("path", sdcardTempFile.getPath());
                startActivityForResult(intent, 999);
            }
        } else if (requestCode == 998 && resultCode == ClipPictureActivity.RESULT_PATH && data != null) {
            // Both clip results carry the cropped file path in "path", and it replaces the
            // personal banner image.
            refreshNews(data.getStringExtra("path"));// pic
        } else if (requestCode == 999 && resultCode == ClipPictureActivity.RESULT_PATH && data != null) {
            refreshNews(data.getStringExtra("path"));// pic
        } else if (requestCode == REQUESTCODE_WIFI_FRAGMENT) {
            // Banners reload only when RoadLensHomeFragment.isRoadWifi returns true after the user
            // comes back from Wi-Fi settings.
            if(RoadLensHomeFragment.isRoadWifi(getActivity())) {
                getNews();
            }
        }else if(requestCode == 200 && resultCode == Activity.RESULT_OK){
            updateCar();
        }
    }
    
    private File sdcardTempFile;
    /**
     * Points every newsId "2" entry at the new image, then rebuilds the adapter. Because wrap
     * copies share objects, [N, X, P, N, X] changes both X slots, and type ends at 4, the last
     * match. An empty list returns at once.
     */
    public void refreshNews(String path) {
        if(mNewInfoListSource ==null || mNewInfoListSource.size()==0) {
            return;
        }
        int type = 0;
        for(int i = 0; i < mNewInfoListSource.size();i++) {
            if("2".equals(mNewInfoListSource.get(i).newsId)) {
                mNewInfoListSource.get(i).largeImgUrl = path;
                type = i;
            }
        }
        mNewsPagerAdapter = new NewsPagerAdapter(mNewInfoListSource, getActivity());
        if (mViewPager != null) {
            mViewPager.setAdapter(mNewsPagerAdapter);
            mViewPager.setCurrentItem(type);
        }
    }
    
    /**
     * Public, so the host can close the SOS panel; nothing happens if the panel is already closed.
     */
    public void setClose() {
        if (mSlidingPanel != null && mSlidingPanel.isOpen()) {
            mSlidingPanel.setOpen(false, false);
        }
    }
    /**
     * Registered for the "com.tordalia.msg.receiver" action; each broadcast refreshes the message
     * badge.
     */
    private class MyMsgReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logs.d(TAG, "onReceive isShowMessageCount----");
            isShowMessageCount();
        }
    }
    /**
     * Shows the total from MyApplication.getMessageAllCount on the action bar, hiding the badge
     * when it is zero or below.
     */
    private void isShowMessageCount(){
        int count = MyApplication.getMessageAllCount();
        if(count>0){
            mActionBar.setMessageCount(count);
        }else{
            mActionBar.setMessageGone();
        }
    }
    /**
     * Counts unread incoming chat rows for the current user with count(pid). 150 unread, or any
     * count of 100 or more, shows "99+". The count, or an empty string, goes into pictureUrl of
     * the toolBar item named menu_carnet, which the grid adapter shares, and then the grid is
     * refreshed.
     */
    private void isShowIMcount(){
        String selection = "user = ? AND from_me = 0 AND read = 0";
        Cursor msgcursor = getActivity().getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { "count(pid)" }, selection, new String[] { String.valueOf(mConfig.userName) }, null);
        msgcursor.moveToFirst();
        int unread = msgcursor.getInt(0);
        msgcursor.close();
        
        if(unread>0) {
            String messageCount;
            if(unread>=100) {
                messageCount = "99+";
            }else{
                messageCount = unread+"";
            }
            if (mToolBarColumnData != null && mMapColumnData.get("toolBar") != null) {
                List<ColumnDataBean> list = mMapColumnData.get("toolBar");
                for (ColumnDataBean item : list) {
                    if (item.name.equals(getString(R.string.menu_carnet))) {// 车管家
                        item.pictureUrl = messageCount;
                    }
                }
            }
        }else{
            if(mToolBarColumnData != null && mMapColumnData.get("toolBar")!=null) {
                List<ColumnDataBean> list = mMapColumnData.get("toolBar");
                for(ColumnDataBean item:list) {
                    if(item.name.equals(getString(R.string.menu_carnet))) {// 车管家
                        item.pictureUrl = "";
                    }
                }
            }
        }
        mCommonToolListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Builds pages on demand from the wrapped list. Each page is its own key, so isViewFromObject
     * compares identity.
     */
    public class NewsPagerAdapter extends PagerAdapter {
        private ArrayList<CmsHomePage4ztBean.NewInfo> newInfos;
        private Context context;
        public NewsPagerAdapter(ArrayList<CmsHomePage4ztBean.NewInfo> newInfos,final Context context) {
            this.newInfos = newInfos;
            this.context = context;
        }
        @Override
        public int getCount() {
            return newInfos != null ? newInfos.size() : 0;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_for_news_pager, null);
            AspectRatioImageView imageView = (AspectRatioImageView) view.findViewById(R.id.new_pic);
            ImageView imageViewOpen = (ImageView) view.findViewById(R.id.imageViewOpen);
            // The 2.29 ratio matches the 229 by 100 clip box set in onActivityResult.
            imageView.setAspectRatio(2.29f);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The open icon shows on the personal banner only once it holds a real image, one
            // whose URL contains http or file. Tapping the icon picks a new image.
            if("2".equals(newInfos.get(position).newsId)){//动态横幅图片
                if(newInfos.get(position).largeImgUrl.contains("http")) {
                    imageViewOpen.setVisibility(View.VISIBLE);
                }else if(newInfos.get(position).largeImgUrl.contains("file")) {
                    imageViewOpen.setVisibility(View.VISIBLE);
                }else{
                    imageViewOpen.setVisibility(View.GONE);
                }
                
            }else{
                imageViewOpen.setVisibility(View.GONE);
            }
            
            imageViewOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addBg();
                }
            });
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(newInfos.get(position).largeImgUrl, imageView, mBrandImgOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                 public void onClick(View v) {
                        // Every tap is counted first, then routed by newsId. A personal banner
                        // that already holds an image ignores the tap. "0" asks to open Wi-Fi
                        // settings, "1" opens the PK screen for a user with a bound car, and "2"
                        // with the placeholder picks a new image. News items go by publishWay: 0
                        // for news detail, 1 for a web page, 2 for a service market URL.
                        if("2".equals(newInfos.get(position).newsId)){
                            addaddFunctionClicks("1", "", getString(R.string.personalized_banner));
                        }else{
                            addaddFunctionClicks("1", "", getString(R.string.banner));
                        }
                        
                        if("2".equals(newInfos.get(position).newsId)){
                            if(newInfos.get(position).largeImgUrl.contains("http") || newInfos.get(position).largeImgUrl.contains("file")) {
                                return;
                            } 
                        }
                        MobclickAgent.onEvent(getActivity(), "eventid_banner");
                        if ("0".equals(newInfos.get(position).newsId)) {
                            alertDialog = new AlertDialog.Builder(getActivity()).setTitle(com.tordalia.vhr.R.string.alert_title).setMessage(com.tordalia.vhr.R.string.dialog_content_name_connect_device).setNegativeButton(com.tordalia.vhr.R.string.alert_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            }).setPositiveButton(com.tordalia.vhr.R.string.alert_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUESTCODE_WIFI_FRAGMENT);
                                    }
                                }).create();
                                alertDialog.show();
                        } else if ("1".equals(newInfos.get(position).newsId)) {
                            
                            if(MyApplication.getPref().privateCars != null && !"".equals(MyApplication.getPref().privateCars)) {
                                if(!MyApplication.getDefaultCar().isBinded()) {
                                    ((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_bind_vehicle, false, null);
                                } else {
                                    Intent intent = new Intent(getActivity(),VehiclePKActivity.class);
                                    startActivity(intent);
                                }
                            }else{
                                ((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_vehicle, false, null);
                            }
                            MobclickAgent.onEvent(getActivity(), "eventid_adClick", "GoToPk");
                        } else if ("2".equals(newInfos.get(position).newsId)) {
                            addBg();
                        } else {
                            CmsHomePage4ztBean.NewInfo newInfo = newInfos.get(position);
                            String publishWay = newInfo.publishWay;
                            if (publishWay.equals("0")) {
                                Intent intent = new Intent(getActivity(), ActivityInfoDetailsActivity.class);
                                intent.putExtra("newsId", newInfos.get(position).infoId);
                                intent.putExtra("menuId", newInfos.get(position).infoTypeId);
                                intent.putExtra("statistics", 1);// 点击的是统计
                                startActivity(intent);
                                MobclickAgent.onEvent(getActivity(), "eventid_adClick", "GoToNews");
                            } else if (publishWay.equals("1")) {
                                addaddFunctionClicks("1", "QCHFW", getString(R.string.car_service_mall));
                                MobclickAgent.onEvent(getActivity(),"eventid_market");
                                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                startActivity(intent);
                            } else if (publishWay.equals("2")) {
                                addaddFunctionClicks("1", "QCHFW", getString(R.string.car_service_mall));
                                MobclickAgent.onEvent(getActivity(),"eventid_market");
                                Intent intent = new Intent(getActivity(), ServiceMarketWebActivity.class);
                                intent.putExtra("url", newInfo.infoUrl);
                                startActivity(intent);
                            }
                        }
                    }
                }
            );
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Offers camera or album. The camera path goes through the permission check, and the album
     * result returns with request code 100.
     */
    private void addBg() {
        AlertDialog d = null;
        if (d == null) {
            d = new AlertDialog.Builder(getActivity()).setItems(new String[] { getString(com.tordalia.vhr.R.string.camera), getString(R.string.album) }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        openCameraAddBg();
                    } else {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, 100);
                    }
                }
            }).create();
        }
        if (!d.isShowing()) {
            d.show();
        }
    }
    
    /**
     * Casts the host to MainTabActivity, which starts the capture screen.
     */
    private void toScanActivity() {
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.startCaptureActivity();
    }

    private String[] mPermissions = {Manifest.permission.CAMERA};//相机

    /**
     * EasyPermissions also reruns this method once the camera permission is granted for this
     * request code.
     */
    @AfterPermissionGranted(RC_CAMERA_TAKE_PHOTO)
    public void openCameraAddBg() {
        mCameraType = RC_CAMERA_TAKE_PHOTO;
        if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
            toTakePhoto();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA_TAKE_PHOTO, mPermissions);
        }
    }

    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        mCameraType = 2;
        if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
            toScanActivity();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both camera request codes are handled by their @AfterPermissionGranted methods.
        if (requestCode == RC_CAMERA_TAKE_PHOTO || requestCode == RC_CAMERA) {
            return;
        }
        // For any other request code, mCameraType decides between taking a photo and scanning.
        if (mCameraType == RC_CAMERA_TAKE_PHOTO) {
            toTakePhoto();
        } else if (mCameraType == 2) {
            toScanActivity();
        }
    }

    /**
     * The app settings screen is offered only when the permission was refused for good. Its
     * request code is what onActivityResult turns back into toTakePhoto or toScanActivity, and
     * Cancel does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String message = getString(R.string.camera_on);
            if (mCameraType == RC_CAMERA_TAKE_PHOTO) {
                new AppSettingsDialog.Builder(this, message).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
                        .setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setRequestCode(RC_SETTINGS_TAKE_PHOTO).build().show();
            } else if (mCameraType == 2) {
                new AppSettingsDialog.Builder(this, message).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
                        .setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setRequestCode(RC_SETTINGS_CAMERA).build().show();
            }
        }
    }
    

    
    /**
     * Names files by the second, as IMG_yyyyMMdd_HHmmss.jpg, so two photos taken in the same
     * second get the same file name.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    
    /**
     * Before API 24 the camera gets a file Uri. From 24 on a file Uri may not be passed to another
     * app, so a MediaStore row holding the file path is inserted and its content Uri is passed.
     * Both branches set sdcardTempFile, which the 101 result reads.
     */
    private void toTakePhoto() {
        if (Build.VERSION.SDK_INT < 24) {
            sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(sdcardTempFile);
            String tempPath = uri.toString();
            Log.i("gp", tempPath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
            startActivityForResult(intent, 101);// 回调裁剪
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, sdcardTempFile.getAbsolutePath());//这样就将文件的存储方式变为了uri模式
            Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 101);// 回调裁剪
        }
    }
    
    private float mAlpha = 0f;
    /**
     * Current action bar alpha, between 0 and 0.8, as last set by the scroll listener.
     */
    public float getmAlpha() {
        return mAlpha;
    }
    
    /**
     * On an outgoing call while isCallSos is set, posts a device resource request for the default
     * car.
     */
    private class PhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("action" + intent.getAction());// android.intent.action.NEW_OUTGOING_CALL
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // 如果是去电
                String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                if (isCallSos) {
                    String param1 = com.tordalia.myyAggregation.net.PackagePostData.roadlenDeviceResourceRequest(MyApplication.getDefaultCar().objId, MyApplication.getPref().userId, "1", "1");
                    netPost(com.tordalia.myyAggregation.net.NetNameID.roadlenDeviceResourceRequest, param1, BaseBean.class);
                }
            }
        }
    }

    /**
     * Opens the dialer first, or shows error_phone when no app can dial. If the default car has a
     * tachograph device id, loader 0 is restarted to log in with it, and the loader reads the id
     * again when it is created. On success a roadlenDeviceResourceRequest is posted; a failure
     * does nothing.
     */
    private void loginCareyes(final Context context) {
        Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intentcall.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intentcall);
        } else {
            Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
        }
        String deviceId = "";
        if(MyApplication.getDefaultCar() != null) {
            deviceId = MyApplication.getDefaultCar().tachographDeviceId;
        }
        if(!TextUtils.isEmpty(deviceId)) {
            getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<CareyesUser>() {

                @Override
                public Loader<LoaderResult<CareyesUser>> onCreateLoader(int id, Bundle args) {
                    String deviceId = MyApplication.getDefaultCar().tachographDeviceId;
                    return new CareyesLoginLoader(context, deviceId);
                }

                @Override
                protected void onLoadSuccess(Loader<LoaderResult<CareyesUser>> loader, CareyesUser data, boolean fromCache) {
                    if(MyApplication.getDefaultCar() !=null){
                        String deviceId = MyApplication.getDefaultCar().tachographDeviceId;
                        String params = PackagePostData.roadlenDeviceResourceRequest(deviceId, MyApplication.getPref().userId, "2", "1");
                        netPost(NetNameID.roadlenDeviceResourceRequest, params, OFBaseBean.class);
                    }
                }

                @Override
                protected void onLoadFailure(Loader<LoaderResult<CareyesUser>> loader, Exception exception, boolean fromCache) {
                }
            });

        }

    }

    /**
     * Gives the car condition panel a rounded shadow: 4 dp radius, inset 4 dp on the left, top and
     * right but flush at the bottom, with 30% alpha.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class CircleOutlineProvider extends ViewOutlineProvider{
        @Override
        public void getOutline(View view, Outline outline){
            int margin = AndroidUtils.dip2px(getActivity(),4);
            outline.setRoundRect(margin, margin, view.getWidth()  - margin , view.getHeight(), margin);
            outline.setAlpha(0.3f);
        }
    }
    private void getweatherView(View view) {
        weather_img = (ImageView)view.findViewById(R.id.weather_img);
        weather_num = (TextView)view.findViewById(R.id.weather_num);
        weather_rest = (TextView)view.findViewById(R.id.weather_rest);
        weather_washcar = (TextView)view.findViewById(R.id.weather_washcar);
        c_text = (TextView)view.findViewById(R.id.c_text);
    }
    TimerTask mTask;
    Timer mTimer;
    PhoneReceiver mPhoneReceiver;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Polling period for the live track, 15000 ms.
     */
    public static final int Task_Period_Time = 15000;
}
