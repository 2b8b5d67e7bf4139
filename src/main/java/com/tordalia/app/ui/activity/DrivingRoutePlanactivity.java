/*
 * Shows a map screen that follows one task in a group. It polls the server for the group's tasks,
 * picks a selected task, polls that task's two positions, and draws a driving route between them.
 * Two timers drive it. The group timer runs from onResume to onStop and posts the group detail
 * request every 15 seconds. The task timer is started by a status "1" response or a list pick and
 * posts the position request every 15 seconds. Replies arrive in uiSuccess, keyed by request name;
 * position replies move the markers and start an AMap route search that redraws the map. Fields
 * such as mTaskId, phone, mIdName and mLpno describe the selected task and are read by the
 * overlays, info window and buttons.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ShakeCarListAdapter;
import com.tordalia.app.bean.MarkObject;
import com.tordalia.app.bean.NavigateTaskGroupDetail;
import com.tordalia.app.bean.NavigateTaskGroupDetail.DetailEntity.TasksEntity;
import com.tordalia.app.bean.NavigateTaskPositionBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.overlay.DrivingRouteOverlay;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrivingRoutePlanactivity extends BaseAMapActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener, AMap.OnMapClickListener {
    /**
     * Start (fromlat, fromlong) and end (desLat, desLong) of the route. They stay 0 until set, and
     * each position reply compares its new values with them, so a marker is only redrawn when its
     * point moved.
     */
    double fromlat = 0, fromlong = 0, desLat = 0, desLong = 0;
    RouteSearch routeSearch = null;
    Marker startMarker = null;
    Marker endMarker = null;
    TextView titleTip;
    ImageView closebutton;
    ImageView backbutton;
    ImageButton messagebutton;
    ImageButton phonebutton;
    /**
     * Drawable id for the start marker added in position replies; getIconDrawer always returns the
     * car drawable.
     */
    int iconDrawer;
    /**
     * Daemon timer for the position poll. It is kept for the whole activity and reused, while
     * mTask is replaced on each startTask.
     */
    Timer mTimer;
    TimerTask mTask;
    String phone;
    Handler handler;

    private String mTitle;
    /**
     * mTaskId is the selected task's id. It is first read from the navigation preferences, then
     * replaced by the group reply or the list picker. mLastTaskStatus holds that task's status
     * from the previous poll, and while it is empty no status-change toast is shown.
     */
    private String mTaskId, mLastTaskStatus;
    /**
     * Display data of the selected task, read by the info window and by the route overlays when
     * titling the start marker.
     */
    private String mIdName, mLpno, mLogoPath;
    private ImageView imgGroup;
    private String groupId;
    private Timer groupTimer;
    /**
     * Group detail poll, recreated together with groupTimer by each startGroupTask.
     */
    private MyTimerTask groupTimerTask;
    private PopupWindow mPopupScreenWindow;
    private View mPopScreenView;
    private View popup;
    private Marker mMarker;

    private ShakeCarListAdapter adapter;
    private ListView listView;
    private TextView tvNumber;
    /**
     * datas is the list bound to the popup adapter and is rebuilt in place by updateChange;
     * temporary collects the tasks of the latest group reply.
     */
    private   List<TasksEntity> datas;
    private List<TasksEntity> temporary;
    private DisplayImageOptions brandOptions;
    private View view;
    /**
     * True until the first group reply with tasks, which selects the first task and asks for its
     * position at once.
     */
    private boolean isFirstCult = true;
    /**
     * Null until the task list popup is first built, which uiFinish checks before ending the
     * refresh indicator.
     */
    private PullListVeiwContainer mPullContainer;
    VehicleBean.Vehicle vehicle;
    private DriveRouteResult driveRouteResult;
    private DrivingRouteOverlay responseMyDrivingRouteOverlay;
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * One span instance shared by both info window labels to grey their leading characters.
     */
    private ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#42000000"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeplan);
        // Options for the vehicle logo: the placeholder logo shows while loading and for an empty
        // URL, and images are cached in memory and on disk.
        brandOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shake_navi_car_logo).showImageForEmptyUri(R.drawable.shake_navi_car_logo)
                .cacheInMemory().cacheOnDisc().build();

        // true makes this a daemon timer, so its thread never keeps the process alive.
        mTimer = new Timer(true);
        titleTip = (TextView) findViewById(R.id.title_tip);
        closebutton = (ImageView) findViewById(R.id.icon_close_btn);
        backbutton = (ImageView) findViewById(R.id.icon_hide_btn);
        messagebutton = (ImageButton) findViewById(R.id.icon_message_btn);
        phonebutton = (ImageButton) findViewById(R.id.icon_phone_btn);
        imgGroup = (ImageView) findViewById(com.tordalia.vhr.R.id.icon_group);
        view = findViewById(R.id.view);

        closebutton.setOnClickListener(this);
        backbutton.setOnClickListener(this);
        messagebutton.setOnClickListener(this);
        phonebutton.setOnClickListener(this);
        imgGroup.setOnClickListener(this);
        Button positionMe = (Button) findViewById(R.id.btn_positionme);
        positionMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeCameraToMyPosition();
            }
        });

        initMap();
        getAMap().setOnMapClickListener(this);
        phone = MyApplication.getNavPref().vehiclePhone;
        groupId = MyApplication.getNavPref().groupId;
        mTaskId = MyApplication.getNavPref().taskId;

        // 算出INvite的终点
        if (!"".equals(MyApplication.getNavPref().epLatitude) && MyApplication.getNavPref().epLatitude != null) {
            // A null or empty preference leaves desLat at 0, and an unparsable one falls back to
            // the 0 default passed to parseStrToDouble.
            desLat = Utils.parseStrToDouble(MyApplication.getNavPref().epLatitude, 0);
        }

        if (!"".equals(MyApplication.getNavPref().epLongitude) && MyApplication.getNavPref().epLongitude != null) {
            // Same rule for the destination longitude.
            desLong = Utils.parseStrToDouble(MyApplication.getNavPref().epLongitude, 0);
        }

        mTitle = MyApplication.getNavPref().currentStateWord;
        titleTip.setText(mTitle);
        iconDrawer = getIconDrawer();
        // Route results come back asynchronously to onDriveRouteSearched on this activity.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // Created here because the popup adapter and updateChange both work on this same list
        // instance.
        datas = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the group detail request at once and then every 15 seconds while the screen is
        // visible.
        startGroupTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both polls stop when the screen is hidden. onResume restarts only the group poll, and
        // the position poll returns when a status "1" reply or a list pick calls startTask.
        stopTask();
        stopGroupTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Always the car drawable.
     */
    private int getIconDrawer() {
        return R.drawable.cxz_common_map_car;
    }

    /**
     * Posts the group detail request for groupId and the current user. With no group id nothing is
     * sent; the reply is handled in uiSuccess under the same name.
     */
    private void navigateTaskGroup() {
        if (!TextUtils.isEmpty(groupId)) {
            String params = PackagePostData.navigateTaskGroupDetail(groupId, MyApplication.getPref().userId);
            netPost("navigateTaskGroupDetail", params, NavigateTaskGroupDetail.class);
        }
    }

    /**
     * 查询路由规划
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Builds a driving query in the default mode with no waypoints, avoid areas or avoid
        // roads. The call returns at once and the result arrives in onDriveRouteSearched.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);

                // clear also removes startMarker and endMarker added in uiSuccess, so once a route
                // is drawn the overlay's own start and end markers are the ones shown.
                aMap.clear();// 清理地图上的所有覆盖物
                drivingRouteOverlay = new MyDrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
                responseMyDrivingRouteOverlay = new ResponseMyDrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                responseMyDrivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
                drivingRouteOverlay.removeFromMap();
                if (!TextUtils.isEmpty(MyApplication.getNavPref().currentStatus) && "1".equals(MyApplication.getNavPref().currentStatus)) {
                    responseMyDrivingRouteOverlay.addToMap();
                    responseMyDrivingRouteOverlay.zoomToSpan();
                } else {
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            } else {
                // A success with no path only shows the no-result message and leaves the map as it
                // was.
                Toast.makeText(this, getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(this, getResources().getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(this, getResources().getString(R.string.key_validation), Toast.LENGTH_SHORT).show();
        } else if (rCode == 3000) {
            Toast.makeText(this, getResources().getText(R.string.not_in_china), Toast.LENGTH_SHORT).show();
        } else {
            // Any code not matched above is appended to the generic message, so a code of 5 would
            // show that text followed by 5.
            Toast.makeText(this, getResources().getString(R.string.unknow_erorr) + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("hxcNavigateTaskPosition".equals(netMessage.threadName)) {
            // Unparsable receiver coordinates fall back to the 0 default passed to
            // parseStrToDouble.
            NavigateTaskPositionBean navigateTaskPositionBean = (NavigateTaskPositionBean) netMessage.responsebean;
            // 算出INvite的起点
            LocationConvert.GeoPoint from = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Utils.parseStrToDouble(navigateTaskPositionBean.detail.current.receiver.latitude, 0),
                    Utils.parseStrToDouble(navigateTaskPositionBean.detail.current.receiver.longitude, 0)));

            // The receiver position is converted with wgs84ToGcj02 first. The start marker is
            // replaced only when the converted point differs from the stored one, so a repeated
            // position adds no new marker.
            if (from.lat != fromlat || from.lng != fromlong) {
                fromlat = from.lat;
                fromlong = from.lng;
                if (startMarker != null) {
                    startMarker.remove();
                }
                startMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(fromlat, fromlong)).title(null).icon(BitmapDescriptorFactory.fromResource(iconDrawer)));
            }

            // The end point is taken from the sender only when the sender and both its coordinates
            // are present. Otherwise the previous end is kept, which may be the one read from
            // preferences in onCreate.
            if (navigateTaskPositionBean.detail.current.sender != null && !TextUtils.isEmpty(navigateTaskPositionBean.detail.current.sender.latitude)
                    && !TextUtils.isEmpty(navigateTaskPositionBean.detail.current.sender.longitude)) {
                // 算出INvite的终点
                LocationConvert.GeoPoint des = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(Utils.parseStrToDouble(navigateTaskPositionBean.detail.current.sender.latitude, 0),
                        Utils.parseStrToDouble(navigateTaskPositionBean.detail.current.sender.longitude, 0)));
                if (des.lat != desLat || des.lng != desLong) {
                    desLat = des.lat;
                    desLong = des.lng;
                    if (endMarker != null) {
                        endMarker.remove();
                    }
                    endMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(desLat, desLong)).title(null)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.cxz_location_button_location_person)));
                }
            }
            // A route search is issued on every position reply, even when neither point changed.
            searchRouteResult(new LatLonPoint(fromlat, fromlong), new LatLonPoint(desLat, desLong));
        } else if ("closeNavigateTaskGroup".equals(netMessage.threadName)) {
            // Each stored navigation key is overwritten with null, and commit writes synchronously
            // before the screen is left.
            SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(this);
            SharedPreferences.Editor editor = sharepre.edit();
            editor.putString("groupId", null);
            editor.putString("taskId", null);
            editor.putString("startTime", null);
            editor.putString("splatitude", null);
            editor.putString("splongitude", null);
            editor.putString("eplatitude", null);
            editor.putString("eplongitude", null);
            editor.putString("currentStateWord", null);
            editor.commit();
            // finish runs before the next screen starts, so this screen is not kept beneath
            // ShakeNaviActivity.
            finish();
            startActivity(new Intent(this, ShakeNaviActivity.class));
        } else if ("navigateTaskGroupDetail".equals(netMessage.threadName)) {
            // Replies arriving while the activity is finishing are ignored.
            if (!isFinishing()) {
                NavigateTaskGroupDetail navigateTaskGroupDetail = (NavigateTaskGroupDetail) netMessage.responsebean;
                // An empty or missing task list returns early and keeps the previous temporary
                // list and title.
                if (navigateTaskGroupDetail.detail.tasks == null || navigateTaskGroupDetail.detail.tasks.size() <= 0)
                    return;

                // The group icon that opens the task list is hidden when the group holds a single
                // task.
                if (navigateTaskGroupDetail.detail.tasks.size() == 1) {
                    imgGroup.setVisibility(View.GONE);
                } else {
                    imgGroup.setVisibility(View.VISIBLE);
                }
                
                if (temporary == null) {
                    temporary = new ArrayList<>();
                } else {
                    temporary.clear();
                }

                // 把mTaskId换掉
                if (isFirstCult) {
                    // On the first reply the selection becomes the first task in the list,
                    // replacing the id loaded from preferences.
                    mTaskId = navigateTaskGroupDetail.detail.tasks.get(0).taskId;
                }

                for (TasksEntity tasks : navigateTaskGroupDetail.detail.tasks) {
                    // For the selected task, its phone and display fields become the ones used by
                    // the buttons, the info window and the route markers.
                    if (tasks.taskId.equals(mTaskId)) {
                        tasks.isSelect = 1;// 默认选中第一个车
                        phone = tasks.mobilePhone;
                        mIdName = tasks.idName;
                        mLpno = tasks.lpno;
                        mLogoPath = tasks.logoPath;
                        if (isFirstCult) {
                            // 因为要默认选择第一个车，所以在这里走一遍
                            navigateTaskPosition();
                            isFirstCult = false;
                        }

                        // 状态改变启动定时器
                        if (!TextUtils.isEmpty(mLastTaskStatus) && !tasks.status.equals(mLastTaskStatus)) {
                            // 如果改变成为配对成功状态，那么就启动定时器
                            if (tasks.status.equals("1")) {
                                // 配装成功
                                mTitle = getString(R.string.reciver_already_have_open_shake);
                                startTask();
                            } else {// 停掉定时器
                                stopTask();
                                // 如果是0，就是等待其他人配对
                                if (tasks.status.equals("0")) {
                                    mTitle = getString(R.string.wait_other_open_shake);
                                } else if (tasks.status.equals("2")) {
                                    // For status "2" the title changes only when closeReason is
                                    // "5"; otherwise the previous title stays.
                                    if (tasks.closeReason.equals("5")) {
                                        mTitle = getString(R.string.reciver_have_get_address);
                                    }
                                } else if (tasks.status.equals("3")) {
                                    mTitle = getString(R.string.reciver_have_not_open_shake);
                                } else if (tasks.status.equals("4")) {
                                    mTitle = getString(R.string.reciver_have_eixt_shake);
                                } else {
                                    mTitle = getString(R.string.shake_is_end);
                                }
                            }
                            // The toast appears only when a previously seen status changed. For
                            // example, "0" followed by "1" shows the paired title once and starts
                            // polling, while a first poll or an unchanged status only updates the
                            // title.
                            Toast.makeText(this, mTitle, Toast.LENGTH_LONG).show();
                        }
                        // 状态没变时也要启动定时器
                        else {
                            // Status unchanged or seen for the first time. Status "1" restarts the
                            // position poll on every group reply, since startTask cancels and
                            // reschedules, and any other status stops it.
                            if (tasks.status.equals("1")) {
                                // 配装成功
                                mTitle = getString(R.string.reciver_already_have_open_shake);
                                startTask();
                            } else {// 停掉定时器
                                // 如果是0，就是等待其他人配对
                                if (tasks.status.equals("0")) {
                                    mTitle = getString(R.string.wait_other_open_shake);
                                } else if (tasks.status.equals("2")) {
                                    if (tasks.closeReason.equals("5")) {
                                        mTitle = getString(R.string.reciver_have_get_address);
                                    }
                                } else if (tasks.status.equals("3")) {
                                    mTitle = getString(R.string.reciver_have_not_open_shake);
                                } else if (tasks.status.equals("4")) {
                                    mTitle = getString(R.string.reciver_have_eixt_shake);
                                } else {
                                    mTitle = getString(R.string.shake_is_end);
                                }
                                stopTask();
                            }

                        }
                        // 上面都要进去
                        titleTip.setText(mTitle);
                        // Stored after the title so the next reply compares against this one.
                        mLastTaskStatus = tasks.status;
                    }
                    // Every task, selected or not, goes into temporary. If the popup is showing,
                    // it is rebuilt after each append, so its list grows with the loop.
                    temporary.add(tasks);
                    if (mPopupScreenWindow != null && mPopupScreenWindow.isShowing()) {
                        updateChange();
                    }
                }
            }
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
        super.uiFailure(netMessage);
    }

    @Override
    public void uiFinish(OFNetMessage netMessage) {
        super.uiFinish(netMessage);
        if ("navigateTaskGroupDetail".equals(netMessage.threadName)) {
            if (mPullContainer != null) {
                mPullContainer.onRefreshComplete();
            }
        }
    }

    /**
     * Poll period of the position request in milliseconds: 15000 ms is one request every 15
     * seconds.
     */
    public static final int  Task_Period_Time=15000;
    /**
     * Replaces the position poll with a fresh task that runs at once and then every
     * Task_Period_Time. A cancelled TimerTask cannot be scheduled again, so a new one is made each
     * time; cancelling the old one first keeps one position poll on mTimer.
     */
    public void startTask() {
        if (mTimer != null && mTask != null) {
            mTask.cancel();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and skips the request while no task id is known.
                if (!TextUtils.isEmpty(mTaskId)) {
                    navigateTaskPosition();
                }

            }
        };
        mTimer.schedule(mTask, 0, Task_Period_Time);
    }

    /**
     * Cancels the current position task; mTimer itself stays usable for the next startTask.
     */
    public void stopTask() {
        if (mTimer != null && mTask != null) {
            mTask.cancel();
        }
    }

    /**
     * Restarts the group poll with delay 0, so calling it also forces an immediate refresh.
     * stopGroupTask runs first, so at most one group timer exists.
     */
    private void startGroupTask() {
        stopGroupTask();
        groupTimerTask = new MyTimerTask(this);
        // A new Timer is made each time because a cancelled Timer cannot accept new tasks.
        groupTimer = new Timer();
        groupTimer.schedule(groupTimerTask, 0, 15000);
    }

    private void stopGroupTask() {
        if (groupTimerTask != null) {
            groupTimerTask.cancel();
            groupTimerTask = null;
        }
        if (groupTimer != null) {
            groupTimer.cancel();
            // purge drops cancelled tasks from the timer's queue before the reference is released.
            groupTimer.purge();
            groupTimer = null;
        }
    }

    /**
     * Posts the position request for the current mTaskId; the reply is handled in uiSuccess under
     * the same name.
     */
    public void navigateTaskPosition() {
        netPost("hxcNavigateTaskPosition", PackagePostData.navigateTaskPosition(mTaskId), NavigateTaskPositionBean.class);
    }

    @Override
    public void onClick(View v) {
        // Close only finishes. Unlike the hide button, it sends nothing to the server and leaves
        // the stored navigation state in place.
        switch (v.getId()) {
            case R.id.icon_close_btn:// 关闭
                finish();
                break;
            case R.id.icon_hide_btn:// 终止配对？
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.is_close_navigation));
                builder.setMessage(getResources().getString(R.string.navigation_is_close));
                builder.setTitle(getString(R.string.navigation_close));
                builder.setPositiveButton(getResources().getString(com.tordalia.vhr.R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The close request is sent only when the stored task id is present. Its
                        // reply in uiSuccess clears the stored state and leaves this screen.
                        String taskid = MyApplication.getNavPref().taskId;
                        if (!TextUtils.isEmpty(taskid)) {
                            showProgressHUD(null, "closeNavigateTaskGroup");
                            netPost("closeNavigateTaskGroup", PackagePostData.closeNavigateTaskGroup(groupId, MyApplication.getPref().userId, "0", ""), OFBaseBean.class);
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dt, int which) {
                        dt.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // The dialog buttons exist only after show, so they are recolored afterwards.
                Button btnPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNeg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnPos.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
                btnNeg.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
                break;
            }
            case R.id.icon_message_btn:// 消息按钮
                // Message and call buttons use phone, which follows the selected task.
                AndroidUtils.startSend(this, phone, "");
                break;
            case R.id.icon_phone_btn:// 电话按钮
                AndroidUtils.startDial(this, phone);
                break;
            case com.tordalia.vhr.R.id.icon_group:
                // The group icon toggles the task list popup.
                if (mPopupScreenWindow != null && mPopupScreenWindow.isShowing()) {
                    dismissPopupScreenWindow();
                } else {
                    showScreenPop();
                }
                break;
        }
    }

    /**
     * Builds the task list popup on first use and reuses it afterwards. Each show refreshes the
     * list from temporary and restarts the group poll so new data arrives at once.
     */
    private void showScreenPop() {
        if (mPopupScreenWindow == null) {
            mPopScreenView = LayoutInflater.from(this).inflate(R.layout.popup_shake_car_list, null);
            mPullContainer = (PullListVeiwContainer) mPopScreenView.findViewById(R.id.pullContainer);
            mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {
                @Override
                public void getCurrentPageData(int pageNo) {
                    // Pull to refresh just restarts the group poll; the refresh indicator ends in
                    // uiFinish.
                    startGroupTask();
                }

            });

            listView = mPullContainer.getListView();
            tvNumber = (TextView) mPopScreenView.findViewById(R.id.tv_number);
            // The adapter holds datas, which updateChange rebuilds in place, so
            // notifyDataSetChanged is enough to refresh it.
            adapter = new ShakeCarListAdapter(this, datas);
            listView.setAdapter(adapter);
            adapter.setOnCheckListener(new ShakeCarListAdapter.onCheckListener() {
                @Override
                public void checkListener(int position) {
                    // Picking the task already selected does nothing and leaves the popup open.
                    // Picking another one clears every other selection, copies that task into the
                    // selected fields, sets the title by status and dismisses the popup.
                    if (datas.get(position).isSelect != 1) {
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).isSelect == 1) {
                                datas.get(i).isSelect = 0;
                            }
                            if (i == position) {
                                datas.get(i).isSelect = 1;
                                phone = datas.get(i).mobilePhone;
                                mIdName = datas.get(i).idName;
                                mLpno = datas.get(i).lpno;
                                mLogoPath = datas.get(i).logoPath;
                                mTaskId = datas.get(i).taskId;
                                mLastTaskStatus = datas.get(i).status;
                                if (datas.get(i).status.equals("0")) {
                                    // 0，就是等待其他人配对
                                    mTitle = getString(R.string.wait_other_open_shake);
                                } else if (datas.get(i).status.equals("1")) {
                                    // 1，配装成功
                                    mTitle = getString(R.string.reciver_already_have_open_shake);
                                } else if (datas.get(i).status.equals("2")) {// 如果是2
                                    if (datas.get(i).closeReason.equals("5")) {
                                        mTitle = getString(R.string.reciver_have_get_address);
                                    }
                                } else if (datas.get(i).status.equals("3")) {// 3
                                    mTitle = getString(R.string.reciver_have_not_open_shake);
                                } else if (datas.get(i).status.equals("4")) {// 4
                                    mTitle = getString(R.string.reciver_have_eixt_shake);
                                } else {
                                    mTitle = getString(R.string.shake_is_end);
                                }
                                // The startTask that follows runs for any status of the picked
                                // task, so its position is polled even when its status is not "1".
                                titleTip.setText(mTitle);
                                // 这里要更新数据，改变其轨迹。
                                startTask();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        dismissPopupScreenWindow();
                    }
                }
            });

            // Focusable popup as wide as its content and as tall as its parent.
            mPopupScreenWindow = new PopupWindow(mPopScreenView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
            mPopupScreenWindow.setTouchable(true);
            // A background drawable is set so touches outside dismiss the popup on older platform
            // versions.
            mPopupScreenWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupScreenWindow.setOutsideTouchable(true);
            mPopupScreenWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            mPopupScreenWindow.update();
        }
        mPopupScreenWindow.showAsDropDown(view);
        // updateChange reads temporary, which the first group reply with tasks creates.
        updateChange();
        startGroupTask();
    }

    public void dismissPopupScreenWindow() {
        if (mPopupScreenWindow != null && mPopupScreenWindow.isShowing()) {
            mPopupScreenWindow.dismiss();
        }
    }

    /**
     * Builds the start marker view, the given title over the given bitmap, which the route
     * overlays turn into a marker icon.
     */
    protected View getCarMark(String title, Bitmap bitmap) {
        View view = LayoutInflater.from(this).inflate(R.layout.amap_marker, null);
        TextView textView = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
        ImageView imageView = (ImageView) view.findViewById(com.tordalia.vhr.R.id.icon);
        textView.setText(title);
        imageView.setImageBitmap(bitmap);
        return view;
    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        mMarker = marker;
        popup = onPopupViewCreate();
        onPrepareInfoWindow();
        return popup;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if ("起点".equals(marker.getTitle())) {
            Bitmap car_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(car_bmp));
            return false;
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        resetIcon();
        if (mMarker != null && mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }
    }

    private View onPopupViewCreate() {
        return LayoutInflater.from(this).inflate(R.layout.poup_vehicleinfo, null);
    }

    protected void onPrepareInfoWindow() {
        fillPopView();
    }

    /**
     * Fills the vehicle card with the bottom bar and divider hidden. The alias falls back to
     * not_set, the plate falls back to empty, and the logo is loaded from vehicle_picUrl joined
     * with mLogoPath.
     */
    private void fillPopView() {
        String otername;
        String lpno;
        TextView lpnootername = (TextView) popup.findViewById(R.id.lpnoothername);
        TextView lpnoname = (TextView) popup.findViewById(com.tordalia.vhr.R.id.lpno);
        View line = popup.findViewById(R.id.line);
        ImageView lpnoImgView = (ImageView) popup.findViewById(R.id.lpnoImgView);
        LinearLayout ll_bottom = (LinearLayout) popup.findViewById(com.tordalia.vhr.R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        if (mIdName != null && !"".equals(mIdName)) {
            otername = String.format(getString(R.string.vehiclealias), mIdName);
        } else {
            otername = String.format(getString(R.string.vehiclealias), getString(R.string.not_set));
        }
        SpannableStringBuilder lpnoOtherSpannable = new SpannableStringBuilder(otername);
        // The hint color covers characters 0 to 4 of the formatted alias text, so that text must
        // be at least five characters long.
        lpnoOtherSpannable.setSpan(hintColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        lpnootername.setText(lpnoOtherSpannable);

        if (mLpno != null && !"".equals(mLpno)) {
            lpno = String.format(getString(R.string.carlpno), mLpno);
        } else {
            lpno = String.format(getString(R.string.carlpno), "");
        }
        SpannableStringBuilder lpnoNameSpannable = new SpannableStringBuilder(lpno);
        // Same for the plate text, over its first four characters.
        lpnoNameSpannable.setSpan(hintColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        lpnoname.setText(lpnoNameSpannable);

        final String vehicleUrl =  MyApplication.getInitPref().vehicle_picUrl + mLogoPath;
        ImageLoader.getInstance().displayImage(vehicleUrl, lpnoImgView, brandOptions);
    }

    /**
     * Rebuilds the remembered marker's icon from the car bitmap and the title in its MarkObject.
     * Any exception, such as one from a missing object or one that is not a MarkObject, is caught
     * and the icon is left unchanged.
     */
    public void resetIcon() {
        if (mMarker != null) {
            try {
                MarkObject markObject = (MarkObject) (mMarker.getObject());
                Bitmap car_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
                mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getMark(markObject.title, car_bmp)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies temporary into datas, marks only the task matching mTaskId as selected, and counts
     * statuses for the header. For statuses 1, 2, 2 and 0 the header ends in (2/1/4): the status
     * "2" count, then the status "1" count, then the total.
     */
    private void updateChange() {
        datas.clear();
        int count = 0;
        int arriveCount = 0;
        for (TasksEntity tasksEntity : temporary) {
            if(tasksEntity.taskId.equals(mTaskId)){
                tasksEntity.isSelect = 1;
            }else{
                tasksEntity.isSelect = 0;
            }
            if (tasksEntity.status.equals("1")) {
                count++;
            }
            if (tasksEntity.status.equals("2")) {
                arriveCount++;
            }
            datas.add(tasksEntity);
        }
        tvNumber.setText(getString(R.string.send_obj_list) + "(" + arriveCount + "/" + count + "/" + datas.size() + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * Group poll run on the timer thread; it posts the group request while its weak reference
     * still yields the activity.
     */
    class MyTimerTask extends TimerTask {
        private WeakReference<Activity> weakReference;

        public MyTimerTask(Activity activity) {
            this.weakReference = new WeakReference<Activity>(activity);
        }

        public void run() {
            if (weakReference.get() != null) {
                navigateTaskGroup();
            }
        }
    }

    /**
     * Overlay used when the stored current status is "1". It keeps the base line color, shows the
     * car view titled with the alias, else the plate, else empty, and puts a pin at the end.
     */
    class ResponseMyDrivingRouteOverlay extends DrivingRouteOverlay {

        public ResponseMyDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint form, LatLonPoint to) {
            super(context, amap, drivePath, form, to);
        }

        @Override
        protected BitmapDescriptor getStartBitmapDescriptor() {
            String title = "";
            if (!TextUtils.isEmpty(mIdName))
                title = mIdName;
            else if (!TextUtils.isEmpty(mLpno))
                title = mLpno;
            Bitmap car_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
            return BitmapDescriptorFactory.fromView(getCarMark(title, car_bmp));
        }

        @Override
        protected BitmapDescriptor getEndBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_sos_rescue_location_pin);
        }

        @Override
        protected Object getStartMarkObject() {
            String title = "";
            if (!TextUtils.isEmpty(mIdName))
                title = mIdName;
            else if (!TextUtils.isEmpty(mLpno))
                title = mLpno;
            MarkObject markObject = new MarkObject();
            markObject.title = title;
            return markObject;
        }
    }

    /**
     * Overlay used for any other status. Its markers match the other overlay, but its route is
     * drawn in holo red dark.
     */
    class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint form, LatLonPoint to) {
            super(context, amap, drivePath, form, to);
        }

        @Override
        protected BitmapDescriptor getStartBitmapDescriptor() {
            String title = "";
            if (!TextUtils.isEmpty(mIdName))
                title = mIdName;
            else if (!TextUtils.isEmpty(mLpno))
                title = mLpno;
            Bitmap car_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
            return BitmapDescriptorFactory.fromView(getCarMark(title, car_bmp));
        }

        @Override
        protected BitmapDescriptor getEndBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_sos_rescue_location_pin);
        }

        @Override
        protected Object getStartMarkObject() {
            String title = "";
            if (!TextUtils.isEmpty(mIdName))
                title = mIdName;
            else if (!TextUtils.isEmpty(mLpno))
                title = mLpno;
            MarkObject markObject = new MarkObject();
            markObject.title = title;
            return markObject;
        }

        @Override
        protected int getDriveColor() {
            return getResources().getColor(android.R.color.holo_red_dark);
        }
    }

}
