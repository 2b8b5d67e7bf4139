/*
 * ArrayAdapter for maintenance-guide entries. Each row shows the entry's item text and its count.
 * The background and padding depend on whether itemCount is 1: that case uses maintain_guide_bg
 * with 18 above and 10 below, and any other count uses maintain_guide_bg_below with 8 on each
 * side. Every bind also gives the content block new layout params with a right margin of 8.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.MaintainGuideActvity;

import java.util.List;

public class MaintainGuideListItemAdapter extends ArrayAdapter<MaintainGuideActvity.MaintainGuideInfo> {

    private Context mContext;
    private List<MaintainGuideActvity.MaintainGuideInfo> items;

    private static final int mLayout =R.layout.maintainguide_content;

    protected LayoutInflater mInflater;
    String headerName = "";

    public MaintainGuideListItemAdapter(Context context, List<MaintainGuideActvity.MaintainGuideInfo> items) {
        super(context,R.layout.maintainguide_content, items);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from items, the same List reference handed to the superclass.
        MaintainGuideActvity.MaintainGuideInfo maintainGuideInfo = items.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mLayout,null);

            holder.maintain_content = (LinearLayout)convertView.findViewById(R.id.maintain_content);
            holder.maintainguide_item = (TextView)convertView.findViewById(R.id.maintainguide_item);
            holder.maintainguide_count = (TextView)convertView.findViewById(R.id.maintainguide_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        LinearLayout ll = new LinearLayout(mContext);
        ll.setPadding(0, 8, 0, 8);
        // Fill-width, wrap-height params with an 8-pixel right margin are set on the content block
        // each time a row is bound.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 8, 0);

        // A count of exactly 1 gets the top background and taller padding. Any other count,
        // including 0, gets the below style.
        if(maintainGuideInfo.itemCount==1){
            holder.maintain_content.setBackgroundResource(R.drawable.maintain_guide_bg);
            holder.maintain_content.setPadding(0, 18, 0, 10);
        }else {
            holder.maintain_content.setBackgroundResource(R.drawable.maintain_guide_bg_below);
            // Padding is set in both branches, so a recycled row never keeps the 18/10 padding
            // from an earlier bind.
            holder.maintain_content.setPadding(0, 8, 0, 8);

        }
        holder.maintain_content.setLayoutParams(param);

        // Concatenating with "" turns the int into text. Passing the int straight to setText would
        // treat it as a string resource id.
        holder.maintainguide_count.setText(""+maintainGuideInfo.itemCount);
        holder.maintainguide_item.setText(maintainGuideInfo.item);

        return convertView;
    }

    class ViewHolder {
        LinearLayout maintain_content;
        TextView maintainguide_name;
        TextView maintainguide_item;
        TextView maintainguide_count;

    }



}
