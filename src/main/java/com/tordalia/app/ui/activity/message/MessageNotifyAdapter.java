/*
 * Builds the push-notification settings list from DNAMessageType entries. Rows 0 and 9 are
 * disabled section headers with fixed titles. Every other row shows the type's icon and title and
 * a toggle that reflects its switch flag. Tapping the toggle area first writes the new flag onto
 * the shared DNAMessageType and then passes the row position to the registered
 * SwitchClickListener, so the listener sees the updated flag.
 */
package com.tordalia.app.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apai.napeiCarcouplet.R;

import java.util.List;

public class MessageNotifyAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<DNAMessageType> dnaMessageTypes;
	
	public MessageNotifyAdapter(Context context, List<DNAMessageType> dnaMessageTypes){
		mInflater = LayoutInflater.from(context);
		this.dnaMessageTypes = dnaMessageTypes;
	}

	public interface SwitchClickListener{
		
		void onSwitch(int position);
	}

	private SwitchClickListener mSwitchClickListener;

	public void setOnSwitchClickListener(SwitchClickListener l){
		mSwitchClickListener = l;
	}

	@Override
	public int getCount() {
		// Both branches return the size, so an empty list gives 0 rows.
		return dnaMessageTypes.size() == 0 ? 0 : dnaMessageTypes.size();
	}

	@Override
	public boolean isEnabled(int position) {
        // The header positions are fixed here and in getView, so the list has to place its section
        // breaks at indexes 0 and 9.
        if(position==0||9==position){
            return false;
        }else{
            return super.isEnabled(position);
        }
	}

	@Override
	public DNAMessageType getItem(int position) {
		// Returns null only for an empty list. An out-of-range index on a non-empty list still
		// throws.
		return dnaMessageTypes.size() == 0 ? null : dnaMessageTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never used. Every call inflates a new row with its own holder, so a
		// holder always belongs to exactly one binding.
		final ViewHolder holder = new ViewHolder();
		View view;
		if(position==0||9==position){
			  view = mInflater.inflate(R.layout.messageheader_listitem, null);
	            holder.headerText=(TextView) view.findViewById(R.id.maintainguide_name);
		}else{
			view = mInflater.inflate(R.layout.item_message_notify, null);
			holder.imageicon = (ImageView) view.findViewById(R.id.imageicon);
			holder.txt_title = (TextView) view.findViewById(R.id.msgtype_title);
			holder.tb_toggle = (ToggleButton) view.findViewById(R.id.my_toogle);
			holder.llToggle = (LinearLayout) view.findViewById(R.id.ll_toggle);
			holder.llToggle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mSwitchClickListener != null){
						// Reads the position stored in the tag during binding. Because rows are
						// never recycled, it equals this call's position.
						Integer pos = (Integer) holder.tb_toggle.getTag();
						DNAMessageType msgt = getItem(pos);
						// Writes the opposite of the toggle's current state. For example, a toggle
						// bound checked from "1" stores "0", and an unchecked one stores "1".
						if(holder.tb_toggle.isChecked()){
							if(null != msgt)
								msgt.setSwitchflag("0");
						}else{
							if(null != msgt)
								msgt.setSwitchflag("1");
						}
						// The toggle is not re-checked here. It shows the new flag only once
						// getView binds the row again.
						mSwitchClickListener.onSwitch(position);
					}
				}
			});
		}
		view.setTag(holder);
		if (position==0) {
            holder.headerText.setText(R.string.vehicle_remind);
            isEnabled(position);
        } else if(9==position){
            holder.headerText.setText(R.string.other_remind);
            isEnabled(position);
        }else{
			DNAMessageType type = getItem(position);
			holder.imageicon.setImageResource(type.getDrawId());
			holder.txt_title.setText(type.getStringId());
			boolean flag = false;
			// Only the exact string "1" turns the toggle on. The default "0", or any other value,
			// leaves it off.
			if("1".equals(type.getSwitchflag())){
				flag = true;
			}
			holder.tb_toggle.setTag(position);
			holder.tb_toggle.setChecked(flag);
		}

		return view;
	}

	private class ViewHolder {
		public TextView headerText;
		public ImageView imageicon;
		public TextView txt_title;
		public ToggleButton tb_toggle;
		public LinearLayout llToggle;
    }
}
