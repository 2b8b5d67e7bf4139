/*
 * Shows a paged list of the merchant's consignment orders, filtered by a status string taken from
 * the fragment arguments, and lets the user act on each order. Every request goes through netPost
 * under a name ("myGoodsOrders", "cancelOrder", "delOrder", "confirmReceipt", "vaildOrder"), and
 * uiSuccess uses that same name to route the response. Each row gets buttons chosen from its order
 * status code, and the button tags decide what a tap does. Successful cancel, delete and confirm
 * responses reload page 0. Payment takes two steps: a tap posts "vaildOrder" and stores transId
 * and acid, then a result of 0 starts IAppPay with them, while isBuying blocks repeat taps until
 * uiFinish clears it.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.tordalia.app.bean.MyGoodsOrdersBean.Order;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.AgencyOrderInformationActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.shake.RefundDetailActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.ui.widget.PullListVeiwContainer.RefreshDataListener;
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

/**
 * 订单Fragment
 */
public class AgencyOrderFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper that supplies the ListView, receives the total page count from each
     * response, and has its refresh indicator stopped in uiFinish.
     */
    private PullListVeiwContainer mPullContainer;
    private ListView listView;
    OrderAdapter orderAdapter;
    /**
     * Placeholder added hidden beside the list. It becomes the list's empty view only after a page
     * response arrives with no items.
     */
    private View emptyView;
    /**
     * Returned by getStatus. The filter that is actually sent with requests is held in mStatus.
     */
    private String status = "";

    /**
     * Stores the filter under the "status" key. onActivityCreated reads it back through
     * getArguments, so instances need to be built here rather than with the bare constructor,
     * which leaves the arguments unset.
     */
    public static AgencyOrderFragment newInstance(String statu) {
        AgencyOrderFragment agencyorderfragment = new AgencyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", statu);
        agencyorderfragment.setArguments(bundle);
        return agencyorderfragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requests page 0 and scrolls to the top straight away, before the response has arrived. The
     * old rows stay until the response clears them.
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
        View view = inflater.inflate(R.layout.fragment_for_agency_order, container, false);
        initView(view);
        return view;
    }

    /**
     * Status filter sent with every list request. It is filled in onActivityCreated, which runs
     * before onStart, so the first request already carries it.
     */
    String mStatus = "";

    // 商家代销订单
    public void myGoodsOrders(int page) {
        // The name "myGoodsOrders" serves both as the progress tag and as the thread name that
        // uiSuccess matches. Asking for page 0 makes the response replace the list, and any other
        // page is appended to it.
        String reqBodyJson = PackagePostData.myGoodsOrders(mStatus, page, 1);
        showProgressHUD("", "myGoodsOrders");
        netPost("myGoodsOrders", reqBodyJson, MyGoodsOrdersBean.class);
    }

    // 取消订单
    public void cancelOrder(String orderId) {
        // Reached only after the user confirms in the cancel dialog. On success uiSuccess shows a
        // toast and reloads page 0.
        String reqBodyJson = PackagePostData.cancelOrder(orderId);
        showProgressHUD("", "cancelOrder");
        netPost("cancelOrder", reqBodyJson, OFBaseBean.class);
    }

    // 删除订单
    public void delOrder(String orderId) {
        // Reached from the delete confirmation dialog on either button. On success uiSuccess shows
        // a toast and reloads page 0.
        String reqBodyJson = PackagePostData.delOrder(orderId);
        showProgressHUD("", "delOrder");
        netPost("delOrder", reqBodyJson, OFBaseBean.class);
    }
    //确认收货
    public void confirmReceipt(String orderId) {
    	 // On success uiSuccess shows a fixed confirmation toast and reloads page 0, so the row
    	 // picks up its new status and buttons.
    	 String reqBodyJson = PackagePostData.confirmReceipt(orderId);
         showProgressHUD("", "confirmReceipt");
         netPost("confirmReceipt", reqBodyJson, OFBaseBean.class);
	}

    /**
     * Connects the pull container's page requests to myGoodsOrders, installs the adapter, and
     * opens the detail screen when a row is tapped.
     */
    private void initView(View view) {
        mPullContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
        mPullContainer.setRefreshDataListener(new RefreshDataListener() {

            @Override
            public void getCurrentPageData(int currentPage) {
                // The container passes the page it wants. A pull-down refresh presumably passes 0,
                // which clears the list on response, and loading more passes later pages, which
                // append.
                myGoodsOrders(currentPage);
            }
        });

        listView = mPullContainer.getListView();
        listView.setDivider(null);
        // 生成EmptyView
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_order_view, null, false);
        // Added to the list's parent because AdapterView.setEmptyView only toggles the view's
        // visibility and does not attach it to the layout. It starts GONE so that it does not show
        // before the first response.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);

        orderAdapter = new OrderAdapter(getActivity());

        listView.setAdapter(orderAdapter);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses request code 101 so that onActivityResult can reload the list when the
                // detail screen finishes with RESULT_OK.
                MyGoodsOrdersBean.Order order = (MyGoodsOrdersBean.Order) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), AgencyOrderInformationActivity.class);
                intent.putExtra("orderId", order.orderId);
                startActivityForResult(intent, 101);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onStart, so mStatus is set by the time the first myGoodsOrders call is made.
        mStatus = getArguments().getString("status");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 0 every time the fragment becomes visible again, including on return from
        // the refund or payment screens.
        myGoodsOrders(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void uiSuccess(OFNetMessage response) {

        // The checks below are independent ifs keyed on the request name. Each response matches at
        // most one of them.
        if ("myGoodsOrders".equals(response.threadName)) {
            MyGoodsOrdersBean bean = (MyGoodsOrdersBean) response.responsebean;
            // Lets the pull container decide whether more pages can be loaded.
            mPullContainer.setPages(bean.pages);
            int page = bean.pageNo;
            // Page 0 replaces the list and later pages append. For example, pageNo 0 with 10 items
            // leaves 10 rows, and then pageNo 1 with 10 items leaves 20.
            if (page == 0) {
                orderAdapter.clear();
            }

            // An empty or null list only registers emptyView, and AdapterView shows it only while
            // the adapter count is 0. So an empty later page keeps the earlier rows visible, while
            // an empty page 0 (already cleared) shows the placeholder.
            if (bean.detail.list != null && bean.detail.list.size() != 0) {
                for (Order item : bean.detail.list) {
                    orderAdapter.getData().add(item);
                }
                mPullContainer.hideEmpty();
            } else {
                listView.setEmptyView(emptyView);
            }

            orderAdapter.notifyDataSetChanged();
        }

        // transId and acid were stored when the pay button was tapped. Any result other than 0
        // leaves payment unstarted, and uiFinish still clears isBuying.
        if ("vaildOrder".equals(response.threadName)) {
            OFBaseBean bean = response.responsebean;
            if (bean.result == 0) {
                startPay(getActivity(), transId, acid);
            }
        }
        if ("cancelOrder".equals(response.threadName)) {
            Toast.makeText(getActivity(), getString(R.string.cancel_success), Toast.LENGTH_LONG).show();
            this.myGoodsOrders(0);
        }

        if ("delOrder".equals(response.threadName)) {
            Toast.makeText(getActivity(), getString(R.string.delSuss), Toast.LENGTH_LONG).show();
            this.myGoodsOrders(0);
        }
        if ("confirmReceipt".equals(response.threadName)) {
            Toast.makeText(getActivity(), "已经确认！", Toast.LENGTH_LONG).show();
            this.myGoodsOrders(0);
        }
    }

    /**
     * Builds the transdata string for IAppPay as two query-style pairs joined by "&":
     * transid=<id>&appid=<app id>.
     */
    private String getTransdata(String trandId) {
        return "transid=" + trandId + "&" + "appid=" + "YOUR_APP_ID";
    }

    /**
     * Compares only the language of the JVM default locale with the language of the resource
     * configuration locale. If they differ, the default becomes SIMPLIFIED_CHINESE whatever the
     * configuration says. For example, default en with config fr gives zh_CN. The resource
     * configuration itself is not changed.
     */
    private void resetLocal(Activity activity) {
        Locale locale = Locale.getDefault();
        Configuration config = activity.getResources().getConfiguration();
        Locale loc = config.locale;
        if (!locale.getLanguage().equals(loc.getLanguage())) {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        }
    }

    private void startPay(final Activity activity, String transid, String acid) {
        // A demo account gets a toast and the login screen instead of the payment SDK, so no
        // payment starts.
        if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
            Toast.makeText(getActivity(), R.string.demoname_account, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
            startActivity(intent);
        } else {
            // The default locale is adjusted before the SDK screen opens.
            resetLocal(activity);
            String transdata = getTransdata(transid);
            IPayResultCallback callback = new IPayResultCallback() {

                @Override
                public void onPayResult(int resultCode, String signValue, String resultInfo) {
                    // Codes 0 and 4 show their own toast and reload. Codes 2 and 3 reload
                    // silently. Any other code shows the SDK's resultInfo text and does not
                    // reload.
                    switch (resultCode) {
                        case 0:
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
                            Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
                            myGoodsOrders(0);
                            break;
                        default:
                            Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };
            // TextUtils.isEmpty treats null and "" alike, so an order with no subcpId falls back
            // to the SDK's own IAppPay.getAcid() value.
            IAppPay.startPay(activity, transdata, TextUtils.isEmpty(acid) ? IAppPay.getAcid() : acid, callback);
        }
    }

    /**
     * Backs the list with a mutable List of orders. uiSuccess appends to it directly through
     * getData() and then calls notifyDataSetChanged itself.
     */
    class OrderAdapter extends BaseAdapter {

        private DisplayImageOptions displayImageOptions;
        LayoutInflater inflater;
        Context context;
        List<Order> data = new ArrayList<Order>();

        /**
         * Replaces the backing list without notifying, so the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setData(List<Order> data) {
            this.data = data;
        }

        public List<Order> getData() {
            return data;
        }

        /**
         * Empties the list and redraws at once, so a page-0 response shows the fresh rows rather
         * than old rows mixed with new ones.
         */
        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        public OrderAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Builds the image display options once per adapter, passing the default car drawable
            // in both drawable slots.
            displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image,
                    R.drawable.hnlt_list_car_default_image);
        }

        @Override
        public int getCount() {
            return getData().size();
        }

        @Override
        public Order getItem(int position) {
            return getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder pattern: a new row is inflated and its views looked up once, then stored in
            // the tag for reuse. Because rows are recycled, every visibility below is set
            // explicitly, or it would keep the state left by an earlier order.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.agency_order_list_item, null);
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
            // Converts the status code into text through the lookup table in the init preferences.
            // An unknown code gives an empty label.
            viewHolder.order_status.setText(getStatusInfo(order.status));
            ImageLoader.getInstance().displayImage(order.goodsImg, viewHolder.goods_picture, displayImageOptions);
            viewHolder.goods_name.setText(order.goodsName);

            // Enlarges only the integer part of the price and leaves "¥" and the decimals at the
            // default size. For example, "128.50" gives "¥128.50", where dotIndex is 3,
            // integerPrice is "128" and the length is 3, so the 21dip span covers indexes 1 to 4
            // ("128"). With no dot, "99" gets a span from 1 to 3. The +1 skips over the "¥".
            String price = "¥" + order.orderMoney;
            int dotIndex = order.orderMoney.indexOf(".");
            String integerPrice = dotIndex >= 0 ? order.orderMoney.substring(0, dotIndex) : order.orderMoney;
            int lengh = integerPrice.length();
            SpannableString smp = new SpannableString(price);
            smp.setSpan(new AbsoluteSizeSpan(21, true), 1, lengh + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.goods_price.setText(smp);

            // Delivery badges: "1" and "2" each show one left badge and hide the right one. "0"
            // shows its left badge and adds the right badge only when isSupportAutoRefund is "0".
            // A null or any other value hides the whole badge row.
            if (null != order.deliveryMethod) {
                // 配送方式
                if ("1".equals(order.deliveryMethod)) {
                    // 在线邮寄
                    viewHolder.card_ll.setVisibility(View.VISIBLE);
                    viewHolder.card_left_img.setVisibility(View.VISIBLE);
                    viewHolder.card_right_img.setVisibility(View.GONE);
                    viewHolder.card_left_img.setImageResource(R.drawable.zai_xian_you_ji);
                } else if ("2".equals(order.deliveryMethod)) {
                    // 支持自提
                    viewHolder.card_ll.setVisibility(View.VISIBLE);
                    viewHolder.card_left_img.setVisibility(View.VISIBLE);
                    viewHolder.card_right_img.setVisibility(View.GONE);
                    viewHolder.card_left_img.setImageResource(R.drawable.zhi_chi_zi_ti);
                } else if ("0".equals(order.deliveryMethod)) {
                    // 线下服务
                    viewHolder.card_ll.setVisibility(View.VISIBLE);
                    viewHolder.card_left_img.setVisibility(View.VISIBLE);
                    viewHolder.card_left_img.setImageResource(R.drawable.xian_xia_fu_wu);
                    viewHolder.card_right_img.setVisibility(View.GONE);

                    // 是否支持自动退款
                    if (null != order.isSupportAutoRefund) {
                        if ("0".equals(order.isSupportAutoRefund)) {
                            viewHolder.card_right_img.setVisibility(View.VISIBLE);
                            viewHolder.card_right_img.setImageResource(R.drawable.guo_qi_tui_kuan);
                        }
                    }
                } else {
                    viewHolder.card_ll.setVisibility(View.GONE);
                }
            } else {
                viewHolder.card_ll.setVisibility(View.GONE);
            }

            // 待付款
            if (order.status.equals("100")) {
                // Buttons by status: 100 shows pay and cancel; 400 refund and contact merchant;
                // 200 after-sales and delete; 401, 202 and 203 delete and contact merchant; 204, 3
                // and 201 a right-hand delete only; any other status hides the operation row.
                viewHolder.operation_rl.setVisibility(View.VISIBLE);
                viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
                viewHolder.operation_left_btn.setVisibility(View.VISIBLE);

                viewHolder.operation_right_btn.setText(R.string.immediate_pay);
                // The click handlers compare the tag with getString of the same resource, so the
                // text and the tag must always be set from the same string in every branch.
                viewHolder.operation_right_btn.setTag(getString(R.string.immediate_pay));

                viewHolder.operation_left_btn.setText(R.string.order_cancle);
                viewHolder.operation_left_btn.setTag(getString(R.string.order_cancle));
            } else if (order.status.equals("400")) {
                viewHolder.operation_rl.setVisibility(View.VISIBLE);
                viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
                viewHolder.operation_left_btn.setVisibility(View.VISIBLE);

                viewHolder.operation_right_btn.setText(R.string.apply_for_refund);
                viewHolder.operation_right_btn.setTag(getString(R.string.apply_for_refund));

                viewHolder.operation_left_btn.setText(R.string.contact_merchant);
                viewHolder.operation_left_btn.setTag(getString(R.string.contact_merchant));
            } else if (order.status.equals("204") || order.status.equals("3")) {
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

            } else if (order.status.equals("401") || order.status.equals("202") || order.status.equals("203")) {
                viewHolder.operation_rl.setVisibility(View.VISIBLE);
                viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
                viewHolder.operation_left_btn.setVisibility(View.VISIBLE);

                viewHolder.operation_right_btn.setText(R.string.delete_order);
                viewHolder.operation_right_btn.setTag(getString(R.string.delete_order));

                viewHolder.operation_left_btn.setText(R.string.contact_merchant);
                viewHolder.operation_left_btn.setTag(getString(R.string.contact_merchant));
            } else if (order.status.equals("201")) {
                viewHolder.operation_rl.setVisibility(View.VISIBLE);
                viewHolder.operation_right_btn.setVisibility(View.VISIBLE);
                viewHolder.operation_left_btn.setVisibility(View.GONE);

                viewHolder.operation_right_btn.setText(R.string.delete_order);
                viewHolder.operation_right_btn.setTag(getString(R.string.delete_order));
            } else {
                viewHolder.operation_rl.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, replacing the previous one, so a recycled row
            // always acts on the order captured for its current position.
            viewHolder.operation_right_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Routes the tap by the tag set in the status branches above.
                    if (v.getTag().equals(getString(R.string.immediate_pay))) {
                        // 防止重复点击
                        if (!isBuying) {
                            // isBuying is set before the request goes out and is cleared in
                            // uiFinish for "vaildOrder". transId and acid are stored right after
                            // posting, but before any response, because the success handler reads
                            // them to start payment.
                            isBuying = true;
                            if (order.orderId != null) {
                                vaildOrder(order.orderId);
                            }
                            transId = order.transId;
                            acid = order.subcpId;
                        }
                    } else if (v.getTag().equals(getString(R.string.apply_for_refund))) {
                        // Opens the refund screen with the order id and the raw orderMoney string
                        // as the price.
                        if (order.orderId != null) {
                            Intent intent = new Intent(context, RefundDetailActivity.class);
                            intent.putExtra("orderId", order.orderId);
                            intent.putExtra("price", order.orderMoney);
                            startActivity(intent);
                        }
                    } else if (v.getTag().equals(getString(R.string.delete_order))) {
                        // Confirmation before deleting: the positive button sends delOrder, and
                        // the negative button only dismisses the dialog if it is still showing.
                        final OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
                        ofAlertDialog.setTitles(getString(R.string.notice));
                        ofAlertDialog.setMessage(getString(R.string.confirm_delete_order));
                        ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delOrder(order.orderId);
                            }
                        });
                        OnClickListener onCancleListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (ofAlertDialog.isShowing()) {
                                    ofAlertDialog.dismiss();
                                }
                            }
                        };
                        ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, onCancleListener);
                        if (!ofAlertDialog.isShowing()) {
                            ofAlertDialog.show();
                        }
                    } else if (v.getTag().equals(getString(R.string.after_sales))) {
                        // After-sales chooser: item 0 dials the merchant's number when it is
                        // non-empty, and item 1 dials a fixed customer-service number.
                        AlertDialog dialog = null;
                        if (null == dialog) {
                            dialog = new AlertDialog.Builder(context).setItems(
                                    new String[]{getString(R.string.contact_merchant), getString(R.string.contact_customer)}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            switch (which) {
                                                case 0:
                                                    if (!AndroidUtils.isStringEmpty(order.merchantTel)) {
                                                        AndroidUtils.startDial(context, order.merchantTel);
                                                    }
                                                    break;
                                                case 1:
                                                    AndroidUtils.startDial(getActivity(), "4000000000");
                                                    break;
                                            }
                                        }
                                    }
                            ).create();
                        }
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            });

            viewHolder.operation_left_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The left button handles cancel with a confirmation, a direct dial to the
                    // merchant when the number is non-empty, and delete with the same confirmation
                    // flow as the right button.
                    if (v.getTag().equals(getString(R.string.order_cancle))) {
                        final OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
                        ofAlertDialog.setTitles(getString(R.string.notice));
                        ofAlertDialog.setMessage(getString(R.string.is_cancel_order));
                        ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                cancelOrder(order.orderId);
                            }
                        });
                        OnClickListener onCancleListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (ofAlertDialog.isShowing()) {
                                    ofAlertDialog.dismiss();
                                }
                            }
                        };
                        ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, onCancleListener);
                        if (!ofAlertDialog.isShowing()) {
                            ofAlertDialog.show();
                        }
                    } else if (v.getTag().equals(getString(R.string.contact_merchant))) {
                        if (!AndroidUtils.isStringEmpty(order.merchantTel)) {
                            AndroidUtils.startDial(getActivity(), order.merchantTel);
                        }
                    } else if (v.getTag().equals(getString(R.string.delete_order))) {
                        final OFAlertDialog ofAlertDialog = new OFAlertDialog(context);
                        ofAlertDialog.setTitles(getString(R.string.notice));
                        ofAlertDialog.setMessage(getString(R.string.confirm_delete_order));
                        ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delOrder(order.orderId);
                            }
                        });
                        OnClickListener onCancleListener = new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (ofAlertDialog.isShowing()) {
                                    ofAlertDialog.dismiss();
                                }
                            }
                        };
                        ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, onCancleListener);
                        if (!ofAlertDialog.isShowing()) {
                            ofAlertDialog.show();
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * 根据订单状态码返回相对应的订单状态
         */
        private String getStatusInfo(String statusCode) {
            // Parses the JSON array held in the init preferences on every call, so once for each
            // bound row. It scans every object and keeps the "desc" of the last one whose "value"
            // equals the code. For example, [{"value":"100","desc":"A"}] with "100" returns "A". A
            // missing match, a missing key or unparsable JSON all return "", with any exception
            // logged rather than thrown.
            String goodsOrderStatus = MyApplication.getInitPref().goods_order_status;
            String desc = "";
            try {
                JSONArray datalsit = new JSONArray(goodsOrderStatus);
                for (int i = 0; i < datalsit.length(); i++) {
                    JSONObject d = (JSONObject) datalsit.get(i);
                    String value = d.getString("value");
                    if (value.equals(statusCode)) {
                        desc = d.getString("desc");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return desc;
        }

        /**
         * Row views are cached once per inflated row so that rebinding does not call findViewById
         * again.
         */
        class ViewHolder {
            TextView merchant_name;// 商家名称
            TextView order_status;// 订单状态
            TextView merchant_time;// 商家时间
            ImageView goods_picture;// 商品图片
            TextView goods_name;// 商品名称
            TextView goods_price;// 商品价格
            LinearLayout card_ll;// 包含配送方式的LinearLayout
            ImageView card_left_img;// 配送方式左边图片
            ImageView card_right_img;// 配送方式右边图片
            RelativeLayout operation_rl;// 操作信息
            Button operation_right_btn;// 操作信息右边Button
            Button operation_left_btn;// 操作信息左边Button

        }
    }

    /**
     * Payment details stored when the pay button is tapped and read when the "vaildOrder" success
     * arrives.
     */
    private String transId;
    private String acid;
    /**
     * Guards against repeat pay taps while a "vaildOrder" request is still outstanding.
     */
    private boolean isBuying = false;

    @Override
    public void uiFinish(OFNetMessage response) {
        // Only the "vaildOrder" request releases the pay guard. The pull container's refresh
        // indicator is stopped for every request name.
        if ("vaildOrder".equals(response.threadName)) {
            isBuying = false;
        }
        mPullContainer.onRefreshComplete();
        super.uiFinish(response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单详情返回
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Reloads only when the order detail screen opened for request 101 returns RESULT_OK.
            // Other results leave the list as it is until the next onStart.
            this.myGoodsOrders(0);
        }

    }

    private void vaildOrder(String orderId) {
        // Posts the pre-payment check. The success handler starts payment only when the result is
        // 0.
        String reqBodyJson = PackagePostData.vaildOrder(orderId);
        showProgressHUD("", "vaildOrder");
        netPost("vaildOrder", reqBodyJson, OFBaseBean.class);
    }
}
