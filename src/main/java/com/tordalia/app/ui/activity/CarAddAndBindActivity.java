/*
 * Collects a vehicle's plate number, brand, model, style, displacement, transmission and fuel
 * type, checks them in a fixed order, and posts an addVehicle request tied to the device code
 * passed in by the launching intent; a usable reply opens the bind-success screen. Brand, model
 * and style choices arrive through the dialog callbacks and onActivityResult, and each choice
 * clears or fills the fields that depend on it. Alongside this, a city list is loaded, either
 * downloaded and cached as pecc.json or read from that cache when the stored lastModify is still
 * current. It is then parsed into data and used to prefill the plate field with the current city's
 * code while the user has typed nothing.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.AddVehicleBean;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.RegisterBean;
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
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.event.UpTaskpointsEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four listener interfaces let the brand, product, style and fuel dialogs report a pick back
 * through the matching onItemClick overload below.
 */
public class CarAddAndBindActivity extends BaseActivtiy implements View.OnClickListener,
        BrandlistDialog.onItemOnclickListener, ProductListDialog.onItemOnclickListener, VehicleStyleNewListDialog.onItemOnclickListener, OpenListDialog.onItemOnclickListener {
    /**
     * Request code for CarSelectActivity; onActivityResult only reads its extras when this code
     * comes back with RESULT_OK.
     */
    public static final int GET_VEHICLE_MODEL = 1000;
    private Button mBtnAdd, mBtncancel;
    private EditText mEditBrand, mDisplacement, mEditTransmission, mEditFueltype;
    private MyEditText mEditLpno;
    private Intent intent;
    /**
     * displacementList holds the displacement options joined by "、"; empty means no options are
     * known, and a single entry means the value was already filled in.
     */
    private String brandId, modelId, styleId, displacementList, fuelTypeId;
    private RegisterBean registerBean;
    private VehicleTransmissionListDialog vehicleTransmissionListDialog = null;
    private String transmissionId, deviceCode;
    private CarListAdapter carListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_add_add_bind);
        setTitles(getString(R.string.task_bound_vehicle_text));

        // Taken from the application transfer store; the initVehicleServiceDef reply later passes
        // this adapter and its first item on to the next screen.
        carListAdapter = (CarListAdapter) MyApplication.getFromTransfer(CarListAdapter.CAR_ADAPTER);
        mEditLpno = findViewById(R.id.et_lpno);
        mEditLpno.setHint(getString(R.string.input_lpno_must));
        mEditBrand = findViewById(R.id.tv_brand);
        mEditBrand.setOnClickListener(this);
        mDisplacement = findViewById(R.id.et_displacement);
        mDisplacement.setOnClickListener(this);
        mEditTransmission = findViewById(R.id.et_transmission);
        mEditTransmission.setOnClickListener(this);
        mEditFueltype = findViewById(R.id.fueltype);
        // The fuel type starts as id "93", so the fuel check in getVehicleInfo passes unless a
        // brand or model pick clears it.
        fuelTypeId = "93";
        mEditFueltype.setText(getFuelName(fuelTypeId));
        mEditFueltype.setOnClickListener(this);

        mBtnAdd = findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(this);
        mBtncancel = findViewById(R.id.btn_skip);
        mBtncancel.setVisibility(View.GONE);
//      网络获取所有城市
        getPeccCityList();
        cityCode = LocManager.getInstance().getCityName();


        // The add request is only sent when this extra is non-empty; without it, a fully valid
        // form does nothing when add is tapped.
        deviceCode = getIntent().getStringExtra("device_code");
    }

    /**
     * Maps "0", "1", "2" and "3" to the AT, MT, CVT and DSG strings; any other value, null
     * included, falls through to AMT. For example, "2" gives CVT and "7" gives AMT.
     */
    public String getTransmissionValue(String transmissionId) {
        return "0".equals(transmissionId) ? getResources().getString(R.string.AT) : "1".equals(transmissionId) ? getResources()
                .getString(R.string.MT) : "2".equals(transmissionId) ? getResources().getString(R.string.CVT) : "3".equals(transmissionId) ? getResources()
                .getString(R.string.DSG) : getResources().getString(R.string.AMT);
    }

    /**
     * Ids "0", "90" and "93" each get their own string; any other id, null included, gets the last
     * string in the chain.
     */
    public String getFuelName(String transmissionId) {
        return "0".equals(transmissionId) ? getResources().getString(R.string.zeroOil) : "90".equals(transmissionId) ? getResources()
                .getString(R.string.nineZeroOil) : "93".equals(transmissionId) ? getResources().getString(R.string.nineThreeOil) : getResources()
                .getString(R.string.nineSevenOil);
    }

    /**
     * Runs the checks in order and stops at the first failure with a single toast, so a form
     * missing both plate and brand only reports the plate. When every check passes, the request
     * goes out under the name "addVehicle", and uiSuccess answers it.
     */
    private void getVehicleInfo() {
        if (TextUtils.isEmpty(mEditLpno.getText().toString())) {
            showToast(getResources().getString(R.string.vehicleIdnotnull) + "!");
        } else if (TextUtils.isEmpty(brandId)) {
            showToast(getResources().getString(R.string.selectCarBrand));
        } else if (TextUtils.isEmpty(modelId)) {
            showToast(getResources().getString(R.string.selectCarStyle));
        } else if (TextUtils.isEmpty(mDisplacement.getText().toString())) {
            Toast.makeText(CarAddAndBindActivity.this, getString(R.string.select_delivery), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mEditTransmission.getText().toString())) {
            Toast.makeText(CarAddAndBindActivity.this, getString(R.string.select_gearbox), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(fuelTypeId)) {
            showToast(getResources().getString(R.string.selectOilType));
        } else if (!TextUtils.isEmpty(deviceCode)) {
            // The progress indicator uses the same key as the request it covers.
            showProgressHUD("", "addVehicle");
            String json = PackagePostData.addVehicle(mEditLpno.getText().toString(), brandId, "", "", modelId, fuelTypeId, "",
                    ownerName, ownerTelephone, MyApplication.getPref().userId, styleId, AndroidUtils
                            .getDisFormatL(mDisplacement.getText().toString()), transmissionId, "", deviceCode, "");
            netPost("addVehicle", json, AddVehicleBean.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; the add button only triggers validation and the request.
        if (v.getId() == mEditBrand.getId()) {
            Intent intent = new Intent(CarAddAndBindActivity.this, CarSelectActivity.class);
            startActivityForResult(intent, GET_VEHICLE_MODEL);

        } else if (v.getId() == mEditFueltype.getId()) {
            final VehicleFuelTypeListDialog vehicleFuelTypeListDialog = new VehicleFuelTypeListDialog(this, getResources().getString(R.string
                    .selectOilType));
            vehicleFuelTypeListDialog.setItemClickListener(this);
            vehicleFuelTypeListDialog.show();

        } else if (v.getId() == mBtnAdd.getId()) {
            getVehicleInfo();
        } else if (v.getId() == mDisplacement.getId()) {
            // No known options opens a free-entry dialog that leads to showPublicDialog. Two or
            // more options, such as "1.5、2.0", open a list to choose from. A single option such as
            // "1.6" opens nothing, because onActivityResult has already filled it in.
            if (TextUtils.isEmpty(displacementList)) {
                final CustomDialog customDialog = new CustomDialog(this, getString(R.string.custom_displacement));
                customDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
                    @Override
                    public void onItemClick(OpenListDialog.ListInfo info) {
                        showPublicDialog();
                    }
                });
                customDialog.show();
            } else if (displacementList.split("、").length != 1) {
                DisplacementListDialog displacementListDialog = new DisplacementListDialog(this, displacementList);
                displacementListDialog.setItemClickListener(new DisplacementListDialog.onItemOnclickListener() {
                    @Override
                    public void onItemClick(String info) {
                        mDisplacement.setText(info);
                    }
                });
                displacementListDialog.show();
            }
        } else if (v.equals(mEditTransmission)) {
            // The gearbox picker only opens while no style is chosen; once a style is picked, the
            // transmission comes from the style and the field does not react.
            if (AndroidUtils.isStringEmpty(styleId)) {
                // The dialog is built once and reused on later taps, so its listener is attached
                // only once.
                if (vehicleTransmissionListDialog == null) {
                    vehicleTransmissionListDialog = new VehicleTransmissionListDialog(this, getString(R.string.select_gearbox));
                    vehicleTransmissionListDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
                        @Override
                        public void onItemClick(OpenListDialog.ListInfo info) {
                            mEditTransmission.setText(info.name);
                            transmissionId = info.id;
                        }
                    });
                }
                vehicleTransmissionListDialog.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case GET_VEHICLE_MODEL: {
                if (resultCode == RESULT_OK) {
                    String vehicleModel = intent.getStringExtra("vehicleModel");
                    mEditBrand.setText(vehicleModel);
                    brandId = intent.getStringExtra("brandId");
                    modelId = intent.getStringExtra("productId");
                    styleId = intent.getStringExtra("styleId");
                    displacementList = intent.getStringExtra("displacement");
                    transmissionId = intent.getStringExtra("transmissionId");
                    // With a style, the transmission id from the result is shown as its name.
                    // Without one, both the id and the text are cleared so the user has to pick a
                    // gearbox.
                    if (!TextUtils.isEmpty(styleId)) {
                        mEditTransmission.setText(getTransmissionValue(transmissionId));
                    } else {
                        transmissionId = "";
                        mEditTransmission.setText("");
                    }
                    if (!TextUtils.isEmpty(displacementList)) {
                        String[] split = displacementList.split("、");
                        // A single option is filled in with an "L" suffix, so "1.6" becomes
                        // "1.6L". With several options the field keeps its current text until the
                        // user picks one.
                        if (split.length == 1) {
                            mDisplacement.setText(split[0] + "L");
                        }
                    } else {
                        mDisplacement.setText("");
                    }
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        String threadName = netMessage.threadName;
        // The success screen opens only when detail has a non-empty lpno and a non-null objId. An
        // empty lpno with an objId shows the pick-again toast, and a null detail does nothing.
        if ("addVehicle".equals(threadName)) {
            AddVehicleBean responsebean = (AddVehicleBean) netMessage.responsebean;
            if (responsebean.detail != null) {
                if (!TextUtils.isEmpty(responsebean.detail.lpno)) {
                    if (responsebean.detail.objId != null) {
                        Intent intent = new Intent(this, BindCarSuccessActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (responsebean.detail.objId != null) {
                        Toast.makeText(this, getResources().getString(R.string.select_vehicle_again), Toast.LENGTH_LONG).show();
                    }
                }

            }
        } else if ("initVehicleServiceDef".equals(threadName)) {
            // Reply to initVehicleServiceDef: a points task in the reply is passed to
            // CarSetNoActivity as extras, and an UpTaskpointsEvent is posted.
            registerBean = (RegisterBean) netMessage.responsebean;
            intent = new Intent(CarAddAndBindActivity.this, CarSetNoActivity.class);
            if (registerBean != null) {
                if (registerBean.pointsTask != null) {
                    intent.putExtra("name", registerBean.pointsTask.name);
                    intent.putExtra("points", registerBean.pointsTask.points);
                    intent.putExtra("key", registerBean.pointsTask.key);
                    EventBus.getDefault().post(new UpTaskpointsEvent());
                }
            }
            // The next screen reads the adapter and its first item from the transfer store, so
            // they are stored before it starts.
            MyApplication.putToTransfer("carInfo", carListAdapter.getItem(0));
            MyApplication.putToTransfer("carAdapter", carListAdapter);
            startActivity(intent);
            // RESULT_OK is set before finish so the caller receives it when this activity closes.
            setResult(RESULT_OK);
            finish();
            // The broadcast is sent 5000 ms later, after this activity has already finished.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent("com.tordalia.cars.receiver");
                    sendBroadcast(intent);
                }
            }, 5000);

        }
    }

    /**
     * Posts under the name "initVehicleServiceDef", which routes the reply to the matching branch
     * of uiSuccess.
     */
    public void initVehicleServiceDef(String objid) {
        String json = PackagePostData.initVehicleServiceDef(objid, "", "");
        netPost("initVehicleServiceDef", json, RegisterBean.class);
    }

    @Override
    public void onItemClick(BrandBean.BrandInfo item) {
        // A new brand makes the earlier model, displacement, transmission and fuel invalid, so all
        // of them are cleared and getVehicleInfo will ask for each again.
        mEditBrand.setText(item.name);
        brandId = item.id;

        modelId = "";
        transmissionId = "";
        mEditTransmission.setText("");
        displacementList = "";
        mDisplacement.setText("");
        fuelTypeId = "";
        mEditFueltype.setText("");
    }

    @Override
    public void onItemClick(ProductListDialog.ProductInfo info) {
        // A new model brings its own displacement options and clears the displacement,
        // transmission and fuel chosen before.
        modelId = info.productId;
        displacementList = info.displacementList;
        mDisplacement.setText("");
        transmissionId = "";
        mEditTransmission.setText("");
        fuelTypeId = "";
        mEditFueltype.setText("");
    }

    @Override
    public void onItemClick(com.tordalia.app.ui.dialog.VehicleStyleNewListDialog.ProductInfo info) {
        styleId = info.styleId;
        // Setting the list to the single entry "1" makes it non-empty with a split length of 1, so
        // tapping displacement afterwards opens no dialog and the style's displacement stays.
        displacementList = "1";
        mDisplacement.setText(info.displacement);
        mEditTransmission.setText(getTransmissionValue(info.transmissionType));
        // A non-empty styleId also blocks the gearbox picker, so this transmission stays fixed.
        transmissionId = info.transmissionType;

    }

    @Override
    public void onItemClick(OpenListDialog.ListInfo item) {
        mEditFueltype.setText(item.name);
        fuelTypeId = item.id;
    }

    //    个性化排量填写
    public void showPublicDialog() {
        final EmissionWriteDialog dialog = new EmissionWriteDialog(this);
        final MyEditText met_customEmissions = dialog.findViewById(R.id.et_input);
        CheckBox unitT = dialog.findViewById(R.id.unit);
        final TextView unitName = dialog.findViewById(R.id.unitname);
        met_customEmissions.setHint(R.string.customemissions);
        met_customEmissions.setNumber();
        met_customEmissions.setRawInputType(InputType.TYPE_CLASS_PHONE);
        met_customEmissions.setFilters();
        // The unit lives in the unitTString field, not in the dialog, so the last choice carries
        // over to the next time the dialog opens.
        unitT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    unitTString = "T";
                    unitName.setText("T");
                } else {
                    unitTString = VehicleProperty.UTIL_L;
                    unitName.setText(VehicleProperty.UTIL_L);
                }
            }
        });
        Button btn_cancle = dialog.findViewById(R.id.alert_dialog_CancelBtn);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(met_customEmissions);
                dialog.dismiss();
            }
        });

        Button btn_ok = dialog.findViewById(R.id.alert_dialog_OkBtn);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(met_customEmissions);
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
     * Unit appended to a free-entry displacement; it starts as UTIL_L and becomes "T" while the
     * unit box is checked.
     */
    String unitTString = VehicleProperty.UTIL_L;
    String peccFileName = "pecc.json";
    File peccFile;
    String cityCode;

    String userName, ownerName, ownerTelephone, passWord;
    /**
     * Flat city list across all provinces, rebuilt from scratch on every parse.
     */
    private ArrayList<PeccCityListInfo> data = new ArrayList<PeccCityListInfo>();

    /**
     * With no cached file a full download follows; with one, only the version check runs first.
     */
    private void getPeccCityList() {
        String peccCityPath = getFilesDir().getPath() + "/" + peccFileName;
        // The path is resolved under getFilesDir(), the same place openFileOutput and
        // openFileInput use for peccFileName.
        if (peccFile == null) {
            peccFile = new File(peccCityPath);
        }
        if (!peccFile.exists()) {// 第一次下载 远端接口获取数据
            doGetPeccCityList();
        } else {// 再次进入 最新更新时间
            doUpPeccCityList();
        }
    }

    /**
     * Downloads the full list, parses it right away, then stores lastModify and writes the raw
     * reply to the cache file. An empty reply shows a toast and leaves the existing data as it
     * was.
     */
    private void doGetPeccCityList() {
        // 所有城市列表 下载保存成文件
        String inputs = "appCode=napeiCarcouplet&paramName=city";
        final OFNetMessage netMessage = new OFNetMessage();
        netMessage.threadName = "peccquery";
        OkHttpNetWork.getInstance().getResponse("peccquery", MyApplication.peccquery_url, inputs, new NetWorkHelpInterf() {

            @Override
            public void uiSuccess(OFNetMessage netMessage) {
                if(TextUtils.isEmpty(netMessage.results)){
                    Toast.makeText(CarAddAndBindActivity.this,R.string.nodatacity,Toast.LENGTH_SHORT).show();
                    return;
                }
                parsePeccCity(netMessage.results);
                try {
                    JSONObject object = new JSONObject(netMessage.results);
                    // A reply without lastModify throws here, so neither the timestamp nor the
                    // file is saved, even though data has already been filled by the parse above.
                    String peccLastModify = object.getString("lastModify");
                    // 保持最新时间
                    SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(CarAddAndBindActivity.this);
                    SharedPreferences.Editor editor = sharepre.edit();
                    editor.putString("lastModify", peccLastModify);
                    editor.commit();
                    if (!peccFile.exists()) {
                        peccFile.createNewFile();
                    }

                    // 文件
                    Writer fw = new BufferedWriter(new OutputStreamWriter(openFileOutput(peccFileName, Context.MODE_PRIVATE)));
                    fw.write(netMessage.results);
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

            @Override
            public void uiFailure(OFNetMessage netMessage) {
                Toast.makeText(CarAddAndBindActivity.this, netMessage.errors, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void uiError(OFNetMessage netMessage) {

            }

            @Override
            public void uiFinish(OFNetMessage netMessage) {

            }

            @Override
            public void InterruptNet(String threadName) {

            }
        }, netMessage);
    }

    // 更新时间查询
    private void doUpPeccCityList() {
        // Fetches only the server's lastModify to decide whether the cache is still current.
        String inputs = "appCode=napeiCarcouplet&paramName=version";
        final OFNetMessage netMessage = new OFNetMessage();
        netMessage.threadName = "peccquery_up";
        OkHttpNetWork.getInstance().getResponse("peccquery_up", MyApplication.peccquery_update_url, inputs, new NetWorkHelpInterf() {

            @Override
            public void uiSuccess(OFNetMessage netMessage) {
                try {
                    JSONObject object = new JSONObject(netMessage.results);
                    String lastModify = object.getString("lastModify");
                    String nowModify = UserPrefenrence.getSharedPreferences(CarAddAndBindActivity.this).getString("lastModify", "");
                    // The cache is used when a stored timestamp exists and
                    // TimeUtil.compareTime(server, stored, pattern) returns false; an empty stored
                    // value always leads to a fresh download.
                    if (!"".equals(nowModify) && !TimeUtil.compareTime(lastModify, nowModify, "yyyy-MM-dd HH:mm:ss")) {
                        getLocalPeccCityList();// 本地文件已是最新 本地读取
                    } else {
                        doGetPeccCityList(); //文件网络获取
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getLocalPeccCityList();
                }

            }

            @Override
            public void uiFailure(OFNetMessage netMessage) {
                Toast.makeText(CarAddAndBindActivity.this, netMessage.errors, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void uiError(OFNetMessage netMessage) {

            }

            @Override
            public void uiFinish(OFNetMessage netMessage) {

            }

            @Override
            public void InterruptNet(String threadName) {

            }
        }, netMessage);
    }

    // 解析使用
    private void parsePeccCity(String peccCityData) {
        try {

            data.clear();
            JSONObject peccAllResult = new JSONObject(peccCityData);
            JSONArray peccProvinces = peccAllResult.getJSONArray("provinces");
            for (int i = 0; i < peccProvinces.length(); i++) {
                JSONObject eachProvince = peccProvinces.getJSONObject(i);
                String eachProvinceName = eachProvince.getString("provinceName");
                JSONArray eachProvinceCitys = eachProvince.getJSONArray("cities");
                for (int y = 0; y < eachProvinceCitys.length(); y++) {

                    PeccCityListInfo peccCityListInfo = new PeccCityListInfo();
                    JSONObject eachCity = eachProvinceCitys.getJSONObject(y);
                    peccCityListInfo.provinceId = i;
                    peccCityListInfo.provinceName = eachProvinceName;
                    peccCityListInfo.cityName = eachCity.getString("cityName");
                    peccCityListInfo.cityCode = eachCity.getString("code");
                    peccCityListInfo.cityId = eachCity.getString("cityId");
                    peccCityListInfo.ein = eachCity.getInt("ein");
                    peccCityListInfo.vin = eachCity.getInt("vin");
                    if (eachCity.has("provider")) {// 供应商
                        peccCityListInfo.provider = eachCity.getString("provider");
                    }
                    data.add(peccCityListInfo);
                }
            }
            // Prefills the plate field only while it is empty. If the saved city name matches no
            // entry, getPeccCityInfo returns null, the exception is caught below, and the field
            // stays empty.
            if (TextUtils.isEmpty(mEditLpno.getText())) {
                setBrandText(getPeccCityInfo(MyApplication.getPref().cityName).cityCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从本地文件中读取所有城市
    private void getLocalPeccCityList() {
        // Reads the whole cache file into one buffer sized by available() and decodes it as UTF-8.
        // Any failure is only printed, and data keeps what it held before.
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
     * Linear search for the first exact cityName match; returns null when data is empty or no city
     * matches.
     */
    public PeccCityListInfo getPeccCityInfo(String cityName) {
        PeccCityListInfo cityInfo = null;
        for (int i = 0; i < data.size(); i++) {
            PeccCityListInfo peccCityListInfo = data.get(i);
            if (peccCityListInfo.cityName.equals(cityName)) {
                cityInfo = peccCityListInfo;
                break;
            }
        }
        return cityInfo;
    }

    private void setBrandText(String brandString) {
        mEditLpno.setText(brandString);
        // Moves the cursor to the end of the inserted text, so a two-character code leaves it at
        // position 2.
        mEditLpno.setSelection(brandString.length());
    }
}
