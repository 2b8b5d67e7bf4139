/*
 * Binds rescue service items to rows that show a name, a price with a unit suffix, an optional
 * remark and two images loaded through Universal Image Loader. The constructor builds two display
 * option sets once, one for the icon and one for the background, and getView reuses them for every
 * row. The list passed in is kept by reference, so later changes to it appear after
 * notifyDataSetChanged.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.RescueItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class RescueItemListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * May be null; getCount then reports 0, so no rows are requested.
     */
    private List<RescueItemBean.DetailBean.ListBean> datas;
    private Context mContext;
    private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
    private DisplayImageOptions BgOptions; // DisplayImageOption是用于设置图片显示的类

    public RescueItemListAdapter(Context context, List<RescueItemBean.DetailBean.ListBean> datas) {
        // 初始化
        this.mContext = context;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);
        // Icon options: cached in memory and on disk, with the icon placeholder shown while
        // loading, when loading fails and when the URL is empty. A radius of 0 gives square
        // corners.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory() // 加载图片时会在内存中加载缓存
                .cacheOnDisc() // 加载图片时会在磁盘中加载缓存
                .showImageOnLoading(R.drawable.sos_rescue_zhanwei_icon).showImageOnFail(R.drawable.sos_rescue_zhanwei_icon)
                .showImageForEmptyUri(R.drawable.sos_rescue_zhanwei_icon).displayer(new RoundedBitmapDisplayer(0)).build();
        // Same caching and square corners, but with the background placeholder, so the two images
        // fall back to different drawables.
        BgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory() // 加载图片时会在内存中加载缓存
                .cacheOnDisc() // 加载图片时会在磁盘中加载缓存
                .showImageOnLoading(R.drawable.sos_rescue_zhanwei_bg).showImageOnFail(R.drawable.sos_rescue_zhanwei_bg)
                .showImageForEmptyUri(R.drawable.sos_rescue_zhanwei_bg).displayer(new RoundedBitmapDisplayer(0)).build();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RescueItemBean.DetailBean.ListBean getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_rescue_item, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvMark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.rlItem  = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.llRemark = (LinearLayout) convertView.findViewById(R.id.ll_remark);
            // This id comes from com.tordalia.vhr.R, not the app's own R. It must still match the
            // icon view in item_rescue_item.
            holder.imgIcon = (ImageView) convertView.findViewById(com.tordalia.vhr.R.id.img_icon);
            holder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads datas directly. Rows are only bound while getCount is above 0, so datas is
        // non-null here.
        final RescueItemBean.DetailBean.ListBean data = datas.get(position);
        if (data != null) {
            holder.tvName.setText(data.itemName == null ? "" : data.itemName);
            // A null price shows only the unit string. Otherwise the unit is appended to the
            // price, so "25" is followed directly by the unit text.
            holder.tvPrice.setText(data.itemPrice == null ? mContext.getString(R.string.buycar_yuan) : data.itemPrice + mContext.getString(R.string.buycar_yuan));
            // The remark row appears only for a non-empty description. Hiding it otherwise also
            // clears what a recycled row left visible.
            if (!TextUtils.isEmpty(data.itemDesc)) {
                holder.llRemark.setVisibility(View.VISIBLE);
                holder.tvMark.setText( data.itemDesc == null ?  "" :  ""+data.itemDesc);
            } else {
                holder.llRemark.setVisibility(View.GONE);
            }
            
            // Each call first puts the placeholder into the recycled view, in place of the image
            // it held, until loading ends. ImageLoader must be initialised before the first row
            // binds.
            ImageLoader.getInstance().displayImage(data.picUrl, holder.imgIcon, options);
            ImageLoader.getInstance().displayImage(data.backUrl, holder.imgBg, BgOptions);

        }

        return convertView;
    }

    class ViewHolder {
        ImageView imgBg;
        ImageView imgIcon;
        TextView tvName;
        TextView tvPrice;
        TextView tvMark;
        RelativeLayout rlItem;
        LinearLayout llRemark;
    }


}
