/*
 * A composite action bar view that inflates its layout and lets screens show, hide and relabel its
 * left, right, center, refresh and message-count controls. It also has a car switcher: the car
 * button opens mFolderView through mOpenFolder, and that view holds a horizontal list of the
 * user's cars. The car list comes from the "mycars" JSON in the default SharedPreferences and is
 * reloaded by getSharedPreference into carDatas, which the adapter reads. Picking a car either
 * goes to BeforeUpdateCar, or saves it as the new default car and notifies ApplicationCallBack
 * listeners, mIActionBarCar and EventBus. The default-car path only runs after showCar or
 * messageShowCar has set mIActionBarCar.
 */
package com.tordalia.oxygen.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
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

import com.tordalia.oxygen.R;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.oxygen.interf.DefaultCarInterf;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ToolActionBar extends LinearLayout implements View.OnClickListener {

	View mLeftView, mRightView;

	IActionCarBtn mActionCarBtn;
	IActionBarCarItem mIActionBarCar;
	ImageButton mLeftBtn;
	ImageButton mRightIbtn;
	ImageButton mCarBtn;
	TextView mTitle;
	Button mRightBtn;
	Button mCenterBtn;
	TextView mRoadLenBtn;
	Context mContext;
	ImageButton mRefreshBtn;
	Button actionbar_message_count;

	OFOpenFolder mOpenFolder;
	View mFolderView;
	HorizontalListView mListview;
	HListAdapter mAdapter;
	/**
	 * The list HListAdapter reads; it is replaced wholesale from privateCars, never edited in
	 * place, so each reassignment needs notifyDataSetChanged before the list shows it.
	 */
	ArrayList<CarInfo> carDatas = new ArrayList<CarInfo>();
	DisplayImageOptions options;
	private DefaultCarInterf mDefaultCarInterf;
	public BeforeUpdateCar beforeUpdateCar;
	/**
	 * -1 means no car was picked through BeforeUpdateCar; a value of 0 or more overrides the
	 * default car when the folder chooses which row to highlight and scroll to.
	 */
	private int CurrentTrafficCarPisition = -1;
	OnCarClickListener onCarClickListener;
	/**
	 * Result of the last parse of "mycars"; the code treats null as an empty car list.
	 */
	public ArrayList<CarInfo> privateCars;
	/**
	 * Assigned only in getSharedPreference; the item click handler reads it, so it relies on the
	 * constructor having already called that method.
	 */
	SharedPreferences mPref;
	RelativeLayout relativeLayout;
	View openfolderitem;

	public ToolActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tool_action_bar, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		mLeftBtn = (ImageButton) findViewById(R.id.actionbar_left_btn);
		mRightIbtn = (ImageButton) findViewById(R.id.actionbar_right_ibtn);
		mCarBtn = (ImageButton) findViewById(R.id.actionbar_car_btn);
		mTitle = (TextView) findViewById(R.id.actionbar_title);
		mRightBtn = (Button) findViewById(R.id.actionbar_rigth_btn);
		mRoadLenBtn = (TextView) findViewById(R.id.roadchange_icon);
		mLeftView = findViewById(R.id.actionbar_left);
		mRightView = findViewById(R.id.actionbar_rigth);
		mLeftBtn.setOnClickListener(this);
		mCarBtn.setOnClickListener(this);
		
		mRightBtn.setOnClickListener(this);
		mCenterBtn = (Button) findViewById(R.id.actionbar_center_btn);
		mCenterBtn.setVisibility(View.GONE);
		mCenterBtn.setOnClickListener(this);
		mRefreshBtn = (ImageButton) findViewById(R.id.actionbar_refresh_btn);
		actionbar_message_count = (Button) findViewById(R.id.actionbar_message_count);

		// The folder content is inflated without a parent and is only attached when it is opened
		// or when addFolderView is called.
		mOpenFolder = new OFOpenFolder(mContext);
		mFolderView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_cars, null);
		mListview = (HorizontalListView) mFolderView.findViewById(R.id.horizontallistview);
		relativeLayout = (RelativeLayout)findViewById(R.id.actionbarview);
		// Loads the saved cars before the adapter is created, so the first getCount already sees
		// them.
		getSharedPreference();
		if (privateCars != null) {
			carDatas = privateCars;
		}

		mAdapter = new HListAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// The tapped row is highlighted first, whichever branch follows.
				mAdapter.setPosition(position);
				final CarInfo info = mAdapter.getItem(position);
				if (info != null && mIActionBarCar != null) {
					// A true return consumes the tap: only the position is remembered for
					// highlighting, and the stored default car, the listeners and the events are
					// all left untouched.
					if (beforeUpdateCar != null && beforeUpdateCar.onClickCar(info)) {
						setCurrentTrafficCarPisition(position);
						mOpenFolder.dismiss();
						if (onCarClickListener != null) {
							onCarClickListener.onClick();
						}
						return;
					} 
					// Tapping the car that is already the default writes nothing and fires
					// nothing; it only closes the folder below.
					String defaultPrivObjId = mPref.getString("defaultPrivObjId", "");
					if (!info.objId.equals(defaultPrivObjId)) {
						SharedPreferences.Editor editor = mPref.edit();
						editor.putString("defaultPrivObjId", info.objId);
						editor.putString("privIdName", info.idName);
						editor.putString("privLpno", info.lpno);
						editor.putInt("defaultPrivIndex", position);
						// commit writes synchronously, so the listeners and event handlers called
						// next read the new default from preferences.
						editor.commit();
						List<DefaultCarInterf> mListeners = ApplicationCallBack.getInstance().mListeners;
						// The shared listener list is locked while it is iterated, so other code
						// that locks the same list cannot change it during the loop.
						synchronized (mListeners) {
							Iterator<DefaultCarInterf> itor = mListeners.iterator();
							while (itor.hasNext()) {
								DefaultCarInterf action = itor.next();
								action.setDefault(info);
							}
						}
						
						mIActionBarCar.actionCarItem(info);
						EventBus.getDefault().post(new UpdateCarInfoFirstEvent(true));
						EventBus.getDefault().post(new UpdateCarChangeEvent());
					}
				}
				// Also reached when info or mIActionBarCar is null; in that case the folder just
				// closes and nothing is saved.
				if (onCarClickListener != null) {
					onCarClickListener.onClick();
				}
				mOpenFolder.dismiss();
			}
		});

		// Car logos show the default logo while loading and for an empty URI, and are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
				.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().build();

	}

	// 设置点击车辆之前的操作
	public void setOnClickCar(BeforeUpdateCar beforeUpdateCar) {
		this.beforeUpdateCar = beforeUpdateCar;
	}

	/**
	 * 设置actionbar中间按钮
	 * 
	 * @param textid
	 * @param l
	 */
	public void setCenterBtn(int textid, OnClickListener l) {
		if (mCenterBtn != null) {
			mCenterBtn.setText(textid);
			mCenterBtn.setOnClickListener(l);
		}
	}
	
	public void setRoadlenIcon(String text,OnClickListener l){
		if(mRoadLenBtn!=null){
			mRoadLenBtn.setVisibility(View.VISIBLE);
			mRoadLenBtn.setText(text);
			mRoadLenBtn.setOnClickListener(l);
		}
	}

	// 设置消息个数
	public void setMessageCount(int count) {
		actionbar_message_count.setVisibility(View.VISIBLE);
		if (count >= 10) {
			if (count > 99) {
				actionbar_message_count.setText("99+");
			} else {
				actionbar_message_count.setText("" + count);
			}
			actionbar_message_count.setBackgroundResource(R.drawable.bg_message_retangle_type);
		} else {
			actionbar_message_count.setBackgroundResource(R.drawable.bg_message_circle_type);
			actionbar_message_count.setText("" + count);
		}
	}
	
	public void setMessageGone(){
		actionbar_message_count.setVisibility(View.GONE);
	}
	
	public void setLeftBtn(int resid,OnClickListener l){
		if (mLeftBtn != null) {
			mLeftBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setImageResource(resid);
			mLeftBtn.setOnClickListener(l);
		}
	}
	
	/**
	 * Targets the same view as relativeLayout.
	 */
	public void setnoBackgroundColor(int color){
		findViewById(R.id.actionbarview).setBackgroundColor(color);
	}

	/**
	 * 设置刷新按钮监听
	 * 
	 * @param l
	 */
	public void setRefreshBtn(OnClickListener l) {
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
	
	public void setLeftBtnBackground() {
		mLeftBtn.setBackgroundResource(R.color.transparent);
	}
	
	/**
	 * Also puts back the actionbar_btn background, which undoes setRefreshBackground.
	 */
	public void setRefreshBtn(int resId,OnClickListener l) {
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
	 * 设置右上角按钮文字
	 * 
	 * @param textid
	 * @param l
	 */
	public void setRightBtn(int textid, OnClickListener l) {
		// The right text button and the right image button share mRightView, so every right-button
		// setter shows one and hides the other.
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(textid);
			mRightBtn.setOnClickListener(l);
		}
	}

	/**
	 * 设置右上角按钮为图片
	 * 
	 * @param l
	 */
	public void setRightImageBtn(OnClickListener l) {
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
	
	
	/**
	 * Unlike the other image setters, this one sets both the icon and the listener in a single
	 * call.
	 */
	public void setRightImageBtn(int resId,OnClickListener l){
		if (mRightIbtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.VISIBLE);
			mRightIbtn.setImageResource(resId);
			mRightBtn.setVisibility(View.GONE);
			mRightIbtn.setOnClickListener(l);
			
		}
	}
	
	/**
	 * Hides the whole right area, including the text button.
	 */
	public void setRightImageBtnGone() {
		if (mRightIbtn != null) {
			mRightView.setVisibility(View.GONE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.GONE);
		}
	}
	public void setmRoadLenGone() {
		if(mRoadLenBtn!=null){
			mRoadLenBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右上角按钮文字
	 * 
	 * @param text
	 * @param l
	 */
	public void setRightBtn(String text, OnClickListener l) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(text);
			mRightBtn.setOnClickListener(l);
		}
	}

	/**
	 * textSize goes through TextView.setTextSize, which reads the value in scaled pixels.
	 */
	public void setRightBtn(String text, OnClickListener l, float textSize, int color) {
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
	
	public void setRightBtn(String text, OnClickListener l, float textSize, int color,int background) {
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

	public void setRightBtn(int textid) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			mRightBtn.setText(textid);
		}
	}

	public void setRightBtn(final String text) {
		if (mRightBtn != null) {
			mRightView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.GONE);
			// The text is set later from the view's message queue, so a direct setText made before
			// that runnable runs is overwritten by this text.
			mRightBtn.post(new Runnable() {

				@Override
				public void run() {
					ToolActionBar.this.mRightBtn.setText(text);
				}
			});

		}
	}

	public void setCenterBtnVisible() {
		if (mCenterBtn != null) {
			mCenterBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void setCenterBtnInVisible(){
		// Only VISIBLE is changed to GONE; an INVISIBLE button is left as it is.
		if (mCenterBtn != null && mCenterBtn.getVisibility()==View.VISIBLE) {
			mCenterBtn.setVisibility(View.GONE);
		}
	}

	public void setTitles(int resId) {
		if (mTitle != null) {
			mTitle.setText(resId);
		}
	}

	public void setTitles(String str) {
		if (mTitle != null) {
			mTitle.setText(str);
		}
	}

	public TextView getTitlesView() {
		return mTitle != null ? mTitle : null;
	}

	/**
	 * Reloads the saved cars first. Example: 0 or 1 car hides the button, because there is nothing
	 * to switch to. 2 or more cars show it with the change-car icon.
	 */
	public void setCarBtnIcon() {
		getSharedPreference();
		if (privateCars != null) {
			carDatas = privateCars;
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
	
	public void setCarImage(int i){
		mCarBtn.setImageResource(i);
	}

	/**
	 * Uses carDatas as last loaded and does not reload it; a single car is enough to show the
	 * button here.
	 */
	public void showCar(IActionBarCarItem action) {
		if (action == null) {
			mCarBtn.setVisibility(View.GONE);
		} else {
			mIActionBarCar = action;
			if (carDatas.size() == 0) {
				mCarBtn.setVisibility(View.GONE);
			} else {
				mCarBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Same as showCar, except the button needs at least two cars to appear.
	 */
	public void messageShowCar(IActionBarCarItem action) {
		if (action == null) {
			mCarBtn.setVisibility(View.GONE);
		} else {
			mIActionBarCar = action;
			if (carDatas.size() <= 1) {
				mCarBtn.setVisibility(View.GONE);
			} else {
				mCarBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	public void setBarCar(IActionCarBtn action){
		mActionCarBtn = action;
	}

	public void hideCar() {
		mCarBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Also clears the title text.
	 */
	public void setnoBackground(){
		findViewById(R.id.actionbarview).setBackgroundColor(getResources().getColor(R.color.transparent));
		setTitles("");
	}

	/**
	 * Handles the left, car, right and center buttons until a setter swaps their listeners; each
	 * of those clicks posts UpdateVche first, and only the car button does more.
	 */
	@Override
	public void onClick(View v) {
		EventBus.getDefault().post(new UpdateVche());
		if (v.equals(mCarBtn)) {
			// Needs the view's context to be an Activity, otherwise this cast fails.
			Activity a = (Activity) mContext;
			// A registered OnCarClickListener replaces the drop-down folder entirely.
			if(onCarClickListener != null){
				onCarClickListener.onClick();
			} else {
				View backgroundview;
				// Inside an ActivityGroup the parent's decor view is used as the backdrop, so the
				// folder covers the whole host screen.
				if (a.getParent() instanceof ActivityGroup) {
					backgroundview = a.getParent().getWindow().getDecorView();
				} else {
					backgroundview = a.getWindow().getDecorView();
				}
				//有下拉列表
				mOpenFolder.openFolderView(findViewById(R.id.actionbarview), backgroundview, mFolderView, (int) getResources().getDimension(R.dimen.openfolderheigth), OFOpenFolder.DIRECTION_DOWN);
			}
			if(mActionCarBtn != null){
				mActionCarBtn.onClick();
			}
			// Reloads the cars at every open, so cars saved since the bar was built appear in the
			// list.
			getSharedPreference();
			carDatas = privateCars != null ? privateCars : new ArrayList<CarInfo>();
			mAdapter.notifyDataSetChanged();
			// Scrolling and highlighting are posted with a short delay, so they run after the data
			// change above has been handled.
			mListview.postDelayed(new Runnable() {
				@Override
				public void run() {
					final int pos;
					if(CurrentTrafficCarPisition >= 0){
						pos = CurrentTrafficCarPisition;
					} else {
						pos = getDefalutCarPosition();
					}
					mListview.scrollPositon(pos);
					mAdapter.setPosition(pos);
					mAdapter.notifyDataSetChanged();
				}
			}, 10);
			// Records a tap of the car button as an analytics event.
			MobclickAgent.onEvent(mContext, "eventid_change_car");
		}
	}

	private class ViewHolder {
		public View layout;
		public ImageView imagview;
		public TextView txtview;
	}

	/**
	 * Feeds carDatas to the horizontal list; curPosition is the highlighted row and starts at 0.
	 */
	private class HListAdapter extends BaseAdapter {
		private int curPosition = 0;

		public void setPosition(int pos) {
			curPosition = pos;
		}

		public int getCount() {
			return carDatas.size();
		}

		public CarInfo getItem(int position) {
			return carDatas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ToolActionBar.this.mContext).inflate(R.layout.openfolder_item, null);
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
			// The image URL is the "vehicle_picUrl" prefix from the "initpre" preferences followed
			// by info.picture; with no stored prefix, only the picture value is used.
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("initpre", 0);
			ImageLoader.getInstance().displayImage(sharedPreferences.getString("vehicle_picUrl", "") + info.picture, holder.imagview, options);
			// Both colours are set on every bind because rows are recycled and could otherwise
			// keep an old highlight.
			if(position==curPosition){
				holder.layout.setBackgroundColor(Color.parseColor("#3A3A3A"));
			}else{
				holder.layout.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

	}

	/**
	 * Because the orientation is vertical, the folder content is stacked under the bar inside this
	 * layout instead of being opened through mOpenFolder.
	 */
	public void addFolderView() {
		this.addView(mFolderView);
	}
	
	public View getFolderView(){
		return mFolderView;
	}

	/**
	 * Lets a screen take over a car tap before the default car is changed.
	 */
	public interface BeforeUpdateCar {
		/**
		 * 点击车辆之前的操作
		 * @param car
		 * @return false以下继续执行
		 */
		boolean onClickCar(CarInfo car);
	}

	/**
	 * A linear search for the app's current car by objId; it returns 0 when there is no current
	 * car or no match, so the first row is highlighted.
	 */
	private int getDefalutCarPosition() {
		int pos = 0;
		CarInfo car = ApplicationCallBack.getInstance().mCarInfo;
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

	public OnCarClickListener getOnCarClickListener() {
		return onCarClickListener;
	}

	public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
		this.onCarClickListener = onCarClickListener;
	}

	public interface OnCarClickListener {
		/**
		 * 点击车辆
		 */
		void onClick();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setActionBarBackground(Drawable background){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			relativeLayout.setBackground(background);
		} else {
			relativeLayout.setBackgroundDrawable(background);
		}
	}
	
	/**
	 * Passing -1 makes the folder go back to highlighting the default car.
	 */
	public void setCurrentTrafficCarPisition(int position){
		CurrentTrafficCarPisition = position;
	}
	/**
	 * Also assigns mPref. The TypeToken keeps the generic ArrayList<CarInfo> type, so the parser
	 * can build CarInfo elements.
	 */
	private void getSharedPreference() {
		mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		String mycar = mPref.getString("mycars", "");
		Type listType = new TypeToken<ArrayList<CarInfo>>() {
		}.getType();
		privateCars = OFJsonUtil.fromJson(mycar, listType);// 所有我的车辆
	}

}
