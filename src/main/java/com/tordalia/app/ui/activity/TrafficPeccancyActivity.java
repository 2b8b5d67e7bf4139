/*
 * Runs a form for entering a vehicle's plate, VIN, engine number and phone, and then sends a
 * traffic-violation query, an edit of a saved vehicle or a deletion of one. The launch intent's
 * traffics_status picks the mode. The mode sets the title, the right-hand button, which fields are
 * locked and what the save button does. City rules (engine-number length and whether a phone is
 * needed) come from the city list dialog, a saved vehicle or the shared city data in
 * MyApplication. Later validation and request building read those rules from fields. Requests go
 * out through netPost under a thread name, and uiSuccess/uiError dispatch on that name, so a
 * successful edit chains into a query and a successful query opens the history screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.QueryAllCityBean;
import com.tordalia.app.bean.QueryAllCityBean.DetailBean;
import com.tordalia.app.bean.QueryAllCityBean.DetailBean.ListBean;
import com.tordalia.app.bean.TrafficPeccancyHistoryBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.ui.dialog.MoreTaskWindow.MoreTaskWindowOnclickListenter;
import com.tordalia.app.ui.dialog.TrafficCityListDialog;
import com.tordalia.app.ui.dialog.TrafficCityListDialog.CityListComplete;
import com.tordalia.app.ui.dialog.TrafficCityListDialog.onItemOnclickListener;
import com.tordalia.app.ui.widget.DeleteEditText;
import com.tordalia.app.ui.widget.OFActionBar.BeforeUpdateCar;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//一键查违章
public class TrafficPeccancyActivity extends BaseActivtiy implements IActionBarCarItem {

	private ImageView imgRight;
	private TextView tvCity, tvCarPrefix, tvSave;
	private DeleteEditText etCarName, etCarNumber, etCarEngineNumber, etPhoneNumber;
	private LinearLayout llEngineNumber, llPhoneNumber, ll;
	// 1：违章查询； 2：编辑车辆； 3：添加查询车辆
	private int code = 0;
	/**
	 * Saved vehicles passed in only in mode 3 under "car_history_detail". getTrafficHistory
	 * refuses a plate already in this list. In the other modes it stays null, so the duplicate
	 * check is skipped.
	 */
	private List<QueryHisVehiclesBean.DetailBean> historyCars;
	// city
	private TrafficCityListDialog dialog;
	/**
	 * These city rule fields are filled by a dialog pick, by getInfoFrom or from hisCar, and are
	 * sent as they are in the query request.
	 */
	private int provinceId = 0, cityId = 0;
	/**
	 * engineNoLength "0" hides the engine row, "-1" shows it without a length, and any other value
	 * is a minimum length; proviceNeedPhone "1" shows the phone row.
	 */
	private String province, proviceNeedPhone, city, cityPrefix, engineNoLength, vinLength, vehicleId;
	/**
	 * Set false when no city matches a plate prefix. getTrafficHistory then refuses to query until
	 * a city is picked from the dialog, which sets it back to true.
	 */
	private boolean isSupport = true;
	// only for 编辑
	private String deleteCarName;
	/**
	 * Read from the intent extra "fromPlace"; it decides where a successful deletion navigates.
	 */
	private String fromPlace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_peccancy);
		// Paired with the unregister in onDestroy; delivers UpdateCarChangeEvent to
		// onEventMainThread.
		EventBus.getDefault().register(this);
		initView();
	}

	/**
	 * Vehicle being edited in mode 2, read from the intent extra "car". editTrafficCar overwrites
	 * its vin, engineNo and phone before posting, so the follow-up query in uiSuccess uses the new
	 * values.
	 */
	private QueryHisVehiclesBean.DetailBean hisCar;
	/**
	 * Snapshot of the form, built just before a query is posted; uiSuccess passes it to the
	 * history screen as "carInfo".
	 */
	private QueryHisVehiclesBean.DetailBean defaultCafInfo;
	/**
	 * Car whose data setInfo copies into the form. It starts as the app's default car and is
	 * replaced by action bar clicks, car-change events or the vehicleId lookup in upDateUi.
	 */
	private CarInfo curCarInfo;

	private void initView() {
		curCarInfo = MyApplication.getDefaultCar();
		mActionBar.showCar(this);
		if (getIntent() != null) {
			code = getIntent().getIntExtra("traffics_status", 0);
			hisCar = (QueryHisVehiclesBean.DetailBean) getIntent().getSerializableExtra("car");
			fromPlace = getIntent().getStringExtra("fromPlace");
		}
		// Returning true stops the action bar's own car switch. isClickCar tells upDateUi to use
		// this clicked car instead of looking one up by vehicleId.
		mActionBar.setOnClickCar(new BeforeUpdateCar() {

			@Override
			public boolean onClickCar(CarInfo detail) {
				isClickCar = true;
				curCarInfo = detail;
				upDateUi();
				return true;// 拦截默认的跳车操作
			}
		});
		tvCity = (TextView) findViewById(R.id.tv_traffic_city);
		etCarName = (DeleteEditText) findViewById(R.id.tv_car_plate);
		tvCarPrefix = (TextView) findViewById(R.id.tv_car_prefix);
		etCarNumber = (DeleteEditText) findViewById(R.id.et_car_number);
		etCarEngineNumber = (DeleteEditText) findViewById(R.id.et_car_engine_number);
		etPhoneNumber = (DeleteEditText) findViewById(R.id.et_phone_number);

		llEngineNumber = (LinearLayout) findViewById(R.id.ll_engine);
		llPhoneNumber = (LinearLayout) findViewById(R.id.ll_phone_number);

		ll = (LinearLayout) findViewById(R.id.ll);

		tvSave = (TextView) findViewById(R.id.tv_save);

		imgVinHint = (ImageView) findViewById(R.id.img_car_number);
		imgEngineHint = (ImageView) findViewById(R.id.img_engine);
		imgRight = (ImageView) findViewById(R.id.img_right);

		// Created once and reused both for manual city picks and for looking up city rules by
		// plate prefix in setInfo and in mode 2.
		dialog = new TrafficCityListDialog(this);
		dialog.setItemClickListener(new onItemOnclickListener() {

			@Override
			public void onItemClick(ListBean info) {

				// A pick resets isSupport and replaces every city rule. It then clears the plate
				// body and VIN inputs, and the engine input unless the row is hidden, because
				// those were entered under the previous city's rules.
				if (info != null) {
					isSupport = true;
					province = info.province;
					provinceId = info.provinceId;
					city = info.city;
					cityId = info.cityId;
					cityPrefix = info.cityPrefix;
					engineNoLength = info.engineNoLength;
					proviceNeedPhone = info.proviceNeedPhone;
					vinLength = info.vinLength;
					if (province != null && city != null && cityPrefix != null) {
						// When the prefix starts with any of the strings jing, jin, yu or hu, only
						// the city name is shown; otherwise the text is province, two spaces, then
						// city.
						if (cityPrefix.startsWith(getString(R.string.jing)) || cityPrefix.startsWith(getString(R.string.jin)) || cityPrefix.startsWith(getString(R.string.yu)) || cityPrefix.startsWith(getString(R.string.hu))) {
							tvCity.setText(city);
						} else {
							tvCity.setText(province + "  " + city);
						}
					}
					if (cityPrefix != null) {
						tvCarPrefix.setText(cityPrefix);
					}
					etCarName.setText("");
					etCarName.setClearIconVisible(false);
					etCarNumber.setHint(getString(R.string.enter_vehicle_identification));
					etCarNumber.setText("");

					// Example: "6" gives a hint made of input_car_engine, then 6, then position_.
					// An empty value leaves the engine row's visibility as it was.
					if (!TextUtils.isEmpty(engineNoLength)) {
						if (engineNoLength.equals("0")) {// 无需引擎号时引擎号隐藏
							llEngineNumber.setVisibility(View.GONE);
						} else if (engineNoLength.equals("-1")) {
							etCarEngineNumber.setHint(getString(R.string.input_car_engine));
							etCarEngineNumber.setText("");
							etCarEngineNumber.setSelection(etCarEngineNumber.length());
							llEngineNumber.setVisibility(View.VISIBLE);
						} else {
							etCarEngineNumber.setHint(getString(R.string.input_car_engine) + engineNoLength + getString(R.string.position_));
							etCarEngineNumber.setText("");
							etCarEngineNumber.setSelection(etCarEngineNumber.length());
							llEngineNumber.setVisibility(View.VISIBLE);
						}
					}
					// 预留手机号
					if (!TextUtils.isEmpty(proviceNeedPhone)) {
						// Only "1" shows and clears the phone row; any other value, or none, hides
						// it.
						if (proviceNeedPhone.equals("1")) {
							llPhoneNumber.setVisibility(View.VISIBLE);
							etPhoneNumber.setText("");
						} else {
							llPhoneNumber.setVisibility(View.GONE);
						}
					} else {
						llPhoneNumber.setVisibility(View.GONE);
					}
				}
			}
		});

		tvCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		});
		// Mode 1 allows car switching from the action bar and shows a service description button.
		// The form is then filled from a car via upDateUi.
		if (code == 1) {
			mActionBar.setCarBtnIcon();
			setTitles(getString(R.string.string_traffic_and_pay));
			setRightBtn(getString(R.string.service_description), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("url", MyApplication.base_url + "/Violation_serviceitem.html");
					intent.putExtra("name", getString(R.string.service_description));
					intent.setClass(TrafficPeccancyActivity.this, ServiceUrlActivity.class);
					TrafficPeccancyActivity.this.startActivity(intent);
				}
			}, 18, getResources().getColor(R.color.merchant_green));
			imgRight.setVisibility(View.VISIBLE);
			tvSave.setText(getString(R.string.save_and_query));
			// Read only in this mode. upDateUi uses it to pick the private car whose objId
			// matches.
			vehicleId = getIntent().getStringExtra("vehicleId");
			upDateUi();
		} else if (code == 2) {
			// Mode 2 hides car switching. Plate and city are locked, so only VIN, engine number
			// and phone can change.
			mActionBar.showCar(null);
			setTitles(getString(R.string.edit_vehicle));
			// Deletion goes through a confirmation dialog; only its positive button calls
			// deleteTrafficCar.
			setRightBtn(getString(R.string.carDel), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OFAlertDialog alertDialog = new OFAlertDialog(TrafficPeccancyActivity.this);
					alertDialog.setTitle(getString(R.string.remind));
					alertDialog.setMessage(getString(R.string.delete_this_car));
					alertDialog.setPositiveButtonListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteTrafficCar();
						}
					});
					alertDialog.show();
				}
			}, 18, getResources().getColor(R.color.merchant_green));
			imgRight.setVisibility(View.GONE);
			// The plate is split after two characters, e.g. "AB12345" gives prefix "AB" and body
			// "12345". A plate of two characters or fewer leaves both views untouched.
			if (!TextUtils.isEmpty(hisCar.plateNumber)) {
				if (hisCar.plateNumber.length() > 2) {
					tvCarPrefix.setText(hisCar.plateNumber.substring(0, 2));
					etCarName.setFocusable(false);
					etCarName.setEnabled(false);
					etCarName.setTextColor(getResources().getColor(R.color.black_60));
					etCarName.setText(hisCar.plateNumber.substring(2, hisCar.plateNumber.length()));
					etCarName.setClearIconVisible(false);
				}
			}
			tvCity.setEnabled(false);
			tvCity.setTextColor(getResources().getColor(R.color.black_60));
			if (hisCar.plateNumber.startsWith(getString(R.string.jing)) || hisCar.plateNumber.startsWith(getString(R.string.jin)) || hisCar.plateNumber.startsWith(getString(R.string.yu)) || hisCar.plateNumber.startsWith(getString(R.string.hu))) {
				tvCity.setText(hisCar.city);
			} else {
				tvCity.setText(hisCar.province + "  " + hisCar.city);
			}
			tvSave.setText(getString(R.string.save_and_query));
			// The city rules stored on hisCar are copied. proviceNeedPhone is not among them, so
			// it is looked up by plate prefix below.
			province = hisCar.province;
			provinceId = hisCar.provinceId;
			city = hisCar.city;
			cityId = hisCar.cityId;
			vinLength = hisCar.vinLength;
			engineNoLength = hisCar.engineNoLength;
			etCarNumber.setHint(getString(R.string.enter_vehicle_identification));
			etCarNumber.setText(hisCar.vin);
			etCarNumber.setSelection(etCarNumber.length());
			etCarNumber.clearFocus();
			etCarNumber.setClearIconVisible(false);
			etCarEngineNumber.setText(hisCar.engineNo);
			etCarEngineNumber.setSelection(etCarEngineNumber.length());
			etCarEngineNumber.clearFocus();
			if (!TextUtils.isEmpty(engineNoLength)) {
				if (engineNoLength.equals("0")) {// 无需引擎号时引擎号隐藏
					llEngineNumber.setVisibility(View.GONE);
				} else if (engineNoLength.equals("-1")) {
					etCarEngineNumber.setHint(getString(R.string.input_car_engine));
					etCarEngineNumber.setClearIconVisible(false);
					llEngineNumber.setVisibility(View.VISIBLE);
				} else {
					etCarEngineNumber.setHint(getString(R.string.input_car_engine) + engineNoLength + getString(R.string.position_));
					etCarEngineNumber.setClearIconVisible(false);
					llEngineNumber.setVisibility(View.VISIBLE);
				}
			}
			// 预留手机号
			if (dialog != null) {
				if (MyApplication.listTrafficCityData != null && MyApplication.listTrafficCityData.size() > 0) {
					if (MyApplication.mapTrafficCityData != null && MyApplication.mapTrafficCityData.size() > 0) {
						ListBean detailBean = dialog.getCityInfoForCarNumber(hisCar.plateNumber.substring(0, 2));
						if (detailBean != null) {
							proviceNeedPhone = detailBean.proviceNeedPhone;
							if (!TextUtils.isEmpty(proviceNeedPhone)) {
								if (proviceNeedPhone.equals("1")) {
									llPhoneNumber.setVisibility(View.VISIBLE);
									String sPhone = hisCar.phone == null ? "" : hisCar.phone;
									etPhoneNumber.setText(sPhone);
									etPhoneNumber.setClearIconVisible(false);
								} else {
									llPhoneNumber.setVisibility(View.GONE);
								}
							} else {
								llPhoneNumber.setVisibility(View.GONE);
							}
						}else{
							isSupport=false;
							tvCity.setText("");
							tvCarPrefix.setText("");
							etCarName.setText("");
							etCarNumber.setText("");
							llEngineNumber.setVisibility(View.VISIBLE);
							etCarEngineNumber.setText("");
							llPhoneNumber.setVisibility(View.GONE);
							etPhoneNumber.setText("");
							Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.city_not_supported), Toast.LENGTH_LONG).show();
						}
					} else {
						// The listener registered here repeats the lookup above once the dialog
						// reports the city list complete.
						dialog.getPeccCityList();
						dialog.setOnCityComplete(new CityListComplete() {

							@Override
							public void cityComplete() {
								ListBean detailBean = dialog.getCityInfoForCarNumber(hisCar.plateNumber.substring(0, 2));
								if (detailBean != null) {
									proviceNeedPhone = detailBean.proviceNeedPhone;
									if (!TextUtils.isEmpty(proviceNeedPhone)) {
										if (proviceNeedPhone.equals("1")) {
											llPhoneNumber.setVisibility(View.VISIBLE);
											String sPhone = hisCar.phone == null ? "" : hisCar.phone;
											etPhoneNumber.setText(sPhone);
											etPhoneNumber.setClearIconVisible(false);
										} else {
											llPhoneNumber.setVisibility(View.GONE);
										}
									} else {
										llPhoneNumber.setVisibility(View.GONE);
									}
								}else{
									isSupport=false;
									tvCity.setText("");
									tvCarPrefix.setText("");
									etCarName.setText("");
									etCarNumber.setText("");
									llEngineNumber.setVisibility(View.VISIBLE);
									etCarEngineNumber.setText("");
									llPhoneNumber.setVisibility(View.GONE);
									etPhoneNumber.setText("");
									Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.city_not_supported), Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				} else {
					// Same deferred lookup as above, reached when the shared city list itself is
					// null or empty.
					dialog.getPeccCityList();
					dialog.setOnCityComplete(new CityListComplete() {

						@Override
						public void cityComplete() {
							ListBean detailBean = dialog.getCityInfoForCarNumber(hisCar.plateNumber.substring(0, 2));
							if (detailBean != null) {
								proviceNeedPhone = detailBean.proviceNeedPhone;
								if (!TextUtils.isEmpty(proviceNeedPhone)) {
									if (proviceNeedPhone.equals("1")) {
										llPhoneNumber.setVisibility(View.VISIBLE);
										String sPhone = hisCar.phone == null ? "" : hisCar.phone;
										etPhoneNumber.setText(sPhone);
										etPhoneNumber.setClearIconVisible(false);
									} else {
										llPhoneNumber.setVisibility(View.GONE);
									}
								} else {
									llPhoneNumber.setVisibility(View.GONE);
								}
							}else{
								isSupport=false;
								tvCity.setText("");
								tvCarPrefix.setText("");
								etCarName.setText("");
								etCarNumber.setText("");
								llEngineNumber.setVisibility(View.VISIBLE);
								etCarEngineNumber.setText("");
								llPhoneNumber.setVisibility(View.GONE);
								etPhoneNumber.setText("");
								Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.city_not_supported), Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}

		} else if (code == 3) {
			// Mode 3 starts with an empty form that the user fills by picking a city. The
			// passed-in saved vehicles feed the duplicate-plate check.
			mActionBar.setCarBtnIcon();
			setTitles(getString(R.string.add_query_vehicle));
			setRightBtn(getString(R.string.service_description), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("url", MyApplication.base_url + "/Violation_serviceitem.html");
					intent.putExtra("name", getString(R.string.service_description));
					intent.setClass(TrafficPeccancyActivity.this, ServiceUrlActivity.class);
					startActivity(intent);
				}
			}, 18, getResources().getColor(R.color.merchant_green));
			imgRight.setVisibility(View.VISIBLE);
			tvSave.setText(getString(R.string.save_and_query));
			historyCars = (List<QueryHisVehiclesBean.DetailBean>) getIntent().getSerializableExtra("car_history_detail");
		}
		// Each hint icon opens a popup with the matching explanation image.
		imgVinHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop(R.drawable.ic_vin_hint);
			}
		});
		imgEngineHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop(R.drawable.ic_engine_hint);
			}
		});
		// The save action is routed by mode: edit in mode 2, query in modes 1 and 3. With code 0
		// nothing happens.
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (code == 2) {
					editTrafficCar();
				} else if (code == 1 || code == 3) {
					getTrafficHistory();
				}
			}

		});
	}

	/**
	 * Validates VIN, phone and engine number in that order, stops at the first failure with a
	 * toast, and otherwise posts an edit of the saved vehicle.
	 */
	private void editTrafficCar() {
		String etCarNumberS = etCarNumber.getText().toString().trim();
		String etCarEngineNumberS = etCarEngineNumber.getText().toString().trim();
		String phone = etPhoneNumber.getText().toString().trim();
		// The VIN must be exactly 17 characters. Empty input also fails the length test, so both
		// branches show the same message.
		if (TextUtils.isEmpty(etCarNumberS) && etCarNumberS.length() != 17) {
			Toast.makeText(this, getString(R.string.enter_vehicle_identification), Toast.LENGTH_LONG).show();
		} else if (etCarNumberS.length() != 17) {
			Toast.makeText(this, getString(R.string.enter_vehicle_identification), Toast.LENGTH_LONG).show();
		} else {
			// The phone is required, and checked by CheckUtil.checkPhone, only while its row is
			// visible.
			if (llPhoneNumber.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.hint_input_navi_mobile), Toast.LENGTH_LONG).show();
					return;
				} else if (!CheckUtil.checkPhone(phone)) {
					Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.mobile_error), Toast.LENGTH_LONG).show();
					return;
				}
			}

			// Example: with engineNoLength "6" and input "ABC12", length 5 < 6 gives a toast and
			// stops. A non-numeric engineNoLength makes parseInt throw, and the method returns
			// without a message.
			if (llEngineNumber.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(etCarEngineNumberS)) {
					Toast.makeText(this, getString(R.string.input_car_engine), Toast.LENGTH_LONG).show();
					return;
				} else if (!TextUtils.isEmpty(engineNoLength) && !engineNoLength.equals("0") && !engineNoLength.equals("-1")) {
					try {
						if (etCarEngineNumberS.length() < Integer.parseInt(engineNoLength)) {
							Toast.makeText(this, getString(R.string.input_car_engine_back) + engineNoLength + getString(R.string.position_), Toast.LENGTH_LONG).show();
							return;
						}
					} catch (Exception e) {
						return;
					}
				}
			}
			// Written back before posting, because the uiSuccess handler for "editHisVehicles"
			// builds its query from hisCar.
			hisCar.vin = etCarNumberS;
			hisCar.engineNo = etCarEngineNumberS;
			hisCar.phone = phone;
			showProgressHUD("", "editHisVehicles");
			// The plate comes from hisCar, not the form, because the plate fields are locked in
			// this mode.
			String str = PackagePostData.editHisVehicles(hisCar.plateNumber, etCarNumberS, etCarEngineNumberS, phone);
			netPost("editHisVehicles", str, OFBaseBean.class);
		}
	}

	private void deleteTrafficCar() {
		showProgressHUD("", "delHisVehicle");
		// Kept so the result intent sent after a successful delete can name the removed plate.
		deleteCarName = hisCar.plateNumber;
		String str = PackagePostData.delHisVehicle(hisCar.plateNumber);
		netPost("delHisVehicle", str, OFBaseBean.class);
	}

	// 查违章 code:1 code：3
	private void getTrafficHistory() {
		// The plate is the prefix view text plus the body input. Checks run in order: supported
		// city, chosen city, plate format, 17-character VIN, phone, engine number, duplicate
		// plate. The first one that fails shows a toast, and nothing is sent.
		String sPrefix = tvCarPrefix.getText().toString().trim();
		String sEnd = etCarName.getText().toString().trim();
		String etCarNumberS = etCarNumber.getText().toString().trim();
		String etCarEngineNumberS = etCarEngineNumber.getText().toString().trim();
		String phone = etPhoneNumber.getText().toString().trim();
		if (!isSupport) {
			Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.not_support_city), Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(city)) {
			Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.selectCity), Toast.LENGTH_LONG).show();
		} else if (!CheckUtil.isLpno(sPrefix + sEnd)) {
			Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.lpno_error), Toast.LENGTH_LONG).show();
		} else {
			if (TextUtils.isEmpty(etCarNumberS) && etCarNumberS.length() != 17) {
				Toast.makeText(this, getString(R.string.enter_vehicle_identification), Toast.LENGTH_LONG).show();
			} else if (etCarNumberS.length() != 17) {
				Toast.makeText(this, getString(R.string.enter_vehicle_identification), Toast.LENGTH_LONG).show();
			} else {

				if (llPhoneNumber.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.hint_input_navi_mobile), Toast.LENGTH_LONG).show();
						return;
					} else if (!CheckUtil.checkPhone(phone)) {
						Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.mobile_error), Toast.LENGTH_LONG).show();
						return;
					}
				}

				if (llEngineNumber.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(etCarEngineNumberS)) {
						Toast.makeText(this, getString(R.string.input_car_engine), Toast.LENGTH_LONG).show();
						return;
					} else if (!TextUtils.isEmpty(engineNoLength) && !engineNoLength.equals("0") && !engineNoLength.equals("-1")) {
						try {
							if (etCarEngineNumberS.length() < Integer.parseInt(engineNoLength)) {
								Toast.makeText(this, getString(R.string.input_car_engine_back) + engineNoLength + getString(R.string.position_), Toast.LENGTH_LONG).show();
								return;
							}
						} catch (Exception e) {
							return;
						}
					}
				}

				// An exact string match against any saved plate blocks the query.
				if (historyCars != null && historyCars.size() > 0) {
					for (QueryHisVehiclesBean.DetailBean historyCar : historyCars) {
						if (historyCar.plateNumber.equals(sPrefix + sEnd)) {
							Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.vehicle_already_exists), Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				// The form is captured here, since uiSuccess only receives the server response.
				// The phone is not stored; the last two fields are empty strings.
				defaultCafInfo = new QueryHisVehiclesBean.DetailBean(provinceId, province, cityId, city, engineNoLength, vinLength, etCarEngineNumberS, sPrefix + sEnd, etCarNumberS, "", "");
				showProgressHUD("", "queryVoilationFee");
				// The request carries the form values together with the current city rules and
				// ids.
				String str = PackagePostData.queryVoilationFee(sPrefix + sEnd, etCarEngineNumberS, phone, etCarNumberS, engineNoLength, vinLength, city, cityId, province, provinceId);
				netPost("queryVoilationFee", str, TrafficPeccancyHistoryBean.class);
			}
		}
	}

	/**
	 * Called on the main thread by EventBus for each UpdateCarChangeEvent. It restores the action
	 * bar car button for the current mode, reloads the default car and refills the form.
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		if (code == 2) {
			mActionBar.showCar(null);
		} else if (code == 1 || code == 3) {
			mActionBar.setCarBtnIcon();
		}
		curCarInfo = MyApplication.getDefaultCar();
		upDateUi();
	}

	private boolean isClickCar;

	/**
	 * With a vehicleId, a pending action bar click wins; otherwise the car comes from the private
	 * car list. Without a vehicleId, curCarInfo is used directly. setInfo only runs when a car is
	 * available.
	 */
	private void upDateUi() {
		if (!TextUtils.isEmpty(vehicleId)) {
			if (isClickCar) {
				if (curCarInfo != null) {
					setInfo();
				}
				// Cleared so that later refreshes go back to the vehicleId lookup.
				isClickCar = false;
			} else if (MyApplication.getPref().privateCars != null) {
				// setInfo runs for every private car whose objId equals vehicleId. The loop does
				// not stop at the first match, so the last match ends up in curCarInfo.
				for (CarInfo car : MyApplication.getPref().privateCars) {
					if (car.objId.equals(vehicleId)) {
						curCarInfo = car;
						setInfo();
					}
				}
			}
		} else {
			if (curCarInfo != null) {
				setInfo();
			}
		}
	}

	/**
	 * Copies curCarInfo's plate and VIN into the form, then resolves city rules from the plate's
	 * first two characters. The lookup goes through the same now-or-deferred branches used in mode
	 * 2.
	 */
	private void setInfo() {
		if (!TextUtils.isEmpty(curCarInfo.lpno)) {
			if (curCarInfo.lpno.length() > 2) {
				tvCarPrefix.setText(curCarInfo.lpno.substring(0, 2));
				etCarName.setText(curCarInfo.lpno.substring(2, curCarInfo.lpno.length()));
				// The body is greyed but still editable, unlike mode 2, where it is disabled.
				etCarName.setTextColor(getResources().getColor(R.color.black_60));
				etCarName.setSelection(etCarName.length());
			}
		}
		tvCity.setTextColor(getResources().getColor(R.color.black_60));
		String sVin = curCarInfo.vin == null ? "" : curCarInfo.vin;
		etCarNumber.setText(sVin);
		etCarNumber.setClearIconVisible(false);

		if (dialog != null) {
			if (MyApplication.listTrafficCityData != null && MyApplication.listTrafficCityData.size() > 0) {
				if (MyApplication.mapTrafficCityData != null && MyApplication.mapTrafficCityData.size() > 0) {
					// getInfoFrom fills the city, engine and phone fields from the match; when
					// there is no match, the form is blanked and isSupport is set false.
					ListBean detailBean = dialog.getCityInfoForCarNumber(curCarInfo.lpno.substring(0, 2));
					if (detailBean != null) {
						getInfoFrom(detailBean);
					}else{
						isSupport=false;
						tvCity.setText("");
						tvCarPrefix.setText("");
						etCarName.setText("");
						etCarNumber.setText("");
						llEngineNumber.setVisibility(View.VISIBLE);
						etCarEngineNumber.setText("");
						llPhoneNumber.setVisibility(View.GONE);
						etPhoneNumber.setText("");
						Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.city_not_supported), Toast.LENGTH_LONG).show();
					}
				} else {
					dialog.getPeccCityList();
					// The lookup runs once the dialog reports the city list complete.
					dialog.setOnCityComplete(new CityListComplete() {

						@Override
						public void cityComplete() {
							ListBean detailBean = dialog.getCityInfoForCarNumber(curCarInfo.lpno.substring(0, 2));
							if (detailBean != null) {
								getInfoFrom(detailBean);
							}else{
								isSupport=false;
								tvCity.setText("");
								tvCarPrefix.setText("");
								etCarName.setText("");
								etCarNumber.setText("");
								llEngineNumber.setVisibility(View.VISIBLE);
								etCarEngineNumber.setText("");
								llPhoneNumber.setVisibility(View.GONE);
								etPhoneNumber.setText("");
								Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.city_not_supported), Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			} else {
				dialog.getPeccCityList();
				// Same deferred lookup, reached when the shared city list is null or empty.
				dialog.setOnCityComplete(new CityListComplete() {

					@Override
					public void cityComplete() {
						ListBean detailBean = dialog.getCityInfoForCarNumber(curCarInfo.lpno.substring(0, 2));
						if (detailBean != null) {
							getInfoFrom(detailBean);
						}else{
							isSupport=false;
							tvCity.setText("");
							tvCarPrefix.setText("");
							etCarName.setText("");
							etCarNumber.setText("");
							llEngineNumber.setVisibility(View.VISIBLE);
							etCarEngineNumber.setText("");
							llPhoneNumber.setVisibility(View.GONE);
							etPhoneNumber.setText("");
							Toast.makeText(TrafficPeccancyActivity.this, getString(R.string.city_not_supported), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}
	}

	/**
	 * Adopts a city's rules, marks the car as supported, and fills the engine and phone inputs
	 * from curCarInfo according to those rules.
	 */
	private void getInfoFrom(ListBean detailBean) {
		isSupport = true;
		city = detailBean.city;
		cityId = detailBean.cityId;
		province = detailBean.province;
		provinceId = detailBean.provinceId;
		proviceNeedPhone = detailBean.proviceNeedPhone;
		cityPrefix = detailBean.cityPrefix;
		// Same display rule as a dialog pick: city alone for the four listed prefixes, otherwise
		// province, two spaces, city.
		if (cityPrefix.startsWith(getString(R.string.jing)) || cityPrefix.startsWith(getString(R.string.jin)) || cityPrefix.startsWith(getString(R.string.yu)) || cityPrefix.startsWith(getString(R.string.hu))) {
			tvCity.setText(city);
		} else {
			tvCity.setText(province + "  " + city);
		}
		vinLength = detailBean.vinLength;
		engineNoLength = detailBean.engineNoLength;
		etCarNumber.setHint(getString(R.string.enter_vehicle_identification));
		etCarNumber.setSelection(etCarNumber.length());
		// For a numeric length the hint uses input_car_engine_back plus the length, e.g. "6". An
		// empty engineNoLength leaves the engine row as it was.
		if (!TextUtils.isEmpty(engineNoLength)) {
			if (engineNoLength.equals("0")) {// 无需引擎号时引擎号隐藏
				llEngineNumber.setVisibility(View.GONE);
			} else if (engineNoLength.equals("-1")) {
				String sEngineNumber = curCarInfo.engineNumber == null ? "" : curCarInfo.engineNumber;
				etCarEngineNumber.setText(sEngineNumber);
				etCarEngineNumber.setClearIconVisible(false);
				etCarEngineNumber.setHint(getString(R.string.input_car_engine));
				etCarEngineNumber.setSelection(etCarEngineNumber.length());
				llEngineNumber.setVisibility(View.VISIBLE);
			} else {
				String sEngineNumber = curCarInfo.engineNumber == null ? "" : curCarInfo.engineNumber;
				etCarEngineNumber.setText(sEngineNumber);
				etCarEngineNumber.setClearIconVisible(false);
				etCarEngineNumber.setHint(getString(R.string.input_car_engine_back) + engineNoLength + getString(R.string.position_));
				etCarEngineNumber.setSelection(etCarEngineNumber.length());
				llEngineNumber.setVisibility(View.VISIBLE);
			}
		}
		// 预留手机号
		if (!TextUtils.isEmpty(proviceNeedPhone)) {
			// The phone is prefilled from curUserPhone; a null value becomes an empty string.
			if (proviceNeedPhone.equals("1")) {
				llPhoneNumber.setVisibility(View.VISIBLE);
				String sPhone = curCarInfo.curUserPhone == null ? "" : curCarInfo.curUserPhone;
				etPhoneNumber.setText(sPhone);
				etPhoneNumber.setClearIconVisible(false);
			} else {
				llPhoneNumber.setVisibility(View.GONE);
			}
		} else {
			llPhoneNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches on the thread name given to netPost. The branches are independent if checks, so
	 * only the one whose name matches acts.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Opens the history screen with the detail, the pointsTask, the form snapshot and from
		// "peccancy". The activity finishes only when no vehicleId was given, so a mode 1 launch
		// for a specific car stays open underneath.
		if ("queryVoilationFee".equals(msg.threadName)) {
			TrafficPeccancyHistoryBean bean = (TrafficPeccancyHistoryBean) msg.responsebean;
			if (bean.detail != null) {
				Intent intent = new Intent();
				intent.setClass(this, TrafficPeccancyHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("history", bean.detail);
				bundle.putSerializable("pointTask", bean.pointsTask);
				bundle.putSerializable("carInfo", defaultCafInfo);
				bundle.putString("from", "peccancy");
				intent.putExtras(bundle);
				startActivity(intent);
				if (TextUtils.isEmpty(vehicleId)) {
					finish();
				}
			}
		}
		// A result of 0 means the edit was accepted. The query that follows uses hisCar, which
		// editTrafficCar has already updated, so success then continues in the branch above.
		if ("editHisVehicles".equals(msg.threadName)) {
			OFBaseBean beans = msg.responsebean;
			if (beans.result == 0) {
				String str = PackagePostData.queryVoilationFee(hisCar.plateNumber, hisCar.engineNo, hisCar.phone, hisCar.vin, engineNoLength, vinLength, city, cityId, province, provinceId);
				netPost("queryVoilationFee", str, TrafficPeccancyHistoryBean.class);
			}
		}
		// After a deletion launched from the history screen, a fresh history screen is opened with
		// from "city_list". Otherwise this activity returns to its caller.
		if ("delHisVehicle".equals(msg.threadName)) {
			OFBaseBean beans = msg.responsebean;
			if (beans.result == 0) {
				Toast.makeText(this, getString(R.string.delete_car_success), Toast.LENGTH_SHORT).show();
				Intent intent = getIntent();
				// 从历史界面进入时，删除后回到历史界面
				if (!TextUtils.isEmpty(fromPlace) && fromPlace.equals("historyActivity")) {
					Intent intentFrom = new Intent(TrafficPeccancyActivity.this, TrafficPeccancyHistoryActivity.class);
					intentFrom.putExtra("from", "city_list");
					startActivity(intentFrom);
				} else {// 不是在历史界面中查看，那么就从原界面中来。
					if (deleteCarName != null) {
						intent.putExtra("delete_car_name", deleteCarName);
					}
					// The caller receives result code 100 with the launch intent, which carries
					// delete_car_name when a plate was recorded.
					setResult(100, intent);
					finish();
				}
			}
		}
		// Rebuilds the shared city list and prefix map from the response. Both are cleared or
		// created first, so entries from an earlier load never mix with these.
		if ("queryAllCity".equals(msg.threadName)) {
			QueryAllCityBean bean = (QueryAllCityBean) msg.responsebean;
			if (bean.detail != null) {
				if (bean == null || bean.detail == null) {
				} else {
					String province = null;
					int provinceId = 0;
					String needPhone = null;
					if (MyApplication.listTrafficCityData != null) {
						MyApplication.listTrafficCityData.clear();
					} else {
						MyApplication.listTrafficCityData = new ArrayList<ListBean>();
					}
					if (MyApplication.mapTrafficCityData != null) {
						MyApplication.mapTrafficCityData.clear();
					} else {
						MyApplication.mapTrafficCityData = new HashMap<String, ListBean>();
					}
					// Each province group's name, id and needPhone are stamped onto its cities, so
					// a prefix lookup also returns the province rules. Groups with a null list are
					// skipped. If two cities share a cityPrefix, the map keeps the last one and
					// the list keeps both.
					for (DetailBean detal : bean.detail) {
						province = detal.province;
						provinceId = detal.provinceId;
						needPhone = detal.needPhone;
						if (detal.list == null) continue;
						for (ListBean list : detal.list) {
							list.province = province;
							list.provinceId = provinceId;
							list.proviceNeedPhone = needPhone;
							MyApplication.listTrafficCityData.add(list);
							MyApplication.mapTrafficCityData.put(list.cityPrefix, list);
						}
					}
				}
			}
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		if ("queryVoilationFee".equals(msg.threadName)) {
			if (msg.responsebean != null) {
				TrafficPeccancyHistoryBean bean = (TrafficPeccancyHistoryBean) msg.responsebean;
				if (bean != null && bean.pointsTask != null) {
					MoreTaskWindow moreTaskWindow = new MoreTaskWindow(this);
					moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points + "", bean.pointsTask.key);
					moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindowOnclickListenter() {

						@Override
						public void onPopWindowSureClick() {
							TrafficPeccancyActivity.this.finish();

						}

						@Override
						public void onPopWindowCancelClick() {

						}
					});
					PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
					if (moreTaskpopupWindow != null) {
						if (moreTaskpopupWindow.isShowing()) {
							moreTaskpopupWindow.dismiss();
						} else {
							EventBus.getDefault().post(new UpTaskpointsEvent());
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void actionCarItem(CarInfo detail) {
		curCarInfo = detail;
	}
  //展示图片实现
	private View mPopView;
	/**
	 * Rebuilt on every showPop call, so this holds only the most recent popup.
	 */
	private PopupWindow mPopupWindow;
	private ImageView imgHint,imgVinHint,imgEngineHint;

	/**
	 * Inflates a new hint view showing the given drawable and shows it centred over the window as
	 * a focusable, full-width popup. The background drawable and outside-touchable setting let a
	 * tap outside the popup close it.
	 */
	private void showPop(int Resource) {
		mPopView = LayoutInflater.from(this).inflate(R.layout.popup_traffic_hint, null);
		imgHint=(ImageView)mPopView.findViewById(R.id.img_hint);
		imgHint.setImageResource(Resource);
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	

}
