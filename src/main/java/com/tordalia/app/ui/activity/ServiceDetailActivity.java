/*
 * Shows the default car's repair records or maintenance records in a pull-to-refresh list, with an
 * empty-state panel and an add button. The "data" extra chooses the mode: "1" reads repairList and
 * "2" reads maintainList from the response. onCreate reads that extra, registers a refresh
 * broadcast receiver, sends the "repairMaintainList" request and then builds the views. uiSuccess
 * copies the matching records into the adapter and switches between the list and the empty panel.
 * uiFinish ends the pull-to-refresh state. The same flag picks the title, the labels and which
 * record type the adapter casts each row to.
 */
package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MaintainListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

public class ServiceDetailActivity extends BaseActivtiy {

	/**
	 * The "data" extra. "1" means repair records and "2" means maintenance records. Any other
	 * value, including null, gets the second set of titles and labels and always ends on the empty
	 * panel.
	 */
	private String data;
	private LinearLayout server_ll;
	/**
	 * Empty-state panel. uiSuccess shows it when the selected list is empty and hides it when
	 * records arrive.
	 */
	private RelativeLayout server_rel;
	private TextView server_btn;
	private TextView server_txt;
	private ListView listView;
	private ListAdapter adapter;
	private PullListVeiwContainer pullListVeiwContainer;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicedetail);
		// A missing extra gives null here. Every later check calls equals on a string literal, so
		// null takes the else branches instead of throwing.
		data = getIntent().getStringExtra("data");
		// Any "com.tordalia.refresh.receiver" broadcast reloads the list while this screen exists.
		// onDestroy unregisters the receiver.
		registerReciver();
		getMaintainList();
		initView(data);
	}

	/**
	 * Asks for the default car's records under the thread name "repairMaintainList", which
	 * uiSuccess matches. This runs from onCreate, from a pull-to-refresh and from the refresh
	 * broadcast, and each run reloads the whole list.
	 */
	public void getMaintainList() {
		String params = PackagePostData.repairMaintainList(MyApplication.getDefaultCar().objId);
		netPost("repairMaintainList", params, MaintainListBean.class);
	}

	/**
	 * With data "1", the title, empty text and button use the maintenance_record strings. Any
	 * other value uses service_record and new_maintenance_information.
	 */
	public void initView(final String data) {
		if ("1".equals(data)) {
			setTitles(getString(R.string.maintenance_record));
		} else {
			setTitles(getString(R.string.service_record));
		}
		progress = (ProgressBar) findViewById(R.id.progress);
		server_ll = (LinearLayout) findViewById(R.id.server_ll);
		server_rel = (RelativeLayout) findViewById(R.id.server_rel);
		server_btn = (TextView) findViewById(R.id.server_btn);
		server_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceDetailActivity.this, AddServiceActivity.class);
				// Passes the same mode flag on, so the add screen knows which kind of record it
				// creates.
				intent.putExtra("data", data);
				startActivity(intent);
			}
		});
		server_txt = (TextView) findViewById(R.id.server_txt);
		if ("1".equals(data)) {
			server_txt.setText(getString(R.string.add_maintenance_record));
			server_btn.setText(getString(R.string.add_maintenance));
		} else {
			server_txt.setText(getString(R.string.there_is_no_maintenance_information_add_a_bar));
			server_btn.setText(getString(R.string.new_maintenance_information));
		}
		pullListVeiwContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
		pullListVeiwContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int pageNo) {
				getMaintainList();
			}
		});

		listView = pullListVeiwContainer.getListView();
		adapter = new ListAdapter(this);
		listView.setAdapter(adapter);
		// The list stays hidden until a response with records makes it visible.
		listView.setVisibility(View.GONE);
	}

	RereshData mRereshData;

	/**
	 * On the first call this only creates the receiver. On a later call it unregisters the
	 * existing instance before registering it again, so the same receiver is never registered
	 * twice.
	 */
	private void registerReciver() {
		if (mRereshData == null) {
			mRereshData = new RereshData();
		} else {
			unregisterReceiver(mRereshData);
		}
		registerReceiver(mRereshData, new IntentFilter("com.tordalia.refresh.receiver"));
	}

	private class RereshData extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getMaintainList();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Responses with any other thread name are ignored here.
		if ("repairMaintainList".equals(msg.threadName)) {
			progress.setVisibility(View.GONE);
			MaintainListBean bean = (MaintainListBean) msg.responsebean;
			// If detail is null, the list and the panel keep their current state, and only the
			// progress bar is hidden.
			if (bean.detail != null) {
				// A matching non-empty list is shown and the empty panel hidden. An empty list or
				// other "data" value clears and hides the list and shows the panel.
				if ("1".equals(data) && bean.detail.repairList.size() > 0) {
					/** 维修 **/
					if (adapter.getData() != null) {
						// Clearing first makes each response replace the rows instead of adding to
						// them after a refresh.
						adapter.getData().clear();
					}
					for (MaintainListBean.repairList list : bean.detail.repairList) {
						adapter.getData().add(list);
					}
					adapter.notifyDataSetChanged();
					server_rel.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else if ("2".equals(data) && bean.detail.maintainList.size() > 0) {
					/** 保养 **/
					if (adapter.getData() != null) {
						adapter.getData().clear();
					}
					for (MaintainListBean.maintainList list : bean.detail.maintainList) {
						adapter.getData().add(list);
					}
					adapter.notifyDataSetChanged();
					server_rel.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					server_rel.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in onCreate, so this check only matters if onCreate stopped
		// before registration.
		if (mRereshData != null) {
			unregisterReceiver(mRereshData);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Ends the pull-to-refresh indicator for every finished request, before the base class
		// handles it.
		pullListVeiwContainer.onRefreshComplete();
		super.uiFinish(msg);
	}

	/**
	 * Cached child views of one row, stored as the row's tag. Recycled rows then skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView server_name;
		TextView server_name_data;
		TextView server_date;
		TextView server_year;

		TextView server_content_name;
		TextView server_content_name_data;

		TextView server_substance_name;
		TextView server_substance_name_data;

		View view1;
		View view2;
	}

	public class ListAdapter extends BaseAdapter {
		/**
		 * Raw list that holds either repairList or maintainList items. getView casts each item
		 * using the same "data" flag that chose which items were added.
		 */
		private ArrayList list = new ArrayList();
		private LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public ArrayList getData() {
			return list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_server_data_last, null);

				holder.server_name = (TextView) convertView.findViewById(R.id.server_name);
				holder.server_name_data = (TextView) convertView.findViewById(R.id.server_name_data);

				holder.server_content_name = (TextView) convertView.findViewById(R.id.server_content_name);
				holder.server_content_name_data = (TextView) convertView.findViewById(R.id.server_content_name_data);

				holder.server_substance_name = (TextView) convertView.findViewById(R.id.server_substance_name);
				holder.server_substance_name_data = (TextView) convertView.findViewById(R.id.server_substance_name_data);

				holder.view1 = convertView.findViewById(R.id.view1);
				holder.view2 = convertView.findViewById(R.id.view2);
				holder.server_date = (TextView) convertView.findViewById(R.id.server_date);
				holder.server_year = (TextView) convertView.findViewById(R.id.server_year);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if ("1".equals(data)) {
				MaintainListBean.repairList list = (MaintainListBean.repairList) this.getItem(position);
				if (list != null) {
					// Splits the date string: characters 0 to 3 become the year, and everything
					// from index 5 on becomes the day label. For a value shaped YYYY-MM-DD this
					// gives "YYYY" and "MM-DD".
					holder.server_date.setText(list.date.substring(5, list.date.length()));
					holder.server_year.setText(list.date.substring(0, 4));
					holder.server_name.setText(getString(R.string.maintenance_project));
					holder.server_name_data.setText(list.itemName);
					holder.server_content_name.setText(getString(R.string.replace_parts));
					// Only the string "1" shows yes. Null or any other value shows no.
					if ("1".equals(list.isReplace)) {
						holder.server_content_name_data.setText(getString(R.string.yes));
					} else {
						holder.server_content_name_data.setText(getString(R.string.no));
					}
					holder.server_substance_name.setText(getString(R.string.service_provider));
					holder.server_substance_name_data.setText(list.provide);
					// Hides the divider under the last row. It is set in both directions because a
					// recycled row may have hidden it earlier.
					if (position == getCount() - 1) {
						holder.view2.setVisibility(View.GONE);
					} else {
						holder.view2.setVisibility(View.VISIBLE);
					}
				}

			} else if ("2".equals(data)) {
				MaintainListBean.maintainList list = (MaintainListBean.maintainList) this.getItem(position);
				if (list != null) {
					holder.server_date.setText(list.date.substring(5, list.date.length()));
					holder.server_year.setText(list.date.substring(0, 4));

					holder.server_name.setText(getString(R.string.maintenance_program));
					holder.server_name_data.setText(list.itemName);
					holder.server_content_name.setText(getString(R.string.maintenance_mileage));
					holder.server_content_name_data.setText(list.maintainMile);
					holder.server_substance_name.setText(getString(R.string.service_provider));
					holder.server_substance_name_data.setText(list.provide);
					if (position == getCount() - 1) {
						holder.view2.setVisibility(View.GONE);
					} else {
						holder.view2.setVisibility(View.VISIBLE);
					}
				}
			}

			return convertView;
		}
	}
}
