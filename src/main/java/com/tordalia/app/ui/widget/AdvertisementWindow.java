/*
 * A frame overlay that shows an advert image loaded from a ShoppingLinkBean and opens its link in
 * a web screen when tapped. init inflates the layout into this view and wires the image and the
 * close button to one click handler. setData stores the bean and starts loading its image, while
 * show and hide only switch visibility.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.ShoppingLinkBean;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AdvertisementWindow extends FrameLayout implements View.OnClickListener {
    private ImageView vImage;
    private View vClose;
    DisplayImageOptions options;
    ShoppingLinkBean data;
    private TextView vTitle;
    private TextView vContent;
    private TextView vPrice;
    private TextView vBuyBtn;


    public AdvertisementWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvertisementWindow(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * This must run before the image can be tapped, since onClick reads data.detail.url from the
     * stored bean.
     */
    public void setData(ShoppingLinkBean data) {
        this.data = data;
        ImageLoader.getInstance().displayImage(data.detail.img, vImage, options);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.advertisement_layout, this, true);
        vImage = (ImageView) view.findViewById(R.id.adv_image);

        vClose = view.findViewById(R.id.close_btn);
        vClose.setOnClickListener(this);
        vImage.setOnClickListener(this);

        // Images are cached in memory and drawn with a corner radius of 0, so they appear
        // unrounded.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            hide();
        } else if (v.getId() == R.id.adv_image) {
            // The web screen receives the link under the url extra key.
            Intent intent = new Intent(getContext(), CommonWebActivity.class);
            intent.putExtra("url", data.detail.url);
            getContext().startActivity(intent);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, unlike INVISIBLE, also frees the space the view took in its parent's layout.
        setVisibility(View.GONE);
    }
}
