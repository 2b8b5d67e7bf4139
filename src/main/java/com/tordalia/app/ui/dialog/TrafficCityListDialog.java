/*
 * Shows a pick-one list of cities grouped under sticky province headers, backed by the
 * process-wide MyApplication.listTrafficCityData and mapTrafficCityData. show() reuses those
 * collections when both are non-empty; otherwise it starts getPeccCityList and installs a
 * CityListComplete callback that hides the progress bar and loads the adapter. getPeccCityList
 * clears the shared collections, posts the "queryAllCity" request, and flattens the provinces into
 * city entries that carry their province fields. The entries go into the list in order and into
 * the map keyed by cityPrefix. Tapping a row hands that entry to the optional listener and closes
 * the dialog, and getCityInfoForCarNumber finds an entry in the map by plate prefix.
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
import com.tordalia.app.bean.QueryAllCityBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.net.OFNetWorkThread;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficCityListDialog extends Dialog {

    TextView mTitle;
    StickyListHeadersListView mListview;
    ProgressBar mProbar;
    StoreAdapter mAdapter;
    /**
     * Adapter backing list, refilled by StoreAdapter.setDatas from the shared list, so the adapter
     * never indexes the shared list directly.
     */
    private ArrayList<QueryAllCityBean.DetailBean.ListBean> data = new ArrayList<>();
    Context context;
    private onItemOnclickListener itemListener;


    public TrafficCityListDialog(Context context) {
        super(context, R.style.ThemeTranslucentDialog);
        this.context = context;
        setContentView(R.layout.dialog_pecc_citylist);
        setCanceledOnTouchOutside(true);
        mTitle = (TextView) findViewById(R.id.dialogtitle);
        mTitle.setText(R.string.selectcity_title);
        mListview = (StickyListHeadersListView) findViewById(R.id.stickylistview);
        mProbar = (ProgressBar) findViewById(R.id.dialog_progressbar);

        mAdapter = new StoreAdapter();
        mListview.setAdapter(mAdapter);
        // The clicked position indexes data directly; the dialog closes whether or not a listener
        // was set.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QueryAllCityBean.DetailBean.ListBean info = mAdapter.getItem(position);
                if (itemListener != null) {
                    itemListener.onItemClick(info);
                }
                dismiss();
            }
        });
    }

    public void setItemClickListener(onItemOnclickListener listener) {
        itemListener = listener;
    }

    public interface onItemOnclickListener {
        public void onItemClick(QueryAllCityBean.DetailBean.ListBean info);
    }

    @Override
    public void show() {
        super.show();
        // The cache is reused only if both the list and the map hold entries; otherwise both are
        // cleared and fetched again.
        if (MyApplication.listTrafficCityData != null && MyApplication.listTrafficCityData.size() > 0 && MyApplication.mapTrafficCityData != null && MyApplication.mapTrafficCityData.size() > 0) {
            mAdapter.setDatas(MyApplication.listTrafficCityData);
            mAdapter.notifyDataSetChanged();
        } else {
            mProbar.setVisibility(View.VISIBLE);
            getPeccCityList();
            // listComplete is read only when the request's uiFinish runs, so this callback refills
            // the adapter once the request ends.
            setOnCityComplete(new CityListComplete() {
                @Override
                public void cityComplete() {
                    // Loads whatever the shared list holds at this moment; if the response added
                    // nothing, the dialog stays empty.
                    mProbar.setVisibility(View.INVISIBLE);
                    mAdapter.setDatas(MyApplication.listTrafficCityData);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 回调接口，data完成后加载
     */
    public CityListComplete listComplete;
    public void setOnCityComplete(CityListComplete listComplete) {
        this.listComplete = listComplete;
    }

    public interface CityListComplete {
        void cityComplete();
    }

    /**
     * Rows and headers both read from data, and getHeaderId returns provinceId, so rows of one
     * province share a header; the fetch adds cities province by province, keeping each group
     * adjacent.
     */
    private class StoreAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private LayoutInflater inflater;

        public StoreAdapter() {
            super();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clears before adding so repeated calls never duplicate rows; callers must call
         * notifyDataSetChanged afterwards.
         */
        public void setDatas(List<QueryAllCityBean.DetailBean.ListBean> listBeens) {
            data.clear();
            data.addAll(listBeens);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public QueryAllCityBean.DetailBean.ListBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView name;
            // The row's TextView is kept as the view tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_pecc_citylistitem, null);
                name = (TextView) convertView.findViewById(R.id.txt_name);
                convertView.setTag(name);
            } else {
                name = (TextView) convertView.getTag();
            }

            QueryAllCityBean.DetailBean.ListBean info = getItem(position);
            name.setText(info.city);

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView txt_title;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
                txt_title = (TextView) convertView.findViewById(R.id.headtext);
                convertView.setTag(txt_title);
            } else {
                txt_title = (TextView) convertView.getTag();
            }

            // The header shows the province copied onto each city entry during the fetch.
            QueryAllCityBean.DetailBean.ListBean info = getItem(position);
            txt_title.setText(info.province);
            return convertView;
        }


        /**
         * The row's provinceId widened to long serves as the group key; equal ids mean one shared
         * header.
         */
        @Override
        public long getHeaderId(int position) {
            QueryAllCityBean.DetailBean.ListBean info = getItem(position);
            long l;
            try {
                int headid = info.provinceId;
                l = headid;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                l = 0;
            }
            return l;
        }
    }

    OFNetWorkThread net;

    /**
     * Clearing or creating the shared collections first means they hold only this response's
     * entries, and both stay empty until it arrives.
     */
    public void getPeccCityList() {
        if (MyApplication.listTrafficCityData != null) {
            MyApplication.listTrafficCityData.clear();
        } else {
            MyApplication.listTrafficCityData = new ArrayList<>();
        }
        if (MyApplication.mapTrafficCityData != null) {
            MyApplication.mapTrafficCityData.clear();
        } else {
            MyApplication.mapTrafficCityData = new HashMap<>();
        }

        String postdata = PackagePostData.queryAllCity();
        final OFNetMessage message = new OFNetMessage();
        message.threadName = "queryAllCity";
        message.beanType = QueryAllCityBean.class;
        // The request is tagged "queryAllCity", the same name onDetachedFromWindow cancels.
        OkHttpNetWork.getInstance().postResponse(message.threadName, MyApplication.APP_URL, postdata, new NetWorkHelpInterf() {

            @Override
            public void uiSuccess(OFNetMessage msg) {

                try {
                    QueryAllCityBean allCityBean;
                    allCityBean = (QueryAllCityBean) msg.responsebean;
                    if (allCityBean != null && allCityBean.detail != null) {
                        List<QueryAllCityBean.DetailBean> details = allCityBean.detail;
                        // A city inherits its province name, id and needPhone; a province with a
                        // null list is skipped. When two cities share a cityPrefix, the list keeps
                        // both but the map keeps only the later one.
                        for (QueryAllCityBean.DetailBean detal : details) {
                            String province = detal.province;
                            int provinceId = detal.provinceId;
                            String needPhone = detal.needPhone;
                            if (detal.list == null) continue;
                            for (QueryAllCityBean.DetailBean.ListBean list : detal.list) {
                                list.province = province;
                                list.provinceId = provinceId;
                                list.proviceNeedPhone = needPhone;
                                MyApplication.listTrafficCityData.add(list);
                                MyApplication.mapTrafficCityData.put(list.cityPrefix, list);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void uiError(OFNetMessage msg) {

            }

            @Override
            public void uiFailure(OFNetMessage msg) {
                // Shows the error text and closes the dialog.
                Toast.makeText(TrafficCityListDialog.this.context, msg.errors, Toast.LENGTH_SHORT).show();
                TrafficCityListDialog.this.dismiss();
            }

            @Override
            public void uiFinish(OFNetMessage msg) {

                // Notifies the callback installed by show().
                if (listComplete != null) listComplete.cityComplete();
            }

            @Override
            public void InterruptNet(String threadName) {
            }

        }, message, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (net != null) net.cancelWork();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending request by its tag when the dialog leaves the window.
        OkHttpNetWork.getInstance().cancleResponse("queryAllCity");
    }

    /**
     * Returns the shared map itself, or null when it is absent or empty.
     */
    public Map<String, QueryAllCityBean.DetailBean.ListBean> getTrafficCarInfo() {
        Map<String, QueryAllCityBean.DetailBean.ListBean> historyCities = null;
        if (MyApplication.mapTrafficCityData != null && MyApplication.mapTrafficCityData.size() > 0) {
            historyCities = MyApplication.mapTrafficCityData;
        }
        return historyCities;
    }

    /**
     * Returns null when no map is available or the prefix is not a key. If lpno starts with one of
     * the strings R.string.jing, jin, yu or hu, the key is its first character; otherwise it is
     * the first two characters, upper-cased, so "ab1234" looks up "AB". lpno must be non-null and
     * long enough for the substring.
     */
    public QueryAllCityBean.DetailBean.ListBean getCityInfoForCarNumber(String lpno) {
        QueryAllCityBean.DetailBean.ListBean cityInfo = null;
        Map<String, QueryAllCityBean.DetailBean.ListBean> historyCities = getTrafficCarInfo();
        if (historyCities != null && historyCities.size() > 0) {
            if (lpno.startsWith(context.getString(R.string.jing)) ||
                    lpno.startsWith(context.getString(R.string.jin)) ||
                    lpno.startsWith(context.getString(R.string.yu)) ||
                    lpno.startsWith(context.getString(R.string.hu))) {
                cityInfo = historyCities.get(lpno.toUpperCase().substring(0, 1));
            } else {
                cityInfo = historyCities.get(lpno.toUpperCase().substring(0, 2));
            }
        }
        return cityInfo;
    }
}
