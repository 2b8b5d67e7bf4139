/*
 * Queries records for the vehicle given by the launching intent, lists them, and lets each row ask
 * for the car's position to open on a map. Requests go out through netPost under a tag, and
 * uiSuccess or uiError picks the branch by that tag in threadName. A successful query also posts
 * an operation record and may show a points-task popup. The field where is shared state: a row's
 * map button sets it before posting getPosition, and the response handlers read it when they build
 * the map intent, so it always holds the last clicked row's address.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PeccQueryBean;
import com.tordalia.app.bean.PositionBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PeccResultsActivity extends BaseActivtiy {

	/**
	 * Filled once from intent extras in onCreate; mLpno comes from the "brandId" extra and is also
	 * used as the screen title.
	 */
	private String mCityId;
	private String mLpno;
	private String mEngineNo;
	private String mVinNo;

	private ListView mResultList;
	private ListAdapter mAdapter;
	private String where;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pecc_results);

		Intent intent = getIntent();
		mLpno = intent.getStringExtra("brandId");
		mEngineNo = intent.getStringExtra("engineNo");
		mVinNo = intent.getStringExtra("vinNo");
		mCityId = intent.getStringExtra("city");

		setTitles(mLpno);

		mResultList = (ListView) findViewById(R.id.pecc_list);
		mAdapter = new ListAdapter(this);
		mResultList.setAdapter(mAdapter);
		// Called after the adapter is attached so the response handler can fill it.
		doQuery();
	}

	private void doQuery() {
		// The argument order here (city, lpno, vin, engine) differs from the order of the fields.
		String str = PackagePostData.vehiclePeccQueryFor4S(mCityId, mLpno, mVinNo, mEngineNo);
		netPost("peccquery", str, PeccQueryBean.class);// 调用网络
	}

	private void savePeccOperRecord(String lpno, String vin, String engineNumber, String cityId) {
		cancelNet("savePeccOperRecord");
		// With no default car, an empty string is sent as the car id.
		String requestBusiness = PackagePostData.savePeccOperRecord(MyApplication.getPref().userId, MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId, lpno, vin, engineNumber,
				cityId);
		// No bean class is given, and uiSuccess has no branch for this tag, so a successful save
		// has no visible effect.
		netPost("savePeccOperRecord", requestBusiness, null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if (msg.threadName.equals("getPosition")) {
			PositionBean beans = (PositionBean) msg.responsebean;
			// A response without detail shows a toast and opens no map.
			if (beans.detail == null) {
				Toast.makeText(this, R.string.peccresultsactivity_msg, Toast.LENGTH_SHORT).show();
			} else {
				String longitude = beans.detail.longitude;
				String latitude = beans.detail.latitude;
				Intent intent = new Intent(this, PeccPositionMapActivity.class);
				intent.putExtra("mBrandId", mLpno);
				intent.putExtra("where", where);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				startActivity(intent);
			}

		} else if (msg.threadName.equals("peccquery")) {
			PeccQueryBean bean = (PeccQueryBean) msg.responsebean;
			mAdapter.clear();
			// An empty result still yields one row holding the server's resultNote and the current
			// time, so the list is never blank after a successful query.
			if (bean.detail.dataList.isEmpty()) {
				PeccQueryBean.PeccQueryItem item = new PeccQueryBean.PeccQueryItem();
				item.detail = bean.resultNote;
				item.date = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
				mAdapter.getDatas().add(item);
			} else {
				mAdapter.getDatas().addAll(bean.detail.dataList);
			}

			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetChanged();

			// The operation record is posted only after a successful query, never after a failed
			// one.
			savePeccOperRecord(mLpno, mVinNo, mEngineNo, mCityId);
			// With a points task attached, the popup's confirm button closes this screen, while
			// cancel leaves it open.
			if (bean.pointsTask != null) {
				MoreTaskWindow moreTaskWindow = new MoreTaskWindow(PeccResultsActivity.this);
				moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points + "", bean.pointsTask.key);
				moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {

					@Override
					public void onPopWindowSureClick() {
						finish();
					}

					@Override
					public void onPopWindowCancelClick() {
					}
				});
				PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
				if (moreTaskpopupWindow != null) {
					if (moreTaskpopupWindow.isShowing()) {
						moreTaskpopupWindow.dismiss();
					} else {
						// The update event is posted only on the branch that shows the popup.
						moreTaskpopupWindow.showAtLocation(mResultList, Gravity.CENTER, 0, 0);
						EventBus.getDefault().post(new UpTaskpointsEvent());
					}
				}
			}
		}

	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A failed save is ignored.
		if (msg.threadName.equals("savePeccOperRecord")) {
		} else if (msg.threadName.equals("peccquery")) {
			// On a failed query the list shows the single resultNote row, as on an empty result.
			PeccQueryBean bean = (PeccQueryBean) msg.responsebean;
			mAdapter.clear();
			PeccQueryBean.PeccQueryItem item = new PeccQueryBean.PeccQueryItem();
			item.detail = bean.resultNote;
			item.date = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
			mAdapter.getDatas().add(item);
			mAdapter.notifyDataSetChanged();
		} else if (msg.threadName.equals("getPosition")) {
			PositionBean beans = (PositionBean) msg.responsebean;

			// On a failed position lookup the map still opens, with "0" coordinates and the
			// server's note shown as a toast.
			String longitude = "0";
			String latitude = "0";

			Intent intent = new Intent(this, PeccPositionMapActivity.class);
			intent.putExtra("mBrandId", mLpno);
			intent.putExtra("where", where);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			startActivity(intent);
			this.showToast(beans.resultNote);
		}

	}

	/**
	 * Caches one row's views in the row's tag so recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		TextView txt_time, txt_wsh, txt_money, txt_point, txt_where, txt_why;
		Button btn_map;
	}

	/**
	 * Owns the row list; the activity changes it through clear and getDatas and must then call
	 * notifyDataSetChanged.
	 */
	private class ListAdapter extends BaseAdapter {

		private Context context;

		public ListAdapter(Context context) {
			this.context = context;
		}

		private ArrayList<PeccQueryBean.PeccQueryItem> datas = new ArrayList<PeccQueryBean.PeccQueryItem>();

		public void clear() {
			datas.clear();
		}

		public ArrayList<PeccQueryBean.PeccQueryItem> getDatas() {
			return datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public PeccQueryBean.PeccQueryItem getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows cannot be selected; taps are handled only by each row's map button.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pecc_item, null);
				holder = new ViewHolder();
				holder.txt_time = (TextView) convertView.findViewById(R.id.peccTime);
				holder.txt_wsh = (TextView) convertView.findViewById(R.id.peccWsh);
				holder.txt_money = (TextView) convertView.findViewById(R.id.peccmoney);
				holder.txt_point = (TextView) convertView.findViewById(R.id.peccpoint);
				holder.txt_where = (TextView) convertView.findViewById(R.id.peccPlace);
				holder.txt_why = (TextView) convertView.findViewById(R.id.peccAction);
				holder.btn_map = (Button) convertView.findViewById(R.id.peccMap);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PeccQueryBean.PeccQueryItem item = getItem(position);
			holder.txt_time.setText(item.date);
			// Each optional field is hidden when empty and explicitly made visible otherwise,
			// because a recycled row may still be hidden from an earlier item.
			if (TextUtils.isEmpty(item.num)) {
				holder.txt_wsh.setVisibility(View.GONE);
			} else {
				holder.txt_wsh.setVisibility(View.VISIBLE);
				holder.txt_wsh.setText(getString(R.string.pecc_wsh, item.num));
			}
			if (TextUtils.isEmpty(item.money)) {
				holder.txt_money.setVisibility(View.GONE);
			} else {
				holder.txt_money.setVisibility(View.VISIBLE);
				holder.txt_money.setText(getString(R.string.pecc_money, item.money));
			}
			if (TextUtils.isEmpty(item.point)) {
				holder.txt_point.setVisibility(View.GONE);
			} else {
				holder.txt_point.setVisibility(View.VISIBLE);
				holder.txt_point.setText(getString(R.string.pecc_point, item.point));
			}
			setTextValue(holder.txt_where, item.address);
			setTextValue(holder.txt_why, item.detail);
			// The car's position at the violation's time opens on the map (uiSuccess and uiError).
			holder.btn_map.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					where = item.address;
					// The position is looked up by the default car's id and the item's date, with
					// an empty id when no default car is set.
					netPost("getPosition", PackagePostData.getPosition(MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId, item.date), PositionBean.class);
				}
			});

			return convertView;
		}

		/**
		 * Hides the view for null or empty text and shows it otherwise, for the same recycling
		 * reason.
		 */
		public void setTextValue(TextView txt, String values) {
			if (TextUtils.isEmpty(values)) {
				txt.setVisibility(View.GONE);
			} else {
				txt.setVisibility(View.VISIBLE);
				txt.setText(values);
			}
		}
	}
}
