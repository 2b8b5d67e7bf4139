/*
 * Shows and edits the signed-in user's profile card: gender, nickname, signature, birthday, the
 * friend-request toggle, and a photo album whose first photo is the avatar and the blurred header
 * background. The card comes from MyCardManager in onCreateView and again in initData, which runs
 * on every resume and on UpdateUserCardEvent. Most edits write the card at once, but album
 * reorders only set ablumDataChanged and are written in onStop. Points, tasks and daily sign-in go
 * out through netPost, and replies come back to uiSuccess keyed by the same thread name. Sign-in
 * is a chain: the availability query opens SignDialog, its button posts the sign-in, and that
 * reply refreshes points and shows the reward window. New photos come from the camera (request
 * 101) or the picker (request 100) and are uploaded by PicUploadTask, which appends them to the
 * album.
 */
package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.DailyAttendenceAvaiableBean;
import com.tordalia.app.bean.DailyAttendenceBean;
import com.tordalia.app.bean.PointsTaskForUserInfoBean;
import com.tordalia.app.event.UpdateSignEvent;
import com.tordalia.app.event.UpdateUserCardEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyPointsActivity;
import com.tordalia.app.ui.activity.MyTaskActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.CompleteTaskWindow;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.app.ui.dialog.SignDialog;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.BlurBuilder;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.adapter.UserIconGridAdapter;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.file.OFFileUpHttpHelp;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.activity.ShowIconPicturesActivity;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.chat.ModiftyNickNameActivity;
import com.tordalia.client.ui.widget.ExtendGridView;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the profile rows, the nickname and the sign-in button, so onClick
 * tells them apart by view id. As the EasyPermissions callback target it also receives the camera
 * permission result.
 */
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener,
		EasyPermissions.PermissionCallbacks {

	private RelativeLayout vRelativeSex = null;
	private RelativeLayout vRelativeSign = null;
	private RelativeLayout vRelativeBirth = null;
	private RelativeLayout vRelativeMission = null;
	private RelativeLayout vRelativeScore = null;// 我的积分的点击事件

	private ExtendGridView vUserIconGridView = null;
	private TextView vUserSex = null;
	private TextView vUserSign = null;
	private TextView vUserBirth = null;
	private TextView perisonScore = null;
	private ToggleButton vUserCheckFriends = null;
	private ImageView vUserIcon = null;
	private TextView vUserNickName = null;
	private TextView user_integral = null;

	private TextView perison_mission = null;// 任务显示
	/**
	 * PicUploadTask.onPreExecute sets this to true and nothing here sets it back. While it is
	 * true, onCreateView leaves the grid adapter's data alone instead of loading the card's album
	 * into it.
	 */
	public boolean backType = false;
	private ImageView user_vip_tv = null;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions optionIcon;// 头像
	protected DisplayImageOptions optionIconBg;// 头像，背景

	/**
	 * The camera writes its capture to this file. rcCamera or onPermissionsGranted sets it before
	 * starting request 101, and onActivityResult reads its path to upload the photo.
	 */
	private File sdcardTempFile;
	/**
	 * The working photo list shared by the grid, the click handlers and PicUploadTask. Grid
	 * positions index straight into it, and index 0 is always the one shown as avatar and
	 * background.
	 */
	private ArrayList<Card.Photo> album;
	private OFDatePicker bithdaySelectDialog = null;
	private AlertDialog selectSexDialog = null;
	/**
	 * Set when the album is reordered or a photo is deleted. initData clears it, and onStop writes
	 * the card only while it is true.
	 */
	private boolean ablumDataChanged;
	private ImageView vImageIconBg = null;
	/**
	 * Reloaded in onCreateView and initData, and replaced by the card the editor returns under
	 * request 200. When it is null, most edit paths do nothing.
	 */
	private Card mUserCard;
	/**
	 * Cast in onAttach, so hosting this fragment in any other activity throws a ClassCastException
	 * there.
	 */
	MainTabActivity mActivity;

	private UserIconGridAdapter userIconGridAdapter;
	private CheckBox weixin_checkBox;
	private CheckBox qq_checkBox;
	private CheckBox sina_checkBox;
	private Dialog thirdDialog;
	private Button vButtonSign;// 签到按钮

	private CompleteTaskWindow completeTaskWindow;
	private PopupWindow completeTaskpopupWindow;
	private PopupWindow moreTaskpopupWindow;

	private String mUserName;
	private ChatConfiguration mConfig;

	private Button bind_third;

	private static final int RC_CAMERA = 0;
	/**
	 * Request code given to the app-settings dialog that opens when camera permission is
	 * permanently denied.
	 */
	private static final int RC_SETTINGS_CAMERA = 125;

	private SignDialog signDialog;
	private String[] mPermissions = { Manifest.permission.CAMERA };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so mActivity is already set when onCreate builds the
		// adapter with it.
		mActivity = (MainTabActivity) activity;
	}

	/**
	 * Fired when the card changes elsewhere. initData reloads the card from MyCardManager in any
	 * case, then rewrites every profile field from it.
	 */
	public void onEventMainThread(UpdateUserCardEvent event) {
		if (mUserCard == null) {
			mUserCard = MyCardManager.getInstance().getCard(mActivity);
		}
		initData();
	}

	/**
	 * Asks for fresh points and task counts. uiSuccess handles the reply under the name
	 * pointsTaskForUserInfo.
	 */
	public void onEventMainThread(UpTaskpointsEvent event) {
		getPointsTaskForUserInfo(MyApplication.getPref().userId);
	}

	/**
	 * Restarts the sign-in chain. The reply opens the sign-in dialog.
	 */
	public void onEventMainThread(UpdateSignEvent event) {
		setDailyAttendenceAvaiable(MyApplication.getPref().userId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();
		// Avatar options: a placeholder while loading and for an empty URL, caching in memory and
		// on disk, and a circular crop.
		optionIcon = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.cxz_userimg)
				.showImageForEmptyUri(R.drawable.cxz_userimg).cacheInMemory()
				.cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();

		// Background options. RoundedBitmapDisplayer with radius 0 draws the image unrounded, and
		// each load listener then replaces it with a blurred copy.
		optionIconBg = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.person_info_img_bg)
				.showImageForEmptyUri(R.drawable.person_info_img_bg)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// The adapter starts with no data. initView attaches it to the grid, and onCreateView or
		// the album handlers fill it later.
		userIconGridAdapter = new UserIconGridAdapter(null, mActivity);

		// Starts the points request as soon as the fragment is created. uiSuccess then fills the
		// score, the task count and the sign-in button state from the reply.
		getPointsTaskForUserInfo(MyApplication.getPref().userId);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		// This is where album reorders reach storage, because reorders do not write the card
		// themselves.
		if (ablumDataChanged) {
			MyCardManager.getInstance().writeCard(mActivity, mUserCard);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView. By EventBus's naming convention, the
		// onEventMainThread handlers run on the UI thread.
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.layout_person_info, container,
				false);
		initView(view);
		// The card is loaded here so the avatar and grid show at once, before onResume runs
		// initData.
		mUserCard = MyCardManager.getInstance().getCard(mActivity);
		if (mUserCard != null) {
			// The cast assumes getAlbum returns an ArrayList or null. album then refers to that
			// same returned list.
			album = (ArrayList<Card.Photo>) mUserCard.getAlbum();
			if (!backType) {
				userIconGridAdapter.setDataSourece(album);
			}
			// Empty URLs make the loader show the empty-URI placeholders when the album has no
			// photos.
			String usericonUrl = "", imageiconUrl = "";
			if (album != null && album.size() > 0) {
				usericonUrl = album.get(0).thumbnail;
				imageiconUrl = album.get(0).url;
			}
			imageLoader.displayImage(usericonUrl, vUserIcon, optionIcon);
			imageLoader.displayImage(imageiconUrl, vImageIconBg, optionIconBg,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								// The result of AndroidUtils.comp is blurred with radius 15. The
								// same call is used in every background listener in this class.
								Bitmap blurredBitmap = BlurBuilder.FastBlur(
										AndroidUtils.comp(loadedImage), 15);
								// The load can finish after onDestroyView has set vImageIconBg to
								// null, so the view is checked before use.
								if (blurredBitmap != null
										&& vImageIconBg != null)
									vImageIconBg.setImageBitmap(blurredBitmap);
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * First step of sign-in: asks whether sign-in is available today. The thread name given to
	 * netPost is the key that uiSuccess matches, so the two strings must stay equal.
	 */
	public void setDailyAttendenceAvaiable(String userId) {// 每日签到的查询
		String params = PackagePostData.dailyAttendenceAvaiable(userId);
		showProgressHUD("", "dailyAttendenceAvaiable");
		netPost("dailyAttendenceAvaiable", params,
				DailyAttendenceAvaiableBean.class);
	}

	/**
	 * Second step, started only from SignDialog's sign button. Its reply refreshes points, caches
	 * hasDailyAttendence as true and shows the reward window.
	 */
	public void setDailyAttendence(String userId) {// 每日签到
		String params = PackagePostData.dailyAttendence(userId);
		showProgressHUD("", "dailyAttendence");
		netPost("dailyAttendence", params,
				DailyAttendenceBean.class);
	}

	/**
	 * The reply sets user_integral and perisonScore, enables or disables the sign-in button and
	 * fills the count of today's tasks.
	 */
	public void getPointsTaskForUserInfo(String userid) {
		String params = PackagePostData.pointsTaskForUserInfo(userid);
		showProgressHUD("", "pointsTaskForUserInfo");
		netPost("pointsTaskForUserInfo", params,
				PointsTaskForUserInfoBean.class);
	}

	@Override
	public void onResume() {

		getView();
		// Listeners are attached again on each resume. Each set call replaces the view's previous
		// listener rather than adding a second one.
		setListener();
		// Runs after setListener, so the setChecked call in initData can fire the friend-toggle
		// listener and write the card when the stored value differs from the toggle.
		initData();
		super.onResume();
	}

	/**
	 * Replaces mUserCard with the stored card and clears ablumDataChanged. It then rewrites every
	 * field from the card, or only the demo nickname when there is no card.
	 */
	private void initData() {
		mUserCard = MyCardManager.getInstance().getCard(mActivity);
		// Built from the default shared preferences. Only userName is used, as the nickname
		// fallback.
		mConfig = new ChatConfiguration(
				PreferenceManager.getDefaultSharedPreferences(mActivity));
		mUserName = mConfig.userName;
		ablumDataChanged = false;
		// The VIP badge shows for any vipLevel other than "" and "0". For example, "2" shows it
		// and "0" hides it.
		if (!"".equals(MyApplication.getPref().vipLevel)
				&& !"0".equals(MyApplication.getPref().vipLevel)) {
			user_vip_tv.setVisibility(View.VISIBLE);
		} else {
			user_vip_tv.setVisibility(View.GONE);
		}
		if (mUserCard != null) {
			// getGender is compared with null first, because unboxing a null Integer for == 1
			// would throw. The value 1 shows boy, 2 shows girl, and anything else shows unknown.
			if (mUserCard.getGender() != null && mUserCard.getGender() == 1) {
				vUserSex.setText(getResources().getString(R.string.boy));
			} else if (mUserCard.getGender() != null
					&& mUserCard.getGender() == 2) {
				vUserSex.setText(getResources().getString(R.string.girl));
			} else {
				vUserSex.setText(getResources().getString(R.string.unkown));
			}
			// An empty or missing nickname falls back to the chat configuration's userName.
			if (mUserCard.getNickName() != null
					&& !"".equals(mUserCard.getNickName())) {
				vUserNickName.setText(mUserCard.getNickName());
			} else {
				vUserNickName.setText(mUserName);
			}
			if (mUserCard.getSignature() != null
					&& !"".equals(mUserCard.getSignature())) {
				vUserSign.setText(mUserCard.getSignature());
			} else {
				vUserSign.setText("");
			}
			// Only the exact string "0" unchecks the toggle. Any other value, null included, shows
			// it checked. This matches the "1"/"0" values the toggle listener writes.
			if ("0".equals(mUserCard.getSubsceribeAuth()))
				vUserCheckFriends.setChecked(false);
			else
				vUserCheckFriends.setChecked(true);

			// When the cached birthday is empty or null, the text view keeps whatever it showed
			// before.
			if (!"".equals(MyApplication.getPref().birthday)
					&& null != MyApplication.getPref().birthday) {
				vUserBirth.setText(MyApplication.getPref().birthday);
			}

		} else {
			// With no card, only the demo account gets its username shown as the nickname.
			if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
				vUserNickName.setText(MyApplication.getPref().username);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The demo account is checked first, so every click routed here only shows the trial toast
		// for it.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			showToast(getString(R.string.trial_account));
		} else {
			if (v.getId() == R.id.user_birthday_relative) {
				if (mUserCard != null) {
					bithdaySelectDialog.showDate(new OFDatePicker.DateCallBack() {

						@Override
						public void onDateSet(String date) {
							// Both the picked date and today are parsed with the same day-only
							// pattern, so only the day is compared. A date after today is rejected
							// with a toast, and today itself is accepted. If parsing throws, the
							// trace is printed and the date is still accepted.
							SimpleDateFormat formater = new SimpleDateFormat(
									"yyyy-MM-dd");
							String today = TimeUtil.getNowTime("yyyy-MM-dd");
							try {
								if (formater.parse(date).getTime() > (formater
										.parse(today).getTime())) {
									Toast.makeText(
											getActivity(),
											getActivity().getString(
													R.string.not_exceed_data),
											Toast.LENGTH_SHORT).show();

									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// uiSuccess stores vUserBirth's text as the birthday preference on a
							// birthdayChange reply, so the text is set before updateBirthday.
							vUserBirth.setText(date);
							updateBirthday(date);
						}
					});
				}
			} else if (v.getId() == R.id.user_sex_relative) {
				if (mUserCard != null) {
					// Index 0 is boy. Gender 1 preselects index 0, and null or any other value
					// preselects girl at index 1.
					int selectIndex = 0;
					CharSequence[] sexarray = { getResources().getString(
							R.string.boy), getResources().getString(
							R.string.girl) };
					if (mUserCard.getGender() == null || mUserCard.getGender() != 1)
						selectIndex = 1;
					selectSexDialog = new AlertDialog.Builder(mActivity)
							.setSingleChoiceItems(sexarray, selectIndex,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dia,
												int which) {
											// The choice maps back to the card's gender values,
											// index 0 to gender 1 and index 1 to gender 2. The
											// card is written at once.
											if (which == 0) {
												mUserCard.setGender(1);
												vUserSex.setText(getResources()
														.getString(
																R.string.boy));
											} else if (which == 1) {
												mUserCard.setGender(2);
												vUserSex.setText(getResources()
														.getString(
																R.string.girl));
											}
											MyCardManager.getInstance()
													.writeCard(mActivity,
															mUserCard);
											if (selectSexDialog.isShowing()) {
												selectSexDialog.dismiss();
											}
										}
									}).create();
					if (!selectSexDialog.isShowing()) {
						selectSexDialog.show();
					}
				}
			} else if (v.getId() == R.id.person_mission_rl) {
				// 我的任务
				Intent intent = new Intent(getActivity(), MyTaskActivity.class);
				// Request 110. When MyTaskActivity returns a data intent, onActivityResult queries
				// sign-in availability again.
				startActivityForResult(intent, 110);
			} else if (v.getId() == R.id.person_score_rl) {
				// 我的积分
				Intent intent = new Intent(getActivity(),
						MyPointsActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.daily_sign_btn) {
				// 每日签到
				if (mUserCard != null) {
					// With a card present, this only starts the availability query. The dialog
					// opens when the reply arrives.
					setDailyAttendenceAvaiable(MyApplication.getPref().userId);
				}

			} else if (mUserCard != null) {
				Intent intent = new Intent(getActivity(),
						ModiftyNickNameActivity.class);
				if (v.getId() == R.id.user_nickname_text) {
					intent.putExtra("modifty", 1);
				} else if (v.getId() == R.id.user_sign_relative) {
					intent.putExtra("modifty", 3);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("card", mUserCard);
				intent.putExtras(bundle);
				startActivityForResult(intent, 200);
			}
		}
	}

	private void initView(View view) {
		vRelativeSex = (RelativeLayout) view.findViewById(R.id.user_sex_relative);
		vRelativeMission = (RelativeLayout) view
				.findViewById(R.id.person_mission_rl);
		vRelativeScore = (RelativeLayout) view.findViewById(R.id.person_score_rl);
		vRelativeSign = (RelativeLayout) view.findViewById(R.id.user_sign_relative);
		vRelativeBirth = (RelativeLayout) view
				.findViewById(R.id.user_birthday_relative);
		vUserIconGridView = (ExtendGridView) view.findViewById(R.id.user_icon_grid);
		user_vip_tv = (ImageView) view.findViewById(R.id.user_vip_tv);

		vUserSex = (TextView) view.findViewById(R.id.user_sex);
		vUserSign = (TextView) view.findViewById(R.id.user_sign);
		vUserBirth = (TextView) view.findViewById(R.id.user_birth);
		vUserCheckFriends = (ToggleButton) view.findViewById(R.id.add_friend);
		vUserIcon = (ImageView) view.findViewById(R.id.user_icon);
		vImageIconBg = (ImageView) view.findViewById(R.id.icon_bg);
		vUserNickName = (TextView) view.findViewById(R.id.user_nickname_text);
		perisonScore = (TextView) view.findViewById(R.id.perison_score);// 总分
		bind_third = (Button) view.findViewById(R.id.bind_third);
		vUserIconGridView.setAdapter(userIconGridAdapter);// 用户的头像GridView
		vButtonSign = (Button) view.findViewById(R.id.daily_sign_btn);
		// The button's first state comes from the cached string preference. The
		// pointsTaskForUserInfo reply later corrects it and stores the new value.
		if ("true".equals(MyApplication.getPref().hasDailyAttendence)) {
			vButtonSign.setClickable(false);
			vButtonSign.setEnabled(false);
			vButtonSign.setText(getString(R.string.has_daily_sign));
			vButtonSign.setBackgroundResource(R.drawable.share_button_black);
		} else {
			vButtonSign.setClickable(true);
			vButtonSign.setEnabled(true);
			vButtonSign.setText(getString(R.string.daily_sign));
			vButtonSign.setBackgroundResource(R.drawable.share_button_white);
		}

		user_integral = (TextView) view.findViewById(R.id.user_integral);
		perison_mission = (TextView) view.findViewById(R.id.perison_mission);

		// One picker is created per view. onDestroyView clears it, and the birthday click reuses
		// it.
		bithdaySelectDialog = new OFDatePicker(mActivity, 0);

	}

	private void setListener() {

		// 绑定第三方
		bind_third.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				thirdOnclick();
			}
		});

		vRelativeSex.setOnClickListener(this);
		vRelativeSign.setOnClickListener(this);
		vRelativeBirth.setOnClickListener(this);

		vRelativeMission.setOnClickListener(this);
		vRelativeScore.setOnClickListener(this);

		vUserNickName.setOnClickListener(this);

		vButtonSign.setOnClickListener(this);

		// There are three cases. With no album, the add dialog opens if a card exists. With fewer
		// than 10 photos, the cell after the last photo is the add cell; for example, with 3
		// photos, positions 0 to 2 select a photo and position 3 adds one. With 10 or more photos
		// there is no add cell, and every position selects its photo.
		vUserIconGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {
						if (album == null) {
							if (mUserCard != null)
								addIcon();
							else if ("demo".equalsIgnoreCase(MyApplication
									.getPref().username)) {
								showToast(getString(R.string.trial_account));
							}
						} else if (album != null && album.size() < 10) {
							if (position >= album.size()) {
								addIcon();
							} else {
								// 头像变化
								imageLoader.displayImage(
										album.get(position).thumbnail,
										vUserIcon, optionIcon);
								imageLoader.displayImage(
										album.get(position).url, vImageIconBg,
										optionIconBg,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
											}

											@Override
											public void onLoadingFailed(
													String imageUri,
													View view,
													FailReason failReason) {
											}

											@Override
											public void onLoadingComplete(
													String imageUri,
													View view,
													Bitmap loadedImage) {
												if (loadedImage != null) {
													Bitmap blurredBitmap = BlurBuilder
															.FastBlur(
																	AndroidUtils
																			.comp(loadedImage),
																	15);
													vImageIconBg
															.setImageBitmap(blurredBitmap);
												}

											}

											@Override
											public void onLoadingCancelled(
													String imageUri,
													View view) {
											}
										});

								// 将选择的对象转到第一个位置

								AndroidUtils.changeObjectFromListToFrist(
										position, album);
								userIconGridAdapter.setDataSourece(album);
								mUserCard.setAlbum(album);
								ablumDataChanged = true;
							}
						} else if (album != null && album.size() >= 10) {
							// 头像变化
							imageLoader.displayImage(album.get(position).thumbnail,
									vUserIcon, optionIcon);
							imageLoader.displayImage(album.get(position).url,
									vImageIconBg, optionIconBg,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											if (loadedImage != null) {
												Bitmap blurredBitmap = BlurBuilder
														.FastBlur(AndroidUtils
																.comp(loadedImage),
																15);
												vImageIconBg
														.setImageBitmap(blurredBitmap);
											}

										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
										}
									});

							// 将选择的对象转到第一个位置

							AndroidUtils.changeObjectFromListToFrist(position,
									album);
							userIconGridAdapter.setDataSourece(album);
							mUserCard.setAlbum(album);
							ablumDataChanged = true;
						}
					}
				});
		vUserIconGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, final int position, long id) {
						// With exactly 10 photos every cell is a photo. Otherwise position ==
						// album.size() is the add cell, and a long press on it does nothing.
						// Returning true consumes the long press in every case.
						if (album != null
								&& (album.size() == 10 || position != album
								.size())) {
							OFAlertDialog ofAlertDialog = new OFAlertDialog(
									getActivity());
							ofAlertDialog.setTitles(R.string.notice);
							ofAlertDialog
									.setMessage(R.string.delete_current_picture);
							// The button labelled R.string.define performs the delete. The neutral
							// cancel button runs an empty handler.
							ofAlertDialog.setNegativeButton(R.string.define,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Removes the entry at the position captured when the
											// long press happened. The grid and the card then both
											// get the shortened list.
											album.remove(position);
											userIconGridAdapter
													.setDataSourece(album);
											mUserCard.setAlbum(album);
											ablumDataChanged = true;
											// After a delete, the new index 0 becomes the avatar
											// and background. When the album is empty, null URIs
											// bring back the placeholder images.
											if (album != null && album.size() > 0) {
												imageLoader.displayImage(
														album.get(0).thumbnail,
														vUserIcon, optionIcon);
												imageLoader.displayImage(
														album.get(0).url,
														vImageIconBg,
														optionIconBg,
														new ImageLoadingListener() {

															@Override
															public void onLoadingStarted(
																	String imageUri,
																	View view) {
															}

															@Override
															public void onLoadingFailed(
																	String imageUri,
																	View view,
																	FailReason failReason) {
															}

															@Override
															public void onLoadingComplete(
																	String imageUri,
																	View view,
																	Bitmap loadedImage) {
																if (loadedImage != null) {
																	Bitmap blurredBitmap = BlurBuilder
																			.FastBlur(
																					AndroidUtils
																							.comp(loadedImage),
																					15);
																	vImageIconBg.setImageBitmap(blurredBitmap);
																}
															}

															@Override
															public void onLoadingCancelled(
																	String imageUri,
																	View view) {
															}
														});
											} else {
												imageLoader.displayImage(null,
														vUserIcon, optionIcon);
												imageLoader.displayImage(null,
														vImageIconBg,
														optionIconBg,
														new ImageLoadingListener() {

															@Override
															public void onLoadingStarted(
																	String imageUri,
																	View view) {
															}

															@Override
															public void onLoadingFailed(
																	String imageUri,
																	View view,
																	FailReason failReason) {
															}

															@Override
															public void onLoadingComplete(
																	String imageUri,
																	View view,
																	Bitmap loadedImage) {
																if (loadedImage != null) {
																	Bitmap blurredBitmap = BlurBuilder
																			.FastBlur(
																					AndroidUtils
																							.comp(loadedImage),
																					15);
																	vImageIconBg.setImageBitmap(blurredBitmap);
																}
															}

															@Override
															public void onLoadingCancelled(
																	String imageUri,
																	View view) {
															}
														});
											}
											// Deletions are written at once, unlike reorders,
											// which wait for onStop.
											MyCardManager.getInstance()
													.writeCard(mActivity,
															mUserCard);
										}
									});
							ofAlertDialog.setNeutralButton(R.string.cancle,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									});
							ofAlertDialog.setPositiveButton("");
							ofAlertDialog.show();
						}
						return true;
					}
				});

		vUserCheckFriends
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// A checked toggle stores "1" and an unchecked one stores "0", written at
						// once. The demo account without a card gets a toast and the toggle reset
						// to unchecked.
						if (mUserCard != null) {
							if (isChecked) {
								mUserCard.setSubsceribeAuth("1");
							} else {
								mUserCard.setSubsceribeAuth("0");
							}
							MyCardManager.getInstance().writeCard(mActivity,
									mUserCard);
						} else {
							if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
								showToast(getString(R.string.trial_account));
								vUserCheckFriends.setChecked(false);
							}
						}
					}
				});
		vUserIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(mActivity, ShowIconPicturesActivity.class);
				// Passes every photo URL, starting at position 0, which is the avatar. A null or
				// empty result shows the no-picture toast instead.
				String[] images = getStringsFromList(album);
				if (images == null || images.length <= 0) {
					Toast.makeText(mActivity, R.string.no_big_picture,
							Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("show_pictures", images);
					intent.putExtra("show_position", 0);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Returns null for a null list and an empty array for an empty list. The avatar click treats
	 * both as having no pictures.
	 */
	public String[] getStringsFromList(ArrayList<Card.Photo> list) {
		String[] datas = null;
		int listSize;
		if (list != null) {
			listSize = list.size();
			datas = new String[listSize];
			for (int i = 0; i < listSize; i++) {
				datas[i] = list.get(i).url;
			}
		}
		return datas;

	}

	private void addIcon() {
		AlertDialog alertDialog = null;
		// alertDialog is a local variable set to null just above, so this branch runs on every
		// call and a new dialog is built each time.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(mActivity)
					.setItems(
							new String[] {
									getString(com.tordalia.vhr.R.string.camera),
									getString(R.string.album) },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Item 0 goes through rcCamera, so camera permission is
									// checked first. Item 1 opens the image picker under request
									// 100.
									if (which == 0) {
										rcCamera();
									} else {
										Intent photoPickerIntent = new Intent(
												Intent.ACTION_PICK);
										photoPickerIntent.setType("image/*");
										startActivityForResult(photoPickerIntent,
												100);
									}

								}
							}).create();

		}
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	/**
	 * The quoted 'IMG' is literal text, so names read IMG_, then the date and time to the second,
	 * then .jpg. Two captures in the same second get the same name.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// java.sql.Date extends java.util.Date and keeps the full millisecond value, so format
		// still prints the time of day.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Request 101 uploads the camera file. Request 100 resolves the picked image to a file path,
	 * or uploads the Uri when the query returns no cursor. Requests 200 and 110 only need a
	 * non-null data intent, whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			String path = sdcardTempFile.getAbsolutePath();

			new PicUploadTask(getActivity(), mUserCard).execute(path);
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri uri = data.getData();
			// MediaStore's DATA column holds the file path. The first row's value is what gets
			// uploaded.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = mActivity.getContentResolver().query(uri,
					filePathColumn, null, null, null);
			if (cursor == null) {
				new PicUploadTask(getActivity(), mUserCard).execute(uri);
			} else {

				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imgPath = cursor.getString(columnIndex);
				cursor.close();
				new PicUploadTask(getActivity(), mUserCard).execute(imgPath);
			}

		} else if (requestCode == 200 && null != data) {
			// Takes the edited card that ModiftyNickNameActivity returns under the "card" extra.
			mUserCard = (Card) data.getExtras().getSerializable("card");
		} else if (requestCode == 110 && null != data) {// 我的任务
			setDailyAttendenceAvaiable(MyApplication.getPref().userId);

		}
	}

	/**
	 * An inner class, so it reads and writes the fragment's album, backType and views. Its single
	 * argument is either a String file path or a Uri to decode. It returns the uploaded thumbnail
	 * URL, or "" on any failure.
	 */
	public class PicUploadTask extends AsyncTask<Object, Integer, String> {
		public static final String TAG = "PicUploadTask";
		private Context mContext;
		private Card.Photo photo = null;
		private ProgressDialog mProdialog;
		/**
		 * This field shadows the fragment's mUserCard, so onPostExecute saves the card that was
		 * passed in at construction.
		 */
		private Card mUserCard;

		public PicUploadTask(Context mContext, Card userCard) {
			super();
			this.mContext = mContext;
			mUserCard = userCard;
		}

		@Override
		protected void onPreExecute() {
			backType = true;
			// Back can cancel the dialog, but touches outside it cannot.
			mProdialog = ProgressDialog.show(mContext, null, null);
			mProdialog.setCanceledOnTouchOutside(false);
			mProdialog.setCancelable(true);
			mProdialog.setContentView(R.layout.dialog_upload_linear);
			mProdialog.setProgressStyle(R.style.dialog);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params1) {
			String path = "";
			// A String is taken as a ready file path. Anything else is cast to Uri, decoded,
			// passed through AndroidUtils.comp and saved with saveMyBitmap. If any step throws,
			// path stays "" and the task returns "".
			if (params1[0] instanceof String) {
				path = (String) params1[0];
			} else {
				Uri uri = (Uri) params1[0];
				InputStream is;
				Bitmap bitmap = null;
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
					// memory of the decoded image.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					is = getActivity().getContentResolver().openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(is, null, opt);
					is.close();
					bitmap = AndroidUtils.comp(bitmap);
					path = AndroidUtils.saveMyBitmap(getActivity(), bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
			if (!TextUtils.isEmpty(path)) {
				AndroidUtils.dealWithPicture(path);
				File mFile = new File(path);
				String downloadInfo = "";
				if (mFile.exists()) {
					// The upload descriptor is built from the file's name, type and length. It is
					// posted together with the file's bytes to UPFILE_URL.
					String jsparam = OFFileUpHttpHelp.uploadfileParam(
							mFile.getName(),
							OFFileUpHttpHelp.getFileType(mFile), "", "",
							mFile.length(), true);
					Logs.d(TAG, jsparam);
					byte[] fbyte = OFFileUpHttpHelp.filetobyte(mFile);
					HttpResponse response = OFFileUpHttpHelp.httpPost(
							MyApplication.UPFILE_URL,
							OFFileUpHttpHelp.postOflineParam(jsparam, fbyte));
					if (response != null) {
						int statucode = response.getStatusLine().getStatusCode();
						// Only a 200 response is parsed. A null response or any other status
						// leaves downloadInfo at "", which onPostExecute reports as a failure.
						if (statucode == 200) {
							try {
								downloadInfo = EntityUtils.toString(response
										.getEntity());
								Logs.d(TAG, downloadInfo);
								try {
									JSONObject json = new JSONObject(
											downloadInfo);
									photo = new Card.Photo();
									photo.url = json.getString("fileUrl");
									photo.thumbnail = json
											.getString("thumbnailUrl");
									// Reloads the fragment's album field from the card on this
									// background thread, creating a list if there is none, then
									// appends the new photo built from fileUrl and thumbnailUrl.
									album = (ArrayList<Card.Photo>) mUserCard
											.getAlbum();
									if (album == null)
										album = new ArrayList<Card.Photo>();
									album.add(photo);
									// The thumbnail URL becomes the result, and a non-empty result
									// is how onPostExecute knows the upload succeeded.
									downloadInfo = json
											.getString("thumbnailUrl");
								} catch (JSONException e) {
									// A response without the expected keys counts as a failure.
									// The photo may already have been created, but it is not
									// appended in that case.
									downloadInfo = "";
									e.printStackTrace();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				return downloadInfo;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed before either outcome is shown.
			mProdialog.dismiss();
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(getActivity(), R.string.updata_picture_fail,
						Toast.LENGTH_LONG).show();
			} else {

				// The card is saved and the grid refreshed only while the album holds at most
				// 10 entries after the add. When this was the first photo, it also becomes the
				// avatar and the blurred background.
				if (album.size() <= 10) {// 当添加图片是不多于10张时
					mUserCard.setAlbum(album);
					MyCardManager.getInstance().writeCard(mActivity, mUserCard);
					userIconGridAdapter.setDataSourece(album);
					if (album.size() == 1) {
						imageLoader.displayImage(album.get(0).thumbnail,
								vUserIcon, optionIcon);
						imageLoader.displayImage(album.get(0).url,
								vImageIconBg, optionIconBg,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
																 View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri,
																View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view, Bitmap loadedImage) {
										if (loadedImage != null) {
											Bitmap blurredBitmap = BlurBuilder
													.FastBlur(AndroidUtils
															.comp(loadedImage),
															15);
											vImageIconBg.setImageBitmap(blurredBitmap);
										}

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
									}
								});
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	private void updateBirthday(String date) {
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Stores the birthday text set by the date picker in the user preferences.
		if ("birthdayChange".equals(msg.threadName)) {
			SharedPreferences sharef = UserPrefenrence
					.getSharedPreferences(getActivity());

			SharedPreferences.Editor editor = sharef.edit();
			editor.putString("birthday", vUserBirth.getText().toString());
			editor.commit();
		} else if ("pointsTaskForUserInfo"
				.equals(msg.threadName)) {
			// Shows the points twice, once as a bare number and once with the score suffix. The
			// sign-in state is cached as the string "true" or "false", which initView reads the
			// next time the view is built.
			PointsTaskForUserInfoBean obj = (PointsTaskForUserInfoBean) msg.responsebean;
			user_integral.setText(obj.detail.points);
			perisonScore.setText(obj.detail.points
					+ getString(com.tordalia.vhr.R.string.home_detect_score_end_text));// 总分
			if (obj.detail.hasDailyAttendence) {// 当为true时
				vButtonSign.setClickable(false);
				vButtonSign.setEnabled(false);
				vButtonSign.setText(getString(R.string.has_daily_sign));
				vButtonSign.setBackgroundResource(R.drawable.share_button_black);

				SharedPreferences sharef = UserPrefenrence
						.getSharedPreferences(getActivity());

				SharedPreferences.Editor editor = sharef.edit();
				editor.putString("hasDailyAttendence", "true");
				editor.commit();

			} else {
				vButtonSign.setClickable(true);
				vButtonSign.setEnabled(true);
				vButtonSign.setText(getString(R.string.daily_sign));
				vButtonSign.setBackgroundResource(R.drawable.share_button_white);

				SharedPreferences sharef = UserPrefenrence
						.getSharedPreferences(getActivity());

				SharedPreferences.Editor editor = sharef.edit();
				editor.putString("hasDailyAttendence", "false");
				editor.commit();

			}
			// The completed count is all tasks minus the available ones. For example, with 5 tasks
			// and 2 available, the resource is formatted with 3 and 5.
			perison_mission.setText(getString(R.string.today_mission_number,
					obj.detail.allTodayTasks - obj.detail.avaiableTodayTasks,
					obj.detail.allTodayTasks));

		} else if ("dailyAttendenceAvaiable"
				.equals(msg.threadName)) {// 获得每日签到活动

			// A new SignDialog is built on each reply. Its button starts the actual sign-in, and
			// both the today and tomorrow icons use the small variant.
			DailyAttendenceAvaiableBean bean = (DailyAttendenceAvaiableBean) msg.responsebean;
			signDialog = new SignDialog(getActivity());// 签到dialog
			signDialog.setSignClickListener(new SignDialog.SignOnclickListener() {

				@Override
				public void onSignClick() {
					setDailyAttendence(MyApplication.getPref().userId);
				}
			});

			signDialog.setData(
					getSignImage(bean.detail.todayPoints, true),
					getSignImage(bean.detail.tomorrowPoints, true));
			signDialog.show();
		} else if ("dailyAttendence".equals(msg.threadName)) {// 每日签到

			// Requests points again, which resets the button from the server, and caches the
			// signed-in flag right away.
			getPointsTaskForUserInfo(MyApplication.getPref().userId);

			SharedPreferences sharef = UserPrefenrence
					.getSharedPreferences(getActivity());

			SharedPreferences.Editor editor = sharef.edit();
			editor.putString("hasDailyAttendence", "true");
			editor.commit();

			DailyAttendenceBean obj = (DailyAttendenceBean) msg.responsebean;

			completeTaskWindow = new CompleteTaskWindow(getActivity());
			// The reward window shows the large icon for the points earned, plus the earned and
			// tomorrow's points as text. Its click opens MyTaskActivity.
			completeTaskWindow.setValue(
					getSignImage(obj.detail.points, false),
					obj.detail.points + "", obj.detail.tomorrowPoints + "");
			completeTaskWindow
					.setCompleteTaskWindowOnclickListenter(new CompleteTaskWindow.CompleteTaskWindowOnclickListenter() {

						@Override
						public void onPopWindowClick() {
							Intent intent = new Intent(getActivity(),
									MyTaskActivity.class);
							startActivity(intent);

						}
					});

			completeTaskpopupWindow = completeTaskWindow.getWindow();
			// If the window is already showing it is dismissed; otherwise it is shown centred,
			// using vRelativeSign as the anchor view.
			if (completeTaskpopupWindow != null) {
				if (completeTaskpopupWindow.isShowing()) {
					completeTaskpopupWindow.dismiss();
				} else {
					completeTaskpopupWindow.showAtLocation(vRelativeSign,
							Gravity.CENTER, 0, 0);
				}
			}

		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register in onCreateView, so events stop before the view fields below are
		// set to null.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
		vRelativeSex = null;
		vRelativeSign = null;
		vRelativeBirth = null;
		vUserIconGridView = null;
		vUserSex = null;
		vUserSign = null;
		vUserBirth = null;
		vUserCheckFriends = null;
		vUserIcon = null;
		vImageIconBg = null;
		vUserNickName = null;
		user_integral = null;
		bithdaySelectDialog = null;
		selectSexDialog = null;
		perison_mission = null;
	}

	/**
	 * Maps 10, 15, 20, 25, 30 and 35 points to their icons. Any other value, 5 included, gets the
	 * 5-point icon. isSmall chooses the _s or _l variant. For example, (20, true) gives
	 * icon_20points_s and (40, false) gives icon_5points_l.
	 */
	public int getSignImage(int dailyPoint, boolean isSmall) {
		int sign = R.drawable.icon_5points_s;
		if (dailyPoint == 10) {
			if (isSmall)
				sign = R.drawable.icon_10points_s;
			else
				sign = R.drawable.icon_10points_l;
		} else if (dailyPoint == 15) {
			if (isSmall)
				sign = R.drawable.icon_15points_s;
			else
				sign = R.drawable.icon_15points_l;
		} else if (dailyPoint == 20) {
			if (isSmall)
				sign = R.drawable.icon_20points_s;
			else
				sign = R.drawable.icon_20points_l;
		} else if (dailyPoint == 25) {
			if (isSmall)
				sign = R.drawable.icon_25points_s;
			else
				sign = R.drawable.icon_25points_l;
		} else if (dailyPoint == 30) {
			if (isSmall)
				sign = R.drawable.icon_30points_s;
			else
				sign = R.drawable.icon_30points_l;

		} else if (dailyPoint == 35) {
			if (isSmall)
				sign = R.drawable.icon_35points_s;
			else
				sign = R.drawable.icon_35points_l;

		} else {
			if (isSmall)
				sign = R.drawable.icon_5points_s;
			else
				sign = R.drawable.icon_5points_l;

		}
		return sign;
	}

	// 三个checkbox选择

	private void thirdOnclick() {
		// Builds the third-party binding dialog with three checkboxes. Checking one unchecks the
		// other two, while unchecking one changes nothing, so at most one stays checked. Both
		// dialog button handlers are empty, and the extra view listener only dismisses the dialog.
		View contentView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_for_third, null);
		weixin_checkBox = (CheckBox) contentView
				.findViewById(R.id.weixin_checkBox);
		qq_checkBox = (CheckBox) contentView.findViewById(R.id.qq_checkBox);
		sina_checkBox = (CheckBox) contentView.findViewById(R.id.sina_checkBox);

		weixin_checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							qq_checkBox.setChecked(false);
							sina_checkBox.setChecked(false);
						}
					}
				});

		qq_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					weixin_checkBox.setChecked(false);
					sina_checkBox.setChecked(false);
				}
			}
		});

		sina_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					weixin_checkBox.setChecked(false);
					qq_checkBox.setChecked(false);
				}
			}
		});

		thirdDialog = DialogUtils.showCustomDialogContent(getActivity(),
				contentView, getString(R.string.cancle), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, getString(R.string.define), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, 1, true,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (thirdDialog != null && thirdDialog.isShowing()) {
							thirdDialog.dismiss();
						}

					}
				});
		// thirdDialog was just assigned, so this check applies to the newly built dialog before
		// show.
		if (thirdDialog != null && thirdDialog.isShowing()) {
			thirdDialog.dismiss();
		}
		thirdDialog.show();
	}

	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		// Without camera permission this only asks for it under RC_CAMERA; once granted, this
		// annotated method runs again and starts the capture.
		if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
			// The capture target sits in ChatActivity.PHOTO_DIR under a time-based name.
			// EXTRA_OUTPUT makes the camera write there, and onActivityResult under request 101
			// uploads that path.
			sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = Uri.fromFile(sdcardTempFile);
			String stringUri = imageUri.toString();
			Log.i("gp", stringUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			startActivityForResult(intent, 101);

		} else {
			EasyPermissions
					.requestPermissions(
							this,
							getString(R.string.camera_on),
							RC_CAMERA,
							mPermissions);
		}
	}

	/**
	 * The super call comes first, then EasyPermissions receives the result and calls back into
	 * onPermissionsGranted or onPermissionsDenied, and into the annotated rcCamera.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions
				.onRequestPermissionsResult(requestCode, permissions,
						grantResults, this);
	}

	/**
	 * Returns early for RC_CAMERA, because the annotated rcCamera runs again for that code and
	 * starts the capture itself. Any other request code starts the same capture here.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == RC_CAMERA)
			return;
		sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());

		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(sdcardTempFile);
		String stringUri = imageUri.toString();
		Log.i("gp", stringUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(sdcardTempFile));
		startActivityForResult(intent, 101);
	}

	/**
	 * An ordinary denial does nothing. Only a permanent denial opens the dialog that sends the
	 * user to the app settings under RC_SETTINGS_CAMERA.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		boolean somePermissionPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
		if(!somePermissionPermanentlyDenied)return;
		String name = getString(R.string.camera_on);
		new AppSettingsDialog.Builder(this, name)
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
