/*
 * Shows the user's private cars, which live in MyApplication.getPref().privateCars, as a swipeable
 * pager of car pictures with a detail panel for the selected car. That panel covers the service
 * period, the share toggle, the delete or unbind action and the links to other screens. initView,
 * initPrepareParam, initData and setListener must run in that order: the later steps use the views
 * and adapter the earlier ones create. Changes come from EventBus events, pager swipes and server
 * replies that uiSuccess and uiError match by thread name. Edits to a car are written back into
 * privateCars, saved as JSON under "mycars", and announced by a "com.tordalia.cars.receiver"
 * broadcast five seconds later.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.adapter.ServiceTypedapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.event.UpdateVehicleInfoEvent;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as the click listener for every tappable view in the layout except the share toggle, which
 * has its own change listener.
 */
public class MyCarInfoActivity extends BaseActivtiy implements View.OnClickListener {

    private CarIconAdapter carIconAdapter;
    private RelativeLayout iconRelative = null;
    private LinearLayout vCarDetailInfo = null;
    private ViewPager vCarIconGallery = null;
    private TextView vCarLpno = null;
    private TextView vCarLpnoName = null;
    private RelativeLayout vMaintain = null;
    private RelativeLayout vService = null;
    private RelativeLayout vCarBaseInfo = null;
    private RelativeLayout vCarSaleInfo = null;
    private RelativeLayout vCarInsuranceInfo = null;
    private TextView serviceStartTime = null;
    private TextView serviceEndTime = null;
    private Button vBuyService = null;
    private Button bind_btn = null;
    private ToggleButton vShareCar = null;
    private Button vCarAdd = null;
    private Button vCarDelete = null;
    private Button WIFI = null;
    private TextView addDetail = null;
    private TextView vTxHasShareVehicle = null;
    
    /**
     * Car shown in the detail panel; it is the privateCars element at curPosition, so changes to
     * its fields also change that list entry.
     */
    private CarInfo curCarInfo;
    private ImageButton previousBtn = null;
    private ImageButton nextBtn = null;
    /**
     * One picture name per car, in privateCars order; its size is the pager's page count and
     * bounds the next-arrow check.
     */
    private ArrayList<String> carIconList = new ArrayList<String>();
    /**
     * Copies of the cars rebuilt by initData in privateCars order, so index curPosition matches
     * the shown car; the purchase and bind flows hand these copies to the next screen.
     */
    private ArrayList<VehicleBean.Vehicle> carInfoList = new ArrayList<VehicleBean.Vehicle>();
    /**
     * Index of the shown car in privateCars, the pager and carInfoList alike.
     */
    private int curPosition;
    /**
     * Service type chosen in the share dialog; it is reset to null each time the dialog opens.
     */
    private VehicleServiceTypeListBean.ServiceType selectType;
    private MyEditText et_publicInfo = null;
    private ListView mListView = null;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    /**
     * Stays null until the service type list request succeeds; showPublicDialog refuses to open
     * without it.
     */
    private VehicleServiceTypeListBean vehicleServiceTypeListBean;
    OFAlertDialog dialog = null;
    /**
     * True when the shown car is bound, so the purchase button leads to CarSetHasActivity rather
     * than CarSetNoActivity.
     */
    private boolean isBuyService = false;
    /**
     * Chooses what the delete button does: true deletes the car, false unbinds it.
     */
    private boolean isDeleteVehicle = false;
    boolean isOrReset;
    /**
     * Set true after a share-state reply so that later initData calls keep the toggle and share
     * text that reply set; every page change sets it back to false.
     */
    boolean isOrFirst = false;

    /**
     * Before the pager is moved to the default car, the image options use the default car logo
     * both while loading and for an empty URI. The share toggle listener is attached last, so the
     * setChecked calls made during this first initData cannot start a share request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vehicle_info);
        setTitles(R.string.my_car);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        // Registered here and unregistered in onDestroy; both onEventMainThread methods depend on
        // it.
        EventBus.getDefault().register(this);
        initView();
        initPrepareParam();
        initData(curPosition);
        isOrFirst = false;
        // Moves the pager only when the stored default index points at an existing car; initView
        // has already set curPosition to that index, or to 0 when it is out of range.
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            if (MyApplication.getPref().defalutPriIndex < MyApplication.getPref().privateCars.size()) {
                vCarIconGallery.setCurrentItem(curPosition);
            }
        }
        // Loaded up front because the share dialog cannot open until this list has arrived.
        getVehicleServiceTypeList();
        setListener();
    }

    /**
     * Applies a new plate and name to the shown car, both on screen and in every privateCars entry
     * with the same objId, then saves the list. Nothing happens when no car is shown.
     */
    public void onEventMainThread(UpdateVehicleInfoEvent event) {
        if (curCarInfo != null) {
            curCarInfo.lpno = event.lpno;
            curCarInfo.idName = event.idName;
            vCarLpno.setText(curCarInfo.lpno);
            vCarLpnoName.setText(curCarInfo.idName);
            SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
            SharedPreferences.Editor editor = sharepre.edit();
            // Matches by objId rather than by position, so the update reaches the right entry even
            // if the list order differs from the pager.
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                if (curCarInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                    MyApplication.getPref().privateCars.get(i).lpno = event.lpno;
                    MyApplication.getPref().privateCars.get(i).idName = event.idName;
                }
            }
            editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
            editor.commit();
            // 默认车辆信息变更时延迟5秒发送广播
            if (curCarInfo.objId.equals(MyApplication.getDefaultCar().objId)) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent("com.tordalia.cars.receiver");
                        MyCarInfoActivity.this.sendBroadcast(intent);
                    }
                }, 5000);
            }
        }
    }

    /**
     * Rebuilds the pictures and moves to the stored default car after the car list changes.
     * Example: with 2 cars and a stored default index of 3, curPosition becomes 0. When the list
     * is empty, only initPrepareParam runs, and that hides the car views.
     */
    public void onEventMainThread(UpdateCarChangeEvent event) {
        initPrepareParam();
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            if (MyApplication.getPref().defalutPriIndex < MyApplication.getPref().privateCars.size()) {
                curPosition = MyApplication.getPref().defalutPriIndex;
            } else {
                curPosition = 0;
            }
            vCarIconGallery.setCurrentItem(curPosition);
            initData(curPosition);
        }
    }

    /**
     * Looks up all views, attaches the picture adapter, and picks the starting car from the stored
     * default index. That index is used only when privateCars exists and the index is at most size
     * - 1.
     */
    private void initView() {
        vMaintain = (RelativeLayout) findViewById(R.id.maintain_info_relative);
        vService = (RelativeLayout) findViewById(R.id.service_info_relative);
        iconRelative = (RelativeLayout) findViewById(R.id.icon_relative);
        vCarDetailInfo = (LinearLayout) findViewById(R.id.car_detail_info);
        vCarIconGallery = (ViewPager) findViewById(R.id.car_icon_gallery);
        carIconAdapter = new CarIconAdapter(this);
        previousBtn = (ImageButton) findViewById(R.id.previous_car_btn);
        nextBtn = (ImageButton) findViewById(R.id.next_car_btn);
        vCarLpno = (TextView) findViewById(R.id.car_lpno_text);
        vCarLpnoName = (TextView) findViewById(R.id.car_lpnoname_text);
        vCarBaseInfo = (RelativeLayout) findViewById(R.id.car_base_relative);
        vCarSaleInfo = (RelativeLayout) findViewById(R.id.car_sale_relative);
        vCarInsuranceInfo = (RelativeLayout) findViewById(R.id.car_insurance_relative);
        serviceStartTime = (TextView) findViewById(R.id.service_start_time_text);
        serviceEndTime = (TextView) findViewById(R.id.service_end_time_text);
        vBuyService = (Button) findViewById(R.id.purchase_btn);
        bind_btn = (Button) findViewById(R.id.bind_btn);
        vShareCar = (ToggleButton) findViewById(R.id.toogle_sharecar);
        vCarAdd = (Button) findViewById(R.id.add_btn);
        vCarDelete = (Button) findViewById(R.id.delete_btn);
        WIFI = (Button) findViewById(R.id.wifi_btn);
        addDetail = (TextView) findViewById(R.id.add_detail);
        vTxHasShareVehicle = (TextView)findViewById(R.id.tx_has_share_vehicle);
        vCarIconGallery.setAdapter(carIconAdapter);
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().defalutPriIndex <= MyApplication.getPref().privateCars.size() - 1) {
            curPosition = MyApplication.getPref().defalutPriIndex;
        } else {
            curPosition = 0;
        }

        // Keeps the pager from restoring its own saved page, so the starting page always comes
        // from curPosition.
        vCarIconGallery.setSaveEnabled(false);
        // Swipes and the previous/next arrows both end up here, so either way the detail panel is
        // reloaded for the newly selected car.
        vCarIconGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                isOrFirst = false;
                initData(curPosition);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Fills the panel for the car at position and does nothing when the list is empty or position
     * is out of range. It also rebuilds carInfoList and sets the arrows, isBuyService and
     * isDeleteVehicle that the click handlers read.
     */
    private void initData(int position) {
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            if (position <= MyApplication.getPref().privateCars.size() - 1) {
                curCarInfo = MyApplication.getPref().privateCars.get(position);
                // Rebuilt on every call, so it always mirrors privateCars; the integer flags are
                // stored as strings, for example isBind 1 becomes "1".
                carInfoList.clear();
                for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                    VehicleBean.Vehicle ve = new VehicleBean.Vehicle();
                    ve.objId = MyApplication.getPref().privateCars.get(i).objId;
                    ve.idName = MyApplication.getPref().privateCars.get(i).idName;
                    ve.lpno = MyApplication.getPref().privateCars.get(i).lpno;
                    ve.isbind = String.valueOf(MyApplication.getPref().privateCars.get(i).isBind);
                    ve.ispublic = String.valueOf(MyApplication.getPref().privateCars.get(i).ispublic);
                    ve.invisibleStatus = String.valueOf(MyApplication.getPref().privateCars.get(i).invisibleStatus);
                    ve.serviceTypeDesc = MyApplication.getPref().privateCars.get(i).serviceTypeDesc;
                    ve.vehiclePhone = MyApplication.getPref().privateCars.get(i).curUserPhone;
                    carInfoList.add(ve);
                }
                // Arrows with 3 cars: at position 0 only next shows, at 1 both show, at 2 only
                // previous shows; a single car shows neither.
                if (MyApplication.getPref().privateCars.size() == 1) {
                    previousBtn.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                } else if (position == 0) {
                    previousBtn.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.VISIBLE);
                } else if (position > 0 && position < MyApplication.getPref().privateCars.size() - 1) {
                    previousBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.VISIBLE);
                } else if (position == MyApplication.getPref().privateCars.size() - 1) {
                    previousBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                }
                if (curCarInfo != null) {
                    vCarLpno.setText(curCarInfo.lpno);
                    vCarLpnoName.setText(curCarInfo.idName);
                    // Skipped after a share-state reply, so a reload does not overwrite the toggle
                    // and text that reply set.
                    if(!isOrFirst){
                        // 公开车辆开关
                        vShareCar.setChecked(curCarInfo.ispublic == 1);
                        // 如果为公开车辆
                        if (curCarInfo.ispublic == 1 && !"".equals(curCarInfo.serviceTypeName) && curCarInfo.serviceTypeName != null) {
                            vTxHasShareVehicle.setText(String.format(getString(R.string.has_share_vehicle), curCarInfo.serviceTypeName));
                        } else {
                            vTxHasShareVehicle.setText(getString(R.string.share_vehicle));
                        }
                    }
                    // 如果车辆被授权
                    if ("1".equals(curCarInfo.haveAuth)) {
                        WIFI.setVisibility(View.VISIBLE);
                    } else {
                        WIFI.setVisibility(View.GONE);
                    }
                    // An unbound car offers binding and deleting, has no service dates and sends
                    // purchases to CarSetNoActivity.
                    if (!(curCarInfo.isBinded())) {
                        // 车辆未绑定 按钮是绑定车辆
                        vBuyService.setText(getString(R.string.bind_vehicle));
                        vCarDelete.setVisibility(View.VISIBLE);
                        vCarDelete.setText(getString(R.string.delete_vechile));
                        vCarDelete.setBackgroundResource(R.drawable.del_common_btn);
                        isBuyService = false;
                        isDeleteVehicle = true;
                        serviceStartTime.setText(String.format(getString(R.string.service_start_time), "--"));
                        serviceEndTime.setText(String.format(getString(R.string.service_end_time), "--"));
                        bind_btn.setVisibility(View.GONE);
                    } else {
                        // A missing or empty contract date is shown as "--".
                        if (!(curCarInfo.contractStartDate == null || "".equals(curCarInfo.contractStartDate))) {
                            serviceStartTime.setText(String.format(getString(R.string.service_start_time), curCarInfo.contractStartDate));
                        } else {
                            serviceStartTime.setText(String.format(getString(R.string.service_start_time), "--"));
                        }
                        if (!(curCarInfo.contractEndDate == null || "".equals(curCarInfo.contractEndDate))) {
                            serviceEndTime.setText(String.format(getString(R.string.service_end_time), curCarInfo.contractEndDate));
                        } else {
                            serviceEndTime.setText(String.format(getString(R.string.service_end_time), "--"));
                        }
                        // An overdue or missing contract allows deletion. An active contract, with
                        // contractOverdue "0" and existsContract "1", hides the button and
                        // switches it to unbind. Any other pair of values leaves the button and
                        // isDeleteVehicle as the last call set them.
                        if ("1".equals(curCarInfo.contractOverdue) || "0".equals(curCarInfo.existsContract)) {
                            vCarDelete.setVisibility(View.VISIBLE);
                            vCarDelete.setText(getString(R.string.delete_vechile));
                            vCarDelete.setBackgroundResource(R.drawable.del_common_btn);
                            isDeleteVehicle = true;
                        } else if ("0".equals(curCarInfo.contractOverdue) && "1".equals(curCarInfo.existsContract)) {
                            vCarDelete.setVisibility(View.GONE);
                            vCarDelete.setText(getString(R.string.unbind_vehcile));
                            vCarDelete.setBackgroundResource(R.drawable.unbind_common_btn);
                            isDeleteVehicle = false;
                        }
                        // A bound car always sends purchases to CarSetHasActivity, whatever its
                        // contract state.
                        isBuyService = true;
                        vBuyService.setText(getString(R.string.purchase_service));
                        // 如果路宝麒没有绑定
                        if (curCarInfo != null && !curCarInfo.isBindedRoadlens()) {
                            bind_btn.setText(getString(R.string.bind_roadlens));
                            bind_btn.setVisibility(View.GONE);
                        } else {
                            // 路宝麒已经绑定
                            bind_btn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the picture list from privateCars and shows either the car views or the add-car
     * hint, depending on whether any car exists.
     */
    private void initPrepareParam() {
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            // The adapter is notified after the clear and after each add. Because getItemPosition
            // returns POSITION_NONE, each notify makes the pager recreate its pages.
            carIconList.clear();
            carIconAdapter.notifyDataSetChanged();
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                carIconList.add(i, MyApplication.getPref().privateCars.get(i).picture);
                carIconAdapter.notifyDataSetChanged();
            }
            iconRelative.setVisibility(View.VISIBLE);
            vCarDetailInfo.setVisibility(View.VISIBLE);
            vCarLpno.setVisibility(View.VISIBLE);
            vCarLpnoName.setVisibility(View.VISIBLE);
            addDetail.setVisibility(View.GONE);
            vCarDelete.setVisibility(View.VISIBLE);
            WIFI.setVisibility(View.VISIBLE);
        } else {
            iconRelative.setVisibility(View.GONE);
            vCarDetailInfo.setVisibility(View.GONE);
            vCarLpno.setVisibility(View.GONE);
            vCarLpnoName.setVisibility(View.GONE);
            addDetail.setVisibility(View.VISIBLE);// 添加一辆车
            vCarDelete.setVisibility(View.GONE);
            WIFI.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after the first initData, as explained in onCreate.
     */
    private void setListener() {
        vCarBaseInfo.setOnClickListener(this);
        vCarSaleInfo.setOnClickListener(this);
        vCarInsuranceInfo.setOnClickListener(this);
        vBuyService.setOnClickListener(this);
        vService.setOnClickListener(this);
        vMaintain.setOnClickListener(this);
        bind_btn.setOnClickListener(this);
        // Reacts only when the toggle disagrees with the car's stored ispublic. When initData sets
        // it to match, neither branch runs. Turning sharing on for a hidden car first asks to make
        // it visible; turning it off sends the request straight away.
        vShareCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logs.d("test", "isChecked=" + isChecked);
                if (curCarInfo != null) {
                    if (isChecked && curCarInfo.ispublic == 0) {
                        if (curCarInfo.invisibleStatus == 1) {
                            showTipDialog(R.string.open_vehicle_share_tip, true);
                        } else {
                            showPublicDialog();
                        }
                    } else if (!isChecked && curCarInfo.ispublic == 1) {
                        setCarPublic(false, "", "");
                    }
                }
            }
        });
        vCarAdd.setOnClickListener(this);
        vCarDelete.setOnClickListener(this);
        WIFI.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * Pager adapter that shows one car picture per page from carIconList.
     */
    class CarIconAdapter extends PagerAdapter {

        Context context;

        public CarIconAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Count comes from carIconList, so the page count follows the last initPrepareParam.
            return carIconList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.caricon_viewpager_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.view_image);
            // The picture URL is the configured vehicle picture base plus the car's picture name;
            // the options give the default logo while it loads.
            imageLoader.displayImage(MyApplication.getInitPref().vehicle_picUrl + carIconList.get(position), iv, options);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed so a notify rebuilds all pages, which lets deleted or
            // reordered cars show their new pictures.
            return POSITION_NONE;
        }
    }

    /**
     * Asks the server to delete the shown car; the list and the screen change only in uiSuccess
     * under "carDelete".
     */
    public void delCar() {
        String param = PackagePostData.delVehicle(curCarInfo.objId);
        netPost("carDelete", param, null);
        showProgressHUD(getString(R.string.carDel), "carDelete");
    }

    /**
     * Sends an unbind request for the given car; on success uiSuccess sets the shown car's isBind
     * to 0.
     */
    public void unBindEquip(String objId) {
        String param = PackagePostData.unBindDeviceVehicle(objId, null);
        netPost("carRemoveBind", param, null);
        showProgressHUD(getString(R.string.carRemoveBind), "carRemoveBind");
    }

    /**
     * The reply is typed as VehicleServiceTypeListBean and handled in uiSuccess under
     * "vehicleServiceTypeList".
     */
    private void getVehicleServiceTypeList() {
        String params = PackagePostData.vehicleServiceTypeList();
        netPost("vehicleServiceTypeList", params, VehicleServiceTypeListBean.class);
    }

    /**
     * Linear search of privateCars by objId. It returns the first match, or null when the list is
     * null or holds no match.
     */
    public CarInfo getCarInfo(String vid) {
        ArrayList<CarInfo> privateCars = MyApplication.getPref().privateCars;
        if (privateCars != null) {
            for (int j = 0; j < privateCars.size(); ++j) {
                CarInfo carInfo = privateCars.get(j);
                String objId = carInfo.objId;
                if (objId.equals(vid)) {
                    return carInfo;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * @param messageId
     * @param isOpen
     *            true open vehicle share
     */
    private void showTipDialog(int messageId, final boolean isOpen) {
        // isOpen marks the prompt shown when sharing is turned on for a hidden car. Cancel flips
        // the toggle back, and confirm makes the car visible and then opens the share dialog.
        final OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.notice);
        dialog.setMessage(messageId);
        dialog.setNegativeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    // Flipping back, from checked to unchecked, meets ispublic 0 in the toggle
                    // listener, so no request follows.
                    vShareCar.setChecked(!vShareCar.isChecked());
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility request and the share dialog start together; the dialog does not
                // wait for the visibility reply.
                if (isOpen) {
                    setCarInvisible(false);
                    showPublicDialog();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Sends "1" to hide the car and "0" to show it. The boolean rides along as the message object,
     * so uiSuccess knows which state to store.
     */
    private void setCarInvisible(boolean invisible) {
        showProgressHUD("", "transformVehicleInvisibleState");
        String s = invisible ? "1" : "0";
        String params = PackagePostData.transformVehicleInvisibleState(curCarInfo.objId, s);
        netPost("transformVehicleInvisibleState", params, null, invisible);
    }

    /**
     * Each registered view has its own branch except the three detail rows, which share the last
     * branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.previous_car_btn) {
            // The bounds checks stop the arrows at either end; moving the pager fires
            // onPageSelected, which reloads the panel.
            if (vCarIconGallery.getCurrentItem() > 0) {
                isOrFirst = false;
                vCarIconGallery.setCurrentItem(vCarIconGallery.getCurrentItem() - 1, false);
            }
        } else if (v.getId() == R.id.next_car_btn) {
            if (vCarIconGallery.getCurrentItem() + 1 < carIconList.size()) {
                isOrFirst = false;
                vCarIconGallery.setCurrentItem(vCarIconGallery.getCurrentItem() + 1, false);
            }
        } else if (v.getId() == R.id.purchase_btn) {

            // Passes the carInfoList copy at curPosition through MyApplication's transfer store
            // for the next screen to pick up.
            MyApplication.putToTransfer("carInfo", carInfoList.get(curPosition));
            Intent intent;
            if (isBuyService) {
                intent = new Intent(this, CarSetHasActivity.class);
            } else {
                intent = new Intent(this, CarSetNoActivity.class);
            }
            startActivity(intent);
        } else if (v.getId() == R.id.bind_btn) {
            OFAlertDialog dialogD = new OFAlertDialog(this);
            dialogD.setTitles(getString(R.string.notice));
            dialogD.setMessage(getString(R.string.mycar_msg));
            dialogD.setNegativeButton("");
            dialogD.setPositiveButton(getString(R.string.i_know));
            dialogD.setPositiveButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyApplication.putToTransfer("carInfo", carInfoList.get(curPosition));
                    Intent intent = new Intent(MyCarInfoActivity.this, CarSetNoActivity.class);
                    startActivity(intent);
                }
            });
            dialogD.show();
        } else if (v.getId() == R.id.add_btn) {
            // The add-car screen receives a new CarListAdapter through the transfer store, plus an
            // empty extras bundle.
            MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, new CarListAdapter(this));

            Intent intent = new Intent(this, CarAddActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.wifi_btn) {
            Intent intent = new Intent(this, WifiManageActivity.class);
            intent.putExtra("vehicleId", curCarInfo.objId);
            startActivity(intent);
        } else if (v.getId() == R.id.delete_btn) {
            // isDeleteVehicle comes from the last initData, so the dialog follows the shown car's
            // bind and contract state.
            if (isDeleteVehicle) {
                OFAlertDialog dialogD = new OFAlertDialog(this);
                dialogD.setTitles(getString(R.string.carDel));
                dialogD.setMessage(getString(R.string.sureDelCar) + curCarInfo.idName);
                dialogD.setPositiveButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delCar();
                    }
                });
                dialogD.show();
            } else {
                OFAlertDialog dialogR = new OFAlertDialog(this);
                dialogR.setTitles(R.string.remind);
                dialogR.setMessage(getString(R.string.sureRemoveBind) + curCarInfo.idName);
                dialogR.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
                dialogR.setPositiveButtonListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        unBindEquip(curCarInfo.objId);
                    }
                });
                dialogR.show();
            }

        } else if (v.getId() == R.id.service_info_relative) {
            Intent intent = new Intent(this, ServiceDetailActivity.class);
            intent.putExtra("data", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.maintain_info_relative) {
            Intent intent = new Intent(this, ServiceDetailActivity.class);
            intent.putExtra("data", "2");
            startActivity(intent);
        } else {
            // Reached only by the base, sale and insurance rows; info_kind tells
            // MyVehicleDetailActivity which section to show.
            Intent intent = new Intent(this, MyVehicleDetailActivity.class);
            intent.putExtra("objId", curCarInfo.objId);
            if (v.getId() == R.id.car_base_relative) {
                intent.putExtra("info_kind", "baseinfo");
            } else if (v.getId() == R.id.car_sale_relative) {
                intent.putExtra("info_kind", "saleinfo");
            } else if (v.getId() == R.id.car_insurance_relative) {
                intent.putExtra("info_kind", "insuranceinfo");
            }
            startActivity(intent);
        }
    }

    /**
     * Dispatches each successful reply by the thread name given to netPost and then hands it to
     * the base class.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("transformVehiclePublicState".equals(msg.threadName)) {
            CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
            // The message object is the requested share state that setCarPublic passed to netPost.
            boolean ispublic = (Boolean) msg.object;
            // Keeps the toggle and text set here from being reset by later initData calls until
            // the page changes.
            isOrFirst = true;
            if (ispublic) {// 公开
                if(!"".equals(selectType) && selectType != null){
                   vTxHasShareVehicle.setText(String.format(getString(R.string.has_share_vehicle), selectType.serviceTypeName));
                }
            } else {// 不公开
                vTxHasShareVehicle.setText(getString(R.string.share_vehicle));
            }
            // When the reply carries a points task, a popup is shown centred over the share text
            // and UpTaskpointsEvent tells subscribers to refresh points.
            if (bean.pointsTask != null) {
                MoreTaskWindow moreTaskWindow = new MoreTaskWindow(this);
                moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points + "", bean.pointsTask.key);
                PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
                if (moreTaskpopupWindow == null) {
                    return;
                }
                if (moreTaskpopupWindow.isShowing()) {
                    moreTaskpopupWindow.dismiss();
                    return;
                } else {
                    if (!this.isFinishing()) {
                        moreTaskpopupWindow.showAtLocation(vTxHasShareVehicle, Gravity.CENTER, 0, 0);
                    }
                }
                EventBus.getDefault().post(new UpTaskpointsEvent());
            }

            // Stores the confirmed state and saves the list, so the toggle listener sees the new
            // state the next time it fires.
            curCarInfo.ispublic = ispublic ? 1 : 0;
            updatePreferenceData(curCarInfo);
        } else if ("vehicleServiceTypeList".equals(msg.threadName)) {
            // Kept in memory for the share dialog and saved as JSON in the default shared
            // preferences, not through UserPrefenrence.
            vehicleServiceTypeListBean = (VehicleServiceTypeListBean) msg.responsebean;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            String json = OFJsonUtil.getJsonFromObject(vehicleServiceTypeListBean.detail.dataList);
            editor.putString(VehicleProperty.serviceTypekeyvalue, json);
            editor.commit();
        } else if ("carRemoveBind".equals(msg.threadName)) {
            // Marks the car unbound, saves it and redraws, which turns the purchase button into
            // the bind button.
            curCarInfo.isBind = 0;// 解绑成功
            updatePreferenceData(curCarInfo);
            initData(curPosition);
        } else if ("carDelete".equals(msg.threadName)) {
            showToast(getString(R.string.delSuss));
            // 删除
            deletePreferenceData(curCarInfo);
            initPrepareParam();
            // After a delete, show the new first car when the first car was removed; otherwise
            // show the one before. With 3 cars, deleting the one at 2 shows the car at 1.
            // curPosition and the pager move to the car that is shown.
            if (curPosition == 0) {
                // When the last remaining car was deleted, the list is empty; initPrepareParam has
                // already hidden the car views, and nothing is reloaded.
                if (MyApplication.getPref().privateCars.size() > 0) {
                    initData(curPosition);
                }
            } else {
                curPosition = curPosition - 1;
                vCarIconGallery.setCurrentItem(curPosition);
                initData(curPosition);
            }
        } else if ("transformVehicleInvisibleState".equals(msg.threadName)) {
            // The message object is the requested hidden state from setCarInvisible: true stores 1
            // and false stores 0.
            curCarInfo.invisibleStatus = (Boolean) msg.object == true ? 1 : 0;
            updatePreferenceData(curCarInfo);
        }
        super.uiSuccess(msg);
    }

    /**
     * A failed share request flips the toggle back. Example: a failed request to share sets it
     * unchecked, and because ispublic is still 0 the listener sends nothing.
     */
    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
        if ("transformVehiclePublicState".equals(msg.threadName)) {
            boolean ispublic = (Boolean) msg.object;
            vShareCar.setChecked(!ispublic);
        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
    }

    /**
     * Puts carInfo into privateCars at the index of each entry with the same objId, which keeps
     * the list order. It then saves the list as JSON under "mycars" and broadcasts the change five
     * seconds later, whether or not the car is the default.
     */
    public void updatePreferenceData(CarInfo carInfo) {
        SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
        SharedPreferences.Editor editor = sharepre.edit();
        for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
            if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                MyApplication.getPref().privateCars.remove(i);
                MyApplication.getPref().privateCars.add(i, carInfo);
            }
        }
        editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
        editor.commit();
        // 添加5秒延迟
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent("com.tordalia.cars.receiver");
                sendBroadcast(intent);
            }
        }, 5000);
    }

    /**
     * Removes the car with carInfo's objId from privateCars, adjusts the stored default car, saves
     * the list and broadcasts after five seconds. The broadcast is sent even when the list was
     * already empty.
     */
    public void deletePreferenceData(CarInfo carInfo) {
        SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
        SharedPreferences.Editor editor = sharepre.edit();
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                    MyApplication.getPref().privateCars.remove(i);
                    // A car removed before the default shifts the default down one place: with
                    // default 2 and car 0 deleted, the stored index becomes 1. Removing a car
                    // after the default leaves it unchanged.
                    if (i < MyApplication.getPref().defalutPriIndex) {
                        editor.putInt("defaultPrivIndex", MyApplication.getPref().defalutPriIndex - 1);
                    } else if (i == MyApplication.getPref().defalutPriIndex) {
                        // Deleting the default car makes car 0 the default when any car remains;
                        // with none left, only the default objId is cleared.
                        if (MyApplication.getPref().privateCars.size() > 0) {
                            editor.putInt("defaultPrivIndex", 0);
                            editor.putString("defaultPrivObjId", MyApplication.getPref().privateCars.get(0).objId);
                        } else {
                            editor.putString("defaultPrivObjId", "");
                        }

                    }
                }
            }
            // The list is saved only when privateCars held at least one car on entry.
            editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
            editor.commit();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent("com.tordalia.cars.receiver");
                sendBroadcast(intent);
            }
        }, 5000);
    }

    /**
     * Sends nothing when the car has no objId. The requested state goes along as the message
     * object so that uiSuccess and uiError know what was asked.
     */
    private void setCarPublic(boolean ispublic, String publicinfo, String serviceTypeId) {
        String objId = curCarInfo.objId;
        if (!TextUtils.isEmpty(objId)) {
            showProgressHUD("", "transformVehiclePublicState");
            String params = PackagePostData.transformVehiclePublicState(objId, ispublic, null, publicinfo, serviceTypeId);
            netPost("transformVehiclePublicState", params, CompleteTaskBean.class, ispublic);
        }
    }

    /**
     * Asks for a share note and a service type before making the car public. Without a loaded type
     * list the toggle is turned back off and no dialog opens.
     */
    private void showPublicDialog() {
        if (vehicleServiceTypeListBean == null) {
            vShareCar.setChecked(false);
            return;
        }
        // Cleared so that a choice from an earlier dialog is not reused.
        selectType = null;
        dialog = new OFAlertDialog(this);
        dialog.setCustomView(R.layout.mycarmapforpublic);
        dialog.setTitles(R.string.input_public_info);
        dialog.setNegativeButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel flips the toggle back, and the toggle listener then sees the matching
                // state and sends nothing.
                vShareCar.setChecked(!vShareCar.isChecked());
            }
        });

        dialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no type was tapped, the first type in the list is sent and recorded, so
                // uiSuccess can show its name.
                if (selectType != null) {
                    setCarPublic(true, et_publicInfo.getText().toString(), selectType.serviceTypeId);
                } else {
                    setCarPublic(true, et_publicInfo.getText().toString(), vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
                    selectType = vehicleServiceTypeListBean.detail.dataList.get(0);
                }
            }
        });
        // Consumes the back key, so the dialog closes only through its buttons and the toggle
        // cannot be left checked without a request or a revert.
        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // The note field allows at most 20 characters and shows 5 lines.
        et_publicInfo = (MyEditText) dialog.findViewById(R.id.et_publicinfo);
        et_publicInfo.setLines(5);
        et_publicInfo.setMaxLength(20);
        et_publicInfo.setHint(getString(R.string.input_publicInfo));

        mListView = (ListView) dialog.findViewById(R.id.mlistview);
        // Single-choice list of the loaded service types; tapping an item records it and
        // highlights it through the adapter's select position.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final ArrayAdapter<VehicleServiceTypeListBean.ServiceType> adapter = new ServiceTypedapter(this, R.layout.listitem_textview, vehicleServiceTypeListBean.detail.dataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectType = vehicleServiceTypeListBean.detail.dataList.get(position);
                ((ServiceTypedapter) parent.getAdapter()).setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Unregisters from EventBus, which onCreate registered, before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
