/*
 * Builds a list of titled sections, each row holding a title and a grid of that section's entries,
 * with a ServiceGridAdapter per row drawing the grid cells. setData keeps only sections that have
 * entries. getView binds a section's name, entries and columnType into the row's recycled grid
 * adapter and then redraws it. A tap on a grid cell is forwarded through GridViewListener with the
 * tapped entry and its section's columnType.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.DisplayColumnBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Replaced as a whole by setData; it starts empty, so getCount returns 0 before any data
	 * arrives.
	 */
	private List<DisplayColumnBean.DataList> dataLists = new ArrayList<DisplayColumnBean.DataList>();
	private Context context;
	private boolean showTitle = true;
	GridViewListener gridViewListener;
	public ServiceAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Affects rows bound after this call; rows already on screen keep their title until they are
	 * bound again.
	 */
	public void hideTitle() {
		showTitle = false;
	}
	
	/**
	 * Rebuilds the list into a new ArrayList and skips sections whose columnData is null or empty,
	 * so every row has at least one grid cell; datas itself must not be null. For example,
	 * sections with 2, 0 and 5 entries leave two rows.
	 */
	public void setData(List<DisplayColumnBean.DataList> datas) {
		dataLists = new ArrayList<DisplayColumnBean.DataList>();
		for (DisplayColumnBean.DataList dataList : datas) {
			if (dataList.columnData != null && dataList.columnData.size() != 0) {
				dataLists.add(dataList);
			}
		}
	}
	
	@Override
	public int getCount() {
		return dataLists.size();
	}

	@Override
	public DisplayColumnBean.DataList getItem(int position) {
		return dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		TextView item_title;
		GridView item_gridview;
		ServiceGridAdapter serviceGridAdapter;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_for_service_market, null);
			viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.item_gridview = (GridView) convertView.findViewById(R.id.item_gridview);
			// Each recycled row owns one grid adapter, which is created once here and refilled on
			// every bind rather than recreated.
			viewHolder.serviceGridAdapter = new ServiceGridAdapter(context);
			viewHolder.item_gridview.setAdapter(viewHolder.serviceGridAdapter);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DisplayColumnBean.DataList data = getItem(position);
		if (showTitle) {
			viewHolder.item_title.setVisibility(View.VISIBLE);
		}else{
			viewHolder.item_title.setVisibility(View.GONE);
		}
		viewHolder.item_title.setText(data.columnName);
		viewHolder.serviceGridAdapter.setData(data.columnData,data.columnType);
		viewHolder.serviceGridAdapter.notifyDataSetChanged();
		// The listener is set again on every bind so that it captures this row's current data; the
		// grid position indexes that section's columnData.
		viewHolder.item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (gridViewListener!=null) {
					gridViewListener.onGridViewOnClick(data.columnData.get(position),data.columnType);
				}
				
			}
		});
		return convertView;
	}
	
	public void setOnGridViewClickListener(GridViewListener listener){
		this.gridViewListener = listener;
	}
	
	public interface GridViewListener {
		void onGridViewOnClick(DisplayColumnBean.ColumnData columnData,String columnType);
	}

}
