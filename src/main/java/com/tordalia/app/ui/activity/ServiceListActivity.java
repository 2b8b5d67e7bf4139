/*
 * Lists businesses near a position, one page at a time, and opens a map or a detail screen for
 * them. onCreate reads the title and category from the intent, ties the pull-to-refresh container
 * to getPoi, takes the current position from LocManager and asks for the first page. uiSuccess
 * clears the adapter on the first page and appends each later page. The map screen receives the
 * loaded list and returns a new position through onActivityResult, which reloads from the first
 * page. The inner adapter draws each business with a distance label, a flag icon and a placeholder
 * image chosen by category.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ServiceListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.myyAggregation.util.LocationConvert;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户列表
 * 
 */
public class ServiceListActivity extends BaseActivtiy implements AdapterView.OnItemClickListener {

	ServiceListAdapter adapter;
	PullListVeiwContainer mPullContainer;
	int page = 1;
	double geoLat;
	double geoLng;

	private ListView listView;

	String titleName;

	private int mategory;// 传过来的种类
	/**
	 * Every category is sent in one query when the intent carried none.
	 */
	private String[] mCategorys = { "1", "2", "3", "4" };

	/**
	 * Marks that no category extra was given; getPoi then queries all of mCategorys.
	 */
	private int defaultCegory = 10000;// 未传种类时的默认值
	private int onePageNum = Constants.OnePageNum, firstPage = 0;// 每页条数, 首页页号

	List<ServiceListBean.Business> businesses;

	RelativeLayout merchant_entrance_rl;

	TextView merchant_entrance_tv, merchant_entrance_close_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_list_activity);
		titleName = getIntent().getStringExtra("titleName");
		mategory = getIntent().getIntExtra("category", defaultCegory);

		setTitles(titleName);
		setRightBtn(R.string.map, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceListActivity.this, ServiceMapActivity.class);
				intent.putExtra("geoLat", geoLat);
				intent.putExtra("geoLng", geoLng);
				intent.putExtra("titleName", titleName);
				intent.putExtra("category", mategory);
				// The map receives the adapter's list through the transfer store, so it gets every
				// page loaded so far.
				MyApplication.putToTransfer("businesses", adapter.getData());
				// Request code 1000 is matched in onActivityResult to reload around the position
				// the map returns.
				ServiceListActivity.this.startActivityForResult(intent, 1000);
			}
		});
		merchant_entrance_rl = (RelativeLayout) findViewById(R.id.merchant_entrance_rl);
		merchant_entrance_tv = (TextView) findViewById(R.id.merchant_entrance_tv);
		merchant_entrance_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A username of "demo", in any case, gets only a trial-account toast instead of
				// the add-merchant screen.
				if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					showToast(getString(R.string.trial_account));
				} else {
					Intent intent = new Intent(ServiceListActivity.this, AddMerchantActivity.class);
					startActivity(intent);
				}
			}
		});
		merchant_entrance_close_tv = (TextView) findViewById(R.id.merchant_entrance_close_tv);
		merchant_entrance_close_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The banner stays hidden only until the next successful response, because
				// uiSuccess makes it visible again.
				merchant_entrance_rl.setVisibility(View.GONE);
			}
		});

		mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);

		mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int pageNo) {
				// The container supplies the page number, and the current geoLng/geoLat are
				// reused, so refreshes after a map selection follow the chosen point.
				getPoi(geoLng, geoLat, pageNo);
			}
		});

		listView = mPullContainer.getListView();
		listView.setDivider(null);
		adapter = new ServiceListAdapter(this);
		listView.setAdapter(adapter);
		setListenter();
		geoLng = LocManager.getInstance().getMyLongitude();
		geoLat = LocManager.getInstance().getMyLatitude();

		// The coordinates must be read before this first request; page 0 is firstPage, which
		// uiSuccess uses to clear old rows.
		getPoi(geoLng, geoLat, firstPage);
	}

	private void setListenter() {
		listView.setOnItemClickListener(this);
	}

	public void getPoi(double longitude, double latitude, int page) {
		showProgressHUD("findBusinessList");
		String params;
		// Without a category, poiQuery sends the raw coordinates with all four categories, the
		// page size and the 0-based page. With a category, the point is converted from GCJ-02 to
		// WGS-84 first and the page is sent 1-based; for example, page 0 goes out as 1.
		if (mategory == defaultCegory) {
			params = PackagePostData.poiQuery(mCategorys, onePageNum, page, longitude, latitude);
		} else {
			LocationConvert.GeoPoint gp = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(latitude, longitude));
			params = PackagePostData.findBusinessList(String.valueOf(gp.lng), String.valueOf(gp.lat), "" + mategory, page + 1);
		}
		showProgressHUD("findBusinessList");
		netPost("findBusinessList", params, ServiceListBean.class, page);

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		merchant_entrance_rl.setVisibility(View.VISIBLE);
		ServiceListBean bean = (ServiceListBean) msg.responsebean;
		int curPage = bean.pageNo;
		mPullContainer.setPages(bean.pages);
		// Only a response whose pageNo equals firstPage (0) replaces the rows; any other page is
		// appended.
		if (curPage == firstPage) {
			adapter.clear();
		}
		businesses = bean.detail.dataList;
		// An empty or missing page shows the no-more message but keeps the rows already listed.
		if (businesses == null || businesses.size() == 0) {
			mPullContainer.showEmpty(getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label_no_more));
		} else {
			for (ServiceListBean.Business item : bean.detail.dataList) {
				adapter.getData().add(item);
			}
			mPullContainer.hideEmpty();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		mPullContainer.onRefreshComplete();
		super.uiFinish(msg);
	}

	/**
	 * Holds its own growing ArrayList, which uiSuccess clears or appends to directly through
	 * getData.
	 */
	class ServiceListAdapter extends BaseAdapter {

		List<ServiceListBean.Business> list = new ArrayList<ServiceListBean.Business>();
		private DisplayImageOptions displayImageOptions;
		Context context;

		public ServiceListAdapter(Context context) {
			super();
			this.context = context;
		}

		public void clear() {
			list.clear();
		}

		public List<ServiceListBean.Business> getData() {
			return list;
		}

		@Override
		public int getCount() {
			return getData().size();
		}

		@Override
		public Object getItem(int position) {
			return getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Rows are inflated once and then reused, with the ViewHolder tag caching their child
			// views. Every branch below must therefore set each view's state, or a recycled row
			// would keep the previous business's state.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_list, null);
				viewHolder.picture = (ImageView) convertView.findViewById(R.id.shop_picture);
				viewHolder.name = (TextView) convertView.findViewById(R.id.shop_name);
				viewHolder.address = (TextView) convertView.findViewById(R.id.shop_address);
				viewHolder.tell = (TextView) convertView.findViewById(R.id.shop_tell);
				viewHolder.distance = (TextView) convertView.findViewById(R.id.shop_distance);
				viewHolder.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ServiceListBean.Business business = list.get(position);
			// The pin flag shows only for fromPoiFlag "1"; null or any other value hides it.
			if (business.fromPoiFlag != null) {
				if (business.fromPoiFlag.equals("1")) {
					viewHolder.imgFlag.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imgFlag.setVisibility(View.GONE);

				}
			} else {

				viewHolder.imgFlag.setVisibility(View.GONE);
			}

			viewHolder.name.setText(business.name);

			viewHolder.address.setText(business.address);

			viewHolder.tell.setText(business.telephone);

			try {
				// Values below 1000 are shown as parsed, so 850 gives "850.0". Larger values are
				// divided by 1000 and rounded to a whole number, so 2550 gives 2.55 and then 3. A
				// null or non-numeric value throws and leaves the label blank.
				double distance = Double.parseDouble(business.distance);
				if (distance < 1000) {
					String ss = String.valueOf(distance);
					viewHolder.distance.setText(getString(R.string.distance_to_you_mi, ss));
				} else {
					String ss = String.valueOf(Math.round(distance / 10 / 100));
					viewHolder.distance.setText(getString(R.string.distance_to_you, ss));
				}
			} catch (Exception e) {
				viewHolder.distance.setText("");
			}

			// 根据category来选择显示默认图
			String category = business.category;
			// With no category on the business, the placeholder follows the screen's category (8,
			// 9, 13, 7, or any other value for the generic image). Otherwise it follows the
			// business's own category, "1" to "4", or falls back to the generic image. Each call
			// passes the same drawable twice.
			if (TextUtils.isEmpty(category)) {
				if (mategory == 8) {
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.four_list_image_default, R.drawable.four_list_image_default);
				} else if (mategory == 9) {
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.weixu_list_image_default, R.drawable.weixu_list_image_default);
				} else if (mategory == 13) {
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.zuling_list_image_default, R.drawable.zuling_list_image_default);
				} else if (mategory == 7) {
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.peijian_list_image_default, R.drawable.peijian_list_image_default);
				} else {
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.list_image_default, R.drawable.list_image_default);
				}
			} else {
				if (category.equals("1")) {// 租赁
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.zuling_list_image_default, R.drawable.zuling_list_image_default);
				} else if (category.equals("2")) {// 四s
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.four_list_image_default, R.drawable.four_list_image_default);
				} else if (category.equals("3")) {// 维修
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.weixu_list_image_default, R.drawable.weixu_list_image_default);
				} else if (category.equals("4")) {// 配件
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.peijian_list_image_default, R.drawable.peijian_list_image_default);
				} else {// 其他分类
					displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.list_image_default, R.drawable.list_image_default);
				}
			}
			// displayImageOptions is a field overwritten on every getView call, so each row is
			// loaded with the options just chosen for it.
			ImageLoader.getInstance().displayImage(business.s_photo_url, viewHolder.picture, displayImageOptions);
			return convertView;
		}

		class ViewHolder {
			ImageView picture;
			TextView name;
			TextView address;
			TextView tell;
			TextView distance;
			ImageView imgFlag;// 图钉

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// Businesses flagged "1" open MerchantDetailsActivity with their business_id as poiId. All
		// others open the web detail screen, which gets the whole object through the transfer
		// store.
		ServiceListBean.Business item = (ServiceListBean.Business) parent.getAdapter().getItem(position);
		if ("1".equals(item.fromPoiFlag)) {
			Intent intent = new Intent(ServiceListActivity.this, MerchantDetailsActivity.class);
			intent.putExtra("category", item.category);
			intent.putExtra("poiId", item.business_id);
			startActivity(intent);
		} else {
			Intent intent = new Intent(ServiceListActivity.this, ServiceDetailWebActivity.class);
			intent.putExtra("category", item.category);
			MyApplication.putToTransfer("Business", item);
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data moves the search point; a missing lat or lng extra
		// becomes 0.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			if (data != null) {
				geoLat = data.getDoubleExtra("lat", 0);
				geoLng = data.getDoubleExtra("lng", 0);

				getPoi(geoLng, geoLat, firstPage);
			}
		}
	}
}
