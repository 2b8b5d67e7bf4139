/*
 * Builds the message category list from DNAMessageType entries. Rows 0 and 9 are disabled headers.
 * Other rows show the type's icon, title, an unread badge and a push toggle. The toggle is hidden
 * at positions 10 and 11, which in declaration order are MONTHREPORT and DIDIREPORT. Tapping the
 * toggle area flips the shared flag on the DNAMessageType before the registered
 * SwitchClickListener is told the position. Both unread counts and flags are read from the enum
 * constants each time a row is bound.
 */
package com.tordalia.app.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apai.napeiCarcouplet.R;

import java.util.List;

public class MessageTypeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DNAMessageType> dnaMessageTypes;
    private boolean mIsSwitch = false;

    public MessageTypeAdapter(Context context, List<DNAMessageType> dnaMessageTypes) {
        mInflater = LayoutInflater.from(context);
        this.dnaMessageTypes = dnaMessageTypes;
    }

    public interface SwitchClickListener {

        void onSwitch(int position);
    }

    public void setmIsSwitch(boolean isSwitch) {
        mIsSwitch = isSwitch;
    }

    private SwitchClickListener mSwitchClickListener;

    public void setOnSwitchClickListener(SwitchClickListener l) {
        mSwitchClickListener = l;
    }

    @Override
    public int getCount() {
        // No empty-list guard here, unlike getItem in MessageNotifyAdapter. getItem throws for any
        // index outside the list.
        return dnaMessageTypes.size();
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Header rows at 0 and 9 cannot be selected. This matches the header layout chosen in
        // getView.
        if(position==0||9==position)
           return false;
        else
        	return super.isEnabled(position);
    }

    @Override
    public DNAMessageType getItem(int position) {
        return dnaMessageTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row and holder are built on every call, because convertView is not reused. The
        // click handler therefore always refers to this row's own toggle.
        final ViewHolder holder = new ViewHolder();
        if (position == 0||9==position) {
            view = mInflater.inflate(R.layout.messageheader_listitem, null);
            holder.headerText=(TextView) view.findViewById(R.id.maintainguide_name);
        } else {
            view = mInflater.inflate(R.layout.messagetypeitem, null);
            holder.imageicon = (ImageView) view.findViewById(R.id.imageicon);
            holder.txt_title = (TextView) view.findViewById(R.id.msgtype_title);
            holder.btn_unread = (TextView) view.findViewById(R.id.msgtype_num);
            holder.indicatorlayout = view.findViewById(R.id.indicatorlayout);
            holder.tb_toggle = (ToggleButton) view.findViewById(R.id.my_toogle);
            holder.ll_toggle = view.findViewById(R.id.ll_toggle);
            // Does nothing unless a listener is set. Without one, tapping neither changes the flag
            // nor reports the tap.
            holder.ll_toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSwitchClickListener != null) {
						Integer pos = (Integer) holder.tb_toggle.getTag();
						DNAMessageType msgt = getItem(pos);
						// The stored flag becomes the opposite of the displayed state. A checked
						// toggle becomes "0" and an unchecked one becomes "1".
						if (holder.tb_toggle.isChecked()) {
							if(null != msgt)
							   msgt.setSwitchflag("0");
						} else {
							if(null != msgt)
							   msgt.setSwitchflag("1");
						}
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
        }else {
            final DNAMessageType type = getItem(position);

            holder.tb_toggle.setVisibility(View.VISIBLE);
            // Positions 10 and 11 get no toggle. Every other item row shows one.
            if (10 == position || position == 11) {
            	holder.tb_toggle.setVisibility(View.GONE);
			} else {
				holder.tb_toggle.setVisibility(View.VISIBLE);
			}

            // Badge text depends on the count. Zero or less hides it, 1 to 99 shows the number,
            // and anything above 99 (for example, 150) shows "99+".
            if (type.getUnread() > 0) {
                holder.btn_unread.setVisibility(View.VISIBLE);
                String num = "";
                if (type.getUnread() > 99) {
                	num = "99+";
				} else {
					num = "" + type.getUnread();
				}
                holder.btn_unread.setText(num);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without
                // unread messages lay out the same.
                holder.btn_unread.setVisibility(View.INVISIBLE);
            }

            holder.imageicon.setImageResource(type.getDrawId());
            holder.txt_title.setText(type.getStringId());
            boolean flag = false;
            // Only "1" checks the toggle. The default "0" leaves it off.
            if ("1".equals(type.getSwitchflag())) {
                flag = true;
            }
            // Stores the position for the click handler to read back before it changes the flag.
            holder.tb_toggle.setTag(position);
            holder.tb_toggle.setChecked(flag);
        }

        return view;
    }

    private class ViewHolder {
    
    	public TextView headerText;
        public ImageView imageicon;
        public TextView txt_title;
        public TextView btn_unread;
        public View indicatorlayout;
        public ToggleButton tb_toggle;
        public View ll_toggle;

    }

}
