/*
 * Shows the user's rescue phone numbers, lets them pick one as the alarm contact, and lets them
 * add, edit and delete entries. The list lives in phones, which the adapter reads by reference, so
 * each reload clears and refills it and then notifies the adapter. A row with status "1" is the
 * selected one: tapping a row moves that mark locally, and the title button posts
 * setRescueMobilePhone for the marked row. Add and edit open CallAddActivity with request code
 * 1000; a 1000 result reloads the list, as does a successful delete. Replies are dispatched in
 * uiSuccess by msg.threadName.
 */
package com.tordalia.app.ui.activity.rescue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.MobilePhoneListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CallPoliceActivity extends BaseActivtiy {

    /**
     * Holds the reminder shown after the alarm contact has been saved.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_pllice);
        initView();
    }

    private AddressListAdapter addressListAdapter;
    private ListView lvAddress;
    /**
     * The same list object the adapter reads, so it is changed in place rather than replaced.
     */
    private List<MobilePhoneListBean.DetailBean.ListBean> phones = new ArrayList<>();
    private LinearLayout ll;
    /**
     * Filled from the marked row when the title button is pressed; the name and phone are later
     * shown in the confirmation dialog.
     */
    private String selectRecId;
    private String selectName;
    private String selectPhone;

    private void initView() {
        setTitles(getString(R.string.one_button_alarm));
        setRightBtn(getString(R.string.button_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the whole list, so if several rows are marked the last one wins; if none
                // is, the values from an earlier press, or null, are sent.
                for (int i = 0; i < phones.size(); i++) {
                    if(phones.get(i).status.equals("1")) {
                        selectRecId= phones.get(i).recId;
                        selectName = phones.get(i).remarkName;
                        selectPhone = phones.get(i).mobilePhone;
                    }
                }
                setRescueMobilePhone(selectRecId);


            }
        });
        lvAddress = (ListView) findViewById(R.id.ll_address);
        ll = (LinearLayout) findViewById(R.id.ll);
        addressListAdapter = new AddressListAdapter(this, phones);
        lvAddress.setAdapter(addressListAdapter);

        lvAddress.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows whose isInit is "1" get no menu, but the press is still consumed by
                // returning true, which also stops a click from firing after it.
                if (!((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).isInit.equals("1")) {
                    // A menu still open from an earlier long press is closed before the field is
                    // pointed at a new one.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    alertDialog = new AlertDialog
                            .Builder(CallPoliceActivity.this)
                            .setItems(new String[]{getString(R.string.edit), getString(R.string.motorcade_hall_tour_delete)}, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        Intent intent = new Intent(CallPoliceActivity.this, CallAddActivity.class);
                                        // Type 2 opens CallAddActivity in edit mode, prefilled
                                        // from the pressed row, with its recId sent back in the
                                        // modify request.
                                        intent.putExtra("type", 2);
                                        intent.putExtra("phone", ((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).mobilePhone);
                                        intent.putExtra("name", ((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).remarkName);
                                        intent.putExtra("id", ((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).recId);
                                        startActivityForResult(intent, 1000);

                                    } else if (which == 1) {
                                        // Set as soon as delete is picked, even if the
                                        // confirmation below is then declined, so a later back
                                        // press returns result 1000.
                                        isDelete = true;
                                        // Only the row recorded as defaultPosition asks for
                                        // confirmation first; any other row is deleted straight
                                        // away.
                                        if (position == defaultPosition) {
                                            OFAlertDialog deleteDialog = new OFAlertDialog(CallPoliceActivity.this);
                                            deleteDialog.setTitles(R.string.notice);
                                            deleteDialog.setMessage(getString(R.string.is_delete_callpolice));
                                            deleteDialog.setPositiveButtonListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    delRescueMobilePhone(((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).recId);
                                                }
                                            });
                                            deleteDialog.show();
                                        } else {
                                            delRescueMobilePhone(((MobilePhoneListBean.DetailBean.ListBean) parent.getAdapter().getItem(position)).recId);
                                        }
                                    }
                                    alertDialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
                return true;
            }
        });
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already marked does nothing. Otherwise every mark is
                // cleared and the tapped row is marked, so statuses [1,0,0] with a tap on position
                // 2 become [0,0,1]; nothing is sent until the title button is pressed.
                if (!phones.get(position).status.equals("1")) {
                    for (int i = 0; i < phones.size(); i++) {
                        if (phones.get(i).status.equals("1")) {
                            phones.get(i).status = "0";
                        }
                        if (i == position) {
                            phones.get(i).status = "1";
                        }
                    }
                    addressListAdapter.notifyDataSetChanged();
                }
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CallPoliceActivity.this, CallAddActivity.class);
                // Type 1 opens CallAddActivity in add mode with empty fields.
                intent.putExtra("type",1);
                startActivityForResult(intent,1000);
            }
        });
        getRescueMobilePhoneList();
    }

    /**
     * Kept so that a menu still open can be dismissed before another is built.
     */
    private AlertDialog alertDialog;
    private boolean isDelete = false;
    /**
     * Index of the first marked row that getView binds after a load; it decides whether a delete
     * asks for confirmation.
     */
    private int defaultPosition = 0;
    /**
     * Reset by each list request so that getView records defaultPosition again from the new data.
     */
    private boolean isFirstGet = true;

    /**
     * Every load goes through here, whether it is the first one, one after a delete, or one after
     * CallAddActivity returns, and each one re-arms isFirstGet.
     */
    private void getRescueMobilePhoneList() {
        isFirstGet = true;
        String params = PackagePostData.getRescueMobilePhoneList();
        netPost("getRescueMobilePhoneList", params, MobilePhoneListBean.class);
    }

    private void delRescueMobilePhone(String recId) {
        String params = PackagePostData.delRescueMobilePhone(recId);
        netPost("delRescueMobilePhone", params, OFBaseBean.class);
    }

    private void setRescueMobilePhone(String recId) {
        String params = PackagePostData.setRescueMobilePhone(recId);
        netPost("setRescueMobilePhone", params, OFBaseBean.class);
    }



    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("getRescueMobilePhoneList".equals(msg.threadName)) {
            MobilePhoneListBean bean = (MobilePhoneListBean) msg.responsebean;
            // A null list leaves phones as it was, so the rows from an earlier load stay on
            // screen.
            if (bean.detail.list != null) {
                phones.clear();
                phones.addAll(bean.detail.list);
                addressListAdapter.notifyDataSetChanged();
            }
        } else if ("delRescueMobilePhone".equals(msg.threadName)) {
            // A delete reply only triggers a fresh load; the local list is not edited.
            getRescueMobilePhoneList();

        } else if("setRescueMobilePhone".equals(msg.threadName)){
            // The message joins selectName and selectPhone; pressing its button returns result
            // 1000 to the caller and ends the screen.
            dialog = new AlertDialog.Builder(CallPoliceActivity.this).setTitle(getString(R.string.remind)).setMessage(getString(R.string.you_have) + selectName + ":" + selectPhone + getString(R.string.setting_callpolice)).setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setResult(1000);
                    finish();
                }
            }).create();
            dialog.show();
        }
    }

    /**
     * Binds each entry to an item_call_info_list row and shows both check images only on the
     * marked row; with a null list, getCount returns 0 and getItem returns null.
     */
    public class AddressListAdapter extends BaseAdapter {

        private List<MobilePhoneListBean.DetailBean.ListBean> datas;
        private LayoutInflater inflater;
        private Context mContext;

        public AddressListAdapter(Context context, List<MobilePhoneListBean.DetailBean.ListBean> datas) {
            super();
            this.mContext = context;
            this.datas = datas;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public MobilePhoneListBean.DetailBean.ListBean getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // ListView recycles rows, so the child views are looked up once per inflated row and
            // cached in the ViewHolder set as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_call_info_list, parent, false);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.imgCheck = (ImageView) convertView.findViewById(R.id.img_check);
                // This id is taken from the com.tordalia.vhr R class, not the app's R.
                holder.img = (ImageView) convertView.findViewById(com.tordalia.vhr.R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding also records defaultPosition: the first row bound with status "1" after a
            // load request sets it and clears isFirstGet. ListView binds rows only as they are
            // drawn, so the value depends on which rows have been shown.
            MobilePhoneListBean.DetailBean.ListBean data = datas.get(position);
            if (data != null) {
                holder.tvName.setText(data.remarkName == null ? "" : data.remarkName);
                holder.tvPhone.setText(data.mobilePhone == null ? "" : data.mobilePhone);
                if (data.status.equals("1")) {
                    if (isFirstGet) {
                        defaultPosition = position;
                        isFirstGet = false;
                    }
                    holder.imgCheck.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.VISIBLE);
                } else {
                    holder.imgCheck.setVisibility(View.GONE);
                    holder.img.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            TextView tvPhone;
            ImageView imgCheck;
            ImageView img;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1000: the request code used when opening CallAddActivity, and the
        // result it sets on success; a cancelled add or edit causes no reload.
        if(requestCode == 1000 && resultCode ==1000){
            getRescueMobilePhoneList();
        }

    }

    @Override
    public void onBackPressed() {
        // Once a delete has been chosen, back reports result 1000 so the caller can refresh;
        // otherwise the default back handling runs.
        if(isDelete) {
            setResult(1000);
            finish();
        }else{
            super.onBackPressed();
        }


        }


}
