/*
 * Runs the account screen: a header with avatar, background and nickname, a daily sign-in button,
 * a grid of order states, and rows that open the car, points, task, share, about, feedback and
 * settings screens. The lifecycle sets it up in order: onCreate builds image options, onCreateView
 * registers with EventBus and binds views, onActivityCreated attaches click listeners, and each
 * onResume reloads the user card and sends network requests. Each request goes through netPost
 * with a tag, and uiSuccess branches on that tag in msg.threadName to update views or write
 * results to SharedPreferences. EventBus events from other screens trigger partial refreshes of
 * points, sign-in state, profile images and the car row.
 */
package com.tordalia.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.OrderGridViewAdapter;
import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.bean.DailyAttendenceAvaiableBean;
import com.tordalia.app.bean.DailyAttendenceBean;
import com.tordalia.app.bean.GetUserBackgroundImgBean;
import com.tordalia.app.bean.OrderType;
import com.tordalia.app.bean.PointsTaskForUserInfoBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.event.UpdateSignEvent;
import com.tordalia.app.event.UpdateUserCardEvent;
import com.tordalia.app.event.UpdateUserIconOrBackgroundEvent;
import com.tordalia.app.event.UpdateVehicleInfoEvent;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.AboutActivity;
import com.tordalia.app.ui.activity.AllOrderActivity;
import com.tordalia.app.ui.activity.ComplaintActivity;
import com.tordalia.app.ui.activity.MyCarInfoActivity;
import com.tordalia.app.ui.activity.MyOrderActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.activity.ShowHeadPictureActivity;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.CompleteTaskWindow;
import com.tordalia.app.ui.dialog.SignDialog;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.app.utils.SignUtils;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch handles every row that setListener registers with this fragment, while the
 * order grid has its own item listener.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout user_rl;
	private ImageView user_background;
	private TextView user_nickname_tv;
	private ImageView user_icon;
	private Button daily_sign_btn;
	private RelativeLayout go_to_all_orders_rl;
	private GridView order_gridview;
	private RelativeLayout my_car_rl;
	private RelativeLayout my_points_rl;
	private RelativeLayout my_share_rl;
	private TextView integral_task_tv;
	private RelativeLayout share_rl;
	private RelativeLayout about;
	private RelativeLayout feedback_rl;
	private TextView my_car_tv;
	private TextView my_points_tv;
	private RelativeLayout integral_task_rl;
	private ImageView setting_img;
	/**
	 * Both are rebuilt after each successful sign-in response, and the popup is anchored on the
	 * sign button.
	 */
	private CompleteTaskWindow completeTaskWindow;
	private PopupWindow completeTaskpopupWindow;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions optionIcon;
	protected DisplayImageOptions optionIconBg;
	/**
	 * Reloaded from MyCardManager in initData and on avatar taps; when it is null the header falls
	 * back to the username stored in preferences.
	 */
	private Card mUserCard;
	private TextView version;

	private OrderGridViewAdapter orderGridViewAdapter;
	private SignDialog signDialog;
	/**
	 * Shown or hidden by checkUpdateVersion on every initData call.
	 */
	private ImageView imgWarn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		// The avatar is drawn as a circle, and cxz_userimg is shown while loading and when the URI
		// is empty; results are cached in memory and on disk.
		optionIcon = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_userimg).showImageForEmptyUri(R.drawable.cxz_userimg).cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();
		// A corner radius of 0 keeps the background rectangular, and user_bg serves as both
		// placeholder and empty-URI image.
		optionIconBg = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_bg).showImageForEmptyUri(R.drawable.user_bg).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	}

	/**
	 * Only the points and task summary is re-queried; its response also updates the sign button
	 * state.
	 */
	public void onEventMainThread(UpTaskpointsEvent event) {
		getPointsTaskForUserInfo(MyApplication.getPref().userId);
	}

	/**
	 * This does not just update the button: the availability response opens the sign dialog.
	 */
	public void onEventMainThread(UpdateSignEvent event) {
		setDailyAttendenceAvaiable(MyApplication.getPref().userId);
	}

	/**
	 * initData reloads the card itself and refreshes the whole header, so the event causes a full
	 * refresh and its requests.
	 */
	public void onEventMainThread(UpdateUserCardEvent event) {
		if (mUserCard == null) {
			mUserCard = MyCardManager.getInstance().getCard(getActivity());
		}

		initData();
	}

	/**
	 * flag 0 replaces the avatar, 1 the background and 2 the nickname; any other flag value is
	 * ignored.
	 */
	public void onEventMainThread(UpdateUserIconOrBackgroundEvent event) {
		if (event != null) {
			if (event.flag == 0) {
				imageLoader.displayImage(event.eventValue, user_icon, optionIcon);
			} else if (event.flag == 1) {
				imageLoader.displayImage(event.eventValue, user_background, optionIconBg);
			} else if (event.flag == 2) {
				// A null or empty nickname falls back to the stored username, as initData does.
				if (event.eventValue != null && !"".equals(event.eventValue)) {
					user_nickname_tv.setText(event.eventValue);
				} else {
					user_nickname_tv.setText(MyApplication.getPref().username);
				}
			}
		}
	}
	
	/**
	 * Both vehicle events only rewrite the car row text through updateCarTip.
	 */
	public void onEventMainThread(UpdateVehicleInfoEvent event) {
		updateCarTip();
	}

	public void onEventMainThread(UpdateCarChangeEvent event) {
		updateCarTip();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The check stops a second registration when the view is recreated while the fragment
		// instance, which stays registered until onDestroy, is still alive.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.layout_for_mine, container, false);
		initView(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because initView has already bound every view they
		// reference.
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen repeats the points, background and mobile-check requests and
		// re-reads the card, car and update flag.
		initData();
	}

	@Override
	public void onDestroy() {
		// This pairs with the registration in onCreateView and ends delivery of the
		// onEventMainThread handlers.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView(View view) {

		user_rl = (RelativeLayout) view.findViewById(R.id.user_rl);
		setting_img = (ImageView) view.findViewById(R.id.setting_img);
		user_icon = (ImageView) view.findViewById(R.id.user_icon);
		user_background = (ImageView) view.findViewById(R.id.user_background);
		user_nickname_tv = (TextView) view.findViewById(R.id.user_nickname_tv);
		daily_sign_btn = (Button) view.findViewById(R.id.daily_sign_btn);
		go_to_all_orders_rl = (RelativeLayout) view.findViewById(R.id.go_to_all_orders_rl);
		order_gridview = (GridView) view.findViewById(R.id.order_gridview);
		// It must run after order_gridview is bound, because it sets the adapter on that view.
		getOderType();

		my_car_rl = (RelativeLayout) view.findViewById(R.id.my_car_rl);
		my_car_tv = (TextView) view.findViewById(R.id.my_car_tv);
		my_points_rl = (RelativeLayout) view.findViewById(R.id.my_points_rl);
		my_points_tv = (TextView) view.findViewById(R.id.my_points_tv);
		integral_task_rl = (RelativeLayout) view.findViewById(R.id.integral_task_rl);
		my_share_rl = (RelativeLayout) view.findViewById(R.id.my_share_rl);
		integral_task_tv = (TextView) view.findViewById(R.id.integral_task_tv);
		share_rl = (RelativeLayout) view.findViewById(R.id.share_rl);
		feedback_rl = (RelativeLayout) view.findViewById(R.id.feedback_rl);
		about = (RelativeLayout) view.findViewById(R.id.about);

		// The cast requires user_rl's parent in the layout to be a LinearLayout; any other parent
		// throws ClassCastException here.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) user_rl.getLayoutParams();

		// header is as wide as the screen and half as high
		float width = AndroidUtils.getScreenInfoWidth(getActivity());
		// For example, a 1080-pixel-wide screen gives a 1080 by 540 header.
		float height = width / 2.0f;

		// The cast to int truncates, so an odd width such as 1081 gives a height of 540.
		layoutParams.height = (int) height;
		layoutParams.width = (int) width;
		user_rl.setLayoutParams(layoutParams);
		
		version = (TextView) view.findViewById(R.id.version);
		imgWarn = (ImageView) view.findViewById(R.id.img_update_warn);
		
		// The label shown is the letter V followed by the fixed string, for example V1.0.0.
		StringBuffer sb = new StringBuffer();
		sb.append("V");
		sb.append("1.0.0");
		version.setText(sb.toString());
		// Sent once per view creation, not on resume, and the response is cached in preferences
		// rather than shown.
		getVehicleServiceTypeList();

	}

	/**
	 * Refreshes everything that can change while the user is on other screens: points, background,
	 * the profile header, the mobile-validation flag, the car row and the update warning.
	 */
	private void initData() {

		getPointsTaskForUserInfo(MyApplication.getPref().userId);
		getUserBackgroundImg();

		mUserCard = MyCardManager.getInstance().getCard(getActivity());

		if (mUserCard != null) {
			// Only the first album photo is used, through its thumbnail; an empty or null album
			// leaves the stub image that optionIcon supplies.
			ArrayList<Card.Photo> imgList = (ArrayList<Card.Photo>) mUserCard.getAlbum();
			if (imgList != null && imgList.size() != 0) {
				imageLoader.displayImage(imgList.get(0).thumbnail, user_icon, optionIcon);
			}
			if (mUserCard.getNickName() != null && !"".equals(mUserCard.getNickName())) {
				user_nickname_tv.setText(mUserCard.getNickName());
			} else {
				user_nickname_tv.setText(MyApplication.getPref().username);
			}
		} else {
			user_nickname_tv.setText(MyApplication.getPref().username);
		}
		// The response is only stored as the int "pass" in the user preferences for other screens;
		// nothing here is updated.
		netPost("checkeMobileValidatePass", PackagePostData.checkeMobileValidatePass(), CheckeMobileValidatePassBean.class);
		updateCarTip();
		checkUpdateVersion();
	}

	private void setListener() {
		setting_img.setOnClickListener(this);
		user_icon.setOnClickListener(this);
		daily_sign_btn.setOnClickListener(this);
		go_to_all_orders_rl.setOnClickListener(this);
		my_car_rl.setOnClickListener(this);
		my_points_rl.setOnClickListener(this);
		integral_task_rl.setOnClickListener(this);
		my_share_rl.setOnClickListener(this);
		share_rl.setOnClickListener(this);
		feedback_rl.setOnClickListener(this);
		about.setOnClickListener(this);

		order_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Demo accounts, matched case-insensitively so that "DEMO" also counts, get a
				// prompt to register. The grid position is passed one-based, so the first type
				// (unpaid) is 1 and the fifth (refund) is 5.
				if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					Intent intent = new Intent(getActivity(), MyOrderActivity.class);
					intent.putExtra("position", position + 1);
					startActivity(intent);
				} else {
					showDemoDialog();
				}
			}
		});
	}

	/**
	 * Three states: no default car asks to add a vehicle, a car that is not bound asks to bind a
	 * device, and a bound car shows its plate in lpno.
	 */
	private void updateCarTip() {
		if (MyApplication.getDefaultCar() != null) {
			if (MyApplication.getDefaultCar().isBinded()) {
				my_car_tv.setText(MyApplication.getDefaultCar().lpno);
			} else {
				my_car_tv.setText(R.string.bind_device);
			}
		} else {
			my_car_tv.setText(R.string.addvehicle_title);
		}
	}

	/**
	 * Blocks with a progress HUD under the request's tag. A successful response opens the
	 * SignDialog, whose sign button then calls setDailyAttendence.
	 */
	public void setDailyAttendenceAvaiable(String userId) {
		final String json = PackagePostData.dailyAttendenceAvaiable(userId);
		showProgressHUD("", "dailyAttendenceAvaiable");
		netPost("dailyAttendenceAvaiable", json, DailyAttendenceAvaiableBean.class);
	}

	/**
	 * The second step of sign-in, reached only from the SignDialog listener; its response records
	 * the sign-in and shows the reward popup.
	 */
	public void setDailyAttendence(String userId) {
		final String json = PackagePostData.dailyAttendence(userId);
		showProgressHUD("", "dailyAttendence");
		netPost("dailyAttendence", json, DailyAttendenceBean.class);
	}

	/**
	 * Sent without a progress HUD because it runs on every resume and after events.
	 */
	public void getPointsTaskForUserInfo(String userId) {
		final String json = PackagePostData.pointsTaskForUserInfo(userId);
		netPost("pointsTaskForUserInfo", json, PointsTaskForUserInfoBean.class);
	}

	private void getUserBackgroundImg() {
		final String json = PackagePostData.getUserBackgroundImg();
		netPost("getUserBackgroundImg", json, GetUserBackgroundImgBean.class);
	}

	private void getVehicleServiceTypeList() {
		final String json = PackagePostData.vehicleServiceTypeList();
		netPost("vehicleServiceTypeList", json, VehicleServiceTypeListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("dailyAttendenceAvaiable".equals(msg.threadName)) {

			final DailyAttendenceAvaiableBean dailyAttendenceAvaiableBean = (DailyAttendenceAvaiableBean) msg.responsebean;

			signDialog = new SignDialog(getActivity());
			signDialog.setSignClickListener(new SignDialog.SignOnclickListener() {

				@Override
				public void onSignClick() {
					setDailyAttendence(MyApplication.getPref().userId);
				}
			});
			// Today's and tomorrow's point values are turned into images through SignUtils with
			// the flag true; the reward popup below uses false.
			signDialog.setData(SignUtils.getSignImage(dailyAttendenceAvaiableBean.detail.todayPoints, true), SignUtils.getSignImage(dailyAttendenceAvaiableBean.detail.tomorrowPoints, true));
			signDialog.show();

		} else if ("dailyAttendence".equals(msg.threadName)) {
			// This re-query returns hasDailyAttendence true, which then disables the sign button
			// in the pointsTaskForUserInfo branch.
			getPointsTaskForUserInfo(MyApplication.getPref().userId);
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			// The flag is stored as the string "true", not a boolean, matching the other writes of
			// this key.
			editor.putString("hasDailyAttendence", "true");
			editor.commit();
			DailyAttendenceBean bean = (DailyAttendenceBean) msg.responsebean;
			completeTaskWindow = new CompleteTaskWindow(getActivity());
			// The earned and tomorrow's points are passed as strings built by concatenating with
			// "".
			completeTaskWindow.setValue(SignUtils.getSignImage(bean.detail.points, false), "" + bean.detail.points, "" + bean.detail.tomorrowPoints);
			completeTaskWindow.setCompleteTaskWindowOnclickListenter(new CompleteTaskWindow.CompleteTaskWindowOnclickListenter() {

				@Override
				public void onPopWindowClick() {
					Intent intent = new Intent(getActivity(), MyTaskActivity.class);
					startActivity(intent);
				}
			});
			completeTaskpopupWindow = completeTaskWindow.getWindow();
			// A popup that is already showing is dismissed instead of shown again; otherwise it is
			// centred in the window through the sign button's window token.
			if (completeTaskpopupWindow != null) {
				if (completeTaskpopupWindow.isShowing()) {
					completeTaskpopupWindow.dismiss();
				} else {
					completeTaskpopupWindow.showAtLocation(daily_sign_btn, Gravity.CENTER, 0, 0);
				}
			}

		} else if ("pointsTaskForUserInfo".equals(msg.threadName)) {
			PointsTaskForUserInfoBean bean = (PointsTaskForUserInfoBean) msg.responsebean;
			// Points are shown with a suffix string from another module's resources.
			my_points_tv.setText(bean.detail.points + getString(com.tordalia.vhr.R.string.home_detect_score_end_text));
			// A completed sign-in disables the button and switches to the signed style. Either
			// branch mirrors the server state into the "hasDailyAttendence" preference as "true"
			// or "false".
			if (bean.detail.hasDailyAttendence) {
				daily_sign_btn.setClickable(false);
				daily_sign_btn.setEnabled(false);
				daily_sign_btn.setText(getString(R.string.has_daily_sign));
				daily_sign_btn.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.has_daily_sign_color));
				daily_sign_btn.setBackgroundResource(R.drawable.share_button_black);
				SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sharef.edit();
				editor.putString("hasDailyAttendence", "true");
				editor.commit();
			} else {
				daily_sign_btn.setClickable(true);
				daily_sign_btn.setEnabled(true);
				daily_sign_btn.setText(getString(R.string.sign2));
				daily_sign_btn.setTextColor(getResources().getColor(com.tordalia.roadlens.R.color.white));
				daily_sign_btn.setBackgroundResource(R.drawable.share_button_selector);
				SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sharef.edit();
				editor.putString("hasDailyAttendence", "false");
				editor.commit();
			}
			// Completed tasks are all minus available; for example allTodayTasks 5 and
			// avaiableTodayTasks 2 pass 3 and 5 to the format string.
			integral_task_tv.setText(getString(R.string.today_mission_number, (bean.detail.allTodayTasks - bean.detail.avaiableTodayTasks), bean.detail.allTodayTasks));
		} else if ("getUserBackgroundImg".equals(msg.threadName)) {
			GetUserBackgroundImgBean bean = (GetUserBackgroundImgBean) msg.responsebean;
			// A null image URL keeps whatever background is shown, the placeholder or an earlier
			// image, instead of clearing it.
			if (bean.detail.backgroundImg != null) {
				imageLoader.displayImage(bean.detail.backgroundImg, user_background, optionIconBg);
			}

		} else if ("checkeMobileValidatePass".equals(msg.threadName)) {
			CheckeMobileValidatePassBean bean = (CheckeMobileValidatePassBean) msg.responsebean;
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			// Written to the user-scoped preferences from UserPrefenrence, not to the default
			// preferences used for the service types.
			editor.putInt("pass", bean.detail.pass);
			editor.commit();
		} else if ("vehicleServiceTypeList".equals(msg.threadName)) {
			VehicleServiceTypeListBean vehicleServiceTypeListBean = (VehicleServiceTypeListBean) msg.responsebean;
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sp.edit();
			// The service type list is serialised back to JSON and kept in the default preferences
			// under the VehicleProperty key, for other screens to read.
			String json = OFJsonUtil.getJsonFromObject(vehicleServiceTypeListBean.detail.dataList);
			editor.putString(VehicleProperty.serviceTypekeyvalue, json);
			editor.commit();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Failures add nothing beyond the base handling, so views keep their previous values.
		super.uiError(msg);
	}

	@Override
	public void onClick(View v) {

		// The IDs here must match those registered in setListener; a registered view without a
		// case does nothing when tapped.
		switch (v.getId()) {
		case R.id.share_rl:
			Intent intent = new Intent(getActivity(), InsureWebActivity.class);
			intent.putExtra("title", getString(R.string.chexingzhe_share));
			intent.putExtra("url", "http://wap.example/applist.html");
			startActivity(intent);
			break;
		case R.id.user_icon:
			// The full-size url of the first album photo is used, unlike the thumbnail in the
			// header; with no card or an empty album, a toast reports that there is no large
			// picture.
			String imageurl = "";
			mUserCard = MyCardManager.getInstance().getCard(getActivity());
			if (mUserCard != null) {
				ArrayList<Card.Photo> imgList = (ArrayList<Card.Photo>) mUserCard.getAlbum();
				if (imgList != null && imgList.size() != 0) {
					imageurl = imgList.get(0).url;
				}
			}

			if (imageurl != null && !"".equals(imageurl)) {
				Intent intents = new Intent(getActivity(), ShowHeadPictureActivity.class);
				intents.putExtra("imageurl", imageurl);
				startActivity(intents);
			} else {
				Toast.makeText(getActivity(), R.string.no_big_picture, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.setting_img:
			Intent intent2 = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent2);
			break;
		case R.id.daily_sign_btn:
			setDailyAttendenceAvaiable(MyApplication.getPref().userId);

			break;
		case R.id.go_to_all_orders_rl:
			if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
				Intent intent3 = new Intent(getActivity(), AllOrderActivity.class);
				startActivity(intent3);
			} else {
				showDemoDialog();
			}
			break;
		case R.id.my_car_rl:
			Intent intent4 = new Intent(getActivity(), MyCarInfoActivity.class);
			startActivity(intent4);
			break;
		case R.id.my_points_rl:
			Intent intent5 = new Intent(getActivity(), MyPointsActivity.class);
			startActivity(intent5);
			break;
		case R.id.integral_task_rl:
			Intent intent6 = new Intent(getActivity(), MyTaskActivity.class);
			// Request code 110 is the one checked in onActivityResult.
			startActivityForResult(intent6, 110);
			break;
		case R.id.my_share_rl:
			if (!"demo".equalsIgnoreCase(MyApplication.getPref().username)) {
				ModuleManager.inModuleMyShare(getActivity(), MyApplication.getPref().userId);
			} else {
				showDemoDialog();
			}
			break;
		case R.id.about:
			Intent intent7 = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent7);
			break;
		case R.id.feedback_rl:
			Intent intent8 = new Intent(getActivity(), ComplaintActivity.class);
			intent8.putExtra(ComplaintActivity.COMPLAINT, "1");
			startActivity(intent8);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the task screen with result data re-checks sign availability, which opens
		// the sign dialog on success; a result without data does nothing.
		if (requestCode == 110 && data != null) {
			setDailyAttendenceAvaiable(MyApplication.getPref().userId);
		}
	}

	/**
	 * Builds five order types in fixed order, so each grid position matches the one-based index
	 * that the item listener sends to MyOrderActivity.
	 */
	private void getOderType() {
		orderGridViewAdapter = new OrderGridViewAdapter(getActivity());
		List<OrderType> datas = new ArrayList<OrderType>();
		OrderType orderType_dfk = new OrderType(R.drawable.user_icon_dfk, R.string.no_payment_prder, "");
		datas.add(orderType_dfk);
		OrderType orderType_dxf = new OrderType(R.drawable.user_icon_dxf, R.string.not_consume, "");
		datas.add(orderType_dxf);
		OrderType orderType_dfh = new OrderType(R.drawable.user_icon_dfh, R.string.not_eliver_goods, "");
		datas.add(orderType_dfh);
		OrderType orderType_dqr = new OrderType(R.drawable.user_icon_dqr, R.string.not_sure, "");
		datas.add(orderType_dqr);
		OrderType orderType_tkth = new OrderType(R.drawable.user_icon_tkth, R.string.not_refund, "");
		datas.add(orderType_tkth);

		orderGridViewAdapter.setData(datas);
		order_gridview.setAdapter(orderGridViewAdapter);
	}

	/**
	 * Tells a demo user to register; the positive button opens the login screen and sets no other
	 * state.
	 */
	private void showDemoDialog() {
		final OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.please_register_your_own_account_number);
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				startActivity(intent);

			}
		});
		dialog.show();

	}
	
	/**
	 * Reads the "update_new_apk" flag, default false, from the "download_new_apk" preferences file
	 * and shows the warning icon only when the flag is set.
	 */
	private void checkUpdateVersion() {

		SharedPreferences sp = getActivity().getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
		boolean flag = sp.getBoolean("update_new_apk", false);

		if (flag) {
			imgWarn.setVisibility(View.VISIBLE);
		} else {
			imgWarn.setVisibility(View.GONE);
		}
	}
}
