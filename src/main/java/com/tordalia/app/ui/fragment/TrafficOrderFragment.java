/*
 * Lists traffic orders of one status, a page at a time, and lets the user open an order's details
 * or pay for an unpaid one. Requests go out through netPost with a thread name, and the answers
 * come back to uiSuccess and uiFinish keyed by that name. violationQueryOrderList fills the
 * adapter, and queryOrderRemainSec decides whether payment may start. Paying is a chain: the
 * detail button on an unpaid order stores orderPayId and asks for the remaining seconds, uiSuccess
 * then calls startPay, and the IAppPay callback reloads the first page on codes 0 and 4.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.TrafficOrderAdapter;
import com.tordalia.app.bean.QueryOrderRemainSecBean;
import com.tordalia.app.bean.TrafficOrderBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.TrafficOrderDetailsActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.network.OFNetMessage;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import java.io.Serializable;
import java.util.Locale;

public class TrafficOrderFragment extends BaseFragment {

	/**
	 * getStatus returns this field; mStatus, not this field, is what onActivityCreated fills from
	 * the arguments and what the list requests send.
	 */
	private String status = "";
	private TrafficOrderAdapter orderAdapter;
	private boolean isBuying = false; // 正在购买
	private ListView listView;
	private View emptyView;
	private String orderPayId;
	private PullListVeiwContainer mPullContainer;
	String mStatus = "";

	/**
	 * The status goes into the arguments Bundle, which Android keeps when it recreates the
	 * fragment; onActivityCreated reads it back.
	 */
	public static TrafficOrderFragment newInstance(String status) {
		TrafficOrderFragment fragment = new TrafficOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reloads from page 0 and scrolls to the top; it needs onCreateView to have run, because
	 * listView is set there.
	 */
	public void initData() {
		violationQueryOrderList(0);
		listView.setSelection(0);
	}

	public String getStatus() {
		return status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_traffic_order, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mPullContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
		mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int pageNo) {
				// The page number the container asks for is passed straight through, and the
				// response handler decides whether to append or replace.
				violationQueryOrderList(pageNo);
			}
		});
		listView = mPullContainer.getListView();
		listView.setDivider(this.getResources().getDrawable(R.color.bg_grey));
		listView.setDividerHeight(20);
		// The empty view starts hidden and is added next to the list in its parent; it appears
		// only once setEmptyView is called and the adapter has no rows.
		emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_order_view, null, false);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		orderAdapter = new TrafficOrderAdapter(getActivity());
		listView.setAdapter(orderAdapter);
		orderAdapter.setOnDetailListener(new TrafficOrderAdapter.onDetailListener() {

			@Override
			public void detail(TrafficOrderBean.DetailBean.ListBean bean) {
				// For status 100, nothing is paid here. The server is first asked how long the
				// order stays payable, and payment starts in uiSuccess only if time remains.
				// orderPayId is kept for that callback; an order without a pay id clears it.
				if (bean.orderStatus == 100) {// 未付款
					if (!TextUtils.isEmpty(bean.orderId)) {
						queryOrderRemainSec(bean.orderId); // 判断订单是否已过支付期限
					}
					if (!TextUtils.isEmpty(bean.orderPayId)) {
						orderPayId = bean.orderPayId;
					} else {
						orderPayId = null;
					}
				} else {
					Intent intent = new Intent(getActivity(), TrafficOrderDetailsActivity.class);// 到订单详情
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderDetail", bean);
					intent.putExtras(bundle);
					startActivityForResult(intent, 101);
				}

			}
		});
		// A row tap opens the details for every order, whatever its status; only the detail button
		// above branches on status 100.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), TrafficOrderDetailsActivity.class);// 到订单详情
				Bundle bundle = new Bundle();
				// The adapter items must be Serializable to go into the Bundle.
				bundle.putSerializable("orderDetail", (Serializable) parent.getAdapter().getItem(position));
				intent.putExtras(bundle);
				startActivityForResult(intent, 101);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() is read without a null check, so the fragment must be created through
		// newInstance.
		mStatus = getArguments().getString("status");
		violationQueryOrderList(0);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("violationQueryOrderList".equals(msg.threadName)) {
			TrafficOrderBean bean = (TrafficOrderBean) msg.responsebean;
			mPullContainer.setPages(bean.pages);
			int pageNo = bean.pageNo;
			// Page 0 clears the adapter, so a refresh replaces the rows; any other page appends to
			// them.
			if (pageNo == 0) {
				orderAdapter.clear();
			}

			// An empty later page leaves the earlier rows in the adapter, and ListView shows an
			// empty view only while its adapter has no items.
			if (bean.detail.list == null || bean.detail.list.size() == 0) {
				listView.setEmptyView(emptyView);
			} else {
				orderAdapter.getData().addAll(bean.detail.list);
				mPullContainer.hideEmpty();
			}

			orderAdapter.notifyDataSetChanged();
		}
		if ("queryOrderRemainSec".equals(msg.threadName)) {
			QueryOrderRemainSecBean bean = (QueryOrderRemainSecBean) msg.responsebean;
			// Only a result of 0 with a detail counts. No seconds left means the order has
			// expired, so the list is reloaded to show its new state; otherwise payment starts if
			// a pay id was stored.
			if (bean.detail != null && bean.result==0) {
				if (bean.detail.queryOrderRemainSec <= 0) {
					Toast.makeText(getActivity(),getString(R.string.order_outtime), Toast.LENGTH_LONG).show();
					violationQueryOrderList(0); // 重新刷新界面
				} else {
					if (!TextUtils.isEmpty(orderPayId)) {
						startPay(getActivity(), orderPayId);
					}
				}
			}
		}
	}

	private String getTransdata(String transid) {
		// Builds the payment parameters as key=value pairs joined by "&", with the order's pay id
		// as transid.
		String transData = "transid=" + transid + "&appid=" + "YOUR_IAPPPAY_APP_ID";
		return transData;
	}

	/**
	 * When the JVM default language differs from the activity's configured language, the default
	 * is set to simplified Chinese, not to the activity's locale.
	 */
	private void resetLocal(Activity activity) {
		Locale locale = Locale.getDefault();
		Locale newLocale = activity.getResources().getConfiguration().locale;
		if (!locale.getLanguage().equals(newLocale.getLanguage())) {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}
	}

	private void startPay(final Activity activity, String transid) {
		// The demo account never reaches payment; the user is sent to the login screen instead.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			Toast.makeText(activity, R.string.demoname_account, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, NewLoginActivity.class);
			startActivity(intent);
		} else {
			resetLocal(activity);
			final String param = getTransdata(transid);
			IAppPay.startPay(activity, param, IAppPay.getAcid(), new IPayResultCallback() {

				@Override
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {
					// Codes 0 and 4 show a success message and reload page 0, codes 2 and 3 show
					// the SDK's resultInfo text, and all other codes are ignored.
					switch (resultCode) {
					case 0:
						Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
						violationQueryOrderList(0); // 重新刷新界面
						break;
					case 2:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					case 4:
						Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
						violationQueryOrderList(0);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		if ("violationQueryOrderList".equals(msg.threadName)) {
			isBuying = false;
		}
		// Runs for every request, including the remaining-seconds query, so the pull indicator
		// always stops.
		mPullContainer.onRefreshComplete();
		super.uiFinish(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads page 0; the request code is not checked.
		if (resultCode == Activity.RESULT_OK)
			violationQueryOrderList(0);
	}

	/**
	 * 查询订单
	 */
	private void violationQueryOrderList(int page) {
		String params = PackagePostData.violationQueryOrderList(mStatus, page);
		netPost("violationQueryOrderList", params, TrafficOrderBean.class);
	}

	/**
	 * 判断订单是否已过支付期限
	 */
	private void queryOrderRemainSec(String orderId) {
		String params = PackagePostData.queryOrderRemainSec(orderId);
		// The progress HUD is keyed by the same thread name as the request.
		showProgressHUD("", "queryOrderRemainSec");
		netPost("queryOrderRemainSec", params, QueryOrderRemainSecBean.class);
	}
}
