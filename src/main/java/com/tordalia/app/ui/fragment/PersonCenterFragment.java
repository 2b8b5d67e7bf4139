/*
 * Builds the "mine" screen: initView, run from onActivityCreated, sets up the title bar buttons, a
 * two-tab pager of person and vehicle info, and a mobile-approval banner, then asks the server
 * whether the mobile number is validated. Replies come back through uiSuccess and uiError keyed by
 * the thread name given to netPost; one reply clears stored navigation task fields, the other sets
 * the banner's visibility. The banner can also be hidden by an event bus event, an OK result from
 * the approval screen, or its close text. The event bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.MobileApproveActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PersonCenterFragment extends BaseFragment{
	/**
	 * mIndicator and mPager are set in initView and nulled in onDestroyView, so getIndicator
	 * returns null while no view exists.
	 */
	TabPageIndicator mIndicator = null;
	CustomViewPager mPager = null;
	private RelativeLayout layout_approve;
	private TextView tv_approve, tv_close;
	/**
	 * Built from the default shared preferences in onCreate; only its userName is read here, to
	 * spot the demo account.
	 */
	ChatConfiguration mConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
	}

	/**
	 * Event bus subscriber run on the main thread for posted MobileApproveActivity objects; it
	 * depends on the registration in onCreate and on layout_approve, which initView assigns.
	 */
	public void onEventMainThread(MobileApproveActivity event) {
		layout_approve.setVisibility(View.GONE);
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_person_center, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	public TabPageIndicator getIndicator(){
		return mIndicator;
	}

	private void initView() {
		setTitles(R.string.main_mine);
		mActionBar.getLeftView().setVisibility(View.GONE);
		// 摇一摇
		mActionBar.setRefreshBtn(R.drawable.cxz_common_navi_button_shakes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice rests on the stored navigation task: with no task id (null or empty)
				// the shake screen opens; with a task and a start time the elapsed time is
				// compared with 4*60*60*1000 = 14,400,000 ms, i.e. four hours.
				String taskId= MyApplication.getNavPref().taskId;
				String groupId= MyApplication.getNavPref().groupId;
				if(!"".equals(taskId)&&taskId!=null){
					if(!"".equals(MyApplication.getNavPref().startTime)&&MyApplication.getNavPref().startTime!=null){
						// Long.parseLong throws NumberFormatException if startTime holds
						// non-numeric text.
						long tasktime=Long.parseLong(MyApplication.getNavPref().startTime);
						long nowtime=	System.currentTimeMillis();
						// Example: a task started five hours ago gives 18,000,000 > 14,400,000, so
						// the group is closed on the server and the shake screen opens; one
						// started an hour ago resumes the route plan, as does a start time of 0.
						// With a task id but an empty start time neither screen opens.
						if(nowtime-tasktime>4*60*60*1000&&tasktime!=0){
							netPost("closeNavigateTaskGroup", PackagePostData.closeNavigateTaskGroup(groupId, MyApplication.getPref().userId, "0", ""), OFBaseBean.class);
							Intent intent=new Intent(getActivity(), ShakeNaviActivity.class);
							startActivity(intent);
						}else{
							Intent intent=new Intent(getActivity(), DrivingRoutePlanactivity.class);
							startActivity(intent);
						}
					}
				}else{
					Intent intent=new Intent(getActivity(), ShakeNaviActivity.class);
					startActivity(intent);
				}
				
				// Logged on every tap, whichever branch ran.
				MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "GoShakeNavi");
			}
			
		});		
		
		setRightImageBtn(com.tordalia.vhr.R.drawable.common_nav_setting_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SettingActivity.class);
				startActivity(intent);
 
			}
		});
		mIndicator = (TabPageIndicator) findView(R.id.indicator);
		mPager = (CustomViewPager) findView(R.id.pager);
		// The child fragment manager is used because the tab fragments live inside this fragment.
		PersonTabAdapter adapter = new PersonTabAdapter(getChildFragmentManager());
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
		
		layout_approve = (RelativeLayout) findView(R.id.layout_approve);
		tv_close = (TextView) findView(R.id.tv_close);
		tv_approve = (TextView) findView(R.id.tv_approve);
		tv_approve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The demo account, matched ignoring case, is not sent to approval; it gets a
				// dialog offering a fresh login instead.
				if (!"demo".equalsIgnoreCase(mConfig.userName)) {
 	 					// The outcome returns to onActivityResult under request code
 	 					// MOBILEAPPROVE.
 	 					startActivityForResult(new Intent(getActivity(), MobileApproveActivity.class), MOBILEAPPROVE);
				} else {
					showDemoDialog();
				}
			}
		});

		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				layout_approve.setVisibility(View.GONE);

			}
		});
		
		// Sent each time the view is set up; the reply decides the banner in uiSuccess, and a
		// failure is ignored in uiError.
		netPost("checkeMobileValidatePass", PackagePostData.checkeMobileValidatePass(), CheckeMobileValidatePassBean.class);
	}
	
	public static final int MOBILEAPPROVE = 10100;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this request code hides the banner; any other result leaves it
		// unchanged.
		if (MOBILEAPPROVE==requestCode&&Activity.RESULT_OK==resultCode) {
			layout_approve.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("closeNavigateTaskGroup".equals(msg.threadName)) {
			// Closing the group succeeded, so every stored navigation field is set to null; with
			// no task id the next shake tap takes the no-task branch.
			SharedPreferences sharepre = NavigatePrefenrence
					.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharepre.edit();// 获取编辑器
			editor.putString("taskId", null);
			editor.putString("groupId", null);
			editor.putString("startTime", null);
			editor.putString("splatitude", null);
			editor.putString("splongitude", null);
			editor.putString("eplatitude", null);
			editor.putString("eplongitude", null);
			editor.putString("currentStateWord", null);
			editor.commit();
		} else if ("checkeMobileValidatePass".equals(msg.threadName)) {
			CheckeMobileValidatePassBean bean = (CheckeMobileValidatePassBean) msg.responsebean;
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			// The reply's pass flag is saved to user preferences; the banner is then hidden only
			// when the application preference pass equals 1, and shown for any other value.
			editor.putInt("pass", bean.detail.pass);
			editor.commit();
			if (1 == MyApplication.getPref().pass) {
				layout_approve.setVisibility(View.GONE);
			} else {
				layout_approve.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		// Failures of the validation check are swallowed, so the base error handling is skipped
		// and the banner keeps its current visibility; every other failure goes to the base class.
		if ("checkeMobileValidatePass".equals(msg.threadName)) {
		} else {
			super.uiError(msg);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIndicator =null ;
		mPager =null ;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void showDemoDialog() {
		final OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.show_register_approve);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All activities in the stack are finished before the login screen starts.
				ActivityStack.getActivityManager().finishAllActivity();
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}
	
	/**
	 * Two tabs whose fragments are created once in the constructor; getItem returns those same
	 * instances, indexed like CONTENT so positions 0 and 1 match their titles.
	 */
	class PersonTabAdapter extends FragmentPagerAdapter {
		// 个人信息、车辆信息
		private final int[] CONTENT = new int[] { R.string.person_info, R.string.vehicle_info };
		private Fragment fragments[];
		private Fragment personInfoFragment ;
		private Fragment myCarInfoFragment ;

		public PersonTabAdapter(FragmentManager fm) {
			super(fm);
			personInfoFragment = new PersonInfoFragment();
			myCarInfoFragment = new MyCarInfoFragment();
			fragments = new Fragment[] { personInfoFragment,myCarInfoFragment};
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			// The count comes from the title array, which must stay as long as fragments or
			// getItem goes out of bounds.
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}
	}
}
