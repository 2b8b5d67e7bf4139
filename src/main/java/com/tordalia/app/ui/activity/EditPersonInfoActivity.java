/*
 * Lets the signed-in user edit their profile: avatar, profile background, nickname, signature,
 * sex, birthday and city. onCreate finds the views, fills them from stored preferences and the
 * cached user Card, and sends every row's clicks to onClick. Sex, birthday and city changes are
 * posted to the server under a thread name; uiSuccess matches that name to save the new value to
 * shared preferences and show it, and the background image fetch returns the same way. Avatar
 * pictures come from the camera or gallery through onActivityResult and are uploaded by
 * PicUploadTask, while background pictures go to ClipPictureActivity, whose upload result comes
 * back as another activity result. Camera capture is gated by the runtime camera permission
 * through EasyPermissions.
 */
package com.tordalia.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetUserBackgroundImgBean;
import com.tordalia.app.event.UpdateUserIconOrBackgroundEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.file.OFFileUpHttpHelp;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.chat.ModiftyNickNameActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.view.OFDatePicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row clicks through View.OnClickListener and permission outcomes through
 * EasyPermissions.PermissionCallbacks, so both arrive back in this activity.
 */
public class EditPersonInfoActivity extends BaseActivtiy implements
		View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Request codes for startActivityForResult that onActivityResult uses to tell the flows apart.
	 * ICON_* results are uploaded as the avatar, BACKGROUND_* results go to the clipper,
	 * NICKNAME_SIGNATURE is shared by the nickname and signature editors, and CLIPICTURE is the
	 * clipper's own result. They must stay distinct from each other and from RC_SETTINGS_CAMERA
	 * (125) and RC_SETTINGS_BACKGROUND (126), which the same method checks.
	 */
	private static final int ICON_PHOTO = 100;
	private static final int ICON_CAMERA = 101;
	private static final int BACKGROUND_PHOTO = 300;
	private static final int BACKGROUND_CAMERA = 301;
	private static final int NICKNAME_SIGNATURE = 200;
	private static final int CLIPICTURE = 1000;

	private LinearLayout ll_head_icon;
	private LinearLayout ll_backgroud;
	private LinearLayout ll_nick_name;
	private LinearLayout ll_sex;
	private LinearLayout ll_birthday;
	private LinearLayout ll_place;
	private LinearLayout ll_signature;

	private ImageView img_user_icon;
	private TextView tv_nick_name;
	private TextView tv_sex;
	private TextView tv_birthday;
	private TextView tv_place;
	private TextView tv_signature;
	private ImageView img_user_background;

	private AlertDialog selectSexDialog = null;
	/**
	 * sexText holds the server code ("0" unknown, "1" boy, "2" girl) and mSextext the matching
	 * label shown once the server accepts it. cityId and provinceId are the pending city choice.
	 * birthDay is set only when a date is picked in this session, so it stays null until then.
	 */
	String mSextext,sexText,cityId,provinceId,birthDay;
	/**
	 * Becomes true once an avatar upload has started in this activity.
	 */
	public boolean backType = false;

	/**
	 * Target file for a camera capture. rcCamera and rcTakeBackground assign it before launching
	 * the camera, and onActivityResult reads its path back, so the capture must return to the same
	 * activity instance. The gallery background flow also reuses it for a decoded copy of the
	 * picked image.
	 */
	private File sdcardTempFile;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions optionIcon;
	private CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo cityInfo;
	private CityTreeFirstLetterListDialog mDialog;
	private OFDatePicker mCurDatePicker;

	/**
	 * The cached user card. When it is null, the avatar, background, nickname and signature rows
	 * do not open their editors.
	 */
	private Card mUserCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_person_info);
		setTitles(R.string.modify_personal_information);
		imageLoader = ImageLoader.getInstance();
		// Shared by the avatar and the background image: a placeholder while loading and for an
		// empty URI, memory and disk caching, and circular drawing.
		optionIcon = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_userimg).showImageForEmptyUri(R.drawable.cxz_userimg).cacheInMemory().cacheOnDisc()
				.displayer(new CircleBitmapDisplayer()).build();

		// Order matters: initView must find the views before initData fills them and setListener
		// attaches the click handler.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_head_icon = (LinearLayout) findViewById(R.id.ll_head_icon);
		img_user_icon = (ImageView) findViewById(R.id.img_user_icon);
		ll_backgroud = (LinearLayout) findViewById(R.id.ll_backgroud);
		img_user_background = (ImageView) findViewById(R.id.img_user_background);
		ll_nick_name = (LinearLayout) findViewById(R.id.ll_nick_name);
		tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		ll_place = (LinearLayout) findViewById(R.id.ll_place);
		tv_place = (TextView) findViewById(R.id.tv_place);
		ll_signature = (LinearLayout) findViewById(R.id.ll_signature);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
	}

	private void initData() {
		// Starts the background image request first; its result is handled later in uiSuccess
		// under "getUserBackgroundImg".
		getUserBackgroundImg();
		mUserCard = MyCardManager.getInstance().getCard(EditPersonInfoActivity.this);
		if (mUserCard != null) {
			ArrayList<Card.Photo> album = (ArrayList<Card.Photo>) mUserCard.getAlbum();
			// The first album entry is treated as the current avatar; PicUploadTask inserts each
			// new upload at index 0.
			if (album != null && album.size() != 0)
				imageLoader.displayImage(album.get(0).thumbnail, img_user_icon, optionIcon);
		}
		tv_sex.setText(MyApplication.getPref().sex);
		// Stored sex codes map as follows: null or "0" gives unknown, "1" gives boy, "2" gives
		// girl. Any other value keeps the raw text set just above and leaves sexText and mSextext
		// null.
		if(MyApplication.getPref().sex == null||MyApplication.getPref().sex.equals("0")){
			tv_sex.setText(getResources().getString(R.string.unkown));
			sexText = "0";
			mSextext = getResources().getString(R.string.unkown);
		}else if(MyApplication.getPref().sex.equals("1")){
			sexText = "1";
			mSextext = getResources().getString(R.string.boy);
			tv_sex.setText(getResources().getString(R.string.boy));
		}else if(MyApplication.getPref().sex.equals("2")){
			tv_sex.setText(getResources().getString(R.string.girl));
			sexText = "2";
			mSextext = getResources().getString(R.string.girl);
		}
		// A null or empty stored birthday shows the "not set" text instead.
		if(MyApplication.getPref().birthday==null||MyApplication.getPref().birthday.equals("")){
			tv_birthday.setText(getString(R.string.no_setvalue));
		}else{
			tv_birthday.setText(MyApplication.getPref().birthday);
		}
		tv_place.setText(MyApplication.getPref().cityName);
		if (mUserCard != null) {
			tv_signature.setText(mUserCard.getSignature());
			tv_nick_name.setText(mUserCard.getNickName());
		}
	}

	private void setListener() {
		ll_head_icon.setOnClickListener(this);
		ll_backgroud.setOnClickListener(this);
		ll_nick_name.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_birthday.setOnClickListener(this);
		ll_place.setOnClickListener(this);
		ll_signature.setOnClickListener(this);
	}

	private void getUserBackgroundImg() {
		// The progress HUD uses the same name as the request, so both belong to the same call.
		showProgressHUD("", "getUserBackgroundImg");
		String params = PackagePostData.getUserBackgroundImg();
		netPost("getUserBackgroundImg", params, GetUserBackgroundImgBean.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar row opens the picker only when a card exists. Without one, a trial-account
		// toast is shown only when the username equals "demo" ignoring case; other users get no
		// feedback.
		case R.id.ll_head_icon:
			if (mUserCard != null) {
				addIcon();
			} else {
				if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					showToast(getString(R.string.trial_account));
				}
			}
			break;
		case R.id.ll_backgroud:

			if (mUserCard != null) {
				// Item 0 starts a permission-checked camera capture for the background; item 1
				// picks an image from the gallery under BACKGROUND_PHOTO.
				AlertDialog dialog  = new AlertDialog.Builder(EditPersonInfoActivity.this)
				.setItems(
						new String[] {getString(com.tordalia.vhr.R.string.camera),
								getString(R.string.album) },

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which==0) {
									rcTakeBackground();
								}else {
									Intent photoPickerIntent = new Intent(
											Intent.ACTION_PICK);
									photoPickerIntent.setType("image/*");
									startActivityForResult(photoPickerIntent,
											BACKGROUND_PHOTO);
								}
						}

				}).create();
				if (!dialog.isShowing()) {
					dialog.show();
				}
			} else {
				if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					showToast(getString(R.string.trial_account));
				}
			}
			break;
		case R.id.ll_nick_name:

			if (mUserCard != null) {
				Intent nameIntent = new Intent(EditPersonInfoActivity.this,
						ModiftyNickNameActivity.class);
				// The "modifty" extra is 1 here and 3 for the signature row. Both editors return
				// under NICKNAME_SIGNATURE, and onActivityResult reads both the nickname and the
				// signature from the card they return.
				nameIntent.putExtra("modifty", 1);
				Bundle namebundle = new Bundle();
				namebundle.putSerializable("card", mUserCard);
				nameIntent.putExtras(namebundle);
				startActivityForResult(nameIntent, NICKNAME_SIGNATURE);
			}

			break;
		case R.id.ll_sex:
			// Preselection: a stored "1" checks index 0 (boy); any other value, unknown included,
			// checks index 1 (girl). A choice is sent at once: which 0 maps to "1" and which 1
			// maps to "2".
			selectSexDialog = new AlertDialog.Builder(
					EditPersonInfoActivity.this).setSingleChoiceItems(
					new String[] { getResources().getString(R.string.boy), getResources().getString(R.string.girl)},
					"1".equals(MyApplication.getPref().sex)? 0 : 1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dia, int which) {
							if(which == 0){
								sexText = "1";
								mSextext = getResources().getString(R.string.boy);
							}else if(which == 1){
								sexText = "2";
								mSextext = getResources().getString(R.string.girl);
							}
							showProgressHUD(getString(R.string.doingNow),
									"sexChange");
							// Sex is sent through the birthday update call together with birthDay,
							// the date picked in this session, if any.
							String param = PackagePostData.updateUserInfoBrithDay(MyApplication.getPref().username, birthDay, sexText);
							netPost("sexChange",MyApplication.APP_URL, param, null);
							// The dialog closes once the request is sent; the label changes only
							// when uiSuccess reports "sexChange".
							if (selectSexDialog.isShowing()) {
								selectSexDialog.dismiss();
							}
						}
					}).create();
			if(!selectSexDialog.isShowing()){
				selectSexDialog.show();
			}
			break;
		case R.id.ll_birthday:
			mCurDatePicker = new OFDatePicker(
					EditPersonInfoActivity.this, 0);
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String date) {
					// Both dates are parsed as yyyy-MM-dd, so today is accepted and any later day,
					// even one day after today, gets a toast and is not sent. If parsing throws,
					// the exception is only logged and the date is still sent.
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					String today = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						java.util.Date inDate = formater.parse(date);
						java.util.Date mToday = formater.parse(today);
						if (inDate.getTime()>mToday.getTime()) {
							Toast.makeText(EditPersonInfoActivity.this, R.string.not_exceed_data, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// birthDay is kept before the request so uiSuccess can save and show it once
					// "birthdayChange" succeeds.
					birthDay = date;
					showProgressHUD(getString(R.string.doingNow),
							"cityChange");
					String param = PackagePostData.updateUserInfoBrithDay(MyApplication.getPref().username, date, sexText);
					netPost("birthdayChange",MyApplication.APP_URL, param, null);
				}
			});
			break;
		case R.id.ll_place:
			// The city dialog is built once and reused. Its listener keeps the whole selection in
			// cityInfo because the update call carries only the ids, and uiSuccess needs the city
			// name.
			if (mDialog == null) {
				mDialog = new CityTreeFirstLetterListDialog(this, "");
				mDialog.setItemClickListener(new CityTreeFirstLetterListDialog.onItemOnclickListener() {
					@Override
					public void onItemClick(CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo info) {
						cityInfo = info;
						cityId = info.cityId;
						provinceId = info.provinceId;
						showProgressHUD(getString(R.string.doingNow),
							    "cityChange");
					    String param = PackagePostData.updateUserInfoCity(cityId, provinceId, MyApplication.getPref().username);
					    netPost("cityChange",MyApplication.APP_URL, param, null);
					}
				});
			}
			mDialog.show();
			break;
		case R.id.ll_signature:
			if (mUserCard != null) {
				Intent signIntent = new Intent(EditPersonInfoActivity.this,
						ModiftyNickNameActivity.class);
				signIntent.putExtra("modifty",
						3);
				Bundle signbundle = new Bundle();
				signbundle.putSerializable("card", mUserCard);
				signIntent.putExtras(signbundle);
				startActivityForResult(signIntent, NICKNAME_SIGNATURE);
			}
			break;
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		// Every branch writes through one editor that is committed at the end; a branch that puts
		// nothing still commits an empty change.
		SharedPreferences sharef = UserPrefenrence.getSharedPreferences(EditPersonInfoActivity.this);
		SharedPreferences.Editor editor = sharef.edit();
		// These thread names match the names passed to netPost in onClick and
		// getUserBackgroundImg.
		if("cityChange".equals(threadName)){
			if (cityInfo!=null) {
				editor.putString("cityId", cityInfo.cityId);
				editor.putString("cityName", cityInfo.cityName);
				editor.putString("provinceId", cityInfo.provinceId);
				tv_place.setText(cityInfo.cityName);
			}
			showToast(getString(R.string.citySuss));
		}else if("birthdayChange".equals(threadName)){
			editor.putString("birthday", birthDay);
			tv_birthday.setText(birthDay);
			showToast(getString(R.string.birthdaySuss));
		}else if("sexChange".equals(threadName)){
			editor.putString("sex", sexText);
			tv_sex.setText(mSextext);
			// the chat card shows the same sex
			if (mUserCard != null) {
				// sexText is "1" or "2" after a dialog choice, so Integer.valueOf gives 1 or 2 for
				// the card's gender.
				mUserCard.setGender(Integer.valueOf(sexText));
				MyCardManager.getInstance().writeCard(this, mUserCard);
			}
			showToast(getString(R.string.gender_modification));
		}else if("getUserBackgroundImg".equals(threadName)){
			GetUserBackgroundImgBean bean = (GetUserBackgroundImgBean) msg.responsebean;
			// The background uses optionIcon too, so it is drawn circular with the avatar
			// placeholder.
			if (bean.detail.backgroundImg!=null) {
				imageLoader.displayImage(bean.detail.backgroundImg, img_user_background, optionIcon);
			}
		}
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With EXTRA_OUTPUT the camera has already written the full photo to sdcardTempFile, so
		// its path is uploaded directly.
		if (requestCode == ICON_CAMERA && resultCode == RESULT_OK) {
			// 拍照上传头像
			String path = sdcardTempFile.getAbsolutePath();
			new PicUploadTask(this, mUserCard).execute(path);
			return;
		} else if (requestCode == ICON_PHOTO && resultCode == RESULT_OK && data != null) {
			// 相册上传头像
			Uri uri = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The DATA column is queried for a file path. If the provider returns no cursor, the
			// Uri itself is passed to PicUploadTask, which decodes it from a stream.
			Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
			if (cursor == null) {
				new PicUploadTask(this, mUserCard).execute(uri);
			} else {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imgPath = cursor.getString(columnIndex);
				cursor.close();
				new PicUploadTask(this, mUserCard).execute(imgPath);
			}
		} else if (requestCode == NICKNAME_SIGNATURE && data != null) {
			mUserCard = (Card) data.getExtras().getSerializable("card");
			tv_nick_name.setText(mUserCard.getNickName());
			EventBus.getDefault().post(new UpdateUserIconOrBackgroundEvent(mUserCard.getNickName(),2));
			tv_signature.setText(mUserCard.getSignature());
		} else if (requestCode == BACKGROUND_CAMERA
				&& resultCode == RESULT_OK) {
			// 拍照设置背景图片
			String path = sdcardTempFile.getAbsolutePath();
			// The clipper reads its frame size from these static fields, so they are set to 200 by
			// 100 before each launch.
			Constants.clipViewWeight = 200;
			Constants.clipViewHeight = 100;
			Intent intent = new Intent(EditPersonInfoActivity.this,ClipPictureActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("flag", 1);
			startActivityForResult(intent, CLIPICTURE);
		} else if (requestCode == BACKGROUND_PHOTO && resultCode == RESULT_OK) {
			// 相册设置背景图片
			if (data != null) {
				Uri uri = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
				// When the provider gives a file path, that path goes straight to the clipper.
				if (cursor != null) {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String imgPath = cursor.getString(columnIndex);
					cursor.close();
					Constants.clipViewWeight = 200;
					Constants.clipViewHeight = 100;
					Intent intent = new Intent(EditPersonInfoActivity.this,ClipPictureActivity.class);
					intent.putExtra("path", imgPath);
					intent.putExtra("flag", 1);
					startActivityForResult(intent, CLIPICTURE);
				} else {
					// Without a cursor, the image is decoded from the Uri stream as RGB_565,
					// shrunk by AndroidUtils.comp, and written as a PNG to a new timestamped file
					// in ChatActivity.PHOTO_DIR, which then goes to the clipper. Any failure
					// returns without opening the clipper, and the finally block closes the input
					// stream either way.
					InputStream is = null;
					try
					{
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						is = getContentResolver().openInputStream(uri);
						sdcardTempFile = new File(ChatActivity.PHOTO_DIR,getPhotoFileName());
							sdcardTempFile.createNewFile();
							Bitmap newBitmap = AndroidUtils.comp(BitmapFactory.decodeStream(is, null, opt));
							try {
								FileOutputStream out = new FileOutputStream(sdcardTempFile);
					            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					            out.flush();
					            out.close();
				            } catch (FileNotFoundException e)
				            {
				                Log.i(TAG, e.toString());
				                return;
				            }
						}
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}
					finally
					{
						try
						{
							if (is != null)
								is.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}

					Constants.clipViewWeight = 200;
					Constants.clipViewHeight = 100;
					Intent intent = new Intent(EditPersonInfoActivity.this,ClipPictureActivity.class);
					intent.putExtra("path", sdcardTempFile.getPath());
					intent.putExtra("flag", 1);
					startActivityForResult(intent, CLIPICTURE);
				}
			}
		} else if (requestCode == CLIPICTURE && resultCode == ClipPictureActivity.RESULT_UPLOADED && data != null) {
			EventBus.getDefault().post(new UpdateUserIconOrBackgroundEvent(data.getStringExtra("fileUrl"),1));
			imageLoader.displayImage(data.getStringExtra("fileUrl"),img_user_background, optionIcon);
		}else if(requestCode == RC_SETTINGS_CAMERA){
			rcCamera();
		}else if(requestCode == RC_SETTINGS_BACKGROUND){
			rcTakeBackground();
		}
	}

	/**
	 * Same camera-or-gallery chooser as the background row, but with the ICON_* codes, so the
	 * result is uploaded as the avatar without clipping.
	 */
	private void addIcon() {
		AlertDialog dialog  = new AlertDialog.Builder(EditPersonInfoActivity.this)
		.setItems(
				new String[] {getString(com.tordalia.vhr.R.string.camera),
						getString(R.string.album) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which==0) {
							rcCamera();
						}else {
							Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
							photoPickerIntent.setType("image/*");
							startActivityForResult(photoPickerIntent,
									ICON_PHOTO);
						}
					}
		}).create();

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private static final int RC_CAMERA = 0;
    private static final int RC_BACKGROUND = 1;
    private static final int RC_SETTINGS_CAMERA = 125;
    private static final int RC_SETTINGS_BACKGROUND = 126;
    private String[] mPermissions = {Manifest.permission.CAMERA};
    /**
     * With the permission held, a timestamp-named file in PHOTO_DIR is passed as EXTRA_OUTPUT so
     * the full photo lands there. Otherwise the permission is requested, and on a grant
     * EasyPermissions calls this method again through the annotation.
     */
    @AfterPermissionGranted(RC_CAMERA)
	public void rcCamera() {
		if (EasyPermissions.hasPermissions(EditPersonInfoActivity.this, mPermissions)) {
			sdcardTempFile = new File(ChatActivity.PHOTO_DIR,getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = Uri.fromFile(sdcardTempFile);
			String imagestring = imageUri.toString();
			Log.i("gp", imagestring);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			startActivityForResult(intent, ICON_CAMERA);
		}else{
			EasyPermissions.requestPermissions(EditPersonInfoActivity.this, getString(R.string.camera_on), RC_CAMERA, mPermissions);
		}
	}
    /**
     * Same as rcCamera but returns under BACKGROUND_CAMERA, so the photo goes to the clipper
     * instead of being uploaded as the avatar.
     */
    @AfterPermissionGranted(RC_BACKGROUND)
	public void rcTakeBackground() {
		if (EasyPermissions.hasPermissions(EditPersonInfoActivity.this, mPermissions)) {
			sdcardTempFile = new File(ChatActivity.PHOTO_DIR,getPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = Uri.fromFile(sdcardTempFile);
			String imagestring = imageUri.toString();
			Log.i("gp", imagestring);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			startActivityForResult(intent, BACKGROUND_CAMERA);
		}else{
			EasyPermissions.requestPermissions(EditPersonInfoActivity.this, "请打开相机权限", RC_BACKGROUND, mPermissions);
		}
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // and rerun the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
		// The @AfterPermissionGranted methods launch the camera with the matching request code.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when the permission is permanently denied; a plain
        // denial does nothing. The request code decides which settings code comes back, so
        // onActivityResult retries the right capture.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String permission = getString(R.string.camera_on);
			if (requestCode == RC_CAMERA) {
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
			}else {
				new AppSettingsDialog.Builder(this, permission)
				.setTitle(getString(R.string.setting))
				.setPositiveButton(getString(R.string.setting))
				.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setRequestCode(RC_SETTINGS_BACKGROUND)
				.build()
				.show();
			}
        }
    }
	/**
	 * Builds a name such as IMG_yyyyMMdd_HHmmss.jpg from the current time, so two captures within
	 * the same second get the same name. java.sql.Date is a java.util.Date, so SimpleDateFormat
	 * accepts it.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * Filled by PicUploadTask on its background thread and read in onPostExecute on the main
	 * thread after the task finishes.
	 */
	private String url = "";
	private String thumbnail = "";
	@SuppressWarnings("rawtypes")
	public class PicUploadTask extends AsyncTask<Object, Integer, String> {
		public static final String TAG = "PicUploadTask";
		private Context mContext;
		private ProgressDialog mProdialog;
		private Card mUserCard;
		private Card.Photo photo = null;

		public PicUploadTask(Context context, Card userCard) {
			mContext = context;
			mUserCard = userCard;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog can be dismissed with back but not by touching outside it.
			backType = true;
			mProdialog = ProgressDialog.show(mContext, null, null);
			mProdialog.setCanceledOnTouchOutside(false);
			mProdialog.setCancelable(true);
			mProdialog.setContentView(R.layout.dialog_upload_linear);
			mProdialog.setProgressStyle(R.style.dialog);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			String path = "", result = "";
			// A Uri is decoded, compressed and saved to a file through AndroidUtils.saveMyBitmap;
			// any failure leaves path empty, so the task returns "" and reports failure.
			if (params[0] instanceof String)
				path = (String) params[0];
			else {
				Uri uri = (Uri) params[0];
				InputStream is = null;
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					is = getContentResolver().openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
					is.close();
					bitmap = AndroidUtils.comp(bitmap);
					path = AndroidUtils.saveMyBitmap(EditPersonInfoActivity.this, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The picture is passed through AndroidUtils.dealWithPicture before upload, and a
			// missing file skips the upload and returns "".
			if (!TextUtils.isEmpty(path)) {
				AndroidUtils.dealWithPicture(path);
				File mFile = new File(path);
				if (mFile.exists()) {
					// upload
					String jsparam = OFFileUpHttpHelp.uploadfileParam(mFile.getName(), OFFileUpHttpHelp.getFileType(mFile), "", "",
							mFile.length(), true);
					Logs.d(TAG, jsparam);
					// The whole file is read into one byte array and posted to UPFILE_URL together
					// with the JSON description.
					byte[] fbyte = OFFileUpHttpHelp.filetobyte(mFile);
					String[] strings = OFFileUpHttpHelp.postResponse(MyApplication.UPFILE_URL, OFFileUpHttpHelp.postOflineParam(jsparam, fbyte));
					// A non-empty strings[1] counts as success. result is assigned only after
					// thumbnail and url have been read, so a body that cannot be parsed counts as
					// a failed upload.
					if (!TextUtils.isEmpty(strings[1])) {// 成功
						try {
							JSONObject json = new JSONObject(strings[1]);
							thumbnail = json.getString("thumbnailUrl");
							url = json.getString("fileUrl");
							result = strings[1];
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}

			// Returns "" unless the upload returned a body and both URLs were parsed from it.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			mProdialog.dismiss();
			// An empty result shows the failure toast. Otherwise a Photo with the new thumbnail
			// and url goes in at index 0, which makes it the avatar initData shows; the card is
			// saved and event type 0 is posted.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(EditPersonInfoActivity.this, R.string.updata_picture_fail, Toast.LENGTH_LONG).show();
			} else {
				ArrayList<Card.Photo> album = (ArrayList<Card.Photo>) mUserCard.getAlbum();
				if (album == null)
					album = new ArrayList<Card.Photo>();
				Card.Photo photo = new Card.Photo();
				photo.thumbnail = thumbnail;
				photo.url = url;
				album.add(0, photo);
				mUserCard.setAlbum(album);
				MyCardManager.getInstance().writeCard(EditPersonInfoActivity.this, mUserCard);
				// 发送头像更新了
				EventBus.getDefault().post(new UpdateUserIconOrBackgroundEvent(thumbnail,0));
				imageLoader.displayImage(thumbnail, img_user_icon, optionIcon);
			}
			super.onPostExecute(result);
		}

	}
}
