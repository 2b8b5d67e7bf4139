/*
 * Shows rescue orders as cards whose visible rows and status text depend on a numeric order
 * status. setDataSource appends orders to the shared list and clear empties it, and both redraw at
 * once. getView builds or reuses a ViewHolder, and setData maps the parsed status to which fee
 * rows appear. setData then fills in the order details, hides the destination unless the rescue is
 * a trailer job, and formats amounts with a yuan sign.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.RescueOrderListBean;
import com.tordalia.app.bean.RescueOrderListBean.RescueOrder;

import java.util.ArrayList;
import java.util.List;

public class RescueOrderAdapter extends BaseAdapter {

    /**
     * Public and mutable; code that changes it directly must call notifyDataSetChanged itself.
     */
    public List<RescueOrder> RescueOrders = new ArrayList<>();

    public Activity context;
    LayoutInflater inflater;

    public RescueOrderAdapter(Activity _context) {
        context = _context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so repeated calls add to what is already there; call clear
     * first to start over. A null argument adds nothing but still triggers a redraw.
     */
    public void setDataSource(List<RescueOrder> _rescueOrders) {
        _rescueOrders = _rescueOrders == null ? new ArrayList<RescueOrderListBean.RescueOrder>() : _rescueOrders;
        RescueOrders.addAll(_rescueOrders);
        notifyDataSetChanged();
    }

    public void clear() {
        RescueOrders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list starts non-null; the check only matters if the public field is set to null from
        // outside.
        return RescueOrders == null ? 0 : RescueOrders.size() ;
    }

    @Override
    public Object getItem(int position) {
        return RescueOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_order_list, null);
            // The holder looks up every view once; recycled rows get it back through the tag.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(RescueOrders.get(position));
        return convertView;
    }

    class ViewHolder {

        TextView text_order_id;
        TextView text_order_time;
        TextView text_car_id;
        TextView text_order_sta;
        TextView text_rescue_locus;
        TextView text_destination;
        TextView text_rescue_pro;
        TextView text_rescue_expenses;
        TextView text_non_occupancy_surcharge;
        TextView text_amount_money;
        TextView text_refund_amount;
        LinearLayout layout_destination;
        LinearLayout layout_non_occupancy_surcharge;
        LinearLayout layout_amount_money;
        LinearLayout layout_refund_amount;
        LinearLayout layout_Content;
        LinearLayout layout_text_rescue_expenses;

        public ViewHolder(View convertView) {
            text_order_id = (TextView) convertView.findViewById(R.id.text_order_id);
            text_order_time = (TextView) convertView.findViewById(R.id.text_order_time);
            text_car_id = (TextView) convertView.findViewById(R.id.text_car_id);
            text_order_sta = (TextView) convertView.findViewById(R.id.text_order_sta);
            text_rescue_locus = (TextView) convertView.findViewById(R.id.text_rescue_locus);
            text_destination = (TextView) convertView.findViewById(R.id.text_destination);
            text_rescue_pro = (TextView) convertView.findViewById(R.id.text_rescue_pro);
            text_rescue_expenses = (TextView) convertView.findViewById(R.id.text_rescue_expenses);
            text_non_occupancy_surcharge = (TextView) convertView.findViewById(R.id.text_non_occupancy_surcharge);
            text_amount_money = (TextView) convertView.findViewById(R.id.text_amount_money);
            text_refund_amount = (TextView) convertView.findViewById(R.id.text_refund_amount);

            layout_destination = (LinearLayout) convertView.findViewById(R.id.layout_destination);
            layout_non_occupancy_surcharge = (LinearLayout) convertView.findViewById(R.id.layout_non_occupancy);
            layout_amount_money = (LinearLayout) convertView.findViewById(R.id.layout_amount_money);
            layout_refund_amount = (LinearLayout) convertView.findViewById(R.id.layout_refund_amount);
            
            layout_Content = (LinearLayout) convertView.findViewById(R.id.layout_content);

            layout_text_rescue_expenses = (LinearLayout) convertView.findViewById(R.id.layout_text_rescue_expenses);

        }

        /**
         * Every status code the switch handles sets all five optional rows, so a recycled card
         * does not carry over the previous order's layout.
         */
        public void setData(RescueOrder bean) {

            // orderStatus must be a decimal integer string, for example "202"; anything else makes
            // parseInt throw NumberFormatException.
            int type = getItemOrderType(bean);
            switch (type) {

                // Codes 100 to 103 share one layout: destination and rescue expenses are shown and
                // every refund-related row is hidden. Only the status string differs between them.
                case 100:

                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);

                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.tobepaid));
                    break;
                case 101:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);

                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.have_in_hand));
                    break;
                case 102:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);

                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.already_completed));

                    break;
                case 103:

                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.GONE);

                    layout_text_rescue_expenses.setVisibility(View.VISIBLE);
                    text_order_sta.setText(context.getString(R.string.paidfailure));

                    break;
                // Refund codes hide the rescue expenses row. 200 shows both the surcharge row and
                // the amount row, while 201 and 300 show only the amount row; all three use the
                // pending-refund text.
                case 200:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.VISIBLE);
                    layout_amount_money.setVisibility(View.VISIBLE);
                    layout_refund_amount.setVisibility(View.GONE);

                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.pending_refund));

                    break;
                case 201:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.VISIBLE);
                    layout_refund_amount.setVisibility(View.GONE);

                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.pending_refund));

                    break;
                // 202 is the refunded state: the surcharge and refund amount rows are shown
                // instead of the amount row.
                case 202:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.VISIBLE);
                    layout_amount_money.setVisibility(View.GONE);
                    layout_refund_amount.setVisibility(View.VISIBLE);

                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.refunded));

                    break;
                case 300:
                    layout_destination.setVisibility(View.VISIBLE);
                    layout_non_occupancy_surcharge.setVisibility(View.GONE);
                    layout_amount_money.setVisibility(View.VISIBLE);
                    layout_refund_amount.setVisibility(View.GONE);

                    layout_text_rescue_expenses.setVisibility(View.GONE);
                    text_order_sta.setText(context.getString(R.string.pending_refund));

                    break;
            }

            // A status code with no matching case leaves row visibility and status text as the
            // inflated or recycled view had them.
            text_order_id.setText(bean.recId);
            text_order_time.setText(bean.updateAt);
            text_car_id.setText(bean.lpo);
            text_rescue_locus.setText(bean.rescueAddress);
            // Runs after the switch so it can override the VISIBLE that every case set. The
            // destination row stays only when rescueName equals the trailer string, and only then
            // is its text filled in.
            if (!context.getString(R.string.trailer).equals(bean.rescueName)) {
                layout_destination.setVisibility(View.GONE);
            } else {
                text_destination.setText(bean.destination);
            }

            text_rescue_pro.setText(bean.rescueName);

            // Each money field must be non-null because isEmpty is called on it directly. An empty
            // value shows as "¥ 0", and a value of "35" shows as "¥ 35".
            if (bean.orderMoney.isEmpty()) {
                text_rescue_expenses.setText("¥ 0");
            } else {
                text_rescue_expenses.setText("¥ " + bean.orderMoney);
            }
            if (bean.emptyingFee.isEmpty()) {
                text_non_occupancy_surcharge.setText("¥ 0");
            } else {
                text_non_occupancy_surcharge.setText("¥ " + bean.emptyingFee);
            }
            // The amount row and the refund row both take refundMoney; the status decides which of
            // them is visible.
            if (bean.refundMoney.isEmpty()) {
                text_amount_money.setText("¥ 0");
            } else {
                text_amount_money.setText("¥ " + bean.refundMoney);
            }
            if (bean.refundMoney.isEmpty()) {
                text_refund_amount.setText("¥ 0");
            } else {
                text_refund_amount.setText("¥ " + bean.refundMoney);
            }

        }
    }

    /**
     * Public, so callers can read the same parsed status. A null or non-numeric orderStatus makes
     * it throw NumberFormatException, just as setData does.
     */
    public int getItemOrderType(RescueOrder bean) {

        return Integer.parseInt(bean.orderStatus);
    }

}
