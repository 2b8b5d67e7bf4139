/*
 * Shows a paged list of the user's goods orders for the status filter given to newInstance, and
 * lets each row run the action its status allows. Each request goes out through netPost under a
 * thread name, and uiSuccess dispatches on that same name to fill the list or to reload it after a
 * cancel, delete, receipt confirmation or order check. Paying takes two steps: the pay button
 * posts vaildOrder and saves the order's transId and subcpId, and only a zero result hands them to
 * startPay. Page 0 is reloaded on start, after each successful action and when the detail screen
 * returns RESULT_OK.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MyGoodsOrdersBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.OrderInformationActivity;
import com.tordalia.app.ui.activity.shake.RefundDetailActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment {

	private ListView listView;
	private View emptyView;
	OrderAdapter orderAdapter;
	private PullListVeiwContainer mPullContainer;
	private String status = "";
	/**
	 * Written by the pay button from the tapped order and read in uiSuccess when the vaildOrder
	 * reply arrives, so the most recent pay tap decides which transaction startPay uses.
	 */
	private String transId;
	private String acid;
	/**
	 * Set when a pay tap starts the order check and cleared in uiFinish for vaildOrder, so further
	 * pay taps are ignored while a check is running.
	 */
	private boolean isBuying = false;

	/**
	 * The status goes into the arguments bundle; onActivityCreated copies it into mStatus, which
	 * myGoodsOrders sends with every page request.
	 */
	public static OrderFragment newInstance(String status) {
		OrderFragment fragment = new OrderFragment();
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
	 * Requests page 0 and scrolls to the top; the rows are cleared only when that page arrives in
	 * uiSuccess, not here.
	 */
	public void initData() {
		myGoodsOrders(0);
		listView.setSelection(0);
	}

	public String getStatus() {
		return status;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_for_order, container,
				false);
		initView(view);
		return view;
	}

	/**
	 * Empty until onActivityCreated reads the arguments; onStart runs after that, so the first
	 * page request already carries the filter.
	 */
	String mStatus = "";

	/**
	 * The reply is handled in uiSuccess under the thread name myGoodsOrders, where page 0 replaces
	 * the rows and any other page is appended; the last argument is always 0 in this class.
	 */
	public void myGoodsOrders(int pageNo) {
		String params = PackagePostData.myGoodsOrders(mStatus, pageNo, 0);
		netPost("myGoodsOrders", params, MyGoodsOrdersBean.class);
	}

	/**
	 * The progress HUD and the request share one name; on success uiSuccess shows a toast and
	 * reloads page 0, the same pattern delOrder and confirmReceipt follow.
	 */
	public void cancelOrder(String orderId) {
		String params = PackagePostData.cancelOrder(orderId);
		showProgressHUD("", "cancelOrder");
		netPost("cancelOrder", params, OFBaseBean.class);
	}

	public void delOrder(String orderId) {
		String params = PackagePostData.delOrder(orderId);
		showProgressHUD("", "delOrder");
		netPost("delOrder", params, OFBaseBean.class);
	}

	public void confirmReceipt(String orderId) {
		String params = PackagePostData.confirmReceipt(orderId);
		showProgressHUD("", "confirmReceipt");
		netPost("confirmReceipt", params, OFBaseBean.class);
	}

	/**
	 * Links the pull container's paging callback to myGoodsOrders, attaches the adapter and places
	 * a hidden empty view beside the list in the list's parent, where setEmptyView can later show
	 * it.
	 */
	private void initView(View view) {
		mPullContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
		mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int pageNo) {
				myGoodsOrders(pageNo);
			}
		});
		listView = mPullContainer.getListView();
		listView.setDivider(null);
		emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_order_view, null, false);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		orderAdapter = new OrderAdapter(getActivity());
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Request code 101 matches onActivityResult, which reloads page 0 when the detail
				// screen finishes with RESULT_OK.
				MyGoodsOrdersBean.Order order = (MyGoodsOrdersBean.Order) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), OrderInformationActivity.class);
				intent.putExtra("orderId", order.orderId);
				startActivityForResult(intent, 101);
			}

		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Expects the fragment to have been built by newInstance, since the status is read from
		// its arguments bundle.
		mStatus = getArguments().getString("status");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads page 0 each time the fragment starts, so returning from the payment, refund or
		// detail screens shows current data.
		myGoodsOrders(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Each branch matches the thread name given to netPost. For the list, pages goes to the
		// container so it knows how far paging can go; page 0 clears the rows first, so a refresh
		// returning 5 orders leaves exactly 5 rows, while page 1 returning 5 adds them below those
		// already shown.
		if ("myGoodsOrders".equals(msg.threadName)) {
			MyGoodsOrdersBean bean = (MyGoodsOrdersBean) msg.responsebean;
			mPullContainer.setPages(bean.pages);
			int pageNo = bean.pageNo;
			if (pageNo == 0) {
				orderAdapter.clear();
			}
			if (!(bean.detail.list == null || bean.detail.list.size() == 0)) {
				for (MyGoodsOrdersBean.Order item : bean.detail.list) {
					orderAdapter.getData().add(item);
				}
				mPullContainer.hideEmpty();
			} else {
				// The ListView shows the empty view only while the adapter count is zero, so an
				// empty later page leaves earlier rows on screen.
				listView.setEmptyView(emptyView);
			}
			orderAdapter.notifyDataSetChanged();
		}
		if ("vaildOrder".equals(msg.threadName)) {// 检查订单
			OFBaseBean bean = msg.responsebean;
			// Only result 0 moves on to payment, using the transId and acid saved by the pay tap.
			if (bean.result == 0) {
				startPay(getActivity(), transId, acid);
			}
		}
		if ("cancelOrder".equals(msg.threadName)) {
			Toast.makeText(getActivity(), getString(R.string.cancel_success), Toast.LENGTH_LONG).show();
			myGoodsOrders(0);
		}
		if ("delOrder".equals(msg.threadName)) {
			Toast.makeText(getActivity(), getString(R.string.delSuss), Toast.LENGTH_LONG).show();
			myGoodsOrders(0);
		}
		if ("confirmReceipt".equals(msg.threadName)) {
			Toast.makeText(getActivity(), "已经确认！", Toast.LENGTH_LONG).show();
			myGoodsOrders(0);
		}
	}

	/**
	 * Joins the transaction id and the app id as key=value pairs separated by &, the form passed
	 * as transdata to IAppPay.startPay.
	 */
	private String getTransdata(String transid) {
		String transdata = "transid=" + transid + "&" + "appid=" + "YOUR_IAPPPAY_APP_ID";
		return transdata;
	}

	/**
	 * When the default locale's language differs from the language of the activity's resource
	 * configuration, the default is set to Simplified Chinese before payment starts; when they
	 * match nothing changes.
	 */
	private void resetLocal(Activity activity) {
		Locale locale = Locale.getDefault();
		Locale currentLocale = activity.getResources().getConfiguration().locale;

		if (!locale.getLanguage().equals(currentLocale.getLanguage())) {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}
	}

	/**
	 * Rows live in data, which uiSuccess fills directly through getData, so notifyDataSetChanged
	 * must be called after adding.
	 */
	class OrderAdapter extends BaseAdapter {

		List<MyGoodsOrdersBean.Order> data = new ArrayList<MyGoodsOrdersBean.Order>();
		Context context;
		LayoutInflater inflater;

		public OrderAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
		}

		/**
		 * Swaps in the caller's list itself, so later getData additions go into that list.
		 */
		public void setData(List<MyGoodsOrdersBean.Order> list) {
			this.data = list;
		}

		public List<MyGoodsOrdersBean.Order> getData() {
			return data;
		}

		/**
		 * Empties the rows and notifies at once, so the list is blank until the next page is
		 * added.
		 */
		public void clear() {
			data.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public MyGoodsOrdersBean.Order getItem(int position) {
			return getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are not stable across reloads.
			return position;
		}

		/**
		 * Caches the views looked up once per inflated row; it is stored as the row view's tag and
		 * read back when the row is recycled.
		 */
		class ViewHolder {
			TextView merchant_name;
			TextView order_status;
			TextView merchant_time;
			ImageView goods_picture;
			TextView goods_name;
			TextView goods_price;
			LinearLayout card_ll;
			ImageView card_left_img;
			ImageView card_right_img;
			RelativeLayout operation_rl;
			Button operation_right_btn;
			Button operation_left_btn;
		}
		/**
		 * Built once in the adapter constructor and shared by every row's image load.
		 */
		private DisplayImageOptions displayImageOptions;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A null convertView means a new row is inflated and its views are looked up;
			// otherwise the cached holder from the tag is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.order_list_item, null);
				viewHolder.merchant_name = (TextView) convertView.findViewById(R.id.merchant_name);
				viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
				viewHolder.merchant_time = (TextView) convertView.findViewById(R.id.merchant_time);
				viewHolder.goods_picture = (ImageView) convertView.findViewById(R.id.goods_picture);
				viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
				viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
				viewHolder.card_ll = (LinearLayout) convertView.findViewById(R.id.card_ll);
				viewHolder.card_left_img = (ImageView) convertView.findViewById(R.id.card_left_img);
				viewHolder.card_right_img = (ImageView) convertView.findViewById(R.id.card_right_img);
				viewHolder.operation_rl = (RelativeLayout) convertView.findViewById(R.id.operation_rl);
				viewHolder.operation_right_btn = (Button) convertView.findViewById(R.id.operation_right_btn);
				viewHolder.operation_left_btn = (Button) convertView.findViewById(R.id.operation_left_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final MyGoodsOrdersBean.Order order = getItem(position);

			viewHolder.merchant_name.setText(order.merchantName);
			viewHolder.merchant_time.setText(order.createdAt);
			// The label comes from getStatusInfo, which re-parses the stored status JSON on every
			// bind.
			viewHolder.order_status.setText(getStatusInfo(order.status));
			ImageLoader.getInstance().displayImage(order.goodsImg, viewHolder.goods_picture, displayImageOptions);
			viewHolder.goods_name.setText(order.goodsName);

			// enlarge the integer part of the price
			String price = "¥" + order.orderMoney;
			// The part before the first dot is the integer part, e.g. "128.50" gives "128"; an
			// amount without a dot is all integer part.
			int dotIndex = order.orderMoney.indexOf(".");
			String priceInt = dotIndex >= 0 ? order.orderMoney.substring(0, dotIndex) : order.orderMoney;
			int lengh = priceInt.length();
			SpannableString smp = new SpannableString(price);
			// The span runs from index 1 to lengh+1, skipping the leading ¥; for orderMoney
			// "128.50" the text is "¥128.50", lengh is 3, so "128" is drawn at 21 dip and ".50"
			// keeps the view's size.
			smp.setSpan(new AbsoluteSizeSpan(21, true), 1, lengh + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.goods_price.setText(smp);
			// Values 1, 2 and 0 show the badge strip with a left badge, and any other value or
			// null hides the strip; only 0 can show the right badge, when isSupportAutoRefund is
			// "0". Each branch sets the visibility of every badge it uses because recycled rows
			// would otherwise keep the previous order's badges.
			if (order.deliveryMethod != null) {
				if ("1".equals(order.deliveryMethod)) {
					viewHolder.card_ll.setVisibility(View.VISIBLE);
					viewHolder.card_left_img.setVisibility(View.VISIBLE);
					viewHolder.card_right_img.setVisibility(View.GONE);
					viewHolder.card_left_img.setImageResource(R.drawable.zai_xian_you_ji);
				} else if ("2".equals(order.deliveryMethod)) {
					viewHolder.card_ll.setVisibility(View.VISIBLE);
					viewHolder.card_left_img.setVisibility(View.VISIBLE);
					viewHolder.card_right_img.setVisibility(View.GONE);
					viewHolder.card_left_img.setImageResource(R.drawable.zhi_chi_zi_ti);
				} else if ("0".equals(order.deliveryMethod)) {
					viewHolder.card_ll.setVisibility(View.VISIBLE);
					viewHolder.card_left_img.setVisibility(View.VISIBLE);
					viewHolder.card_left_img.setImageResource(R.drawable.xian_xia_fu_wu);
					if (order.isSupportAutoRefund != null && "0".equals(order.isSupportAutoRefund)) {
						viewHolder.card_right_img.setVisibility(View.VISIBLE);
						viewHolder.card_right_img.setImageResource(R.drawable.guo_qi_tui_kuan);
					} else {
						viewHolder.card_right_img.setVisibility(View.GONE);
					}
				}else{
					viewHolder.card_ll.setVisibility(View.GONE);
				}
			} else {
				viewHolder.card_ll.setVisibility(View.GONE);
			}

			// A new listener is set on every bind so it captures this row's order; the action is
			// picked by comparing the button's tag, set in the status block further down, with the
			// localized strings.
			viewHolder.operation_right_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag().equals(getString(R.string.immediate_pay))) {// 立即支付
						if (!isBuying) {
							isBuying = true;
							if (order.orderId != null) {
								vaildOrder(order.orderId);
							}
							// With a transId both the transaction id and subcpId are saved for
							// startPay; without one both are cleared so values from an earlier
							// order do not carry over.
							if (order.transId != null) {
								transId = order.transId;
								acid = order.subcpId;
							} else {
								transId = null;
								acid = null;
							}
						}
					} else if (v.getTag().equals(getString(R.string.apply_for_refund))) {// 申请退款
						if (order.orderId != null) {
							Intent intent = new Intent(context, RefundDetailActivity.class);
							intent.putExtra("orderId", order.orderId);
							intent.putExtra("price", order.orderMoney);
							OrderFragment.this.startActivity(intent);
						}
					} else if (v.getTag().equals(getString(R.string.delete_order))) {// 删除订单
						final OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
						ofAlertDialog.setTitles(getString(R.string.notice));
						ofAlertDialog.setMessage(getString(R.string.confirm_delete_order));
						ofAlertDialog.setPositiveButton(R.string.define, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								delOrder(order.orderId);
							}
						});
						ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (ofAlertDialog.isShowing()) {
									ofAlertDialog.dismiss();
								}
							}
						});
						if (!ofAlertDialog.isShowing()) {
							ofAlertDialog.show();
						}
					} else if (v.getTag().equals(getString(R.string.after_sales))) {// 售后服务
						// The dialog is built on every tap. Item 0 dials the merchant's number
						// only when it is not empty, and item 1 dials a fixed number.
						AlertDialog dialog = null;
						if (dialog == null) {
							dialog = new AlertDialog.Builder(context).setItems(new String[] { getString(R.string.contact_merchant), getString(R.string.contact_customer) }, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										if (!AndroidUtils.isStringEmpty(order.merchantTel)) {
											AndroidUtils.startDial(context, order.merchantTel);
										}
									} else {
										AndroidUtils.startDial(context, "4000000000");
									}
								}
							}).create();
						}
						if (!dialog.isShowing()) {
							dialog.show();
						}
					} else if (v.getTag().equals(getString(R.string.view_details))) {// 查看详情
						if (order.orderId != null) {
							Intent intent = new Intent(context, OrderInformationActivity.class);
							intent.putExtra("orderId", order.orderId);
							startActivityForResult(intent, 101);
						}
					} else if (v.getTag().equals(getString(R.string.confirm_receipt))) {// 确认收货
						confirmReceipt(order.orderId);
					}
				}
			});

			// Works like the right button's listener but handles only the cancel and delete tags;
			// the cancel action asks for confirmation first and then calls cancelOrder.
			viewHolder.operation_left_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag().equals(getString(R.string.order_cancle))) {// 取消订单
						final OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
						ofAlertDialog.setTitles(getString(R.string.notice));
						ofAlertDialog.setMessage(getString(R.string.is_cancel_order));
						ofAlertDialog.setPositiveButton(R.string.define, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								cancelOrder(order.orderId);
							}
						});
						ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (ofAlertDialog.isShowing()) {
									ofAlertDialog.dismiss();
								}
							}
						});
						if (!ofAlertDialog.isShowing()) {
							ofAlertDialog.show();
						}
					} else if (v.getTag().equals(getString(R.string.delete_order))) {// 删除订单
						final OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
						ofAlertDialog.setTitles(getString(R.string.notice));
						ofAlertDialog.setMessage(getString(R.string.confirm_delete_order));
						ofAlertDialog.setPositiveButton(R.string.define, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								delOrder(order.orderId);
							}
						});
						ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (ofAlertDialog.isShowing()) {
									ofAlertDialog.dismiss();
								}
							}
						});
						if (!ofAlertDialog.isShowing()) {
							ofAlertDialog.show();
						}
					}
				}
			});

			// the button tags select the action taken in the click listeners above
			if (order.status.equals("100")) {
				viewHolder.operation_rl.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_left_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setText(R.string.immediate_pay);
				viewHolder.operation_right_btn.setTag(getString(R.string.immediate_pay));
				viewHolder.operation_left_btn.setText(R.string.order_cancle);
				viewHolder.operation_left_btn.setTag(getString(R.string.order_cancle));
			} else if (order.status.equals("101")) {
				viewHolder.operation_rl.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_left_btn.setVisibility(View.GONE);
				viewHolder.operation_right_btn.setText(R.string.apply_for_refund);
				viewHolder.operation_right_btn.setTag(getString(R.string.apply_for_refund));
			} else if (order.status.equals("201") || order.status.equals("202") || order.status.equals("203") || order.status.equals("204")|| order.status.equals("3")) {
				viewHolder.operation_rl.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_left_btn.setVisibility(View.GONE);
				viewHolder.operation_right_btn.setText(R.string.delete_order);
				viewHolder.operation_right_btn.setTag(getString(R.string.delete_order));
			} else if (order.status.equals("200")) {
				viewHolder.operation_rl.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_left_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setText(R.string.after_sales);
				viewHolder.operation_right_btn.setTag(getString(R.string.after_sales));
				viewHolder.operation_left_btn.setText(R.string.delete_order);
				viewHolder.operation_left_btn.setTag(getString(R.string.delete_order));
			} else if (order.status.equals("103")) {
				viewHolder.operation_rl.setVisibility(View.GONE);
			} else if (order.status.equals("300")) {
				viewHolder.operation_rl.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_left_btn.setVisibility(View.GONE);
				viewHolder.operation_right_btn.setText(R.string.view_details);
				viewHolder.operation_right_btn.setTag(getString(R.string.view_details));
			} else if (order.status.equals("301")) {
				viewHolder.operation_rl.setVisibility(View.VISIBLE);
				viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
				viewHolder.operation_left_btn.setVisibility(View.GONE);
				viewHolder.operation_right_btn.setText(R.string.confirm_receipt);
				viewHolder.operation_right_btn.setTag(getString(R.string.confirm_receipt));
			} else {
				viewHolder.operation_rl.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Parses the JSON array from the init preferences and returns the desc of the entry whose
		 * value equals the code. When several entries match, the last one wins; when none match or
		 * parsing fails, it returns an empty string.
		 */
		private String getStatusInfo(String statusCode) {
			String json = MyApplication.getInitPref().goods_order_status;
			String desc = "";
			try {
				JSONArray datalsit = new JSONArray(json);
				for (int i = 0; i < datalsit.length(); i++) {
					JSONObject data = (JSONObject) datalsit.get(i);
					String value = data.getString("value");
					if (value.equals(statusCode)) {
						desc = data.getString("desc");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return desc;
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		if ("vaildOrder".equals(msg.threadName)) {// 检查订单
			isBuying = false;
		}
		mPullContainer.onRefreshComplete();
		super.uiFinish(msg);
	}

	/**
	 * A user named demo, in any letter case, is sent to the login screen instead of paying.
	 * Otherwise the locale is adjusted, an empty acid falls back to IAppPay.getAcid(), and the
	 * callback reloads page 0 for codes 0, 2, 3 and 4, with a toast for 0 and 4; any other code
	 * only shows resultInfo in a toast.
	 */
	private void startPay(final Activity activity, String transid, String acid) {
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			Toast.makeText(getActivity(), R.string.demoname_account, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getActivity(), NewLoginActivity.class);
			startActivity(intent);
		} else {
			resetLocal(activity);
			String transdata = getTransdata(transid);
			if (TextUtils.isEmpty(acid)) {
				acid = IAppPay.getAcid();
			}
			IAppPay.startPay(activity, transdata, acid, new IPayResultCallback() {

				@Override
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {
					switch (resultCode) {
					case 0:
						// 支付成功
						Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
						myGoodsOrders(0);
						break;
					case 2:
						myGoodsOrders(0);
						break;
					case 3:
						myGoodsOrders(0);
						break;
					case 4:
						// 已经下单成功等待支付
						Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
						myGoodsOrders(0);
						break;
					default:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					}
				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request code 101, set by both paths that open the order detail screen.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			myGoodsOrders(0);
		}
	}

	/**
	 * 检查订单状态 是否为未支付 订单
	 * 
	 * @param orderId
	 */
	private void vaildOrder(String orderId) {
		// The reply's result is checked in uiSuccess before payment starts, and uiFinish then
		// clears isBuying.
		String params = PackagePostData.vaildOrder(orderId);
		showProgressHUD("", "vaildOrder");
		netPost("vaildOrder", params, OFBaseBean.class);
	}
}
