/*
 * Builds a title bar from the actionbartitle layout and exposes setters that show, hide, label and
 * wire its left, right, center, refresh and message-count views, with the right text button and
 * right image button shown one at a time. It also drives car switching. A click on the car button
 * posts UpdateVche and either hands off to onCarClickListener or opens a folder panel whose
 * horizontal list shows carDatas. Picking a row either defers to beforeUpdateCar or persists the
 * chosen car as the default and broadcasts change events. carDatas is re-read from
 * mPref.privateCars at construction, in setCarBtnIcon and on every car-button click, and
 * CurrentTrafficCarPisition decides which row is highlighted when the panel opens.
 */
package com.tordalia.app.ui.widget;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.oxygen.widget.OFOpenFolder;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 可带打开文件夹的ActionBar
 */
public class OFActionBar extends LinearLayout implements View.OnClickListener {

	Context mContext;

	ImageButton mLeftBtn;
	TextView mRoadLenBtn;
	ImageButton mRightIbtn;
	ImageButton mCarBtn;
	Button mRightBtn, mCenterBtn;

	TextView tvSend;
	TextView mTitle;
	View mLeftView;
	View mRightView;
	ImageButton mRefreshBtn;
	Button actionbar_message_count;

	OFOpenFolder mOpenFolder;
	/**
	 * Consulted first when a car row is picked; returning true records the position, closes the
	 * panel and skips all persistence of the default car.
	 */
	public BeforeUpdateCar beforeUpdateCar;

	public void setOnClickCar(BeforeUpdateCar beforeUpdateCar) {
		this.beforeUpdateCar = beforeUpdateCar;
	}

	public void setCenterBtn(int textid, View.OnClickListener l) {
		if (mCenterBtn != null) {
			mCenterBtn.setText(textid);
			mCenterBtn.setOnClickListener(l);
		}
	}

	public void setRoadlenIcon(String text, View.OnClickListener l) {
		if (mRoadLenBtn != null) {
			mRoadLenBtn.setVisibility(View.VISIBLE);
			mRoadLenBtn.setText(text);
			mRoadLenBtn.setOnClickListener(l);
		}

	}

	/**
	 * Makes the badge visible and picks its shape by digit count: 5 gives a circle with "5", 42
	 * gives a rectangle with "42", and 150 gives a rectangle with "99+". Zero and negative counts
	 * take the circle branch and show the raw number.
	 */
	public void setMessageCount(int count) {
		actionbar_message_count.setVisibility(View.VISIBLE);
		if (count >= 10) {
			if (count > 99) {
				actionbar_message_count.setText("99+");
			} else {
				actionbar_message_count.setText(count + "");
			}
			actionbar_message_count.setBackgroundResource(R.drawable.bg_message_retangle_type);
		} else {
			actionbar_message_count.setBackgroundResource(R.drawable.bg_message_circle_type);
			actionbar_message_count.setText(count + "");
		}
	}

	public void setMessageGone() {
		actionbar_message_count.setVisibility(View.GONE);
	}

	public void setLeftBtn(int resid, View.OnClickListener l) {
		if (mLeftBtn != null) {
			mLeftBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setImageResource(resid);
			mLeftBtn.setOnClickListener(l);
		}
	}

	public void setnoBackgroundColor(int color) {
		findViewById(R.id.actionbarview).setBackgroundColor(color);
	}

	public void setRefreshBtn(View.OnClickListener l) {
		mRefreshBtn.setVisibility(View.VISIBLE);
		mRefreshBtn.setOnClickListener(l);
	}

	public void setRefreshBtn(int resId) {
		mRefreshBtn.setImageResource(resId);
		mRefreshBtn.setVisibility(View.VISIBLE);
	}

	public void setRefreshBackground() {
		mRefreshBtn.setBackgroundResource(R.color.transparent);
		mRefreshBtn.setVisibility(View.VISIBLE);
	}
	
	public void setmCarBtnBackground() {
		mCarBtn.setBackgroundResource(R.color.transparent);
	}
	

	public void setRefreshBtn(int resId, View.OnClickListener l) {
		mRefreshBtn.setOnClickListener(l);
		mRefreshBtn.setBackgroundResource(R.drawable.actionbar_btn);
		mRefreshBtn.setImageResource(resId);
		mRefreshBtn.setVisibility(View.VISIBLE);
	}

	public void setRefreshBtnVisibility() {
		mRefreshBtn.setVisibility(View.VISIBLE);
	}

	public void setRefreshBtnGone() {
		mRefreshBtn.setVisibility(View.GONE);
	}

	public IActionBarCarItem getIAcitonBarCarItem() {
		return mIActionBarCar;
	}

	public IActionCarBtn getIActionCarBtn() {
		return mActionCarBtn;
	}

	public View getLeftView() {
		return mLeftView;
	}

	public View getRigthView() {
		return mRightView;
	}

	public ImageButton getLeftBtn() {
		return mLeftBtn;
	}

	public ImageButton getRightBtn() {
		return mRightIbtn;
	}

	public Button getRightButton() {
		return mRightBtn;
	}

	public TextView getTitle() {
		return mTitle;
	}

	/**
	 * Every setRightBtn overload shows the container and text button and hides the image button,
	 * while the setRightImage* methods do the reverse, so only one of the two is visible after any
	 * of these calls.
	 */
	public void setRightBtn(int textid, View.OnClickListener l) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(textid);
			mRightBtn.setOnClickListener(l);
		}
	}

	public void setRightImageBtn(View.OnClickListener l) {
		if (mRightIbtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.GONE);
			mRightIbtn.setOnClickListener(l);
		}
	}

	public void setRightImageBtn(int resId) {
		if (mRightIbtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.GONE);
			mRightIbtn.setImageResource(resId);
		}
	}
	
	public void setRightImageBackground() {
		if (mRightIbtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.GONE);
			mRightIbtn.setBackgroundResource(R.color.transparent);
		}
	}

	public void setRightImageBtn(int resId, View.OnClickListener l) {
		if (mRightIbtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.VISIBLE);
			mRightIbtn.setImageResource(resId);
			mRightBtn.setVisibility(View.GONE);
			mRightIbtn.setOnClickListener(l);
		}
	}

	/**
	 * Hides the whole right container, not just the two buttons inside it.
	 */
	public void setRightImageBtnGone() {
		if (mRightIbtn != null) {
			mRightView.setVisibility(View.GONE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.GONE);
		}
	}

	public void setmRoadLenGone() {
		if (mRoadLenBtn != null) {
			mRoadLenBtn.setVisibility(View.GONE);
		}
	}

	public void setRightBtn(String text, View.OnClickListener l) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(text);
			mRightBtn.setOnClickListener(l);
		}
	}

	public void setRightBtn(String text, View.OnClickListener l, float textSize, int color) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(text);
			mRightBtn.setTextSize(textSize);
			mRightBtn.setTextColor(color);
			mRightBtn.setOnClickListener(l);
		}
	}

	public void setRightBtn(String text, View.OnClickListener l, float textSize, int color, int background) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(text);
			mRightBtn.setTextSize(textSize);
			mRightBtn.setTextColor(color);
			mRightBtn.setOnClickListener(l);
			mRightBtn.setBackgroundResource(background);
		}
	}

	public TextView getTvSend() {
		return (tvSend != null) ? tvSend : null;
	}

	public void setRightBtn(int textid) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(textid);
		}
	}

	/**
	 * Visibility changes at once, but the text is applied later through the button's message
	 * queue.
	 */
	public void setRightBtn(final String text) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.post(new Runnable() {

				@Override
				public void run() {
					mRightBtn.setText(text);

				}
			});

		}
	}

	public void setCenterBtnVisible() {
		if (mCenterBtn != null) {
			mCenterBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only a VISIBLE button is switched to GONE; one that is INVISIBLE keeps that state.
	 */
	public void setCenterBtnInVisible(){
		if (mCenterBtn != null) {
			if (mCenterBtn.getVisibility()==View.VISIBLE) {
				mCenterBtn.setVisibility(View.GONE);
			}
		}
	}

	public void setTitles(int resId) {
		if (mTitle != null) {
			mTitle.setText(resId);
		}
	}

	public void setTitles(String text) {
		if (mTitle != null) {
			mTitle.setText(text);
		}
	}

	public TextView getTitlesView() {
		return (mTitle != null) ? mTitle : null;
	}

	UserPrefenrence mPref;
	/**
	 * Holds the same list object as mPref.privateCars when that is non-null, and the adapter reads
	 * it directly, so each reassignment needs notifyDataSetChanged before the list reflects it.
	 */
	ArrayList<CarInfo> carDatas = new ArrayList<CarInfo>();

	/**
	 * With zero or one car the switch button is hidden; with two or more it is shown with the
	 * change-car icon.
	 */
	public void setCarBtnIcon() {
		if (mPref.privateCars != null) {
			carDatas = mPref.privateCars;
		} else {
			carDatas = new ArrayList<CarInfo>();
		}
		mCarBtn.setVisibility(View.VISIBLE);
		if (carDatas.size() == 0) {
			mCarBtn.setVisibility(View.GONE);
		} else if (carDatas.size() == 1) {
			mCarBtn.setVisibility(View.GONE);

		} else if (carDatas.size() == 2) {
			mCarBtn.setImageResource(R.drawable.home_nav_btn_car_change);
		} else if (carDatas.size() > 2) {
			mCarBtn.setImageResource(R.drawable.home_nav_btn_car_change);
		}
	}

	public void setCarImage(int resId) {
		mCarBtn.setImageResource(resId);
	}

	/**
	 * Stores the item callback, then hides the button only when the cached list is empty, so a
	 * single car still shows it here; carDatas is not refreshed first.
	 */
	public void showCar(IActionBarCarItem l) {
		if (l == null) {
			mCarBtn.setVisibility(View.GONE);
		} else {
			mIActionBarCar = l;
			if (carDatas.size() == 0) {
				mCarBtn.setVisibility(View.GONE);
			} else {
				mCarBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same as showCar, except the button is hidden for one car as well as for none.
	 */
	public void messageShowCar(IActionBarCarItem l) {
		if (l == null) {
			mCarBtn.setVisibility(View.GONE);
		} else {
			mIActionBarCar = l;
			if (carDatas.size() <= 1) {
				mCarBtn.setVisibility(View.GONE);
			} else {
				mCarBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setBarCar(IActionCarBtn l) {
		mActionCarBtn = l;
	}

	public void hideCar() {
		mCarBtn.setVisibility(View.GONE);
	}

	HorizontalListView mListview;
	View mFolderView;
	RelativeLayout relativeLayout;
	HListAdapter mAdapter;
	IActionBarCarItem mIActionBarCar;
	IActionCarBtn mActionCarBtn;
	public interface BeforeUpdateCar {
		public boolean onClickCar(CarInfo carInfo);
	}

	/**
	 * Inflates the layout into this view and looks up child views by id. mContext must be an
	 * Activity, because onClick casts it to one.
	 */
	public OFActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.actionbartitle, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		mLeftBtn = (ImageButton) findViewById(R.id.actionbar_left_btn);
		mRightIbtn = (ImageButton) findViewById(R.id.actionbar_right_ibtn);
		mCarBtn = (ImageButton) findViewById(R.id.actionbar_car_btn);
		mTitle = (TextView) findViewById(R.id.actionbar_title);
		mRightBtn = (Button) findViewById(R.id.actionbar_rigth_btn);
		mRoadLenBtn=(TextView)findViewById(R.id.roadchange_icon);
		mLeftView = findViewById(R.id.actionbar_left);
		mRightView = findViewById(R.id.actionbar_rigth);

		// Routes the left, car, right and center buttons to onClick, so until a setter replaces
		// their listener, a click on any of them also posts UpdateVche.
		mLeftBtn.setOnClickListener(this);
		mCarBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		
		mCenterBtn=(Button)findViewById(R.id.actionbar_center_btn);
		mCenterBtn.setVisibility(GONE);
		mCenterBtn.setOnClickListener(this);

		mRefreshBtn = (ImageButton) findViewById(R.id.actionbar_refresh_btn);
		actionbar_message_count = (Button) findViewById(R.id.actionbar_message_count);
		tvSend = (TextView) findViewById(R.id.tv_send);
		// The folder content is inflated with no parent; it is shown through mOpenFolder or
		// attached by addFolderView.
		mOpenFolder = new OFOpenFolder(mContext);
		mFolderView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_cars, null);
		mListview = (HorizontalListView) mFolderView.findViewById(R.id.horizontallistview);
		relativeLayout = (RelativeLayout) findViewById(R.id.actionbarview);

		/************************
		 * 以下是,换车需要用的代码
		 ****************************/
		mPref = MyApplication.getPref();
		// mPref comes from MyApplication; if privateCars is null, carDatas keeps its empty initial
		// list.
		if (mPref.privateCars != null) {
			carDatas = mPref.privateCars;
		}
		mAdapter = new HListAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Moves the highlight to the tapped row before any callback runs.
				mAdapter.setPosition(position);
				final CarInfo data = mAdapter.getItem(position);
				if (data != null && mIActionBarCar != null) {
					final CarInfo tmpData = data;
					// When beforeUpdateCar accepts the car, this position becomes the one
					// highlighted the next time the panel opens, instead of the default car's
					// index.
					if (beforeUpdateCar != null) {
						boolean falg = beforeUpdateCar.onClickCar(tmpData);
						if (falg) {
							setCurrentTrafficCarPisition(position);
							mOpenFolder.dismiss();
							if (onCarClickListener != null) {
								onCarClickListener.onClick();
							}
							return;
						}
					}

					UserPrefenrence pre = MyApplication.getPref();
					// Switching happens only when the tapped car differs from the stored default;
					// tapping the current car still closes the panel and notifies
					// onCarClickListener below.
					if (!tmpData.objId.equals(pre.defaultPrivObjId)) {
						// 有数据更改，切换车别

						PhotoDownloadService.stopAllDownloadAndUpload();
						// Writes the car id, name, plate and list index as the new default; commit
						// writes synchronously, so the values are stored before MyApplication and
						// the listeners are updated.
						SharedPreferences sharePreferences = UserPrefenrence.getSharedPreferences(mContext);
						SharedPreferences.Editor editor = sharePreferences.edit();
						editor.putString("defaultPrivObjId", tmpData.objId);
						editor.putString("privIdName", tmpData.idName);
						editor.putString("privLpno", tmpData.lpno);
						editor.putInt("defaultPrivIndex", position);
						editor.commit();
						MyApplication.setDefaultCar(tmpData);
						mIActionBarCar.actionCarItem(tmpData);
						// UpdateCarInfoFirstEvent is posted before UpdateCarChangeEvent, so
						// EventBus subscribers receive the two events in that order.
						EventBus.getDefault().post(new UpdateCarInfoFirstEvent(true));
						EventBus.getDefault().post(new UpdateCarChangeEvent());
					}
				}

				// Reached on every path except an accepted beforeUpdateCar, which has already
				// notified and dismissed.
				if (onCarClickListener != null) {
					onCarClickListener.onClick();
				}
				mOpenFolder.dismiss();
			}
		});
		
		// Rows with no picture show the default car logo while loading or for an empty URI, and
		// loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder() 
		.showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default) 
		.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default) 
		.cacheInMemory() 
		.cacheOnDisc().build(); 

	}

	/**
	 * For the car button, either onCarClickListener handles the tap or the folder panel opens,
	 * never both. mActionCarBtn is notified in either case.
	 */
	@Override
	public void onClick(View v) {
		//换车  点击第一步
		EventBus.getDefault().post(new UpdateVche());
		if (v.equals(mCarBtn)) {
			Activity activity = (Activity) mContext;
			if (onCarClickListener != null) {
				onCarClickListener.onClick();
			} else {
				View backgroundview;
				// When the Activity is hosted in an ActivityGroup, the parent's decor view is used
				// as the background for the panel instead of the Activity's own.
				if (activity.getParent() instanceof ActivityGroup) {
					backgroundview = activity.getParent().getWindow().getDecorView();
				} else {
					backgroundview = activity.getWindow().getDecorView();
				}
				mOpenFolder.openFolderView(findViewById(R.id.actionbarview), backgroundview, mFolderView, (int) getResources().getDimension(R.dimen.openfolderheigth), 1);
			}
			if (mActionCarBtn != null) {
				mActionCarBtn.onClick();
			}
			// Re-reads the car list on each open, so cars added since construction appear in the
			// panel.
			if (mPref.privateCars != null) {
				carDatas = mPref.privateCars;
			} else {
				carDatas = new ArrayList<CarInfo>();
			}
			mAdapter.notifyDataSetChanged();
			// Runs 10 ms later, after the data-set change has been posted, then scrolls to and
			// highlights the chosen row.
			mListview.postDelayed(new Runnable() {

				@Override
				public void run() {
					int pos = 0;
					// A position recorded through setCurrentTrafficCarPisition takes priority;
					// otherwise the stored default car's index is used.
					if (CurrentTrafficCarPisition >= 0) {
						pos = CurrentTrafficCarPisition;
					} else {
						pos = getDefalutCarPosition();
					}
					mListview.scrollPositon(pos);
					mAdapter.setPosition(pos);
					mAdapter.notifyDataSetChanged();
				}
			}, 10);
			MobclickAgent.onEvent(mContext, "eventid_change_car");

		}
	}

	public void addFolderView() {
		addView(mFolderView);
	}

	public View getFolderView() {
		return mFolderView;
	}

	private class ViewHolder {
		public View layout;
		public ImageView imagview;
		public TextView txtview;
	}

	/**
	 * Lists carDatas in the folder panel and gives only the row at curPosition a dark background.
	 */
	private class HListAdapter extends BaseAdapter {
		/**
		 * Starts at 0, so the first row is highlighted until a click or the panel-open task sets a
		 * position.
		 */
		private int curPosition = 0;

		public void setPosition(int pos) {
			curPosition = pos;
		}

		@Override
		public int getCount() {
			return carDatas.size();
		}

		@Override
		public CarInfo getItem(int position) {
			return carDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_item, null);
				holder = new ViewHolder();
				holder.layout = convertView.findViewById(R.id.caritemlayout);
				holder.imagview = (ImageView) convertView.findViewById(R.id.imgicon);
				holder.txtview = (TextView) convertView.findViewById(R.id.lpno);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CarInfo info = getItem(position);
			holder.txtview.setText(info.getLpnoName());
			
			// The image URL is the configured vehicle_picUrl prefix with the car's picture field
			// appended.
			ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl+info.picture, holder.imagview, options);  
			
			
			// Because views are recycled, both branches set the background, so a reused row never
			// keeps a stale highlight.
			if (position == curPosition) {
				holder.layout.setBackgroundColor(Color.parseColor("#3A3A3A"));
			} else {
				holder.layout.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

	}

	DisplayImageOptions options;
	
	public OnCarClickListener getOnCarClickListener() {
		return onCarClickListener;
	}

	public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
		this.onCarClickListener = onCarClickListener;
	}

	OnCarClickListener onCarClickListener;
	
	public static interface OnCarClickListener {
		public  void onClick();
	}

	/**
	 * API 16 and later use setBackground; older releases fall back to the deprecated
	 * setBackgroundDrawable.
	 */
	@SuppressWarnings("deprecation")
	public void setActionBarBackground(Drawable background){
		if (Build.VERSION.SDK_INT >= 16) {
			relativeLayout.setBackground(background);
		}else{
			relativeLayout.setBackgroundDrawable(background);
		}
	}
	
	/**
	 * -1 means no position has been recorded, and the panel then falls back to the default car.
	 */
	private int CurrentTrafficCarPisition = -1;
	
	public void setCurrentTrafficCarPisition(int position) {
		this.CurrentTrafficCarPisition = position;
	}
	
	/**
	 * Linear search by objId: if the default car's objId matches the entry at index 2, the result
	 * is 2. It returns 0 when no default car is set or none matches.
	 */
	private int getDefalutCarPosition(){
		int pos = 0;
		CarInfo car = MyApplication.getDefaultCar();
		if (car != null) {
			for (int i = 0; i < carDatas.size(); i++) {
				CarInfo temp = carDatas.get(i);
				if (temp.objId.equals(car.objId)) {
					pos = i;
					break;
				}
			}
		}		
		return pos;
	}
}
