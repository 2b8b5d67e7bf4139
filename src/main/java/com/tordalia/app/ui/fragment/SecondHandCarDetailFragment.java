/*
 * Shows a two-column detail table for a second-hand car. initTable adds one row for each entry of
 * the tablebases string array, each labelled under the basicinfo heading. getSecondhandVehicleInfo
 * then writes the right-hand values into those rows by position. The car comes from the host
 * activity, which must implement SecondHandCarData; if it returns null, the rows keep only their
 * labels.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.SecondCarDetailAdapter;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.SecondHandCarData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SecondHandCarDetailFragment extends BaseFragment {

	private ListView mListview;
	private SecondCarDetailAdapter mAdapter;
	
	private SecondHandCarBean secondHandCarBean;
	private SecondHandCarData secondHandCarData;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	String[] tablebases;

	public static SecondHandCarDetailFragment newInstance() {
		SecondHandCarDetailFragment f = new SecondHandCarDetailFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.secondcardetail, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Found in the activity's view hierarchy with an id from another R class, after the views
		// are attached, which is why it happens here and not in onCreateView.
		mListview = (ListView) getActivity().findViewById(com.tordalia.vhr.R.id.listview);
		mAdapter = new SecondCarDetailAdapter(getActivity());
		mListview.setAdapter(mAdapter);
		// Must run before getSecondhandVehicleInfo, because setItemRightText addresses rows that
		// this call creates.
		initTable();
		// Throws ClassCastException unless the host activity implements SecondHandCarData.
		secondHandCarData = (SecondHandCarData) getActivity();
		secondHandCarBean = secondHandCarData.getSecondHandCarData();
		if(secondHandCarBean != null){
			getSecondhandVehicleInfo();
		}
	}

	private void initTable() {
		tablebases = getActivity().getResources().getStringArray(R.array.tablebases);
		for (int i = 0; i < tablebases.length; i++) {
			// SecondInfo is an inner class of the adapter, so each row needs the adapter instance
			// to create it.
			SecondCarDetailAdapter.SecondInfo info = mAdapter.new SecondInfo();
			info.headId = 1;
			info.titles = getActivity().getString(R.string.basicinfo);
			info.lefts = tablebases[i];
			mAdapter.getData().add(info);
		}
		mAdapter.notifyDataSetChanged();
	}

	public void getSecondhandVehicleInfo() {
		// Ten values are written to rows 0 through 9 in a fixed order, so the order of labels in
		// tablebases has to match. Any empty value shows "--".
		int index = 0;
		// A price of "12.5" becomes "12.5" plus a space and the wan unit string.
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.price)?"--":secondHandCarBean.detail.price+" "+ getActivity().getString(R.string.wan));
		// 市场指导价
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.marketPrice)?"--":secondHandCarBean.detail.marketPrice+" "+getActivity().getString(R.string.wan));
		// 上牌日期
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.licenseDate)?"--":secondHandCarBean.detail.licenseDate);
		//车龄
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.age)?"--":secondHandCarBean.detail.age +" "+getActivity().getString(R.string.year));
		// 表显行驶里程
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.distanceRun)?"--":secondHandCarBean.detail.distanceRun +" "+getActivity().getString(R.string.chat_nearby_unit_kilo));
		// 变速箱
		String[] transmissionTypesvalues = getActivity().getResources().getStringArray(R.array.transmissionTypesvalues);
		// Maps the transmission code through the key array onto the localized values; an empty
		// result shows the unknown string instead of "--".
		String transmissionType = VehicleProperty.getvalue(secondHandCarBean.detail.transmissionType, VehicleProperty.transmissionTypekeys, transmissionTypesvalues);
		String ts;
		if (TextUtils.isEmpty(transmissionType)) {
			ts = getActivity().getString(R.string.unkown);
		}else {
			ts = transmissionType;
		}
		mAdapter.setItemRightText(index++,ts);
		// 驱动方式(如：前驱)
		String[] driveModevalues = getActivity().getResources().getStringArray(R.array.driveModevalues);
		// The drive code is used directly as an array index, so "1" selects the second entry of
		// driveModevalues; a non-numeric code throws NumberFormatException.
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.driveType)?"--":driveModevalues[Integer.parseInt(secondHandCarBean.detail.driveType)]);
		// 内饰颜色
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.innerColor)?"--":secondHandCarBean.detail.innerColor);
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.producingArea)?"--":secondHandCarBean.detail.producingArea);// 产地
		mAdapter.setItemRightText(index++,CheckUtil.isStringEmpty(secondHandCarBean.detail.producingDate)?"--":secondHandCarBean.detail.producingDate);
		// A single refresh after all ten rows are set.
		mAdapter.notifyDataSetChanged();
	}
	
}
