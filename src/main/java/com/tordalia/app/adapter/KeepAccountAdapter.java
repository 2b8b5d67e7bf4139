/*
 * Lists expense records grouped by day under sticky section headers. The adapter owns the list.
 * Callers fill it through getData and then refresh; removeItem deletes one entry and refreshes by
 * itself. Each row shows the cost with a leading minus sign, plus an icon and name. setData finds
 * these by matching the record's type against parallel resource arrays. Rows with the same
 * handleDate share a header id, namely the date parsed as yyyy-MM-dd in milliseconds, and the
 * header shows the day of month and the weekday.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.KeepAccountsActivity;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class KeepAccountAdapter extends BaseAdapter implements StickyListHeadersAdapter{

    private LayoutInflater inflater;
    /**
     * getData returns this live list itself. Changes made through it appear only after
     * notifyDataSetChanged is called.
     */
    private ArrayList<KeepAccountsActivity.KeepAccountsInfo> data = new ArrayList<KeepAccountsActivity.KeepAccountsInfo>();
    private Context mContext;

    /**
     * SimpleDateFormat is not thread-safe. Here it is only used from getHeaderId.
     */
    private SimpleDateFormat mFormater;

    public KeepAccountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mFormater = new SimpleDateFormat("yyyy-MM-dd");
    }
    
    public ArrayList<KeepAccountsActivity.KeepAccountsInfo> getData() {
		return data;
	}
    
    /**
     * position must lie in 0..size-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
    	data.remove(position);
    	notifyDataSetChanged();
    }
    
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public KeepAccountsActivity.KeepAccountsInfo getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeepAccountsActivity.KeepAccountsInfo keepAccountsInfo = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.keep_account_content, null);

            holder.keep_item = (TextView)convertView.findViewById(R.id.keep_typeName);
            holder.iv_account = (ImageView)convertView.findViewById(R.id.iv_account);
            holder.keep_cost = (TextView)convertView.findViewById(R.id.keep_cost);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Expenses are shown as negatives, so a cost of "35" displays as "-35".
        holder.keep_cost.setText("-"+keepAccountsInfo.cost);
        // Reloads the icon and name on every bind, so a recycled row shows the current record's
        // type.
        setData(keepAccountsInfo.type,holder.iv_account,holder.keep_item);

        return convertView;
    }

    class ViewHolder {
        LinearLayout maintain_content;
        ImageView iv_account;
        TextView keep_item;
        TextView keep_cost;

    }

    /*******************************
     * 实现顶部吸附listview接口 ************************
     */

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView txt_title;
        // Header views keep their title TextView directly as the tag, so no holder class is
        // needed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_listitem, null);
            txt_title = (TextView)convertView.findViewById(R.id.maintainguide_name);
            convertView.setTag(txt_title);
        } else {
            txt_title = (TextView)convertView.getTag();
        }
        // 设置 "分组标题" 的显示数据
        KeepAccountsActivity.KeepAccountsInfo info = getItem(position);
        // Expects handleDate in yyyy-MM-dd form. Index 2 of the split is the dd part, and a value
        // with fewer than three parts throws.
        String day = info.handleDate.split("-")[2];

        // The title reads as the day, then "--", then the weekday from TimeUtil for the same date
        // string.
        txt_title.setText(day+ "--" + TimeUtil.getDayOfWeekByDate(info.handleDate));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        KeepAccountsActivity.KeepAccountsInfo info = getItem(position);
        long time =0;
        try {
            // Records with equal date strings parse to the same midnight value and so fall under
            // one header.
            time = mFormater.parse(info.handleDate).getTime();
        } catch (ParseException e1) {
            // A date that fails to parse leaves time at 0, so all such records share header id 0.
            e1.printStackTrace();
        }

        return time;
    }



    /**
     * 通过类型，获取对应的图片和支出项
     */
    public void setData(String type,ImageView iv,TextView tv){
        String[] accountId;
        // accountId, account_drawableId and accountName are parallel arrays. Index i in each
        // refers to the same expense type, so their order and length must match.
        accountId = mContext.getResources().getStringArray(R.array.accountId);

        for(int i=0;i<accountId.length;i++){
            // type must be non-null. When no id matches, neither view is touched.
            if(type.equals(accountId[i])){
                TypedArray a = mContext.getResources().obtainTypedArray(R.array.account_drawableId);

                // getResourceId returns 0 when the entry at i is not a resource reference.
                int d = a.getResourceId(i, 0);

                iv.setBackgroundResource(d);

                String name = mContext.getResources().getStringArray(R.array.accountName)[i];
                tv.setText(name);
            }
        }
    }

}
