/*
 * Shows cities grouped under sticky province headers, passes the tapped city to a listener, then
 * closes. The first show() while the list is empty requests the province tree. The success
 * callback flattens each province's cities into one list of CityListInfo rows, each carrying a
 * copy of its province's id and name. The adapter serves those rows as items and derives each
 * header from the row's province, so rows from one province share one header. Detaching from the
 * window cancels the request by its tag.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CityBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.util.ArrayList;

public class CityListDialog extends Dialog {
    Context context;
    TextView mTitle;
    StickyListHeadersListView mListview;
    ProgressBar mProbar;

    String cityId;

    StoreAdapter       mAdapter;
    private ArrayList<CityListInfo> data = new ArrayList<CityListDialog.CityListInfo>();
    private onItemOnclickListener   itemListener;

    public CityListDialog(Context context, String cityId) {
        super(context, R.style.ThemeTranslucentDialog);
        this.context = context;
        this.cityId = cityId;
        // Views are set up in the constructor, but no request is sent until show().
        setContentView(R.layout.dialog_citystorelist);
        setCanceledOnTouchOutside(true);

        mTitle = (TextView) findViewById(R.id.dialogtitle);
        mTitle.setText(R.string.selectcity_title);
        mListview = (StickyListHeadersListView) findViewById(R.id.stickylistview);
        mProbar = (ProgressBar) findViewById(R.id.dialog_progressbar);
        mAdapter = new StoreAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly to indexes in data, because no header or footer rows are
                // added to this list.
                CityListInfo info = mAdapter.getItem(position);
                if (itemListener != null) {
                    itemListener.onItemClick(info);
                }
                dismiss();
            }
        });
    }

    public void setItemClickListener(onItemOnclickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void show() {
        // Fetches only while data is empty. Reopening after a successful load reuses the list,
        // while a list left empty, for example after a failed load, triggers a new request.
        if (data.size() <= 0) {
            getCityList();
        }
        super.show();
    }
    
    @Override
    public void onDetachedFromWindow() {
    	// Same tag, "cityList", that getCityList passes to postResponse.
    	OkHttpNetWork.getInstance().cancleResponse("cityList");
    }

    private void getCityList() {
        // The progress bar stays visible while the request runs; the uiSuccess and uiFailure
        // callbacks hide it again.
        mProbar.setVisibility(View.VISIBLE);
        String params = PackagePostData.getCityList("");
        OFNetMessage message = new OFNetMessage();
        message.threadName = "cityList";
        message.beanType = CityBean.class;
        OkHttpNetWork.getInstance().postResponse("cityList", MyApplication.APP_URL, params, new NetWorkHelpInterf() {

            @Override
            public void uiSuccess(OFNetMessage msg) {
                mProbar.setVisibility(View.INVISIBLE);
                if (msg.responsebean.result == 0) {
                    // Cleared before refilling so a second response replaces the rows rather than
                    // adding to them.
                    data.clear();
                    CityBean beans = ((CityBean) msg.responsebean);
                    ArrayList<CityBean.ProvinceInfo> provinceList = beans.detail.provinceList;
                    // Keeps province order, then city order within each province. Example:
                    // province P with cities X and Y, followed by province Q with city Z, gives
                    // rows X, Y, Z; X and Y carry P's id and name, and Z carries Q's.
                    for(int i=0;i<provinceList.size();i++){
                        CityBean.ProvinceInfo ctemp = provinceList.get(i);
                        String provinceId = ctemp.provinceId;
                        String provinceName = ctemp.provinceName;
                        ArrayList<CityBean.CityInfo> cityList = ctemp.cityList;
                        for (int j = 0; j < cityList.size(); j++) {
                            CityBean.CityInfo temp = cityList.get(j);
                            CityListInfo info = new CityListInfo();
                            info.provinceId = provinceId;
                            info.provinceName = provinceName;
                            info.cityId = temp.cityId;
                            info.cityName = temp.cityName;
                            data.add(info);
                        }
                    }
                    // Nothing here reorders data, so rows of one province stay next to each other
                    // under their header.
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }

            @Override
            public void uiFailure(OFNetMessage msg) {
                mProbar.setVisibility(View.INVISIBLE);
                Toast.makeText(context, msg.errors, Toast.LENGTH_SHORT).show();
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

    public class CityListInfo {
        public String cityId;
        public String cityName;
        public String displayOrder;
        public String provinceId;
        public String provinceName;
    }

    /**
     * Items and headers both read from the same data list, so header and item positions always
     * line up.
     */
    private class StoreAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private LayoutInflater inflater;

        public StoreAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CityListInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
                holder = new ViewHolder();
                holder.name = ((TextView) convertView.findViewById(R.id.txt_name));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityListInfo info = getItem(position);
            holder.name.setText(info.cityName);
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.headtext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityListInfo info = getItem(position);
            holder.name.setText(info.provinceName);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // 以省份id作为分组头的id，无法解析时为0
            CityListInfo info = getItem(position);
            // Example: provinceId "11" gives header id 11. A null or non-numeric id throws
            // NumberFormatException and leaves 0, so all such rows share header id 0.
            long l = 0;
            try {
                int headid = Integer.parseInt(info.provinceId);
                l = headid;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return l;
        }

    }

    /**
     * Caches the single TextView so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView name;
    }

    public interface onItemOnclickListener {
        void onItemClick(CityListInfo city);
    }
}
