/*
 * Hosts a map screen where the user builds a list of up to 30 vehicle owners and sends them one
 * group navigation task to the point chosen on the map. Sending starts from the throttled
 * action-bar button or from shaking the phone. Vehicles come from three places: a tapped map
 * marker, a history grid entry, or a SearchCarListActivity result. Each passes the same per-user
 * duplicate check and then a server validity request, whose reply, matched by thread name in
 * uiSuccess, appends the pending vehicleObject to carSendObjects. That list feeds the send grid
 * adapter, the counter and clear views, the map marker layer and the send request, so every change
 * is followed by an adapter refresh and a grid height update.
 */
package com.tordalia.app.ui.activity.shake;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.SendCarObjectAdapter;
import com.tordalia.app.adapter.ShakeCarHistoryAdapter;
import com.tordalia.app.bean.NavigateGroupResponseBean;
import com.tordalia.app.bean.NavigateTaskCheckVehicleValidityBean;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.bean.NavigateTaskMapVehicle.DetailEntity;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.SearchCarListActivity;
import com.tordalia.app.ui.activity.shake.MapSelectFragment.OnInitiativeMarkClickListener;
import com.tordalia.app.ui.activity.shake.MapSelectFragment.OnSendObjectClickListener;
import com.tordalia.app.ui.activity.shake.MapSelectFragment.OnShakeMapClickListener;
import com.tordalia.app.ui.activity.shake.MapSelectFragment.SetOnMarkerClickListener;
import com.tordalia.app.ui.activity.shake.ShakePhoneListener.ShakeEventListener;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.ScrollPositioner;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives marker selections from MapSelectFragment through SetOnMarkerClickListener. One onClick
 * handles the contact-picker button, the search-mode row and the search button.
 */
public class ShakeNaviActivity extends BaseActivtiy implements OnClickListener,SetOnMarkerClickListener{
	/**
	 * Map fragment found in the layout; supplies the destination address and coordinates for the
	 * send request and draws the car markers.
	 */
	MapSelectFragment mapfragment;
	/**
	 * Registered only between onResume and onPause, so a shake triggers a send only while this
	 * screen is in the foreground.
	 */
	ShakePhoneListener mShakeListener;
	/**
	 * Request code for the contact picker; search results use the literal 100 instead.
	 */
	static final int REQUEST_SELECT_PHONE_NUMBER = 1;

	AutoCompleteTextView navi_drop_edittext;
	EditText navi_lpno_edittext;
	ImageButton navi_lpno_person;
	private GridView gvHistory;
	TextView tvHistory;
	private LinearLayout llDrop;
	/**
	 * Backs the history grid; showPop refills it in place, so grid positions index straight into
	 * it.
	 */
	private List<ShakeHistoryModel> historyList;
	private LinearLayout llHistory;
	private View mPopScreenView;
	private PopupWindow mPopupScreenWindow;
	private TextView tvWarn;
	private LinearLayout llAll;
	private LinearLayout llHalf;
	private ImageView imgHalf;
	private ImageView imgAll;
	private ImageView imgDriverAll;
	private ImageView imgDriverHalf;
	private GridView gvSendObject;
	private SendCarObjectAdapter sendCarObjectAdapter;
	/**
	 * Vehicles chosen as send targets, at most one per userId and capped at 30 by the add paths.
	 * The same list instance is handed to SendCarObjectAdapter, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private List<DetailEntity.VehicleListEntity> carSendObjects;
	private TextView tvCount;
	private LinearLayout llCount;
	private LinearLayout llClear;
	private TextView tvClear;
	/**
	 * Dimming overlay shown while the screening popup is open and hidden again by the popup's
	 * dismiss listener.
	 */
	private RelativeLayout rlAlpha;
	ImageButton btn_search;
	/**
	 * 1 shows all cars on the map, 2 shows only the chosen send objects; in mode 2, removing an
	 * object also clears its marker.
	 */
	public int selectType = 1;

	private static final int SEARCH_LPNO = 0;
	private static final int SEARCH_LPNO_ALIAS = 1;
	private static final int SEARCH_MOBILE = 2;
	/**
	 * Current search mode picked from the drop-down. Its value equals the drop-down position and
	 * is passed to SearchCarListActivity as the flag extra.
	 */
	private int mSearchFlag = SEARCH_LPNO;
	/**
	 * Built from the default shared preferences; its userName decides whether sending is allowed
	 * or the demo dialog appears instead.
	 */
	private ChatConfiguration mConfig;

	/**
	 * Wires the action bar, map fragment callbacks, search views and shake listener.
	 * initSearchLpnoView must run before any map callback fires, because those callbacks use
	 * navi_lpno_edittext, llHistory and the send list that it creates.
	 */
	@TargetApi(16)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shakesnavi);
		setTitles(R.string.shake_navi);
		mConfig = new ChatConfiguration(PreferenceManager
				.getDefaultSharedPreferences(this));
		// The send button uses OnMultiClickListener, so presses within one second of the last
		// accepted press are dropped.
		setRightImageBtn(R.drawable.shake_navi_nav_send,new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				 actionsendNaviateToTSP();
			}
		});
		mActionBar.setRefreshBtn(R.drawable.shake_navi_nav_screening);
		// Toggles the screening popup. The icon switches to its disabled form while the popup
		// shows, and the popup's own dismiss listener restores it however the popup closes.
		mActionBar.setRefreshBtn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupScreenWindow != null && mPopupScreenWindow.isShowing()) {
					mPopupScreenWindow.dismiss();
					mActionBar
							.setRefreshBtn(R.drawable.shake_navi_nav_screening);
				} else {
					mActionBar
							.setRefreshBtn(R.drawable.shake_navi_nav_screening_disabled);
					showScreenPop();
				}
			}
		});

		mapfragment = (MapSelectFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapfragment);
		mapfragment.setSetOnMarkerClickListener(this);
		// Tapping the map or the own-location marker ends the search state: focus leaves the text
		// field, the history panel hides and the keyboard closes.
		mapfragment.setOnShakeMapClickListener(new OnShakeMapClickListener() {

			@Override
			public void onClick() {
				navi_lpno_edittext.clearFocus();
				llHistory.setVisibility(View.GONE);
				hideInputKeyboard();
			}
		});
		
		mapfragment.setOnInitiativeMarkClickListener(new OnInitiativeMarkClickListener() {
			
			@Override
			public void onClick() {
				navi_lpno_edittext.clearFocus();
				llHistory.setVisibility(View.GONE);
				hideInputKeyboard();
			}
		});
		

		// A marker's send button refuses a 31st object and any vehicle whose owner is already
		// listed, with separate messages for the same vehicle and for another vehicle of that
		// owner. Otherwise the vehicle is marked type 0 and sent to the server for validation.
		mapfragment.setOnSendObjectClickListener(new OnSendObjectClickListener() {

			@Override
			public void onClick(DetailEntity.VehicleListEntity vehicle) {
				if(carSendObjects!=null&&carSendObjects.size()>0){
					if(carSendObjects.size()>=30){
						Toast.makeText(ShakeNaviActivity.this, R.string.at_least_send_30_target, Toast.LENGTH_LONG).show();
						return;
					}
					for (DetailEntity.VehicleListEntity carSendObject : carSendObjects) {
						if (carSendObject.userId.equals(vehicle.userId)) {
							if (carSendObject.vehicleId.equals(vehicle.vehicleId)) {
								Toast.makeText(ShakeNaviActivity.this, R.string.have_add_this_car, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(ShakeNaviActivity.this, R.string.have_car_not_add_again, Toast.LENGTH_LONG).show();
							}
							return;
						}
					}
				}
				// Kept as the pending vehicle because the validity reply does not carry it;
				// uiSuccess reads it back from this field.
				vehicleObject = vehicle;
				vehicleObject.type = 0;
				vehicleValidity(vehicleObject.vehicleId,vehicleObject.userId);
			}
		});
		initSearchLpnoView();
		btn_search = (ImageButton) findViewById(R.id.navi_btn_search);
		btn_search.setOnClickListener(this);
		// Shaking the device sends just like the action-bar button, but without its one-second
		// throttle.
		mShakeListener = new ShakePhoneListener(this);
		mShakeListener.setOnShakeListener(new ShakeEventListener() {

			@Override
			public void onShake() {
				actionsendNaviateToTSP();
			}
		});
	}

	/**
	 * Sets up the search-mode drop-down, the query field with its contact picker, the history
	 * grid, and the send-object grid with its count and clear controls. The lists created here are
	 * shared by the adapters and every handler.
	 */
	private void initSearchLpnoView() {
		navi_drop_edittext = (AutoCompleteTextView) findView(R.id.navi_drop_edittext);
		// The three entries follow the order of SEARCH_LPNO, SEARCH_LPNO_ALIAS and SEARCH_MOBILE,
		// so a drop-down position maps directly to a mode.
		navi_drop_edittext.setAdapter(new ArrayAdapter<String>(getBaseContext(),
				android.R.layout.simple_list_item_1, new String[] {
						getString(R.string.lpno_idname2), getString(R.string.search_vehicle_alias), getString(R.string.phone), }));
		navi_drop_edittext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navi_drop_edittext.showDropDown();
			}
		});
		navi_drop_edittext.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching mode clears the query, so text typed for one mode is not searched
				// under another. Only mobile mode shows the contact picker button.
				navi_lpno_edittext.setText("");
				if (position == 0) {
					mSearchFlag = SEARCH_LPNO;
					navi_lpno_edittext.setHint(R.string.vehicleIdnotnull);
					btn_search.setVisibility(View.VISIBLE);
					navi_lpno_person.setVisibility(View.GONE);
				} else if(position == 1){
					mSearchFlag = SEARCH_LPNO_ALIAS;
					navi_lpno_edittext.setHint(R.string.hint_input_navi_vehicle_alias);
					btn_search.setVisibility(View.VISIBLE);
					navi_lpno_person.setVisibility(View.GONE);
                        
                } else if (position == 2) {
                    mSearchFlag = SEARCH_MOBILE;
                    navi_lpno_edittext.setHint(R.string.hint_input_navi_mobile);
                    btn_search.setVisibility(View.VISIBLE);
                    navi_lpno_person.setVisibility(View.VISIBLE);
                }
            }
        });
        navi_lpno_edittext = (EditText) findView(R.id.navi_lpno_edittext);
        navi_lpno_person = (ImageButton) findView(R.id.navi_lpno_person);
        navi_lpno_person.setOnClickListener(this);
        // Gaining focus opens the history panel; losing focus leaves it as is, and the map click
        // handlers are what hide it.
        navi_lpno_edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showPop();
                }
            }
        });

        tvHistory = (TextView) findViewById(R.id.tv_history);
		tvWarn = (TextView) findViewById(R.id.tv_warn_shake);
		gvSendObject = (GridView) findViewById(R.id.gv_send_object);
		
		// Created once and never reassigned, so the adapter and every handler keep working on the
		// same list.
		carSendObjects = new ArrayList<DetailEntity.VehicleListEntity>();
		sendCarObjectAdapter = new SendCarObjectAdapter(this, carSendObjects);
		gvSendObject.setAdapter(sendCarObjectAdapter);
		// Removing one object: in mode 2 its map marker is cleared first, then the list, count and
		// views update. At 0 objects the warning replaces the count, and below 4 the clear-all
		// link hides, matching the above-3 rule used when adding.
		sendCarObjectAdapter.setOnCheckListener(new SendCarObjectAdapter.onCheckListener() {

			@Override
			public void checkListener(DetailEntity.VehicleListEntity bean) {
				if (selectType == 2) {
					mapfragment.clearSendObjectMark(bean.vehicleId);
				}
				carSendObjects.remove(bean);
				sendCarObjectAdapter.notifyDataSetChanged();
				tvCount.setText(carSendObjects.size()
						+ getResources().getString(R.string.people));
				if (carSendObjects.size() == 0) {
					tvWarn.setVisibility(View.VISIBLE);
					llCount.setVisibility(View.INVISIBLE);
				} else if (carSendObjects.size() < 4) {
					llClear.setVisibility(View.GONE);
				}
                setListViewHeightBasedOnChildren(gvSendObject);
            }
        });

		// Tapping a chosen object puts its marker on the map.
		sendCarObjectAdapter.setOnCarClickListener(new SendCarObjectAdapter.onCarClickListener() {

			@Override
			public void carClickListener(DetailEntity.VehicleListEntity bean) {
				mapfragment.addMarkToMap(bean);
			}
		});

        gvHistory = (GridView) findViewById(R.id.gv_history);
        historyList = new ArrayList<ShakeHistoryModel>();
        // History entries go through the same 30 limit and per-user duplicate check as map
        // markers. They are then copied into a new entity marked type 1, which makes the validity
        // reply fetch fresh vehicle data by plate before adding.
        gvHistory.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(carSendObjects.size()>=30){
					Toast.makeText(ShakeNaviActivity.this, R.string.at_least_send_30_target, Toast.LENGTH_LONG).show();
					return;
				}
                if (carSendObjects != null && carSendObjects.size() > 0) {
                    for (DetailEntity.VehicleListEntity carSendObject : carSendObjects) {
                        if (carSendObject.userId.equals(historyList.get(position).userId)) {
                            if (carSendObject.vehicleId.equals(historyList.get(position).vehicleid)) {
                                Toast.makeText(ShakeNaviActivity.this, R.string.have_add_this_car, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ShakeNaviActivity.this, R.string.have_car_not_add_again, Toast.LENGTH_LONG).show();
                            }
                            return;
                        }
                    }
                }
                vehicleObject = new DetailEntity.VehicleListEntity();
                vehicleObject.userId = historyList.get(position).userId;
                vehicleObject.vehicleId = historyList.get(position).vehicleid;
                vehicleObject.licensePlateNo =  historyList.get(position).lpno;
                vehicleObject.mobilePhone = historyList.get(position).mobile;
                vehicleObject.idName = historyList.get(position).idName;
                vehicleObject.latitude = historyList.get(position).latitude;
                vehicleObject.longitude = historyList.get(position).longitude;
                vehicleObject.logoPath = historyList.get(position).logoPath;
                vehicleObject.type = 1;

                vehicleValidity(vehicleObject.vehicleId, vehicleObject.userId);
            }
        });

		llCount = (LinearLayout) findViewById(R.id.ll_count);
		llClear = (LinearLayout) findViewById(R.id.ll_clear);
		tvCount = (TextView) findViewById(R.id.tv_car_object_count);

		tvClear = (TextView) findViewById(R.id.tv_clear);
		// Clear-all asks for confirmation. In mode 2 it removes markers before emptying the list,
		// because the loop reads vehicle ids from the list.
		tvClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShakeNaviActivity.this);
				builder.setTitle(getString(R.string.notice_msg))
						.setMessage(getString(R.string.is_delete_added_obj))
						.setCancelable(true)
						.setPositiveButton(
								getString(R.string.button_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
                                            DialogInterface dialogInterface,
                                            int i) {
                                        // 确定
                                        dialogInterface.dismiss();
                                        if (selectType == 2) {
                                            for (DetailEntity.VehicleListEntity sendObject : carSendObjects) {
                                                mapfragment.clearSendObjectMark(sendObject.vehicleId);
                                            }
                                        }
                                        carSendObjects.clear();
                                        sendCarObjectAdapter
                                                .notifyDataSetChanged();
                                        setListViewHeightBasedOnChildren(gvSendObject);
                                        tvWarn.setVisibility(View.VISIBLE);
                                        llCount.setVisibility(View.INVISIBLE);
                                        llClear.setVisibility(View.GONE);
                                    }
                                })
                        .setNegativeButton(
                                getString(com.tordalia.vhr.R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i) {
                                        // 取消
                                        dialogInterface.dismiss();
                                    }
                                }).show();

            }
        });
        rlAlpha = (RelativeLayout) findViewById(R.id.rl_bg_alpha);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        llDrop = (LinearLayout) findViewById(R.id.ll_drop);
        llDrop.setOnClickListener(this);

    }

    /**
     * Sizes the grid by object count: with 9 or fewer it wraps its content. From 10 on, the height
     * is fixed at three times the pixel value AndroidUtils.dip2px returns for 40, and the grid
     * scrolls.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        if (carSendObjects.size() <= 9) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = AndroidUtils.dip2px(this, 40) * 3;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Shake detection runs only while the activity is resumed; onPause unregisters it again.
     */
    @Override
    protected void onResume() {
        mShakeListener.register();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mShakeListener.unregisger();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Accounts whose user name equals demo, ignoring case, cannot send and get a notice dialog
     * instead.
     */
    public void actionsendNaviateToTSP() {
        if (!"demo".equalsIgnoreCase(mConfig.userName)) {
            sendNaviateToTSP();
        } else {
            showDemoDialog();
        }
    }
    
    private void showDemoDialog(){
        final OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.notice);
        dialog.setMessage(getString(R.string.demo_accout_can_not_send_shake_message));
        // Confirming starts NewLoginActivity and finishes this screen, so back does not return
        // here.
        dialog.setPositiveButtonListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShakeNaviActivity.this, NewLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Dispatches by view: the contact button asks before opening a phone picker, the drop-down row
     * opens the mode list, and the search button clears map marks and starts a search.
     */
    @Override
    public void onClick(View v) {

        if (v == navi_lpno_person) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.notice_msg)).setMessage(getString(R.string.is_select_contacts_contacts)).setCancelable(true)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 确定
                            dialogInterface.dismiss();
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                            // The picker starts only if some app can handle the pick intent;
                            // otherwise the tap does nothing.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_SELECT_PHONE_NUMBER);
                            }
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 取消
                            dialogInterface.dismiss();
                        }
                    }).show();
        } else if (v == llDrop) {
            navi_drop_edittext.showDropDown();
            
        }else if(v.getId() == R.id.navi_btn_search){
            // Existing marks are cleared before validation, so they are gone even when the query
            // is then rejected.
            mapfragment.clearMark();
            netSearchVehicle();
            
        }

    }

    /**
     * Validates the query by mode: plate and alias only need text, while a mobile number must also
     * pass CheckUtil.checkPhone. It then opens SearchCarListActivity for a result with request
     * code 100. The query travels under the mobile key whatever the mode.
     */
    private void netSearchVehicle() {
        String lpnoOrMobile = navi_lpno_edittext.getText().toString();
        if (mSearchFlag == SEARCH_LPNO) {
            if (TextUtils.isEmpty(lpnoOrMobile)) {
                Toast.makeText(this, R.string.vehicleIdnotnull, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (mSearchFlag == SEARCH_MOBILE) {
            if (TextUtils.isEmpty(lpnoOrMobile) || !CheckUtil.checkPhone(lpnoOrMobile)) {
                Toast.makeText(this, R.string.mobile_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }else if (mSearchFlag == SEARCH_LPNO_ALIAS) {
            if (TextUtils.isEmpty(lpnoOrMobile)) {
                Toast.makeText(this, R.string.hint_input_navi_vehicle_alias, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Intent intent = new Intent(this, SearchCarListActivity.class);
        intent.putExtra("flag", mSearchFlag);
        intent.putExtra("mobile", lpnoOrMobile);
        startActivityForResult(intent, 100);
    }

    /**
     * Builds parallel vehicleId and userId lists in carSendObjects order. It posts one group
     * navigation task to the map's current address and coordinates for the logged-in user. With no
     * objects it only shows a hint, and the hint differs when the query field still holds text
     * that was never searched.
     */
    private void sendNaviateToTSP() {
        List<String> vehicleIds = new ArrayList<String>();
        List<String> userIds = new ArrayList<String>();

        if (carSendObjects != null && carSendObjects.size() > 0) {
            for (DetailEntity.VehicleListEntity vehicleListEntities : carSendObjects) {
                vehicleIds.add(vehicleListEntities.vehicleId);
                userIds.add(vehicleListEntities.userId);
            }
        } else {
            if (!TextUtils.isEmpty(navi_lpno_edittext.getText().toString().trim())) {
                Toast.makeText(this, R.string.please_shake_or_send_bofore_press_search_button, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.plese_send_object, Toast.LENGTH_LONG).show();
            }
            return;
        }
        String address = mapfragment.getAddress();
		double longitude = mapfragment.getLongitude();
		double latitude = mapfragment.getLatitude();
		// The navigateVehicle thread name ties this request to its branches in uiSuccess, uiError
		// and uiFailure, each of which dismisses the progress HUD.
		showProgressHUD(null, "navigateVehicle",false);
		String params = PackagePostData.startVehicleNavigateTaskGroup(address,String.valueOf(longitude), String.valueOf(latitude), MyApplication.getPref().userId, userIds, vehicleIds);
		netPost("navigateVehicle", params, NavigateGroupResponseBean.class);
	}
    
    /**
     * Checks one vehicle with the server. The reply arrives in uiSuccess under
     * navigateTaskCheckVehicleValidity and is applied to vehicleObject, so callers must set
     * vehicleObject before calling.
     */
    public void vehicleValidity(String vehicleId, String userId){
		showProgressHUD(null, "navigateTaskCheckVehicleValidity");
		String params = PackagePostData.navigateTaskCheckVehicleValidity(vehicleId, userId);
		netPost("navigateTaskCheckVehicleValidity", params, NavigateTaskCheckVehicleValidityBean.class);
	}

	/**
	 * Routes replies by thread name: a sent group task, a vehicle validity check, or the by-plate
	 * lookup that follows a valid type 1 vehicle.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("navigateVehicle".equals(msg.threadName)) {
			dissmisProgressHUD();
			NavigateGroupResponseBean navigateResponseBean = (NavigateGroupResponseBean) msg.responsebean;
			// Task state is stored only when the reply holds a group id and at least one task.
			// Only the first task's id and vehicle are kept, together with the destination and the
			// send time in milliseconds as text.
			if(!TextUtils.isEmpty(navigateResponseBean.detail.taskGroupId)&&navigateResponseBean.detail.tasks!=null&&navigateResponseBean.detail.tasks.size()>0){
				SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(this);
				SharedPreferences.Editor editor = sharepre.edit();
				editor.putString("groupId", navigateResponseBean.detail.taskGroupId);
				editor.putString("taskId", navigateResponseBean.detail.tasks.get(0).taskId);
				editor.putString("startTime", String.valueOf(System.currentTimeMillis()));
				editor.putString("eplatitude", String.valueOf(mapfragment.getLatitude()));
				editor.putString("eplongitude", String.valueOf(mapfragment.getLongitude()));
				editor.putString("currentStateWord", getString(R.string.wait_other_open_shake));
				// Status 0 and the wait_other_open_shake text are saved as the task's initial
				// state.
				editor.putString("currentStatus", "0");
				editor.putString("vehicleId", navigateResponseBean.detail.tasks.get(0).vehicleId);
				editor.commit();
			}
			
			// The route plan is rebuilt in both branches; the points event is posted only when the
			// reply holds pointsTask.
			if(navigateResponseBean.pointsTask!=null){
				mapfragment.initRoutePlan();
				EventBus.getDefault().post(new UpTaskpointsEvent());
			}else{
				mapfragment.initRoutePlan();
			}
		} else if("navigateTaskCheckVehicleValidity".equals(msg.threadName)){
			NavigateTaskCheckVehicleValidityBean navigateResponseBean = (NavigateTaskCheckVehicleValidityBean) msg.responsebean;
			// Status 0 lets the vehicle be added; any other status only shows a toast and leaves
			// the list unchanged.
			if(navigateResponseBean.detail.status.equals("0")){
				if (vehicleObject != null) {
					// Type 0 vehicles came from a map marker and already carry full data, so they
					// are added right away.
					if (vehicleObject.type == 0) {
						carSendObjects.add(vehicleObject);
						saveHistory(vehicleObject);
						setListViewHeightBasedOnChildren(gvSendObject);
						sendCarObjectAdapter.notifyDataSetChanged();
						tvWarn.setVisibility(View.INVISIBLE);
						llCount.setVisibility(View.VISIBLE);
						tvCount.setText(carSendObjects.size() + getResources().getString(R.string.people));
						// The clear-all link appears from the 4th object on. From the 10th, the
						// grid has a fixed height and scrolls to the newest entry.
						if (carSendObjects.size() > 3) {
							llClear.setVisibility(View.VISIBLE);
						}
						if (carSendObjects.size() > 9) {
							ScrollPositioner scrollPositioner = new ScrollPositioner(gvSendObject);
							scrollPositioner.scrollToPosition(carSendObjects.size() - 1);
						}
					} else if (vehicleObject.type == 1) {
						dissmisProgressHUD();
						showProgressHUD(null,"searchVehicle4xfinder4personal");
						netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch(vehicleObject.licensePlateNo, null, null, 0), NavigateTaskMapVehicle.class,false);
					}
				}
			} else {
				  Toast.makeText(this, R.string.can_not_show_address, Toast.LENGTH_LONG).show();
			}
		}  else if ("searchVehicle4xfinder4personal".equals(msg.threadName)){
		    // Only the first match of the plate lookup is added, replacing vehicleObject, and its
		    // marker is placed on the map; no match shows a toast.
		    NavigateTaskMapVehicle bean = (NavigateTaskMapVehicle) msg.responsebean;
			List<DetailEntity.VehicleListEntity> objList = bean.detail.vehicleList;
			if (objList != null && objList.size() > 0) {
				vehicleObject = objList.get(0);
				vehicleObject.type = 1;
				carSendObjects.add(vehicleObject);
				saveHistory(vehicleObject);
				setListViewHeightBasedOnChildren(gvSendObject);
				sendCarObjectAdapter.notifyDataSetChanged();
				tvWarn.setVisibility(View.INVISIBLE);
				llCount.setVisibility(View.VISIBLE);
				tvCount.setText(carSendObjects.size() + getResources().getString(R.string.people));
				if (carSendObjects.size() > 3) {
					llClear.setVisibility(View.VISIBLE);
				}
				if (carSendObjects.size() > 9) {
					ScrollPositioner scrollPositioner = new ScrollPositioner(gvSendObject);
					scrollPositioner.scrollToPosition(carSendObjects.size() - 1);
				}
				if (vehicleObject.type == 1) {
					mapfragment.addMarkToMap(vehicleObject);
				}
			} else {
				Toast.makeText(this, getString(R.string.no_search_car), Toast.LENGTH_LONG).show();
			}
		}

    }

    /**
     * Only the send request dismisses its HUD here; other thread names get just the base handling.
     */
    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
        if ("navigateVehicle".equals(msg.threadName)) {
            dissmisProgressHUD();
        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
        if ("navigateVehicle".equals(msg.threadName)) {
            dissmisProgressHUD();
        }
    }

    /**
     * Base finish handling is skipped only for a validity reply whose pending vehicle is type 1,
     * the case where uiSuccess has just chained the plate lookup and shown its HUD. Every other
     * reply goes to the base class.
     */
    @Override
    public void uiFinish(OFNetMessage msg) {
        if (!"navigateTaskCheckVehicleValidity".equals(msg.threadName) || vehicleObject == null || vehicleObject.type != 1) {
            super.uiFinish(msg);
        }
    }

    @Override
    public void onMarkerSelected(DetailEntity.VehicleListEntity vehiclelistEntity) {

    }

    /**
     * Loads history through ShakeHistoryModel.getTopAll(15) into historyList and builds a new
     * adapter each time. With no entries, the panel keeps its current visibility.
     */
    private void showPop() {
        List<ShakeHistoryModel> list = ShakeHistoryModel.getTopAll(15);
        if (list != null && list.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(list);
            ShakeCarHistoryAdapter adapter = new ShakeCarHistoryAdapter(this, historyList);
            gvHistory.setAdapter(adapter);
        }
    }

    /**
     * Builds the popup and its two option handlers only on first use. On every call it then marks
     * the current selectType, dims the screen and drops the popup below the action bar.
     */
    private void showScreenPop() {
        if (mPopupScreenWindow == null) {
            mPopScreenView = LayoutInflater.from(this).inflate(R.layout.popup_shake_screening, null);
            imgAll = (ImageView) mPopScreenView.findViewById(R.id.img_all);
            imgHalf = (ImageView) mPopScreenView.findViewById(R.id.img_half);
            imgDriverAll = (ImageView) mPopScreenView.findViewById(R.id.img_driver_all);
            imgDriverHalf = (ImageView) mPopScreenView.findViewById(R.id.img_driver_half);
            llAll = (LinearLayout) mPopScreenView.findViewById(R.id.ll_all);
            llHalf = (LinearLayout) mPopScreenView.findViewById(R.id.ll_half);
            // All mode: sets selectType 1, hides the fragment's getJh view, closes the popup and
            // asks the map to reload cars.
            llAll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectType = 1;
                    if (mapfragment.getJh() != null) {
                        mapfragment.getJh().setVisibility(View.GONE);
                    }
                    imgAll.setVisibility(View.VISIBLE);
                    imgHalf.setVisibility(View.INVISIBLE);
                    imgDriverAll.setVisibility(View.VISIBLE);
                    imgDriverHalf.setVisibility(View.INVISIBLE);
                    dismissPopupScreenWindow();
                    mapfragment.reqForCars();
                }
            });

            // Chosen-only mode: warns when nothing has been added but still switches to selectType
            // 2, shows getJh and draws the chosen objects through mapJh.
            llHalf.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopupScreenWindow();
					if (carSendObjects != null && carSendObjects.size() == 0) {
						Toast.makeText(ShakeNaviActivity.this, R.string.have_not_add_send_object, Toast.LENGTH_LONG).show();
					}
					if (mapfragment.getJh() != null) {
						mapfragment.getJh().setVisibility(View.VISIBLE);
					}
					imgAll.setVisibility(View.INVISIBLE);
					imgHalf.setVisibility(View.VISIBLE);
					imgDriverAll.setVisibility(View.INVISIBLE);
					imgDriverHalf.setVisibility(View.VISIBLE);
					selectType = 2;
					mapJh();
				}
            });

            mPopupScreenWindow = new PopupWindow(mPopScreenView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupScreenWindow.setTouchable(true);
            // A background drawable together with outside touch lets a tap outside the popup close
            // it, which runs the dismiss listener below.
            mPopupScreenWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupScreenWindow.setOutsideTouchable(true);

            mPopupScreenWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    mActionBar.setRefreshBtn(R.drawable.shake_navi_nav_screening);
                    rlAlpha.setVisibility(View.GONE);
                }
            });
            mPopupScreenWindow.update();
        }

        // Only the current option's marks are made visible here; the option click handlers are
        // what hide the other pair.
        if (selectType == 1) {
            imgAll.setVisibility(View.VISIBLE);
            imgDriverAll.setVisibility(View.VISIBLE);
        } else if (selectType == 2) {
            imgHalf.setVisibility(View.VISIBLE);
            imgDriverHalf.setVisibility(View.VISIBLE);
        }

        rlAlpha.setVisibility(View.VISIBLE);
        mPopupScreenWindow.showAsDropDown(getmActionBar());
    }

    public void dismissPopupScreenWindow() {
        if (mPopupScreenWindow != null && mPopupScreenWindow.isShowing()) {
            mPopupScreenWindow.dismiss();
        }
    }

    /**
     * The vehicle awaiting a validity reply. Each add path overwrites it, so when replies arrive
     * only the latest request's vehicle is applied.
     */
    private DetailEntity.VehicleListEntity vehicleObject;

    /**
     * Handles two results: a picked contact fills the query field, and a SearchCarListActivity
     * result (code 100) goes through the limit and duplicate checks before validation as type 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PHONE_NUMBER && resultCode == Activity.RESULT_OK) {
            Uri contactUri = data.getData();
            String[] projection = { CommonDataKinds.Phone.NUMBER };
            Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
            try {
            if (cursor != null && cursor.moveToFirst()) {
                int numberIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
                String number = cursor.getString(numberIndex);
                // Dashes and spaces are stripped, so a number stored as 12-34 56 is entered as
                // 123456.
                if (number.contains("-")) {
                    number = number.replace("-", "");
                }
                if (number.contains(" ")) {
                    number = number.replace(" ", "");
                }
                navi_lpno_edittext.setText(number == null ? "" : number);
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                // The query is cleared as soon as a result returns, even if the pick is then
                // refused.
                navi_lpno_edittext.setText("");

                // The chosen vehicle arrives as a Serializable under the searchList key.
                DetailEntity.VehicleListEntity searchRes = (DetailEntity.VehicleListEntity) data.getExtras().getSerializable("searchList");
                if (carSendObjects != null && carSendObjects.size() > 0) {
					if(carSendObjects.size()>=30){
						Toast.makeText(this, R.string.at_least_send_30_target, Toast.LENGTH_LONG).show();
						return;
					}
                    for (DetailEntity.VehicleListEntity carSendObject : carSendObjects) {
                        if (carSendObject.userId.equals(searchRes.userId)) {
                            if (carSendObject.vehicleId.equals(searchRes.vehicleId)) {
                                Toast.makeText(this, R.string.have_add_this_car, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(this, R.string.have_car_not_add_again, Toast.LENGTH_LONG).show();
                            }
                            return;
                        }
                    }
                }
                vehicleObject = searchRes;
                vehicleObject.type = 1;
				vehicleValidity(vehicleObject.vehicleId,vehicleObject.userId);
			}
		}
	}

    /**
     * Back first closes an open screening popup and leaves the screen only when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (mPopupScreenWindow != null && mPopupScreenWindow.isShowing()) {
            mPopupScreenWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies the added vehicle's plate, ids, phone, name, position and logo into a
     * ShakeHistoryModel so it can appear in the history grid. ShakeHistoryModel.deletExist runs
     * with the new model before save.
     */
    private void saveHistory(final DetailEntity.VehicleListEntity searchRes) {
        Thread taskThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ShakeHistoryModel lpnoModel = new ShakeHistoryModel();
				lpnoModel.lpno = searchRes.licensePlateNo;
				lpnoModel.vehicleid = searchRes.vehicleId;
				lpnoModel.mobile = searchRes.mobilePhone;
				lpnoModel.latitude = searchRes.latitude;
				lpnoModel.longitude = searchRes.longitude;
				lpnoModel.userId = searchRes.userId;
				lpnoModel.idName = searchRes.idName;
				lpnoModel.logoPath = searchRes.logoPath;
                ShakeHistoryModel.deletExist(lpnoModel);
                lpnoModel.save();
            }
        });
        taskThread.run();
    }

    /**
     * Draws markers for the chosen objects, then moves the camera. With none it stays put, with
     * one it centers on that object, and with two or more it fits bounds covering all of them with
     * 100 pixels of padding.
     */
    public void mapJh() {
        mapfragment.addMarkLayer(carSendObjects);

        if (carSendObjects.size() != 0) {
            if (carSendObjects.size() == 1) {
                mapfragment.changeCamera(carSendObjects.get(0).latitude, carSendObjects.get(0).longitude);
            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (DetailEntity.VehicleListEntity sendObject : carSendObjects) {
                    LatLng latLng = new LatLng(sendObject.latitude, sendObject.longitude);
                    builder.include(latLng);
                }
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
                mapfragment.changeCamera(cu, null);
            }

        }
    }

	/**
	 * Passes a click on to onMultiClick only when at least 1000 ms have passed since the last
	 * click it let through. A click 600 ms after an accepted one is dropped and does not restart
	 * the wait.
	 */
	public abstract class OnMultiClickListener implements OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于1000毫秒
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Starts at 0, so the first click always passes.
         */
        private long lastClickTime;
        
        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                lastClickTime = curClickTime;
                onMultiClick(v);
            }
        }
        
        public abstract void onMultiClick(View v);
    }

}
