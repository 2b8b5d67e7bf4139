/*
 * Lists the user's vehicles by plate number and marks the default one with a checkbox. Tapping the
 * default area passes that vehicle to the listener set by setOnCheckListener. Tapping the edit
 * icon opens TrafficPeccancyActivity with the vehicle attached, started for a result with request
 * code 100. The hosting context must be a TrafficCarListActivity for that launch.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.TrafficCarListActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyActivity;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;

import java.util.List;

public class TrafficCarListAdapter extends BaseAdapter {

    private List<QueryHisVehiclesBean.DetailBean> datas;
    private LayoutInflater inflater;
    private Context mContext;
    private onCheckListener listener;


    /**
     * Keeps the caller's list as is, so changes to it show after the adapter is notified. A null
     * list gives a count of 0.
     */
    public TrafficCarListAdapter(Context context,List<QueryHisVehiclesBean.DetailBean> datas) {
        this.mContext = context;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnCheckListener(onCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public QueryHisVehiclesBean.DetailBean getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_traffic_car,parent,false);
            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_traffic_car);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
            holder.rlDefaultCar = (RelativeLayout) convertView.findViewById(R.id.rl_traffic_default_car);
            holder.cbDefaultCar = (CheckBox) convertView.findViewById(R.id.cb_traffic_default_car);
            holder.imgEditCar = (ImageView) convertView.findViewById(R.id.img_traffic_car);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The row data is final so the click listeners below can capture it. Listeners are set
        // again on each bind, so recycled views act on their current vehicle.
        final QueryHisVehiclesBean.DetailBean data = datas.get(position);
        if(data != null){
            holder.tvCar.setText(data.plateNumber);
            holder.rlDefaultCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. Without one, tapping the default area does
                    // nothing.
                    if(listener != null){
                        listener.checkListener(data);
                    }
                }
            });
            // Only the exact string "1" marks the default vehicle, with a checked box and darker
            // label. Any other value unchecks the box and greys the label.
            if (data.isDefault.equals("1")){
                holder.cbDefaultCar.setChecked(true);
                holder.tvDefault.setTextColor(mContext.getResources().getColor(R.color.black_60));
            }else{
                holder.cbDefaultCar.setChecked(false);
                holder.tvDefault.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
            holder.imgEditCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 2 goes under "traffics_status", and the vehicle goes as a Serializable
                    // under "car".
                    Intent intent=new Intent(mContext,TrafficPeccancyActivity.class);
                    intent.putExtra("traffics_status", 2);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("car",data);
                    intent.putExtras(bundle);
                    ((TrafficCarListActivity)mContext).startActivityForResult(intent,100);
                }
            });
        }
        return convertView;
    }



    class ViewHolder{
        TextView tvCar;
        TextView tvDefault;
        RelativeLayout rlDefaultCar;
        CheckBox cbDefaultCar;
        ImageView imgEditCar;
    }


    public interface  onCheckListener{
        void checkListener(QueryHisVehiclesBean.DetailBean detailBean);
    }
}
