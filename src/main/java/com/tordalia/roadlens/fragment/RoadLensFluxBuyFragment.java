/*
 * Loads the data packages on sale for the vehicle in the argument, shows each with its price, and
 * opens the pay screen for the package tapped. The package list is kept by the success callback
 * and is used again by the click listener, so a row position always matches its package. The
 * screen closes itself when a TYPE_BUY refresh arrives.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.FlowBuy;
import com.tordalia.roadlens.entity.FlowBuyEntity;
import com.tordalia.roadlens.loader.RoadLensLoader;
import com.tordalia.roadlens.manager.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;

/**
 * Data packages on sale for the vehicle's dash cam (argument: CarUnit). Picking one opens the pay
 * screen (TYPE_FRAGMENT_PAY) for it; a completed purchase closes this screen.
 */
public class RoadLensFluxBuyFragment extends BaseFragment {

	/**
	 * Its adapter and click listener are set only after a successful load; until then it has
	 * neither.
	 */
	private ListView	mListView;
	/**
	 * Its text is set only once a load ends, so no empty text appears while the request is
	 * running.
	 */
	private TextView	mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_list, container, false);
		mListView = (ListView) view.findViewById(R.id.roadlens2_list);
		mEmptyView = (TextView) view.findViewById(R.id.roadlens2_empty);
		mListView.setEmptyView(mEmptyView);
		// With no CarUnit argument, an empty CarUnit is used, so the request is still sent with
		// its unset fields.
		final CarUnit carUnit = getSerializable() instanceof CarUnit ? (CarUnit) getSerializable() : new CarUnit();
		// Id 0 with initLoader, so a recreated view receives the earlier result instead of asking
		// again.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<FlowBuyEntity>() {
			@Override
			public Loader<LoaderResult<FlowBuyEntity>> onCreateLoader(int id, Bundle args) {
				final Map<String, String> params = new HashMap<String, String>();
				params.put("userId", carUnit.userId);
				params.put("objId", carUnit.objId);
				return new RoadLensLoader<FlowBuyEntity>(getActivity()) {
					@Override
					protected FlowBuyEntity load() throws Exception {
						return NetManager.doPost(NetManager.CMD_FLUX_PKG_LIST, params, FlowBuyEntity.class);
					}
				};
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<FlowBuyEntity>> loader, FlowBuyEntity entity, boolean first) {
				// A reply with no detail or no list is shown as an empty list instead of failing.
				final List<FlowBuy> packages = entity.detail != null && entity.detail.packageList != null ? entity.detail.packageList : new ArrayList<FlowBuy>();
				List<String> rows = new ArrayList<String>();
				for (FlowBuy flowBuy : packages) {
					// Two spaces and a yuan sign separate name and price, e.g. name "1G" at price
					// 30 gives "1G  ¥30".
					rows.add(flowBuy.packageName + "  ¥" + flowBuy.price);
				}
				mEmptyView.setText(R.string.myy2_empty);
				mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The same list the rows were built from, so the position picks the tapped
						// package.
						FlowBuy flowBuy = packages.get(position);
						// The pay screen receives this FlowBuy as its argument, so the package
						// type and the buyer's ids are stamped on it first.
						flowBuy.localType = Constants.PayCategory.PAY_TYPE_FLOW_PKG;
						flowBuy.userId = carUnit.userId;
						flowBuy.objid = carUnit.objId;
						startVerticalActivity(getActivity(), flowBuy.packageName, Constants.TYPE_FRAGMENT_PAY, flowBuy);
					}
				});
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<FlowBuyEntity>> loader, Exception exception, boolean first) {
				mEmptyView.setText(R.string.myy2_empty);
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
		return view;
	}

	@Override
	protected void onRefresh(String refreshType, Bundle bundle) {
		// The base handling runs before this screen may finish.
		super.onRefresh(refreshType, bundle);
		if ("TYPE_BUY".equals(refreshType)) {
			// TYPE_BUY is taken as a completed purchase, which closes this screen and returns the
			// user past it.
			getActivity().finish();
		}
	}

	@Override
	protected String[] getRefreshTypes() {
		// The only refresh type this screen listens for.
		return new String[] { "TYPE_BUY" };
	}
}
