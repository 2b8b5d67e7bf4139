/*
 * Screen for registering a new vehicle: the user fills in plate, brand/model/style, displacement,
 * transmission, fuel type, registration date, engine number and an optional 17-character VIN.
 * Brand data arrives from CarSelectActivity, from the list-dialog callbacks, or from a VIN lookup,
 * and the VIN can be typed or scanned with the camera. Submitting validates the form and posts
 * addVehicle. On success a second request, initVehicleServiceDef, is chained, and only its reply
 * opens CarSetNoActivity and finishes this screen. Every netPost reply comes back through
 * uiSuccess, keyed by its thread name. At creation a province/city list is also loaded, from the
 * network or from a cached pecc.json depending on a stored lastModify, and is used to prefill the
 * plate prefix.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.RecognizeVin;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.BrandlistDialog;
import com.tordalia.app.ui.dialog.CustomDialog;
import com.tordalia.app.ui.dialog.DisplacementListDialog;
import com.tordalia.app.ui.dialog.EmissionWriteDialog;
import com.tordalia.app.ui.dialog.OpenListDialog;
import com.tordalia.app.ui.dialog.ProductListDialog;
import com.tordalia.app.ui.dialog.VehicleFuelTypeListDialog;
import com.tordalia.app.ui.dialog.VehicleStyleNewListDialog;
import com.tordalia.app.ui.dialog.VehicleTransmissionListDialog;
import com.tordalia.app.ui.view.model.PeccCityListInfo;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.view.OFDatePicker;

import de.greenrobot.event.EventBus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xcoding.commons.ui.ToastManager;

/**
 * Serves as click listener for its own views and as callback for several list dialogs; the four
 * onItemClick overloads are told apart only by their parameter type.
 */
public class CarAddActivity extends BaseActivtiy implements View.OnClickListener, BrandlistDialog.onItemOnclickListener, ProductListDialog.onItemOnclickListener,
        VehicleStyleNewListDialog.onItemOnclickListener, OpenListDialog.onItemOnclickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Extra key set by fromScanToCarAdd; the success path reads the same key through the literal
     * "deviceID".
     */
    public static final String DEVICE_ID = "deviceID";
    /**
     * Request code for the camera permission; it ties the EasyPermissions request to the
     * AfterPermissionGranted method rcCamera.
     */
    private static final int RC_CAMERA = 0;
    /**
     * Request code given to the settings dialog; when the user comes back from settings,
     * onActivityResult sees it and re-runs rcCamera.
     */
    private static final int RC_SETTINGS_CAMERA = 125;
    /**
     * Value of the "from" extra meaning the screen was opened from a scan; on success it makes
     * from and deviceID be forwarded to CarSetNoActivity.
     */
    public static final String FROM_SCAN = "from_scan";
    private ProgressDialog dialog;
    /**
     * Reply to addVehicle, kept so the later initVehicleServiceDef reply can read its pointsTask.
     */
    private RegisterBean registerBean;
    /**
     * Request code for CarSelectActivity, whose result carries brand, product, style, displacement
     * and transmission.
     */
    public static final int GET_VEHICLE_MODEL = 1000;
    /**
     * Brand, model and style ids are filled by CarSelectActivity, a VIN lookup or the list
     * dialogs; getVehicleInfo refuses to submit while brandId or modelId is empty.
     */
    private String brandId;
    private String modelId;
    private String styleId;
    /**
     * Adapter handed over from the vehicle list through MyApplication's transfer store; it may be
     * absent, in which case uiSuccess creates one.
     */
    private CarListAdapter carListAdapter;

    private TextView mDisplacement;
    /**
     * Displacement candidates separated by "、"; empty opens the custom-entry dialog, one entry is
     * filled in directly, and several open a pick list.
     */
    private String displacementList;
    private TextView mEditTransmission;
    private TextView mEditFueltype;
    private MyEditText mEditLpno;
    private TextView mEditBrand;
    private EditText mEditIdName;
    private EditText mEditModel;
    private EditText mEditStyle;
    private LinearLayout mEditRegisterTime;
    private Button mBtnAdd;
    private Button mBtncancel;
    private EditText et_engin;
    private TextView tx_time;
    private TextView ed_time;
    private EditText mEditVin;

    private VehicleTransmissionListDialog vehicleTransmissionListDialog;
    /**
     * Transmission and fuel codes as sent to the server; getTransmissionValue and getFuelName turn
     * them into labels.
     */
    private String transmissionId;
    private String fuelTypeId;
    private EditText eit_car_distinguish;
    private boolean isvin;//识别码输入框内容改变后为真，失去焦点时据此发起识别
    private String vin;// 车辆识别 码
    private LinearLayout ll_car_distinguish;
    private LinearLayout quickMarkBtn, iv_explain;
    String userName;
    String passWord;
    String cityCode;
    String ownerName;
    String ownerTelephone;
    /**
     * Unit appended to a custom displacement; the checkbox in showPublicDialog toggles it between
     * "T" and VehicleProperty.UTIL_L.
     */
    String unitTString = VehicleProperty.UTIL_L;

    private Intent intent;
    /**
     * Flat list of city rows across all provinces, rebuilt on each parsePeccCity.
     */
    private ArrayList<PeccCityListInfo> data = new ArrayList<PeccCityListInfo>();
    /**
     * Cache file for the city list, stored under the app's private files directory; its existence
     * decides between full download and version check.
     */
    File peccFile;
    String peccFileName = "pecc.json";
    /**
     * Origin of this screen from the "from" extra; "login" changes back-press and success
     * handling, and "from_scan" forwards the device id.
     */
    private String from;


    private PopupWindow moreTaskpopupWindow;
    private LinearLayout ll_reminder;

    /**
     * Permissions needed before ScanActivity may be opened.
     */
    private String[] mPermissions = {Manifest.permission.CAMERA};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.vehicle_add_new);
        ((OFActionBar) this.findViewById(R.id.actionbar)).setVisibility(View.VISIBLE);
        setTitles(this.getString(R.string.addvehicle_title));
        // Takes the list adapter from the transfer store; the key must match what the calling
        // screen put there.
        this.carListAdapter = (CarListAdapter) MyApplication.getFromTransfer(CarListAdapter.CAR_ADAPTER);
        this.mEditLpno = (MyEditText) this.findViewById(R.id.et_lpno);
        this.mEditLpno.setHint(getString(R.string.input_lpno_must));

        this.mEditBrand = (TextView) this.findViewById(R.id.tv_brand);
        this.mEditBrand.setOnClickListener(this);
        this.mEditIdName = (EditText) this.findViewById(R.id.et_idName);

        this.mDisplacement = (TextView) this.findViewById(R.id.et_displacement);
        this.mDisplacement.setOnClickListener(this);
        this.mEditTransmission = (TextView) this.findViewById(R.id.et_transmission);
        this.mEditTransmission.setOnClickListener(this);
        this.mEditFueltype = (TextView) this.findViewById(R.id.fueltype);

        // Fuel code 93 is preset so a fresh form passes the fuel check in getVehicleInfo without
        // the user picking one.
        fuelTypeId = "93";
        this.mEditFueltype.setText(getFuelName(fuelTypeId));//默认值
        this.mEditFueltype.setOnClickListener(this);
        this.mEditRegisterTime = (LinearLayout) this.findViewById(R.id.et_registertime);
        this.mEditRegisterTime.setOnClickListener(this);
        this.tx_time = (TextView) this.findViewById(R.id.tx_time);
        this.ed_time = (TextView) this.findViewById(R.id.ed_time);
        this.mBtnAdd = (Button) this.findViewById(R.id.btn_add);
        this.mBtnAdd.setOnClickListener(this);

        eit_car_distinguish = (EditText) this.findViewById(R.id.eit_car_distinguish);
        eit_car_distinguish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, including setText from a scan result, marks the VIN as dirty so the
                // next focus loss triggers a lookup.
                isvin = true;
            }
        });
        //自动加载车辆识别码
        eit_car_distinguish.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when focus leaves the field and the text changed since the last check;
                // the flag is cleared in both branches, so leaving again without editing sends
                // nothing.
                if (!hasFocus) {
                    if (isvin) {
                        if (eit_car_distinguish.getText().toString() != null) {
                            vin = eit_car_distinguish.getText().toString();
                        }
                        // The VIN must be exactly 17 characters: a 16-character entry only shows
                        // the input_vin toast, while 17 characters go to getVin.
                        if (vin.length() != 17) {
                            ToastManager.showShort(CarAddActivity.this, R.string.input_vin).show();
                            isvin = false;
                        } else {
                            getVin(vin);
                            isvin = false;
                        }

                    }
                }
            }
        });
        ll_car_distinguish = (LinearLayout) this.findViewById(R.id.ll_car_distinguish);// 识别扫描按钮
        ll_car_distinguish.setOnClickListener(this);

        ll_reminder = (LinearLayout) this.findViewById(R.id.ll_reminder);// 点击查看车辆识别注意事项
        ll_reminder.setOnClickListener(this);


        et_engin = (EditText) findViewById(R.id.car_engine);

        // Starts the city list load; when it finishes it may prefill the plate field with the
        // current city's prefix.
        getPeccCityList();
        cityCode = LocManager.getInstance().getCityName();

        from = getIntent().getStringExtra("from");

        // The right action-bar button opens the help screen at page key "1".
        setRightBtn(getResources().getString(R.string.add_description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarAddActivity.this, AppHelpActivity.class);
                intent.putExtra("requested_page_key", "1");
                startActivity(intent);
            }
        });
    }


    /**
     * Maps a transmission code to its label: "0" gives AT, "1" MT, "2" CVT, "3" DSG, and any other
     * value, including empty or null, falls through to AMT.
     */
    public String getTransmissionValue(String value) {
        if (!"0".equals(value)) {
            if ("1".equals(value)) {//"MT"
                return getResources().getString(R.string.MT);
            } else if ("2".equals(value)) {//"CVT"
                return getResources().getString(R.string.CVT);
            } else if ("3".equals(value)) {//"DSG"
                return getResources().getString(R.string.DSG);
            } else {
                return getResources().getString(R.string.AMT);
            }
        } else {//"AT"
            return getResources().getString(R.string.AT);
        }
    }

    /**
     * Maps a fuel code to its label: "0", "90" and "93" have their own strings, and every other
     * value, including empty or null, gives the nineSevenOil label.
     */
    public String getFuelName(String value) {
        if (!"0".equals(value)) {
            if ("90".equals(value)) {//"90"
                return getResources().getString(R.string.nineZeroOil);
            } else {
                if ("93".equals(value)) {//"93"
                    return getResources().getString(R.string.nineThreeOil);
                } else {
                    return getResources().getString(R.string.nineSevenOil);
                }
            }
        } else {
            return getResources().getString(R.string.zeroOil);
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast; only when all
     * checks pass does it show progress and post addVehicle, whose reply arrives in uiSuccess.
     * Displacement and transmission are checked by their displayed text, not by id. The VIN is
     * optional: an empty field passes, otherwise it must have 17 characters.
     */
    private void getVehicleInfo() {
        if (TextUtils.isEmpty(this.mEditLpno.getText().toString())) {
            this.showToast(this.getResources().getString(R.string.vehicleIdnotnull) + "!");
        } else if (TextUtils.isEmpty(this.brandId)) {
            this.showToast(this.getResources().getString(R.string.selectCarBrand));
        } else if (TextUtils.isEmpty(this.modelId)) {
            this.showToast(this.getResources().getString(R.string.selectCarStyle));
        } else if (TextUtils.isEmpty(this.mDisplacement.getText().toString())) {
            Toast.makeText(this, this.getString(R.string.select_delivery), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.mEditTransmission.getText().toString())) {
            Toast.makeText(this, this.getString(R.string.select_gearbox), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.fuelTypeId)) {
            this.showToast(this.getResources().getString(R.string.selectOilType));
        } else if (!"".equals(eit_car_distinguish.getText().toString()) && eit_car_distinguish.getText().toString().length() != 17) {
            Toast.makeText(this, this.getString(R.string.input_vin), Toast.LENGTH_LONG).show();
        } else {
            this.showProgressHUD("", "addVehicle");
            // Arguments are positional for PackagePostData.addVehicle; the displayed displacement
            // goes through AndroidUtils.getDisFormatL, the engine number is trimmed, and the
            // registration date is whatever tx_time shows.
            String postData = PackagePostData.addVehicle(this.mEditLpno.getText().toString(), this.brandId, this.mEditIdName.getText().toString(), this.eit_car_distinguish.getText().toString(), this.modelId, this.fuelTypeId, "", ownerName, ownerTelephone, MyApplication.getPref().userId, styleId, AndroidUtils.getDisFormatL(mDisplacement.getText().toString()), this.transmissionId, tx_time.getText().toString(), et_engin.getText().toString().trim());
            this.netPost("addVehicle", postData, RegisterBean.class);
        }
    }

    /**
     * The reply comes back in uiSuccess under "getCarInfoFromVin", where it overwrites brand,
     * model, style, displacement, transmission and fuel.
     */
    public void getVin(String vin) {
        String postData = PackagePostData.getCarInfoFromVin(vin);
        this.netPost("getCarInfoFromVin", postData, RecognizeVin.class);
    }

    /**
     * Dispatches by view id for brand, fuel, add and displacement, and by view identity for the
     * remaining clickable views.
     */
    public void onClick(View v) {
        if (v.getId() == this.mEditBrand.getId()) {
            // Brand selection happens in CarSelectActivity; its result is read in onActivityResult
            // under GET_VEHICLE_MODEL.
            Intent intent = new Intent(this, CarSelectActivity.class);
            this.startActivityForResult(intent, GET_VEHICLE_MODEL);
        } else {
            if (v.getId() == this.mEditFueltype.getId()) {
                VehicleFuelTypeListDialog dialog = new VehicleFuelTypeListDialog(this, this.getResources().getString(R.string.selectOilType));
                dialog.setItemClickListener(this);
                dialog.show();
            } else {
                if (v.getId() == mBtnAdd.getId()) {
                    getVehicleInfo();
                } else {
                    if (v.getId() == this.mDisplacement.getId()) {
                        // No candidates: a custom dialog whose item callback opens
                        // showPublicDialog for free entry.
                        if (TextUtils.isEmpty(this.displacementList)) {
                            CustomDialog cDialog = new CustomDialog(this, getString(R.string.custom_displacement));
                            cDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
                                @Override
                                public void onItemClick(OpenListDialog.ListInfo info) {
                                    showPublicDialog();
                                }
                            });
                            cDialog.show();
                        } else if (this.displacementList.split("、").length != 1) {
                            DisplacementListDialog dialog = new DisplacementListDialog(this, this.displacementList);
                            dialog.setItemClickListener(new DisplacementListDialog.onItemOnclickListener() {
                                public void onItemClick(String info) {
                                    mDisplacement.setText(info);
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        if (v.equals(this.mEditTransmission)) {
                            // While a style id is set the tap does nothing, so the transmission
                            // from the style or VIN stays; otherwise the dialog is built once,
                            // reused, and its pick sets both label and transmissionId.
                            if (!AndroidUtils.isStringEmpty(this.styleId)) {
                            } else {
                                if (this.vehicleTransmissionListDialog == null) {
                                    this.vehicleTransmissionListDialog = new VehicleTransmissionListDialog(this, this.getString(R.string.select_gearbox));
                                    this.vehicleTransmissionListDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
                                        public void onItemClick(OpenListDialog.ListInfo info) {
                                            mEditTransmission.setText(info.name);
                                            transmissionId = info.id;
                                        }
                                    });
                                }
                                this.vehicleTransmissionListDialog.show();
                            }
                        } else if (v.equals(this.mEditRegisterTime)) {
                            // The picked date is compared with today at day precision, since both
                            // are formatted as yyyy-MM-dd.
                            OFDatePicker datePickerDialog = new OFDatePicker(this, 0);
                            datePickerDialog.showDate(new OFDatePicker.DateCallBack() {
                                public void onDateSet(String date) {
                                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                                    String today = TimeUtil.getNowTime("yyyy-MM-dd");
                                    try {
                                        // A date after today is rejected; today itself is not
                                        // greater and is accepted. A parse failure is only
                                        // printed, and the date is then shown anyway.
                                        if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
                                            Toast.makeText(CarAddActivity.this, CarAddActivity.this.getResources().getString(R.string.register_not_exceed_data), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Shows the picked date in tx_time, which getVehicleInfo later
                                    // sends, and clears the placeholder hint.
                                    tx_time.setVisibility(View.VISIBLE);
                                    tx_time.setText(date);
                                    ed_time.setHint("");
                                }
                            });
                        } else if (v.equals(ll_reminder)) { //提醒标注 点击弹出 车辆识别 注意事项
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            View layout = this.getLayoutInflater().inflate(R.layout.dialog_add_car, null);
                            builder.setView(layout);

                            AlertDialog dlg = builder.create();
                            dlg.show();

                        } else if (v.equals(ll_car_distinguish)) {
                            // The scan button goes through the permission check before
                            // ScanActivity can open.
                            rcCamera();

                        }
                    }
                }
            }
        }
    }

    /**
     * Request code 100 is what onActivityResult matches to read SCAN_RESULT.
     */
    public void toScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Marked to be re-run for RC_CAMERA once permission is granted; onPermissionsGranted is empty,
     * so scanning resumes only through this method.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            toScanActivity();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on),
                    RC_CAMERA, mPermissions);
        }
    }

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A plain denial does nothing; only when the camera is permanently denied is the settings
     * dialog offered, with RC_SETTINGS_CAMERA as its return code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String permission = getString(R.string.camera_on);
            new AppSettingsDialog.Builder(this, permission)
                    .setTitle(getString(R.string.setting))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(com.tordalia.vhr.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .setRequestCode(RC_SETTINGS_CAMERA).build().show();
        }
    }

    /**
     * Handles three request codes: 100 from the scanner, GET_VEHICLE_MODEL from car selection, and
     * RC_SETTINGS_CAMERA from the settings screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code used by toScanActivity.
        if (requestCode == 100) {// 扫描部分
            if (resultCode == RESULT_OK) {
                // The scanned text is put into the VIN field and looked up at once, without the
                // 17-character check used on focus loss.
                String s = intent.getStringExtra("SCAN_RESULT");
                eit_car_distinguish.setText(s);
                getVin(s);
            }
        } else if (requestCode == GET_VEHICLE_MODEL && resultCode == RESULT_OK) {
            // All selection fields are replaced together from the CarSelectActivity extras.
            String detail = intent.getStringExtra("vehicleModel");
            this.mEditBrand.setText(detail);
            this.brandId = intent.getStringExtra("brandId");
            this.modelId = intent.getStringExtra("productId");
            this.styleId = intent.getStringExtra("styleId");
            this.displacementList = intent.getStringExtra("displacement");
            this.transmissionId = intent.getStringExtra("transmissionId");

            // A transmission label is shown only when a style came back; without one, id and label
            // are cleared so the user must choose from the transmission dialog.
            if (!TextUtils.isEmpty(this.styleId)) {
                this.mEditTransmission.setText(getTransmissionValue(this.transmissionId));
            } else {
                this.transmissionId = "";
                this.mEditTransmission.setText("");
            }
            // One candidate is filled in with an "L" suffix, e.g. "1.6" becomes "1.6L"; several
            // leave the field as it was until the user picks one; none clears it.
            if (!TextUtils.isEmpty(this.displacementList)) {
                String[] params = this.displacementList.split("、");
                if (params.length == 1) {
                    this.mDisplacement.setText(params[0] + "L");
                }
            } else {
                this.mDisplacement.setText("");
            }

        } else if (requestCode == RC_SETTINGS_CAMERA) {
            // On return from the settings screen the permission is checked again, and the scanner
            // opens if it is now granted.
            rcCamera();
        }
    }


    /**
     * Routes each reply by the thread name passed to netPost: "addVehicle",
     * "initVehicleServiceDef" or "getCarInfoFromVin".
     */
    public void uiSuccess(OFNetMessage msg) {
        String name = msg.threadName;
        if ("addVehicle".equals(name)) {
            this.registerBean = (RegisterBean) msg.responsebean;
            // Result 0 means the car was added; any other result only shows the server's
            // resultNote.
            if (this.registerBean.result == 0) {
                this.showToast(this.getResources().getString(R.string.addSucc));
                // Builds a local row from the new objId and the form values, marked unbound with
                // isbind "0", and adds it to the shared list adapter.
                VehicleBean.Vehicle info = new VehicleBean.Vehicle();
                info.objId = this.registerBean.detail.objId;
                info.idName = this.mEditIdName.getText().toString();
                info.isbind = "0";
                info.lpno = this.mEditLpno.getText().toString();
                if (this.carListAdapter == null) {
                    this.carListAdapter = new CarListAdapter(this);
                }
                this.carListAdapter.addNewItem(info);
                this.carListAdapter.notifyDataSetChanged();

                // Chains the second request with the new car id; navigation waits for its reply.
                this.initVehicleServiceDef(this.registerBean.detail.objId);
            } else {
                this.showToast(this.registerBean.resultNote);
            }
        } else if ("initVehicleServiceDef".equals(name)) {
            // Builds the intent for CarSetNoActivity; extras depend on the pointsTask in the
            // stored add reply and on the screen's origin.
            this.intent = new Intent(this, CarSetNoActivity.class);
            if (this.registerBean != null) {
                if (this.registerBean.pointsTask != null) {
                    this.intent.putExtra("name", this.registerBean.pointsTask.name);
                    this.intent.putExtra("points", this.registerBean.pointsTask.points);
                    this.intent.putExtra("key", this.registerBean.pointsTask.key);
                    // When opened from login, the device id is the username without its first four
                    // characters, e.g. a 10-character username yields its last 6.
                    if (!TextUtils.isEmpty(from) && from.equals("login")) {
                        this.intent.putExtra("from", from);
                        if (!TextUtils.isEmpty(MyApplication.getPref().username)) {
                            this.intent.putExtra("deviceID", MyApplication.getPref().username.substring(4, MyApplication.getPref().username.length()));
                        }
                    }
                    // Any pointsTask in the add reply posts an UpTaskpointsEvent, whatever the
                    // origin.
                    EventBus.getDefault().post(new UpTaskpointsEvent());
                }
                // When opened from a scan, the device id received in the starting intent is passed
                // on unchanged.
                if (!TextUtils.isEmpty(from) && from.equals("from_scan")) {
                    this.intent.putExtra("from", from);
                    this.intent.putExtra("deviceID", getIntent().getStringExtra("deviceID"));
                }
            }
            // The next screen reads the first adapter item and the adapter itself from the
            // transfer store under these keys.
            MyApplication.putToTransfer("carInfo", carListAdapter.getItem(0));
            MyApplication.putToTransfer("carAdapter", carListAdapter);
            this.startActivity(this.intent);
            // RESULT_OK tells the caller a car was added.
            this.setResult(RESULT_OK);
            this.finish();
            // Five seconds after finishing, a broadcast with action com.tordalia.cars.receiver is
            // sent from a Handler on the current thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent("com.tordalia.cars.receiver");
                    sendBroadcast(intent);
                }
            },5000);
        } else if ("getCarInfoFromVin".equals(name)) {
            RecognizeVin vin = (RecognizeVin) msg.responsebean;
            // Fields are filled only when the lookup returned details; otherwise the form is left
            // as it was.
            if (vin.detail != null) {
                mEditBrand.setText(vin.detail.brandName + vin.detail.productName + vin.detail.styleName);
                brandId = vin.detail.brandId;
                modelId = vin.detail.productId;
                styleId = vin.detail.styleId;

                // A displacement containing "T" is shown as given, e.g. "1.4T", while any other
                // value gets "L" appended, e.g. "1.5" becomes "1.5L".
                if (vin.detail.engineDisplacement.contains("T")) {
                    mDisplacement.setText(vin.detail.engineDisplacement);
                } else {
                    mDisplacement.setText(vin.detail.engineDisplacement + "L");
                }
                mEditTransmission.setText(getTransmissionValue(vin.detail.transmissionType));
                transmissionId = vin.detail.transmissionType;
                mEditFueltype.setText(getFuelName(vin.detail.fuelType));
                fuelTypeId = vin.detail.fuelType;

            }
        }

    }

    /**
     * Sent after a successful add with the new car id; its reply triggers the navigation in
     * uiSuccess.
     */
    public void initVehicleServiceDef(String carId) {
        String postData = PackagePostData.initVehicleServiceDef(carId, "", "");
        this.netPost("initVehicleServiceDef", postData, RegisterBean.class);
    }

    /**
     * A new brand clears model, style text, transmission, displacement and fuel, so no values from
     * the previous brand stay on the form.
     */
    public void onItemClick(BrandBean.BrandInfo info) {
        this.mEditBrand.setText(info.name);
        this.brandId = info.id;
        this.mEditModel.setText("");
        this.modelId = "";
        this.mEditStyle.setText("");
        this.transmissionId = "";
        this.mEditTransmission.setText("");
        this.displacementList = "";
        this.mDisplacement.setText("");
        this.fuelTypeId = "";
        this.mEditFueltype.setText("");
    }

    /**
     * A new model brings its own displacement candidates and clears style, transmission and fuel,
     * which depend on it.
     */
    public void onItemClick(ProductListDialog.ProductInfo info) {
        this.mEditModel.setText(info.productName);
        this.modelId = info.productId;
        this.mEditStyle.setText("");
        this.displacementList = info.displacementList;
        this.mDisplacement.setText("");
        this.transmissionId = "";
        this.mEditTransmission.setText("");
        this.fuelTypeId = "";
        this.mEditFueltype.setText("");
    }

    /**
     * displacementList becomes the single entry "1", so a later displacement tap opens no dialog
     * and the style's displacement stays.
     */
    public void onItemClick(VehicleStyleNewListDialog.ProductInfo info) {
        this.mEditStyle.setText(info.styleName);
        this.styleId = info.styleId;
        this.displacementList = "1";
        this.mDisplacement.setText(info.displacement);
        this.mEditTransmission.setText(this.getTransmissionValue(info.transmissionType));
        this.transmissionId = info.transmissionType;
    }

    /**
     * Fuel pick from the list dialog registered in onClick; sets both the shown name and the code
     * that is submitted.
     */
    public void onItemClick(OpenListDialog.ListInfo info) {
        this.mEditFueltype.setText(info.name);
        this.fuelTypeId = info.id;
    }

    /**
     * Free-entry dialog for displacement: a numeric field plus a checkbox choosing the unit. OK
     * writes the value with the current unit into the form, e.g. "2.0" with the box checked
     * becomes "2.0T"; an empty entry leaves the field unchanged.
     */
    public void showPublicDialog() {
        final EmissionWriteDialog dialog = new EmissionWriteDialog(this);
        final MyEditText met_customEmissions = (MyEditText) dialog.findViewById(R.id.et_input);
        CheckBox unitT = (CheckBox) dialog.findViewById(R.id.unit);
        final TextView unitName = (TextView) dialog.findViewById(R.id.unitname);

        met_customEmissions.setHint(R.string.customemissions);
        met_customEmissions.setNumber();
        met_customEmissions.setRawInputType(Configuration.KEYBOARD_12KEY);

        met_customEmissions.setFilters();

        unitT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The unit is kept in the field unitTString, which the OK handler appends.
                if (isChecked) {
                    unitTString = "T";
                    unitName.setText("T");
                } else {
                    unitTString = VehicleProperty.UTIL_L;
                    unitName.setText(VehicleProperty.UTIL_L);
                }
            }
        });

        Button btn_cancle = (Button) dialog.findViewById(R.id.alert_dialog_CancelBtn);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarAddActivity.this.hideKeyboard(met_customEmissions);
                dialog.dismiss();
            }
        });

        Button btn_ok = (Button) dialog.findViewById(R.id.alert_dialog_OkBtn);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarAddActivity.this.hideKeyboard(met_customEmissions);
                String emissions = met_customEmissions.getText();
                if (!AndroidUtils.isStringEmpty(emissions)) {
                    mDisplacement.setText(emissions + unitTString);
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * No cached file means a full download; an existing file leads to a version check that decides
     * between the cache and a fresh download.
     */
    private void getPeccCityList() {
        String peccFilePath = this.getFilesDir().getPath() + "/" + peccFileName;
        if (peccFile == null) {
            peccFile = new File(peccFilePath);
        }
        if (!peccFile.exists()) {//如果文件不存在
            doGetPeccCityList();
        } else {
            doUpPeccCityList();
        }

    }

    /**
     * Downloads the full city list. A non-empty reply is parsed first, then its lastModify is
     * saved to preferences and the body is written to pecc.json. A JSON or IO error only skips the
     * caching step, after parsing has already run.
     */
    private void doGetPeccCityList(){

        String url= MyApplication.peccquery_url;
        String postData="appCode=APP_CODE_PLACEHOLDER&paramName=city";
        OFNetMessage message = new OFNetMessage();
        message.threadName="peccquery";
        OkHttpNetWork.getInstance().getResponse("peccquery", url, postData, new NetWorkHelpInterf() {
            @Override
            public void uiError(OFNetMessage msg) {
            }

            @Override
            public void uiSuccess(OFNetMessage msg) {
                if (TextUtils.isEmpty(msg.results)){
                    Toast.makeText(CarAddActivity.this, R.string.nodatacity,Toast.LENGTH_SHORT).show();
                }else{
                    parsePeccCity(msg.results);//解析数据
                    try {
                        String peccLastModify= new JSONObject(msg.results).getString("lastModify");
                        SharedPreferences sharepre= UserPrefenrence.getSharedPreferences(CarAddActivity.this);
                        SharedPreferences.Editor editor = sharepre.edit();
                        editor.putString("lastModify", peccLastModify);
                        editor.commit();

                        if (!peccFile.exists()) {
                            peccFile.createNewFile();
                        }
                        Writer fw = new BufferedWriter(new OutputStreamWriter(
                                openFileOutput(peccFileName, Context.MODE_PRIVATE)));
                        fw.write(msg.results);
                        fw.close();
                        if (fw != null) {
                            fw.close();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void uiFailure(OFNetMessage msg) {
                Toast.makeText(CarAddActivity.this, msg.errors,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void uiFinish(OFNetMessage msg) {
            }

            @Override
            public void InterruptNet(String threadName) {
            }
        },message);

    }

    /**
     * Fetches only the server's lastModify. If a stored value exists and TimeUtil.compareTime
     * returns false for server against stored, the cached file is used; if nothing is stored or
     * the comparison returns true, the full list is downloaded again.
     */
    private void doUpPeccCityList(){
        String url=MyApplication.peccquery_update_url;
        String postData="appCode=APP_CODE_PLACEHOLDER&paramName=version";
        OFNetMessage message = new OFNetMessage();
        message.threadName="peccquery_up";
        OkHttpNetWork.getInstance().getResponse("peccquery_up", url, postData, new NetWorkHelpInterf() {
            @Override
            public void uiError(OFNetMessage msg) {
            }

            @Override
            public void uiSuccess(OFNetMessage msg) {
                try {
                    String lastModify= new JSONObject(msg.results).getString("lastModify");
                    SharedPreferences sharepre=UserPrefenrence.getSharedPreferences(CarAddActivity.this);
                    String nowModify=sharepre.getString("lastModify", "");
                    if (!"".equals(nowModify)&&!TimeUtil.compareTime(lastModify, nowModify, "yyyy-MM-dd HH:mm:ss")){
                        getLocalPeccCityList();
                    }else{
                        doGetPeccCityList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void uiFailure(OFNetMessage msg) {
                Toast.makeText(CarAddActivity.this, msg.errors,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void uiFinish(OFNetMessage msg) {
            }

            @Override
            public void InterruptNet(String threadName) {
            }
        },message);
    }

    /**
     * Expects a "provinces" array in which each province has a provinceName and a "cities" array
     * of rows with cityName, code, cityId, ein, vin and an optional provider. The list is cleared
     * first so repeated loads do not duplicate rows. A missing required key throws, the exception
     * is only printed, and the rows read up to that point remain.
     */
    private void parsePeccCity(String results) {
        try {
            data.clear();
            JSONObject json = new JSONObject(results);
            JSONArray jbs=json.getJSONArray("provinces");
            for (int i = 0; i < jbs.length(); i++) {
                JSONObject js1 = jbs.getJSONObject(i);
                String provinceName=js1.getString("provinceName");


                JSONArray js1Citys =js1.getJSONArray("cities");

                for (int y = 0; y < js1Citys.length(); y++) {
                    PeccCityListInfo addRow = new PeccCityListInfo();
                    JSONObject jsonobj=js1Citys.getJSONObject(y);
                    // The province id is the array index of the province, not a value from the
                    // JSON.
                    addRow.provinceId = i;
                    addRow.provinceName=provinceName;
                    addRow.cityName=jsonobj.getString("cityName");;
                    addRow.cityCode = jsonobj.getString("code");
                    addRow.cityId=jsonobj.getString("cityId");
                    addRow.ein=jsonobj.getInt("ein");
                    addRow.vin=jsonobj.getInt("vin");
                    if (jsonobj.has("provider")){
                        addRow.provider=jsonobj.getString("provider");
                    }

                    data.add(addRow);
                }
            }
            //车牌为空时用当前城市的车牌前缀初始化
            if (TextUtils.isEmpty(mEditLpno.getText())){
                // Looks up the city saved in user preferences and writes its code into the plate
                // field as a prefix.
                PeccCityListInfo up_cityback = getPeccCityInfo(MyApplication.getPref().cityName);
                setBrandText(up_cityback.cityCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole cached file into a buffer sized by available(), decodes it as UTF-8 and
     * parses it; errors are only printed and data stays as it was.
     */
    private void getLocalPeccCityList(){
        try {

            InputStream is = openFileInput(peccFileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String peccCitys = EncodingUtils.getString(buffer, "UTF-8");
            parsePeccCity(peccCitys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search for the first row whose cityName equals the argument exactly; returns null
     * when there is no match or the list is empty.
     */
    public PeccCityListInfo getPeccCityInfo(String cityName) {
        PeccCityListInfo peccCityListInfo = null;
        for (int i = 0; i < data.size(); i++) {
            PeccCityListInfo iCityListInfo = data.get(i);
            if (iCityListInfo.cityName.equals(cityName)) {// 拿到这个idx的信息
                peccCityListInfo = iCityListInfo;
                break;
            }
        }
        return peccCityListInfo;
    }


    /**
     * Puts the prefix into the plate field and moves the cursor to its end so typing continues
     * after it.
     */
    private void setBrandText(String c) {
        mEditLpno.setText(c);
        mEditLpno.setSelection(c.length());
    }

    private void startHomePageActivity() {
        // Finishes every activity on the app's stack before opening the main tab screen.
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When opened from login, back goes on to the home screen after the normal back handling.
        if (!TextUtils.isEmpty(from) && from.equals("login")) {
            startHomePageActivity();
        }
    }

    /**
     * Entry point for the scanner flow: marks the origin as from_scan and passes the scanned
     * message as deviceID, which is later forwarded to CarSetNoActivity.
     */
    public static void fromScanToCarAdd(Context context, String scanMsg) {
        Intent intent = new Intent(context, CarAddActivity.class);
        intent.putExtra("from", FROM_SCAN);
        intent.putExtra("deviceID", scanMsg);
        context.startActivity(intent);
    }
}
