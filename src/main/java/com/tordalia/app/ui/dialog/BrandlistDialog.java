/*
 * Shows a dialog listing vehicle brands fetched from the server, passes the tapped brand to a
 * listener, then closes. Constructing the dialog builds the views and sends the request at once.
 * The success callback fills the shared data list, optionally starting with an "all" entry, and
 * the adapter renders that list by position. The flag given at construction decides which ids the
 * request carries, and detaching from the window cancels the request by its tag.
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
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;

import java.util.ArrayList;

public class BrandlistDialog extends Dialog {

    Context  context;
    TextView mTitle;
    ListView mListview;
    BrandAdapter mAdapter;
    MyFootView mFootView;
    /**
     * Zero sends an empty vspId and authId. Any other value takes both from the default car, or
     * from the stored operator settings (see getBrandlist).
     */
    int flag = 0;//默认是0，不进入初始化，非0时重新初始化
    /**
     * Filled only by the success callback and read by the adapter by position, so it is empty
     * until the first successful response.
     */
    private ArrayList<BrandBean.BrandInfo> data = new ArrayList<BrandBean.BrandInfo>();
    private onItemOnclickListener itemListener;
    /**
     * Read only inside the success callback, not when the request is sent; true puts an extra
     * "all" entry at position 0.
     */
    boolean isAll = true;

    public BrandlistDialog(Context context) {
        super(context, R.style.ThemeTranslucentDialog);
        this.context = context;
        initDialog();
    }
    
    public BrandlistDialog(Context context, int flag) {
        super(context, R.style.ThemeTranslucentDialog);
        this.context = context;
        this.flag = flag;
        initDialog();
    }

    @Override
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// Uses the same tag, "vehicleBrandInfo", that getBrandlist passes to postResponse.
    	OkHttpNetWork.getInstance().cancleResponse("vehicleBrandInfo");
    }
    
    private void initDialog() {
        setContentView(R.layout.dialog_list);
        setCanceledOnTouchOutside(true);

        mTitle = (TextView) findViewById(R.id.dialogtitle);
        mTitle.setText(R.string.selectBrand);
        mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
        mFootView = new MyFootView(context);
        // Added as non-selectable so taps on it never reach the item listener; it stays until a
        // successful response removes it.
        mListview.addFooterView(mFootView, null, false);
        mAdapter = new BrandAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is not selectable, so a clicked position here always indexes into
                // data.
                BrandBean.BrandInfo info = mAdapter.getItem(position);
                if (itemListener != null) {
                    itemListener.onItemClick(info);
                }
                dismiss();
            }
        });
        // Runs from the constructor, so the request starts as soon as the dialog is built, before
        // show() is called.
        getBrandlist();
    }

    public void setItemClickListener(onItemOnclickListener listener) {
        this.itemListener = listener;
    }

    private void getBrandlist() {
        String vspId ;
        String authId ;
        if(flag == 0) {
            vspId = "";
            authId = "";
        }else{
            // For each id, the default car's value is used when the car exists and the value is
            // non-empty; otherwise the operator value from preferences is used. Example: a default
            // car whose vspId is "" falls back to operatorCorpId.
            if(MyApplication.getDefaultCar() == null){
                vspId = MyApplication.getPref().operatorCorpId;
            }else{
                vspId = MyApplication.getDefaultCar().vspId;
            }
            if("".equals(vspId)){
                vspId = MyApplication.getPref().operatorCorpId;
            }
            if(MyApplication.getDefaultCar() != null){
            	authId = MyApplication.getDefaultCar().authId;
            }else{
            	authId = MyApplication.getPref().operatorDeptId;
            }
            if("".equals(authId)){
            	authId = MyApplication.getPref().operatorDeptId;
            }
        }
        String params = PackagePostData.getBrandInfoV3(vspId,authId);
        OFNetMessage message = new OFNetMessage();
        message.threadName = "vehicleBrandInfo";
        message.beanType = BrandBean.class;
        OkHttpNetWork.getInstance().postResponse("vehicleBrandInfo", MyApplication.APP_URL, params, new NetWorkHelpInterf() {

            @Override
            public void uiSuccess(OFNetMessage msg) {
                BrandBean brandBean = ((BrandBean) msg.responsebean);
                ArrayList<BrandBean.BrandInfo> brandList = brandBean.detail.dataList;
                if (brandBean.result == 0) {
                    // Clearing first means a repeated success replaces the list instead of
                    // appending to it.
                    data.clear();
                    if(isAll){
                        BrandBean.BrandInfo info = new BrandBean.BrandInfo();
                        // The "all" entry has an empty id, and the listener receives it like any
                        // real brand.
                        info.id = "";
                        info.name = context.getString(R.string.chat_nearby_con_all);
                        data.add(info);
                    }
                    for (BrandBean.BrandInfo brand : brandList) {
                        data.add(brand);
                    }
                    mListview.removeFooterView(mFootView);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
                    dismiss();
                }

            }

            @Override
            public void uiFailure(OFNetMessage msg) {
                // The error text goes onto the footer, and the dialog is then dismissed right
                // away.
                mFootView.showGetOverText(msg.errors);
                dismiss();
            }

            @Override
            public void InterruptNet(String threadName) {

            }

            @Override
            public void uiError(OFNetMessage msg) {
                dismiss();
            }

            @Override
            public void uiFinish(OFNetMessage msg) {

            }
        }, message, null);

    }

    private class BrandAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BrandAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public BrandBean.BrandInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in; recycled rows reuse
                // the holder stored in their tag.
                convertView = inflater.inflate(R.layout.dialog_listitem, null);
                holder = new ViewHolder();
                holder.name = ((TextView) convertView.findViewById(R.id.txt_name));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BrandBean.BrandInfo info = getItem(position);
            holder.name.setText(info.name);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView name;
    }

    public interface onItemOnclickListener {
        void onItemClick(BrandBean.BrandInfo brand);
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }
}
