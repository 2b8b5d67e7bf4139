/*
 * Shows a vehicle's fault-code history as a timeline list, one row per FaultListBean.Fault. The
 * adapter only supplies the fault_history_item layout and a FaultHisListItemInflater, which fills
 * each row. For each row, fillTimeLineData formats the code and message with string patterns,
 * picks an icon from the code's first letter, and loads the neighbouring items' report times into
 * the inherited lastTime, nextTime and curTime fields before it calls filldateLine.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.FaultListBean;

import java.util.Calendar;

public class FaultHisListAdapter extends AbstractPathLikeListAdapter<FaultListBean.Fault> {
	
	public static class FaultHisListItemInflater extends BusinessHisListAdapter.BusinessHisListItemInflater{
		private String codePattern;
		private String descPattern;

		public FaultHisListItemInflater(Context context,
				AbstractPathLikeListAdapter adapter) {
			super(context, adapter);
			// Both patterns are read once per inflater, so each bind only calls String.format and
			// does no resource lookup.
			codePattern = context.getResources().getText(com.tordalia.vhr.R.string.fault_his_code_pattern).toString();
			descPattern = context.getResources().getText(com.tordalia.vhr.R.string.fault_his_desc_pattern).toString();
		}

		@Override
		protected void initOtherHolder(BusinessHisListAdapter.BusinessHisListItem item, View convertView) {
		}

		@Override
		protected void fillTimeLineData(int position, Object dataHolder,
				BusinessHisListAdapter.BusinessHisListItem bHisItem) {
			FaultListBean.Fault fault = (FaultListBean.Fault) dataHolder;
			bHisItem.topicView.setText(String.format(codePattern, fault.tcCode));
			bHisItem.stausView.setImageResource(changeCodeIcon(fault.tcCode));
			bHisItem.contentView.setText(String.format(descPattern, fault.tcMsg));
			// The neighbour times are refreshed before filldateLine receives this item's report
			// time.
			fillThreeTime(position);
			filldateLine(bHisItem,fault.getTcReportTime());
		}
		
		@Override
		protected void fillThreeTime(int position) {
			FaultHisListAdapter curAdapter = (FaultHisListAdapter) mAdapter;
			if (position == 0) {
				lastTime = null;
			} else {
				lastTime.setTime(curAdapter.getItem(position - 1)
						.getTcReportTime());
			}
			// The last row has no successor, so nextTime is null there. For example, with 3 items,
			// position 2 makes 2 + 1 == 3.
			if (position + 1 == curAdapter.getCount() ) {
				nextTime = null;
			} else {
				// nextTime is created lazily, because the previous row may have set it to null.
				if (nextTime == null) {
					nextTime = Calendar.getInstance();
				}
				nextTime.setTime(curAdapter.getItem(position + 1)
						.getTcReportTime());
			}
			curTime.setTime(curAdapter.getItem(position)
					.getTcReportTime());
		}
		
		/**
		 * 故障码转换对应图标
		 * 
		 * @param code
		 */
		private int changeCodeIcon(String code) {
			// Picks the icon from the code's first letter: "P1234" gives the power icon, and B, C
			// and U give body, chassis and signal. Any other prefix gives the others icon. code
			// must be non-null, or startsWith throws.
			int result = com.tordalia.vhr.R.drawable.cxz_condition_index_history_icon_others;

			if (code.startsWith("P")) {
				result = com.tordalia.vhr.R.drawable.cxz_condition_index_history_icon_power;
			} else if (code.startsWith("B")) {
				result = com.tordalia.vhr.R.drawable.cxz_condition_index_history_icon_car_body;
			} else if (code.startsWith("C")) {
				result = com.tordalia.vhr.R.drawable.cxz_condition_index_history_icon_car_chasis;
			} else if (code.startsWith("U")) {
				result = com.tordalia.vhr.R.drawable.cxz_condition_index_history_icon_signal;
			} else {
				result = com.tordalia.vhr.R.drawable.cxz_condition_index_history_icon_others;
			}

			return result;
		}
	}
	
	public FaultHisListAdapter(Context context, int iconLeftWidth) {
		super(context,iconLeftWidth,R.layout.fault_history_item);
	}

	/**
	 * fillThreeTime casts mAdapter back to FaultHisListAdapter, so it needs this inflater to be
	 * bound to this adapter.
	 */
	@Override
	AbstractPathLikeListAdapter.ItemInflater initItemInflater(Context context) {
		return new FaultHisListItemInflater(context,this);
	}

}
