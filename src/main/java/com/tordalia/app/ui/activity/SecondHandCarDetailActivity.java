/*
 * Shows the details of one second-hand vehicle. On creation it sets up a three-tab fragment pager
 * and a picture pager, reads "recUid" from the intent extras and posts a
 * "getSecondhandVehicleDetail" request for it. When uiSuccess receives the response, it stores the
 * bean, which the SecondHandCarData getter then returns. It then fills the picture pager with the
 * non-empty picture URLs, sets the name, displacement and colour labels, and notifies the tab
 * adapter so the tab pages are rebuilt after the bean is stored.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.CarImagePager;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.fragment.MerchantDescribeFragment;
import com.tordalia.app.ui.fragment.SecondHandCarDetailFragment;
import com.tordalia.app.ui.fragment.VehicleDescribeFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.xthird.viewpage.CirclePageIndicator;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

public class SecondHandCarDetailActivity extends BaseActivtiy implements SecondHandCarData {
	private ViewPager				mPager;
	private TabPageIndicator		indicator;
	/**
	 * Supplies the three tab fragments shown in mPager and named by the TabPageIndicator.
	 */
	private pagerAdapter			mAdapter;

	private ViewPager				mViewPager;
	private CarImagePager			secondCarImagePager;

	private TextView				tv_productname;
	private TextView				tv_displacement;
	private TextView				tv_color;

	/**
	 * Key of the vehicle to load; read once in onCreate and sent as the only argument of the
	 * detail request.
	 */
	private String					recUid;
	private String					mobilephone;

	// 传递数据
	private SecondHandCarBean		secondHandCarBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhanddetail_pager);
		setTitles(R.string.secondcardetail_title);
		mActionBar.hideCar();

		tv_productname = (TextView) findViewById(R.id.productname);
		tv_displacement = (TextView) findViewById(R.id.displacement);
		tv_color = (TextView) findViewById(R.id.color);

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.tabindicator);
		mAdapter = new pagerAdapter(getSupportFragmentManager(), this);
		// With three tabs, a limit of 3 keeps every tab page attached while the user switches
		// between them.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(mAdapter);
		indicator.setViewPager(mPager);

		mViewPager = (ViewPager) findViewById(R.id.secondcarpager);
		secondCarImagePager = new CarImagePager(this);
		mViewPager.setAdapter(secondCarImagePager);
		mViewPager.setOffscreenPageLimit(3);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);

		// The launching intent must carry extras, or getExtras() returns null and this call
		// throws.
		recUid = getIntent().getExtras().getString("recUid");

		getSecondhandVehicleInfo();
	}

	public void getSecondhandVehicleInfo() {
		showProgressHUD("", "getSecondhandVehicleDetail");
		String params = PackagePostData.getSecondhandVehicleInfo(recUid);
		netPost("getSecondhandVehicleDetail", params, SecondHandCarBean.class);

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		SecondHandCarBean secondHandCarBean = (SecondHandCarBean) msg.responsebean;
		// The bean is stored before the adapter is notified below, so pages rebuilt by that
		// notification can read it through getSecondHandCarData().
		setSecondHandCarData(secondHandCarBean);
		// URLs are appended to the pager's existing list, and blank entries are skipped. For
		// example, ["a", "", "b"] adds two pictures.
		if (secondHandCarBean.detail.picUrl.length > 0) {
			for (String temp : secondHandCarBean.detail.picUrl) {
				if (!CheckUtil.isStringEmpty(temp)) {
					secondCarImagePager.getData().add(temp);
				}
			}
		}
		secondCarImagePager.notifyDataSetChanged();

		tv_productname.setText(secondHandCarBean.detail.productName);
		mobilephone = secondHandCarBean.detail.mobilephone;
		tv_displacement.setText(secondHandCarBean.detail.displacement);
		tv_color.setText(secondHandCarBean.detail.color);
		// Because getItemPosition returns POSITION_NONE, this makes the pager drop and re-add
		// every tab page.
		mPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void uiError(OFNetMessage msg) {
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
	}

	@Override
	public SecondHandCarBean getSecondHandCarData() {
		return secondHandCarBean;
	}

	@Override
	public void setSecondHandCarData(SecondHandCarBean secondHandCarBean) {
		this.secondHandCarBean = secondHandCarBean;
	}

	/**
	 * Maps pager positions 0, 1 and 2 to the basic-info, vehicle-description and
	 * merchant-description fragments and their titles.
	 */
	public static class pagerAdapter extends FragmentPagerAdapter {
		/** 一级页面中的页数 **/
		public static final int	CONNECTED_TABCOUNT			= 3;
		public static final int	SECONDDETAIL_TAB_POSITION	= 0;
		public static final int	VEHICLEDESCRIBE_TAB_POSITION	= 1;
		public static final int	MERCHANTDESCRIBE_TAB_POSITION	= 2;

		private Context				mContext;

		public pagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(final int position) {
			// getCount limits positions to 0..2. Any other position falls through to default and
			// returns null.
			BaseFragment fragment = null;
			switch (position) {
			case SECONDDETAIL_TAB_POSITION:
				fragment = SecondHandCarDetailFragment.newInstance();
				break;
			case VEHICLEDESCRIBE_TAB_POSITION:
				fragment = VehicleDescribeFragment.newInstance();
				break;
			case MERCHANTDESCRIBE_TAB_POSITION:
				fragment = MerchantDescribeFragment.newInstance();
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// An unknown position yields an empty title rather than null.
			String tabTitle = "";
			switch (position) {
			case SECONDDETAIL_TAB_POSITION:
				tabTitle = mContext.getString(R.string.basic_message);
				break;
			case VEHICLEDESCRIBE_TAB_POSITION:
				tabTitle = mContext.getString(R.string.vehicle_describe);
				break;
			case MERCHANTDESCRIBE_TAB_POSITION:
				tabTitle = mContext.getString(R.string.merchant_describe);
				break;
			default:
				break;
			}
			return tabTitle;
		}

		@Override
		public int getCount() {
			return CONNECTED_TABCOUNT;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so notifyDataSetChanged re-creates the pages instead of
			// keeping them as they are.
			return POSITION_NONE;
		}

	}

}
