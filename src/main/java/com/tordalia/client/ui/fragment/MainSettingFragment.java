/*
 * Shows and edits the signed-in user's profile card: album photos with the first as avatar,
 * nickname, gender, signature, first bound vehicle, a friend-confirmation switch and a
 * vehicle-sharing switch. The card is loaded once in onCreate, and on every onResume the views are
 * looked up again, listeners attached and initData rebinds the card. Text edits go to
 * ModiftyNickNameActivity and come back through onActivityResult (request 200); camera (101) and
 * gallery (100) picks feed PicUploadTask, which uploads the image and appends it to the album.
 * Album reorders and deletions only raise ablumDataChanged and are written in onStop, while the
 * switches and uploads write the card at once. Sharing flows through showPublicDialog,
 * setCarPublic, a network post, then uiSuccess or uiError, which sync the switch and the cached
 * car list.
 */
package com.tordalia.client.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean.ServiceType;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.client.adapter.UserIconGridAdapter;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.file.OFFileUpHttpHelp;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.iqprovider.Card.Photo;
import com.tordalia.client.ui.activity.ShowIconPicturesActivity;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.chat.ModiftyNickNameActivity;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.client.ui.widget.ExtendGridView;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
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
 * Implements OnClickListener so that the four editable rows and the clear button share one onClick
 * dispatcher.
 */
public class MainSettingFragment extends BaseFragment implements OnClickListener {
    /**
     * Set in onAttach; the cast there means the fragment can only be hosted by CarNetMainActivity,
     * otherwise attaching throws ClassCastException.
     */
    CarNetMainActivity mActivity;
    /**
     * Target file for the camera capture, set in addIcon and read back in onActivityResult for
     * request 101; it lives only in this field.
     */
    private File sdcardTempFile;

    private RelativeLayout vRelativeNickName;
    private RelativeLayout vRelativeSex;
    private RelativeLayout vRelativeSign;
    private RelativeLayout vRelativeCar;
    private ExtendGridView vUserIconGridView;
    private TextView vUserNickName;
    private TextView vUserSex;
    private TextView vUserSign;
    private TextView vUserCar;
    private ImageView vUserIcon;
    private ToggleButton vUserCheckFriends,vShareCar;
    private Button vClearButton;
    private UserIconGridAdapter userIconGridAdapter;
    /**
     * The same list object the card returns, also handed to the grid adapter, so in-place reorders
     * and removals are seen by the card and the grid alike.
     */
    private ArrayList<Card.Photo> album ;
    private Card mUserCard;
    private ChatConfiguration mConfig;
    private String mUserName;
    private ImageView vCarMark;
    protected DisplayImageOptions options;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions optionIcon;
    /**
     * Raised by album reorder or delete, cleared at the start of each initData, and checked in
     * onStop to decide whether the card must be written.
     */
    private boolean ablumDataChanged ;
    /**
     * Once PicUploadTask.onPreExecute sets this, initData stops pushing the album into the
     * adapter; the upload's onPostExecute feeds the adapter instead.
     */
    public boolean backType = false;
    
    //车辆管理的
    
 // 车辆服务类型
 	private VehicleServiceTypeListBean vehicleServiceTypeListBean;
 	/**
 	 * These three are filled while showPublicDialog runs; selectType stays null until a service
 	 * type is tapped and then keeps that choice for later dialogs too.
 	 */
 	private MyEditText et_publicInfo;
 	private ListView mListView;
 	private VehicleServiceTypeListBean.ServiceType selectType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (CarNetMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mActivity is already set here because onAttach runs before onCreate, so the preferences
        // and card lookups below can use it.
        imageLoader = ImageLoader.getInstance();
        // Car-logo options: the default logo stands in while loading and for a null URI, results
        // are cached in memory and on disk, and a corner radius of 0 leaves the image square.
        options = new DisplayImageOptions.Builder().showStubImage(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default)
                .showImageForEmptyUri(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))
                .build();
        // Avatar options: a default user image for loading and null URIs, drawn as a circle.
        optionIcon = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_chat_userimg_d).showImageForEmptyUri(R.drawable.cxz_chat_userimg_d)
                .cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();
        // The stored user name is only used as the nickname fallback in initData.
        mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(mActivity));
        mUserName = mConfig.userName;
        // The card is read once per fragment instance; after this it is replaced only by the
        // result of request 200.
        mUserCard = MyCardManager.getInstance().getCard(mActivity);
        // Created with no data; initView attaches it to the grid and initData fills it.
        userIconGridAdapter = new UserIconGridAdapter(null,mActivity);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Reorders and deletions are held in memory and written here, so they reach storage only
        // when the fragment stops.
        if (ablumDataChanged) {
            MyCardManager.getInstance().writeCard(mActivity, mUserCard);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; view lookup and listeners are done in onResume because initView needs
        // getView().
        View view = inflater.inflate(R.layout.chat_main_setting, container, false);
        return view;
    }

    /**
     * Must run after initView, since every branch writes into the view fields it fills.
     */
    private void initData() {
    	ablumDataChanged = false;
        if (mUserCard != null) {
        	
            // The cast assumes getAlbum returns an ArrayList; the field then aliases the card's
            // own list.
            album = (ArrayList<Photo>) mUserCard.getAlbum();
            if(!backType){
            	
            userIconGridAdapter.setDataSourece(album);
            }
          // The first photo is the avatar; with no photos a null URI makes ImageLoader show the
          // default user image.
          if (album!=null&&album.size()>0) {
          	imageLoader.displayImage(album.get(0).thumbnail, vUserIcon, optionIcon);
          }else {
          	imageLoader.displayImage(null, vUserIcon, optionIcon);
          }

            // Gender code 1 shows boy, 2 shows girl, and null or any other value (for example 0)
            // shows unknown.
            if (mUserCard.getGender() != null && mUserCard.getGender() == 1) {
                vUserSex.setText(getResources().getString(R.string.boy));
            } else if (mUserCard.getGender() != null && mUserCard.getGender() == 2) {
                vUserSex.setText(getResources().getString(R.string.girl));
            } else {
                vUserSex.setText(getResources().getString(R.string.unkown));
            }
            // A null or empty nickname falls back to the user name from the chat configuration.
            if (mUserCard.getNickName() != null && !"".equals(mUserCard.getNickName())) {
                vUserNickName.setText(mUserCard.getNickName());
            } else {
                vUserNickName.setText(mUserName);
            }
            if (mUserCard.getSignature() != null && !"".equals(mUserCard.getSignature())) {
                vUserSign.setText(mUserCard.getSignature());
            } else {
                vUserSign.setText(R.string.nothing);
            }
            // Only the first vehicle is shown; its logo URL is the configured vehicle picture
            // prefix concatenated with the vehicle's icon path.
            if (mUserCard.getVehicleList() != null && mUserCard.getVehicleList().size() > 0) {
                vUserCar.setText( mUserCard.getVehicleList().get(0).getLpno());
            	imageLoader.displayImage(MyApplication.getInitPref().vehicle_picUrl + mUserCard.getVehicleList().get(0).getIconUrl(), vCarMark, options);
    		} else {
    			vUserCar.setText(R.string.no_bind_car);
    			imageLoader.displayImage(null, vCarMark, options);
    		}
            // Only the value "0" clears the switch; any other value, null included, checks it.
            // setListener has already run, so a change of state here fires its listener, which
            // writes the card with the value it already holds.
            if ("0".equals(mUserCard.getSubsceribeAuth())) {
                vUserCheckFriends.setChecked(false);
            } else {
                vUserCheckFriends.setChecked(true);
            }
        } else {
            // With no card the screen cannot be shown, so the host activity is finished and a
            // connection error toast is shown.
            mActivity.finish();
            Toast.makeText(mActivity, com.tordalia.vhr.R.string.of_connect_err, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The sharing switch is usable only when a vehicle is bound. Setting it to ispublic == 1
        // matches the cached state, so the switch listener finds no mismatch and sends no request;
        // with no cached CarInfo the switch keeps its previous state.
        String vid = this.getCurVehicleId();
		if (!TextUtils.isEmpty(vid)) {
			CarInfo info = getCarInfo(mUserCard.getVehicleList().get(0).getId());
			vShareCar.setEnabled(true);
			if (info != null) {
				vShareCar.setChecked((info.ispublic == 1));
			}
		} else {
			vShareCar.setChecked(false);
			vShareCar.setEnabled(false);
		}
		
		// The service type list is fetched on every resume; the response is stored in uiSuccess
		// and is needed before the share dialog can open.
		getVehicleServiceTypeList();
    }
    
    private void getVehicleServiceTypeList() {
		// The thread name "vehicleServiceTypeList" is the key uiSuccess uses to recognise this
		// response.
		String params = PackagePostData.vehicleServiceTypeList();
		netPost("vehicleServiceTypeList", params, VehicleServiceTypeListBean.class);
	}
    
    /**
     * Id of the first vehicle, or null when none is bound; mUserCard must be non-null.
     */
    public String getCurVehicleId() {
		if(mUserCard.getVehicleList()!=null&&mUserCard.getVehicleList().size()>0){
			return mUserCard.getVehicleList().get(0).getId();
		}else{
			return null;
		}
	}
    /**
     * Linear search of the cached private cars for a matching objId; returns the first match, or
     * null when the list is null or nothing matches.
     */
    public CarInfo getCarInfo(String vid) {
		ArrayList<CarInfo> privateCars = MyApplication.getPref().privateCars;
		if (privateCars != null) {
			for (int i = 0; i < privateCars.size(); i++) {
				CarInfo info = privateCars.get(i);
				if (info.objId.equals(vid)) {
					return info;
				}
			}
		}
		return null;
	}
    
    @Override
    public void onResume() {
        // View lookup, listeners and data binding are repeated on every resume, so changes written
        // by other screens show when returning.
        View view = getView();
        initView(view);
        setListener();
        initData();
    	super.onResume();
    }
    @Override
    public void onClick(View v) {
        // One intent serves all rows; the "modifty" extra selects the edit mode, the card goes
        // along as a serializable extra, and the result arrives in onActivityResult with request
        // code 200.
        Intent intent = new Intent(getActivity(), ModiftyNickNameActivity.class);
        if (v.getId() == R.id.user_nickname_relative) {
            intent.putExtra("modifty", ModiftyNickNameActivity.MODIFY_NICKNAME);
        } else if (v.getId() == R.id.user_sex_relative) {
            intent.putExtra("modifty", ModiftyNickNameActivity.MODIFY_SEX);
        } else if (v.getId() == R.id.user_sign_relative) {
            intent.putExtra("modifty", ModiftyNickNameActivity.MODIFY_SIGNATURE);
        }else if (v.getId() == R.id.user_car_relative) {
        	// The car row opens nothing when no vehicle is bound.
        	if(mUserCard.getVehicleList()!=null&&mUserCard.getVehicleList().size()>0){
        		intent.putExtra("modifty", ModiftyNickNameActivity.MODIFY_CAR);
        	}else{
        		return;
        	}
        }else if (v.getId() == R.id.user_clear_info) {
			OFAlertDialog dialog = new OFAlertDialog(getActivity());
			dialog.setTitles(R.string.notice);
			dialog.setMessage(R.string.do_you_want_clear_message);
			dialog.setNegativeButton(R.string.define, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.getContentResolver().delete(ChatProvider.CONTENT_URI, null, null);
				}
			});
			dialog.setNeutralButton(com.tordalia.vhr.R.string.cancel, new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			dialog.setPositiveButton("");
			dialog.show();
        	// Returns so that no edit activity is started for the clear button.
        	return ;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", mUserCard);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 200);
    }

    private void initView(View view) {
        vRelativeNickName = (RelativeLayout) view.findViewById(R.id.user_nickname_relative);
        vRelativeSex = (RelativeLayout) view.findViewById(R.id.user_sex_relative);
        vRelativeSign = (RelativeLayout) view.findViewById(R.id.user_sign_relative);
        vRelativeCar=  (RelativeLayout) view.findViewById(R.id.user_car_relative);
        vUserIconGridView = (ExtendGridView) view.findViewById(R.id.user_icon_grid);
        vUserNickName = (TextView) view.findViewById(R.id.user_nickname);
        vUserSex = (TextView) view.findViewById(R.id.user_sex);
        vUserSign = (TextView) view.findViewById(R.id.user_sign);
        vUserCar = (TextView) view.findViewById(R.id.user_car_code);
        vUserCheckFriends = (ToggleButton)view.findViewById(R.id.add_friend);
        vShareCar = (ToggleButton)view.findViewById(R.id.toogle_sharecar);
        vClearButton = (Button) view.findViewById(R.id.user_clear_info);
        vUserIcon = (ImageView) view.findViewById(R.id.user_icon);
        vCarMark = (ImageView) view.findViewById(R.id.user_car_mark);
        // The adapter is reattached each time the views are looked up again in onResume.
        vUserIconGridView.setAdapter(userIconGridAdapter);
    }

    private void setListener() {
        vRelativeNickName.setOnClickListener(this);
        vRelativeSex.setOnClickListener(this);
        vRelativeSign.setOnClickListener(this);
        vRelativeCar.setOnClickListener(this);
        vClearButton.setOnClickListener(this);
        // Below MAX_PHOTOS the grid holds one extra add cell at index album.size(). For example,
        // with 3 photos positions 0 to 2 are photos and position 3 is the add cell. Tapping a
        // photo shows it as the avatar, reorders the album with the helper and hands the list back
        // to the adapter and card. With no album every tap adds.
        vUserIconGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	//用户点击转换图片
                if(album==null){
                	addIcon();
                	
                }else if(album!=null&&album.size()<UserIconGridAdapter.MAX_PHOTOS){
                	//head+正常显示
                	if (position<album.size()) {
						imageLoader.displayImage(album.get(position).thumbnail, vUserIcon, optionIcon);
						AndroidUtils.changeObjectFromListToFrist(position, album);
						userIconGridAdapter.setDataSourece(album);
	                	mUserCard.setAlbum(album);
	                	ablumDataChanged = true;
					}else {
						//head+添加图片
						addIcon();
					}
                }else if(album!=null&&album.size()>=UserIconGridAdapter.MAX_PHOTOS){
                //head模式
                	imageLoader.displayImage(album.get(position).thumbnail, vUserIcon, optionIcon);
					AndroidUtils.changeObjectFromListToFrist(position, album);
					userIconGridAdapter.setDataSourece(album);
                	mUserCard.setAlbum(album);
                	ablumDataChanged = true;
                }
            }
        });
        // Long-press deletes a photo after confirmation. With fewer than MAX_PHOTOS the add cell
        // at index album.size() is skipped. For example, with 3 photos, position 3 returns false
        // and position 1 opens the dialog and returns true.
        vUserIconGridView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            	// 相册为空时只有添加项，不可删除
            	if (album == null) {
            		return false;
            	}
            	//去掉添加加的长按删除事件
            	if (album.size()!=UserIconGridAdapter.MAX_PHOTOS) {
					if (position!=album.size()) {
						
						OFAlertDialog dialog = new OFAlertDialog(getActivity());
						dialog.setTitles(R.string.notice);
						dialog.setMessage(R.string.delete_current_picture);
						dialog.setNegativeButton(R.string.define, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes the photo, then refreshes the avatar from the new first
								// entry, or the default image when the album is now empty; storage
								// is updated later in onStop.
								album.remove(position);
								userIconGridAdapter.setDataSourece(album);
								mUserCard.setAlbum(album);
								ablumDataChanged = true;
								if (album!=null&&album.size()>0) {
									imageLoader.displayImage(album.get(0).thumbnail, vUserIcon, optionIcon);
								}else {
									imageLoader.displayImage(null, vUserIcon, optionIcon);
								}
								
								
							}
						});
						dialog.setNeutralButton(R.string.cancle, new OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						});
						dialog.setPositiveButton("");
						dialog.show();
						
					}
					
				}else {
					OFAlertDialog dialog = new OFAlertDialog(getActivity());
					dialog.setTitles(R.string.notice);
					dialog.setMessage(R.string.delete_current_picture);
					dialog.setNegativeButton(R.string.define, new OnClickListener() {
						@Override
						public void onClick(View v) {
							album.remove(position);
							userIconGridAdapter.setDataSourece(album);
							mUserCard.setAlbum(album);
							ablumDataChanged = true;
							if (album!=null&&album.size()>0) {
								imageLoader.displayImage(album.get(0).thumbnail, vUserIcon, optionIcon);
							}else {
								imageLoader.displayImage(null, vUserIcon, optionIcon);
							}
							
							
						}
					});
					dialog.setNeutralButton(R.string.cancle, new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					dialog.setPositiveButton("");
					dialog.show();
				}
                // True when a photo was targeted, so the long-press is consumed; false for the add
                // cell, letting the click pass on.
                return album.size() == UserIconGridAdapter.MAX_PHOTOS || position != album.size();
            }
        });
        // Checked writes "1" and unchecked writes "0", and the card is written at once rather than
        // waiting for onStop.
        vUserCheckFriends.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					//1：不需确认 ，0：需要确认
					mUserCard.setSubsceribeAuth("1");
				}else {
					mUserCard.setSubsceribeAuth("0");
				}
				MyCardManager.getInstance().writeCard(mActivity, mUserCard);
			}
        	
        });
        
        // Acts only when the switch disagrees with the cached ispublic: checking a private car
        // opens the share dialog, and unchecking a public car sends the request at once. When no
        // cached car matches, nothing is sent.
        vShareCar.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Logs.d("test", "isChecked="+isChecked);
				
				CarInfo curCarInfo = getCarInfo(getCurVehicleId());
				if(curCarInfo!=null){
					if(isChecked&&curCarInfo.ispublic==0){
						showPublicDialog();
					}else if(!isChecked&&curCarInfo.ispublic==1){
						setCarPublic(false,"","");
					}
				}
			}
        });
        
        // Opens the full-size viewer on the first album entry; with a null or empty album a toast
        // is shown instead.
        vUserIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, ShowIconPicturesActivity.class);
				String[] images = getStringsFromList(album);
				if(images!=null&&images.length>0){
					intent.putExtra("show_pictures", images);
					intent.putExtra("show_position", 0 );
					startActivity(intent);
				}else{
					Toast.makeText(mActivity, R.string.no_big_picture, Toast.LENGTH_SHORT).show();
				}
					
			}
        	
        });
    }
    
    /**
     * Maps each photo to its full-size url; returns null for a null list and an empty array for an
     * empty list.
     */
    public String[] getStringsFromList(ArrayList<Photo> list){
    	String[] ss = null;
    	if(list!=null){
    		int len = list.size();
    		ss = new String[len];
    		for(int i=0;i<len;++i){
    			ss[i] = list.get(i).url;
    		}
    	}
    	return ss;
    }
    
    
    /**
     * Inner class, so it also reaches the fragment's album, adapter and mActivity; its own
     * mUserCard field hides the fragment's card for the rest of the task.
     */
    public class PicUploadTask extends AsyncTask<String, Integer, String> {
        public static final String TAG = "PicUploadTask";
        private Context mContext;
        private Card mUserCard;
        private ProgressDialog mProdialog;

        private Photo photo = null;

        public PicUploadTask(Context context, Card userCard) {
            this.mContext = context;
            this.mUserCard = userCard;
        }

        @Override
        protected void onPreExecute() {
        	// From here on initData leaves the adapter to this task.
        	backType = true;
            // Back can cancel the progress dialog but a touch outside cannot; cancelling only
            // closes the dialog, and onPostExecute still dismisses it.
            mProdialog = ProgressDialog.show(mContext, null, null);
            mProdialog.setCanceledOnTouchOutside(false);
            mProdialog.setCancelable(true);
            mProdialog.setContentView(R.layout.dialog_upload_linear);
            mProdialog.setProgressStyle(R.style.dialog);
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the local image path. dealWithPicture runs before the File is opened,
            // so the size and bytes sent are read after that call.
            String filePath = params[0];
            String result = "";
            AndroidUtils.dealWithPicture(filePath);
            File mFile = new File(filePath);
            if (mFile.exists()) {
                // The whole file is read into memory and posted along with the upload parameters
                // built from its name, type and length.
                String jsparam = OFFileUpHttpHelp.uploadfileParam(mFile.getName(), OFFileUpHttpHelp.getFileType(mFile), "", "", mFile.length(), true);
                Logs.d(TAG, jsparam);
                byte[] fbyte = OFFileUpHttpHelp.filetobyte(mFile);
                HttpResponse response = OFFileUpHttpHelp.httpPost(MyApplication.UPFILE_URL, OFFileUpHttpHelp.postOflineParam(jsparam, fbyte));
                // result stays empty on a null response, a status other than 200, a read error or
                // a JSON error, and onPostExecute treats empty as failure; on success it holds the
                // thumbnail URL.
                if (response != null) {
                    int statucode = response.getStatusLine().getStatusCode();
                    if (statucode == 200) {
                        try {
                            result = EntityUtils.toString(response.getEntity());
                            Logs.d(TAG, result);
                            try {
                                JSONObject json = new JSONObject(result);
                                photo = new Photo();
                                photo.url = json.getString("fileUrl");
                                photo.thumbnail = json.getString("thumbnailUrl");
                                
                                // The photo is added to the album in onPostExecute, on the UI thread.
                                
                                
                                result = json.getString("thumbnailUrl");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result = "";
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }

        // 更新操作完成后回调函数，将update函数的返回值作为参数传入
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. It re-reads the card's album, creating a list when there is
            // none, and appends the new photo. The card is written and the grid refreshed only
            // while the count is at most MAX_PHOTOS.
            mProdialog.dismiss();
            if(TextUtils.isEmpty(result)){
            	Toast.makeText(getActivity(), R.string.updata_picture_fail, Toast.LENGTH_LONG).show();
            }else {
            	//在原有基础上加上新的图片
            	album = (ArrayList<Photo>) mUserCard.getAlbum();
            	if (album ==null) {
					album = new ArrayList<Card.Photo>();
				}
            	album.add(photo);
            	//添加图片最多不得超过10张
				 if (album.size()<=UserIconGridAdapter.MAX_PHOTOS) {
					 mUserCard.setAlbum(album);
					 MyCardManager.getInstance().writeCard(mActivity, mUserCard);
					 userIconGridAdapter.setDataSourece(album);
				}
			}
            super.onPostExecute(result);
        }
    }
    
    /**
     * Builds a two-item chooser: index 0 starts the camera with request 101, and any other index
     * starts the gallery picker with request 100.
     */
    private void addIcon() {//添加头像
		AlertDialog dialog =null;
		if (dialog ==null) {
			dialog =  new AlertDialog.Builder(mActivity).setItems(new String[]{"相机","相册"},
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							if (which ==0) {//相机
								// 创建存储照片的文件,一个是目录路径，一个是文件的名称
								sdcardTempFile = new File(ChatActivity.PHOTO_DIR, getPhotoFileName());
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								Uri fileuri = Uri.fromFile(sdcardTempFile);
								String str = fileuri.toString();
								Log.i("gp", str);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
								startActivityForResult(intent, 101);
							} else {//相册
								Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
								photoPickerIntent.setType("image/*");
								startActivityForResult(photoPickerIntent, 100);
							}
						}
					}).create();
		}
		if (!dialog.isShowing()) {
			dialog.show();
			 
		}
	}

	@SuppressLint("SimpleDateFormat") 
	private String getPhotoFileName() {//获取当前时间并加上时间名
	     Date date = new Date(System.currentTimeMillis());
	        SimpleDateFormat dateFormat = new SimpleDateFormat(
	                "'IMG'_yyyyMMdd_HHmmss");//这里可以自己修改命名
	        return dateFormat.format(date) + ".jpg";
	    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// 101 uploads the camera file. 100 reads the image path from the gallery result and
    	// uploads it. 200 replaces the card with the edited one and writes it, without checking
    	// resultCode; a null intent keeps the current card.
    	if (requestCode== 101 && resultCode==Activity.RESULT_OK) {
			String path =sdcardTempFile.getAbsolutePath();
				new PicUploadTask(getActivity(), mUserCard).execute(path);
    	} else if (requestCode==100 && resultCode==Activity.RESULT_OK&&intent!=null) {
    		Uri uri = intent.getData();
			final ContentResolver cr = mActivity.getContentResolver();
			Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			cursor.moveToFirst();
			// Takes the data column of the first row as the file path to upload.
			String imgPath = cursor.getString(0);
			cursor.close();
			new PicUploadTask(getActivity(), mUserCard).execute(imgPath);
		} else if (requestCode == 200 && intent != null) {
            // The returned card becomes the fragment's card; initData shows it on the next resume.
            mUserCard = (Card) intent.getExtras().getSerializable("card");
            MyCardManager.getInstance().writeCard(mActivity, mUserCard);
        }
    }
    
    @Override
   	public void uiSuccess(OFNetMessage msg) {
   		// msg.object is the ispublic flag passed as netPost's fourth argument in setCarPublic. The
   		// switch already shows that state, so setChecked causes no change; then the matching
   		// cached car is updated and made the default car.
   		if("transformVehiclePublicState".equals(msg.threadName)) {
   			boolean ispublic = (Boolean) msg.object;
   			int intpublic=0;
   			if(ispublic){
   				intpublic = 1;
   			}
   			vShareCar.setChecked(ispublic);
   			
   			String vid = this.getCurVehicleId();
   			ArrayList<CarInfo> privateCars = MyApplication.getPref().privateCars;
   			for (int i = 0; i < privateCars.size(); i++) {
   				CarInfo car = privateCars.get(i);
   				if (car.objId.equals(vid)) {
   					car.ispublic = intpublic;
   					MyApplication.setDefaultCar(car);
   					break;
   				}
   			}
   		}
   		else if("vehicleServiceTypeList".equals(msg.threadName)){
   			// Cached for showPublicDialog, which refuses to open until this is set.
   			vehicleServiceTypeListBean = (VehicleServiceTypeListBean) msg.responsebean;
   		}
   		super.uiSuccess(msg);
   	}
    
    @Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		// On error the switch is set to the opposite of the requested state. The cached ispublic
		// was not changed, so the switch listener sees no mismatch and sends nothing.
		if ("transformVehiclePublicState".equals(msg.threadName)) {
			boolean ispublic = (Boolean) msg.object;
			vShareCar.setChecked(!ispublic);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}
	
	/**
	 * Does nothing when no vehicle is bound. The progress HUD and the post share the thread name
	 * the response handlers match on, and ispublic rides along as the message object.
	 */
	private void setCarPublic(boolean ispublic,String publicinfo,String serviceTypeId){
		String objId = this.getCurVehicleId();
		if(!TextUtils.isEmpty(objId)){
			showProgressHUD("", "transformVehiclePublicState");
			String params = PackagePostData.transformVehiclePublicState(objId, ispublic, null,publicinfo, serviceTypeId);
			netPost("transformVehiclePublicState", params, null, ispublic);

		}
	}
	
	/**
	 * If the service type list has not arrived yet, the switch is reverted and the list
	 * re-requested, so the user has to switch again. Unchecking here meets a cached ispublic of 0,
	 * so no request is sent.
	 */
	private void showPublicDialog(){
		if (vehicleServiceTypeListBean == null) {
			vShareCar.setChecked(false);
			getVehicleServiceTypeList();
			return;
		}
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setCustomView(R.layout.mycarmapforpublic);
		dialog.setTitles(R.string.input_public_info);
		dialog.setNegativeButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel flips the switch back to unchecked; the listener then finds no mismatch
				// and does nothing.
				vShareCar.setChecked(!vShareCar.isChecked());
			}
		});

		dialog.setPositiveButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectType!=null){
					// When no type was tapped, the first type is used, matching the row
					// pre-checked at the end of this method.
					setCarPublic(true,et_publicInfo.getText().toString(),selectType.serviceTypeId);
				}else{
					setCarPublic(true,et_publicInfo.getText().toString(), vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
				}
				
			}
		});

		// Back behaves like cancel, reverting the switch, and is consumed so it is not handled
		// again.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					vShareCar.setChecked(!vShareCar.isChecked());
					dialog.dismiss();
					result = true;
				}
				return result;
			}
		});

		dialog.show();

		// The vehicleServiceTypeList response has arrived (checked above); relies on the dialog
		// views being present once shown.
		et_publicInfo = (MyEditText) dialog.findViewById(R.id.et_publicinfo);
		// The description field shows 5 lines and accepts at most 20 characters.
		et_publicInfo.setLines(5);
		et_publicInfo.setMaxLength(20);
		et_publicInfo.setHint(getString(R.string.input_publicInfo));
		mListView=(ListView) dialog.findViewById(R.id.mlistview);
		// Single choice lets getCheckedItemPosition drive the check mark in ServiceTypedapter;
		// notifyDataSetChanged after a tap redraws the marks.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final ArrayAdapter<ServiceType> adapter=new  ServiceTypedapter(getActivity(), R.layout.listitem_textview, vehicleServiceTypeListBean.detail.dataList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectType=vehicleServiceTypeListBean.detail.dataList.get(position);
				adapter.notifyDataSetChanged();
			}
		});
		 
	     // Pre-checks the first row so the visible mark matches the default type used on confirm.
	     mListView.setItemChecked(0, true);
	}
	
	/**
	 * Renders each service type name and shows the mark view only on the row that mListView
	 * reports as checked.
	 */
	private class ServiceTypedapter extends ArrayAdapter<ServiceType> {
		public ServiceTypedapter(Context context, int textViewResourceId, List<ServiceType> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses recycled rows through a ViewHolder tag so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_view, null);
				holder = new ViewHolder();
				holder.tx = (TextView) convertView.findViewById(R.id.textview);
				holder.dui = (TextView) convertView.findViewById(R.id.dui_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ServiceType item = getItem(position);
			holder.tx.setText(item.serviceTypeName);
			// Compared on every bind, so a recycled row always has its mark set or cleared to
			// match the current selection.
			if (position==mListView.getCheckedItemPosition()) {
				holder.dui.setVisibility(View.VISIBLE);
			}else {
				holder.dui.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView tx;
			public TextView dui;
		}
		
	}
}
