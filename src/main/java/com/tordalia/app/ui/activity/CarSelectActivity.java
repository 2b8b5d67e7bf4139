/*
 * Runs a three-step car picker: the user picks a brand from a horizontal row of hot brands or from
 * an indexed full brand list, then a series, then a style, and the chosen names and ids go back to
 * the caller through setResult. Each level is fetched by netPost under its own thread name, and
 * uiSuccess routes each response by that name into the matching list and adapter. The series and
 * style panels slide in when a row is tapped and slide out on a fling. When selectType is 1 the
 * flow stops at the brand.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarBrandListAdapter;
import com.tordalia.app.adapter.CarProductListAdapter;
import com.tordalia.app.adapter.CarStyleListAdapter;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.HotBrandInfoListbean;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.bean.VehicleStyleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

@SuppressLint("NewApi") public class CarSelectActivity extends BaseActivtiy {

	HorizontalListView mhlistview;
	IndexerHeadersListView mListview;
	ListView plistView;
	ListView slistView;
	View layout_second;
	View layout_third;

	CarProductListAdapter carProductListAdapter;
	CarStyleListAdapter carStyleListAdapter;
	CarBrandListAdapter carBrandListAdapter;
	CarTypeAdapter carTypeAdapter;

	List<BrandBean.BrandInfo> vehicleBrandList;
	List<VehicleProductInfoV2Bean.SeriesInfo> vehicleProductList;
	List<VehicleStyleBean.VehicleStyle> vehicleStyleList;
	List<HotBrandInfoListbean.HotBrandInfo> hotBrandInfoList;

	/**
	 * Display names for the current pick. Brand and series names have their parent's name cut off,
	 * and the three are joined into the "vehicleModel" extra.
	 */
	public String vehicleBrand = null;
	public String vehicleProduct = null;
	public String vehicleStyle = null;
	/**
	 * Comes from the "selectType" intent extra. Only 1 is treated specially: a brand tap then
	 * returns at once. Any other value, including the default -1, runs all three levels.
	 */
	public int selectType = -1;
	
	/**
	 * Ids and style attributes of the current pick, returned as result extras.
	 */
	public String currentBrandId;// 品牌
	public String currentProductId;// 车系
	public String currentStyleId;// 款号
	public String displacement;// 排量
	public String transmissionId;// 变速箱类型id
	/**
	 * At 0 the brand request sends empty corp and dept ids. Any other value makes
	 * getVehicleBrandList resolve them from the default car or the preferences.
	 */
	int flag = 0;
	
	/**
	 * Shows the default car logo while loading and for an empty URI, caches in memory and on disk,
	 * and uses corner radius 0. CarTypeAdapter uses it for hot-brand logos.
	 */
	protected DisplayImageOptions options;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carselect);

		this.mActionBar.hideCar();
		setTitles(getString(R.string.car_select));
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default)
				.showImageForEmptyUri(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))
				.build();
		if(getIntent()!=null){
			selectType = getIntent().getIntExtra("selectType", -1);
		}
		// initView must run before initData, because initData sets an adapter on mListview, which
		// only initView looks up.
		initView();
		initData();

	}

	/**
	 * Both brand requests are sent together and their answers arrive in uiSuccess. The series and
	 * style adapters are created here but only attached to their lists once data arrives.
	 */
	private void initData() {
		getHotBrandInfo();
		getVehicleBrandList();
		carBrandListAdapter = new CarBrandListAdapter(this);
		mListview.setAdapter(carBrandListAdapter);
		mListview.setFastScrollEnabled(true);
		carProductListAdapter = new CarProductListAdapter(this);
		carStyleListAdapter = new CarStyleListAdapter(this);
	}

	/** 获取热门品牌 */
	private void getHotBrandInfo() {
		showProgressHUD("getHotBrandInfo");
		String data = PackagePostData.getHotBrandInfo();
		netPost("getHotBrandInfo", data, HotBrandInfoListbean.class);
	}

	/** 获取品牌 */
	private void getVehicleBrandList() {
		String operatorCorpId;
		String operatorDeptId;
		// With a nonzero flag, the corp id is the default car's vspId, or else the preference
		// value. An empty vspId also falls back to the preference, and the dept id follows the
		// same rule using authId.
		if(flag == 0){
			operatorCorpId = "";
			operatorDeptId = "";
		} else {
			if(MyApplication.getDefaultCar()==null){
				operatorCorpId = MyApplication.getPref().operatorCorpId;
			} else {
				operatorCorpId = MyApplication.getDefaultCar().vspId;
			}
			
			if ("".equals(operatorCorpId)) {
				operatorCorpId = MyApplication.getPref().operatorCorpId;
			}
			
			if(MyApplication.getDefaultCar()!=null){
				operatorDeptId = MyApplication.getDefaultCar().authId;
			} else {
				operatorDeptId = MyApplication.getPref().operatorDeptId;
			}
			if("".equals(operatorDeptId)){
				operatorDeptId = MyApplication.getPref().operatorDeptId;
			}
		}
		
		showProgressHUD("vehicleBrandInfoV3");
		String data = PackagePostData.getBrandInfoV3(operatorCorpId,operatorDeptId);
		netPost("vehicleBrandInfoV3", data, BrandBean.class);
	}

	/** 获取车系 */
	private void getVehicleProductList(String brandId) {
		String operatorCorpId = "";
		if(MyApplication.getDefaultCar()==null){
			operatorCorpId = MyApplication.getPref().operatorCorpId;
		} else {
			operatorCorpId = MyApplication.getDefaultCar().vspId;
		}
		if ("".equals(operatorCorpId)) {
			operatorCorpId = MyApplication.getPref().operatorCorpId;
		}
		showProgressHUD("vehicleProductInfoV3");
		// The series request is built only from brandId and an empty second argument.
		String data = PackagePostData.vehicleProductInfoV3(brandId,"");
		netPost("vehicleProductInfoV3", data, VehicleProductInfoV2Bean.class);
	}

	/** 获取款型 */
	private void getVehicleStyleList(String productType) {
		showProgressHUD("vehicleStyleInfoV3");
		// The selected series id goes in as the style request's key.
		String data = PackagePostData.vehicleStyleNewList(productType);
		netPost("vehicleStyleInfoV3", data, VehicleStyleBean.class);
	}

	private void initView() {
		mhlistview = (HorizontalListView) findViewById(com.tordalia.vhr.R.id.horizontallistview);
		// Positions index hotBrandInfoList, which is filled before this list gets its adapter in
		// uiSuccess.
		mhlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vehicleBrand = hotBrandInfoList.get(position).name;
				currentBrandId = hotBrandInfoList.get(position).id;
				if(selectType!=1){
					getVehicleProductList(currentBrandId);
					toogleView(layout_second);
					// Closing the style panel stops styles of an earlier series from showing above
					// the new series list.
					if(layout_third.getVisibility()==View.VISIBLE){
						hideView(layout_third);
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("vehicleBrand", vehicleBrand);
					intent.putExtra("brandId", currentBrandId);
					setResult(RESULT_OK, intent);
					finish();
				}				
			}
		});

		mListview = (IndexerHeadersListView) findViewById(R.id.indexstickylistview);
		// Same flow as the hot-brand row, but positions index vehicleBrandList.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vehicleBrand = vehicleBrandList.get(position).name;
				currentBrandId = vehicleBrandList.get(position).id;
				if(selectType!=1){
					getVehicleProductList(currentBrandId);
					toogleView(layout_second);
					if(layout_third.getVisibility()==View.VISIBLE){
						hideView(layout_third);
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("vehicleBrand", vehicleBrand);
					intent.putExtra("brandId", currentBrandId);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// A fling on the brand list collapses any open panels, the style panel first and then the
		// series panel. In brand-only mode the panels are never opened, so this is skipped.
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(selectType!=1){
					switch(scrollState) {
						case SCROLL_STATE_FLING:
							if(layout_second.getVisibility()==View.VISIBLE){
								if(layout_third.getVisibility()==View.VISIBLE){
									hideView(layout_third);
								}
								hideView(layout_second);
							}
							break;
						default:
							break;
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		plistView = (ListView) findViewById(R.id.plistView);
		plistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cuts the brand name out of the series name. For example, brand "Audi" and series
				// "AudiA4" give "A4". A name equal to the brand is kept whole, so the product name
				// is never empty.
				if (vehicleProductList.get(position).name.contains(vehicleBrand)) {
					if (vehicleProductList.get(position).name.equals(vehicleBrand)) {
						vehicleProduct = vehicleProductList.get(position).name;
					} else {
						vehicleProduct = vehicleProductList.get(position).name.substring(vehicleProductList.get(position).name
								.indexOf(vehicleBrand) + vehicleBrand.length());
					}
				} else {
					vehicleProduct = vehicleProductList.get(position).name;
				}
				currentProductId = vehicleProductList.get(position).id;
				getVehicleStyleList(currentProductId);
				// The style panel opens at once, and its list is filled when the style response
				// reaches uiSuccess.
				toogleView(layout_third);
			}
		});
		// A fling on the series list closes only the style panel and leaves the series panel open.
		plistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
					case SCROLL_STATE_FLING:
						if(layout_third.getVisibility()==View.VISIBLE){
							hideView(layout_third);
						}
						break;
					default:
						break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});

		slistView = (ListView) findViewById(R.id.slistView);
		slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked style's id, displacement and transmission type all go back to the
				// caller.
				currentStyleId = vehicleStyleList.get(position).styleId;
				displacement = vehicleStyleList.get(position).displacement;
				transmissionId = vehicleStyleList.get(position).transmissionType;
				Intent intent = new Intent();
				// Text after the series name is kept. For example, series "A4" and style "A4 1.8T"
				// give " 1.8T", with the leading space kept.
				if (vehicleStyleList.get(position).styleName.contains(vehicleProduct)) {
					vehicleStyle = vehicleStyleList.get(position).styleName.substring(vehicleStyleList.get(position).styleName
							.indexOf(vehicleProduct) + vehicleProduct.length());
				} else {
					vehicleStyle = vehicleStyleList.get(position).styleName;
				}
				
				// Builds "brand-series-style" as the "vehicleModel" extra and returns it together
				// with every id collected along the way.
				StringBuffer sb = new StringBuffer();
				sb.append(vehicleBrand);
				sb.append("-");
				sb.append(vehicleProduct); 
				sb.append("-");
				sb.append(vehicleStyle);
				intent.putExtra("vehicleModel", sb.toString());
				intent.putExtra("vehicleBrand", vehicleBrand);
				intent.putExtra("brandId", currentBrandId);
				intent.putExtra("productId", currentProductId);
				intent.putExtra("styleId", currentStyleId);
				intent.putExtra("displacement", displacement);
				intent.putExtra("transmissionId", transmissionId);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		layout_second = findViewById(R.id.layout_second);
		layout_third = findViewById(R.id.layout_third);
	}

	/**
	 * Fills the hot-brand row from hotBrandInfoList. A new one is built each time that list
	 * arrives, so the list is never read before it is set.
	 */
	class CarTypeAdapter extends BaseAdapter {

		@Override public int getCount() {
			return hotBrandInfoList.size();
		}

		@Override public Object getItem(int position) {
			return hotBrandInfoList.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused through the ViewHolder stored in the view's
			// tag, which skips repeat findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(CarSelectActivity.this).inflate(R.layout.cartype_viewpager_item, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.view_image);
				holder.txtview = (TextView) convertView.findViewById(R.id.car_typename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The logo loads asynchronously with the shared options, so the placeholder shows
			// until it arrives or when logoPath is empty.
			ImageLoader.getInstance().displayImage(hotBrandInfoList.get(position).logoPath, holder.iv, options);
			holder.txtview.setText(hotBrandInfoList.get(position).name);
			return convertView;
		}

		private class ViewHolder {

			public ImageView iv;
			public TextView txtview;
		}

	}

	/**
	 * Only ever shows the panel. Calling it on a panel that is already visible replays the
	 * slide-in.
	 */
	public void toogleView(final View layout) {
		showView(layout);
	}

	public void showView(final View layout) {
		Animation showanim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		layout.setVisibility(View.VISIBLE);
		layout.startAnimation(showanim);
	}

	/**
	 * The view is set to GONE right after its exit animation starts.
	 */
	public void hideView(final View layout) {
		Animation hideanim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		layout.startAnimation(hideanim);
		layout.setVisibility(View.GONE);
	}

	/**
	 * threadName matches the name given to netPost, which tells the four responses apart.
	 */
	@Override public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getHotBrandInfo".equals(msg.threadName)) {
			HotBrandInfoListbean hotBrandInfoListbean = (HotBrandInfoListbean) msg.responsebean;
			hotBrandInfoList = hotBrandInfoListbean.detail.dataList;
			carTypeAdapter = new CarTypeAdapter();
			mhlistview.setAdapter(carTypeAdapter);
		} else if ("vehicleBrandInfoV3".equals(msg.threadName)) {
			BrandBean vehicleBrandListbean = (BrandBean) msg.responsebean;
			vehicleBrandList = vehicleBrandListbean.detail.dataList;
			carBrandListAdapter.setDataSource(vehicleBrandList);
		} else if ("vehicleProductInfoV3".equals(msg.threadName)) {
			VehicleProductInfoV2Bean vehicleProductListBean = (VehicleProductInfoV2Bean) msg.responsebean;
			vehicleProductList = vehicleProductListBean.detail.dataList;
			// The adapter is attached on each series response before its data is set.
			plistView.setAdapter(carProductListAdapter);
			carProductListAdapter.setDataSource(vehicleProductList);
		} else if ("vehicleStyleInfoV3".equals(msg.threadName)) {
			VehicleStyleBean vehicleStyleListBean = (VehicleStyleBean) msg.responsebean;
			vehicleStyleList = vehicleStyleListBean.detail.dataList;
			// A series with no styles ends the picker straight away with "brand-series" as the
			// model. The brand id and series id go back, plus currentStyleId, which is null unless
			// an earlier style was picked. No displacement or transmission extras are sent.
			if(vehicleStyleList.size()==0){
				Intent intent = new Intent();
				StringBuffer sb = new StringBuffer();
				sb.append(vehicleBrand);
				sb.append("-");
				sb.append(vehicleProduct); 
				intent.putExtra("vehicleModel", sb.toString());
				intent.putExtra("brandId", currentBrandId);
				intent.putExtra("productId", currentProductId);
				intent.putExtra("styleId", currentStyleId);
				setResult(RESULT_OK, intent);
				CarSelectActivity.this.finish();
			} else if(vehicleStyleList.size()>0){
				// The style adapter is attached only when there is at least one style to show.
				slistView.setAdapter(carStyleListAdapter);
				carStyleListAdapter.setDataSource(vehicleStyleList);
			}
		}
	}
}
