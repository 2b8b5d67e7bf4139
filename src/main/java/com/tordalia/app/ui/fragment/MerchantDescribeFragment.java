/*
 * Shows a merchant's description for a second-hand car listing. The hosting activity supplies the
 * listing through SecondHandCarData, and the fragment posts a serviceDeptDetail request with the
 * listing's deptId and source. The reply fills the title, description, address, phone and type
 * views found in the activity. A progress HUD tagged with the request name is shown before
 * posting, and failures appear as a toast with the server's resultNote.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.bean.ServiceDeptDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.network.OFNetMessage;

public class MerchantDescribeFragment extends BaseFragment {
	private TextView tv_merchantdescribe;
	private TextView tv_addr;
	private TextView tv_phone;
	private TextView tv_type;
	private TextView tv_title;
	private SecondHandCarBean secondHandCarBean;
	private SecondHandCarData secondHandCarData;

	/**
	 * Takes no arguments, because all data comes from the hosting activity once it is attached.
	 */
	public static MerchantDescribeFragment newInstance() {
		MerchantDescribeFragment f = new MerchantDescribeFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No views are looked up in the inflated layout here; onActivityCreated finds them in the
		// activity instead.
		View v = inflater.inflate(R.layout.merchantdescribe, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These views are looked up in the activity, not in this fragment's view, so they must be
		// present in the activity's hierarchy. The title id comes from com.tordalia.vhr.R.
		tv_title = (TextView) getActivity().findViewById(com.tordalia.vhr.R.id.title);
		tv_merchantdescribe = (TextView) getActivity().findViewById(R.id.merchantdescribe);
		tv_addr = (TextView) getActivity().findViewById(R.id.addr);
		tv_phone = (TextView) getActivity().findViewById(R.id.phone);
		tv_type = (TextView) getActivity().findViewById(R.id.type);

		// This cast needs the host activity to implement SecondHandCarData.
		secondHandCarData = (SecondHandCarData) getActivity();
		secondHandCarBean = secondHandCarData.getSecondHandCarData();
		// Without listing data no request is made, and the views keep their layout text.
		if (secondHandCarBean != null) {
			getServiceDeptDetail();
		}

	}

	public void getServiceDeptDetail() {
		showProgressHUD("", "serviceDeptDetail");
		String params = PackagePostData.serviceDeptDetail(secondHandCarBean.detail.deptId, secondHandCarBean.detail.source);
		netPost("serviceDeptDetail", params, ServiceDeptDetailBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The cast assumes every success reaching this fragment is the serviceDeptDetail reply,
		// since that is the only request it posts.
		ServiceDeptDetailBean serviceDeptDetailBean = (ServiceDeptDetailBean) msg.responsebean;
		// A result of 0 counts as success; any other value shows the server's note instead of
		// filling the views.
		if (serviceDeptDetailBean.result == 0) {
			tv_title.setText(serviceDeptDetailBean.detail.deptName);
			tv_merchantdescribe.setText(serviceDeptDetailBean.detail.note);
			tv_addr.setText(serviceDeptDetailBean.detail.address);
			tv_phone.setText(serviceDeptDetailBean.detail.contactPhone);
			tv_type.setText(serviceDeptDetailBean.detail.type);
		} else {
			Toast.makeText(getActivity(), serviceDeptDetailBean.resultNote, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Network or server errors show the note carried by the failed response.
		Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
	}

}
