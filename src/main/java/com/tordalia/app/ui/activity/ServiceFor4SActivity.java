/*
 * Service hub screen built from two grids of tiles. Each MyGridItem holds a target activity, icon,
 * name and description strings, and a category code that decides what a click does. In the first
 * grid, category -1 opens a web page with the current location, and categories 1, 2, 4 (and 5
 * after account checks) first post a "getVehServiceUrlConfig" request. The tile is remembered in
 * mItem for uiSuccess, which then opens either a web page or the tile's activity. In the second
 * grid, tiles 22 to 25 start directly, 26 needs a default car, and 27 requests the vehicle list as
 * "carBind". The number of vehicles in that response decides the next screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceFor4SActivity extends BaseActivtiy{
    /**
     * Static, so it outlives this activity. It is replaced by every carBind response with a
     * vehicle list, even an empty one.
     */
    public static ArrayList<VehicleBean.Vehicle> carInfoList;
    /**
     * Receives carInfoList on each carBind response. When exactly one vehicle is bound, it is
     * handed to CarSetHasActivity through MyApplication.putToTransfer.
     */
    public CarListAdapter adapter;
    /**
     * The tile whose config request is pending. uiSuccess reads it to build the next intent. A
     * second such click before the response overwrites it, so the response then opens the later
     * tile.
     */
    private MyGridItem mItem;
    /**
     * Used here only for its userName, which blocks the "demo" account from category 5.
     */
    ChatConfiguration mConfig ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_4s);
        setTitles(R.string.main_4s);
        mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
        adapter = new CarListAdapter(this); 
        
        GridView gridView = (GridView)findViewById(R.id.main_4s_gridview);
        
        RelativeLayout online_booking_rl = (RelativeLayout) findViewById(R.id.main_4s_online_booking);
        online_booking_rl.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	// Online booking needs a default car. Without one, a toast is shown and nothing is
            	// started.
            	if(MyApplication.getDefaultCar()!=null){
                Intent intent = new Intent(ServiceFor4SActivity.this, OnlineBooking.class);
                startActivity(intent);
                MobclickAgent.onEvent(getBaseContext(), "eventid_pois", getString(R.string.online_booking));
            	}else{
            		Toast.makeText(ServiceFor4SActivity.this, R.string.nosupportorder, Toast.LENGTH_SHORT).show();
            	}
                
            }});
        
        MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter();
        List<MyGridItem> datas = new ArrayList<MyGridItem>();
        // The last argument is the category code. Tiles that share a target class differ only by
        // this code, which the target reads from the "category" extra. List order is grid order.
        datas.add(new MyGridItem(ServiceListActivity.class, R.drawable.poi_4s, R.string.for_4S_point_service, R.string.close_to_the_heart,8));
        datas.add(new MyGridItem(ServiceListActivity.class, R.drawable.poi_repair_service, R.string.maintenance_service, R.string.happy_fun,9));
        datas.add(new MyGridItem(ServiceListActivity.class, R.drawable.poi_car_rental, R.string.car_rental, R.string.multiple_choice,13));
        datas.add(new MyGridItem(ServiceListActivity.class, R.drawable.poi_auto_parts, R.string.accessories_car_parts, R.string.shine_person,7));
        datas.add(new MyGridItem(CommonWebActivity.class, R.drawable.poi_auto_daijia, R.string.poi_daijia, R.string.poi_daijia_tip,-1));
        datas.add(new MyGridItem(NewServiceListActivity.class, R.drawable.poi_buy_insurance, R.string.purchase_insurance, R.string.security_and_security,1));
        datas.add(new MyGridItem(NewServiceListActivity.class, R.drawable.poi_gas_station, R.string.favorable_gas_station, R.string.favorable_8,5));
        datas.add(new MyGridItem(NewServiceListActivity.class, R.drawable.poi_auto_xiche, R.string.vehicle_service, R.string.vehicle_service_tip,2));
        datas.add(new MyGridItem(ServiceListActivity.class, R.drawable.poi_parking_lot, R.string.car_park, R.string.linger,12));
        datas.add(new MyGridItem(NewServiceListActivity.class, R.drawable.poi_auto_licai, R.string.business_enterprise_title, R.string.business_enterprise_tip,4));
        gridView.setAdapter(myGridViewAdapter);
        myGridViewAdapter.setData(datas);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyGridItem myGridItem = (MyGridItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ServiceFor4SActivity.this, myGridItem.cls);
                // Formats MyApplication.daijia_url with the latitude and then the longitude from
                // LocManager. The page opens in CommonWebActivity with a fixed title.
                if(myGridItem.category==-1){
                	intent.putExtra("title", getString(R.string.poi_daijia));
                	double geoLng = LocManager.getInstance().getMyLongitude();
                	double geoLat = LocManager.getInstance().getMyLatitude();
                	intent.putExtra("url", String.format(MyApplication.daijia_url, geoLat, geoLng));
                	startActivity(intent);
                }else if(myGridItem.category == 1||myGridItem.category==2||myGridItem.category==4){
                	mItem = myGridItem;
                	String provinceId = MyApplication.getPref().provinceId;
                	netPost(provinceId, myGridItem.category, 1);
                }else if(myGridItem.category==5){
                	if(!"demo".equalsIgnoreCase(mConfig.userName)){
                		if(1==MyApplication.getPref().pass){
                    		mItem = myGridItem;
                    		String provinceId = MyApplication.getPref().provinceId;
                    		netPost(provinceId, myGridItem.category, 1);
                    	}else{
                    		startActivity(new Intent(ServiceFor4SActivity.this, MobileApproveActivity.class));
                    	}
                	}else{
                		Toast.makeText(ServiceFor4SActivity.this, getString(R.string.account_is_trial), Toast.LENGTH_SHORT).show();
                	}
                }else{
                	intent.putExtra("category", myGridItem.category);
                	intent.putExtra("titleName", getString(myGridItem.nameRes));
                	startActivity(intent);
                }
                // Logged for every click that reaches this point, including the demo-account toast
                // and the approval redirect.
                MobclickAgent.onEvent(getBaseContext(), "eventid_pois", getString(myGridItem.nameRes));
            }});
        
        GridView gridView2 = (GridView)findViewById(R.id.main_4s_gridview2);
        List<MyGridItem> datas2 = new ArrayList<MyGridItem>();
        datas2.add(new MyGridItem(RenewalCalculationActivity.class, R.drawable.tools_insurance_calculator, R.string.menu_insurancecount, R.string.premium_full_awareness,22));
        datas2.add(new MyGridItem(MarketingActivity.class, R.drawable.tools_sales_activity, R.string.marketing_title, R.string.offer_not_missed,23));
        datas2.add(new MyGridItem(MaintainActivity.class, R.drawable.tools_maintenance, R.string.maintain_title, R.string.great_white_care,24));
        datas2.add(new MyGridItem(CountDownActivity.class, R.drawable.parking_timer, R.string.parking_meter, R.string.reminder,25));
        datas2.add(new MyGridItem(KeepAccountsActivity.class, R.drawable.car_accounting, R.string.business_his_title, R.string.take_one_pen,26));
        datas2.add(new MyGridItem(CarSetHasActivity.class, R.drawable.mobile_payments, R.string.pay_service, R.string.i_pay,27));
        // A separate adapter instance, so the two grids keep their own item lists.
        myGridViewAdapter = new MyGridViewAdapter();
        gridView2.setAdapter(myGridViewAdapter);
        myGridViewAdapter.setData(datas2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyGridItem myGridItem = (MyGridItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ServiceFor4SActivity.this, myGridItem.cls);
                // Tiles 22 to 25 open their activity with no extras.
                if(myGridItem.category==21||myGridItem.category==22||myGridItem.category==23||myGridItem.category==24||myGridItem.category==25){
                    startActivity(intent);
                }
                if(myGridItem.category==26){
                    // The accounting tile needs a default car. Without one, the return also skips
                    // the analytics event below.
                    if(MyApplication.getDefaultCar()!=null){
                        startActivity(intent);
                    }else{
                    Toast.makeText(ServiceFor4SActivity.this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
                    return;
                    }
                }
                // The payment tile starts nothing itself. requestInfoData sends "carBind", and the
                // carBind branch of uiSuccess picks the screen.
                if(myGridItem.category==27){
                	if(MyApplication.getDefaultCar()!=null){
		                requestInfoData();
                	}else{
                		Toast.makeText(ServiceFor4SActivity.this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
                        return;
                	}
                }
 
                MobclickAgent.onEvent(getBaseContext(), "eventid_pois", getString(myGridItem.nameRes));
            }});
        
    }
    
    /**
     * Builds the config request for the category, province and page, and posts it under
     * "getVehServiceUrlConfig" with the page number. It shows the progress HUD while the request
     * runs.
     */
    public void netPost(String provinceID, int category,int page){
    	this.showProgressHUD("getVehServiceUrlConfig");
		String param = PackagePostData.getVehServiceUrlConfig(category,provinceID,page);
		this.showProgressHUD("getVehServiceUrlConfig");
		this.netPost("getVehServiceUrlConfig",param,VehServiceUrlConfigBean.class,page);
	}
    
    /** 查询是否有车辆绑定数据 */
	public void requestInfoData(){
		// Posts under the thread name "carBind". uiSuccess uses that name to route the VehicleBean
		// response.
		String param = PackagePostData.getGrantedVehicleList(0);
		netPost("carBind", param, VehicleBean.class);
	}
    
    @Override
    public void uiSuccess(OFNetMessage msg) {
    	// The base class handles the response before the screen-specific branches below.
    	super.uiSuccess(msg);  
    	if("getVehServiceUrlConfig".equals(msg.threadName)){
    		VehServiceUrlConfigBean bean = (VehServiceUrlConfigBean) msg.responsebean;
    		String multiType = bean.detail.multiType;
    		List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> dataList = bean.detail.dataList;
    		// When multiType is "1", the remembered tile opens as a web page. Any other value
    		// opens the tile's own class with its category and name extras.
    		if("1".equals(multiType)){
    			// open the first configured url in a web page
    			String url = dataList.get(0).url;
    			Intent intent = new Intent(this,CommonWebActivity.class);
    			intent.putExtra("category", mItem.category);
    			intent.putExtra("title", getString(mItem.nameRes));
    			intent.putExtra("url", url);
    			startActivity(intent);
    		}else{
    			Intent intent = new Intent(this,mItem.cls);
            	intent.putExtra("category", mItem.category);
            	intent.putExtra("titleName", mItem.nameRes);
            	startActivity(intent);
    		}
    	}else if("carBind".equals(msg.threadName)){
    		Intent intent = null;
            VehicleBean bean = (VehicleBean) msg.responsebean;
            if(bean!=null){
                // A null vehicle list keeps whatever carInfoList held before. If nothing
                // was held, it becomes an empty list.
                if(bean.detail.vehicleList!=null){
                    carInfoList = bean.detail.vehicleList;
                }            
            }
            // After this, carInfoList is never null, so the adapter and the size check below
            // always get a list.
            if(carInfoList==null){
                carInfoList = new ArrayList<VehicleBean.Vehicle>();      
            }
            adapter.setDataSource(carInfoList);
            adapter.notifyDataSetChanged();
            // When exactly one vehicle is returned: if its isbind is "0", a toast is shown and
            // nothing opens; otherwise CarSetHasActivity opens with that vehicle and the adapter
            // in the transfer store. Zero vehicles or two or more open ServiceRenewalActivity. For
            // example, an empty list has size 0 and goes to the renewal screen.
            if(carInfoList!=null&&carInfoList.size()==1){
                if(carInfoList.get(0).isbind.equals("0")){
                    Toast.makeText(ServiceFor4SActivity.this, R.string.sffa_isbind_toast_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(ServiceFor4SActivity.this, CarSetHasActivity.class);
                MyApplication.putToTransfer("carInfo", adapter.getItem(0));
                MyApplication.putToTransfer("carAdapter", adapter);
            }else{
                intent = new Intent(ServiceFor4SActivity.this, ServiceRenewalActivity.class);
            }
            startActivity(intent);
    	}
    }
    
    /**
     * Shows whatever list setData last gave it. setData swaps the reference without
     * notifyDataSetChanged, so here it is only called on a newly created adapter inside onCreate.
     */
    class MyGridViewAdapter extends BaseAdapter{
        List<MyGridItem> datas = new ArrayList<MyGridItem>();
        
        public void setData(List<MyGridItem> datas){
            this.datas = datas;
        }
    
        @Override
        public int getCount() {
            return datas.size();
        }
    
        @Override
        public MyGridItem getItem(int position) {
            return datas.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
    
        /**
         * Reuses a recycled cell through its tagged holder, or inflates a new one. It then binds
         * the tile's icon, name and description resource ids.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView==null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ServiceFor4SActivity.this).inflate(R.layout.item_for_main_4s_gridview, null);
                viewHolder.item_for_main_4s_gridview_icon = (ImageView) convertView.findViewById(R.id.item_for_main_4s_gridview_icon);
                viewHolder.item_for_main_4s_gridview_name = (TextView) convertView.findViewById(R.id.item_for_main_4s_gridview_name);
                viewHolder.item_for_main_4s_gridview_description = (TextView) convertView.findViewById(R.id.item_for_main_4s_gridview_description);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyGridItem item = this.getItem(position);
            viewHolder.item_for_main_4s_gridview_icon.setImageResource(item.iconRes);
            viewHolder.item_for_main_4s_gridview_name.setText(item.nameRes);
            viewHolder.item_for_main_4s_gridview_description.setText(item.descRes);
            return convertView;
        }
        
        
        
        class ViewHolder{
            ImageView item_for_main_4s_gridview_icon;
            TextView item_for_main_4s_gridview_name;
            TextView item_for_main_4s_gridview_description;
        }
    
    }
    
    /**
     * One grid tile. The four-argument constructor leaves category at 0, and a 0 tile would take
     * the default branch of the first grid's click handler.
     */
    class MyGridItem{
        public MyGridItem(Class<?> cls, int iconRes, int nameRes, int descRes, int category) {
            super();
            this.cls = cls;
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.descRes = descRes;
            this.category = category;
        }
        public MyGridItem(Class<?> cls, int iconRes, int nameRes, int descRes) {
            super();
            this.cls = cls;
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.descRes = descRes;
        }
        public Class<?> cls;
        public int iconRes;
        public int nameRes;
        public int descRes;
        public int category;//用于网络获取
    }
}
