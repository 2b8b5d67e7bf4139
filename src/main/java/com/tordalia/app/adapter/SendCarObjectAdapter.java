/*
 * Shows a list of vehicles as cells with a plate-number label and a close icon. Taps on the label
 * go to the onCarClickListener and taps on the icon to the onCheckListener, each with the cell's
 * vehicle entry. Either tap does nothing while its listener is unset. A null vehicle list counts
 * as empty.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.NavigateTaskMapVehicle.DetailEntity.VehicleListEntity;

import java.util.List;

public class SendCarObjectAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<VehicleListEntity> datas;
	
	public interface onCheckListener{
		void checkListener(VehicleListEntity entity);
	}
	
	public interface onCarClickListener{
		void carClickListener(VehicleListEntity entity);
	}
	
	private onCheckListener listener;
	private onCarClickListener carClickListener;
	public void setOnCheckListener(onCheckListener listener){
		this.listener=listener;
	}
	
	public void setOnCarClickListener(onCarClickListener listener){
		this.carClickListener=listener;
	}
	
	
	public SendCarObjectAdapter(Context context,List<VehicleListEntity> datas ) {
		this.mContext=context;
		this.datas=datas;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return datas==null ? 0: datas.size();
	}

	@Override
	public VehicleListEntity getItem(int position) {
		// With a null list this returns null instead of throwing; otherwise a position out of
		// range throws from the list.
		return datas==null ? null: datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder{
		TextView tvCar;
		ImageView imgClose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			// Passing the parent with attachToRoot false lets the layout's root parameters apply
			// without adding the view to the parent, which the list does itself.
			convertView=inflater.inflate(R.layout.item_send_car, parent,false);
			holder.tvCar=(TextView) convertView.findViewById(R.id.tv_car);
			holder.imgClose=(ImageView) convertView.findViewById(R.id.img_close);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below can capture the entry for this position.
		final VehicleListEntity data=datas.get(position);
		if(data!=null){
			if (!TextUtils.isEmpty(data.licensePlateNo)) {
				// plate numbers are shown with at most 7 characters
				if (data.licensePlateNo.length() <= 7) {
					holder.tvCar.setText(data.licensePlateNo);
				}else
				{
					// Example: a nine-character plate is cut to its first seven characters.
					holder.tvCar.setText(data.licensePlateNo.substring(0,7));
				}
			}
			else 
			{
				// An empty or null plate clears the text so a recycled cell does not show the
				// previous vehicle's plate.
				holder.tvCar.setText("");
			}
			
			// Listeners are set on every bind so a recycled cell reports the entry it now shows.
			holder.tvCar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(carClickListener !=null){
						carClickListener.carClickListener(data);
					}
				}
			});
			
			holder.imgClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.checkListener(data);
					}
				}
			});
		}
		return convertView;
	}

}
