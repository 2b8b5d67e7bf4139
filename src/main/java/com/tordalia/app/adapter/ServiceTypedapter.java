/*
 * Lists service types by name and shows a marker view beside the one row whose position equals
 * selectPosition.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.VehicleServiceTypeListBean;

import java.util.List;

public class ServiceTypedapter extends ArrayAdapter<VehicleServiceTypeListBean.ServiceType> {
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is marked until setSelectPosition is called.
	 */
	private int selectPosition;

	public ServiceTypedapter(Context context, int textViewResourceId, List<VehicleServiceTypeListBean.ServiceType> objects) {
		super(context, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the position; rows already on screen change only when the adapter redraws them,
	 * for example after notifyDataSetChanged.
	 */
	public void setSelectPosition(int position){
		this.selectPosition = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Rows are inflated from listitem_view, not from the resource id passed to the
			// ArrayAdapter constructor.
			convertView = inflater.inflate(R.layout.listitem_view, null);
			holder = new ViewHolder();
			holder.tx = (TextView) convertView.findViewById(R.id.textview);
			holder.dui = (TextView) convertView.findViewById(R.id.dui_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VehicleServiceTypeListBean.ServiceType item = getItem(position);
		holder.tx.setText(item.serviceTypeName);
		if (position==selectPosition) {
			holder.dui.setVisibility(View.VISIBLE);
		}else{
			holder.dui.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tx;
		public TextView dui;
	}
}
