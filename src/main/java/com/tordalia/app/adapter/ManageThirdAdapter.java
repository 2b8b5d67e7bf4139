/*
 * Shows the user's third-party accounts, one per row. Each row maps the item's platform string to
 * a name and icon, and maps its binding status to the button's label and background. setData swaps
 * in the list, and a tap on a row's button is passed to the registered StateOnclickListenter
 * together with that row's AccountItem. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.ThirdAccountListBean.AccountItem;

import java.util.ArrayList;
import java.util.List;

public class ManageThirdAdapter extends BaseAdapter {

    LayoutInflater             mInflater;
    List<AccountItem>          list     = new ArrayList<AccountItem>();
    StateOnclickListenter      stateOnclickListenter;
    Context                     context;

    public ManageThirdAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object and does not refresh, so notifyDataSetChanged must be called
     * afterwards.
     */
    public void setData(List<AccountItem> list) {
        this.list = list;
    }

    public List<AccountItem> getData() {
        return list;
    }

    public int getCount() {
        return list.size();
    }

    public void setStateOnclickListenter(StateOnclickListenter stateOnclickListenter) {
        this.stateOnclickListenter = stateOnclickListenter;
    }

    public AccountItem getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView supplies its ViewHolder from its tag, so the view lookups happen only
     * on first inflation.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_for_manage_third, null);
            viewHolder.third_image = (ImageView) convertView.findViewById(R.id.third_image);
            viewHolder.third_name = (TextView) convertView.findViewById(R.id.third_name);
            viewHolder.state = (Button) convertView.findViewById(R.id.state);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final AccountItem item = getItem(position);
        // Only the strings "wechat", "qq" and "weibo" set a name and icon; any other value sets
        // neither here.
        if(item.thirdPlatform.equals("wechat")){
            viewHolder.third_name.setText(R.string.wechat);
            viewHolder.third_image.setImageDrawable(context.getResources().getDrawable(R.drawable.weichat));
        }else if(item.thirdPlatform.equals("qq")){
            viewHolder.third_name.setText(R.string.QQ);
            viewHolder.third_image.setImageDrawable(context.getResources().getDrawable(R.drawable.qq));
        }else if(item.thirdPlatform.equals("weibo")){
            viewHolder.third_name.setText(R.string.weibo);
            viewHolder.third_image.setImageDrawable(context.getResources().getDrawable(R.drawable.sina));
        }
        // "0" shows the binding label on the bind background and "1" shows the unbundling label on
        // the unbind background. Other values leave the button as it was.
        if(item.bindingStatus.equals("0")){
            viewHolder.state.setText(R.string.binding);
            viewHolder.state.setBackgroundResource(R.drawable.bind_background);
        }else if(item.bindingStatus.equals("1")){
            viewHolder.state.setText(R.string.unbundling);
            viewHolder.state.setBackgroundResource(R.drawable.unbind_background);
        }
        // The listener is set again on every bind so the captured item follows recycling.
        // setStateOnclickListenter must be called before the user taps, since the field is used
        // without a null check.
        viewHolder.state.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                stateOnclickListenter.stateOnclick(item);
            }
        });
        return convertView;
    }

    /**
     * Receives the AccountItem whose state button was tapped.
     */
    public interface StateOnclickListenter {
        void stateOnclick(AccountItem item);
    }

    public class ViewHolder {
        ImageView third_image;
        TextView  third_name;
        Button    state;
    }
}
