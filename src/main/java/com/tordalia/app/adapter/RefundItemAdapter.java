/*
 * Lists refund reasons, each as text with a checkbox that mirrors the bean's isChecked flag. A tap
 * anywhere on a row's layout passes the bean and its position to the registered onCheckListener.
 * The adapter itself never changes isChecked, so the listener must update the bean and refresh the
 * list before the checkbox changes.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.RefundReasonBean;

import java.util.ArrayList;
import java.util.List;

public class RefundItemAdapter extends BaseAdapter {
    private List<RefundReasonBean> reasons = new ArrayList<>();

    /**
     * Optional; clicks are dropped while it is null.
     */
    private onCheckListener listener;
    public void setOnCheckListener(onCheckListener listener) {
        this.listener = listener;
    }
   

    private LayoutInflater inflater;

    public RefundItemAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }
    /**
     * Live list; callers add reasons here and then call notifyDataSetChanged.
     */
    public List<RefundReasonBean> getData() {
        return reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public RefundReasonBean getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_reason, parent, false);
            holder = new ViewHolder();
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.rl_reason= (RelativeLayout) convertView.findViewById(R.id.rl_reason);
            holder.cb_reason = (CheckBox) convertView.findViewById(R.id.cb_reason);
                        
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RefundReasonBean info = getItem(position);
        // Text, check state and the click handler are bound only for non-null entries.
        if(info != null) {
            holder.tv_reason.setText(info.desc);
            holder.cb_reason.setChecked(info.isChecked);
            // The handler sits on the whole row layout, not on the checkbox, and is created again
            // on each bind with the current position.
            holder.rl_reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.checkListener(info, position);
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_reason;
        RelativeLayout rl_reason;
        CheckBox cb_reason;
    }
    
    public interface onCheckListener {
        public void checkListener(RefundReasonBean info, int position);

    }

}
