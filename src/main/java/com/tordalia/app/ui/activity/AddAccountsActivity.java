/*
 * Provides a form to record a car expense: a category picked on a grid, an amount, a note, a date
 * no later than today and an optional address. The address and coordinates come from LocManager
 * fixes until the user picks a place on the map, which stops the updates, or clears the address,
 * which sends it empty. Commit checks the category and amount, then posts the record for the
 * default car. Any successful reply returns the chosen date to the caller with RESULT_OK and
 * closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.GridViewAdapter;
import com.tordalia.app.countdown.MapUtils;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.service.CountdownService;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckableView;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class AddAccountsActivity extends BaseActivtiy implements AdapterView.OnItemClickListener {
    /**
     * Request code used to recognise the map picker's result in onActivityResult.
     */
    private static final int requestCode_MAP = 101;
    private TextView tvSelectTime;
    private TextView tvAddress;
    private EditText etPrice;
    private EditText etBz;
    private OFDatePicker mDatePicker;
    public GridViewAdapter mAdapter;
    private GridView mGridview;
    public TypedArray mAccountDrawable;
    public String[] mAccountName;
    public String[] mAccountId;
    /**
     * Holds the account id of the chosen category and is sent as the record type. An empty value
     * blocks commit.
     */
    private String mSelected = "";
    private double mLat;
    private double mLng;
    /**
     * Always in "yyyy-MM-dd" form. It is sent to the server and returned to the caller, while the
     * label shows date_pattern.
     */
    private String mDate = "";
    private ImageButton ib_delete;
    /**
     * When false, the longitude, latitude and address are all sent as empty strings.
     */
    private boolean isGetAddress = true;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_accounts);
        setTitles(R.string.add_account);
        setRightBtn(R.string.commit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String price = etPrice.getText().toString();
                // The checks run in order: category, empty amount, then length. The length check
                // counts characters, so "1234567890" (10 characters) is rejected, and so is any
                // amount whose decimal point pushes it past 9.
                if (TextUtils.isEmpty(mSelected)) {
                    Toast.makeText(AddAccountsActivity.this, R.string.selectedtype, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(price)) {
                    Toast.makeText(AddAccountsActivity.this, R.string.inputaccount, Toast.LENGTH_SHORT).show();
                } else if (price.length() > 9) {
                    Toast.makeText(AddAccountsActivity.this, R.string.inputaccount_ws, Toast.LENGTH_SHORT).show();
                } else {
                    addVehicleBusinessHis();
                }
            }
        });
        String today = TimeUtil.getNowTime("yyyy-MM-dd");
        mDate = today;
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvSelectTime = (TextView) findViewById(R.id.tv_selectTime);
        tvSelectTime.setText(TimeUtil.formatTime(new Date(), getString(R.string.date_pattern)));

        tvAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapUtils.chooseOnMapPos(AddAccountsActivity.this, requestCode_MAP, CountdownService.getAddressLatLng(getBaseContext()));
            }
        });
        ib_delete = (ImageButton) findViewById(R.id.ib_delete);
        ib_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Excludes the address from the record. A later map pick sets isGetAddress back to
                // true, but this button stays hidden and the text stays grey.
                tvAddress.setFocusable(false);
                isGetAddress = false;
                ib_delete.setVisibility(View.GONE);
                tvAddress.setTextColor(Color.parseColor("#c8c8c8"));
            }
        });
        tvSelectTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDatePicker = new OFDatePicker(AddAccountsActivity.this, 0);
                mDatePicker.showDate(new OFDatePicker.DateCallBack() {

                    @Override
                    public void onDateSet(String date) {
                        // Both dates are parsed the same way, so a later day is rejected and today
                        // passes. If parsing throws, the check is skipped and the picked date is
                        // kept.
                        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
                        String today = TimeUtil.getNowTime("yyyy-MM-dd");
                        try {
                            if (dateFormater.parse(date).getTime() > dateFormater.parse(today).getTime()) {
                                Toast.makeText(AddAccountsActivity.this, getResources().getString(R.string.not_account_data), Toast.LENGTH_SHORT).show();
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
        etPrice = (EditText) findViewById(R.id.et_price);
        etBz = (EditText) findViewById(R.id.et_bz);
        // The TypedArray is recycled in onDestroy.
        mAccountDrawable = getResources().obtainTypedArray(R.array.account_drawable);
        mAccountName = getResources().getStringArray(R.array.accountName);
        mAccountId = getResources().getStringArray(R.array.accountId);
        mGridview = (GridView) findViewById(R.id.gv_type);
        mAdapter = new GridViewAdapter(this, mAccountDrawable, mAccountName, mAccountId);
        mGridview.setAdapter(mAdapter);
        // Position 11 is pre-checked and mSelected is set to "16" separately; the two are not
        // linked in this code.
        mGridview.setItemChecked(11, true);
        mSelected = "16";

        if (Build.VERSION.SDK_INT > 11) {
            mGridview.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        }
        mGridview.setOnItemClickListener(this);

        LocManager manager = LocManager.getInstance();
        manager.addLocationListener(mLocationListener);

    }

    /**
     * An unknown car sends an empty car id. Longitude is passed before latitude.
     */
    private void addVehicleBusinessHis() {
        String carId = "";
        if (MyApplication.getDefaultCar() != null) {
            carId = MyApplication.getDefaultCar().objId;
        }
        String param = PackagePostData.addVehicleBusinessHis(isGetAddress ? String.valueOf(mLng) : "", isGetAddress ? String.valueOf(mLat) : "", etBz.getText().toString(), "", mDate, carId, mSelected, etPrice.getText().toString(), "", "", isGetAddress ? tvAddress.getText().toString() : "");
        showProgressHUD("", "addVehicleBusinessHis");
        netPost("addVehicleBusinessHis", param, null);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        String threadName = msg.threadName;
        if ("addVehicleBusinessHis".equals(threadName)) {
            Toast.makeText(this, R.string.savesucess, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        intent.putExtra("date", mDate);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This listener is registered in onCreate. A failed fix leaves the last address and
     * coordinates as they were.
     */
    LocManager.LocationListener mLocationListener = new LocManager.LocationListener() {
        @Override
        public void onLocation(AMapLocation aMapLocation) {
            // Each fix overwrites the shown address and coordinates until a place is picked on the
            // map, and leaves isGetAddress unchanged. Without extras, nothing changes.
            if (aMapLocation != null) {
                Bundle locBundle = aMapLocation.getExtras();
                if (locBundle != null) {
                    String desc = locBundle.getString("desc");
                    tvAddress.setText(desc);
                    mLat = aMapLocation.getLatitude();
                    mLng = aMapLocation.getLongitude();
                }
            }
        }

        @Override
        public void onFail() {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter's item views to be CheckableView. mSelected changes only
        // when the tapped item ends up checked.
        if (((CheckableView) view).isChecked()) {
            mSelected = mAccountId[position];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocManager manager = LocManager.getInstance();
        // Location restarts on every resume, while the listener is added once in onCreate and
        // removed after a map pick or in onDestroy.
        manager.setLocationOption(manager.getDefaultOption());
        manager.intLocationOption();
        manager.startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCode_MAP && resultCode == RESULT_OK) {
            // Missing coordinates default to 0. Picking a place also restores the address after it
            // was cleared with the delete button.
            String address = data.getStringExtra("CHOISE_ADR");
            mLat = data.getDoubleExtra("CHOISE_LAT", 0);
            mLng = data.getDoubleExtra("CHOISE_LON", 0);
            isGetAddress = true;
            tvAddress.setText(address);
            // The place picked on the map stays; later fixes no longer replace it.
            LocManager.getInstance().removeLocationListener(mLocationListener);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        // This removal also runs after a map pick has already removed the listener.
        if (mLocationListener != null)
            LocManager.getInstance().removeLocationListener(mLocationListener);
        mAccountDrawable.recycle();
        super.onDestroy();
    }

}
