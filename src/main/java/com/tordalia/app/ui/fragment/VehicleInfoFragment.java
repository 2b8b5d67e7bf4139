/*
 * Runs a form that registers one vehicle against the host activity's user and store, then hands
 * off to the next page of the host's ViewPager. The plate, brand, model, displacement,
 * transmission, fuel type and registration date are required; the VIN and engine number are
 * optional. Selections live in shared id strings. Picking a brand clears everything after it, and
 * picking a model clears style, displacement, transmission and fuel. A valid form goes to
 * netPost("addVehicle"). On success, uiSuccess saves the new object id and plate on the host,
 * switches pages, and posts "initVehicleServiceDef". The host must implement ParameterData and
 * hold a ViewPager with id pager.
 */
package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.AppHelpActivity;
import com.tordalia.app.ui.activity.ScanActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.BrandlistDialog;
import com.tordalia.app.ui.dialog.CustomDialog;
import com.tordalia.app.ui.dialog.DisplacementListDialog;
import com.tordalia.app.ui.dialog.EmissionWriteDialog;
import com.tordalia.app.ui.dialog.OpenListDialog;
import com.tordalia.app.ui.dialog.ProductListDialog;
import com.tordalia.app.ui.dialog.VehicleFuelTypeListDialog;
import com.tordalia.app.ui.dialog.VehicleStyleNewListDialog;
import com.tordalia.app.ui.dialog.VehicleTransmissionListDialog;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.ParameterData;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;

import java.text.SimpleDateFormat;
import java.util.List;

public class VehicleInfoFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int RC_CAMERA = 0;
    /**
     * Request code for the app settings screen opened after a permanent denial; onActivityResult
     * calls rcCamera again when that screen returns.
     */
    private static final int RC_SETTINGS_CAMERA = 125;
    private EditText mEditLpno, mEditBrand, mEditModel, mEditStyle, mEditIdName, mEditVin, mEditRegisterTime, mEditTransmission, mDisplacement,
            mEditFueltype, mEditEngine;
    private LinearLayout iv_explain, quickMarkBtn;
    private Button mBtnAdd, mBtncancel;
    public static VehicleInfoFragment newInstance() {
        VehicleInfoFragment fragment = new VehicleInfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.vehicle_add, container, false);
        mEditLpno = (EditText) v.findViewById(R.id.et_lpno);
        mEditBrand = (EditText) v.findViewById(R.id.tv_brand);
        mEditBrand.setOnClickListener(this);

        mEditIdName = (EditText) v.findViewById(R.id.et_idName);
        mEditVin = (EditText) v.findViewById(R.id.et_vin);
        mDisplacement = (EditText) v.findViewById(R.id.et_displacement);
        mDisplacement.setOnClickListener(this);
        mEditTransmission = (EditText) v.findViewById(R.id.et_transmission);
        mEditTransmission.setOnClickListener(this);
        mEditFueltype = (EditText) v.findViewById(R.id.fueltype);
        mEditFueltype.setOnClickListener(this);
        quickMarkBtn = (LinearLayout) v.findViewById(R.id.quickMarkBtn);
        quickMarkBtn.setOnClickListener(this);
        iv_explain = (LinearLayout) v.findViewById(R.id.explain);
        iv_explain.setOnClickListener(this);
        mEditRegisterTime = (EditText) v.findViewById(R.id.et_registertime);
        mEditRegisterTime.setOnClickListener(this);
        mBtnAdd = (Button) v.findViewById(R.id.btn_add);
        mBtncancel = (Button) v.findViewById(R.id.btn_skip);
        mEditEngine = (EditText) v.findViewById(R.id.car_engine);

        // Looked up in the host activity's layout, not in this fragment's view. uiSuccess switches
        // pages through it, so a host without R.id.pager leaves it null.
        vp = (ViewPager) getActivity().findViewById(R.id.pager);

        return v;
    }

    private BrandlistDialog builderBrandDialog;
    ParameterData fragmentListener;

    private String[] mPermissions = new String[]{Manifest.permission.CAMERA};

    /**
     * Empty or null means "not chosen", and getVehicleInfo rejects an empty brandId, modelId,
     * transmissionId or fuelTypeId. displacementList drives the displacement click: "" opens free
     * entry, "1" means the chosen style already filled it in, and any other value is handed to
     * DisplacementListDialog.
     */
    String brandId, modelId, styleId, displacementList, fuelTypeId, transmissionId, userName, passWord;
    String ownerName;
    String ownerTelephone;
    /**
     * Unit suffix appended to a hand-typed displacement in showPublicDialog; the "T" checkbox
     * switches it between "T" and VehicleProperty.UTIL_L, and the value persists across dialogs.
     */
    String unitTString = VehicleProperty.UTIL_L;

    /**
     * Maps a transmission code to a string resource: "0" AT, "1" MT, "2" CVT, "3" DSG, and any
     * other value, null included, AMT. For example, a style with transmissionType "2" shows
     * R.string.CVT.
     */
    public int getTransmissionValue(String id) {
        return ("0".equals(id)) ? R.string.AT : (("1".equals(id)) ? R.string.MT : (("2".equals(id)) ? R.string.CVT : (("3"
                .equals(id)) ? R.string.DSG : R.string.AMT)));
    }

    /**
     * Maps a fuel code to a string resource: "0", "90" and "93" have their own strings and
     * anything else falls to nineSevenOil. The literal is on the left of equals, so a null id also
     * lands there.
     */
    public int getFuelName(String id) {
        return ("0".equals(id)) ? R.string.zeroOil : (("90".equals(id)) ? R.string.nineZeroOil : (("93".equals(id)) ? R.string.nineThreeOil
                : R.string.nineSevenOil));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // ParameterData; every host lookup below goes through this reference.
        fragmentListener = (ParameterData) getActivity();
        userName = fragmentListener.getUserName();
        passWord = fragmentListener.getPassWord();
        // Queued on the view's message queue, so the VIN prefill from the host is applied after
        // this callback returns rather than immediately.
        mEditVin.post(new Runnable() {
            
            @Override
            public void run() {
                mEditVin.setText(fragmentListener.getVin());
            }
        });
        initDialog();
        mBtncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping still hands the login name and password back to the caller with
                // RESULT_OK before the activity finishes.
                Intent intent = new Intent();
                intent.putExtra("loginName", fragmentListener.getUserName());
                intent.putExtra("passWord", fragmentListener.getPassWord());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                hideKeyboard();
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVehicleInfo();
            }
        });
    }

    private ProductListDialog builderModel;
    private VehicleStyleNewListDialog vehicleStyleNewListDialog;
    private VehicleFuelTypeListDialog vehicleFuelTypeListDialog;
    private VehicleTransmissionListDialog vehicleTransmissionListDialog;
    private ViewPager vp;

    /**
     * Checks run in a fixed order: plate, brand, model, displacement, transmission, fuel. Only the
     * first missing field gets a toast, and nothing is sent.
     */
    private void getVehicleInfo() {
        if (TextUtils.isEmpty(mEditLpno.getText().toString())) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.input_lpno) + "!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(brandId)) {
            Toast.makeText(getActivity(), R.string.selectCarBrand, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(modelId)) {
            Toast.makeText(getActivity(), R.string.selectCarStyle, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mDisplacement.getText().toString())) {
            Toast.makeText(getActivity(), R.string.selectDisplacement, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(transmissionId)) {
            Toast.makeText(getActivity(), R.string.selectTransmissionType, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(fuelTypeId)) {
            Toast.makeText(getActivity(), R.string.selectOilType, Toast.LENGTH_LONG).show();
        } else {
            // An empty VIN is accepted; a non-empty one must pass checkNumberLetter and be exactly
            // 17 characters. For example, "ABC123" has 6 characters and is rejected with
            // vin_length_error.
            if (TextUtils.isEmpty(mEditVin.getText().toString().trim())) {
            } else {
                if (!CheckUtil.checkNumberLetter(mEditVin.getText().toString().trim())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.vinerror), Toast.LENGTH_LONG).show();
                    return;
                } else if (mEditVin.getText().toString().trim().length() != 17) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.vin_length_error), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The registration date is checked last, after the VIN, so a bad VIN is reported
            // before a missing date.
            if (TextUtils.isEmpty(mEditRegisterTime.getText().toString().trim())) {
                showToast(getResources().getString(R.string.selectRegisterTime));
            } else {
                showProgressHUD("", "addVehicle");
                // The displacement text, possibly with a unit suffix from showPublicDialog, is
                // passed through AndroidUtils.getDisFormatL before sending; the engine number is
                // trimmed.
                String params = PackagePostData.addVehicle(mEditLpno.getText().toString(), brandId, mEditIdName.getText().toString(), mEditVin
                        .getText().toString(), modelId, fuelTypeId, fragmentListener.getStoreId(), ownerName, ownerTelephone,
                        fragmentListener.getUserId_2(), styleId, AndroidUtils.getDisFormatL(mDisplacement.getText().toString()), transmissionId, mEditRegisterTime.getText().toString(),
                        mEditEngine.getText().toString().trim())
                        ;
                // The reply is parsed into RegisterBean and comes back in uiSuccess or uiError
                // under the thread name "addVehicle".
                netPost("addVehicle", params, RegisterBean.class);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The brand/model checks form one if-chain and the remaining views a second chain starting
        // at mEditStyle, so each click is tested against both chains.
        if (v.equals(mEditBrand)) {
            builderBrandDialog.show();
        } else if (v.equals(mEditModel)) {
            // A model list needs a brand id, because ProductListDialog is built for that brand.
            if (brandId != null) {
                if (builderModel == null) {
                    // Built once and reused until a model pick or a brand pick sets it back to
                    // null, so the next click rebuilds it for the current brandId.
                    builderModel = new ProductListDialog(getActivity(), brandId);
                    builderModel.setItemClickListener(new ProductListDialog.onItemOnclickListener() {
                        @Override
                        public void onItemClick(ProductListDialog.ProductInfo info) {
                            mEditModel.setText(info.productName);
                            modelId = info.productId;
                            // A new model invalidates the style, displacement, transmission and
                            // fuel. displacementList takes the product's value, which decides how
                            // the displacement field is filled next.
                            mEditStyle.setText("");
                            styleId="";
                            builderModel = null;
                            vehicleStyleNewListDialog = null;
                            displacementList = info.displacementList;
                            mDisplacement.setText("");
                            transmissionId = "";
                            mEditTransmission.setText("");
                            fuelTypeId = "";
                            mEditFueltype.setText("");
                        }
                    });
                }
                builderModel.show();
            } else {
                Toast.makeText(getActivity(), R.string.selectBrand, Toast.LENGTH_SHORT).show();
            }
        }
        // Style needs both a brand and a model; the brand is checked first, so a missing brand
        // gets the selectBrand toast even if the model is also empty.
        if (v.equals(mEditStyle)) {
            if (CheckUtil.isStringEmpty(brandId)) {
                Toast.makeText(getActivity(), R.string.selectBrand, Toast.LENGTH_SHORT).show();
            } else if (CheckUtil.isStringEmpty(modelId)) {
                Toast.makeText(getActivity(), R.string.selectType, Toast.LENGTH_SHORT).show();
            } else {
                if (vehicleStyleNewListDialog == null) {
                    vehicleStyleNewListDialog = new VehicleStyleNewListDialog(getActivity(), modelId);
                    vehicleStyleNewListDialog.setItemClickListener(new com.tordalia.app.ui.dialog.VehicleStyleNewListDialog.onItemOnclickListener() {
                        @Override
                        public void onItemClick(com.tordalia.app.ui.dialog.VehicleStyleNewListDialog.ProductInfo info) {
                            mEditStyle.setText(info.styleName);
                            styleId = info.styleId;
                            // "1" marks the displacement as supplied by the style, so later clicks
                            // on the displacement field open no dialog.
                            displacementList = "1";
                            mDisplacement.setText(info.displacement);
                            // setText receives the resource id from getTransmissionValue, so the
                            // label follows the code stored on the next line.
                            mEditTransmission.setText(getTransmissionValue(info.transmissionType));

                            transmissionId = info.transmissionType;
                        }
                    });
                }
                vehicleStyleNewListDialog.show();
            }
        } else if (v.getId() == mDisplacement.getId()) {
            // With no model the user gets a toast. An empty displacementList leads through
            // CustomDialog to free entry in showPublicDialog. A value other than "1" opens a list
            // built from it. "1" does nothing.
            if (TextUtils.isEmpty(modelId)) {
                Toast.makeText(getActivity(), getString(R.string.selectCarStyle), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(displacementList)) {
                // Built anew on every click, unlike the cached dialogs, so no listener state
                // carries over.
                CustomDialog customDialog = new CustomDialog(getActivity(), getActivity().getString(R.string.customizeDisplacement));
                customDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
                    @Override
                    public void onItemClick(OpenListDialog.ListInfo info) {
                        showPublicDialog();
                    }
                });
                customDialog.show();
            } else if (!"1".equals(displacementList)) {
                DisplacementListDialog displacementListDialog = new DisplacementListDialog(getActivity(), displacementList);
                displacementListDialog
                        .setItemClickListener(new com.tordalia.app.ui.dialog.DisplacementListDialog.onItemOnclickListener() {
                            @Override
                            public void onItemClick(String info) {
                                mDisplacement.setText(info);
                            }
                        });
                displacementListDialog.show();
            }
        } else if (v.equals(mEditFueltype)) {
            // Built once per fragment and reused, since the fuel choices do not depend on brand or
            // model.
            if (vehicleFuelTypeListDialog == null) {
                vehicleFuelTypeListDialog = new VehicleFuelTypeListDialog(getActivity(), getActivity().getString(R.string.selectOilType2));
                vehicleFuelTypeListDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
                    @Override
                    public void onItemClick(OpenListDialog.ListInfo info) {
                        mEditFueltype.setText(info.name);
                        fuelTypeId = info.id;
                    }
                });
            }
            vehicleFuelTypeListDialog.show();

        } else if (v.equals(iv_explain)) {
            Intent intent = new Intent(getActivity(), AppHelpActivity.class);
            intent.putExtra("requested_page_key", "1");
            startActivity(intent);
        } else if (v.equals(quickMarkBtn)) {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            // Request code 100 is matched in onActivityResult to take the scanned text.
            startActivityForResult(intent, 100);
        } else if (v.equals(mEditTransmission)) {
            // The transmission list opens only while no style is chosen, because choosing a style
            // fills the transmission itself.
            if (AndroidUtils.isStringEmpty(styleId)) {
                if (vehicleTransmissionListDialog == null) {
                    vehicleTransmissionListDialog = new VehicleTransmissionListDialog(getActivity(),
                            getActivity().getString(R.string.selectTransmission));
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
        } else if (v.equals(mEditRegisterTime)) {
            // The picked date is compared with today, both parsed as yyyy-MM-dd. Any date after
            // today parses to a larger millisecond value, gets a toast and is discarded.
            OFDatePicker datePickerDialog = new OFDatePicker(getActivity(), 0);
            datePickerDialog.showDate(new OFDatePicker.DateCallBack() {
                @Override
                public void onDateSet(String date) {
                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                    String today = TimeUtil.getNowTime("yyyy-MM-dd");
                    try {
                        if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.register_not_exceed_data), Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        // If either parse fails the exception is only printed, and the picked date
                        // is still written into the field.
                        e.printStackTrace();
                    }
                    mEditRegisterTime.setText(date);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 is the scanner; its "SCAN_RESULT" extra replaces the VIN text, and a
        // non-OK result leaves the field as it was.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                mEditVin.setText(contents);
            }
        }
         else if (requestCode == RC_SETTINGS_CAMERA) {
          // Coming back from the settings screen re-runs the permission check, which opens the
          // scanner if the camera is now granted.
          rcCamera();
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // A result of 0 means success. Any other result shows the server's resultNote, whichever
        // request it answers.
        RegisterBean registerBean = (RegisterBean) msg.responsebean;
        if (registerBean.result == 0) {
            if ("addVehicle".equals(msg.threadName)) {
                Toast.makeText(getActivity(), R.string.addSucc, Toast.LENGTH_SHORT).show();
                // Page index 2 of the host's pager follows this form; the object id and plate are
                // stored on the host right after.
                vp.setCurrentItem(2);
                hideKeyboard();
                fragmentListener.setObjId(registerBean.detail.objId);
                fragmentListener.setLpno(mEditLpno.getText().toString());
                // Runs after setObjId and setLpno, so pages rebuilt by the adapter can read the
                // new vehicle's values from the host.
                vp.getAdapter().notifyDataSetChanged();
                // Its reply also arrives in uiSuccess, under "initVehicleServiceDef", where a
                // result of 0 does nothing further.
                initVehicleServiceDef();
            }
        } else {
            Toast.makeText(getActivity(), registerBean.resultNote, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the object id that uiSuccess stored on the host, so it is only meaningful after a
     * successful "addVehicle".
     */
    public void initVehicleServiceDef() {
        String params = PackagePostData.initVehicleServiceDef(fragmentListener.getObjId(), "",fragmentListener.getStoreId());
        netPost("initVehicleServiceDef", params, RegisterBean.class);
    }

    /**
     * Builds the brand dialog once, with setIsAll(false), when the activity is created. A brand
     * pick resets every later selection and nulls the cached model and style dialogs, so they
     * rebuild for the new brand.
     */
    private void initDialog() {
        if (builderBrandDialog == null) {
            builderBrandDialog = new BrandlistDialog(getActivity(), 0);
            builderBrandDialog.setIsAll(false);
            builderBrandDialog.setItemClickListener(new BrandlistDialog.onItemOnclickListener() {
                @Override
                public void onItemClick(BrandBean.BrandInfo info) {
                    mEditBrand.setText(info.name);
                    brandId = info.id;
                    // mEditModel and mEditStyle are never bound in onCreateView, so they are
                    // null-checked before being cleared.
                    if (mEditModel != null) {
                        mEditModel.setText("");
                    }
                    modelId = "";
                    if (mEditStyle != null) {
                        mEditStyle.setText("");
                    }
                    styleId = "";
                    builderModel = null;
                    vehicleStyleNewListDialog = null;
                    // An empty displacementList sends the next displacement click to free entry,
                    // once a model has been chosen.
                    displacementList = "";
                    mDisplacement.setText("");
                    transmissionId = "";
                    mEditTransmission.setText("");
                    fuelTypeId = "";
                    mEditFueltype.setText("");
                }
            });
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Shows the resultNote from the failed message's response bean.
        Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a free-entry displacement dialog with a unit toggle. OK appends the current
     * unitTString to non-empty input, so "1.6" with the box checked becomes "1.6T". Empty input
     * leaves the field untouched, and both buttons dismiss.
     */
    public void showPublicDialog() {
        final EmissionWriteDialog dialog = new EmissionWriteDialog(getActivity());

        final MyEditText met_customEmissions = (MyEditText) dialog.findViewById(R.id.et_input);
        CheckBox unitT = (CheckBox) dialog.findViewById(R.id.unit);
        final TextView unitName = (TextView) dialog.findViewById(R.id.unitname);
        met_customEmissions.setHint(R.string.customemissions);
        met_customEmissions.setNumber();
        // The 12-key constant is passed as the raw input type so the field keeps a number-pad
        // style keyboard.
        met_customEmissions.setRawInputType(Configuration.KEYBOARD_12KEY);
        met_customEmissions.setFilters();
        unitT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    unitTString = "T";
                    unitName.setText("T");
                }else {
                    unitTString = VehicleProperty.UTIL_L;
                    unitName.setText(VehicleProperty.UTIL_L);
                }
            }
        });
        Button btn_cancle = (Button) dialog.findViewById(R.id.alert_dialog_CancelBtn);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_ok = (Button) dialog.findViewById(R.id.alert_dialog_OkBtn);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String emissions = met_customEmissions.getText();
                if(!AndroidUtils.isStringEmpty(emissions)){
                    mDisplacement.setText(emissions + unitTString);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //增加的二维码图标的点击事件触发的的方法
    private void toScanActivity() {
        // Uses the same request code 100 as the scan button, so onActivityResult handles both
        // alike.
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     *    //授权  
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void rcCamera() {
        // With the camera already granted the scanner opens at once. Otherwise a request with the
        // camera_on rationale goes out, and rcCamera runs again through its annotation when that
        // request is granted.
        if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
            toScanActivity();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
            // RC_CAMERA is the only code requested here; the annotated rcCamera opens the scanner.
    }

    /**
     * Only a permanent denial opens the settings dialog, which reports back under
     * RC_SETTINGS_CAMERA. A plain denial does nothing, and the negative button's listener is
     * empty.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //当拒绝了授权后，做拒绝后的操作
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String permission = getString(R.string.camera_on);
            new AppSettingsDialog.Builder(this, permission)
                    .setTitle(getString(R.string.setting))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setRequestCode(RC_SETTINGS_CAMERA)
                    .build()
                    .show();
        }
    }
}
