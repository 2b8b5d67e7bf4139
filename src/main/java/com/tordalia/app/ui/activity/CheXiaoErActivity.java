/*
 * A service-shop screen with a header showing the default private car and two product grids. On
 * create it requests the merchant basics, and only when that succeeds does it know the merchantId
 * needed to request the service goods and page 0 of the hot goods. All responses come back through
 * uiSuccess, routed by the tag string given to netPost. The hot list is paged: currentPage and
 * totalPage come from the last accepted response, and pulling to refresh asks for the next page. A
 * user named "demo" (any letter case) is stopped at points, goods details and adding a car, and is
 * offered a dialog that leads to the login screen instead.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.QueryWxbMerchantBasicBean;
import com.tordalia.app.bean.WxbGoodsListBean;
import com.tordalia.app.bean.WxbGoodsListBean.WxbGoods;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.MyGridView;
import com.tordalia.app.ui.widget.MyRefreshLayout.MySwipeRefreshLayout;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 车小二
 */
public class CheXiaoErActivity extends BaseActivtiy implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	ImageButton actionbar_left_btn;
	TextView actionbar_right_btn;
	ImageButton vehicle_add;
	TextView head_info;
	TextView head_vehicle_type;
	TextView head_vehicle_lpno;
	RelativeLayout service_rela;
	RelativeLayout hot_rela;
	MyGridView service_gridview;
	RecyclerView hot_gridview;
	ServiceGridViewAdapter adapter;
	HotRecyclerAdapter adapter2;
	/**
	 * Built from default shared preferences in onCreate. Its userName is what the "demo" checks
	 * compare against.
	 */
	private ChatConfiguration mConfig;

	/**
	 * Must run after setContentView because it looks up ll_bar. On API 19 and higher the status
	 * bar is made translucent so content draws beneath it, and the ll_bar spacer is sized to the
	 * status bar height to push the content back down.
	 */
	private void initState() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
			linear_bar.setVisibility(View.VISIBLE);
			int statusHeight = getStatusBarHeight();
			ViewGroup.LayoutParams params = linear_bar.getLayoutParams();
			params.height = statusHeight;
			linear_bar.setLayoutParams(params);
		}
	}

	/**
	 * Reads the int resource id from the field status_bar_height of the internal R$dimen class,
	 * then resolves that id to pixels. Any exception along the way leaves the result at 0, which
	 * gives the spacer zero height.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Display options shared by both grids: the cxe_zhan placeholder is used while loading and for
	 * empty or failed images, with corners rounded by 10. RGB_565 stores 2 bytes per pixel instead
	 * of the 4 used by ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.cxe_zhan)
			.showImageForEmptyUri(R.drawable.cxe_zhan)
			.showImageOnFail(R.drawable.cxe_zhan)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	MySwipeRefreshLayout swipeRefreshLayout;
	/**
	 * currentPage is the last hot page applied, counted from 0. totalPage starts at 1, so pulling
	 * to refresh before any hot response requests nothing (0 + 1 < 1 is false).
	 */
	int currentPage = 0;
	int totalPage = 1;
	/**
	 * After the first service response this list is the same object the service adapter holds, so
	 * clearing or filling it changes the adapter's data directly.
	 */
	List<WxbGoodsListBean.WxbGoods> serviceData = new ArrayList<WxbGoods>();
	/**
	 * Filled by the merchant response. Both goods requests depend on it, so they are only sent
	 * after that response arrives.
	 */
	String merchantId = null;
	/**
	 * Set from the default car in init(). It stays null when the user has no private car.
	 */
	String brandId = null;
	List<WxbGoodsListBean.WxbGoods> hotData = new ArrayList<WxbGoods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_che_xiao_er);
		initState();
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		actionbar_left_btn = (ImageButton) findViewById(com.tordalia.vhr.R.id.actionbar_left_btn);
		actionbar_right_btn = (TextView) findViewById(R.id.actionbar_right_btn);
		swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.mypulltorefresh_mySwipeRefresh);
		vehicle_add = (ImageButton) findViewById(R.id.vehicle_add);
		head_info = (TextView) findViewById(R.id.head_info);
		head_vehicle_type = (TextView) findViewById(R.id.head_vehicle_type);
		head_vehicle_lpno = (TextView) findViewById(R.id.head_vehicle_lpno);
		hot_rela = (RelativeLayout) findViewById(R.id.hot_rela);
		service_rela = (RelativeLayout) findViewById(R.id.service_rela);
		service_gridview = (MyGridView) findViewById(R.id.service_gridview);
		hot_gridview = (RecyclerView) findViewById(R.id.hot_gridview);
		actionbar_left_btn.setOnClickListener(this);
		vehicle_add.setOnClickListener(this);
		adapter = new ServiceGridViewAdapter();
		service_gridview.setAdapter(adapter);
		hot_gridview.setLayoutManager(new GridLayoutManager(this, 3));
		adapter2 = new HotRecyclerAdapter();
		hot_gridview.setAdapter(adapter2);
		swipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refreshing loads the next page rather than reloading. For example, with pages =
				// 3 the refreshes request page 1 and then page 2, after which 2 + 1 < 3 is false
				// and nothing more is requested.
				if (currentPage + 1 < totalPage) {
					initData(currentPage + 1);
				}
				// The spinner is stopped after 2 seconds whether or not a request was sent. A
				// hot-list response also stops it as soon as it arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2000L);
			}
		});
		// This is the first request in the chain. Its handler in uiSuccess sends both goods
		// queries.
		String params = PackagePostData.queryWxbMerchantBasic();
		netPost("queryWxbMerchantBasic", params, QueryWxbMerchantBasicBean.class);
		actionbar_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any user other than the demo account goes to the points screen. The demo account
				// gets a notice whose positive button opens login and closes this screen.
				if (!"demo".equalsIgnoreCase(mConfig.userName)) {
					Intent intent = new Intent(CheXiaoErActivity.this, MyPointsActivity.class);
					startActivity(intent);
				} else {
					OFAlertDialog dialog = new OFAlertDialog(CheXiaoErActivity.this);
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.register_your_account));
					dialog.setPositiveButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CheXiaoErActivity.this, NewLoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
					dialog.show();
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}
	/**
	 * Runs on every resume so the header reflects cars added elsewhere, for example after
	 * returning from CarAddActivity.
	 */
	private void init() {
		// With at least one private car, the header shows the default car's type, plate and
		// picture. With none, it shows the info text and an add button.
		if (MyApplication.getPref().privateCars != null && MyApplication.getPref().privateCars.size() > 0) {
			head_info.setVisibility(View.GONE);
			head_vehicle_type.setVisibility(View.VISIBLE);
			head_vehicle_lpno.setVisibility(View.VISIBLE);
			vehicle_add.setImageResource(R.drawable.cxe_add_bg);
			CarInfo carInfo = MyApplication.getDefaultCar();
			head_vehicle_type.setText(carInfo.brandName + " " + carInfo.productName + " " + carInfo.styleName);
			head_vehicle_lpno.setText(carInfo.lpno);
			brandId = carInfo.brandId;
			// The car picture is shown with a circle displayer, unlike the rounded corners used
			// for goods. The URL is the configured picture prefix joined with the car's picture
			// path.
			ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + carInfo.picture, vehicle_add, new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.cxe_zhan).showImageForEmptyUri(R.drawable.cxe_zhan).showImageOnFail(R.drawable.cxe_zhan).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build());
		} else {
			head_info.setVisibility(View.VISIBLE);
			head_vehicle_type.setVisibility(View.GONE);
			head_vehicle_lpno.setVisibility(View.GONE);
			vehicle_add.setImageResource(R.drawable.cxe_btn_add);
		}
	}

	class ServiceGridViewAdapter extends BaseAdapter {
		List<WxbGoods> datas = new ArrayList<WxbGoods>();

		/**
		 * Replaces the adapter's list reference rather than copying it. The caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void setData(List<WxbGoods> data) {
			this.datas = data;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public WxbGoods getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CheXiaoErActivity.this).inflate(R.layout.item_cxe_service, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.cxe_service_image);
				holder.service_text = (TextView) convertView.findViewById(R.id.cxe_service_text);
				holder.service_price = (TextView) convertView.findViewById(R.id.cxe_service_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is stored on the image view so that the click listener can find the
			// item, because the view may be recycled for a different row. Only the image responds
			// to taps in this grid.
			holder.imageView.setTag(position);
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!"demo".equalsIgnoreCase(mConfig.userName)) {
						startActivity(new Intent(CheXiaoErActivity.this, GoodsDetailActivity.class).putExtra("id", datas.get((Integer) v.getTag()).id));
					} else {
						OFAlertDialog dialog = new OFAlertDialog(CheXiaoErActivity.this);
						dialog.setTitles(R.string.notice);
						dialog.setMessage(getString(R.string.register_your_account));
						dialog.setPositiveButtonListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CheXiaoErActivity.this, NewLoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
						dialog.show();
					}
				}
			});
			ImageLoader.getInstance().displayImage(datas.get(position).listImg, holder.imageView, options);
			// Name and price are written only when non-empty. The price gets a "¥" prefix, so
			// "120" is shown as "¥120".
			if (!TextUtils.isEmpty(datas.get(position).name)) {
				holder.service_text.setText(datas.get(position).name);
			}
			if (!TextUtils.isEmpty(datas.get(position).price)) {
				holder.service_price.setText("¥" + datas.get(position).price);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView service_text;
			TextView service_price;
		}
	}

	class HotRecyclerAdapter extends RecyclerView.Adapter<HotViewHolder> {
		List<WxbGoods> datas = new ArrayList<WxbGoods>();

		public void setData(List<WxbGoods> data) {
			// Same shared-reference contract as the service adapter: after this call the adapter
			// reads hotData directly.
			datas = data;
		}

		@Override
		public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			HotViewHolder holder;
			View view;
			view = LayoutInflater.from(CheXiaoErActivity.this).inflate(R.layout.item_cxe_hot, null);
			holder = new HotViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(HotViewHolder holder, int position) {
			holder.onBindData(datas.get(position), position);
		}

		@Override
		public int getItemCount() {
			return datas.size();
		}

	}

	class HotViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView hot_text;
		TextView hot_price;
		/**
		 * Goods id of the item currently bound. The click listener is created once in the
		 * constructor and reads this field, so the tap always uses the latest bound item.
		 */
		String id;

		public HotViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.cxe_hot_image);
			hot_text = (TextView) itemView.findViewById(R.id.cxe_hot_text);
			hot_price = (TextView) itemView.findViewById(R.id.cxe_hot_price);
			// Here the whole cell is clickable, unlike the service grid where only the image is.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!"demo".equalsIgnoreCase(mConfig.userName)) {
						startActivity(new Intent(CheXiaoErActivity.this, GoodsDetailActivity.class).putExtra("id", id));
					} else {
						OFAlertDialog dialog = new OFAlertDialog(CheXiaoErActivity.this);
						dialog.setTitles(R.string.notice);
						dialog.setMessage(getString(R.string.register_your_account));
						dialog.setPositiveButtonListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(CheXiaoErActivity.this, NewLoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
						dialog.show();
					}
				}
			});
		}

		public void onBindData(WxbGoods data, int position) {
			ImageLoader.getInstance().displayImage(data.listImg, imageView, options);
			if (!TextUtils.isEmpty(data.name)) {
				hot_text.setText(data.name);
			}
			if (!TextUtils.isEmpty(data.price)) {
				hot_price.setText("¥" + data.price);
			}
			this.id = data.id;
		}

	}

	/**
	 * Requests one page of hot goods filtered by merchant and brand. The response is handled under
	 * the "wxbHotGoodsList" tag.
	 */
	void initData(int pageNo) {
		// 根据品牌划分可预定产品
		String params = PackagePostData.wxbHotGoodsList(merchantId, brandId, pageNo);
		netPost("wxbHotGoodsList", params, WxbGoodsListBean.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.tordalia.vhr.R.id.actionbar_left_btn:
			finish();
			break;
		case R.id.vehicle_add:
			// The add button only acts when there is no private car. Once a car exists, tapping it
			// does nothing.
			if (MyApplication.getPref().privateCars == null || MyApplication.getPref().privateCars.size() <= 0) {
				if (!"demo".equalsIgnoreCase(mConfig.userName)) {
					{ // private car
						// The adapter is placed in the application's transfer store under
						// CAR_ADAPTER before CarAddActivity starts, so it is available to that
						// screen.
						MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, new CarListAdapter(this));
						Intent intent = new Intent(this, CarAddActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					OFAlertDialog dialog = new OFAlertDialog(this);
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.register_your_account));
					dialog.setPositiveButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CheXiaoErActivity.this, NewLoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
					dialog.show();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The three tags are checked independently. The merchant response starts the service
		// request and hot page 0 at the same time.
		if (msg.threadName.equals("queryWxbMerchantBasic")) {
			QueryWxbMerchantBasicBean beans = (QueryWxbMerchantBasicBean) msg.responsebean;
			merchantId = beans.detail.wxbMerchantId;

			// 查询可服务产品
			String params = PackagePostData.wxbAgentGoodsList(merchantId, brandId, 0);
			netPost("wxbAgentGoodsList", params, WxbGoodsListBean.class);
			initData(0);
		}
		if (msg.threadName.equals("wxbAgentGoodsList")) {
			WxbGoodsListBean beans = (WxbGoodsListBean) msg.responsebean;
			serviceData.clear();
			if (beans.detail.list != null) {
				serviceData.addAll(beans.detail.list);
			}
			adapter.setData(serviceData);
			adapter.notifyDataSetChanged();
			// The service section is made visible once it has items. It is not hidden again here
			// if a later response is empty.
			if (serviceData != null && serviceData.size() > 0) {
				service_rela.setVisibility(View.VISIBLE);
			}
		}
		if (msg.threadName.equals("wxbHotGoodsList")) {
			WxbGoodsListBean beans = (WxbGoodsListBean) msg.responsebean;
			// The spinner is stopped before the stale-page check, so it also stops for a page that
			// is then ignored.
			swipeRefreshLayout.setRefreshing(false);
			// A later page that is already shown is not appended again.
			if (beans.pageNo != 0 && beans.pageNo <= currentPage) {
				return;
			}
			// For example, with pages = 3 and pageNo = 1 after page 0, the page is accepted:
			// totalPage becomes 3 and currentPage becomes 1.
			totalPage = beans.pages;
			currentPage = beans.pageNo;
			// Page 0 replaces the list, which also happens when the merchant response arrives
			// again. Later pages are appended.
			if (currentPage == 0) {
				hotData.clear();
			}
			hotData.addAll(beans.detail.list);
			adapter2.setData(hotData);
			adapter2.notifyDataSetChanged();
		}
	}

}
