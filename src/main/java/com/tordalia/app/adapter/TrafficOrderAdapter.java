/*
 * Shows traffic orders with plate, time, formatted total, a status label and an action button.
 * Status codes decide the labels. The closed code also shows the status description. The button
 * passes its order to the listener set by setOnDetailListener. setData only replaces the list,
 * while clear empties it and redraws.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.TrafficOrderBean;
import com.tordalia.app.pref.InitPrefenrence;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrafficOrderAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<TrafficOrderBean.DetailBean.ListBean> data = new ArrayList<>();
    /**
     * Always two decimals with at least one integer digit, e.g. "5" → "5.00" and "12.5" → "12.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private onDetailListener listener;

    public void setOnDetailListener(onDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the view updates only when the
     * caller triggers a refresh.
     */
    public void setData(List<TrafficOrderBean.DetailBean.ListBean> data) {
        this.data = data;
    }

    public List<TrafficOrderBean.DetailBean.ListBean> getData() {
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public TrafficOrderAdapter(Context myContext) {
        context = myContext;
        inflater = LayoutInflater.from(context);
        // Called for its effect on the shared preferences. The returned value is not kept.
        InitPrefenrence.getSharedPreferences(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TrafficOrderBean.DetailBean.ListBean getItem(int position) {
        return getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_traffic_order, parent, false);
            viewHolder.tvCarName = (TextView) convertView.findViewById(R.id.tv_traffic_order_car_name);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_traffic_order_status);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_traffic_order_time);
            viewHolder.tvSystemStatus = (TextView) convertView.findViewById(R.id.tv_traffic_order_system_status);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_traffic_order_money);
            viewHolder.tvPay = (TextView) convertView.findViewById(R.id.tv_traffic_order_pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TrafficOrderBean.DetailBean.ListBean bean = data.get(position);
        if (bean != null) {
            viewHolder.tvCarName.setText(bean.plateNumber == null ? "" : bean.plateNumber);
            viewHolder.tvTime.setText(bean.orderCreateTime == null ? "" : bean.orderCreateTime);
            // A null price shows the zero-amount string. Otherwise the price string is parsed with
            // Double.valueOf and formatted with df after the total label.
            viewHolder.tvMoney.setText(bean.orderPrice == null ? context.getString(R.string.total_order_amount_0) : context.getString(R.string.total_order_amount_) + df.format(Double.valueOf(bean.orderPrice)));

            // 100 shows "to be paid" with a payment button. 101 and 102 both show "in process",
            // and 200 and 201 show completed and closed, all with a details button. Any other code
            // sets neither text.
            if (bean.orderStatus == 100) {
                viewHolder.tvStatus.setText(R.string.to_be_paid);
                viewHolder.tvPay.setText(R.string.payment);
            } else if (bean.orderStatus == 101) {
                viewHolder.tvStatus.setText(R.string.in_process);
                viewHolder.tvPay.setText(R.string.details);
            } else if (bean.orderStatus == 102) {
                viewHolder.tvStatus.setText(R.string.in_process);
                viewHolder.tvPay.setText(R.string.details);
            } else if (bean.orderStatus == 200) {
                viewHolder.tvStatus.setText(R.string.has_been_completed);
                viewHolder.tvPay.setText(R.string.details);
            } else if (bean.orderStatus == 201) {
                viewHolder.tvStatus.setText(R.string.has_been_closed);
                viewHolder.tvPay.setText(R.string.details);
            }
            // The system description appears only for closed orders (201). Otherwise it is
            // cleared, so a recycled row does not show stale text.
            if (bean.orderStatus == 201) {
                viewHolder.tvSystemStatus.setText(bean.orderStatusDesc == null ? "" : bean.orderStatusDesc);
            } else {
                viewHolder.tvSystemStatus.setText("");
            }
            viewHolder.tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.detail(bean);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvCarName;
        TextView tvStatus;
        TextView tvTime;
        TextView tvSystemStatus;
        TextView tvMoney;
        TextView tvPay;
    }

    public interface onDetailListener {
        void detail(TrafficOrderBean.DetailBean.ListBean bean);
    }
}
