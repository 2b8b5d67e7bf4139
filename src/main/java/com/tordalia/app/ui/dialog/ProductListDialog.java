/*
 * Fetches the product series for one brand and lets the user pick one from a list dialog. The
 * constructor shows a loading footer and posts the request at once. On success the series are
 * mapped to ProductInfo rows and the footer is removed, while a nonzero result code, an error or a
 * failure closes the dialog. A tap hands the chosen ProductInfo to the listener and dismisses.
 * Leaving the window cancels the request under the same tag it was posted with.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;

import java.util.ArrayList;

public class ProductListDialog extends Dialog {

	TextView mTitle;
	ListView mListview;
	MyFootView mFootView;
	Context context;
	String brandId;
	private onItemOnclickListener itemListener;
	private ArrayList<ProductInfo> data = new ArrayList<ProductInfo>();
	BrandAdapter mAdapter;

	public ProductListDialog(Context context, String brandId) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		this.brandId = brandId;
		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.dialogtitle);
		mTitle.setText(R.string.selectModels);
		mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		mFootView = new MyFootView(context);
		// Added before setAdapter, as older ListView versions require, and marked not selectable
		// so taps on the loading row are ignored.
		mListview.addFooterView(mFootView, null, false);
		mAdapter = new BrandAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProductInfo info = mAdapter.getItem(position);
				if (itemListener != null) {
					itemListener.onItemClick(info);
				}
				ProductListDialog.this.dismiss();
			}
		});
		getProductList();
	}

	public void setItemClickListener(onItemOnclickListener listener) {
		itemListener = listener;
	}

	private void getProductList() {
		String orInfoItem = MyApplication.getDefaultCar() == null ? MyApplication.getPref().operatorCorpId : MyApplication.getDefaultCar().vspId;
		if ("".equals(orInfoItem)) {
			orInfoItem = MyApplication.getPref().operatorCorpId;
		}
		// The request is built from brandId alone; the second argument is passed empty.
		String params = PackagePostData.vehicleProductInfoV3(brandId,"");
		OFNetMessage message = new OFNetMessage();
		// Matches the tag given to postResponse and cancelled in onDetachedFromWindow.
		message.threadName = "vehicleProductInfoV2";
		// Tells the network layer which bean to build, so responsebean can be cast to
		// VehicleProductInfoV2Bean below.
		message.beanType = VehicleProductInfoV2Bean.class;
		OkHttpNetWork.getInstance().postResponse("vehicleProductInfoV2", MyApplication.APP_URL, params, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				// Zero is the success code; any other value shows the server's note and closes the
				// dialog.
				if (msg.responsebean.result == 0) {
					// Cleared before refilling so a repeated response replaces the rows instead of
					// duplicating them.
					data.clear();
					VehicleProductInfoV2Bean beans = (VehicleProductInfoV2Bean) msg.responsebean;
					ArrayList<VehicleProductInfoV2Bean.SeriesInfo> productList = beans.detail.dataList;
					for (VehicleProductInfoV2Bean.SeriesInfo seriesInfo : productList) {
						ProductInfo info = new ProductInfo();
						info.productId = seriesInfo.id;
						info.productName = seriesInfo.name;
						info.displacementList=seriesInfo.displacementList;
						data.add(info);
					}
					// The loading footer goes away only on success; the other outcomes dismiss the
					// whole dialog instead.
					mListview.removeFooterView(mFootView);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
					ProductListDialog.this.dismiss();
				}
			}

			@Override
			public void uiError(OFNetMessage msg) {
				// Closes without a message, unlike uiFailure, which shows msg.errors first.
				ProductListDialog.this.dismiss();
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
				Toast.makeText(context, msg.errors, Toast.LENGTH_SHORT).show();
				ProductListDialog.this.dismiss();
			}

			@Override
			public void uiFinish(OFNetMessage msg) {

			}

			@Override
			public void InterruptNet(String threadName) {

			}
		}, message, null);
	}

	private class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BrandAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ProductInfo getItem(int position) {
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
				convertView = inflater.inflate(R.layout.dialog_listitem, null);
				name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(name);
			} else {
				name = (TextView) convertView.getTag();
			}
			ProductInfo info = getItem(position);
			name.setText(info.productName);
			return convertView;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching happens whenever the dialog window is removed, including after dismiss, so the
		// request is cancelled on every close.
		OkHttpNetWork.getInstance().cancleResponse("vehicleProductInfoV2");
	}

	/**
	 * Row model holding only the fields taken from each SeriesInfo; displacementList is passed
	 * through to the listener unchanged.
	 */
	public class ProductInfo {
		public String productId;
		public String productName;
		public String displacementList;
	}

	public interface onItemOnclickListener {
		void onItemClick(ProductInfo info);
	}
}
