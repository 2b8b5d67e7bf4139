/*
 * Shows the vehicle styles of one productId, fetched by a "vehicleStyleInfoV3" request that the
 * constructor starts. On a zero result, each returned style becomes a ProductInfo with a formatted
 * displacement, the loading footer is removed and the list redrawn. Any other result, an error or
 * a failure closes the dialog, with a toast except on uiError. Tapping a row passes its
 * ProductInfo to the optional listener and closes the dialog.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleStyleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;

import java.util.ArrayList;

public class VehicleStyleNewListDialog extends Dialog{

    TextView mTitle;
    ListView mListview;
    MyFootView mFootView;
    BrandAdapter mAdapter;
    private ArrayList<ProductInfo> data = new ArrayList<ProductInfo>();
    Context context;
    String productId;

    public VehicleStyleNewListDialog(Context context,String productId) {
        super(context, R.style.ThemeTranslucentDialog);
        this.context = context;
        this.productId = productId;
        setContentView(R.layout.dialog_list);
        setCanceledOnTouchOutside(true);
        mTitle = (TextView) findViewById(R.id.dialogtitle);
        mTitle.setText(R.string.selectCarType2);
        // The list view id comes from the com.tordalia.vhr.R class, unlike the other ids here.
        mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
        mFootView = new MyFootView(context);
        // The footer is added as non-selectable and stays visible until a successful response
        // removes it.
        mListview.addFooterView(mFootView, null, false);
        mAdapter = new BrandAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The footer sits after the data rows and cannot be selected, so any clicked
            	// position indexes data.
            	ProductInfo info = mAdapter.getItem(position);
            	if (itemListener != null) {
					itemListener.onItemClick(info);
				}
            	dismiss();
            }
        });
        
        // Building the dialog starts the request at once, before show() is called.
        getStyleList();
    }

    private onItemOnclickListener itemListener;
	public void setItemClickListener(onItemOnclickListener listener) {
		itemListener = listener;
	}
	
	public interface onItemOnclickListener {
		public void onItemClick(ProductInfo info);
	}
	
    private void getStyleList() {
    	String postdata = PackagePostData.vehicleStyleNewList(productId);
    	final OFNetMessage message = new OFNetMessage();
    	message.threadName = "vehicleStyleInfoV3";
    	message.beanType = VehicleStyleBean.class;
    	OkHttpNetWork.getInstance().postResponse(message.threadName, MyApplication.APP_URL, postdata, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {

				// result is read on the base response bean; only 0 is treated as success.
				if (msg.responsebean.result == 0) {
					// Cleared so the adapter shows only this response's styles.
					data.clear();
					VehicleStyleBean beans = (VehicleStyleBean) msg.responsebean;
					ArrayList<VehicleStyleBean.VehicleStyle> vehicleStyleList = beans.detail.dataList;
					for (VehicleStyleBean.VehicleStyle vehicleStyle : vehicleStyleList) {
						ProductInfo info = new ProductInfo();
						info.styleId = vehicleStyle.styleId;
						info.styleName = vehicleStyle.styleName;
						// Displacement is stored as the string from AndroidUtils.getFormatL, not
						// as the raw value.
						info.displacement = AndroidUtils.getFormatL(vehicleStyle.displacement);
						info.transmissionType = vehicleStyle.transmissionType;
						data.add(info);
					}
					mListview.removeFooterView(mFootView);
					mAdapter.notifyDataSetChanged();
				} else {
					// Shows the server's resultNote and closes the dialog.
					Toast.makeText(context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
					dismiss();
				}
				
			}

			@Override
			public void uiError(OFNetMessage msg) {
				// Closes the dialog without a message.
				dismiss();
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
				Toast.makeText(context, msg.errors, Toast.LENGTH_SHORT).show();
				dismiss();
			}

			@Override
			public void uiFinish(OFNetMessage msg) {

			}

			@Override
			public void InterruptNet(String threadName) {

			}

		}, message, null);
	}

    
	/**
	 * Only styleName is shown in a row; all four fields reach the item listener.
	 */
	public class ProductInfo {
		public String styleId;
		public String styleName; 	
		public String displacement;
		public String transmissionType;
    }
	
	 /**
	  * Lists data by styleName, keeping each row's TextView in the view tag for reuse.
	  */
	 private class BrandAdapter extends BaseAdapter {
	    private LayoutInflater inflater;

	    public BrandAdapter() {
	        super();
	        inflater = LayoutInflater.from(context);
	    }

	    @Override
	    public int getCount() {
	        return data.size();
	    }

	    @Override
	    public ProductInfo getItem(int position) {
	        return data.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	TextView name;
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.dialog_listitem, null);
	            name = (TextView) convertView.findViewById(R.id.txt_name);
	            convertView.setTag(name);
	        } else {
	        	name = (TextView) convertView.getTag();
	        }
	        
	        ProductInfo info = getItem(position);
	        name.setText(info.styleName);
	        
	        return convertView;
	    } 
	}
}
