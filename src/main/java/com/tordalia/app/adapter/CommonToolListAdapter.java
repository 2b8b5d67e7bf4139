/*
 * Builds tool tiles from a list of column beans, each tile with a background, icon, title,
 * optional note and optional count badge. The list is given once in the constructor and may be
 * null, which getCount and getItem treat as empty. getView recycles rows through a ViewHolder kept
 * in the view tag. For each non-null model it resets the background, icon, texts, gravity and
 * badge state, so a recycled tile does not keep an earlier tile's look.
 */
package com.tordalia.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.app.utils.DrawableHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommonToolListAdapter extends BaseAdapter {

    private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> datas;
    private LayoutInflater inflater;
    private Context mContext;
    private DisplayImageOptions mSectionOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public CommonToolListAdapter(Context context, List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> _datas) {
        mContext = context;
        this.datas = _datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean getItem(int i) {
        return datas == null ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching it keeps the parent's layout
            // parameters for the tile.
            convertView = inflater.inflate(R.layout.item_home_common_tool, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_common_tool);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_common_tool_title);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_common_tool_message);
            holder.im_message_count = (TextView) convertView.findViewById(R.id.im_message_count);
            holder.background_rl = (RelativeLayout) convertView.findViewById(R.id.background_rl);
            holder.title_rl = (RelativeLayout) convertView.findViewById(com.tordalia.vhr.R.id.rl_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean model = datas.get(position);
        // A null entry leaves the recycled views exactly as they were.
        if (model != null) {
            holder.background_rl.setBackgroundResource(model.backgroundId);
            // Applies the shared drawable helper, obtained through the application context, to the
            // tile after its background resource is set.
            setStateDrawable(holder.background_rl);
            holder.img.setImageResource(model.drawableId);
            holder.tvTitle.setText(model.name);
            holder.tvMessage.setText(model.note);
            // An empty note hides the message line and centres the title block; otherwise the
            // title block is placed at top start beside the message.
            if (model.note.length() <= 0 && "".equals(model.note)) {
                holder.tvMessage.setVisibility(View.GONE);
                holder.title_rl.setGravity(Gravity.CENTER);
            } else {
                holder.tvMessage.setVisibility(View.VISIBLE);
                holder.title_rl.setGravity(Gravity.START | Gravity.TOP);
            }
            // pictureUrl carries a count as text here. An empty string hides the badge and any
            // other value shows it.
            if (!model.pictureUrl.equals("")) {
                holder.im_message_count.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.pictureUrl)) {
                    // Two or more characters use the rectangle background and cap the number, so
                    // "150" shows "99+" and "42" shows "42". A single character such as "7" gets
                    // the circle background instead.
                    if (model.pictureUrl.length() >= 2) {
                        //数量大于99时显示99+
                        if (Integer.parseInt(model.pictureUrl) > 99) {
                            holder.im_message_count.setText("99+");
                        } else {
                            holder.im_message_count.setText(model.pictureUrl);
                        }
                        holder.im_message_count.setBackgroundResource(com.tordalia.vhr.R.drawable.bg_message_retangle_type);
                    } else {
                        holder.im_message_count.setBackgroundResource(com.tordalia.vhr.R.drawable.bg_message_circle_type);
                        holder.im_message_count.setText(model.pictureUrl);
                    }
                }
            } else {
                holder.im_message_count.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tvTitle, tvMessage;
        TextView im_message_count;
        RelativeLayout background_rl, title_rl;
    }

    private void setStateDrawable(View view) {
        DrawableHelp.getInstance(mContext.getApplicationContext()).setViewDrakBg(view);
    }
}
