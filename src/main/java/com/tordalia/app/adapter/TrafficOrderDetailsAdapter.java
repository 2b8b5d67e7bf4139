/*
 * Shows the violations of one traffic order, one row per violation. setData supplies the list
 * together with a car name and a total fee that are shared by every row. Each row shows the car
 * name, code, time, reason, formatted fine, points and an equal share of the total fee. setData
 * does not notify, so callers refresh the adapter themselves.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrafficOrderDetailsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<TrafficOrderBean.DetailBean.ListBean.ViolationsBean> data = new ArrayList<>();
    /**
     * Formats money to two decimals, e.g. "200" → "200.00".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    String carName;
    String totalFree;
    /**
     * Takes the list by reference. carName and totalFree apply to every row instead of to a single
     * violation.
     */
    public void setData(List<TrafficOrderBean.DetailBean.ListBean.ViolationsBean> data,String carName,String totalFree) {
        this.data = data;
        this.carName = carName;
        this.totalFree = totalFree;
    }

    public List<TrafficOrderBean.DetailBean.ListBean.ViolationsBean> getData() {
        return data;
    }

    public TrafficOrderDetailsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TrafficOrderBean.DetailBean.ListBean.ViolationsBean getItem(int position) {
        return data.get(position);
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
            convertView = inflater.inflate(R.layout.item_traffic_order_detail, parent, false);
            viewHolder.tvDetailCarName = (TextView) convertView.findViewById(R.id.tv_traffic_order_detail_car_name);
            viewHolder.tvDetailCode = (TextView) convertView.findViewById(R.id.tv_traffic_order_detail_code);
            viewHolder.tvDetailTime = (TextView) convertView.findViewById(R.id.tv_traffic_order_detail_time);
            viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tv_traffic_order_detail);
            viewHolder.tvDetailMoney = (TextView) convertView.findViewById(R.id.tv_traffic_order_detail_money);
            viewHolder.tvDetailScore = (TextView) convertView.findViewById(R.id.tv_traffic_order_detail_score);
            viewHolder.tvDetailService = (TextView) convertView.findViewById(R.id.tv_traffic_order_detail_service_money);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TrafficOrderBean.DetailBean.ListBean.ViolationsBean bean = data.get(position);
        if (bean != null) {
            viewHolder.tvDetailCarName.setText(carName == null ? "" : carName);
            viewHolder.tvDetailCode.setText(bean.code == null ? "" : bean.code);
            viewHolder.tvDetailTime.setText(bean.time == null ? "" : bean.time);
            viewHolder.tvDetail.setText(bean.reason == null ? "" : bean.reason);
            // A null fine shows the zero-fine string. Otherwise the fine string is parsed as a
            // double and formatted with df.
            viewHolder.tvDetailMoney.setText(bean.fine == null ? context.getString(R.string.fine_0):context.getString(R.string.fine)  + df.format(Double.valueOf(bean.fine)));
            // Points are appended as the raw string, with no formatting.
            viewHolder.tvDetailScore.setText(bean.point == null ? context.getString(R.string.Points_0):context.getString(R.string.Points)  +bean.point);
            // The total fee is split evenly over the rows, e.g. totalFree "30" with 3 violations
            // shows "10.00" on each row. A null total shows the zero service-charge string.
            viewHolder.tvDetailService.setText(totalFree == null ? context.getString(R.string.service_charge_0):context.getString(R.string.service_charge_) + df.format(Double.valueOf(totalFree)/getCount()));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvDetailCarName;
        TextView tvDetailCode;
        TextView tvDetailTime;
        TextView tvDetail;
        TextView tvDetailMoney;
        TextView tvDetailScore;
        TextView tvDetailService;
    }


}
