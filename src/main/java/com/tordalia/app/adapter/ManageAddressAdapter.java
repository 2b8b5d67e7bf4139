/*
 * Binds a list of AddressInfo records to list rows, each showing the recipient's name, phone and
 * address. Callers pass the list and a flag through setData and register the three click
 * callbacks. Taps on a row's default area, edit view and delete view are then forwarded to those
 * callbacks with that row's AddressInfo. The flag only decides whether the default check box
 * appears on rows that are not the default address. Rows are recycled through a ViewHolder kept as
 * the view's tag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.GetDeliveryAddressListBean.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressAdapter extends BaseAdapter {

    LayoutInflater                   mInflater;
    List<AddressInfo>                list                    = new ArrayList<AddressInfo>();
    DefaultOnclickListenter          defaultOnclickListenter;
    EditOnclickListenter             editOnclickListenter;
    DeleteOnclickListenter           deleteOnclickListenter;
    Context                          context;

    /**
     * Stays -1 until setData is called. In getView, 0 hides the check box on non-default rows, and
     * any other value, -1 included, shows it unchecked.
     */
    int                              addressflag             = -1;

    public ManageAddressAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object rather than a copy, and does not call notifyDataSetChanged,
     * so the caller must refresh the list view afterwards.
     */
    public void setData(List<AddressInfo> list, int addressflag) {
        this.list = list;
        this.addressflag = addressflag;
    }

    public List<AddressInfo> getData() {
        return list;
    }

    /**
     * Empties the list in place, so the list object handed to setData is emptied too, because the
     * adapter holds that same object.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public AddressInfo getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setDefaultOnclickListenter(DefaultOnclickListenter defaultOnclickListenter) {
        this.defaultOnclickListenter = defaultOnclickListenter;
    }

    public void setEditOnclickListenter(EditOnclickListenter editOnclickListenter) {
        this.editOnclickListenter = editOnclickListenter;
    }

    public void setDeleteOnclickListenter(DeleteOnclickListenter deleteOnclickListenter) {
        this.deleteOnclickListenter = deleteOnclickListenter;
    }

    /**
     * A recycled convertView already carries its ViewHolder as its tag, so the findViewById
     * lookups run only when a row is first inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_for_manage_address, null);
            viewHolder.manage_name = (TextView) convertView.findViewById(R.id.manage_name);
            viewHolder.manage_phone = (TextView) convertView.findViewById(R.id.manage_phone);
            viewHolder.manage_address = (TextView) convertView.findViewById(R.id.manage_address);
            viewHolder.default_address_ll = (LinearLayout) convertView.findViewById(R.id.default_address_ll);
            viewHolder.default_address = (CheckBox) convertView.findViewById(R.id.default_address);
            viewHolder.manage_edit = (TextView) convertView.findViewById(R.id.manage_edit);
            viewHolder.mamage_delete = (TextView) convertView.findViewById(R.id.mamage_delete);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final AddressInfo item = getItem(position);
        viewHolder.manage_name.setText(item.recipientsName);
        viewHolder.manage_phone.setText(item.recipientsPhone);
        // The two parts are joined with no separator between them.
        viewHolder.manage_address.setText(item.locationArea + item.detailAddress);
        // Putting the constant first means a null isDefaultAddress falls to the else branch
        // instead of throwing.
        if ("1".equals(item.isDefaultAddress)) {
            viewHolder.default_address.setVisibility(View.VISIBLE);
            viewHolder.default_address.setChecked(true);
        } else {
            if (addressflag != 0)
                viewHolder.default_address.setVisibility(View.VISIBLE);
            else
                viewHolder.default_address.setVisibility(View.GONE);
            // The box is set unchecked explicitly because a recycled view may still be checked
            // from a default row it showed earlier.
            viewHolder.default_address.setChecked(false);
        }

        // The listeners are set again on every bind so that the captured item matches the current
        // position after recycling. The matching setter must have been called before the user
        // taps, since the callback field is used without a null check.
        viewHolder.default_address_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                defaultOnclickListenter.defaultOnclick(item);
            }
        });
        viewHolder.manage_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                editOnclickListenter.eidtOnclick(item);
            }
        });
        viewHolder.mamage_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteOnclickListenter.deleteOnclick(item);
            }
        });
        return convertView;
    }

    public interface DefaultOnclickListenter {
        void defaultOnclick(AddressInfo item);
    }

    public interface EditOnclickListenter {
        void eidtOnclick(AddressInfo item);
    }

    public interface DeleteOnclickListenter {
        void deleteOnclick(AddressInfo item);
    }

    public class ViewHolder {
        TextView   manage_name;
        TextView   manage_phone;
        TextView   manage_address;
        LinearLayout default_address_ll;
        CheckBox   default_address;
        TextView   manage_edit;
        TextView   mamage_delete;
    }
}
