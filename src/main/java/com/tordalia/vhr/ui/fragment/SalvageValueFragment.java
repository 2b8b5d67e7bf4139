package com.tordalia.vhr.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseWebFragment;

/**
 * The residual value page of the archive's drawer: the valuation page of the current car, from
 * the same valuation pages as the car price page (base address "vehiclePriceAssessHtmlUrl" of
 * the init answer). Without that address or a car it shows a note instead.
 */
public class SalvageValueFragment extends BaseWebFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vhr_fragment_salvage_value, container, false);
		TextView empty = (TextView) view.findViewById(R.id.vhr_salvage_empty);
		WebView webView = initWebView(view, R.id.vhr_salvage_web);
		webView.setWebViewClient(new WebViewClient());
		CarInfo car = ApplicationCallBack.getInstance().mCarInfo;
		SharedPreferences sp = getActivity().getSharedPreferences("initpre", 0);
		String base = sp.getString("vehiclePriceAssessHtmlUrl", "");
		if (car != null && !TextUtils.isEmpty(base)) {
			empty.setVisibility(View.GONE);
			webView.loadUrl(base + "vehiclesalvage?id=" + car.objId);
		} else {
			empty.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
