/*
 * Collects the details of a roadside rescue request on a form laid over an AMap map, checks them,
 * and hands them on to SureRescueOrderActivity. onCreate takes preset values from the launching
 * intent. The map then works in one of two modes: a pick mode, where each camera move
 * reverse-geocodes the point under a fixed centre pin into the rescue address, and a route mode,
 * where markers show the rescue point and a chosen destination. Server calls go out through
 * netPost under a thread name and come back to uiSuccess or uiError, which branch on that same
 * name. Scene photos from the camera or album are scaled, uploaded as Base64 text, and the
 * returned URLs fill a grid list whose first four entries are submitted.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RescueAdapter;
import com.tordalia.app.adapter.RescueInsuranceAdapter;
import com.tordalia.app.adapter.SceneImgAdapter;
import com.tordalia.app.bean.InsuranceCorpListBean;
import com.tordalia.app.bean.IsExistIncompleteOrderBean;
import com.tordalia.app.bean.RegionBean;
import com.tordalia.app.bean.RescueItemBean;
import com.tordalia.app.bean.SaveFileBean;
import com.tordalia.app.bean.SceneImgBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.rescue.SearchMapAddressActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.ui.dialog.RescueInformationDialog;
import com.tordalia.app.ui.dialog.RescueLimitDialog;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Base64;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.FileUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.widget.ExtendGridView;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The map click and camera interfaces drive the pick mode, and the permission callbacks gate the
 * camera. initMap also registers this activity as marker click listener and info window adapter,
 * so those roles come from BaseAMapActivity.
 */
public class CallingRescueInformationActivity extends BaseAMapActivity implements AMap.OnMapClickListener,
		AMap.OnCameraChangeListener,
		EasyPermissions.PermissionCallbacks {

	/**
	 * Request code for the camera permission; rcCamera's annotation uses the same value so that
	 * EasyPermissions can run it again after a grant.
	 */
	private static final int RC_CAMERA = 0;
	
	/**
	 * Request code given to the app settings dialog shown when the camera permission was
	 * permanently denied.
	 */
	private static final int RC_SETTINGS_CAMERA = 125;

	private ImageView open_img;

	private LinearLayout information_ll;

	private TextView call_rescue;// 提交信息

	private TextView tvTitle, tvCurrentAddress, tv_destination_address, destination_tv;
	private View view_address;
	private ImageView imgNaviMark;

	private LinearLayout ll_address, ll_destination;

	private EditText lpo_et, // 车牌号码
			reporterName_et, // 联系人变成了报警人
			reporterMobile_et, // 联系人手机号变成了报警人手机号

			policyNo_et, // 保单号
			accidentDesc_et; // 事故描述

	private TextView rescue_item_tv, // 救援类型选择
			brand_tv,

			rescueAddress_tv, // 这个变成了救援地点
			insuranceCompany_tv; // 保险公司

	private CheckBox terms_of_service;// 同意服务条款
	private TextView terms_of_service_tv;

	// 场景图片
	private ExtendGridView scene_gridview;

	/**
	 * These start as "" so that equals and emptiness checks don't meet null. Several are
	 * overwritten in onCreate by getStringExtra with no null check (itemId, rescueType, itemName,
	 * price, rescueAddress and the city and province names), so they can still be null when the
	 * extra is missing.
	 */
	private String lpo = "", // 车牌号码
			brandName = "", // 品牌车型
			reporterName = "",// 联系人变成了报警人
			reporterMobile = "",// 联系人手机号变成了报警人手机号
			itemId = "", // 救援项目id
			rescueType = "", // 项目类型 0的时候是单地点救援 1的时候是双地点救援
			brandId = "", // 品牌车型id
			rescueAddress = "",// 这个变成实际救援地点
			simpleDestination = "", // 简单的目的地
			destination = "", // 目的地
			insuranceCompany = "",// 保险公司
			policyNo = "",// 保单号
			accidentImg1 = "",// 照片站位一
			accidentImg2 = "",// 照片站位二
			accidentImg3 = "",// 照片站位三
			accidentImg4 = "",// 照片站位四
			accidentDesc = "",// 事故描述

			rescueCityName = "",
			rescueProvinceName = "",
			rescueCityCode = "",
			rescueProvinceCode = "";
	/**
	 * Boxed values compared with 0.0 through unboxing; 0.0 in either coordinate of a pair means
	 * that position is not known. That is also the default when an extra is absent.
	 */
	private Double rescueAddrLon, // 经度 其实是经度
			rescueAddrLat, // 纬度 其实是纬度
			destinationLon, // 目的地经度 其实就是经度
			destinationLat; // 目的地纬度 其实就是纬度

	private RescueAdapter rescueAdapter;
	private RescueInsuranceAdapter insuranceAdapter;
	private RescueInformationDialog rescueTypeDialog,
			insuranceDialog;

	private String itemName = "", // 项目名称
			price = ""; // 订单价格
	/**
	 * Backs the scene grid: the entry with type "1" is the add button and entries with type "0"
	 * are photo slots, where img "" means empty. Submit reads indexes 0 to 3 as the four accident
	 * images.
	 */
	private List<SceneImgBean> ImageList = new ArrayList<SceneImgBean>();

	private SceneImgAdapter sceneImgAdapter;

	/**
	 * Target file for the camera app; set in rcCamera and read again when request 101 returns.
	 */
	private File sdcardTempFile;

	private AlertDialog seatNumDialog;

	protected DisplayImageOptions options;
	/**
	 * Last decoded photo; recycled when its upload fails and in onDestroy.
	 */
	private Bitmap newBitmap;
	private GeocodeSearch eocoderSearch;
	/**
	 * True in pick mode, where camera moves re-geocode the centre pin. False in route mode, where
	 * printAddressMark has drawn fixed markers.
	 */
	private boolean isCul = true;
	/**
	 * Rescue point used for markers and recentering; it must be set before printAddressMark or
	 * setNaviMarkVisible runs.
	 */
	private LatLng resPos;
	/**
	 * Formatted address from the last successful reverse geocode; null until the first one.
	 */
	private String address;
	private LinearLayout destination_ll;
	/**
	 * cityCode and provinceCode come first from the intent and are replaced by getCityCode after
	 * each geocode. cityName and provinceName start from LocManager and become the lookup keys.
	 */
	private String cityCode = "", provinceCode = "", cityName, provinceName;
	private ImageLoader imageLoader;
	/**
	 * Set when the form panel is toggled, so that the camera callbacks ignore exactly one
	 * following movement.
	 */
	private boolean isBig = false;
	/**
	 * vehicleId "" skips the vehicle lookup. insuranceVendor comes from the vehicle property reply
	 * and is matched against corpId in the insurance list.
	 */
	private String vehicleId,insuranceVendor;// 当前车的ID

	private LinearLayout terms_of_service_ll;
	private View terms_of_service_view;
	private RescueLimitDialog rescueLimitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_calling_rescue_information);
		setTitles(getString(R.string.improve_the_risk_information));

		// Extras read with a null check default to "". The others stay null when missing, and both
		// coordinate pairs default to 0.0.
		if (getIntent() != null) {
			itemId = getIntent().getStringExtra("itemId");
			rescueType = getIntent().getStringExtra("rescueType");
			if (getIntent().getStringExtra("lpno") != null) {
				lpo = getIntent().getStringExtra("lpno");
			} else {
				lpo = "";
			}
			if (getIntent().getStringExtra("vehicleId") != null) {
				vehicleId = getIntent().getStringExtra("vehicleId");
			} else {
				vehicleId = "";
			}
			if (getIntent().getStringExtra("brandId") != null) {
				brandId = getIntent().getStringExtra("brandId");
			} else {
				brandId = "";
			}			
			if (getIntent().getStringExtra("brandName") != null) {
				brandName = getIntent().getStringExtra("brandName");
			} else {
				brandName = "";
			}
			itemName = getIntent().getStringExtra("itemName");
			price = getIntent().getStringExtra("price");
			rescueAddress = getIntent().getStringExtra("rescueAddress");
			rescueAddrLon = getIntent().getDoubleExtra("rescueAddrLon", 0.0);
			rescueAddrLat = getIntent().getDoubleExtra("rescueAddrLat", 0.0);
			if (getIntent().getStringExtra("destination") != null) {
				destination = getIntent().getStringExtra("destination");
			} else {
				destination = "";
			}
			if (getIntent().getStringExtra("simpleDestination") != null) {
				simpleDestination = getIntent().getStringExtra("simpleDestination");
			} else {
				simpleDestination = "";
			}
			destinationLon = getIntent().getDoubleExtra("destinationLon", 0.0);
			destinationLat = getIntent().getDoubleExtra("destinationLat", 0.0);

			cityCode = getIntent().getStringExtra("cityCode");
			provinceCode = getIntent().getStringExtra("provinceCode");
			rescueCityName = getIntent().getStringExtra("cityName");
			rescueProvinceName = getIntent().getStringExtra("provinceName");

		}

		cityName = LocManager.getInstance().getCityName();
		provinceName = LocManager.getInstance().getProvince();
		// Order matters: initView finds the views that initData fills, and initData creates the
		// two dialogs whose list views setListenter wires. Calling setListenter earlier would
		// dereference null dialogs.
		initMap();
		setAnimated(true);
		initView();
		initData();
		setListenter();

	}

	@Override
	protected void initMap() {
		// The built-in location button is turned off because img_my_position does the recentering.
		// The camera, marker, click and info window callbacks all route to this activity.
		super.initMap();
		setInitMyPos(true);
		getAMap().getUiSettings().setMyLocationButtonEnabled(false);
		getAMap().setOnCameraChangeListener(this);
		getAMap().setOnMarkerClickListener(this);
		getAMap().setOnMapClickListener(this);
		getAMap().setInfoWindowAdapter(this);
	}

	private void initView() {

		// The geocoder gets geoListener here, before any camera move can call regeocode. The
		// address bar and the my-position button start hidden because the form starts expanded.
		// The submit button starts gray to match the unchecked terms box.
		imgNaviMark = (ImageView) findViewById(R.id.navi_mark);
		eocoderSearch = new GeocodeSearch(this);
		eocoderSearch.setOnGeocodeSearchListener(geoListener);
		img_my_position = (ImageView) findViewById(R.id.img_my_position);
		img_my_position.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(com.tordalia.vhr.R.id.title);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setVisibility(View.GONE);
		ll_destination = (LinearLayout) findViewById(R.id.ll_destination);
		view_address = findViewById(R.id.view_address);
		tvCurrentAddress = (TextView) findViewById(R.id.tv_current_address);
		tv_destination_address = (TextView) findViewById(R.id.tv_destination_address);

		information_open_rl = (RelativeLayout) findViewById(R.id.information_open_rl);
		open_img = (ImageView) findViewById(R.id.open_img);

		information_ll = (LinearLayout) findViewById(R.id.information_ll);

		lpo_et = (EditText) findViewById(R.id.lpo_et);
		reporterName_et = (EditText) findViewById(R.id.reporterName_et);
		reporterMobile_et = (EditText) findViewById(R.id.reporterMobile_et);

		rescue_item_tv = (TextView) findViewById(R.id.rescue_item_tv);
		brand_tv = (TextView) findViewById(R.id.brand_tv);

		rescueAddress_tv = (TextView) findViewById(R.id.rescueAddress_tv);
		destination_tv = (TextView) findViewById(R.id.destination_tv);

		insuranceCompany_tv = (TextView) findViewById(R.id.insuranceCompany_tv);
		policyNo_et = (EditText) findViewById(R.id.policyNo_et);

		accidentDesc_et = (EditText) findViewById(R.id.accidentDesc_et);

		terms_of_service = (CheckBox) findViewById(R.id.terms_of_service);
		terms_of_service_tv = (TextView) findViewById(R.id.terms_of_service_tv);
		terms_of_service.setChecked(false);

		call_rescue = (TextView) findViewById(R.id.call_rescue);
		call_rescue.setBackgroundResource(R.drawable.drawable_rescuse_gray);

		scene_gridview = (ExtendGridView) findViewById(R.id.scene_gridview);

		destination_ll = (LinearLayout) findViewById(R.id.destination_ll);

		terms_of_service_view = findViewById(R.id.terms_of_service_view);
		terms_of_service_ll = (LinearLayout) findViewById(R.id.terms_of_service_ll);
	}

	private void initData() {
		// rescueType "1" is the two-location case and shows the destination rows. Any other value
		// clears the destination fields, so stale intent values are neither drawn nor submitted.
		if ("1".equals(rescueType)) {
			ll_destination.setVisibility(View.VISIBLE);
			destination_ll.setVisibility(View.VISIBLE);
		} else {
			ll_destination.setVisibility(View.GONE);
			destination_ll.setVisibility(View.GONE);
			destination = "";
			simpleDestination = "";
			destinationLon = 0.0;
			destinationLat = 0.0;
		}
		// The rescue item list is always requested. The vehicle lookup runs only with a vehicle
		// id, and its reply triggers the insurance list request, so the insurance dialog gets
		// entries only in that case.
		getItemList();
		if(!"".equals(vehicleId)){
			getVehicleDetail(vehicleId);
		}
		rescueTypeDialog = new RescueInformationDialog(this);
		insuranceDialog = new RescueInformationDialog(this);

		lpo_et.setText(lpo);

		brand_tv.setText(brandName);

		SpannableStringBuilder termsOfServiceText = new SpannableStringBuilder(getResources().getString(R.string.terms_of_service));
		// Characters from offset 7 to the end of the terms text become a link to
		// HelpServiceActivity with page key "2". updateDrawState drops the underline and recolours
		// it, and the transparent highlight stops the tap from flashing a background.
		termsOfServiceText.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(CallingRescueInformationActivity.this, HelpServiceActivity.class);
				intent.putExtra("requested_page_key", "2");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); // 去掉下划线
				ds.clearShadowLayer();
				ds.setColor(getResources().getColor(com.tordalia.vhr.R.color.service_tip_hint));
			}

		}, 7, termsOfServiceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		terms_of_service_tv.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent)); // 背景色
		terms_of_service_tv.setMovementMethod(LinkMovementMethod.getInstance());
		terms_of_service_tv.setText(termsOfServiceText);

		// The reporter phone is prefilled from the stored preference and can be edited before
		// submit.
		reporterMobile_et.setText(MyApplication.getPref().mobile);

		sceneImgAdapter = new SceneImgAdapter(null, CallingRescueInformationActivity.this);

		scene_gridview.setAdapter(sceneImgAdapter);

		rescue_item_tv.setText(itemName);

		tvCurrentAddress.setText(rescueAddress);

		rescueAddress_tv.setText(rescueAddress);

		tv_destination_address.setText(simpleDestination);
		if (!AndroidUtils.isStringEmpty(simpleDestination)) {
			destination_tv.setText(simpleDestination);
			destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_text_color));
		} else {
			destination_tv.setText(getString(R.string.not_fill));
			destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_wei_tian));
		}


		// Builds the initial grid: the add entry first, then four empty slots, five entries in
		// all, which the upload and delete handlers keep in step.
		SceneImgBean item5 = new SceneImgBean();
		item5.type = "1";
		item5.img = "";
		ImageList.add(item5);

		SceneImgBean item1 = new SceneImgBean();
		item1.type = "0";
		item1.img = "";
		ImageList.add(item1);

		SceneImgBean item2 = new SceneImgBean();
		item2.type = "0";
		item2.img = "";
		ImageList.add(item2);

		SceneImgBean item3 = new SceneImgBean();
		item3.type = "0";
		item3.img = "";
		ImageList.add(item3);

		SceneImgBean item4 = new SceneImgBean();
		item4.type = "0";
		item4.img = "";
		ImageList.add(item4);

		sceneImgAdapter.setDataSourece(ImageList);

	}

	private void getItemList() {
		// The thread name given to showProgressHUD and netPost is the key that uiSuccess and
		// uiError branch on.
		String post = PackagePostData.getRescueItemList2();
		showProgressHUD("", "getRescueItemList");
		netPost("getRescueItemList", post, RescueItemBean.class);
	}

	/**
	 * The reply, under "vehicleProperty", fills the policy number and insuranceVendor and then
	 * requests the insurance list.
	 */
	public void getVehicleDetail(String vehicleId){
		showProgressHUD("", "vehicleProperty");
		netPost("vehicleProperty", PackagePostData.vehicleProperty(vehicleId),VehiclePropertyBean.class);
	}
	
	private void getinsuranceVendor(){
		// No progress HUD here; it is called only from the vehicleProperty reply, so
		// insuranceVendor is already set when its reply arrives.
		netPost("insuranceCorpList", PackagePostData.getAllInsuranceCorpList(), InsuranceCorpListBean.class);
	}
	
	private void setListenter() {

		// Animates to the device position from LocManager at the current zoom; in pick mode the
		// movement then geocodes the new centre.
		img_my_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeToCamera(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
			}
		});

		rescue_item_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rescueTypeDialog != null && !rescueTypeDialog.isShowing()) {
					rescueTypeDialog.show();
				}

			}
		});

		rescueTypeDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A selected item replaces the item id, name, type and price used at submit.
				RescueItemBean.DetailBean.ListBean item = (RescueItemBean.DetailBean.ListBean) parent.getAdapter().getItem(position);
				itemId = item.recId;
				itemName = item.itemName;
				rescueType = item.rescueType;

				// Two-location item: route mode is entered only when both points have nonzero
				// coordinates; otherwise the map stays as it was.
				if (rescueType.equals("1")) {

					ll_destination.setVisibility(View.VISIBLE);
					destination_ll.setVisibility(View.VISIBLE);
					if (rescueAddrLon != 0.0 && rescueAddrLat != 0.0 && destinationLat != 0.0 && destinationLon != 0.0) {
						resPos = new LatLng(rescueAddrLat, rescueAddrLon);
						tvTitle.setVisibility(View.GONE);
						imgNaviMark.setVisibility(View.GONE);
						isCul = false;
						printAddressMark();
					}
				} else {
					// Single-location item: the destination rows are hidden but the destination
					// fields are kept; they are cleared only once the incomplete-order check
					// succeeds. The label shows not_fill when the name is empty or already equals
					// that text.
					ll_destination.setVisibility(View.GONE);
					destination_ll.setVisibility(View.GONE);
					if (!"".equals(simpleDestination) && !getResources().getString(R.string.not_fill).equals(simpleDestination)) {
						tv_destination_address.setText(simpleDestination);
						destination_tv.setText(simpleDestination);
						destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_text_color));
					} else {
						tv_destination_address.setText(simpleDestination);
						destination_tv.setText(getString(R.string.not_fill));
						destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_wei_tian));
					}

					// With a known rescue point the map returns to pick mode, centred on it at
					// MAPZOOM.
					if (rescueAddrLon != 0.0 && rescueAddrLat != 0.0) {
						resPos = new LatLng(rescueAddrLat, rescueAddrLon);
						setNaviMarkVisible();
					}

				}
				price = item.itemPrice;
				rescue_item_tv.setText(itemName);
				rescueTypeDialog.dismiss();

			}
		});

		brand_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// CarSelectActivity with selectType 1; its result under request 200 sets the brand
				// text and brandId.
				Intent intent = new Intent(CallingRescueInformationActivity.this, CarSelectActivity.class);
				intent.putExtra("selectType", 1);
				startActivityForResult(intent, 200);

			}

		});

		insuranceCompany_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (insuranceDialog != null && !insuranceDialog.isShowing()) {
					insuranceDialog.show();

				}

			}
		});

		insuranceDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the label changes; insuranceCompany is read from this label at submit time.
				InsuranceCorpListBean.CorpInfo corpInfo = (InsuranceCorpListBean.CorpInfo) parent.getAdapter().getItem(position);
				insuranceCompany_tv.setText(corpInfo.name);
				insuranceDialog.dismiss();
			}

		});

		information_open_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Collapsing hides the form and submit area and shows the address bar, then enters
				// pick mode. Expanding shows the form and restores route or pick mode as for an
				// item choice.
				if (information_ll.getVisibility() == View.VISIBLE) {
					hideInputKeyboard();
					// isBig is set in both branches. The next onCameraChange in pick mode clears
					// it and returns before setting flag, so the matching onCameraChangeFinish
					// does nothing and the toggle's own camera move doesn't re-geocode.
					isBig = true;
					information_ll.setVisibility(View.GONE);
					call_rescue.setVisibility(View.GONE);
					terms_of_service_ll.setVisibility(View.GONE);
					terms_of_service_view.setVisibility(View.GONE);
					open_img.setImageResource(R.drawable.common_up);
					ll_address.setVisibility(View.VISIBLE);
					view_address.setVisibility(View.VISIBLE);
					img_my_position.setVisibility(View.VISIBLE);
					setNaviMarkVisible();

				} else {
					isBig = true;

					hideInputKeyboard();
					information_ll.setVisibility(View.VISIBLE);
					call_rescue.setVisibility(View.VISIBLE);
					terms_of_service_ll.setVisibility(View.VISIBLE);
					terms_of_service_view.setVisibility(View.VISIBLE);
					open_img.setImageResource(R.drawable.common_down);
					ll_address.setVisibility(View.GONE);
					view_address.setVisibility(View.GONE);
					img_my_position.setVisibility(View.GONE);
					if ("1".equals(rescueType)) {

						if (rescueAddrLon != 0.0 && rescueAddrLat != 0.0 && destinationLat != 0.0 && destinationLon != 0.0) {
							resPos = new LatLng(rescueAddrLat, rescueAddrLon);
							tvTitle.setVisibility(View.GONE);
							imgNaviMark.setVisibility(View.GONE);
							isCul = false;
							printAddressMark();
						}
					} else {
						if (rescueAddrLon != 0.0 && rescueAddrLat != 0.0) {
							resPos = new LatLng(rescueAddrLat, rescueAddrLon);
							setNaviMarkVisible();
						}
					}

				}
			}
		});

		tv_destination_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CallingRescueInformationActivity.this, SearchMapAddressActivity.class);
				// Address search returns under request 1000 with result code RESULT_ADDRESS.
				startActivityForResult(intent, 1000);
			}

		});

		scene_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SceneImgBean item1 = (SceneImgBean) parent.getAdapter().getItem(position);

				// The add entry opens the camera or album chooser. A filled photo slot opens
				// ShowPicturesActivity with that single URL; an empty slot does nothing.
				if (item1.type.equals("1")) {
					addImage();
				} else {
					if (!"".equals(item1.img)) {
						String[] urls = new String[1];
						urls[0] = item1.img;
						Intent intent = new Intent(CallingRescueInformationActivity.this, ShowPicturesActivity.class);
						intent.putExtra("show_position", 0);
						intent.putExtra("show_pictures", urls);
						startActivity(intent);
					}
				}
			}
		});

		sceneImgAdapter.setDeleteListener(new SceneImgAdapter.DeleteListner() {

			@Override
			public void delete(SceneImgBean item) {
				// An empty slot is appended for each removed photo so the list keeps its length
				// and indexes 0 to 3 stay valid at submit.
				ImageList.remove(item);

				SceneImgBean item1 = new SceneImgBean();
				item1.type = "0";
				item1.img = "";
				ImageList.add(item1);
				sceneImgAdapter.notifyDataSetChanged();
			}
		});

		call_rescue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Snapshots every field into the order fields first, because the incomplete-order
				// reply builds the next intent from these fields, not from the views.
				lpo = lpo_et.getText().toString().trim();
				reporterName = reporterName_et.getText().toString().trim();
				reporterMobile = reporterMobile_et.getText().toString().trim();
				rescueAddress = rescueAddress_tv.getText().toString().trim();
				if (destination.equals(getString(R.string.not_fill))) {
					destination = "";
				}
				insuranceCompany = insuranceCompany_tv.getText().toString().trim();
				policyNo = policyNo_et.getText().toString().trim();
				accidentImg1 = "";
				accidentImg2 = "";
				accidentImg3 = "";
				accidentImg4 = "";
				// Before any upload index 0 is the add entry, whose img is "", so an empty image
				// is sent. After uploads, photos sit before the add entry and fill the low indexes
				// in upload order.
				accidentImg1 = ImageList.get(0).img;
				accidentImg2 = ImageList.get(1).img;
				accidentImg3 = ImageList.get(2).img;
				accidentImg4 = ImageList.get(3).img;

				accidentDesc = accidentDesc_et.getText().toString().trim();

				rescueCityCode = cityCode;
				rescueProvinceCode = provinceCode;

				// The province check comes first: when rescueProvinceName differs from the
				// jiangsu_province string, the limit dialog is shown and nothing else is
				// validated. The name comes from the intent or from the latest reverse geocode.
				if (!rescueProvinceName.equals(getString(com.tordalia.vhr.R.string.jiangsu_province))) {
					showLimitDialog();
				} else if (!AndroidUtils.isStringEmpty(lpo) && !AndroidUtils.isStringEmpty(reporterName) && !AndroidUtils.isStringEmpty(reporterMobile)
						&& !AndroidUtils.isStringEmpty(reporterMobile) && !AndroidUtils.isStringEmpty(itemId) && !AndroidUtils.isStringEmpty(brandId)
						&& !AndroidUtils.isStringEmpty(rescueAddress)) {

					// The terms box is checked here; its listener only changes the button look.
					if (!terms_of_service.isChecked()) {
						Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.agree_terms_of_service), Toast.LENGTH_SHORT).show();
					} else {
						// Checks run in order and only the first failure shows a toast. The name
						// may have at most 10 characters, and the address must not be the
						// placeholder shown while geocoding.
						if (!CheckUtil.isLpno(lpo)) {
							Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.lpno_error), Toast.LENGTH_SHORT).show();

						} else if (reporterName.length() > 10) {
							Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.name_can_be_up_10characters), Toast.LENGTH_SHORT).show();
						} else if (AndroidUtils.isEmoji(reporterName)) {
							Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.no_input_expression), Toast.LENGTH_SHORT).show();
						} else if (!CheckUtil.checkNewPhone(reporterMobile)) {
							Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.mobile_error), Toast.LENGTH_SHORT).show();
						} else if (rescueAddress.equals(getResources().getString(R.string.getting_rescue_site))) {
							Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.set_valid_address_information), Toast.LENGTH_SHORT).show();
						} else {
							// Optional fields are checked only when filled: the policy number must
							// pass the letter-and-digit check and have at most 30 characters, and
							// the description may have at most 50 characters with no emoji.
							if (!AndroidUtils.isStringEmpty(policyNo) && (!CheckUtil.checkNumberLetter(policyNo) || policyNo.length() > 30)) {
								Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.enter_correct_policy), Toast.LENGTH_SHORT).show();

							} else if (!AndroidUtils.isStringEmpty(accidentDesc) && accidentDesc.length() > 50) {
								Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.description_enter_50words), Toast.LENGTH_SHORT).show();

							} else if (AndroidUtils.isEmoji(accidentDesc)) {
								Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.no_input_expression), Toast.LENGTH_SHORT).show();
							} else {
								// Sent with an empty vin and the plate. A success reply opens the
								// confirmation screen; an error reply may show an open-order
								// dialog.
								isExistIncompleteOrder("", lpo);
							}
						}

					}

				} else {
					Toast.makeText(CallingRescueInformationActivity.this, getString(R.string.please_fill_asterisk_entry), Toast.LENGTH_SHORT).show();
				}

			}
		});

		terms_of_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the button background follows the box.
				if (isChecked) {
					call_rescue.setBackgroundResource(com.tordalia.vhr.R.drawable.drawable_rescuse_button);

				} else {
					call_rescue.setBackgroundResource(R.drawable.drawable_rescuse_gray);
				}
			}
		});

	}

	private void showLimitDialog() {
		// A fresh dialog is created on every call; it can't be cancelled with back or an outside
		// tap.
		rescueLimitDialog = new RescueLimitDialog(this, R.style.Dialog);
		if (rescueLimitDialog != null && rescueLimitDialog.isShowing()) {
			rescueLimitDialog.dismiss();
		}
		rescueLimitDialog.setCancelable(false);
		rescueLimitDialog.show();
	}

	private void isExistIncompleteOrder(String vin, String lpno) {
		// The reply is handled under "isExistIncompleteOrder" in both uiSuccess and uiError.
		String post = PackagePostData.isExistIncompleteOrder(vin, lpno);
		showProgressHUD("", "isExistIncompleteOrder");
		netPost("isExistIncompleteOrder", post, IsExistIncompleteOrderBean.class);
	}

	@Override
	public void onMapClick(LatLng latLng) {

		// Collapses the form as the toggle does but leaves isBig unset, so the recentering in
		// setNaviMarkVisible is geocoded in pick mode.
		if (information_ll.getVisibility() == View.VISIBLE) {

			information_ll.setVisibility(View.GONE);
			call_rescue.setVisibility(View.GONE);
			terms_of_service_ll.setVisibility(View.GONE);
			terms_of_service_view.setVisibility(View.GONE);
			open_img.setImageResource(R.drawable.common_up);
			ll_address.setVisibility(View.VISIBLE);
			view_address.setVisibility(View.VISIBLE);
			img_my_position.setVisibility(View.VISIBLE);
			setNaviMarkVisible();

		}
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		// With both points known the map starts in route mode. With only the rescue point it
		// animates there at MAPZOOM, and in pick mode that move leads to a geocode through the
		// camera callbacks.
		if (rescueAddrLon != 0.0 && rescueAddrLat != 0.0 && destinationLat != 0.0 && destinationLon != 0.0) {
			resPos = new LatLng(rescueAddrLat, rescueAddrLon);
			tvTitle.setVisibility(View.GONE);
			imgNaviMark.setVisibility(View.GONE);
			isCul = false;
			printAddressMark();
		} else if (rescueAddrLon != 0.0 && rescueAddrLat != 0.0) {
			changeToCamera(rescueAddrLat, rescueAddrLon, MyApplication.MAPZOOM);
		}

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);

		if ("saveFile".equals(msg.threadName)) {// 保存照片的接口

			SaveFileBean saveFileBean = (SaveFileBean) msg.responsebean;

			// The uploaded photo becomes a filled slot holding the server file URL.
			SceneImgBean item = new SceneImgBean();
			item.type = "0";
			item.img = saveFileBean.detail.fileUrl;

			// Finds the last add entry and inserts the photo before it. First upload: [add, e, e,
			// e, e] gives position 0, then [p1, add, e, e, e, e].
			int position = 0;
			for (int i = 0; i < ImageList.size(); i++) {
				SceneImgBean imgBean = ImageList.get(i);
				if (imgBean.type.equals("1")) {
					position = i;
				}
			}

			ImageList.add(position, item);
			// Index 4 is dropped unless it is the add entry, so the first upload ends as [p1, add,
			// e, e, e]. After the fourth upload index 4 is the add entry and the list keeps six
			// entries.
			SceneImgBean imgBean = ImageList.get(4);
			if (!imgBean.type.equals("1")) {
				ImageList.remove(4);

			}
			sceneImgAdapter.setDataSourece(ImageList);
		} else if ("getRescueItemList".equals(msg.threadName)) {
			RescueItemBean rescueItemBean = (RescueItemBean) msg.responsebean;
			// Only items with complete equal to 1 are offered in the rescue type dialog.
			if (rescueItemBean.detail.list != null && rescueItemBean.detail.list.size() > 0) {
				List<RescueItemBean.DetailBean.ListBean> datas = new ArrayList<RescueItemBean.DetailBean.ListBean>();
				for(RescueItemBean.DetailBean.ListBean listBean :rescueItemBean.detail.list){
					if(listBean.complete == 1){
						datas.add(listBean);
					}
				}
				rescueAdapter = new RescueAdapter(this, datas);
				rescueTypeDialog.setAdapter(rescueAdapter);
			}
		}else if ("insuranceCorpList".equals(msg.threadName)) {
			InsuranceCorpListBean insuranceCorpListBean = (InsuranceCorpListBean) msg.responsebean;
			if (insuranceCorpListBean.detail.corpList != null && insuranceCorpListBean.detail.corpList.size() > 0) {
				List<InsuranceCorpListBean.CorpInfo> datas = insuranceCorpListBean.detail.corpList;
				// Prefills the insurance label with the company whose corpId matches the vehicle's
				// insurance vendor; with no match the label stays as it was.
				for(InsuranceCorpListBean.CorpInfo item :datas){
					if(insuranceVendor.equals(item.corpId)){
						insuranceCompany_tv.setText(item.name);
					}
				}
				insuranceAdapter = new RescueInsuranceAdapter(this, datas);
				insuranceDialog.setAdapter(insuranceAdapter);

			}
		}
		
		else if ("isExistIncompleteOrder".equals(msg.threadName)) {

			// A single-location order sends zero coordinates and empty destination text whatever
			// was chosen before.
			if (!"1".equals(rescueType)) {
				destinationLat = 0.0;
				destinationLon = 0.0;
				destination = "";
				simpleDestination = "";
			}
			// The receiving screen reads the destination coordinates under destinationAddrLon and
			// destinationAddrLat, not the names used by this activity's own intent.
			Intent intent = new Intent(CallingRescueInformationActivity.this, SureRescueOrderActivity.class);
			intent.putExtra("lpo", lpo);
			intent.putExtra("reporterName", reporterName);
			intent.putExtra("reporterMobile", reporterMobile);
			intent.putExtra("itemId", itemId);
			intent.putExtra("itemName", itemName);
			intent.putExtra("rescueType", rescueType);
			intent.putExtra("price", price);
			intent.putExtra("brandId", brandId);
			// The brand name is read from the label because car selection updates only the label
			// and brandId.
			intent.putExtra("brandName", brand_tv.getText().toString().trim());
			intent.putExtra("rescueAddress", rescueAddress);
			intent.putExtra("insuranceCompany", insuranceCompany);
			intent.putExtra("policyNo", policyNo);
			intent.putExtra("accidentImg1", accidentImg1);
			intent.putExtra("accidentImg2", accidentImg2);
			intent.putExtra("accidentImg3", accidentImg3);
			intent.putExtra("accidentImg4", accidentImg4);
			intent.putExtra("accidentDesc", accidentDesc);
			intent.putExtra("rescueCityName", rescueCityName);
			intent.putExtra("rescueProvinceName", rescueProvinceName);
			intent.putExtra("rescueAddrLon", rescueAddrLon);
			intent.putExtra("rescueAddrLat", rescueAddrLat);

			intent.putExtra("rescueCityCode", rescueCityCode);
			intent.putExtra("rescueProvinceCode", rescueProvinceCode);

			intent.putExtra("simpleDestination", simpleDestination);
			intent.putExtra("destination", destination);
			intent.putExtra("destinationAddrLon", destinationLon);
			intent.putExtra("destinationAddrLat", destinationLat);

			startActivity(intent);
		}else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean)msg.responsebean;
			// Policy number and vendor come from the vehicle's insurance property; the vendor then
			// keys the insurance list reply.
			policyNo = vehiclePropertyBean.detail.insurProperty.policyNo;
			insuranceVendor = vehiclePropertyBean.detail.insurProperty.insuranceVendor;
			policyNo_et.setText(policyNo);
			getinsuranceVendor();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {

		if ("saveFile".equals(msg.threadName)) {
			// The photo bitmap is recycled on upload failure; the grid is left unchanged.
			if (newBitmap != null) {
				newBitmap.recycle();
			}
		}

		else if ("isExistIncompleteOrder".equals(msg.threadName)) {
			final IsExistIncompleteOrderBean bean = (IsExistIncompleteOrderBean) msg.responsebean;
			// Only result 775 is handled. Order status 101 shows an acknowledge-only notice;
			// status 100 offers payment.
			if (bean.result == 775) {
				if (bean.detail.orderStatus.equals("101")) {
					final OFAlertDialog dialog = new OFAlertDialog(this);
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.incomplete_order_detected_vehicle));
					dialog.setNegativeButton("");
					dialog.setPositiveButton(R.string.i_know, new View.OnClickListener() {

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

				} else if (bean.detail.orderStatus.equals("100")) {
					final OFAlertDialog dialog = new OFAlertDialog(this);
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.incomplete_order_detected_vehicle_gopay));
					dialog.setPositiveButton(R.string.now_pay, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Opens the payment screen for the open order's recId; this button
							// doesn't dismiss the dialog.
							Intent intent = new Intent(CallingRescueInformationActivity.this, OrderRescuePayActivity.class);
							intent.putExtra("orderId", bean.detail.recId);
							startActivity(intent);

						}
					});

					dialog.setNegativeButton(R.string.shaohou_zaishuo, new View.OnClickListener() {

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
		}
	}

	private void toSaveFile(String fileCode) {
		// fileCode is the Base64 text of the photo bytes; the reply arrives under "saveFile" and
		// adds a grid entry.
		showProgressHUD(getString(R.string.updatepic), "saveFile");
		String post = PackagePostData.saveFile(fileCode);
		netPost("saveFile", post, SaveFileBean.class);
	}

	/**
	 * 添加场景图片
	 */
	private void addImage() {
		// A new chooser is built on every call. Item 0 asks for the camera through rcCamera; the
		// other item opens the image picker with request 100.
		AlertDialog alertDialog = null;
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this).setItems(new String[] { getString(com.tordalia.vhr.R.string.camera), getString(R.string.album) }, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (which == 0) {
						rcCamera();
					} else {
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
						photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent, 100);
					}

				}
			}).create();
		}
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {

		// Builds "IMG_" plus yyyyMMdd_HHmmss in local time plus ".jpg", so two shots in the same
		// second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private Bitmap zoomBitmap(String photopath, int w, int angle) {

		// The first decode reads only the dimensions; the second decodes pixels at the chosen
		// sample size.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photopath, opts);

		int width = opts.outWidth;
		int height = opts.outHeight;

		// The sample size is the longer side divided by w in integer division: 4000x3000 with w
		// 1600 gives 2. A side shorter than w gives 0, which BitmapFactory treats as 1.
		if (width >= height) {
			opts.inSampleSize = width / w;
		} else {
			opts.inSampleSize = height / w;
		}

		opts.inJustDecodeBounds = false;// 真正解析

		Bitmap newBmp = BitmapFactory.decodeFile(photopath, opts);

		int nowWidth = newBmp.getWidth();
		int nowHeight = newBmp.getHeight();
		float scale;
		// Scales the longer decoded side to exactly w: 2000x1500 gives a scale of 0.8 and a result
		// of 1600x1200, and smaller images are enlarged.
		if (nowWidth >= nowHeight) {
			scale = ((float) w) / nowWidth;
		} else {
			scale = ((float) w) / nowHeight;
		}

		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);// 比例缩放

		if (angle != 0) {
			matrix.postRotate(angle);// 顺时针旋转度
		}
		// Scale and rotation are applied in one copy, and the intermediate decode is recycled
		// right away.
		Bitmap lastBmp = Bitmap.createBitmap(newBmp, 0, 0, nowWidth, nowHeight, matrix, false);
		newBmp.recycle();

		return lastBmp;
	}

	private int getExifOrientation(String filepath) {
		// Returns 0, 90, 180 or 270. An unreadable file, a missing tag, or any other tag value,
		// such as a mirrored one, gives 0.
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			Log.e("test", "cannot read exif", ex);
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		}
		return degree;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (newBitmap != null) {
			newBitmap.recycle();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 拍照返回图片
		if (requestCode == 101 && resultCode == RESULT_OK) {

			// Request 101 is the camera: the full image was written to sdcardTempFile, so the
			// result intent's data isn't used. The photo is rotated upright and scaled to 1600 on
			// its longer side.
			String path = sdcardTempFile.getPath();
			int angle = getExifOrientation(path);

			newBitmap = zoomBitmap(path, 1600, angle);

			// Bitmap bytes are Base64-encoded with the URL-safe alphabet and uploaded.
			toSaveFile(Base64.encodeToString(Utils.Bitmap2Bytes(newBitmap), Base64.URL_SAFE));

			return;
		}

		// 直接从相册获取
		if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
			Uri uri = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// The media store DATA column gives a file path so the EXIF rotation can be read. When
			// no path is found, the stream is decoded directly and no rotation is
			// applied.
			Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

			String imgPath = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						imgPath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
			if (!TextUtils.isEmpty(imgPath)) {
				int angle = getExifOrientation(imgPath);
				newBitmap = zoomBitmap(imgPath, 1600, angle);
			} else {

				// This fallback decodes in RGB_565 and applies no EXIF rotation; any exception
				// leaves newBitmap null, and the upload below is skipped.
				InputStream is = null;
				newBitmap = null;
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					is = getContentResolver().openInputStream(uri);
					newBitmap = BitmapFactory.decodeStream(is, null, opt);
					newBitmap = AndroidUtils.comp(newBitmap);

				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			if (newBitmap == null) {
				return;
			}
			toSaveFile(Base64.encodeToString(Utils.Bitmap2Bytes(newBitmap), Base64.URL_SAFE));
			return;
		}

		// Request 1000 returns the destination as "address" (full), "name" (short), "lat" and
		// "long".
		if (requestCode == 1000 && resultCode == SearchMapAddressActivity.RESULT_ADDRESS) {
			hideInputKeyboard();
			destination = data.getStringExtra("address");
			simpleDestination = data.getStringExtra("name");

			destinationLat = data.getDoubleExtra("lat", 0.0);
			destinationLon = data.getDoubleExtra("long", 0.0);
			// Zero coordinates mean the search result had no position; route mode is entered only
			// with a real point.
			if (destinationLat != 0.0 && destinationLon != 0.0) {
				isCul = false;
				tvTitle.setVisibility(View.GONE);
				imgNaviMark.setVisibility(View.GONE);
				printAddressMark();
			} else {
				Toast.makeText(this, getString(R.string.search_not_determined), Toast.LENGTH_LONG).show();
			}
		}
		// Request 200 returns the selected brand label and its id.
		if (requestCode == 200 && resultCode == RESULT_OK) {

			String vehicleBrand = data.getStringExtra("vehicleBrand");
			brand_tv.setText(vehicleBrand);

			brandId = data.getStringExtra("brandId");
		}

	}

	/**
	 * Each point gets two markers at the same position: a titled bubble and a pin.
	 */
	private Marker startMarker, startBubbleMarker, endMarker, endPinMarker;

	private void printAddressMark() {

		// Previous markers are removed first so repeated calls don't stack them. resPos and the
		// destination coordinates must be set before this runs.
		if (startMarker != null) {
			startMarker.remove();
		}
		if (startBubbleMarker != null)
			startBubbleMarker.remove();
		if (endMarker != null)
			endMarker.remove();
		if (endPinMarker != null)
			endPinMarker.remove();

		LatLng endLatLng = new LatLng(destinationLat, destinationLon);
		// The bubble's anchor y of 1.35 lifts it above the pin that shares its position.
		startBubbleMarker = getAMap().addMarker(
				new MarkerOptions().position(resPos).anchor(0.5f, 1.35f).icon(BitmapDescriptorFactory.fromBitmap(getLocationMark(getString(R.string.detaile_rescue_locus), R.drawable.ic_sos_start_location))).setFlat(true));
		startMarker = getAMap().addMarker(
				new MarkerOptions().position(resPos).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_pin))).setFlat(true));
		endMarker = getAMap().addMarker(
				new MarkerOptions().position(endLatLng).anchor(0.5f, 1.35f).icon(BitmapDescriptorFactory.fromBitmap(getLocationMark(getString(R.string.determined), R.drawable.ic_sos_end_location))).setFlat(true));
		endPinMarker = getAMap().addMarker(
				new MarkerOptions().position(endLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_destination_pin))).setFlat(true));
		// Bounds hold just the two points, so the camera move below frames both.
		LatLngBounds bounds = new LatLngBounds.Builder().include(resPos).include(endLatLng).build();

		// Shows the last reverse-geocode result, or the rescueAddress extra before any.
		tvCurrentAddress.setText(address != null ? address : rescueAddress);
		tv_destination_address.setText(simpleDestination);
		// The destination label on the form is updated here only while the form is collapsed.
		if (information_ll.getVisibility() == View.GONE) {
			destination_tv.setText(simpleDestination);
			destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_text_color));
		}
		// Route mode has isCul false, so this camera move triggers no geocode.
		getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 700, 300, 100));

	}

	protected Bitmap getLocationMark(String title, int bitmapResId) {
		// Renders the info-window layout with the given title and background into a bitmap for a
		// marker icon.
		View view = getLayoutInflater().inflate(R.layout.mark_rescue_infowindow, null);
		TextView titleView = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
		titleView.setText(title);
		titleView.setBackgroundResource(bitmapResId);
		return getViewBitmap(view);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Runs only in pick mode. A pending isBig is consumed without setting flag. Otherwise flag
		// is set and the placeholder address is shown, which submit rejects until a geocode
		// replaces it.
		if (isCul) {
			if (isBig) {
				isBig = false;
				return;
			}
			flag = true;
			tvCurrentAddress.setText(getString(R.string.getting_rescue_site));
		}
	}

	/**
	 * Links the two camera callbacks: only a movement that onCameraChange accepted is geocoded
	 * when it finishes.
	 */
	private boolean flag = false;

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

		if (isCul) {
			if (isBig) {
				isBig = false;
				return;
			}
			if (flag) {
				// The pin's bottom tip marks the chosen point; its coordinates become the rescue
				// position before the geocode starts.
				resPos = getViewBottomCenterPosition(imgNaviMark);
				rescueAddrLon = resPos.longitude;
				rescueAddrLat = resPos.latitude;
				regeocode(resPos.latitude, resPos.longitude);
				flag = false;
			}
		}
	}

	public LatLng getViewBottomCenterPosition(final View view) {
		Point point = new Point();
		// Uses the view's bottom centre, within its parent, as a screen point and converts it
		// through the map projection.
		point.x = view.getLeft() + view.getWidth() / 2;
		point.y = view.getBottom();
		return getAMap().getProjection().fromScreenLocation(point);
	}

	private void regeocode(final double lat, final double lng) {
		LatLonPoint point = new LatLonPoint(lat, lng);
		// Searches within a 200 radius using AMap coordinates. The address text is hidden until
		// the listener shows it again.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		tvCurrentAddress.setVisibility(View.GONE);
		eocoderSearch.getFromLocationAsyn(query);
	}

	private GeocodeSearch.OnGeocodeSearchListener geoListener = new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {

		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

			// 1000 is the AMap search success code. The address text was hidden in regeocode and
			// is shown again below.
			if (rCode == 1000) {
				// Fields change only when the result carries a formatted address; a success code
				// with no address leaves the text hidden.
				if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
					RegeocodeAddress rs = result.getRegeocodeAddress();
					address = rs.getFormatAddress();
					rescueProvinceName = rs.getProvince();
					rescueCityName = rs.getCity();

					tvCurrentAddress.setVisibility(View.VISIBLE);
					tvCurrentAddress.setText(address);

					// The city code is looked up from the geocoded names above. Municipalities
					// have no city name, so the province name stands in.
					cityName = TextUtils.isEmpty(rescueCityName) ? rescueProvinceName : rescueCityName;
					provinceName = rescueProvinceName;
					cityCode = getCityCode();

					// The form's address field follows the pin only while the form is collapsed.
					if (information_ll.getVisibility() == View.GONE) {
						rescueAddress_tv.setText(address);
					}

					// The short address is only logged.
					String shortaddress = getShortFormatAddress(rs);
					Logs.d(TAG, "short address : " + shortaddress);
				}
			} else {
				tvCurrentAddress.setVisibility(View.VISIBLE);
				tvCurrentAddress.setText(getString(R.string.current_location));
			}
		}
	};

	private String getShortFormatAddress(RegeocodeAddress rs) {
		// A building name wins. Otherwise the formatted address is split on the district string,
		// then the county string, then the city string, and the text after the last match is kept;
		// with no match the full address is returned.
		if (rs == null) {
			return "";
		}
		String address;
		if (!TextUtils.isEmpty(rs.getBuilding())) {
			address = rs.getBuilding();
		} else {
			address = rs.getFormatAddress();
			String[] splits = address.split(getString(R.string.district));
			if (splits != null && splits.length > 1) {
				address = splits[splits.length - 1];
			} else {
				splits = address.split(getString(R.string.county));
				if (splits != null && splits.length > 1) {
					address = splits[splits.length - 1];
				} else {

					splits = address.split(getString(R.string.city));
					if (splits != null && splits.length > 1) {
						address = splits[splits.length - 1];
					}
				}
			}
		}

		return address;
	}

	private ImageView img_my_position;

	private RelativeLayout information_open_rl;
	/**
	 * The camera is the only permission requested.
	 */
	private String[] mPermissions = { Manifest.permission.CAMERA };

	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		// With the permission, a file in ChatActivity.PHOTO_DIR becomes the camera output through
		// EXTRA_OUTPUT, and the result arrives as request 101. Without it, the request goes out
		// and the annotation reruns this method after a grant.
		if (EasyPermissions.hasPermissions(this, mPermissions)) {
			sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri fromFile = Uri.fromFile(sdcardTempFile);
			Log.i("gp", fromFile.toString());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));

			startActivityForResult(intent, 101);

		} else {
			// Ask for one permission
			EasyPermissions.requestPermissions(this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwarding lets EasyPermissions call the granted or denied callbacks and the annotated
		// method.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == RC_CAMERA) {
			// rcCamera runs again through its annotation and opens the camera itself.
			return;
		}
		// Reached only for request codes other than RC_CAMERA; it opens the camera the same way
		// rcCamera does.
		sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri fromFile = Uri.fromFile(sdcardTempFile);
		Log.i("gp", fromFile.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));

		startActivityForResult(intent, 101);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

		// Only a permanent denial leads to the settings dialog; cancelling it does nothing, and
		// other denials are ignored.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			String permission = getString(R.string.camera_on);
			new AppSettingsDialog.Builder(this, permission).setTitle(getString(R.string.setting)).setPositiveButton(getString(R.string.setting))
					.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Do nothing.
						}
					}).setRequestCode(RC_SETTINGS_CAMERA)
					.build().show();
		}

	}

	/**
	 * 移动到指定经纬度位置
	 * 
	 */
	protected void changeToCamera(double lat, double lng) {
		// 获取到Camera的位置，设置目标经纬度
		CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(getAMap().getCameraPosition().zoom).tilt(0f).build();
		// Keeps the current zoom and resets tilt. The move is animated, so the camera callbacks
		// fire.
		getAMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp));
	}

	/**
	 * 移动到指定经纬度位置 参数三: 缩放等级
	 * 
	 */
	protected void changeToCamera(double lat, double lng, float zoomLevel) {
		// 获取到Camera的位置，设置目标经纬度
		CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoomLevel).tilt(0f).build();
		// Same as the two-argument form but sets the given zoom.
		getAMap().animateCamera(CameraUpdateFactory.newCameraPosition(cp));
	}

	private String getCityCode() {


		// Parses the region.json asset with Gson on every call; an empty or unparsed file gives
		// "".
		String fileJson = FileUtils.getStringFormAssets(this, "region.json");
		Gson gson = new Gson();
		RegionBean cities = null;
		if (!TextUtils.isEmpty(fileJson)) {
			cities = gson.fromJson(fileJson, RegionBean.class);
		}
		if (cities != null && cities.subRegion != null && cities.subRegion.size() > 0) {
			for (RegionBean.SubRegionBeanX subRegionBeanX : cities.subRegion) {
				// Top-level entries whose label contains the beijing, tianjin, chongqing or
				// shanghai string are matched against cityName directly, and their own code is
				// returned.
				if (subRegionBeanX.label.contains(getString(R.string.beijing)) || subRegionBeanX.label.contains(getString(R.string.tianjin)) ||subRegionBeanX.label.contains(getString(R.string.chongqing)) || subRegionBeanX.label.contains(getString(R.string.shanghai))) {
					// Matching uses equals or contains, so an empty cityName matches the first
					// label it reaches.
					if (subRegionBeanX.label.equals(cityName) || subRegionBeanX.label.contains(cityName)) {
						return subRegionBeanX.code;
					}
				} else {

					// As a side effect, provinceCode takes the code of the entry matching
					// provinceName. It is set before that entry's cities are searched, so it holds
					// when the city is found there.
					if (subRegionBeanX.label.equals(provinceName) || subRegionBeanX.label.contains(provinceName)) {//直辖市不是省
						provinceCode = subRegionBeanX.code;
					}

					// The first city label equal to or containing cityName returns its code;
					// without a match the next top-level entry is tried.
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

	private void setNaviMarkVisible() {
		// Enters pick mode: shows the centre pin and title, animates to resPos at MAPZOOM, and
		// removes all route markers. resPos must not be null.
		isCul = true;
		tvTitle.setVisibility(View.VISIBLE);
		imgNaviMark.setVisibility(View.VISIBLE);
		changeToCamera(resPos.latitude, resPos.longitude, MyApplication.MAPZOOM);
		if (startMarker != null) {
			startMarker.remove();
		}
		if (startBubbleMarker != null)
			startBubbleMarker.remove();
		if (endMarker != null)
			endMarker.remove();
		if (endPinMarker != null)
			endPinMarker.remove();
	}

	
	public ImageView getNaviMark(){
		// Public access to the centre pin, which onBackPressed uses to detect route mode.
		return imgNaviMark;
	}
	
	
	@Override
	public void onBackPressed() {
		// With the pin hidden and the form collapsed, the map is in route mode, so the first back
		// press returns to pick mode instead of leaving.
		if(getNaviMark()!=null && getNaviMark().getVisibility()==View.GONE && information_ll.getVisibility()==View.GONE){
			setNaviMarkVisible();
		}
		else{
			super.onBackPressed();
		}
	}
}
