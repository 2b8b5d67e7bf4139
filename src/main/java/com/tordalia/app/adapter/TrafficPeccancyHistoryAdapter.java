/*
 * Binds each violation record into a history row showing time, processing status, code, reason,
 * address, points and fine. The status text is chosen from processStatus, and when the status is
 * 1, canSelect decides between two texts. Points and fine are built as styled strings whose value
 * part is red and larger than the label part, and rows are recycled through a ViewHolder kept in
 * each row's tag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.TrafficPeccancyHistoryBean;

import java.text.DecimalFormat;
import java.util.List;

public class TrafficPeccancyHistoryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stored by reference; a caller that changes the list must call notifyDataSetChanged.
	 */
	private List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean> trafficPeccancyHistoryBeanList;
	private LayoutInflater inflater;
	private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
	AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
	AbsoluteSizeSpan normalSizeSpan = new AbsoluteSizeSpan(14, true);
	/**
	 * Formats fines with exactly two decimals, so "50" becomes 50.00.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");

	public TrafficPeccancyHistoryAdapter(Context context, List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean> trafficPeccancyHistoryBeanList) {
		mContext = context;
		this.trafficPeccancyHistoryBeanList = trafficPeccancyHistoryBeanList;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return trafficPeccancyHistoryBeanList == null ? 0 : trafficPeccancyHistoryBeanList.size();
	}

	/**
	 * Returns the typed record instead of Object, so callers need no cast.
	 */
	public TrafficPeccancyHistoryBean.DetailBean.ViolationsBean getItem(int position) {
		return trafficPeccancyHistoryBeanList == null ? null : trafficPeccancyHistoryBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// getView is only called for positions below getCount, which is zero for a null list.
		TrafficPeccancyHistoryBean.DetailBean.ViolationsBean historyBean = trafficPeccancyHistoryBeanList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_traffic_peccancy_history, parent, false);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_traffic_history_time);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_traffic_history_status);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_traffic_history_code);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_traffic_history_detail);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_traffic_address);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_traffic_history_score);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_traffic_history_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (historyBean != null) {
			holder.tvTime.setText(historyBean.time == null ? "" : historyBean.time);
			// Status 1 gets one of two texts depending on whether canSelect is 0; values outside 1
			// to 4 set no text, so a recycled row keeps the status it last showed.
			if (historyBean.processStatus == 1) {
				if (historyBean.canSelect == 0) {
					holder.tvStatus.setText(R.string.nosupport);
				} else {
					holder.tvStatus.setText(R.string.untreated);
				}
			} else if (historyBean.processStatus == 2) {
				holder.tvStatus.setText(R.string.in_process);
			} else if (historyBean.processStatus == 3) {
				holder.tvStatus.setText(R.string.already_deal);
			} else if (historyBean.processStatus == 4) {
				holder.tvStatus.setText(R.string.processing_not_supported);
			}
			holder.tvCode.setText(historyBean.code == null ? "" : historyBean.code);
			holder.tvDetail.setText(historyBean.reason == null ? "" : historyBean.reason);
			holder.tvAddress.setText(historyBean.address == null ? "" : historyBean.address);
			// Characters 0 and 1 get 14sp, and the value from index 2 onward is red at 16sp; a
			// null point shows 0.
			SpannableStringBuilder scoreSpannableString = new SpannableStringBuilder(mContext.getString(R.string.Points) + (historyBean.point == null ? "0" : historyBean.point));
			scoreSpannableString.setSpan(redColorSpan, 2, scoreSpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			scoreSpannableString.setSpan(normalSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			scoreSpannableString.setSpan(absoluteSizeSpan, 2, scoreSpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// A null fine shows 0.00; a non-null fine is parsed with Double.valueOf before
			// formatting.
			SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(mContext.getString(R.string.fine) + (historyBean.fine == null ? "0.00" : df.format(Double.valueOf(historyBean.fine))));
			moneySpannableString.setSpan(redColorSpan, 2, moneySpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			moneySpannableString.setSpan(normalSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			moneySpannableString.setSpan(absoluteSizeSpan, 2, moneySpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvScore.setText(scoreSpannableString);
			holder.tvMoney.setText(moneySpannableString);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvTime;
		TextView tvStatus;
		TextView tvCode;
		TextView tvDetail;
		TextView tvAddress;
		TextView tvScore;
		TextView tvMoney;
	}
}
