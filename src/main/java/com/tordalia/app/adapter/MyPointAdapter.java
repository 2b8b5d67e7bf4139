/*
 * Lists points records, showing each row's name, time and points, with the points formatted
 * through the plus_point string resource. setData replaces the list and refreshes it, and rows are
 * recycled through a ViewHolder kept as the view's tag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.WebPointsRecordBean.RecordList;

import java.util.ArrayList;
import java.util.List;

public class MyPointAdapter extends BaseAdapter {

    private List<RecordList> data = new ArrayList<RecordList>();
    private LayoutInflater   inflater;
    private Context          mContext;

    public MyPointAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show up on
     * the next refresh.
     */
    public void setData(List<RecordList> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    /**
     * Empties the list in place without calling notifyDataSetChanged, so the caller must refresh.
     * The list last passed to setData is emptied as well.
     */
    public void clear(){
        data.clear();
    }

    public List<RecordList> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_point_adapter_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.my_point_adapter_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.my_point_adapter_time);
            viewHolder.point = (TextView) convertView.findViewById(R.id.my_point_adapter_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecordList item = this.data.get(position);
        viewHolder.name.setText(item.name);
        viewHolder.time.setText(item.time);
        // Integer.valueOf supplies the points as an Integer argument to the plus_point format
        // string.
        viewHolder.point.setText(mContext.getString(R.string.plus_point, Integer.valueOf(item.points)));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView point;
    }

}
