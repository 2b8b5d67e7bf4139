/*
 * Dialog that loads a city and store list from the server and shows it as a sticky-header list,
 * one header per city. show starts the request only while the list is empty, so a loaded list is
 * reused on later shows. A successful reply is flattened into one StoreListInfo row per store,
 * each carrying its city's id and name; the adapter shows store names and groups rows under city
 * headers by parsing the city id. A tapped row goes to the optional listener and closes the
 * dialog, and detaching from the window cancels the request by its "getCityStore" tag.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CmsGetCityStoreBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.util.ArrayList;

public class StoreListDialog extends Dialog {
	private ArrayList<StoreListInfo> data = new ArrayList<StoreListInfo>();
	StickyListHeadersListView mListview;
	StoreAdapter mAdapter;
	TextView mTitle;
	Context context;
	ProgressBar mProbar;
	/**
	 * Stored from the constructor but not sent with the request; the server reply decides which
	 * cities appear.
	 */
	String cityId;
	private onItemOnclickListener itemListener;

	public StoreListDialog(Context context, String cityId) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		this.cityId = cityId;
		setContentView(R.layout.dialog_citystorelist);
		this.setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.dialogtitle);
		mTitle.setText(R.string.p_select4s);
		mListview = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		mProbar = (ProgressBar) findViewById(R.id.dialog_progressbar);
		mAdapter = new StoreAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StoreListInfo info = mAdapter.getItem(position);
				if (itemListener != null)
					itemListener.onItemClick(info);
				dismiss();
			}
		});
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void show() {
		// Skips the request once rows are loaded; a reply with zero stores leaves data empty, so
		// the next show fetches again.
		if (data.size() <= 0)
			getStorelist();
		super.show();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels by the same tag used for the post and threadName, so callbacks stop arriving
		// after the dialog leaves the screen.
		OkHttpNetWork.getInstance().cancleResponse("getCityStore");
	}

	private void getStorelist() {
		mProbar.setVisibility(View.VISIBLE);
		String vspId;
		// Takes vspId from the default car when there is one, otherwise from the operator corp id;
		// an empty string also falls back, but a null vspId is kept because "".equals(null) is
		// false.
		if (MyApplication.getDefaultCar() == null) {
			vspId = MyApplication.getPref().operatorCorpId;
		} else {
			vspId = MyApplication.getDefaultCar().vspId;
		}
		if ("".equals(vspId))
			vspId = MyApplication.getPref().operatorCorpId;

		String authId;
		// Same fallback for authId: the default car's authId, else the operator dept id, with an
		// empty value replaced by the dept id.
		if (MyApplication.getDefaultCar() != null) {
			authId = MyApplication.getDefaultCar().authId;
		} else {
			authId = MyApplication.getPref().operatorDeptId;
		}
		if ("".equals(authId))
			authId = MyApplication.getPref().operatorDeptId;

		String params = PackagePostData.cmsGetCityStore(vspId, authId);
		OFNetMessage message = new OFNetMessage();
		message.threadName = "getCityStore";
		message.beanType = CmsGetCityStoreBean.class;
		OkHttpNetWork.getInstance().postResponse("getCityStore", MyApplication.APP_URL, params, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				mProbar.setVisibility(View.INVISIBLE);
				// Result 0 is the success case; any other result shows resultNote and closes the
				// dialog.
				if (msg.responsebean.result == 0) {
					// Clears old rows first so a repeated fetch does not duplicate entries.
					data.clear();
					CmsGetCityStoreBean beans = (CmsGetCityStoreBean) msg.responsebean;
					ArrayList<CmsGetCityStoreBean.City> cityList = beans.detail.cityList;
					// Flattens cities into rows in reply order; for example two cities with 3 and
					// 2 stores give 5 rows, the first 3 under the first city's header.
					for (int i = 0; i < cityList.size(); i++) {
						CmsGetCityStoreBean.City ctemp = cityList.get(i);
						String cityId = ctemp.cityId;
						String cityName = ctemp.cityName;
						ArrayList<CmsGetCityStoreBean.Store> storeList = ctemp.storeList;
						for (int j = 0; j < storeList.size(); j++) {
							CmsGetCityStoreBean.Store temp = storeList.get(j);
							StoreListInfo info = new StoreListInfo();
							info.cityId = cityId;
							info.cityName = cityName;
							info.storeId = temp.carrierDeptId;
							info.storeName = temp.carrierDeptName;
							data.add(info);
						}
					}

					int count = cityList.size();
					// The no-data toast depends on the city count, so cities that all have empty
					// store lists give an empty list with no toast.
					if (count <= 0) {
						Toast.makeText(context, R.string.news_nodata, Toast.LENGTH_SHORT).show();
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
					dismiss();
				}
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
				mProbar.setVisibility(View.INVISIBLE);
				Toast.makeText(context, msg.errors, Toast.LENGTH_SHORT).show();
				dismiss();
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void InterruptNet(String threadName) {

			}

			@Override
			public void uiError(OFNetMessage msg) {
				// Only closes the dialog here; the progress bar is not hidden in this path.
				dismiss();
			}
		}, message, null);
	}

	/**
	 * Rows are filled only with city and store ids and names in this class.
	 */
	public class StoreListInfo {
		public String cityId;
		public String cityName;
		public String storeId;
		public String storeName;
		public String servicePhone;
		public String salePhone;
		public String rescuePhone;
	}

	public interface onItemOnclickListener {

		void onItemClick(StoreListInfo info);
	}

	private class StoreAdapter extends BaseAdapter implements StickyListHeadersAdapter {
		private LayoutInflater inflater = LayoutInflater.from(context);

		public StoreAdapter() {
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public StoreListInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
				name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(name);
			} else {
				name = (TextView) convertView.getTag();
			}
			StoreListInfo info = getItem(position);
			name.setText(info.storeName);
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView txt_title;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
				txt_title = (TextView) convertView.findViewById(R.id.headtext);
				convertView.setTag(txt_title);
			} else {
				txt_title = (TextView) convertView.getTag();
			}
			// The header shows the city name of the row at this position; rows in the same city
			// group share it.
			StoreListInfo info = getItem(position);
			txt_title.setText(info.cityName);
			return convertView;
		}

		/**
		 * Rows with equal ids share one header; for example cityId "12" gives 12, while a
		 * non-numeric id falls back to 0, so all such rows are grouped together.
		 */
		@Override
		public long getHeaderId(int position) {
			StoreListInfo info = getItem(position);
			int headid;
			long l = 0;
			try {
				headid = Integer.parseInt(info.cityId);
				l = headid;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return l;
		}
	}

}
