/*
 * Shows a grid of service entries, either the 4S list or the treasure-box list from
 * FoursAndBoxBean, chosen by an int extra, and routes each tap by the entry's type code. Most
 * codes start another activity directly, and two do so only when MyApplication has a default car.
 * Code 9 first posts a getVehServiceUrlConfig request and opens the service list only from the
 * reply. listData is filled once before the adapter is built, and the adapter and the click
 * handler both read that same list.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.FoursAndBoxBean;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class New4sActivity extends BaseActivtiy {
	/**
	 * TYPE_4S or TYPE_BOX; any other value leaves listData empty and uses the 4S title.
	 */
	int type;
	public static final String TYPE_KEY = "BOX_4S_KEY";
	public static final int TYPE_4S = 0;
	public static final int TYPE_BOX = 1;
	List<FoursAndBoxBean> listData = new ArrayList<FoursAndBoxBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new4s);
		// An intent without this extra opens the 4S list.
		type = getIntent().getIntExtra(TYPE_KEY, TYPE_4S);
		initData(type);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		// The adapter keeps a reference to listData, so initData must have run before this line
		// for the grid to show anything.
		gridView.setAdapter(new New4sAdapter(this,listData));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes listData directly because the adapter shows that list
				// in order.
				setListener(listData.get(position));
			}
		});

		if (type == TYPE_BOX) {
			setTitles(getString(R.string.treasure_box));
		} else {
			setTitles(getString(R.string.car_4s));
		}
	}
	
	private void setListener(FoursAndBoxBean bean) {
		Intent MaintainIntent;
		Intent travelIntent;
		Intent CountDownIntent;
		String provinceId;
		Intent KeepAccountsIntent;
		Intent RenewalCalculationIntent;
		// Routes on bean.type rather than on the grid position, so the order of entries in the
		// data lists does not change where a tap leads. A type outside 0 to 9 does nothing.
		switch (bean.type) {
		case 0:
			Intent intent = new Intent(this, ServiceListActivity.class);
			intent.putExtra("category", 8);
			intent.putExtra("titleName", getString(bean.name));
			startActivity(intent);
			break;
		case 1:
			Intent intent1 = new Intent(this, ServiceListActivity.class);
			intent1.putExtra("category", 13);
			intent1.putExtra("titleName", getString(bean.name));
			startActivity(intent1);
			break;
		case 2:
			// Online booking needs a default car; without one a toast is shown and nothing opens.
			if (MyApplication.getDefaultCar() != null) {
				Intent onlineBooking = new Intent(this, OnlineBooking.class);
				startActivity(onlineBooking);
				MobclickAgent.onEvent(this, "eventid_pois", getString(R.string.online_booking));
			}else {
				Toast.makeText(this, R.string.nosupportorder, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			MaintainIntent = new Intent(this, MaintainActivity.class);
			startActivity(MaintainIntent);
			MobclickAgent.onEvent(getApplicationContext(), "eventid_vehiclemaintain");
			break;
		case 4:
			travelIntent = new Intent(this, TravelItemActivity.class);
			startActivity(travelIntent);
			break;
		case 5:
			Intent intent2 = new Intent(this, ComplaintActivity.class);
			intent2.putExtra(ComplaintActivity.COMPLAINT, "1");
			startActivity(intent2);
			break;
		case 6:
			RenewalCalculationIntent = new Intent(this, RenewalCalculationActivity.class);
			startActivity(RenewalCalculationIntent);
			MobclickAgent.onEvent(getApplicationContext(), "eventid_renewcalculating");
			break;
		case 7:
			// The accounts screen also needs a default car and shows its own toast when there is
			// none.
			if (null==MyApplication.getDefaultCar()) {
				Toast.makeText(this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
			} else {
				KeepAccountsIntent = new Intent(this, KeepAccountsActivity.class);
				startActivity(KeepAccountsIntent);
				MobclickAgent.onEvent(getApplicationContext(), "eventid_vehicleaccount");
			}
			break;
		case 8:
			CountDownIntent = new Intent(this, CountDownActivity.class);
			startActivity(CountDownIntent);
			MobclickAgent.onEvent(getApplicationContext(), "eventid_stopcounting");
			break;
		case 9:
			MobclickAgent.onEvent(getApplicationContext(), "eventid_shakenavi", "eventid_vmoney");
			provinceId = MyApplication.getPref().provinceId;
			// bean travels with the request and comes back as msg.object, which is how uiSuccess
			// knows which entry was tapped.
			getVehServiceUrlConfig(provinceId, 4, 1, bean);
			break;
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Only the getVehServiceUrlConfig reply is handled here; any other reply gets only the
		// handling from super.
		if ("getVehServiceUrlConfig".equals(msg.threadName)) {
			VehServiceUrlConfigBean bean = (VehServiceUrlConfigBean) msg.responsebean;
			String multiType = bean.detail.multiType;
			FoursAndBoxBean item = (FoursAndBoxBean) msg.object;
			List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> list = bean.detail.dataList;
			// The list opens only when the reply carries a dataList; on null nothing happens and
			// no message is shown. Category 4 matches the one requested.
			if (list != null) {
				Intent intent = new Intent(this, NewServiceListActivity.class);
				intent.putExtra("category", 4);
				intent.putExtra("titleName", item.name);
				startActivity(intent);
			}
		}
	}

	/**
	 * The same name goes to showProgressHUD and netPost, and uiSuccess compares msg.threadName
	 * against it. The only caller shown here asks for page 1.
	 */
	public void getVehServiceUrlConfig(String provinceId, int category, int page, FoursAndBoxBean item) {
		showProgressHUD("getVehServiceUrlConfig");
		String params = PackagePostData.getVehServiceUrlConfig(category, provinceId, page);
		netPost("getVehServiceUrlConfig", params, VehServiceUrlConfigBean.class, item);
	}

	/**
	 * Appends to listData, so a second call would show each entry twice; onCreate calls it once.
	 */
	private void initData(int type) {
		if (type == TYPE_4S) {
			listData.addAll(FoursAndBoxBean.get4sData());
		} else if (type == TYPE_BOX) {
			listData.addAll(FoursAndBoxBean.getBoxData());
		}
	}

	/**
	 * Entry point for other screens; pass TYPE_4S or TYPE_BOX.
	 */
	public static void goto4sAty(Context context, int type) {
		Intent intent = new Intent(context, New4sActivity.class);
		intent.putExtra(TYPE_KEY, type);
		context.startActivity(intent);
	}

	/**
	 * Adapter over the caller's list; item ids are the positions.
	 */
	public class New4sAdapter extends BaseAdapter {
		Context context;
		List<FoursAndBoxBean> data;

		public New4sAdapter(Context ctx, List<FoursAndBoxBean> listData) {
			this.context = ctx;
			this.data = listData;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row. The entry's name is used as a string resource id, as
			// with getString in setListener, and res as the image resource.
			View v = LayoutInflater.from(context).inflate(R.layout.new_fours_item, parent, false);
			// The row layout comes from this app's R, but the view ids are looked up through
			// com.tordalia.vhr.R.
			ImageView imageView = (ImageView) v.findViewById(com.tordalia.vhr.R.id.img);
			TextView textView = (TextView) v.findViewById(com.tordalia.vhr.R.id.text);
			FoursAndBoxBean data = (FoursAndBoxBean) getItem(position);
			textView.setText(data.name);
			imageView.setImageResource(data.res);
			return v;
		}
	}

}
