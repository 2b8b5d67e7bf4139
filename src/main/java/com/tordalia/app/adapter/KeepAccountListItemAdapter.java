/*
 * ArrayAdapter for expense records that keeps its own reference to the same list passed to the
 * superclass. Each row uses keep_account_content. It shows the cost text as stored, without a
 * sign, and shows an icon and type name. setData finds these by matching the record's type against
 * parallel resource arrays.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.KeepAccountsActivity;

import java.util.List;

public class KeepAccountListItemAdapter extends ArrayAdapter<KeepAccountsActivity.KeepAccountsInfo> {

    private Context mContext;
    private List<KeepAccountsActivity.KeepAccountsInfo> items;

    /**
     * The same layout is given to the ArrayAdapter constructor, but getView inflates it itself
     * through this constant.
     */
    private static final int mLayout =R.layout.keep_account_content;

    protected LayoutInflater mInflater;
    String headerName = "";

    public KeepAccountListItemAdapter(Context context, List<KeepAccountsActivity.KeepAccountsInfo> items) {
        super(context,R.layout.keep_account_content, items);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from items, the same List reference handed to the superclass, so positions here
        // match getCount.
        KeepAccountsActivity.KeepAccountsInfo	keepAccountsInfo = items.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mLayout,null);

            holder.keep_item = (TextView)convertView.findViewById(R.id.keep_typeName);
            holder.iv_account = (ImageView)convertView.findViewById(R.id.iv_account);
            holder.keep_cost = (TextView)convertView.findViewById(R.id.keep_cost);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The cost is shown exactly as stored, without the leading minus that KeepAccountAdapter
        // adds.
        holder.keep_cost.setText(keepAccountsInfo.cost);
        setData(keepAccountsInfo.type,holder.iv_account,holder.keep_item);

        return convertView;
    }

    class ViewHolder {
        LinearLayout maintain_content;
        ImageView iv_account;
        TextView keep_item;
        TextView keep_cost;

    }

    /**
     * 通过类型，获取对应的图片和支出项
     */
    public void setData(String type,ImageView iv,TextView tv){
        String[] accountId;
        // accountId, account_drawableId and accountName must list the types in the same order. The
        // matching index i selects the icon and the name together.
        accountId = mContext.getResources().getStringArray(R.array.accountId);

        for(int i=0;i<accountId.length;i++){
            // type must be non-null. If no id matches, the icon and name views keep whatever they
            // already show.
            if(type.equals(accountId[i])){
                TypedArray a = mContext.getResources().obtainTypedArray(R.array.account_drawableId);

                // A missing or non-resource entry yields 0 as the background resource.
                int d = a.getResourceId(i, 0);

                iv.setBackgroundResource(d);

                String name = mContext.getResources().getStringArray(R.array.accountName)[i];
                tv.setText(name);
            }
        }
    }

}
