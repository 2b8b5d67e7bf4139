/*
 * Flattens merchants and their goods into one mixed list for a ListView. Each row is a NewBean
 * that pairs an object with a type key: merchant header, service or "more". getItemViewType reads
 * that key, so the ListView only hands back recycled views of the same type. getView then inflates
 * one of three layouts and binds the row through the holder for that type. setData appends rows
 * without refreshing, while setBeanData, clear, more and deleteDataPosition change the rows and
 * then call notifyDataSetChanged.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.GetMerchantListBean;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MerchantAdapter extends BaseAdapter {
    private List<GetMerchantListBean.Merchant> list= new ArrayList<GetMerchantListBean.Merchant>();
    /**
     * Holds the rows that are shown. Each key must be 0, 1 or 2, because getViewTypeCount reports
     * 3 and ListView needs every view type to be below that count.
     */
    List<NewBean> data = new ArrayList<NewBean>();
    Context context;
    private DisplayImageOptions displayImageOptions;

    LayoutInflater inflater;

    /**
     * Must match the number of distinct row keys; raising a key past 2 without raising this breaks
     * the view-type contract.
     */
    final int TYPES = 3;  //type的种类

    final int TYPE_MERCHANT = 0; //商家
    final int TYPE_SERVICE = 1; //服务
    final int TYPE_MORE = 2; //更多

    public MerchantAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
    }

    /**
     * Appends each merchant as a TYPE_MERCHANT row followed by its goodsList as TYPE_SERVICE rows, so earlier rows
     * stay. The merchant list field is left unchanged and no refresh is triggered.
     */
    public void setData(List<GetMerchantListBean.Merchant> list) {
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                data.add(new NewBean(list.get(i), TYPE_MERCHANT));
                // The null check sits in the loop condition, so a merchant whose goodsList is null
                // adds only its header row.
                for (int j = 0; list.get(i).goodsList != null && j < list.get(i).goodsList.size(); j++) {
                    NewBean bean2 = new NewBean(list.get(i).goodsList.get(j), TYPE_SERVICE);
                    data.add(bean2);
                }
            }
        }
    }

    /**
     * Replaces the row list with the caller's object and refreshes. Rows added later by setData
     * are appended to that same object.
     */
    public void setBeanData(List<NewBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    public List<NewBean> getData() {
        return data;
    }

    public List<GetMerchantListBean.Merchant> getMerchantData(){
        return this.list;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The cast needs the row's payload to be a String; any other payload throws ClassCastException
     * before the row is removed.
     */
    public void more(NewBean bean) {
        String serviceType = (String) bean.bean;
        data.remove(bean);
        notifyDataSetChanged();
    }

    /**
     * NewBean does not override equals, so remove matches by identity and drops this exact row
     * object.
     */
    public void deleteDataPosition(NewBean bean) {
        data.remove(bean);
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        return data.get(position).key;  //每项的类型取自其NewBean的key
    }

    @Override
    public int getViewTypeCount() {
        return TYPES;  //声明type的种类
    }

    @Override
    public NewBean getItem(int position) {
        return this.getData().get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MerchantViewHolder merchantHolder = null;
        ServiceViewHolder serviceHolder = null;
        MoreViewHolder moreViewHolder = null;
        // The type is read before inflating so that the layout and holder class line up with the
        // recycled view the ListView supplies for that type.
        int type = getItemViewType(position); //得到当前类型
        if (convertView == null) {
            switch (type) {
                case TYPE_MERCHANT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.merchant_item, null);
                    merchantHolder = new MerchantViewHolder(convertView);
                    convertView.setTag(merchantHolder);
                    break;

                case TYPE_SERVICE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.service_item, null);
                    serviceHolder = new ServiceViewHolder(convertView);
                    convertView.setTag(serviceHolder);
                    break;
                case TYPE_MORE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.more_item, null);
                    moreViewHolder = new MoreViewHolder(convertView);
                    convertView.setTag(moreViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_MERCHANT:
                    merchantHolder = (MerchantViewHolder) convertView.getTag();
                    break;
                case TYPE_SERVICE:
                    serviceHolder = (ServiceViewHolder) convertView.getTag();
                    break;
                case TYPE_MORE:
                    moreViewHolder = (MoreViewHolder) convertView.getTag();
                    break;
            }
        }

        // Only the holder that matches the row type was set above, so each branch uses just that
        // one.
        switch (type) {
            case TYPE_MERCHANT:
                merchantHolder.setValue(getItem(position),position);
                break;
            case TYPE_SERVICE:
                serviceHolder.setValue(getItem(position));
                break;
            case TYPE_MORE:
                moreViewHolder.setValue(getItem(position));
        }
        return convertView;
    }

    public class MerchantViewHolder {
        TextView merchant_name,merchant_address,merchant_distance;
        View first_view;
        NewBean newBean;
        public MerchantViewHolder(View view) {
            merchant_name = (TextView) view.findViewById(R.id.merchant_name);
            merchant_distance = (TextView) view.findViewById(R.id.merchant_distance);
            merchant_address = (TextView) view.findViewById(R.id.merchant_address);
            first_view = view.findViewById(R.id.first_view);
        }

        /**
         * The view first_view is hidden only for the row at position 0 and shown everywhere else.
         * Both states are set because views are recycled.
         */
        public void setValue(NewBean nb,int position) {
            newBean = nb;
            GetMerchantListBean.Merchant model = (GetMerchantListBean.Merchant) nb.bean;
            merchant_name.setText(model.name);
            // For example, a distance of 3.2 is shown as "3.2KM".
            merchant_distance.setText(model.distance+"KM");
            merchant_address.setText(model.address);
            if(position == 0){
                first_view.setVisibility(View.GONE);
            }else{
                first_view.setVisibility(View.VISIBLE);
            }
        }

    }

    public class ServiceViewHolder {
        TextView service_name,service_price;
        ImageView service_picture;
        NewBean newBean;
        public ServiceViewHolder(View view) {
            service_picture = (ImageView) view.findViewById(R.id.service_picture);
            service_name = (TextView) view.findViewById(R.id.service_name);
            service_price = (TextView) view.findViewById(R.id.service_price);
        }

        /**
         * bean must be a Service.
         */
        public void setValue(NewBean nb) {
            newBean = nb;
            GetMerchantListBean.Service model = (GetMerchantListBean.Service) nb.bean;
            service_name.setText(model.name);
            // A null price becomes empty so that the index arithmetic below still works.
            String modelPrice = model.price == null ? "" : model.price;
            String subfixPrice = "¥"+modelPrice;
            // integer part of the price, the whole price if it has no decimal point
            int dotIndex = modelPrice.indexOf(".");
            String integerPart = dotIndex >= 0 ? modelPrice.substring(0, dotIndex) : modelPrice;
            int lengh = integerPart.length();
            SpannableString smp = new SpannableString(subfixPrice);
            // Example: the price "128.50" gives "¥128.50" with integerPart "128" and lengh 3, so
            // the span covers indices 1 to 4. That draws "128" at 21dp while "¥" and ".50" keep
            // the default size. An empty price adds no span.
            if (lengh > 0) {
                smp.setSpan(new AbsoluteSizeSpan(21, true), 1, lengh + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            service_price.setText(smp);
            // ImageLoader loads the image asynchronously into service_picture using the options
            // built in the adapter's constructor.
            ImageLoader.getInstance().displayImage(model.listImg, service_picture, displayImageOptions);
        }
    }

    public class MoreViewHolder {
        TextView merchant_more_service;
        NewBean newBean;
        public MoreViewHolder(View view) {
            merchant_more_service = (TextView) view.findViewById(R.id.merchant_more_service);
        }
        /**
         * Only records the row; the text of the "more" row comes from its layout.
         */
        public void setValue(NewBean nb){
            newBean = nb;
        }
    }

    /**
     * Pairs a row payload with its type key. The casts in this adapter expect a Merchant for key
     * 0, a Service for key 1 and a String for rows passed to more.
     */
    public static class NewBean {
        public NewBean(Object object, int key) {
            bean = object;
            this.key = key;
        }

        public int key;
        public Object bean;

    }
}
