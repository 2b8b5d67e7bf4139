/*
 * Lists the user's saved vehicles and lets them pick a default car, add a car, or open a car's
 * violation history. The list loads through netPost("queryHisVehicles"), and the reply comes back
 * in uiSuccess, which tells replies apart by thread name. Checking a row posts
 * "changeDefaultVehicle", and on a zero result the "1" default flag moves to that car locally.
 * When the add screen returns result code 100, the list is emptied and reloaded. On back, the car
 * name passed in at launch and any deleted car name returned decide whether the history screen
 * opens, and with which car.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.TrafficCarListAdapter;
import com.tordalia.app.adapter.TrafficCarListAdapter.onCheckListener;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.tordalia.vhr.bean.QueryHisVehiclesBean.DetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrafficCarListActivity extends BaseActivtiy {
    private ListView listView;
    
    /**
     * The adapter holds this same list object, and the add screen receives it too. It is only ever
     * cleared and refilled in place, so the adapter never holds a stale reference.
     */
    private List<DetailBean> datas;
    private TrafficCarListAdapter adapter;
    private DetailBean defaultCar;
    /**
     * carName comes from the launch extra "carName". deleteCarName is set only from a result
     * carrying result code 100 and a non-empty "delete_car_name".
     */
    private String carName,deleteCarName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_car_list);
        
        initView();
    }
    
    
    private void initView() {
        carName=getIntent().getStringExtra("carName");
        
        setTitles(getString(R.string.public_car_list));
        setRightImageBtn(R.drawable.ic_weizhangchajiao_nav_button_car_add,new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrafficCarListActivity.this,TrafficPeccancyActivity.class);
                intent.putExtra("traffics_status", 3);
                Bundle bundle = new Bundle();
                // The cast works because datas is an ArrayList. Request code 50 is never checked,
                // because onActivityResult tests only the result code.
                bundle.putSerializable("car_history_detail", (Serializable) datas);
                intent.putExtras(bundle);
                startActivityForResult(intent, 50);
            }
        });
        
        listView=(ListView) findViewById(R.id.lv_traffic_car_list);
        
        datas=new ArrayList<QueryHisVehiclesBean.DetailBean>();
        adapter=new TrafficCarListAdapter(this, datas);
        adapter.setOnCheckListener(new onCheckListener() {
            
            @Override
            public void checkListener(DetailBean detailBean) {
                // The chosen car is kept so uiSuccess knows which row to flag when the server
                // replies. A second check made before that reply replaces it.
                defaultCar=detailBean;
                changeDefaultVehicle(detailBean.plateNumber);
                
            }
        });
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new  OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent=new Intent();
                intent.setClass(TrafficCarListActivity.this,TrafficPeccancyHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("carInfo", datas.get(position));
                bundle.putString("from", "home");
                intent.putExtras(bundle);
                startActivity(intent);
                // The list closes after opening the history screen, so going back from history
                // does not return here.
                TrafficCarListActivity.this.finish();
            }
        });
        
        getHisVehicles();
    }
    
    private void getHisVehicles(){
        String params=PackagePostData.queryHisVehicles();
        // The reply is handled in uiSuccess under the thread name "queryHisVehicles".
        netPost("queryHisVehicles", params, QueryHisVehiclesBean.class);
    }
    
    private void changeDefaultVehicle(String plateNumber){
        String params=PackagePostData.changeDefaultVehicle(plateNumber);
        netPost("changeDefaultVehicle", params, OFBaseBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if("queryHisVehicles".equals(msg.threadName)){
            QueryHisVehiclesBean beans=(QueryHisVehiclesBean) msg.responsebean;
            // Clearing and then adding keeps the list object the adapter was given.
            datas.clear();
            datas.addAll(beans.detail);
            adapter.notifyDataSetChanged();
        }
        if("changeDefaultVehicle".equals(msg.threadName)){
            OFBaseBean beans=msg.responsebean;
            // Only a result of 0 updates the flags; any other result leaves the list as it was.
            if(beans.result==0){
                // If the car is already the default, nothing changes. Otherwise every "1" becomes
                // "0" before the chosen car gets "1", leaving exactly one default; for example,
                // flags 1,0,0 with the third row checked become 0,0,1.
                if (!defaultCar.isDefault.equals("1")) {
                    for (DetailBean bean : datas) {
                        if (bean.isDefault.equals("1")) {
                            bean.isDefault = "0";
                        }
                    }
                    defaultCar.isDefault = "1";
                    adapter.notifyDataSetChanged();
                }
            }
        }
        
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning result code 100 triggers this, whatever the request code.
        if(resultCode==100){
            if(data!=null){
                if(!TextUtils.isEmpty(data.getStringExtra("delete_car_name")))
                    deleteCarName=data.getStringExtra("delete_car_name");
            }
            
            // The list is shown empty before reloading, so old rows are not visible while the new
            // reply is awaited.
            datas.clear();
            adapter.notifyDataSetChanged();
            getHisVehicles();
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so this activity is already finishing when the history
        // screen is started below.
        super.onBackPressed();
        
        if(datas!=null){
            if(datas.size()>0){
                DetailBean defaultCarBean = null;
                // With cars present, the history screen opens only when the deleted car is the one
                // passed in as carName. It then uses the last car flagged "1", or the first car if
                // none is flagged; for example, deleting "A" with cars B(0) and C(1) opens C.
                if(TextUtils.isEmpty(deleteCarName)){
                    return;
                }else if(!TextUtils.isEmpty(deleteCarName)&&carName.equals(deleteCarName)){
                    for(DetailBean bean:datas){
                        if(bean.isDefault.equals("1")){
                            defaultCarBean=bean;
                        }
                    }
                    if(defaultCarBean==null){
                        defaultCarBean=datas.get(0);
                    }
                }else{
                    return;
                }
                
                Intent intent = new Intent(this,TrafficPeccancyHistoryActivity.class);
                intent.putExtra("from", "city_list_default");
                Bundle bundle = new Bundle();
                bundle.putSerializable("carInfo", defaultCarBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,TrafficPeccancyHistoryActivity.class);
                intent.putExtra("from", "city_list");
                startActivity(intent);
            }
        }
    }
}
