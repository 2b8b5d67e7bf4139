/*
 * Shows a department's details, requested for the user's default car, together with its advisers
 * grouped under sticky department headers. onCreate binds the views and adapter, then posts two
 * requests named departmentDetail and gjauthAdvisers, each using the car's authId or, failing
 * that, the operator department id from preferences. uiSuccess tells the replies apart by that
 * name: the first fills the detail card and keeps its coordinates, the second rebuilds the adviser
 * list. The map button forwards the displayed name, contact, phone and those coordinates to
 * PoiSearchResultMapActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.Advisers4sAdapter;
import com.tordalia.app.bean.SosPositionBean;
import com.tordalia.app.bean.StaffListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class Introduce4sListActivity extends BaseActivtiy {

	private View intro4s;
	private TextView intro4s_name_text;
	private TextView intro4s_distance_text;
	private ImageView intro4s_pic;
	private TextView intro4s_contact_text;
	private TextView intro4s_contactphone_text;
	private TextView intro4s_salephone_text;
	private TextView intro4s_customerphone_text;
	private TextView intro4s_desc_text;
	private StickyListHeadersListView intro4sOtherList;
	private CarInfo curCarInfo;

	/**
	 * Set only by the departmentDetail reply; until it arrives the map button passes null
	 * coordinates.
	 */
	private String intro4s_longitude;
	private String intro4s_latitude;
	
	private Advisers4sAdapter adapter;

	/**
	 * Shared by all instances: the default picture serves as stub and empty-URI image, images are
	 * cached in memory and on disk, and a corner radius of 0 leaves them square.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.zjt_4s_picture_default).showImageForEmptyUri(R.drawable.zjt_4s_picture_default)
			.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce4s_list);

		setTitles(R.string.introduce4s);

		intro4s = findViewById(R.id.intro4s);

		intro4s_name_text = (TextView) findViewById(R.id.intro4s_name);
		intro4s_distance_text = (TextView) findViewById(R.id.intro4s_distance);

		intro4s_pic = (ImageView) findViewById(R.id.intro4s_pic);

		intro4s_contact_text = (TextView) findViewById(R.id.intro4s_contact);
		intro4s_contactphone_text = (TextView) findViewById(R.id.intro4s_contactphone);
		intro4s_salephone_text = (TextView) findViewById(R.id.intro4s_salephone);
		intro4s_customerphone_text = (TextView) findViewById(R.id.intro4s_customerphone);

		intro4s_desc_text = (TextView) findViewById(R.id.intro4s_desc);

		intro4sOtherList = (StickyListHeadersListView) findViewById(R.id.intro4s_otherlist);
		
		adapter = new Advisers4sAdapter(this);
		intro4sOtherList.setAdapter(adapter);

		// Captured once here; getAuthAdvisers reads this copy, while departmentDetail looks the
		// default car up again.
		curCarInfo = MyApplication.getDefaultCar();
		setRightBtn(R.string.map, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), PoiSearchResultMapActivity.class);
				// Extras are read from the text views at click time, so they carry whatever the
				// last departmentDetail reply set, or the layout's initial text.
				intent.putExtra("poi_id", "0");
				intent.putExtra("poi_name", intro4s_name_text.getText().toString());
				intent.putExtra("poi_contracter", intro4s_contact_text.getText().toString());
				intent.putExtra("poi_tele", intro4s_contactphone_text.getText().toString());
				intent.putExtra("poi_type", getText(R.string.address4s));
				intent.putExtra("longitudeString", intro4s_longitude);
				intent.putExtra("latitudeString", intro4s_latitude);
				startActivity(intent);
			}
		});

		departmentDetail();
		getAuthAdvisers();
	}

	public void departmentDetail() {
		showProgressHUD("", "departmentDetail");
		String authId;
		// Falls back to the operator department id when there is no default car or its authId is
		// empty.
		if (MyApplication.getDefaultCar() == null || TextUtils.isEmpty(MyApplication.getDefaultCar().authId)) {
			authId = MyApplication.getPref().operatorDeptId;
		} else {
			authId = MyApplication.getDefaultCar().authId;
		}
		// With no car an empty objId is sent; the current location goes as strings, latitude
		// before longitude.
		netPost("departmentDetail", PackagePostData.departmentDetail(authId, curCarInfo == null ? "" : curCarInfo.objId,
				LocManager.getInstance().getMyLatitude() + "", LocManager.getInstance().getMyLongitude() + ""),
				SosPositionBean.class);
	}

	/**
	 * 商户的顾问列表
	 */
	private void getAuthAdvisers() {
		// uiSuccess expects msg.threadName to equal the request name given here.
		showProgressHUD("", "gjauthAdvisers");
		netPost(
				"gjauthAdvisers",
				PackagePostData.queryStaffList(curCarInfo == null ? MyApplication.getPref().operatorDeptId : AndroidUtils
						.isStringEmpty(curCarInfo.authId) ? MyApplication.getPref().operatorDeptId : curCarInfo.authId),
				StaffListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if (msg.threadName.equals("departmentDetail")) {
			// The detail card becomes visible only once its data arrives.
			intro4s.setVisibility(View.VISIBLE);
			SosPositionBean bean = (SosPositionBean) msg.responsebean;
			intro4s_name_text.setText(bean.detail.deptName);
			intro4s_distance_text.setText(bean.detail.distance);

			intro4s_contact_text.setText(bean.detail.contactPerson);
			intro4s_contactphone_text.setText(bean.detail.contactPersonPhone);
			intro4s_salephone_text.setText(bean.detail.salePhone);
			intro4s_customerphone_text.setText(bean.detail.servicePhone);

			intro4s_desc_text.setText(bean.detail.deptNote);

			imageLoader.displayImage(bean.detail.picUrl, intro4s_pic, options);
			intro4s_longitude = bean.detail.longitude;
			intro4s_latitude = bean.detail.latitude;
		} else if (msg.threadName.equals("gjauthAdvisers")) {
			// The list returned by getData is cleared and refilled in place, then
			// notifyDataSetChanged redraws it.
			ArrayList<Advisers4sAdapter.Advisers4s> date = adapter.getData();
			date.clear();
			StaffListBean bean = (StaffListBean) msg.responsebean;
			int type = 0;
			for (int i = 0; i < bean.detail.dataList.size(); i++) {
				// type counts changes of deptName between consecutive groups, not distinct names:
				// names A, A, B, A give types 0, 0, 1, 2, so a name that reappears later gets a
				// new header group.
				if(i >= 1 && !bean.detail.dataList.get(i-1).deptName.equals(bean.detail.dataList.get(i).deptName))type++;
				// Each staff member of a group becomes one adviser row carrying that group's type
				// and department name; a group with an empty staffList adds no row.
				for (int j = 0; j < bean.detail.dataList.get(i).staffList.size(); j++) {

					StaffListBean.StaffList temp = bean.detail.dataList.get(i).staffList.get(j);
					Advisers4sAdapter.Advisers4s advisers4s = new Advisers4sAdapter.Advisers4s();
					advisers4s.userId = temp.userId;
					advisers4s.name = temp.name;
					// This reply supplies no station, so it is set to an empty string.
					advisers4s.station = "";
					advisers4s.phone = temp.phone;
					advisers4s.picUrl = temp.picUrl;
					advisers4s.adviserType = type;
					advisers4s.adviserTypeName = bean.detail.dataList.get(i).deptName;
					date.add(advisers4s);
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Error and failure handling is left entirely to the base activity.
		super.uiError(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

}
