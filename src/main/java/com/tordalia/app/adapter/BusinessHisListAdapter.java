/*
 * Shows a car's business history as a timeline. Each row gets its topic, a fixed kind icon and its
 * description with cost, and the mark column shows the date only when the day differs from the row
 * above. The inflater keeps three Calendars for the previous, current and next rows, and these are
 * shared by all rows. fillThreeTime refreshes them from the adapter, and then filldateLine decides
 * between a date, a day line and a year header. The inflater reads the adapter's margin and width
 * at fill time, so values computed after the inflater is built are still used.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.BusinessHisListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Timeline of a car's business history (repairs, upkeep, insurance, ...): topic, kind icon,
 * description with cost. A row shows its date when the day differs from the row before, and a
 * year header when the year does.
 */
public class BusinessHisListAdapter extends AbstractPathLikeListAdapter<BusinessHisListBean.Business> {

	public BusinessHisListAdapter(Context context, int markAreaWidth) {
		super(context, markAreaWidth, R.layout.business_his_list_item);
	}

	@Override
	ItemInflater initItemInflater(Context context) {
		// The inflater keeps this adapter so it can read neighbouring rows and the mark sizes.
		return new BusinessHisListItemInflater(context, this);
	}

	public static class BusinessHisListItem extends ListItem {
		public TextView		topicView;
		public ImageView	stausView;
		public TextView		contentView;
		public ImageView	dateLine, yearLine, yearIcon;
		public TextView		yearView;
	}

	public static class BusinessHisListItemInflater extends ItemInflater {

		/**
		 * These Calendars hold only the row being filled and its two neighbours; fillThreeTime
		 * overwrites them on every fill.
		 */
		protected Calendar						lastTime	= Calendar.getInstance();
		protected Calendar						curTime		= Calendar.getInstance();
		protected Calendar						nextTime	= Calendar.getInstance();
		protected AbstractPathLikeListAdapter	mAdapter;

		private final String					yearPattern;
		private final String					captionPattern;
		private final String					remarkPattern;
		private final String					costPattern;
		private final SimpleDateFormat			formater;

		public BusinessHisListItemInflater(Context context, AbstractPathLikeListAdapter adapter) {
			Resources res = context.getResources();
			formater = new SimpleDateFormat(res.getText(com.tordalia.vhr.R.string.path_like_date_format).toString());
			yearPattern = res.getText(com.tordalia.vhr.R.string.path_like_date_year_pattern).toString();
			captionPattern = res.getText(com.tordalia.vhr.R.string.business_his_caption_pattern).toString();
			remarkPattern = res.getText(com.tordalia.vhr.R.string.business_his_remark_pattern).toString();
			costPattern = res.getText(com.tordalia.vhr.R.string.business_his_cost_pattern).toString();
			mAdapter = adapter;
		}

		@Override
		ListItem initViewHolder(View convertView) {
			BusinessHisListItem item = new BusinessHisListItem();
			item.topicView = (TextView) findChildView(convertView, R.id.his_topic);
			item.stausView = (ImageView) findChildView(convertView, R.id.his_status);
			item.contentView = (TextView) findChildView(convertView, R.id.his_content);
			item.dateLine = (ImageView) findChildView(convertView, R.id.date_line);
			item.yearLine = (ImageView) findChildView(convertView, R.id.year_line);
			item.yearIcon = (ImageView) findChildView(convertView, R.id.year_icon);
			item.yearView = (TextView) findChildView(convertView, com.tordalia.vhr.R.id.year);
			initOtherHolder(item, convertView);
			return item;
		}

		/** Subclasses look up further views of their rows here. */
		protected void initOtherHolder(BusinessHisListItem item, View convertView) {
		}

		@Override
		void fillData(int position, Object dataHolder, ListItem item) {
			BusinessHisListItem bHisItem = (BusinessHisListItem) item;
			// The year icon and label follow the same mark column as the base row views, and are
			// reapplied because rows are recycled.
			adjustViewLeftMargin(bHisItem.yearIcon, mAdapter.mIconLeftMargin);
			adjustViewWidth(bHisItem.yearView, mAdapter.mMarkAreaWidth);
			fillTimeLineData(position, dataHolder, bHisItem);
		}

		protected void fillTimeLineData(int position, Object dataHolder, BusinessHisListItem bHisItem) {
			BusinessHisListBean.Business business = (BusinessHisListBean.Business) dataHolder;
			// A null topic or content becomes an empty string before it is formatted with the
			// resource pattern.
			bHisItem.topicView.setText(String.format(captionPattern, business.topic == null ? "" : business.topic));
			bHisItem.stausView.setImageResource(com.tordalia.vhr.R.drawable.cxz_condition_index_history_icon_others);
			String content = String.format(remarkPattern, business.content == null ? "" : business.content);
			// The cost is appended after two spaces only when it is non-empty, so an empty cost
			// adds no bare cost label.
			if (business.cost != null && business.cost.length() > 0) {
				content = content + "  " + String.format(costPattern, business.cost);
			}
			bHisItem.contentView.setText(content);
			fillThreeTime(position);
			filldateLine(bHisItem, business.getDate());
		}

		/** Dates of the rows before, at and after position; lastTime/nextTime are null at the ends. */
		protected void fillThreeTime(int position) {
			// The cast requires mAdapter to be a BusinessHisListAdapter, which is what that
			// adapter's initItemInflater passes.
			BusinessHisListAdapter curAdapter = (BusinessHisListAdapter) mAdapter;
			if (position == 0) {
				lastTime = null;
			} else {
				if (lastTime == null) {
					lastTime = Calendar.getInstance();
				}
				lastTime.setTime(curAdapter.getItem(position - 1).getDate());
			}
			// The last row has no next date. A null value marks either end for showDay and
			// showYearOrDayLine.
			if (position + 1 == curAdapter.getCount()) {
				nextTime = null;
			} else {
				nextTime = Calendar.getInstance();
				nextTime.setTime(curAdapter.getItem(position + 1).getDate());
			}
			curTime.setTime(curAdapter.getItem(position).getDate());
		}

		/**
		 * Compares year, month and day, so two rows on the same day at different hours share one
		 * date mark.
		 */
		private boolean showDay() {
			return lastTime == null || lastTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR)
					|| lastTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH)
					|| lastTime.get(Calendar.DATE) != curTime.get(Calendar.DATE);
		}

		/** 2: year header (first row or new year); 1: day line; 0: no line. */
		private int showYearOrDayLine() {
			// Must run after showDay, because it replaces a null lastTime with a fresh Calendar.
			// Any row whose year differs from the row above keeps 2. Example with rows on 3 May, 3
			// May and 1 April of one year: row 0 has no previous row and gives 2. Row 1 has a next
			// row on another day and gives 1. Row 2 is the last row and gives 0.
			int result = 2;
			if (lastTime == null) {
				lastTime = Calendar.getInstance();
			} else if (curTime.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR)) {
				if (nextTime == null) {
					nextTime = Calendar.getInstance();
					result = 0;
				} else {
					result = (nextTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR)
							|| nextTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH)
							|| nextTime.get(Calendar.DATE) != curTime.get(Calendar.DATE)) ? 1 : 0;
				}
			}
			return result;
		}

		protected void filldateLine(BusinessHisListItem bHisItem, Date date) {
			// With the rows above, row 0 shows its date and icon. Row 1 shares row 0's day, so its
			// mark is empty and its icon is gone. Row 2 shows its date again.
			if (showDay()) {
				bHisItem.markView.setText(formater.format(date));
				bHisItem.iconView.setVisibility(View.VISIBLE);
				bHisItem.iconView.setImageResource(com.tordalia.vhr.R.drawable.cxz_condition_index_history_timeline_icon);
			} else {
				bHisItem.markView.setText("");
				bHisItem.iconView.setVisibility(View.GONE);
			}
			switch (showYearOrDayLine()) {
			case 0:
				bHisItem.dateLine.setVisibility(View.GONE);
				bHisItem.yearLine.setVisibility(View.GONE);
				bHisItem.yearView.setVisibility(View.GONE);
				bHisItem.yearIcon.setVisibility(View.GONE);
				break;
			case 1:
				bHisItem.dateLine.setVisibility(View.VISIBLE);
				bHisItem.yearLine.setVisibility(View.GONE);
				bHisItem.yearView.setVisibility(View.GONE);
				bHisItem.yearIcon.setVisibility(View.GONE);
				break;
			default:
				// The header formats the current row's year through yearPattern.
				bHisItem.yearView.setText(String.format(yearPattern, curTime.get(Calendar.YEAR)));
				bHisItem.dateLine.setVisibility(View.GONE);
				bHisItem.yearLine.setVisibility(View.VISIBLE);
				bHisItem.yearView.setVisibility(View.VISIBLE);
				bHisItem.yearIcon.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
