/*
 * Drives a grid of at most five square picture cells. There is one cell per URL, followed by an
 * "add" cell while fewer than five URLs are present. Images load through Universal Image Loader
 * with a default placeholder. Tapping a picture's delete area reports that cell's position to the
 * DeleteListner. The list size is cached in urlListSize, so a changed list has to come in through
 * setDataSourece for the cell count and branching to follow it.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MerchantPictureGridAdapter extends BaseAdapter {
    public List<String> urlList;
    private Context mContext;
    private int h_item;
    private int w_item;
    /**
     * Cached copy of urlList.size() that getCount and getView rely on. Changing urlList directly
     * without calling setDataSourece leaves it out of date.
     */
    private int urlListSize;
    public DeleteListner listner;

    private LayoutInflater inflater;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    public void setDeleteListener(DeleteListner listner){
        this.listner = listner;
    }
    public MerchantPictureGridAdapter(List<String> urlList, Context context) {
        this.urlList = urlList;
        if (this.urlList != null) {
            this.urlListSize = this.urlList.size();
        } else {
            this.urlListSize = 0;
        }
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.imagedefault)
                .showImageForEmptyUri(R.drawable.imagedefault)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // Five cells share the screen width minus 80 pixels. For example, a 1080-pixel screen
        // gives (1080-80)/5 = 200-pixel square cells.
        w_item = (MyApplication.screenWidth-80)/5;
        h_item = w_item;
    }
    @Override
    public int getCount() {
        // Example: 0 URLs give 1 add cell, 3 URLs give 4 cells (3 pictures and the add cell), and
        // 5 or more give 5 cells with no add cell, so URLs past the fifth are not shown.
        int count = urlListSize < 5 ? urlListSize + 1 : 5;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned; callers have to index urlList by position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        System.out.println("VINCENT:" + position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.merchant_icon_grid, null);
            holder = new Holder();
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            holder.imageView = (ImageView) convertView.findViewById(R.id.user_icon_item_image);
            holder.imageViewAdd = (ImageView) convertView.findViewById(R.id.user_icon_item_add_image);
            holder.llDelete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            // The cell size is applied only when a view is first inflated; recycled cells keep it.
            holder.rl.setLayoutParams(new RelativeLayout.LayoutParams(w_item, h_item));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // This is true only for the trailing add cell, at position urlListSize when fewer than
        // five URLs exist. With five or more URLs every position takes the picture branch.
        if (position >= urlListSize && urlListSize != 5) { // 如果当前位置大于urlListSize
            holder.imageView.setVisibility(View.GONE);
            holder.llDelete.setVisibility(View.GONE);
            holder.imageViewAdd.setVisibility(View.VISIBLE);
            holder.imageViewAdd.setImageResource(R.drawable.btn_add_picture);
        } else {
            // A null URL entry sets none of the cell's views.
            if (urlList.get(position) != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.llDelete.setVisibility(View.VISIBLE);
                holder.imageViewAdd.setVisibility(View.GONE);
                // 用imageLoad第三方框架进行图片的缓存
                imageLoader.displayImage(urlList.get(position), holder.imageView, options,
                        new ImageLoadingListener() {
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(
                                    String imageUri,
                                    View view,
                                    FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                // Captures the final position for this bind. The null check makes taps do nothing
                // until setDeleteListener has been called.
                holder.llDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listner!=null){
                            listner.delete(position);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * A null argument is ignored, so the previous list and its cached size stay in place.
     */
    public void setDataSourece(List<String> urList){
        if(urList!=null){
            this.urlList = urList;
            this.urlListSize = this.urlList.size();
            notifyDataSetChanged();
        }
    }

    // 回收对象类
    class Holder {
        RelativeLayout rl;
        LinearLayout llDelete;
        ImageView imageView;
        ImageView imageViewAdd;
    }

    public interface DeleteListner{
        void delete(int position);
    }
}
