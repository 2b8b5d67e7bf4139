/*
 * Shows the user's private cars from MyApplication.getPref().privateCars as a swipeable ViewPager
 * of car pictures, with the plate, name, contract dates and action buttons for the car at
 * curPosition. initPrepareParam rebuilds the picture list and switches between the car panels and
 * the empty "add" prompt, and initData(position) fills curCarInfo, carInfoList, the arrow buttons
 * and the button modes. Sharing, invisibility, unbinding and deleting each post a network request
 * under a name, and uiSuccess and uiError branch on that same name to update curCarInfo.
 * Successful changes rewrite the car list as JSON under "mycars" in the user preferences and send
 * a "com.tordalia.cars.receiver" broadcast 5 seconds later. EventBus events from other screens
 * either patch the plate and name or reload the whole list.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.tordalia.app.bean.VehicleServiceTypeListBean.ServiceType;
import com.tordalia.app.event.UpdateVehicleInfoEvent;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSetHasActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.activity.ServiceDetailActivity;
import com.tordalia.app.ui.activity.WifiManageActivity;
import com.tordalia.app.ui.base.BaseFragment;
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
 * Fragment that must be attached to a MainTabActivity; that activity is the context for every
 * intent, dialog and page inflation here.
 */
public class MyCarInfoFragment extends BaseFragment implements OnClickListener {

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
    private ImageButton previousBtn = null;
    private ImageButton nextBtn = null;

    /**
     * Index of the shown car, shared by privateCars, carIconList and carInfoList; onPageSelected
     * keeps it equal to the ViewPager's current item.
     */
    private int curPosition;
    /**
     * One picture name per private car, in list order; its size is the CarIconAdapter page count,
     * so it must be rebuilt whenever privateCars changes.
     */
    private ArrayList<String> carIconList = new ArrayList<String>();
    private CarIconAdapter carIconAdapter;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    boolean isOrReset;

    /**
     * Taken from privateCars.get(position), so it is the same object as that list entry; writing
     * its fields changes the shared list before updatePreferenceData persists it.
     */
    private CarInfo curCarInfo;
    /**
     * Copies of all private cars as VehicleBean.Vehicle, with the int flags turned into strings,
     * rebuilt in initData; the purchase and bind handlers pass the entry at curPosition to the
     * next screen via putToTransfer.
     */
    private ArrayList<VehicleBean.Vehicle> carInfoList = new ArrayList<VehicleBean.Vehicle>();
    private MyEditText et_publicInfo = null;
    private ListView mListView = null;
    private VehicleServiceTypeListBean vehicleServiceTypeListBean;
    /**
     * Service type picked in the share dialog; cleared each time the dialog opens and read by
     * uiSuccess to build the "shared" text.
     */
    private ServiceType selectType;
    MainTabActivity cActivity;
    OFAlertDialog dialog = null;
    /**
     * Set by initData: true for bound cars, and it chooses CarSetHasActivity over CarSetNoActivity
     * when the purchase button is tapped.
     */
    private boolean isBuyService = false;
    /**
     * Set by initData; decides whether the delete button confirms a deletion or an unbinding.
     */
    private boolean isDeleteVehicle = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity.
        cActivity = (MainTabActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Shows the default car logo while loading and for empty URIs, caches in memory and on
        // disk, and uses a RoundedBitmapDisplayer with corner radius 0.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default)
                .showImageForEmptyUri(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        // Registration lasts until onDestroy, which outlives onDestroyView, so events can arrive
        // while the view fields are null.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies the new plate and name into curCarInfo and into every privateCars entry with the same
     * objId, redraws the two labels and rewrites "mycars"; the broadcast is scheduled only when
     * the edited car is the default car.
     */
    public void onEventMainThread(UpdateVehicleInfoEvent event) {
        if (curCarInfo != null) {
            curCarInfo.lpno = event.lpno;
            curCarInfo.idName = event.idName;
            vCarLpno.setText(curCarInfo.lpno);
            vCarLpnoName.setText(curCarInfo.idName);
            SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(getActivity());
            Editor editor = sharepre.edit();
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                if (curCarInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                    MyApplication.getPref().privateCars.get(i).lpno = event.lpno;
                    MyApplication.getPref().privateCars.get(i).idName = event.idName;
                }
            }
            editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
            editor.commit();
            if(curCarInfo.objId.equals(MyApplication.getDefaultCar().objId)){
                // The Handler is created on the main thread because this is a main-thread event;
                // after 5000 ms the fragment may be detached, hence the getActivity() null check
                // before sending.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.tordalia.cars.receiver");
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent);
                        }
                        
                    }}, 5000);
            }
        }
    }

    /**
     * Reloads the picture list and moves to the stored default car, falling back to 0 when that
     * index is out of range; for example with 3 cars and defalutPriIndex 3, curPosition becomes 0.
     */
    public void onEventMainThread(UpdateCarChangeEvent event) {
        // vCarIconGallery is null once onDestroyView has run, so an event that arrives without a
        // view is ignored.
        if (vCarIconGallery == null) {
            return;
        }
        initPrepareParam();
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            if (MyApplication.getPref().defalutPriIndex < MyApplication.getPref().privateCars.size()) {
                curPosition = MyApplication.getPref().defalutPriIndex;
            } else {
                curPosition = 0;
            }
            // initData is still called directly after setCurrentItem, because no page-selected
            // callback fires when the item does not change.
            vCarIconGallery.setCurrentItem(curPosition);
            initData(curPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must come first: it creates carIconAdapter and the views that initPrepareParam
        // and initData use. setListener runs before initData, but the toggle state initData sets
        // always equals the stored ispublic, so the change listener sends no request.
        View view = inflater.inflate(R.layout.layout_vehicle_info, container, false);
        initView(view);
        setListener();
        initPrepareParam();
        // Cleared so that initData shows the stored share state for the first car shown.
        isOrFirst = false;
        initData(curPosition);
        // Same range test initView used to pick curPosition, so the pager only moves when the
        // default index is valid.
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0
                && MyApplication.getPref().defalutPriIndex < MyApplication.getPref().privateCars.size()) {
            vCarIconGallery.setCurrentItem(curPosition);
        }
        // Loaded up front so the share dialog has its service types; showPublicDialog refetches if
        // this has not arrived yet.
        getVehicleServiceTypeList();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With cars present, rebuilds carIconList from each car's picture and shows the car panels,
     * delete and WIFI buttons. With a null or empty list it hides them and shows the addDetail
     * prompt instead.
     */
    private void initPrepareParam() {
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            carIconList.clear();
            // The adapter is notified after the clear and after each add, so its count never
            // differs from carIconList when the ViewPager checks it.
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
            // 删除
            vCarDelete.setVisibility(View.VISIBLE);
            // initData later hides this again unless the current car's haveAuth is "1".
            WIFI.setVisibility(View.VISIBLE);
        } else {
            iconRelative.setVisibility(View.GONE);
            vCarDetailInfo.setVisibility(View.GONE);
            vCarLpno.setVisibility(View.GONE);
            vCarLpnoName.setVisibility(View.GONE);
            addDetail.setVisibility(View.VISIBLE);
            // 删除
            vCarDelete.setVisibility(View.GONE);
            WIFI.setVisibility(View.GONE);
        }
    }

    /**
     * When true, initData leaves the share toggle and its text alone, so the text set from a share
     * response is kept. Page changes and view creation reset it to false so the next car shows its
     * own stored state.
     */
    boolean isOrFirst = false;

    /**
     * Does nothing unless privateCars is non-empty and position is in range; for example with 2
     * cars, position 2 leaves every field and view as it was.
     */
    private void initData(int position) {
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0
                && position <= MyApplication.getPref().privateCars.size() - 1) {
            curCarInfo = MyApplication.getPref().privateCars.get(position);
            carInfoList.clear();
            // Rebuilt for all cars, not only the current one, so carInfoList indexes match
            // privateCars and curPosition.
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
                vehicle.objId = MyApplication.getPref().privateCars.get(i).objId;
                vehicle.idName = MyApplication.getPref().privateCars.get(i).idName;
                vehicle.lpno = MyApplication.getPref().privateCars.get(i).lpno;
                vehicle.isbind = String.valueOf(MyApplication.getPref().privateCars.get(i).isBind);
                vehicle.ispublic = String.valueOf(MyApplication.getPref().privateCars.get(i).ispublic);
                vehicle.invisibleStatus = String.valueOf(MyApplication.getPref().privateCars.get(i).invisibleStatus);
                vehicle.serviceTypeDesc = MyApplication.getPref().privateCars.get(i).serviceTypeDesc;
                vehicle.vehiclePhone = MyApplication.getPref().privateCars.get(i).curUserPhone;
                carInfoList.add(vehicle);
            }
            // Arrow visibility: with one car neither arrow shows, the first car shows only next, a
            // middle car shows both, and the last car shows only previous; with 3 cars at position
            // 2, only previous is visible.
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
                if (!isOrFirst) {
                    vShareCar.setChecked(curCarInfo.ispublic == 1);
                    // The "shared" text includes the service type name only when the car is public
                    // and serviceTypeName is non-null and non-empty; otherwise the plain share
                    // text is shown.
                    if (curCarInfo.ispublic == 1 && !"".equals(curCarInfo.serviceTypeName) && curCarInfo.serviceTypeName != null) {
                        vTxHasShareVehicle.setText(String.format(getString(R.string.has_share_vehicle), curCarInfo.serviceTypeName));
                    } else {
                        vTxHasShareVehicle.setText(getString(R.string.share_vehicle));
                    }

                }
                if ("1".equals(curCarInfo.haveAuth)) {
                    WIFI.setVisibility(View.VISIBLE);
                } else {
                    WIFI.setVisibility(View.GONE);
                }
                // An unbound car always gets the bind label on the main button, which leads to
                // CarSetNoActivity, a visible delete button in delete mode, and "--" for both
                // contract dates.
                if (!curCarInfo.isBinded()) {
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
                    // A null or empty contract date is shown as "--".
                    if (curCarInfo.contractStartDate != null && !"".equals(curCarInfo.contractStartDate)) {
                        serviceStartTime.setText(String.format(getString(R.string.service_start_time), curCarInfo.contractStartDate));
                    } else {
                        serviceStartTime.setText(String.format(getString(R.string.service_start_time), "--"));
                    }
                    if (curCarInfo.contractEndDate != null && !"".equals(curCarInfo.contractEndDate)) {
                        serviceEndTime.setText(String.format(getString(R.string.service_end_time), curCarInfo.contractEndDate));
                    } else {
                        serviceEndTime.setText(String.format(getString(R.string.service_end_time), "--"));
                    }
                    // A car whose contract is overdue ("1") or that has none ("0") can be deleted.
                    // An active contract (overdue "0" and exists "1") hides the button and puts it
                    // in unbind mode. Any other combination leaves the button and isDeleteVehicle
                    // as the previously shown car left them.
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
                    isBuyService = true;
                    vBuyService.setText(getString(R.string.purchase_service));
                    // bind_btn ends hidden in both branches; its text changes to the roadlens bind
                    // label only when the car is not bound to it.
                    if (curCarInfo != null && !curCarInfo.isBindedRoadlens()) {
                        bind_btn.setText(getString(R.string.bind_roadlens));
                        bind_btn.setVisibility(View.GONE);
                    } else {
                        bind_btn.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    // 删除车辆
    public void delCar() {
        // The request and the progress HUD share the name "carDelete"; the local list is only
        // changed when uiSuccess receives that name.
        String param = PackagePostData.delVehicle(curCarInfo.objId);
        netPost("carDelete", param, null);
        showProgressHUD(getString(R.string.carDel), "carDelete");
    }

    /**
     * The request uses the objId passed in, but the "carRemoveBind" success handler marks
     * curCarInfo as unbound.
     */
    public void unBindEquip(String objId) {
        String param = PackagePostData.unBindDeviceVehicle(objId, null);
        netPost("carRemoveBind", param, null);
        showProgressHUD(getString(R.string.carRemoveBind), "carRemoveBind");
    }

    // 获取车辆公开方式
    private void getVehicleServiceTypeList() {
        // The response is parsed as VehicleServiceTypeListBean; uiSuccess keeps it for the share
        // dialog and caches its dataList in the default preferences.
        String params = PackagePostData.vehicleServiceTypeList();
        netPost("vehicleServiceTypeList", params, VehicleServiceTypeListBean.class);
    }

    /**
     * Linear search by objId that returns the first match; returns null when privateCars is null
     * or no car matches.
     */
    public CarInfo getCarInfo(String vid) {
        ArrayList<CarInfo> privateCars = MyApplication.getPref().privateCars;
        if (privateCars != null) {
            for (int i = 0; i < privateCars.size(); i++) {
                CarInfo info = privateCars.get(i);
                if (info.objId.equals(vid)) {
                    return info;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Binds every view, attaches the pager adapter and picks the start position: the stored
     * default index if it is within privateCars, else 0, and also 0 when the list is null.
     */
    private void initView(View view) {
        vMaintain = (RelativeLayout) view.findViewById(R.id.maintain_info_relative);
        vService = (RelativeLayout) view.findViewById(R.id.service_info_relative);
        iconRelative = (RelativeLayout) view.findViewById(R.id.icon_relative);
        vCarDetailInfo = (LinearLayout) view.findViewById(R.id.car_detail_info);
        vCarIconGallery = (ViewPager) view.findViewById(R.id.car_icon_gallery);
        carIconAdapter = new CarIconAdapter();
        previousBtn = (ImageButton) view.findViewById(R.id.previous_car_btn);
        nextBtn = (ImageButton) view.findViewById(R.id.next_car_btn);
        vCarLpno = (TextView) view.findViewById(R.id.car_lpno_text);
        vCarLpnoName = (TextView) view.findViewById(R.id.car_lpnoname_text);
        vCarBaseInfo = (RelativeLayout) view.findViewById(R.id.car_base_relative);
        vCarSaleInfo = (RelativeLayout) view.findViewById(R.id.car_sale_relative);
        vCarInsuranceInfo = (RelativeLayout) view.findViewById(R.id.car_insurance_relative);
        serviceStartTime = (TextView) view.findViewById(R.id.service_start_time_text);
        serviceEndTime = (TextView) view.findViewById(R.id.service_end_time_text);
        vBuyService = (Button) view.findViewById(R.id.purchase_btn);
        bind_btn = (Button) view.findViewById(R.id.bind_btn);
        vShareCar = (ToggleButton) view.findViewById(R.id.toogle_sharecar);
        vCarAdd = (Button) view.findViewById(R.id.add_btn);
        vCarDelete = (Button) view.findViewById(R.id.delete_btn);
        WIFI = (Button) view.findViewById(R.id.wifi_btn);
        addDetail = (TextView) view.findViewById(R.id.add_detail);
        vTxHasShareVehicle = (TextView) view.findViewById(R.id.tx_has_share_vehicle);
        vCarIconGallery.setAdapter(carIconAdapter);
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().defalutPriIndex <= MyApplication.getPref().privateCars.size() - 1) {
            curPosition = MyApplication.getPref().defalutPriIndex;
        } else {
            curPosition = 0;
        }
        // The ViewPager keeps no saved state of its own, so after recreation its page comes only
        // from curPosition.
        vCarIconGallery.setSaveEnabled(false);
        vCarIconGallery.setOnPageChangeListener(new OnPageChangeListener() {

            // Reached by swipes and by setCurrentItem from the arrows, delete and events. It
            // clears isOrFirst so the newly shown car displays its stored share state.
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
     * Every click target is handled by this fragment's onClick; only the share toggle has its own
     * listener.
     */
    private void setListener() {
        vCarBaseInfo.setOnClickListener(this);
        vCarSaleInfo.setOnClickListener(this);
        vCarInsuranceInfo.setOnClickListener(this);
        vBuyService.setOnClickListener(this);
        vService.setOnClickListener(this); // 服务历史
        vMaintain.setOnClickListener(this); // 保养
        bind_btn.setOnClickListener(this);
        vShareCar.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            // Fires for user taps and for programmatic setChecked, and acts only when the new
            // state differs from the stored ispublic. Turning sharing on first asks to make an
            // invisible car (invisibleStatus 1) visible, otherwise it opens the share dialog.
            // Turning it off sends the request at once with empty info and type.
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
                    } else if (isChecked == false && curCarInfo.ispublic == 1) {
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
     * Confirmation dialog used before sharing an invisible car. When isOpen is set, cancel flips
     * the toggle back, and confirm requests visibility and opens the share dialog without waiting
     * for that response.
     */
    private void showTipDialog(int messageId, final boolean isOpen) {
        final OFAlertDialog dialog = new OFAlertDialog(getActivity());
        dialog.setTitles(R.string.notice);
        dialog.setMessage(messageId);
        dialog.setNegativeButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOpen) {
                    // After this flip the toggle again equals the stored ispublic, so the change
                    // listener sends nothing.
                    vShareCar.setChecked(!vShareCar.isChecked());
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
     * Sends "1" or "0" as the new invisible state; the boolean passed as the last netPost argument
     * comes back as msg.object, which uiSuccess uses to set invisibleStatus.
     */
    private void setCarInvisible(boolean invisible) {
        showProgressHUD("", "transformVehicleInvisibleState");
        String s = invisible ? "1" : "0";
        String params = PackagePostData.transformVehicleInvisibleState(curCarInfo.objId, s);
        netPost("transformVehicleInvisibleState", params, null, invisible);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.previous_car_btn) {
            // Moves without animation and only within 0..carIconList.size()-1; onPageSelected then
            // calls initData for the new car.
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
            // Passes the car at curPosition; carInfoList is rebuilt in initData in the same order
            // as the pages.
            MyApplication.putToTransfer("carInfo", carInfoList.get(curPosition));
            Intent intent = null;
            if (isBuyService) {
                intent = new Intent(cActivity, CarSetHasActivity.class);
            } else {
                intent = new Intent(cActivity, CarSetNoActivity.class);
            }
            startActivity(intent);

        } else if (v.getId() == R.id.bind_btn) {
            // Information dialog with an empty negative label; its positive button opens
            // CarSetNoActivity with the current car.
            OFAlertDialog dialogD = new OFAlertDialog(cActivity);
            dialogD.setTitles(getString(R.string.notice));
            dialogD.setMessage(getString(R.string.mycar_msg));
            dialogD.setNegativeButton("");
            dialogD.setPositiveButton(getString(R.string.i_know));
            dialogD.setPositiveButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyApplication.putToTransfer("carInfo", carInfoList.get(curPosition));
                    Intent intent = new Intent(cActivity, CarSetNoActivity.class);
                    startActivity(intent);
                }
            });
            dialogD.show();

        } else if (v.getId() == R.id.add_btn) {
            // The add screen receives a new CarListAdapter through putToTransfer under
            // CAR_ADAPTER, and an empty Bundle as extras.
            MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, new CarListAdapter(cActivity));
            Intent intent = new Intent(cActivity, CarAddActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.wifi_btn) {
            Intent intent = new Intent(cActivity, WifiManageActivity.class);
            intent.putExtra("vehicleId", curCarInfo.objId);
            startActivity(intent);
        } else if (v.getId() == R.id.delete_btn) {// 判断是删除还是解绑
            // The mode comes from initData: delete for unbound cars and for overdue or absent
            // contracts, unbind for an active contract.
            if (isDeleteVehicle) {
                OFAlertDialog dialogD = new OFAlertDialog(cActivity);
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
                OFAlertDialog dialogR = new OFAlertDialog(cActivity);
                dialogR.setTitles(R.string.remind);
                dialogR.setMessage(getString(R.string.sureRemoveBind) + curCarInfo.idName);
                dialogR.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
                dialogR.setPositiveButtonListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        unBindEquip(curCarInfo.objId);
                    }

                });

                dialogR.show();
            }

        } else if (v.getId() == R.id.service_info_relative) {// 相关服务记录
            Intent intent = new Intent(cActivity, ServiceDetailActivity.class);
            intent.putExtra("data", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.maintain_info_relative) {// 保养记录
            Intent intent = new Intent(cActivity, ServiceDetailActivity.class);
            intent.putExtra("data", "2");
            startActivity(intent);

        } else {
            // Of the views registered in setListener, only the three info rows reach this branch;
            // info_kind picks which section MyVehicleDetailActivity shows for the current car's
            // objId.
            Intent intent = new Intent(cActivity, MyVehicleDetailActivity.class);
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

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // msg.object is the state that was requested. isOrFirst is set so that a later initData
        // keeps the text written here. When sharing was turned on, the text shows the name of the
        // service type chosen in the dialog.
        if ("transformVehiclePublicState".equals(msg.threadName)) {
            CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
            boolean ispublic = (Boolean) msg.object;
            isOrFirst = true;
            if (ispublic) {
                if (!"".equals(selectType) && selectType != null) {
                    vTxHasShareVehicle.setText(String.format(getString(R.string.has_share_vehicle), selectType.serviceTypeName));
                }
            } else {
                vTxHasShareVehicle.setText(getString(R.string.share_vehicle));
            }
            // A returned points task is shown in a centred popup, and UpTaskpointsEvent is posted
            // so other subscribers refresh their points.
            if (null != bean.pointsTask) {
                MoreTaskWindow moreTaskWindow = new MoreTaskWindow(getActivity());
                moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points + "", bean.pointsTask.key);
                final PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
                if (null == moreTaskpopupWindow) {
                    return;
                }
                if (moreTaskpopupWindow.isShowing()) {
                    moreTaskpopupWindow.dismiss();
                    return;
                } else {
                    moreTaskpopupWindow.showAtLocation(vTxHasShareVehicle, Gravity.CENTER, 0, 0);
                    EventBus.getDefault().post(new UpTaskpointsEvent());
                }
            }
            // The new state is stored on the shared car object and written to preferences.
            curCarInfo.ispublic = ispublic ? 1 : 0;
            updatePreferenceData(curCarInfo);
        } else if ("vehicleServiceTypeList".equals(msg.threadName)) {
            // The service type list is kept for the share dialog and also cached as JSON in the
            // default preferences under VehicleProperty.serviceTypekeyvalue.
            vehicleServiceTypeListBean = (VehicleServiceTypeListBean) msg.responsebean;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            Editor editor = sp.edit();
            String json = OFJsonUtil.getJsonFromObject(vehicleServiceTypeListBean.detail.dataList);
            editor.putString(VehicleProperty.serviceTypekeyvalue, json);
            editor.commit();
        } else if ("carRemoveBind".equals(msg.threadName)) {
            // Marks the car unbound, persists it, and re-renders it, so the buttons switch to the
            // unbound layout.
            curCarInfo.isBind = 0;
            updatePreferenceData(curCarInfo);
            initData(curPosition);
        } else if ("carDelete".equals(msg.threadName)) {
            // Removes the car, rebuilds the pictures and picks a neighbour: when the first car was
            // deleted, index 0 is re-rendered if any car remains; otherwise the view steps back
            // one. For example, deleting index 2 of 3 leaves 2 cars and shows index 1.
            showToast(getString(R.string.delSuss));
            deletePreferenceData(curCarInfo);
            initPrepareParam();
            if (curPosition == 0) {
                if (MyApplication.getPref().privateCars.size() > 0) {
                    initData(curPosition);
                }
            } else {
                curPosition = curPosition - 1;
                vCarIconGallery.setCurrentItem(curPosition);
                initData(curPosition);
            }
        } else if ("transformVehicleInvisibleState".equals(msg.threadName)) {
            // msg.object carries the requested invisibility from setCarInvisible.
            curCarInfo.invisibleStatus = (Boolean) msg.object ? 1 : 0;
            updatePreferenceData(curCarInfo);
        }
        // The base handler runs after the fragment's own handling.
        super.uiSuccess(msg);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
        // A failed share request puts the toggle back to the opposite of the requested state. That
        // equals the stored ispublic, so the listener sends no new request.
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
     * Replaces each privateCars entry with the same objId by carInfo, saves the list as JSON under
     * "mycars", and sends the cars broadcast 5 seconds later if the fragment is still attached.
     */
    public void updatePreferenceData(CarInfo carInfo) {
        SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(getActivity());
        Editor editor = sharepre.edit();
        for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
            if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                MyApplication.getPref().privateCars.remove(i);
                MyApplication.getPref().privateCars.add(i, carInfo);
            }
        }
        editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
        editor.commit();
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent("com.tordalia.cars.receiver");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
                
            }}, 5000);
    }

    /**
     * Removes the car with the matching objId and adjusts the stored default. Removing an entry
     * before the default stores defaultPrivIndex - 1; for example, a default of 2 with index 0
     * deleted stores 1. Removing the default stores 0 and the first remaining car's objId, or an
     * empty objId when none remain. Only preference values are written here; the in-memory
     * defalutPriIndex is not assigned.
     */
    public void deletePreferenceData(CarInfo carInfo) {
        SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(getActivity());
        Editor editor = sharepre.edit();
        if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
            for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
                if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
                    MyApplication.getPref().privateCars.remove(i);
                    if (i < MyApplication.getPref().defalutPriIndex) {
                        editor.putInt("defaultPrivIndex", MyApplication.getPref().defalutPriIndex - 1);
                    } else if (i == MyApplication.getPref().defalutPriIndex) {
                        if (MyApplication.getPref().privateCars.size() > 0) {
                            editor.putInt("defaultPrivIndex", 0);
                            editor.putString("defaultPrivObjId", MyApplication.getPref().privateCars.get(0).objId);
                        } else {
                            editor.putString("defaultPrivObjId", "");
                        }
                    }
                }
            }
            editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
            editor.commit();
        }
        // The broadcast is scheduled even when the list was already empty and nothing was written.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent("com.tordalia.cars.receiver");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
                
            }}, 5000);
    }

    /**
     * Sends nothing when the current car has no objId. ispublic is passed as the message object so
     * uiSuccess and uiError know which state was requested.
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
     * Consumes the back key, so the share dialog can only be closed through its buttons, which
     * handle the toggle state.
     */
    private OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                return true;
            }
            return false;
        }
    };

    private ArrayAdapter<ServiceType> adapter;

    /**
     * If the service types have not loaded yet, resets the toggle, refetches them and returns, so
     * the user must tap again. Otherwise opens the share dialog with an info field and a
     * single-choice list of service types.
     */
    private void showPublicDialog() {
        if (vehicleServiceTypeListBean == null) {
            vShareCar.setChecked(false);
            getVehicleServiceTypeList();
            return;
        }
        selectType = null;
        dialog = new OFAlertDialog(getActivity());
        dialog.setCustomView(R.layout.mycarmapforpublic);
        dialog.setTitles(R.string.input_public_info);
        dialog.setNegativeButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel flips the toggle back; it then matches the stored ispublic, so no request
                // is sent.
                vShareCar.setChecked(!vShareCar.isChecked());
            }
        });
        dialog.setPositiveButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the picked type, or else the first type in the list, which is also stored
                // in selectType so uiSuccess can show its name.
                if (selectType != null) {
                    setCarPublic(true, et_publicInfo.getText().toString(), selectType.serviceTypeId);
                } else {
                    setCarPublic(true, et_publicInfo.getText().toString(), vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
                    selectType = vehicleServiceTypeListBean.detail.dataList.get(0);
                }
            }

        });
        dialog.setOnKeyListener(onKeyListener);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        et_publicInfo = (MyEditText) dialog.findViewById(R.id.et_publicinfo);
        // The share info allows at most 20 characters across 5 lines.
        et_publicInfo.setLines(5);
        et_publicInfo.setMaxLength(20);
        et_publicInfo.setHint(getString(R.string.input_publicInfo));

        mListView = (ListView) dialog.findViewById(R.id.mlistview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Item clicks record the chosen type and tell the adapter which row to mark before it
        // redraws.
        adapter = new ServiceTypedapter(getActivity(), R.layout.listitem_textview, vehicleServiceTypeListBean.detail.dataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectType = vehicleServiceTypeListBean.detail.dataList.get(position);
                ((ServiceTypedapter) parent.getAdapter()).setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One page per carIconList entry; each image URL is the vehicle_picUrl prefix from
     * MyApplication.getInitPref() followed by the car's picture name.
     */
    class CarIconAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return carIconList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and then added to the container by hand, which destroyItem
            // later reverses.
            View view = LayoutInflater.from(cActivity).inflate(R.layout.caricon_viewpager_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.view_image);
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
            // POSITION_NONE makes the ViewPager drop and recreate every page on
            // notifyDataSetChanged, so pictures move correctly after cars are added or deleted.
            return POSITION_NONE;
        }

    }

    @Override
    public void onDestroyView() {
        // Drops the view references; the UpdateCarChangeEvent handler relies on vCarIconGallery
        // being null here to skip updates while there is no view.
        super.onDestroyView();
        iconRelative = null;
        vCarDetailInfo = null;
        vCarIconGallery = null;
        vCarLpno = null;
        vCarLpnoName = null;
        vCarBaseInfo = null;
        vCarSaleInfo = null;
        vCarInsuranceInfo = null;
        serviceStartTime = null;
        serviceEndTime = null;
        vBuyService = null;
        vShareCar = null;
        vCarAdd = null;
        vCarDelete = null;
        WIFI = null;
        addDetail = null;
        vTxHasShareVehicle = null;
        previousBtn = null;
        nextBtn = null;

        et_publicInfo = null;
        mListView = null;
        dialog = null;

    }
}
