/*
 * Runs the rescue screen, which shows a single map page in a ViewPager under a tab strip filled
 * with rescue types fetched from the network. onCreate registers for EventBus, wires the action
 * bar and a touch interceptor, then initView builds the pager and indicator and initData sends the
 * type request. uiSuccess fills the indicator and mapRescueTypes from the reply. Tab choices,
 * action-bar car clicks and UpdateCarChangeEvent all push the current car and tab position into
 * the RescueMapFragment through setCurrentCar; car-driven calls pass 2 and tab-driven calls pass
 * 1.
 */
package com.tordalia.app.ui.activity.rescue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RescueItemListAdapter;
import com.tordalia.app.bean.RescueItemBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.RescueOrdersActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.RescueItemListDialog;
import com.tordalia.app.ui.dialog.RescueWarnDialog;
import com.tordalia.app.ui.fragment.RescueMapFragment;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.ui.widget.TabRescuePageIndicator;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RescueMainActivity extends BaseActivtiy implements IActionBarCarItem {
	private Fragment rescueFragment;
	/**
	 * Makes the warning dialog appear at most once per activity instance, on the first time the
	 * window gains focus.
	 */
	private boolean isFirstShow=true;

	/**
	 * Picks which branch of uiSuccess builds the tabs; when true, tabs are added only if the
	 * indicator has none, and the flag is reset afterwards.
	 */
	private boolean isShowRescueItem=false;

	private CarInfo curCarInfo;

	private RescueWarnDialog warnDialog;
	private List<RescueItemBean.DetailBean.ListBean> rescueItemData;
	private RescueItemListDialog itemListDialog;
	private RescueItemListAdapter rescueItemListAdapter;
	private FragmentPagerAdapter adapter;
    public TabRescuePageIndicator mIndicator;
    private ViewPager mPager;
    
    /**
     * Keyed by index in the fetched list; items with an empty itemName are skipped, so keys can
     * have gaps (a list of 3 whose item 1 has no name gives keys 0 and 2).
     */
    public Map<Integer,RescueItemBean.DetailBean.ListBean> mapRescueTypes = new HashMap<Integer,RescueItemBean.DetailBean.ListBean>();
    /**
     * Stays -1 until a tab is picked; car changes send this value to the fragment as the position.
     */
    private int mPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rescue);
		// Needed for onEventMainThread to receive UpdateCarChangeEvent; onDestroy undoes it.
		EventBus.getDefault().register(this);
		setTitles(getString(R.string.didi_rescue));
		setRightImageBtn(R.drawable.sos_nav_order, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//我的订单
				Intent intent = new Intent(RescueMainActivity.this, RescueOrdersActivity.class);
				startActivity(intent);
			}
		});
		// Stores the chosen car and sends it to the map fragment with the current tab position.
		mActionBar.setOnClickCar(new OFActionBar.BeforeUpdateCar() {
			
			@Override
			public boolean onClickCar(CarInfo car) {
				curCarInfo = car;
				((RescueMapFragment) rescueFragment).setCurrentCar(curCarInfo,mPosition,2);
				return true;
			}
		});
		// While the folder view is open, the first touch closes it and the whole gesture is
		// consumed until ACTION_UP or ACTION_CANCEL, so that tap does not reach the content; stop
		// carries this state across the gesture's events.
		findView(R.id.contentLayout).setOnTouchListener(new View.OnTouchListener() {
			boolean stop = false;

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
					mActionBar.getFolderView().setVisibility(View.GONE);
					stop = true;
				}
				if (stop) {
					if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
						stop = false;
					}
					return true;
				} else {
					return false;
				}
			}

		});
		// initView assigns mIndicator before initData sends the request whose reply uiSuccess
		// writes into it; initData also creates rescueItemData, which uiSuccess fills.
		initView();
		initData();
	};

	private void initView(){
		// Starts from the app's default car until the action bar or an event changes it.
		curCarInfo = MyApplication.getDefaultCar();
		mActionBar.showCar(this);
		mActionBar.setCarBtnIcon();
		mActionBar.addFolderView();
		mActionBar.getFolderView().setVisibility(View.GONE);
		// The car button toggles the folder view, which the touch listener above also closes.
		mActionBar.setOnCarClickListener(new OFActionBar.OnCarClickListener() {
			@Override
			public void onClick() {
				if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
					mActionBar.getFolderView().setVisibility(View.GONE);
				} else {
					mActionBar.getFolderView().setVisibility(View.VISIBLE);
				}

			}
		});
		mIndicator = (TabRescuePageIndicator) findViewById(R.id.indicator);
        mPager = (ViewPager) findViewById(R.id.pager);
        adapter = new RescueListAdapter(getSupportFragmentManager());
        mPager.setOffscreenPageLimit(3);

        mPager.setAdapter(adapter);

        mIndicator.setViewPager(mPager);
        // A tab choice records the position so later car changes reuse it.
        mIndicator.setOnSetCurrentItemListener(new TabRescuePageIndicator.OnSetCurrentItemListener() {
			@Override
			public void onSetCurrentItem(int pos) {
				mPosition = pos;
				((RescueMapFragment) rescueFragment).setCurrentCar(curCarInfo,pos,1);
			}
		});
	}
	
	public class RescueListAdapter extends FragmentPagerAdapter {

		public RescueListAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Always a single page. Every cast of rescueFragment elsewhere assumes instantiateItem
			// has already run.
			return 1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells ViewPager on notifyDataSetChanged to treat the page as gone and
			// instantiate it again.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the fragment manager holds no fragment for this page; the new
			// instance is kept for the casts elsewhere.
			rescueFragment = new RescueMapFragment();
			return rescueFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Also covers a fragment restored by the manager, for which getItem is not called.
			rescueFragment = (Fragment) super.instantiateItem(container, position);
			return rescueFragment;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// The "is_show" preference defaults to true, so the warning appears on entry unless that
		// flag was stored as false.
		if(hasFocus&&isFirstShow&&getSharedPreferences("rescue", 0)
				.getBoolean("is_show", true)){
			showWarnDialog();
			isFirstShow=false;
		}
	}

	private void showWarnDialog(){
		warnDialog = new RescueWarnDialog(this, R.style.Dialog);
		if (warnDialog != null && warnDialog.isShowing()) {
			warnDialog.dismiss();
		}
		// With cancelable false, the back key and outside touches do not dismiss the dialog.
		warnDialog.setCancelable(false);
		warnDialog.show();

		warnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
	}
	private void showItemList(){
		itemListDialog = new RescueItemListDialog(this, R.style.Dialog);
		if(itemListDialog.getListView()!=null){
			// Picking a row selects the matching tab, records the position, pushes it to the map
			// fragment and closes the dialog.
			itemListDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					mIndicator.setTabSelected(position);
					mPosition = position;
					((RescueMapFragment) rescueFragment).setCurrentCar(curCarInfo, position, 1);
					
					if(itemListDialog!=null&&itemListDialog.isShowing()){
						itemListDialog.dismiss();
					}

				}
			});
		}
		if(itemListDialog!=null&&itemListDialog.isShowing()){
			itemListDialog.dismiss();
		}
		itemListDialog.setCancelable(false);
	}
	//请求救援类型
	private void getItemList() {
		// The name "getRescueItemList" tags the request so uiSuccess, uiError and uiFailure can
		// tell its reply apart.
		String cmdString = PackagePostData.getRescueItemList2();
		showProgressHUD("", "getRescueItemList");
		netPost("getRescueItemList",cmdString,RescueItemBean.class);
	}
	
	private void initData() {
		rescueItemData = new ArrayList<RescueItemBean.DetailBean.ListBean>();
		getItemList();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if("getRescueItemList".equals(msg.threadName)){
			RescueItemBean bean = (RescueItemBean) msg.responsebean;
			// A null or empty list leaves the tabs and stored data untouched.
			if(bean.detail.list != null && bean.detail.list.size() > 0) {
		    	// A reply that arrives while the activity is finishing is dropped before any view
		    	// is touched.
		    	if (isFinishing()) {                 
		    		return;
		    	} 
				// Clearing before adding makes a repeated reply replace the data rather than
				// append to it.
				if(rescueItemData!=null)rescueItemData.clear();//先清除
				rescueItemData.addAll(bean.detail.list);//后添加
				if(isShowRescueItem){
					// Tabs are added only when none exist, so a second reply does not duplicate
					// them.
					if (mIndicator.getTabSize() == 0) {						
						for (int i = 0; i < rescueItemData.size(); i++) {
							if(!TextUtils.isEmpty(rescueItemData.get(i).itemName)){
								// Items without a name are skipped but the loop index is kept, so
								// each tab index equals the item's list position; the total list
								// size is passed as well.
								mIndicator.addTab(i,rescueItemData.get(i).itemName,0,rescueItemData.size());
								mapRescueTypes.put(i, rescueItemData.get(i));
							}
						}
						mIndicator.requestLayout();
					}
					isShowRescueItem=false;
					rescueItemListAdapter=new RescueItemListAdapter(this, rescueItemData);
				}else{
					for (int i = 0; i < rescueItemData.size(); i++) {
						if(!TextUtils.isEmpty(rescueItemData.get(i).itemName)){
							mIndicator.addTab(i,rescueItemData.get(i).itemName,0,rescueItemData.size());
							mapRescueTypes.put(i, rescueItemData.get(i));
						}
					}
					mIndicator.requestLayout();
					// The list adapter is built here only when "is_show" is false, the case in
					// which onWindowFocusChanged skips the warning.
					if(!getSharedPreferences("rescue", 0)
							.getBoolean("is_show", true)){//非第一次进入
						rescueItemListAdapter=new RescueItemListAdapter(this, rescueItemData);
					}

				}
			}

		}
	};
	
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		if("getRescueItemList".equals(msg.threadName)){
			// Without types there are no tabs to show, so the strip is hidden; uiFailure does the
			// same.
			mIndicator.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		if("getRescueItemList".equals(msg.threadName)){
			mIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void actionCarItem(CarInfo car) {
		// Only stores the car; unlike the action-bar click it does not update the map fragment.
		this.curCarInfo = car;
	}
	
	/**
	 * Delivered on the main thread: refreshes the car icon, reloads the default car and pushes it
	 * with the last tab position.
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		mActionBar.setCarBtnIcon();
		curCarInfo = MyApplication.getDefaultCar();
		((RescueMapFragment) rescueFragment).setCurrentCar(curCarInfo,mPosition,2);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// If the fragment's navi mark exists and is hidden, back shows it again instead of
		// leaving; the next back press finishes the activity.
		if (((RescueMapFragment) rescueFragment).getNaviMark()!=null && ((RescueMapFragment) rescueFragment).getNaviMark().getVisibility() == View.GONE) {
			((RescueMapFragment) rescueFragment).setNaviMarkVisible(true);
		} else {
			super.onBackPressed();
		}
	}
	
}
