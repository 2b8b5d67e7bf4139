/*
 * Shows the description text of the second-hand car held by the host activity, which must
 * implement SecondHandCarData or the cast fails.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.SecondHandCarData;

public class VehicleDescribeFragment extends BaseFragment {
	private TextView tv_vehicledescribe;
	private SecondHandCarBean secondHandCarBean;
	private SecondHandCarData secondHandCarData;

	public static VehicleDescribeFragment newInstance() {
		VehicleDescribeFragment fragment = new VehicleDescribeFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.vehicledescribe, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The TextView is found through the activity's view tree, which includes this fragment's
		// layout once it is attached.
		tv_vehicledescribe = (TextView) getActivity().findViewById(R.id.vehicledescribe);
		secondHandCarData = (SecondHandCarData) getActivity();
		secondHandCarBean = secondHandCarData.getSecondHandCarData();
		// A null bean leaves the text as it was laid out, but a bean whose detail is null would
		// throw here.
		if (secondHandCarBean != null) {
			tv_vehicledescribe.setText(secondHandCarBean.detail.vehicleDesc);
		}
	}

}
