/*
 * Screen for adding a maintenance record (intent extra "data" equal to "1") or a service record
 * ("2") to the default car. The extra chooses which rows show and which checks the save button
 * runs, and it is also sent as the record type. onCreate first posts a request for the business
 * item list; its reply in uiSuccess fills the grid adapter, and tapping a cell stores that cell's
 * code in the shared field item. Save checks the inputs, disables itself and posts
 * addRepairMaintain; a reply with result 0 broadcasts a refresh action and closes the screen,
 * while uiFinish re-enables the button for every save reply.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BusinessItem;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.MyGridView;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.roadlens.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddServiceActivity extends BaseActivtiy {

    private TextView                   tvSelectTime;
    private EditText                   edt_mile;
    private EditText                   edt_provide;
    private EditText                   et_name;
    private TextView                   txt_name;
    private LinearLayout               ll_isreplace;
    private LinearLayout               ll_mile;
    private LinearLayout               ll_name;

    private ImageView                  img_isreplace;
    private TextView                   txt_isreplace;
    private DropDownBox.DropDownListAdapter isreplaceAdapter;
    /**
     * Wire value for the replace-parts choice, "1" for Yes and "0" for No; it is set only when
     * saving a maintenance record and stays null until then.
     */
    private String                     isreplace;
    /**
     * Code of the grid cell tapped last; while it is null or empty, saving is refused.
     */
    private String                     item;
    private LinearLayout               ll_top;
    private ProgressBar                progress;
    private MyGridView                 mGridview;
    public GridViewAdapter             mAdapter;

    private DisplayImageOptions        pictureOptions = Utilities.createDisplayImageOptions(R.drawable.servicer_item_bg, true);
    private OFDatePicker               mDatePicker;
    /**
     * Cell view highlighted last, kept so its background can be cleared when another cell is
     * tapped.
     */
    private View                       orderview      = null;
    /**
     * Record date in yyyy-MM-dd form, sent as is; it starts as today and changes only through the
     * date picker.
     */
    private String                     mDate          = "";
    private TextView                   save_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        // If the extra is missing or is neither "1" nor "2", no title is set and the save handler
        // matches no branch, so tapping save does nothing.
        String data = getIntent().getStringExtra("data");
        // initView runs right after this call and sets progress, ll_top and mAdapter, which the
        // reply handler in uiSuccess uses.
        getBusinessItem(data);
        initView(data);
    }

    /**
     * The thread name "vehicleBusinessItemList" is the key uiSuccess matches to route the reply,
     * which is parsed as BusinessItem.
     */
    public void getBusinessItem(String data) {
        String params = PackagePostData.vehicleBusinessItemList(data);
        netPost("vehicleBusinessItemList", params, BusinessItem.class);
    }

    /**
     * The argument order differs from PackagePostData.addRepairMaintain: type is received fourth
     * here but passed last there.
     */
    public void add(String objId, String date, String type, String provide, String isReplace, String maintainMile, String item, String itemName) {
        String params = PackagePostData.addRepairMaintain(objId, date, provide, isReplace, maintainMile, item, itemName, type);
        netPost("addRepairMaintain", params, OFBaseBean.class);
    }

    public void initView(final String data) {
        progress = (ProgressBar) findViewById(R.id.progress);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);

        txt_isreplace = (TextView) findViewById(R.id.txt_isreplace);
        img_isreplace = (ImageView) findViewById(R.id.img_isreplace);
        img_isreplace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog returns the index of the tapped row, so 0 picks Yes and 1 picks No;
                // the chosen label text is what the save handler later maps to "1" or "0".
                final String items[] = new String[] { getResources().getString(R.string.yes), getResources().getString(R.string.no) };
                AlertDialog.Builder listDialog = new AlertDialog.Builder(AddServiceActivity.this);
                listDialog.setTitle(getResources().getString(R.string.replace_parts));
                listDialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        txt_isreplace.setText(items[which]);
                        dialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });

        txt_name = (TextView) findViewById(R.id.txt_name);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_isreplace = (LinearLayout) findViewById(R.id.ll_isreplace);
        ll_mile = (LinearLayout) findViewById(R.id.ll_mile);
        et_name = (EditText) findViewById(R.id.et_name);
        // The watcher only shows a toast once the text reaches 20 characters, and again on every
        // later change at that length; it does not cut the text.
        et_name.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 20) {
                    Toast.makeText(AddServiceActivity.this, getString(R.string.item_name_supports_20characters), Toast.LENGTH_SHORT).show();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        edt_mile = (EditText) findViewById(R.id.edt_mile);

        edt_provide = (EditText) findViewById(R.id.edt_provide);

        edt_provide.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 20) {
                    Toast.makeText(AddServiceActivity.this, getString(R.string.item_name_supports_20characters), Toast.LENGTH_SHORT).show();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Maintenance shows the replace-parts row and hides mileage; service does the reverse,
        // matching the fields each save branch checks.
        if ("1".equals(data)) {
            setTitles(getString(R.string.new_maintenance_record));
            txt_name.setText(getString(R.string.maintenance_project));
            ll_isreplace.setVisibility(View.VISIBLE);
            ll_mile.setVisibility(View.GONE);
        } else if ("2".equals(data)) {
            setTitles(getString(R.string.new_service_record));
            txt_name.setText(getString(R.string.maintenance_program));
            ll_isreplace.setVisibility(View.GONE);
            ll_mile.setVisibility(View.VISIBLE);
        }

        mGridview = (MyGridView) findViewById(R.id.gv_type);
        mAdapter = new GridViewAdapter(this);
        mGridview.setAdapter(mAdapter);

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessItem.Business business = (BusinessItem.Business) (parent.getAdapter().getItem(position));
                item = business.item;
                // Clears the previous highlight before marking the new cell, so only one cell
                // looks selected.
                if (orderview != null) {
                    orderview.setBackgroundDrawable(null);
                }
                view.setBackgroundResource(R.drawable.selected);
                // item "888" lets the user type a custom item name
                if ("888".equals(business.item)) {
                    ll_name.setVisibility(View.VISIBLE);
                } else {
                    // The name field is cleared because its text is always sent as itemName, even
                    // for items that do not use it.
                    et_name.setText("");
                    ll_name.setVisibility(View.GONE);
                }
                orderview = view;
            }
        });

        String today = TimeUtil.getNowTime("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form, the same pattern the picker callback uses to compare
        // dates, so a record is dated today unless the user picks another day.
        mDate = today;

        tvSelectTime = (TextView) findViewById(R.id.tv_selectTime);
        // The label uses the date_pattern resource for display, while mDate keeps the yyyy-MM-dd
        // form that is sent.
        tvSelectTime.setText(TimeUtil.formatTime(new Date(), getString(R.string.date_pattern)));
        tvSelectTime.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mDatePicker = new OFDatePicker(AddServiceActivity.this, 0);
                mDatePicker.showDate(new OFDatePicker.DateCallBack() {

                    public void onDateSet(String date) {
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                        String today = TimeUtil.getNowTime("yyyy-MM-dd");
                        try {
                            // A picked date later than today shows a toast and leaves mDate as it
                            // was; today itself passes because the test is strictly greater.
                            if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
                                Toast.makeText(AddServiceActivity.this, getResources().getString(R.string.not_account_data), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDate = date;
                        tvSelectTime.setText(TimeUtil.formatDate(mDate, getString(R.string.date_pattern)));
                    }
                });

            }
        });
        
        save_btn = (TextView) findViewById(R.id.save_btn);
        save_btn.setEnabled(true);
        save_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if ("1".equals(data)) {
                    // Maintenance checks run in this order: provider, replace choice, grid item,
                    // then the typed name when item is "888"; only the first failure shows its
                    // toast.
                    if (TextUtils.isEmpty(edt_provide.getText().toString())) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_enter_service_provider), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(txt_isreplace.getText())) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_lose_maintenance_item), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(item)) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_lose_maintenance_item), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_name.getText().toString()) && "888".equals(item)) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_lose_maintenance_item), Toast.LENGTH_SHORT).show();
                    } else {
                        // The button is disabled before posting so a second tap cannot send the
                        // same record twice; uiFinish turns it back on when the reply arrives.
                        save_btn.setEnabled(false);
                        // The label text is compared with the Yes and No strings; if it matches
                        // neither, isreplace keeps its earlier value.
                        if (getResources().getString(R.string.yes).equals(txt_isreplace.getText().toString())) {
                            isreplace = "1";
                        } else if (getResources().getString(R.string.no).equals(txt_isreplace.getText().toString())) {
                            isreplace = "0";
                        }
                        // Maintenance records send null for mileage.
                        add(MyApplication.getDefaultCar().objId, mDate, data, edt_provide.getText().toString(), isreplace, null, item, et_name.getText().toString());
                    }
                } else if ("2".equals(data)) {
                    if (TextUtils.isEmpty(edt_provide.getText().toString())) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_enter_service_provider), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(edt_mile.getText().toString())) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_pay_maintenance_kilometers), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(item)) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_lose_service_item), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_name.getText().toString()) && "888".equals(item)) {
                        Toast.makeText(AddServiceActivity.this, getString(R.string.please_lose_service_item), Toast.LENGTH_SHORT).show();
                    } else {
                        save_btn.setEnabled(false);
                        // Service records send null for the replace flag, and the mileage goes out
                        // as the raw typed text.
                        add(MyApplication.getDefaultCar().objId, mDate, data, edt_provide.getText().toString(), null, edt_mile.getText().toString(), item, et_name.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Replies are routed by the thread name given to netPost.
        if ("vehicleBusinessItemList".equals(msg.threadName)) {
            progress.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            BusinessItem businessItem = (BusinessItem) msg.responsebean;
            // Entries are appended to whatever the adapter already holds, then
            // notifyDataSetChanged makes the grid redraw with them.
            ArrayList<BusinessItem.Business> businesseslist = businessItem.detail.dataList;
            for (BusinessItem.Business b : businesseslist) {
                mAdapter.getData().add(b);
            }
            mAdapter.notifyDataSetChanged();
        } else if ("addRepairMaintain".equals(msg.threadName)) {
            // Only result 0 counts as success; any other result leaves the screen open, and
            // uiFinish re-enables saving.
            if (msg.responsebean.result == 0) {
                Toast.makeText(this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
                // Broadcasts the refresh action so other screens listening for it can reload their
                // record lists.
                Intent i = new Intent("com.tordalia.refresh.receiver");
                sendBroadcast(i);
                finish();
            }
        }
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        // A save that failed or was refused leaves the screen open, so the user can save again.
        if ("addRepairMaintain".equals(msg.threadName)) {
            save_btn.setEnabled(true);
        }
    }

    /**
     * Feeds the grid from a plain list of BusinessItem.Business that uiSuccess fills through
     * getData; getItem hands entries to the click listener, which casts them back.
     */
    public class GridViewAdapter extends BaseAdapter {
        /**
         * getData returns this same list, so callers change it directly and must then call
         * notifyDataSetChanged.
         */
        private ArrayList            mList = new ArrayList();
        private LayoutInflater       inflater;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * @return the mList
         */
        public ArrayList getData() {
            return mList;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated only when there is no view to recycle; its child views are
            // cached in a ViewHolder tag so later rebinds skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.gridview_item, null);
                viewHolder.img_name = (ImageView) convertView.findViewById(R.id.img_name);
                viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BusinessItem.Business businessItem = (BusinessItem.Business) mList.get(position);
            // A null entry leaves a recycled cell showing whatever it showed before.
            if (businessItem != null) {
                ImageLoader.getInstance().displayImage(businessItem.itemPic, viewHolder.img_name, pictureOptions);
                viewHolder.txt_name.setText(businessItem.itemName);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }
    }

    /**
     * Holds the image and label of one grid cell, looked up once when the cell is inflated.
     */
    class ViewHolder {
        ImageView img_name;
        TextView  txt_name;
    }
}
