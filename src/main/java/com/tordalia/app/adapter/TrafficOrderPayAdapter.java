/*
 * Binds each violation record into a payable-order row: time, code and reason as plain text, then
 * points, fine and service fee as styled strings, a checkbox that mirrors the record's selection
 * flag, and an original-fee marker shown when the original fee exceeds the service fee. Taps on a
 * row's deal area are not handled here. They go with the record to the listener set through
 * setOnCheckListener, so any change to isSelect is made outside and appears on the next bind. The
 * three span objects and the two-decimal formatter are shared by every row the adapter binds.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.TrafficPeccancyHistoryBean;
import com.tordalia.app.ui.widget.ObliqueLineTextView;

import java.text.DecimalFormat;
import java.util.List;

public class TrafficOrderPayAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stored by reference, so the caller owns the list and must call notifyDataSetChanged after
	 * changing it.
	 */
	private List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean> datas;
	private TrafficPeccancyHistoryBean.DetailBean detailBean;
	private LayoutInflater inflater;
	private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
	AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
	AbsoluteSizeSpan normalSizeSpan = new AbsoluteSizeSpan(14, true);
	/**
	 * Pattern #0.00 always gives two decimals and at least one integer digit, so "200" becomes
	 * 200.00 and ".5" becomes 0.50.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	/**
	 * Receives the record of a tapped deal area; until setOnCheckListener is called it is null and
	 * taps do nothing.
	 */
	private onCheckListener listener;

	public interface onCheckListener {
		public void checkListener(TrafficPeccancyHistoryBean.DetailBean.ViolationsBean bean);
	}

	public void setOnCheckListener(onCheckListener listener) {
		this.listener = listener;
	}

	public TrafficOrderPayAdapter(Context context, List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean> datas, TrafficPeccancyHistoryBean.DetailBean detailBean) {
		mContext = context;
		this.datas = datas;
		this.detailBean = detailBean;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list yields zero rows, so getView is never asked for a position of a null list.
	 */
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false applies the layout's root params without
			// adding the row to the list twice.
			convertView = inflater.inflate(R.layout.item_traffic_order_pay, parent, false);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_traffic_order_pay_time);
			holder.cbDeal = (CheckBox) convertView.findViewById(R.id.cb_traffic_order_pay_deal);
			holder.rlDeal = (RelativeLayout) convertView.findViewById(R.id.rl_traffic_order_pay_deal);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_traffic_order_pay_code);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_traffic_order_pay_detail);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_traffic_order_pay_score);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_traffic_order_pay_money);
			holder.tvServiceMoney = (TextView) convertView.findViewById(R.id.tv_traffic_order_pay_service_money);
			holder.imgBreak = (ImageView) convertView.findViewById(R.id.tv_traffic_order_pay_break);
			holder.obliqueLineView = (ObliqueLineTextView) convertView.findViewById(R.id.olv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener created below captures this row's record.
		final TrafficPeccancyHistoryBean.DetailBean.ViolationsBean data = datas.get(position);
		if (data != null) {
			holder.tvTime.setText(data.time == null ? "" : data.time);
			holder.tvCode.setText(data.code == null ? "" : data.code);
			holder.tvDetail.setText(data.reason == null ? "" : data.reason);
			//积分
			SpannableStringBuilder scoreSpannableString = new SpannableStringBuilder(mContext.getString(R.string.Points) + (data.point == null ? "0" : data.point));
			// Characters 0 and 1 get the 14sp span, and characters from index 2 to the end get red
			// and 16sp; with a two-character label followed by "3", only the 3 is large and red.
			scoreSpannableString.setSpan(redColorSpan, 2, scoreSpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			scoreSpannableString.setSpan(normalSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			scoreSpannableString.setSpan(absoluteSizeSpan, 2, scoreSpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvScore.setText(scoreSpannableString);
			//罚款金额
			SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(mContext.getString(R.string.fine) + (data.fine == null ? "0.00" : df.format(Double.valueOf(data.fine))));
			moneySpannableString.setSpan(redColorSpan, 2, moneySpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			moneySpannableString.setSpan(normalSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			moneySpannableString.setSpan(absoluteSizeSpan, 2, moneySpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvMoney.setText(moneySpannableString);
			//是否选中
			holder.rlDeal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.checkListener(data);
					}
				}
			});
			// Only a record with canSelect 1 can appear checked; any other value forces the box
			// off, and every branch sets the state, so a recycled row never keeps an old check.
			if (data.canSelect == 1) {
				if (data.isSelect)
					holder.cbDeal.setChecked(true);
				else
					holder.cbDeal.setChecked(false);
			} else {
				holder.cbDeal.setChecked(false);
			}
			//服务费
			SpannableStringBuilder serviceSpannableString = new SpannableStringBuilder(mContext.getString(R.string.service_charge_) + (data.serviceFee == null ? "0.00" : df.format(Double.valueOf(data.serviceFee))));
			// The split here is at index 3 instead of 2, so the first three characters form the
			// small part.
			serviceSpannableString.setSpan(redColorSpan, 3, serviceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			serviceSpannableString.setSpan(normalSizeSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			serviceSpannableString.setSpan(absoluteSizeSpan, 3, serviceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tvServiceMoney.setText(serviceSpannableString);
			// A null or empty originalFee hides both views, and both branches set visibility so
			// recycled rows drop the marker; for example, serviceFee "10" and originalFee "15"
			// give 15 > 10, so the marker shows the text 15.
			if (!TextUtils.isEmpty(data.originalFee)) {
				double doubleServiceFee = Double.valueOf(data.serviceFee == null ? "0" : data.serviceFee);
				double doubleOriginalFee = Double.valueOf(data.originalFee == null ? "0" : data.originalFee);
				if (doubleOriginalFee > doubleServiceFee) {
					holder.imgBreak.setVisibility(View.VISIBLE);
					holder.obliqueLineView.setVisibility(View.VISIBLE);
					holder.obliqueLineView.setText(data.originalFee);
					holder.obliqueLineView.drawDirectionLine(0);
				} else {
					holder.imgBreak.setVisibility(View.GONE);
					holder.obliqueLineView.setVisibility(View.GONE);
				}
			} else {
				holder.imgBreak.setVisibility(View.GONE);
				holder.obliqueLineView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView tvTime;
		CheckBox cbDeal;
		RelativeLayout rlDeal;
		TextView tvCode;
		TextView tvDetail;
		TextView tvScore;
		TextView tvMoney;
		TextView tvServiceMoney;
		ImageView imgBreak;
		ObliqueLineTextView obliqueLineView;
	}
}
