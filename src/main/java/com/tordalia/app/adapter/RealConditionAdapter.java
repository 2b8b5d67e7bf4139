/*
 * Shows a table of RealCondition rows that takes no clicks, each row with left text, styled center
 * text and right text. Callers fill the list through getData and edit single cells with the
 * setItem...Text methods. getView styles row 0 as a header that shows its right-hand text. Every
 * later row gets an image button instead, and a click on it opens a dialog with an entry from the
 * explain string array, picked by the row's position minus one.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.util.ArrayList;

public class RealConditionAdapter extends BaseAdapter {

    /**
     * Live backing list that getData hands out. Nothing in the adapter calls notifyDataSetChanged,
     * so whoever changes the list or its items must call it to redraw.
     */
    private ArrayList<RealCondition> data = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    public RealConditionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }
    
    public ArrayList<RealCondition> getData() {
        return data;
    }
    
    /**
     * Plain holder for one row. lefts and right start as empty strings, while center stays null
     * until it is set, and TextView shows null as empty text.
     */
    public class RealCondition {
        public int headId;
        public String titles;
        public String lefts = "";
        public Spanned center;
        public String right = "";
    }
    
    /**
     * This and the next two setters ignore an out-of-range index, negative ones included. None of
     * them redraws, so a change shows only after the caller refreshes the list.
     */
    public void setItemLeftText(int index, String text) {
        if(index >= 0 && index < this.getCount()) {
            RealCondition info = this.getItem(index);
            info.lefts = text;
        }
    }
    
    public void setItemCenterText(int index, Spanned spt) {
        if(index >= 0 && index < this.getCount()) {
            RealCondition info = this.getItem(index);
            info.center = spt;
        }
    }
    
    public void setItemRightText(int index, String text) {
        if(index >= 0 && index < this.getCount()) {
            RealCondition info = this.getItem(index);
            info.right = text;
        }
    }
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RealCondition getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows never take clicks or selection; only the image button in later rows reacts.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        if(convertView == null) {
            holder = new ViewHolder();
            convertView =  inflater.inflate(R.layout.realconditiondetail, null);
            holder.lefttxt = (TextView) convertView.findViewById(R.id.cell_left_text);
            holder.centertxt = (TextView) convertView.findViewById(R.id.cell_center_text);
            holder.righttxt = (TextView) convertView.findViewById(R.id.cell_right_text);
            holder.rightbtn = (ImageButton) convertView.findViewById(R.id.cell_right_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A single-row list also takes this branch, because the position 0 test comes before the
        // last-row test. Each branch sets the visibility of both righttxt and rightbtn, since a
        // recycled view keeps whatever the previous row set.
        if(position == 0) {
            holder.lefttxt.setBackgroundResource(R.drawable.cxz_real_time_condition_tr);
            holder.centertxt.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);
            holder.righttxt.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);
            holder.righttxt.setVisibility(View.VISIBLE);
            holder.righttxt.setPadding(0, 0, 10, 0);
            holder.rightbtn.setVisibility(View.GONE);
            
        } else if(position == data.size() - 1) {
            holder.lefttxt.setBackgroundResource(R.drawable.cxz_real_time_condition_br);
            holder.centertxt.setBackgroundResource(R.drawable.cxz_real_time_condition_bl);
            holder.rightbtn.setBackgroundResource(R.drawable.cxz_real_time_condition_bl);
            holder.righttxt.setVisibility(View.GONE);
            holder.rightbtn.setVisibility(View.VISIBLE);
        } else {
            holder.lefttxt.setBackgroundResource(R.drawable.cxz_real_time_condition_cr);
            holder.centertxt.setBackgroundResource(R.drawable.cxz_real_time_condition_cl);
            holder.rightbtn.setBackgroundResource(R.drawable.cxz_real_time_condition_cl);
            holder.righttxt.setVisibility(View.GONE);
            holder.rightbtn.setVisibility(View.VISIBLE);
        }
        // Paddings are set again on every bind, so a recycled view looks the same whatever row it
        // showed before.
        holder.lefttxt.setPadding(10, 0, 0, 0);
        
        holder.centertxt.setPadding(0, 0, 10, 0);
        holder.rightbtn.setPadding(0, 0, 10, 0);
        
        RealCondition info = this.getItem(position);
        holder.lefttxt.setText(info.lefts);
        holder.centertxt.setText(info.center);
        holder.righttxt.setText(info.right);
        
        // A new listener replaces the old one on each bind and captures this row's position. Row 1
        // opens explain[0], row 2 opens explain[1], and so on; row 0 never shows the button.
        holder.rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExplainDialog(position - 1);
            }
        });
        return convertView;
    }
    
    /**
     * Builds a fresh dialog on each click, with a fixed title and the id-th entry of the explain
     * array as its message. The id must fall within that array.
     */
    private void showExplainDialog(int id) {
        OFAlertDialog dialog = new OFAlertDialog(mContext);
        
        String[] explain = mContext.getResources().getStringArray(R.array.explain);
        
        dialog.setTitles(R.string.explain);
        
        dialog.setMessage(explain[id]);
        dialog.setNegativeButton(null);
        
        dialog.show();
    }
    
    private class ViewHolder {
        TextView lefttxt;
        TextView centertxt;
        TextView righttxt;
        ImageButton rightbtn;
    }
}
