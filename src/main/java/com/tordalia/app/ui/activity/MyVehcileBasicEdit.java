/*
 * Edits a vehicle's basic properties in a form and saves them to the server. Every edit is
 * mirrored into the basicProperty JSON object. show() fills that object from an intent extra or a
 * fetched vehicleProperty reply, and modifyBasicpro() checks it and posts it. Requests go through
 * netPost under a string key, and uiSuccess routes each reply back by that key: brands, then
 * products for a brand, then styles for productId, with each step able to reset the next. The
 * flags isNeedProductName and isNeedStyleName decide whether a reply restores saved values or
 * adopts the new pick, and displacementList with isDisplacementList decide which dialog the
 * displacement field opens.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleBrandInfoBean;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.bean.VehicleStyleNewListBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CustomDialog;
import com.tordalia.app.ui.dialog.DisplacementListDialog;
import com.tordalia.app.ui.dialog.EmissionWriteDialog;
import com.tordalia.app.ui.dialog.OpenListDialog;
import com.tordalia.app.ui.dialog.VehicleTransmissionListDialog;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.oxygen.widget.OFProgressHUD;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVehcileBasicEdit extends BaseActivtiy implements View.OnClickListener, MyEditText.myTextWatcherChangedListener, MyEditText.myTextWatcherListener, DropDownBox.DropItemClickListener2, DisplacementListDialog.onItemOnclickListener, EasyPermissions.PermissionCallbacks {
	/**
	 * Request code passed to EasyPermissions for the camera permission and named in the annotation
	 * on rcCamera.
	 */
	private static final int RC_CAMERA = 0;
    /**
     * Request code for the app-settings screen. When it comes back in onActivityResult, the camera
     * permission check runs again.
     */
    private static final int RC_SETTINGS_CAMERA = 125;

	/**
	 * Today's date from TimeUtil.formatDate, set once in onCreate. The date pickers compare the
	 * chosen dates against it.
	 */
	private String currentTime;
	private DropDownBox drop_brandName;
	private DropDownBox drop_productName;
	private DropDownBox drop_styleName;
	private TextView tv_engineDisplacement;
	private TextView tv_transmissionType;
	private OFDatePicker produceTimeDialog;
	private OFDatePicker registTimeDialog;
	private MyEditText et_idName;
	private MyEditText et_licensePlateNo;
	private MyEditText et_color;
	private DropDownBox drop_fuelType;
	private DropDownBox drop_emissionStd;
	private DropDownBox drop_vehicleType;
	private MyEditText et_ownerName;
	private MyEditText et_ownerTelephone;
	private DropDownBox drop_serviceType;
	private MyEditText et_registAgency;
	private MyEditText et_engin;
	private MyEditText et_vin;
	private ImageView iv_quickMarkBtn;
	private View iv_explain;

	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	private DropDownBox.DropDownListAdapter brandNameAdapter;
	private boolean isgetDictionary = false;// 是否获取了字典值
	/**
	 * brandkeys and brandvalues are parallel arrays from the brand reply, so index i pairs an id
	 * with its name.
	 */
	private String[] brandkeys;
	private String[] brandvalues;

	private String[] productkeys;
	private String[] productvalues;
	
	private MyEditText et_curmile;
	private DropDownBox.DropDownListAdapter productNameAdapter;
	private boolean isNeedProductName = true;//是不是需要刷新产品线
	private DropDownBox.DropDownListAdapter styleAdapter;
	private boolean isNeedStyleName = true;//是否需要刷新车型名称

	private String[] stylekeys;//车型key
	private String[] stylevalues;//车型value
    /**
     * Style id to displacement, refilled on each style reply, so picking a style can fill the
     * displacement field without another request.
     */
    private HashMap<String, String> displacementHM = new HashMap<String, String>();
    /**
     * Style id to transmission key, filled the same way as displacementHM.
     */
    private HashMap<String, String> transmissionTypeHM = new HashMap<String, String>();
    /**
     * True when the displacement field should open the list dialog. It is false once a style is
     * chosen, because the style then supplies the displacement.
     */
    boolean isDisplacementList;
    /**
     * Unit suffix shown after a typed displacement, switched between "T" and
     * VehicleProperty.UTIL_L by the unit checkbox in the input dialogs.
     */
    String unitTString;
    /**
     * Displacement choices for the current product as sent by the server. When it is empty, the
     * displacement field offers only free input.
     */
    String displacementList;



	
	/**
	 * HUD shown by initDictionary and closed in uiFinish after any reply.
	 */
	private OFProgressHUD mProgressHUD;
    private String[] mPermissions = new String[]{
            android.Manifest.permission.CAMERA};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_edit_basicproperty);
		// The "json" extra is used first. The "objId" extra is only used to fetch the details when
		// no JSON is passed.
		String jsonbasic = getIntent().getStringExtra("json");
		String objId = getIntent().getStringExtra("objId");
		setTitles(getString(R.string.edit_car_info));
		mActionBar.hideCar();
		setRightBtn(R.string.save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyBasicpro();
			}
		});

		Calendar rightNow = Calendar.getInstance();
		// The date is built once per screen, so a screen left open past midnight still compares
		// against the old day.
		currentTime = TimeUtil.formatDate(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));

		et_licensePlateNo = (MyEditText) findViewById(R.id.edit_basic_licensePlateNo);
		et_idName = (MyEditText) findViewById(R.id.edit_basic_idName);
		et_idName.setTextWatcherListener(this);
		et_licensePlateNo.setTextWatcherListener(this);
		drop_brandName = (DropDownBox) findViewById(R.id.edit_basic_brandName);
		drop_productName = (DropDownBox) findViewById(R.id.edit_basic_productName);
		drop_styleName = (DropDownBox) findViewById(R.id.edit_basic_styleName);
		et_color = (MyEditText) findViewById(R.id.edit_basic_color);
		et_color.setTextWatcherListener(this);
		tv_engineDisplacement = (TextView) findViewById(R.id.edit_basic_engineDisplacement);
		tv_engineDisplacement.setOnClickListener(this);
		tv_transmissionType = (TextView) findViewById(R.id.edit_basic_transmissionType);
		tv_transmissionType.setOnClickListener(this);
		drop_fuelType = (DropDownBox) findViewById(R.id.edit_basic_fuelType);
		drop_emissionStd = (DropDownBox) findViewById(R.id.edit_basic_emissionStd);
		drop_vehicleType = (DropDownBox) findViewById(R.id.edit_basic_vehicleType);
		et_ownerName = (MyEditText) findViewById(R.id.edit_basic_ownerName);
		// Owner name is shown but not editable. It is grayed out and is not among the fields
		// afterMyEditTextChanged stores.
		et_ownerName.setFocusable(false);
		et_ownerName.setTextColor(getResources().getColor(R.color.gray));
		et_ownerTelephone = (MyEditText) findViewById(R.id.edit_basic_ownerTelephone);
		// Gives the phone field a numeric key layout.
		et_ownerTelephone.setRawInputType(Configuration.KEYBOARD_12KEY);
		et_ownerTelephone.setTextWatcherListener(this);
		tv_produceTime = (TextView) findViewById(R.id.edit_basic_produceTime);
		drop_serviceType = (DropDownBox) findViewById(R.id.edit_basic_serviceType);
		tv_registTime = (TextView) findViewById(R.id.edit_basic_registTime);
		et_registAgency = (MyEditText) findViewById(R.id.edit_basic_registAgency);
		et_registAgency.setTextWatcherListener(this);
		et_curmile = (MyEditText) findViewById(R.id.edit_basic_curmile);
		et_curmile.setTextWatcherListener(this);
		et_engin = (MyEditText) findViewById(R.id.edit_basic_engine);
		et_engin.setTextWatcherListener(this);
		et_vin = (MyEditText) findViewById(R.id.edit_basic_vin);
		et_vin.setTextWatcherListener(this);
		iv_quickMarkBtn = (ImageView) findViewById(R.id.quickMarkBtn);
		iv_quickMarkBtn.setOnClickListener(this);
		iv_explain = findViewById(R.id.explain);
		iv_explain.setOnClickListener(this);

		produceTimeDialog = new OFDatePicker(this, 0);
		registTimeDialog = new OFDatePicker(this, 0);
		tv_produceTime.setOnClickListener(this);
		tv_registTime.setOnClickListener(this);
		// If both extras are empty, the form stays blank and no requests are sent.
		if (!TextUtils.isEmpty(jsonbasic)) {
			show(jsonbasic);
		} else if (!TextUtils.isEmpty(objId)){
			getVehicleDetail(objId);
		}

	}
	
	/**
	 * The reply arrives in uiSuccess under "vehicleProperty" and is turned back into JSON for
	 * show().
	 */
	public void getVehicleDetail(String vehicleId){
		showProgressHUD("","vehicleProperty");
    	netPost("vehicleProperty", PackagePostData.vehicleProperty(vehicleId), VehiclePropertyBean.class);
	}
	private void getBrandInfo() {
		// The key "getBrandInfoV2" must match the uiSuccess branch that calls initBrandNames.
		netPost("getBrandInfoV2", PackagePostData.getBrandInfoV3("", ""), VehicleBrandInfoBean.class);
	}
	
	private void getVehicleStyleNewList(){
		// Reads the productId field, so callers must set productId before calling this.
		netPost("vehicleStyleNewList", PackagePostData.vehicleStyleNewList(productId),VehicleStyleNewListBean.class);
	}

	/**
	 * Runs only once per screen, from show(). It sends the brand and style requests and fills the
	 * four drop-downs whose choices come from local arrays and VehicleProperty keys. The HUD shown
	 * here stays up until a reply reaches uiFinish.
	 */
	private void initDictionary() {
		mProgressHUD = OFProgressHUD.show(this, null, null, false, null);
		getBrandInfo();
		getVehicleStyleNewList();
		String[] v_fuelTypevalues = getResources().getStringArray(R.array.fuelTypevalues);
		// Keys come from VehicleProperty and labels from resources, matched by index. The two
		// arrays must have the same length and order.
		DropDownBox.DropDownListAdapter fuelTypeAdapter = drop_fuelType.new DropDownListAdapter(VehicleProperty.fuelTypekeys, v_fuelTypevalues);
		drop_fuelType.setDropDownListAdapter(fuelTypeAdapter);
		drop_fuelType.setDropItemClickListener2(this);

		String[] emissionStdvalues = getResources().getStringArray(R.array.emissionStdvalues);
		DropDownBox.DropDownListAdapter emissionStdAdpter = drop_emissionStd.new DropDownListAdapter(VehicleProperty.emissionStdkeys, emissionStdvalues);
		drop_emissionStd.setDropDownListAdapter(emissionStdAdpter);
		drop_emissionStd.setDropItemClickListener2(this);

		String[] vehicleTypevalues = getResources().getStringArray(R.array.vehicleTypevalues);
		DropDownBox.DropDownListAdapter vehicleTypeAdpter = drop_vehicleType.new DropDownListAdapter(VehicleProperty.vehicleTypekeys, vehicleTypevalues);
		drop_vehicleType.setDropDownListAdapter(vehicleTypeAdpter);
		drop_vehicleType.setDropItemClickListener2(this);

		String[] serviceTypevalues = VehicleProperty.getServiceTypevalue(getBaseContext());
		DropDownBox.DropDownListAdapter serviceTypeAdapter = drop_serviceType.new DropDownListAdapter(VehicleProperty.getServiceTypekey(getBaseContext()),
				serviceTypevalues);
		drop_serviceType.setDropDownListAdapter(serviceTypeAdapter);
		drop_serviceType.setDropItemClickListener2(this);
	}

	/**
	 * The form's working model. Every input and drop-down writes into it, and modifyBasicpro sends
	 * it as it stands. show() replaces it, and a parse failure there resets it to empty.
	 */
	JSONObject basicProperty = new JSONObject();
	private TextView tv_produceTime;
	private TextView tv_registTime;

	/**
	 * Checks the model in order and stops at the first failure with a toast. The checks are: plate
	 * number, brand, product, displacement, transmission, date order, mileage and VIN. Only then
	 * does it post "modVehicleProperty".
	 */
	public void modifyBasicpro() {
		if (AndroidUtils.isStringEmpty(et_licensePlateNo.getText())) {
			Toast.makeText(this, getString(R.string.vehicleIdnotnull), Toast.LENGTH_SHORT).show();
		} else {
			try {
				// getString throws when the key is missing. That lands in the catch, which only
				// logs, so a missing key is not reported here the way an empty value is.
				if (!(AndroidUtils.isStringEmpty(basicProperty.getString("brandId")))) {
				} else {
					Toast.makeText(this, R.string.modifybasicpro_msg1, Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				if (!(AndroidUtils.isStringEmpty(basicProperty.getString("productId")))) {
				} else {
					Toast.makeText(this, R.string.modifybasicpro_msg2, Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (AndroidUtils.isStringEmpty(basicProperty.getString("engineDisplacement"))) {
					Toast.makeText(this, R.string.modifybasicpro_msg3, Toast.LENGTH_SHORT).show();
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
                if (AndroidUtils.isStringEmpty(basicProperty.getString("transmissionType"))) {
                    Toast.makeText(this, R.string.modifybasicpro_msg4, Toast.LENGTH_SHORT).show();
                    return;
                }
			} catch (JSONException e) {
                e.printStackTrace();
			}
			String pString = tv_produceTime.getText().toString();
			String rTime = tv_registTime.getText().toString();
			// Dates are only compared when both are filled. If TimeUtil.compareTime returns true
			// for the production date against the registration date, the save stops.
			if (!"".equals(pString) && !"".equals(rTime)) {
				if (TimeUtil.compareTime(pString, rTime, 0)) {
					Toast.makeText(this, R.string.modifybasicpro_msg5, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			try {
				// Mileage is rounded up before the limit check. For example, "1000000" passes, and
				// "1000000.5" becomes 1000001 and is rejected. Empty or non-numeric text makes
				// Double.valueOf throw NumberFormatException, which shows msg7 and stops the save.
				if (Math.round(Math.ceil(Double.valueOf((basicProperty.getString("displayDistance")))))>1000000) {
					Toast.makeText(this, R.string.modifybasicpro_msg6, Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (NumberFormatException e) {
				Toast.makeText(this, R.string.modifybasicpro_msg7, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}
			// VIN is optional. When present, after trimming it must pass checkNumberLetter and be
			// exactly 17 characters. For example, a 16-character VIN is rejected with
			// vin_length_error.
			if(!TextUtils.isEmpty(et_vin.getText().toString().trim())){
				if(!CheckUtil.checkNumberLetter(et_vin.getText().toString().trim())){
					showToast(getResources().getString(R.string.vinerror));
					return;
				}
				if(et_vin.getText().toString().trim().length()!=17){
					showToast(getResources().getString(R.string.vin_length_error));
					return;
				}
			}
			showProgressHUD("", "modVehicleProperty");
			netPost("modVehicleProperty", PackagePostData.modVehicleProperty(basicProperty), CompleteTaskBean.class);
		}
	}
	

	/**
	 * Product list from the last product reply. Its order matches productkeys, so a drop-down
	 * position indexes both.
	 */
	ArrayList<VehicleProductInfoV2Bean.SeriesInfo> productArray;
    String productId;

	/**
	 * Requests the product lines of one brand. The reply goes to initProductNames.
	 */
	private void getProducts(String brandId) {

		String sponsor = MyApplication.getDefaultCar() == null ? MyApplication.getPref().operatorCorpId : MyApplication.getDefaultCar().vspId;
		if ("".equals(sponsor)) {
			sponsor = MyApplication.getPref().operatorCorpId;
		}
		netPost("vehicleProductInfoV2", PackagePostData.vehicleProductInfoV3(brandId, ""), VehicleProductInfoV2Bean.class);
	}

	public void show(String jsonbasic) {
        unitTString = " L";
		try {
			// The incoming JSON becomes the new model. Each getString below throws when its key is
			// missing. The catch then empties the model and shows show_msg, and fields already
			// filled stay on screen.
			basicProperty = new JSONObject(jsonbasic);
			// Tells the product reply to restore the saved product instead of taking the first
			// one.
			isNeedProductName = true;
			String brandId = basicProperty.getString("brandId");
            productId = basicProperty.getString("productId");
			// With no saved brand, no product request is made, so the product list stays empty.
			if (!"".equals(brandId)) {
				getProducts(brandId);
			}
			if (!isgetDictionary) {
				isNeedStyleName = true;
				initDictionary();
				isgetDictionary = true;
			} else {
				// On a later show(), the drop-downs already have their lists, so the saved brand
				// and product ids are selected at once.
				String brandName = basicProperty.getString("brandId");
				VehicleProperty.setValue(drop_brandName, brandName);
				String productName = basicProperty.getString("productId");
				VehicleProperty.setValue(drop_productName, productName);
			}
			et_licensePlateNo.requestFocus();
			String licensePlateNo = basicProperty.getString("licensePlateNo");
			VehicleProperty.setValue(et_licensePlateNo, licensePlateNo);
			String idName = basicProperty.getString("idName");
			VehicleProperty.setValue(et_idName, idName);
			String styleName = basicProperty.getString("styleName");
			VehicleProperty.setValue(drop_styleName, styleName);
			String engineDisplacement = basicProperty.getString("engineDisplacement");
			// The stored displacement is passed through AndroidUtils.getFormatL for display. The
			// raw value stays in the model.
			VehicleProperty.setValue(tv_engineDisplacement, AndroidUtils.getFormatL(engineDisplacement));
			String color = basicProperty.getString("color");
			VehicleProperty.setValue(et_color, color);
            String transmissionTypeKey = basicProperty.getString("transmissionType");
			String[] transmissionTypesvalues = getResources().getStringArray(R.array.transmissionTypesvalues);
			// The model holds a transmission key. The visible label is found by matching it in
			// VehicleProperty.transmissionTypekeys against the resource labels.
			String transmissionType = VehicleProperty.getvalue(transmissionTypeKey, VehicleProperty.transmissionTypekeys, transmissionTypesvalues);
            VehicleProperty.setValue(tv_transmissionType, transmissionType);
			String fuelType = basicProperty.getString("fuelType");
			VehicleProperty.setValue(drop_fuelType, fuelType);
			String emissionStd = basicProperty.getString("emissionStd");
			VehicleProperty.setValue(drop_emissionStd, emissionStd);
			String produceTime = basicProperty.getString("produceTime");
			VehicleProperty.setValue(tv_produceTime, produceTime);
			String vehicleType = basicProperty.getString("vehicleType");
			VehicleProperty.setValue(drop_vehicleType, vehicleType);
			String ownerName = basicProperty.getString("ownerName");
			VehicleProperty.setValue(et_ownerName, ownerName);
			String ownerTelephone = basicProperty.getString("ownerTelephone");
			VehicleProperty.setValue(et_ownerTelephone, ownerTelephone);
			String registTime = basicProperty.getString("registTime");
			VehicleProperty.setValue(tv_registTime, registTime);
			String registAgency = basicProperty.getString("registAgency");
			VehicleProperty.setValue(et_registAgency, registAgency);
			String displayDistance = basicProperty.getString("displayDistance");
			VehicleProperty.setValue(et_curmile, displayDistance);
			String serviceType = basicProperty.getString("serviceType");
			VehicleProperty.setValue(drop_serviceType, serviceType);
			String vin = basicProperty.getString("vin");
			VehicleProperty.setValue(et_vin, vin);
			String engineNumber = basicProperty.getString("engineNumber");
			VehicleProperty.setValue(et_engin, engineNumber);

		} catch (JSONException e) {
			basicProperty = new JSONObject();
			Toast.makeText(this, R.string.show_msg, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * An empty or blank value clears the box and shows the no_setvalue hint. Otherwise it tries to
	 * select the value, and if no item matches, it shows the value with VehicleProperty.UTIL_L
	 * appended.
	 */
	public void setValue(DropDownBox view, String value) {
		if ("".equals(value.trim())) {
			view.setText("");
			view.setHint(getString(R.string.no_setvalue));
		} else {
			boolean f = view.select(value);
			if (!f) {
				view.setText(value+VehicleProperty.UTIL_L);
			}
		}
	}

	/**
	 * Builds the brand drop-down from the reply, in server order, then selects the saved brandId.
	 * If the model lacks brandId, the selection is skipped and only logged.
	 */
	private void initBrandNames(OFBaseBean bean) {
		VehicleBrandInfoBean beans = (VehicleBrandInfoBean) bean;
		ArrayList<VehicleBrandInfoBean.BrandInfo> brandArray = beans.detail.dataList;
		int size = brandArray.size();
		brandkeys = new String[size];
		brandvalues = new String[size];
		for (int i = 0; i < size; i++) {
			VehicleBrandInfoBean.BrandInfo jobject = brandArray.get(i);
			brandkeys[i] = jobject.id;
			brandvalues[i] = jobject.name;
		}
		brandNameAdapter = drop_brandName.new DropDownListAdapter(brandkeys, brandvalues);
		drop_brandName.setDropDownListAdapter(brandNameAdapter);
		drop_brandName.setDropItemClickListener2(this);
		try {
			String brandName = basicProperty.getString("brandId");
			VehicleProperty.setValue(drop_brandName, brandName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * isNeedProductName picks the mode. true restores the saved product and looks up its
	 * displacement choices by id. false, set after a brand pick, adopts whatever the drop-down now
	 * holds as the product, stores it and requests its styles.
	 */
	private void initProductNames(OFBaseBean bean) {
		VehicleProductInfoV2Bean beans = (VehicleProductInfoV2Bean) bean;
		productArray = beans.detail.dataList;
		int size = productArray.size();
		productkeys = new String[size];
		productvalues = new String[size];
		for (int i = 0; i < size; i++) {
			VehicleProductInfoV2Bean.SeriesInfo temp = productArray.get(i);
			productkeys[i] = temp.id;
			productvalues[i] = temp.name;
		}
		productNameAdapter = drop_productName.new DropDownListAdapter(productkeys, productvalues);
		drop_productName.setDropDownListAdapter(productNameAdapter);
		drop_productName.setDropItemClickListener2(this);
		try {
			if (isNeedProductName) {
				String productName = basicProperty.getString("productId");
				VehicleProperty.setValue(drop_productName, productName);
				// No break, so if ids repeat, the last match wins. If no id matches,
				// displacementList keeps its previous value.
				for (VehicleProductInfoV2Bean.SeriesInfo temp : productArray) {
					if(temp.id.equals(productName)){
						displacementList = temp.displacementList;
					}
				}
			} else {
                productId = drop_productName.getKey();
                basicProperty.put("productId", drop_productName.getKey());
                basicProperty.put("productName", drop_productName.getValue());
                // The style reply that follows resets the style, displacement and transmission
                // instead of restoring saved ones.
                isNeedStyleName = false;
                getVehicleStyleNewList();
                // An empty product list leaves no displacement choices, and the field then offers
                // only free input.
                displacementList = beans.detail.dataList.isEmpty() ? "" : beans.detail.dataList.get(0).displacementList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index 0 is a placeholder row with key "" and the init_style_new_list label. For example, 3
	 * styles give arrays of length 4, and style i of the reply sits at index i+1. The maps are
	 * cleared first, so ids from an earlier product do not linger.
	 */
	private void initStyleNewList(OFBaseBean bean) {
		VehicleStyleNewListBean beans = (VehicleStyleNewListBean) bean;
		ArrayList<VehicleStyleNewListBean.StyleInfo> styleArray = beans.detail.dataList;
		int size = styleArray.size();
		stylekeys = new String[size + 1];
		stylevalues = new String[size + 1];
		displacementHM.clear();
        transmissionTypeHM.clear();
		stylekeys[0] = "";
		stylevalues[0] = getString(R.string.init_style_new_list);
		for (int i = 1; i < size + 1; i++) {
			VehicleStyleNewListBean.StyleInfo temp = styleArray.get(i - 1);
			stylekeys[i] = temp.styleId;
			stylevalues[i] = temp.styleName;
            displacementHM.put(temp.styleId, temp.displacement);
            transmissionTypeHM.put(temp.styleId, temp.transmissionType);
		}
		styleAdapter = drop_styleName.new DropDownListAdapter(stylekeys, stylevalues);
		drop_styleName.setDropDownListAdapter(styleAdapter);
        drop_styleName.setDropItemClickListener2(this);//车型名称监听
		try {
			// true restores the saved styleId. A non-empty saved style turns off the displacement
			// list, because the style supplies it. false clears style, displacement and
			// transmission after a product change, so the user must choose again.
			if (isNeedStyleName) {
				String styleName = basicProperty.getString("styleId");
				VehicleProperty.setValue(drop_styleName, styleName);
                if (!TextUtils.isEmpty(styleName)) {
                    isDisplacementList = false;
                } else {
                    isDisplacementList = true;
                }
			} else {

                basicProperty.put("styleId", drop_styleName.getKey());
                basicProperty.put("styleName", drop_styleName.getValue());
                tv_engineDisplacement.setText("");
                tv_transmissionType.setText("");
                basicProperty.put("engineDisplacement", "");
                basicProperty.put("transmissionType", "");
                isDisplacementList = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Free-input dialog opened from the Custom item of the displacement list. OK formats the
	 * number to one decimal. For example, input "2" with the unit box checked shows and stores
	 * "2.0T". Unchecked, it shows "2.0" plus UTIL_L and stores "2.0".
	 */
	public void showDisplacementDialog() {
		final EmissionWriteDialog dialog = new EmissionWriteDialog(this);
		final MyEditText met_customEmissions = (MyEditText) dialog.findViewById(R.id.et_input);
        final CheckBox unitT = (CheckBox) dialog.findViewById(R.id.unit);
        final  TextView unitName = (TextView) dialog.findViewById(R.id.unitname);
        met_customEmissions.setHint(R.string.customemissions);
		met_customEmissions.setNumber();
		met_customEmissions.setRawInputType(Configuration.KEYBOARD_12KEY);
		met_customEmissions.setFilters();
        // The format keeps one decimal place, so "1.8" stays "1.8" and "3" becomes "3.0".
        final DecimalFormat decimalFormater = new DecimalFormat("########0.0");
        unitT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // Writes the outer field, so the unit chosen here also applies to later
                    // displays that read unitTString.
                    MyVehcileBasicEdit.this.unitTString = "T";
                    unitName.setText("T");
                } else {
                    MyVehcileBasicEdit.this.unitTString = VehicleProperty.UTIL_L;
                    unitName.setText(VehicleProperty.UTIL_L);
                }

            }
        });
		Button btn_cancle = (Button) dialog.findViewById(R.id.alert_dialog_CancelBtn);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.hideSoftKeyboard(met_customEmissions);
				dialog.dismiss();
			}
		});

		Button btn_ok = (Button) dialog.findViewById(R.id.alert_dialog_OkBtn);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.hideSoftKeyboard(met_customEmissions);
				String emissions = met_customEmissions.getText();
				// Blank input closes the dialog without changing anything. Input that
				// Float.parseFloat rejects is caught and logged, and the dialog still closes.
				if (!AndroidUtils.isStringEmpty(emissions)) {
					try {
						MyVehcileBasicEdit.this.tv_engineDisplacement.setText(decimalFormater.format(Float.parseFloat(emissions)) + MyVehcileBasicEdit.this.unitTString);
                        MyVehcileBasicEdit.this.basicProperty.put("engineDisplacement",decimalFormater.format(Float.parseFloat(emissions))+(unitT.isChecked()?"T":""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Keeps the text before the edit. afterTextChanged checks its length against 7.
		temp = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Cursor positions are read from et_idName, whatever field raised the event.
		editStart = et_idName.getSelectionStart();
		editEnd = et_idName.getSelectionEnd();
		// temp is the field's own text, so its length is the new one. Over 7 characters, the
		// surplus just typed or pasted before the cursor is removed and the cursor is put back.
		if (temp.length() > 7) {
			Toast.makeText(this, R.string.aftertextchang_msg, Toast.LENGTH_SHORT).show();
			// For example, 9 characters with the cursor at 9 gives s.delete(7, 9).
			s.delete(editEnd - (s.length() - 7), editEnd);
			int tempSelection = editStart;
			et_idName.setText(s);
			et_idName.setSelection(tempSelection);
		}
	}

	@Override
	public void afterMyEditTextChanged(MyEditText myEditText, String s) {
		try {
			if (myEditText.equals(et_color)) {
				basicProperty.put("color", s);
			} else if (myEditText.equals(et_ownerTelephone)) {
				basicProperty.put("ownerTelephone", s);
			} else if (myEditText.equals(et_registAgency)) {
				basicProperty.put("registAgency", s);
			} else if (myEditText.equals(et_idName)) {
				basicProperty.put("idName", s);
			} else if (myEditText.equals(et_licensePlateNo)) {
				basicProperty.put("licensePlateNo", s);
			} else if (myEditText.equals(et_curmile)) {
				basicProperty.put("displayDistance", s);
			}else if (myEditText.equals(et_vin)) {
				basicProperty.put("vin", s);
			}else if (myEditText.equals(et_engin)) {
				basicProperty.put("engineNumber", s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles picks from every drop-down. A brand pick starts a product request that adopts a
	 * product and then requests its styles. A product pick resets displacement and requests its
	 * styles. A style pick fills displacement and transmission from the maps. The remaining boxes
	 * just store their key.
	 */
	@Override
	public void onClick(DropDownBox dropbox, int position, String text, String key) {
		try {
			if (dropbox.equals(drop_brandName)) {
				// Set before the request, so the product reply takes the current item instead of
				// the saved product.
				isNeedProductName = false;
				getProducts(key);
				basicProperty.put("brandId", key);
				basicProperty.put("brandName", text);
                // Cleared until the product reply provides new displacement choices.
                displacementList = "";
			} else if (dropbox.equals(drop_productName)) {
                // Set before getVehicleStyleNewList, because that request reads the productId
                // field.
                productId = key;
				basicProperty.put("productId", key);
				basicProperty.put("productName", text);
                basicProperty.put("engineDisplacement", "");
				isNeedStyleName = false;
				// position indexes productArray directly, because initProductNames built the
				// drop-down in the same order.
				displacementList = productArray.get(position).displacementList;
				getVehicleStyleNewList();
			} else if (dropbox.equals(drop_styleName)) {
				// An empty key is the placeholder row. Choosing it clears style, displacement and
				// transmission and turns the displacement list back on.
				if (TextUtils.isEmpty(key)) {
					basicProperty.put("styleId", drop_styleName.getKey());
					basicProperty.put("styleName", drop_styleName.getValue());
                    tv_engineDisplacement.setText("");
                    tv_transmissionType.setText("");
                    basicProperty.put("engineDisplacement", "");
                    basicProperty.put("transmissionType", "");
                    isDisplacementList = true;
				} else {
					basicProperty.put("styleId", key);
					basicProperty.put("styleName", text);
                    // A chosen style supplies both values from the maps filled by
                    // initStyleNewList. The displacement list is then turned off.
                    tv_engineDisplacement.setText(AndroidUtils.getFormatL(displacementHM.get(key)));
                    String transmissionTypeKey = transmissionTypeHM.get(key);
                    String[] transmissionTypesvalues = getResources().getStringArray(R.array.transmissionTypesvalues);
                    String transmissionType = VehicleProperty.getvalue(transmissionTypeKey, VehicleProperty.transmissionTypekeys, transmissionTypesvalues);
                    tv_transmissionType.setText(transmissionType);
					basicProperty.put("engineDisplacement", displacementHM.get(key));
					basicProperty.put("transmissionType", transmissionTypeHM.get(key));
                    isDisplacementList = false;
                }
			} else if (dropbox.equals(drop_fuelType)) {
				basicProperty.put("fuelType", key);
			} else if (dropbox.equals(drop_emissionStd)) {
				basicProperty.put("emissionStd", key);
			} else if (dropbox.equals(drop_vehicleType)) {
				basicProperty.put("vehicleType", key);
			} else if (dropbox.equals(drop_serviceType)) {
				basicProperty.put("serviceType", key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if (msg.threadName.equals("modVehicleProperty")) {
			CompleteTaskBean bean=(CompleteTaskBean) msg.responsebean;
        	Intent intent=new Intent();
        	// Points details go back to the caller only when the server reports a points task. In
        	// that case UpTaskpointsEvent is also posted.
        	if(bean.pointsTask!=null){
        		intent.putExtra("name",bean.pointsTask.name);
            	intent.putExtra("points",bean.pointsTask.points);
            	intent.putExtra("key",bean.pointsTask.key);
            	EventBus.getDefault().post(new UpTaskpointsEvent());
        	}
        	// setResult comes before finish, so the caller gets RESULT_OK and the extras. The
        	// toast, broadcast and events below still run after finish() is called.
        	setResult(RESULT_OK, intent);
        	finish();
			Toast.makeText(this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
			try {
				// The broadcast goes out only when the saved vehicle is the app's default car. A
				// missing vehicleId key skips it and is only logged.
				if (MyApplication.getDefaultCar() != null
						&& MyApplication.getDefaultCar().objId.equals(basicProperty.getString("vehicleId"))) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent("com.tordalia.carassess.receiver");
							sendBroadcast(intent);
						}
					});

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			EventBus.getDefault().post(new UpdateCarChangeEvent());
		} else if (msg.threadName.equals("getBrandInfoV2")) {
			initBrandNames(msg.responsebean);
		} else if (msg.threadName.equals("vehicleProductInfoV2")) {
			initProductNames(msg.responsebean);
		} else if (msg.threadName.equals("vehicleStyleNewList")) {
			initStyleNewList(msg.responsebean);
		} else if("vehicleProperty".equals(msg.threadName)){
			VehiclePropertyBean beans = (VehiclePropertyBean) msg.responsebean;
			VehiclePropertyBean.BasicProperty basic = beans.detail.basicProperty;
			// The bean is turned back into JSON, so this path and the intent-extra path share
			// show().
			String json = OFJsonUtil.getJsonFromObject(basic);
			show(json);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (mProgressHUD != null && mProgressHUD.isShowing()) {
			mProgressHUD.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Both date pickers reject a date when TimeUtil.compareTime returns true against today.
		// The previous date then stays in the field and in the model.
		if (v == tv_produceTime) {
			produceTimeDialog.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String date) {
					if (TimeUtil.compareTime(date, currentTime, 0)) {
						Toast.makeText(MyVehcileBasicEdit.this, R.string.dateset_msg1, Toast.LENGTH_SHORT).show();
					} else {
						tv_produceTime.setText(date);
						try {
							basicProperty.put("produceTime", date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (v == tv_registTime) {
			registTimeDialog.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String date) {
					if (TimeUtil.compareTime(date, currentTime, 0)) {
						Toast.makeText(MyVehcileBasicEdit.this, R.string.dateset_msg2, Toast.LENGTH_SHORT).show();
					} else {
						tv_registTime.setText(date);
						try {
							basicProperty.put("registTime", date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (v == iv_explain) {
			Intent intent = new Intent(this, AppHelpActivity.class);
			intent.putExtra("requested_page_key", "1");
			startActivity(intent);
		} else if (v == tv_engineDisplacement) {
			// With no displacement choices, a custom dialog leads to free input in litres. With
			// choices, the list opens only while isDisplacementList is true. After a style pick,
			// tapping does nothing.
			if (TextUtils.isEmpty(displacementList)) {
				final CustomDialog customDialog = new CustomDialog(this, getString(R.string.custom_displacement));
				customDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {
					
					@Override
					public void onItemClick(OpenListDialog.ListInfo info) {
                        MyVehcileBasicEdit.this.unitTString = VehicleProperty.UTIL_L;
                        showPublicDialog();
					}
				});
				customDialog.show();
			} else {
                if (isDisplacementList) {
                    DisplacementListDialog displacementListDialog = new DisplacementListDialog(this, displacementList);
                    displacementListDialog.setItemClickListener(MyVehcileBasicEdit.this);
                    displacementListDialog.show();
                }
			} 
		}else if (v == tv_transmissionType) {
            // The gearbox can be chosen by hand only when no style is selected. A selected style
            // fixes the transmission.
            if (TextUtils.isEmpty(drop_styleName.getKey())) {
                VehicleTransmissionListDialog vehicleTransmissionListDialog = new VehicleTransmissionListDialog(this, getString(R.string.select_gearbox));
                vehicleTransmissionListDialog.setItemClickListener(new OpenListDialog.onItemOnclickListener() {

                    @Override
                    public void onItemClick(OpenListDialog.ListInfo info) {
                        tv_transmissionType.setText(info.name);
                        try {
                            // The model keeps the list item's id. The field shows its name.
                            basicProperty.put("transmissionType", info.id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                vehicleTransmissionListDialog.show();
            }
		} else if (v == iv_quickMarkBtn) {
			rcCamera();
		}
	}
	
	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera(){
    	if (!EasyPermissions.hasPermissions(this, mPermissions)) {
    		EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
        } else {
        	toScanActivity();
        }
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    	// Only a permanent denial leads to the settings dialog. Its request code brings the result
    	// back to onActivityResult, which tries the camera again.
    	if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
    		String permission = getString(R.string.camera_on);
            new AppSettingsDialog.Builder(this, permission).setTitle(getString(R.string.setting))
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
	
	private void toScanActivity(){
		Intent intent = new Intent(this, ScanActivity.class);
		// Request code 1000 is matched in onActivityResult to read the scanned text.
		startActivityForResult(intent, 1000);
	}
	
	
	  @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	        super.onActivityResult(requestCode, resultCode, intent);
	        if (requestCode == 1000) {
	            if (resultCode == RESULT_OK) {
	                // The scanned text goes into the VIN field as it is. It is checked only when
	                // saving.
	                String contents = intent.getStringExtra("SCAN_RESULT");
	                et_vin.setText(contents);
	            }
	        }else if(requestCode==RC_SETTINGS_CAMERA){
	        	rcCamera();
	        }
	    }

	@Override
	public void onItemClick(String info) {
		if (getString(R.string.custom).equals(info)) {
            unitTString = VehicleProperty.UTIL_L;
			showDisplacementDialog();
		} else {
	        tv_engineDisplacement.setText(info);
	        try {
				basicProperty.put("engineDisplacement", AndroidUtils.getDisFormatL(info));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Free-input dialog opened from the custom displacement dialog. It works like
	 * showDisplacementDialog, except the field shows the text as typed plus the unit, while the
	 * model gets the formatted value. For example, "2" with the box checked shows "2T" and stores
	 * "2.0T".
	 */
	public void showPublicDialog() {
		final EmissionWriteDialog dialog = new EmissionWriteDialog(this);
		final MyEditText met_customEmissions = (MyEditText) dialog.findViewById(R.id.et_input);
		final CheckBox unitT = (CheckBox) dialog.findViewById(R.id.unit);
		final TextView unitName = (TextView) dialog.findViewById(R.id.unitname);

		final DecimalFormat decimalFormater = new DecimalFormat("########0.0");

		met_customEmissions.setHint(R.string.customemissions);
		met_customEmissions.setNumber();
		met_customEmissions.setRawInputType(Configuration.KEYBOARD_12KEY);
		met_customEmissions.setFilters();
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
		Button btn_cancle = (Button) dialog.findViewById(R.id.alert_dialog_CancelBtn);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(met_customEmissions);
				dialog.dismiss();
			}
		});

		Button btn_ok = (Button) dialog.findViewById(R.id.alert_dialog_OkBtn);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(met_customEmissions);
				String emissions = met_customEmissions.getText();
				if (!AndroidUtils.isStringEmpty(emissions)) {
					// The display is set before parsing. If Float.parseFloat fails, the field
					// shows the typed text while the model keeps its old displacement.
					tv_engineDisplacement.setText(emissions + unitTString);
					try {
						basicProperty.put("engineDisplacement", decimalFormater.format(Float.parseFloat(emissions)) + (unitT.isChecked() ? "T" : ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
