/*
 * Shows vehicles with plate name, number, service end date and bind state. The backing list starts
 * null. setDataSource adopts a caller's list, while addItem and addNewItem create a list on first
 * use and then append or prepend. getCount treats a null list as empty, and getView recycles rows
 * through a ViewHolder kept in the view tag.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.VehicleBean.Vehicle;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter {

	private ArrayList<Vehicle> carList;
	
	public static String CAR_INFO = "carInfo";
	public static String CAR_ADAPTER = "carAdapter";
	
	LayoutInflater inflater;
	
	private Activity context;
	
	public CarListAdapter(Activity _context) {
		context = _context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes made through either reference are
	 * shared.
	 */
	public void setDataSource(ArrayList<Vehicle> _carList) {
		this.carList = _carList;
	}
	public void addItem(Vehicle v){
		if (carList == null) {
			carList = new ArrayList<Vehicle>();
		}
		carList.add(v);
	}
	
	/**在头部添加一个item*/
	public void addNewItem(Vehicle v){
		if (carList == null) {
			carList = new ArrayList<Vehicle>();
		}
		carList.add(0,v);		
	}
	
	/**
	 * Removes the first element equal to v by equals, and does nothing when no list exists yet.
	 */
	public void removeItem(Vehicle v){
		if(carList!=null){
			carList.remove(v);
		}
	}

	@Override
	public int getCount() {
		return carList == null?0:carList.size();
	}

	@Override
	public Vehicle getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;  
        // A fresh row is inflated and its child views looked up once; recycled rows reuse the
        // holder stored in the tag.
        if(convertView==null){
        	viewHolder = new ViewHolder();
        	convertView = inflater.inflate(R.layout.carmanager_item, null);
        	viewHolder.title = (TextView)convertView.findViewById(com.tordalia.vhr.R.id.title);
        	viewHolder.name = (TextView)convertView.findViewById(R.id.name);
        	viewHolder.time = (TextView)convertView.findViewById(com.tordalia.vhr.R.id.time);
        	viewHolder.state = (TextView)convertView.findViewById(R.id.state);
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.title.setText(carList.get(position).getLpnoName());
        viewHolder.name.setText("("+carList.get(position).lpno+")");
        // An empty or null end date shows only the plain label; otherwise the second label is
        // prefixed to the date text.
        if (TextUtils.isEmpty(carList.get(position).serviceContractEndDate)) {
        	viewHolder.time.setText(R.string.server_expiration_time);
		}else {
			viewHolder.time.setText(context.getString(R.string.server_expiration_time_two)+carList.get(position).serviceContractEndDate);
		}
        // Only the exact string "0" counts as unbound; any other value shows the bound label.
        viewHolder.state.setText(carList.get(position).isbind.equals("0")?context.getResources().getString(R.string.noBind):(context.getResources().getString(R.string.hasBind)));
        
		return convertView;
	}
   class ViewHolder {
        TextView title;
        TextView name;
        TextView time;
        TextView state;
    }

}
