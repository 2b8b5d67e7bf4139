/*
 * Shows the list of glance packages that a loader fetches, lets the user pick one, and passes the
 * picked package to a payment fragment. initView starts loader 0. On success, each FlowBuy becomes
 * a GlanceDataHolder in a GenericAdapter; on an empty list or a failure, the LoadingView offers a
 * retry that calls refresh(). Tapping a row stores its index in mPosition and redraws the list,
 * and both row-binding methods read mPosition to draw the chosen row highlighted. The action-bar
 * button reads mPosition and userId, tags the chosen FlowBuy and replaces the content frame with
 * RoadLensIAppPayFragment.
 */
package com.tordalia.roadlens.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.FlowBuy;
import com.tordalia.roadlens.entity.FlowBuyEntity;
import com.tordalia.roadlens.loader.GetGlancePkgLoader;
import com.tordalia.roadlens.view.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.ViewHolder;
import xcoding.commons.util.LogManager;

/**
 * 一瞥档列表界面
 */
public class RoadLensGlancePkgFragment extends BaseFragment {
	/** 当前选中的位置 */
	private int mPosition = -1;
	/**
	 * Stays null until the first load that returns a non-empty list; until then the purchase
	 * button does nothing.
	 */
	private GenericAdapter genericAdapter;
	/**
	 * The content area inside the loading view; its id is the container the payment fragment is
	 * placed into.
	 */
	private FrameLayout frameLayout;
	/**
	 * Read from the fragment's serializable argument; when it is null or empty, purchase and
	 * purchase history show a tip toast instead.
	 */
	private String userId;
	/**
	 * Matches the first run of digits, or the empty end of a name without digits; used to pull the
	 * number out of package names.
	 */
	String regex = "\\d+|$";
	/**
	 * Compiled once per fragment and shared by both row-binding methods of GlanceDataHolder.
	 */
	Pattern pattern = Pattern.compile(regex);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The loader callbacks in initView switch this view between its success, empty and failure
		// states.
		LoadingView loadingView = new LoadingView(getActivity(), R.layout.roadlens_glance_pkg, 1);
		// Without this, Android never calls onCreateOptionsMenu for this fragment, so the purchase
		// button would not appear.
		setHasOptionsMenu(true);
		// The cast assumes the argument is a String; any other type throws ClassCastException
		// here.
		userId = (String) getSerializable();
		frameLayout = (FrameLayout) loadingView.findViewById(R.id.content);
		initView(loadingView);
		return loadingView;
	}

	@TargetApi(11)
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The item's title is not what is shown, because setActionView below replaces it with the
		// inflated button layout.
		MenuItem item = menu.add(0, 0, 0, R.string.action_bar_complete);
		LinearLayout llselect = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.generic_action_bar_finish_button, null);
		Button btn_finish = (Button) llselect.findViewById(R.id.btn_finish);
		btn_finish.setText(R.string.roadlens_flow_buy_list_purchase);
		item.setActionView(llselect);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: no adapter yet means nothing happens, no chosen row
				// (mPosition still -1) gives the pick-a-package tip, and only then is userId
				// checked.
				if (genericAdapter != null) {
					if (mPosition != -1) {
						// mPosition is the ListView row index, which equals the adapter position
						// because this code adds no header views.
						FlowBuy flowBuy = (FlowBuy) genericAdapter.queryDataHolder(mPosition).getData();
						// Writes onto the FlowBuy held by the list itself, so the pay type and
						// user stay on that object after the payment fragment receives it.
						flowBuy.localType = Constants.PayCategory.PAY_TYPE_GLANCE_PKG;
						flowBuy.userId = userId;

						if (!TextUtils.isEmpty(userId) && frameLayout != null) {
							RoadLensIAppPayFragment roadLensIAppPayFragment = new RoadLensIAppPayFragment();
							roadLensIAppPayFragment.setSerializable(flowBuy);
							// Uses the child fragment manager, so the payment fragment lives
							// inside this fragment and covers the package list in the same frame;
							// commit() runs asynchronously.
							getChildFragmentManager().beginTransaction().replace(frameLayout.getId(), roadLensIAppPayFragment).commit();
						} else {
							ToastManager.showShort(getActivity(), R.string.roadlens_glance_user_tips);
						}
					} else {
						ToastManager.showShort(getActivity(), R.string.roadlens_glance_pkg_tip);
					}
				}
			}
		});
		// Keeps the purchase button in the action bar instead of letting it move into the overflow
		// menu.
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void initView(final LoadingView loadingView) {
		// Loader id 0 is reused if it already exists, for example after a configuration change,
		// instead of loading again.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<FlowBuyEntity>() {

			@Override
			public Loader<LoaderResult<FlowBuyEntity>> onCreateLoader(int arg0, Bundle arg1) {
				return new GetGlancePkgLoader(getActivity());
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<FlowBuyEntity>> arg0, FlowBuyEntity flowBuyEntity, boolean arg2) {
				loadingView.toSuccess();
				ListView listView = (ListView) loadingView.findViewById(R.id.lvlistview);

				// A null or empty packageList shows the empty state, whose retry runs refresh();
				// the adapter and the history link are then left unset.
				if (flowBuyEntity.detail.packageList != null && flowBuyEntity.detail.packageList.size() > 0) {
					ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
					for (FlowBuy flowBuy : flowBuyEntity.detail.packageList) {
						dataHolders.add(new GlanceDataHolder(flowBuy));
					}
					genericAdapter = new GenericAdapter(getActivity(), dataHolders);
					listView.setAdapter(genericAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Only the index is stored; notifyDataSetChanged makes the visible
							// rows rebind, so the previously chosen row and the new one both
							// redraw against this value.
							mPosition = position;
							genericAdapter.notifyDataSetChanged();
						}
					});

					// This click handler is set only when the list is non-empty, so the history
					// link does nothing in the empty state.
					LinearLayout linearLayout = (LinearLayout) loadingView.findViewById(R.id.llGlanceBuyListHistory);
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(userId)) {
								BaseFragment.startVerticalActivity(getActivity(), getString(R.string.buy_record), Constants.TYPE_FRAGMENT_GLANCE_PKG_RECORD, userId);
							} else {
								ToastManager.showShort(getActivity(), R.string.roadlens_glance_user_tips);
							}
						}
					});
				} else {
					loadingView.toEmpty(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				}
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<FlowBuyEntity>> arg0, Exception arg1, boolean arg2) {
				// Logs the failure, toasts a readable message and shows the failure state with a
				// retry that runs refresh().
				LogManager.logE(RoadLensGlancePkgFragment.class, "get Glance buy list failed" + arg1);
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(arg1));
				loadingView.toFailure(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}
		});
	}

	@Override
	protected void onRefresh(String refreshType, Bundle bundle) {
		super.onRefresh(refreshType, bundle);
		// "TYPE_BUY" is the only type this fragment registers in getRefreshTypes; receiving it
		// closes the whole hosting activity, not just this fragment.
		if (refreshType.equals("TYPE_BUY")) {
			getActivity().finish();
		}
	}

	@Override
	protected String[] getRefreshTypes() {
		// Declares which refresh types onRefresh is called for.
		return new String[] { "TYPE_BUY" };
	}

	/**
	 * Builds and rebinds one package row: onCreateView inflates the row and caches its views in a
	 * ViewHolder, and onUpdateView reuses them by index.
	 */
	private class GlanceDataHolder extends DataHolder {
		public GlanceDataHolder(Object data) {
			super(data);
		}

		@Override
		public View onCreateView(Context context, int position, Object object) {
			View view = LayoutInflater.from(context).inflate(R.layout.list_item_glance_pkg, null);
			FlowBuy flowBuy = (FlowBuy) object;

			TextView tvName = (TextView) view.findViewById(R.id.tvGlanceBuyListName);

			String name = flowBuy.packageName;
			if (!TextUtils.isEmpty(name)) {
				// find() always succeeds: "20abc" and "abc20" give "20", a name without digits an
				// empty label.
				Matcher m = pattern.matcher(name);
				if (m.find()) {
					tvName.setText(m.group());
				}
			}

			TextView tvPrice = (TextView) view.findViewById(R.id.tvGlanceBuyListPrice);
			// The resource string is a format pattern that takes flowBuy.price as its only
			// argument.
			String price = String.format(getResources().getString(R.string.roadlens_flow_buy_price), flowBuy.price);
			tvPrice.setText(price);
			ImageView ivSign = (ImageView) view.findViewById(R.id.ivGlanceBuyListSign);
			ImageView ivLogo = (ImageView) view.findViewById(R.id.tvGlanceBuyListLogo);
			ImageView ivLine = (ImageView) view.findViewById(R.id.ivGlanceBuyListLine);
			// The image set comes from position % 3, not from the package name. For example,
			// position 4 gives 4 % 3 = 1, the 50 set. The chosen row gets that set's box,
			// background and line; every other row gets the set's background with the default box
			// and line.
			if (mPosition == position) {
				if (position % 3 == 0) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_box, ivSign);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_bg, ivLogo);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_line, ivLine);
				} else if (position % 3 == 1) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_box, ivSign);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_bg, ivLogo);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_line, ivLine);
				} else if (position % 3 == 2) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_box, ivSign);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_bg, ivLogo);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_line, ivLine);
				}
			} else {
				if (position % 3 == 0) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_bg, ivLogo);
				} else if (position % 3 == 1) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_bg, ivLogo);
				} else if (position % 3 == 2) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_bg, ivLogo);
				}
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_default_box, ivSign);
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_default_line, ivLine);
			}

			// The order here fixes the indices onUpdateView reads: 0 name, 1 price, 2 sign, 3
			// logo, 4 line.
			ViewHolder viewHolder = new ViewHolder(tvName, tvPrice, ivSign, ivLogo, ivLine);
			view.setTag(viewHolder);
			return view;
		}

		@Override
		public void onUpdateView(Context context, int position, View view, Object object) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			// Index order must match the ViewHolder built in onCreateView; changing one without
			// the other casts the wrong view.
			View[] views = viewHolder.getParams();

			FlowBuy flowBuy = (FlowBuy) object;
			TextView tvName = (TextView) views[0];
			String name = flowBuy.packageName;
			if (!TextUtils.isEmpty(name)) {
				// Same first-digits rule as in onCreateView; on a reused row an empty name keeps
				// the previous row's label.
				Matcher m = pattern.matcher(name);
				if (m.find()) {
					tvName.setText(m.group());
				}
			}

			TextView tvPrice = (TextView) views[1];
			String price = String.format(getResources().getString(R.string.roadlens_flow_buy_price), flowBuy.price);
			tvPrice.setText(price);
			ImageView ivSign = (ImageView) views[2];
			ImageView ivLogo = (ImageView) views[3];
			ImageView ivLine = (ImageView) views[4];
			// Both branches set all three images, so a recycled row never keeps the highlight of
			// the row it was drawn for before.
			if (mPosition == position) {
				if (position % 3 == 0) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_box, ivSign);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_bg, ivLogo);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_line, ivLine);
				} else if (position % 3 == 1) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_box, ivSign);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_bg, ivLogo);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_line, ivLine);
				} else if (position % 3 == 2) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_box, ivSign);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_bg, ivLogo);
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_line, ivLine);
				}
			} else {
				if (position % 3 == 0) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_20_bg, ivLogo);
				} else if (position % 3 == 1) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_50_bg, ivLogo);
				} else if (position % 3 == 2) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_100_bg, ivLogo);
				}
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_default_box, ivSign);
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.roadlens_glance_default_line, ivLine);
			}
		}
	}
}
