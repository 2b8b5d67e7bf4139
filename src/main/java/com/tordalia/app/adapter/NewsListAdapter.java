/*
 * Binds a list of news DetailBean items to a RecyclerView. Each row shows a title, a source line
 * and, when the item has an image URL, a picture loaded through Universal Image Loader. Tapping a
 * row opens NewsH5Activity with that row's bean. The adapter holds the caller's list by reference,
 * so clear() empties the caller's list too, while setData only swaps the reference.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.NewsListBean;
import com.tordalia.app.ui.activity.NewsH5Activity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {

    LayoutInflater inflater;
    Context context;
    List<NewsListBean.DetailBean> data;

    protected  DisplayImageOptions options;


    public NewsListAdapter(Context context, List<NewsListBean.DetailBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

        // Both the loading stub and the empty-URI fallback use the same default drawable. Images
        // are cached in memory and on disk, and RoundedBitmapDisplayer(0) draws them with a corner
        // radius of 0, so corners stay square.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.imagedefault)
                .showImageForEmptyUri(R.drawable.imagedefault)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

    }

    /**
     * Only the reference is replaced and the view is not refreshed, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<NewsListBean.DetailBean> data) {
        this.data = data;
    }
    public List<NewsListBean.DetailBean> getData() {
        return this.data;
    }

    /**
     * Clears the shared list in place and refreshes the view, so data must be non-null here.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }


    class NewsViewHolder extends RecyclerView.ViewHolder {


        TextView tvTitle;
        TextView tvFrom;
        TextView tvTime;
        ImageView img;

        public NewsViewHolder(View itemView) {
            super(itemView);

            tvTitle=(TextView)itemView.findViewById(R.id.tv_fragment_news_list_title);
            tvFrom=(TextView)itemView.findViewById(R.id.tv_item_fragment_news_from);
            img=(ImageView)itemView.findViewById(R.id.img_item_fragment_news_list);


        }

        /**
         * Writes the position number as the title text, so position 3 shows "3".
         */
        public void bindTestData(int poi) {
            tvTitle.setText(poi + "");
        }

        public void bindData(NewsListBean.DetailBean item){
            tvTitle.setText(item.infoTitle);
            tvFrom.setText(item.publishTime);

            ImageLoader.getInstance().displayImage(item.largeImgUrl,img,options);
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View convertView;
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving it to RecyclerView to attach the row.
        convertView = inflater.inflate(R.layout.item_framgment_news_list, parent, false);
        return new NewsViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        // The bean is final so that the click listener below can capture the item for this
        // binding.
        final NewsListBean.DetailBean bean = data.get(position);
        holder.tvTitle.setText(bean.infoTitle);
        holder.tvFrom.setText(bean.infoSource);
        // The image view is only shown when the item has a picture
        if (!TextUtils.isEmpty(bean.largeImgUrl)) {
            // Recycled holders may still be GONE from an earlier item, so visibility is set
            // explicitly in both branches.
            holder.img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.largeImgUrl, holder.img, options);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // opens its current bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsH5Activity.gotoNewsH5Aty(holder.itemView.getContext(),bean);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }


}
