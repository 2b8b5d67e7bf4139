/*
 * Lists second-hand cars page by page, filtered by year, brand, price and city. Three radio groups
 * are built from paired label and value resource arrays. Choosing a new option stores its value,
 * resets to page 0 and calls getGrid, and so does picking a city in the city dialog. getGrid posts
 * the request and records requestedPage. uiSuccess drops replies for any other page, appends the
 * cars and updates the footer. Scrolling to the bottom loads the next page only while getNext is
 * true: it is cleared before each load and set again in uiFinish. The right button opens
 * SellCarActivity only when the default car has a non-empty objId.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.SecondHandCarAdapter;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog;
import com.tordalia.app.ui.view.OFTabBarButton;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SecondHandCarActivity extends MenuPathActivity {

    /**
     * Page size sent with every list request.
     */
    private static final int rows = 10;
    private ListView secondHandCarListView;
    MyFootView footview;
    DisplayImageOptions options;
    private SecondHandCarAdapter secondHandCarAdapter;
    ArrayList<SecondHandCarBean.SecondHandCar> secondHandCarList = new ArrayList<SecondHandCarBean.SecondHandCar>();
    CityTreeFirstLetterListDialog mDialog;
    private int currentPage = 0;
    /**
     * Page index of the latest request. Responses for any other page are not shown.
     */
    private int requestedPage = 0;
    /**
     * Guards scroll-triggered loads so only one runs per request; uiFinish sets it back to true.
     */
    private boolean getNext = true;
    private LinearLayout layout;

    /**
     * Filter values sent with each request. They stay null until a button in that group is
     * clicked, and cityId starts from the saved preference.
     */
    String yearName, brandsId, cityId, priceName;
    /**
     * Label of the option last clicked in each group, compared so that clicking the same option
     * again sends no request.
     */
    String tempYear = "", tempBrands = "", tempPrice = "";

    private RadioGroup rg_year, rg_brand, rg_price;
    /**
     * Total page count from the last reply. It is 0 before any reply, so scrolling cannot load
     * more before the first page arrives.
     */
    private int pages = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid);
        initArcMenu();
        setTitles(R.string.secondcard_title);
        mActionBar.hideCar();
        setRightBtn(R.string.secondhandcaractivity_rightbtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getDefaultCar() == null || MyApplication.getDefaultCar().objId == null || "".equals(MyApplication.getDefaultCar().objId)) {
                    showToast(getString(R.string.secondhandcaractivity_rightbtn_toast));
                } else {
                    Intent intent = new Intent(SecondHandCarActivity.this, SellCarActivity.class);
                    startActivity(intent);
                }
            }
        });
        search_title.setText(MyApplication.getPref().cityName);
        search_rigth_btn.setText(getString(R.string.selectcity));
        cityId = MyApplication.getPref().cityId;
        RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params_rb.setMargins(10, 5, 10, 5);
        rg_year = (RadioGroup) findViewById(R.id.rg_year);
        rg_brand = (RadioGroup) findViewById(R.id.rg_brand);
        rg_price = (RadioGroup) findViewById(R.id.rg_price);

        String[] year_entries = getResources().getStringArray(R.array.year_entries);
        String[] year_value = getResources().getStringArray(R.array.year_value);
        String[] brand_entries = getResources().getStringArray(R.array.brand_entries);
        String[] brand_value = getResources().getStringArray(R.array.brand_value);
        String[] price_entries = getResources().getStringArray(R.array.price_entries);
        String[] price_value = getResources().getStringArray(R.array.price_value);
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defultcaricon).showImageForEmptyUri(R.drawable.defultcaricon).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        secondHandCarListView = (ListView) findViewById(com.tordalia.vhr.R.id.listview);

        footview = new MyFootView(this);
        // Added as a non-selectable footer that shows the loading progress or the end-of-list
        // text.
        secondHandCarListView.addFooterView(footview, null, false);
        secondHandCarAdapter = new SecondHandCarAdapter(this, secondHandCarList);
        secondHandCarListView.setAdapter(secondHandCarAdapter);
        secondHandCarAdapter.setSecondHandCarItemListener(secondHandCarItemListener);
        footview.showGetingProgress();

        // Labels and values are read by the same index, so each value array must be at least as
        // long as its label array.
        int year_count = year_entries.length, brand_count = brand_entries.length, price_count = price_entries.length;
        for (int i = 0; i < year_count; i++) {
            rg_year.addView(insertYear(year_entries[i], year_value[i], i), params_rb);
        }
        for (int i = 0; i < brand_count; i++) {
            rg_brand.addView(insertBrand(brand_entries[i], brand_value[i]), params_rb);
        }
        for (int i = 0; i < price_count; i++) {
            rg_price.addView(insertPrice(price_entries[i], price_value[i]), params_rb);
        }
        secondHandCarListView.setClickable(false);
        secondHandCarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible item is the last item, footer included. Example: 10
                // cars plus the footer make 11 items; with first visible 5 and 6 visible, 5+6=11.
                // With pages=3 and currentPage 0, this loads page 1.
                if ((totalItemCount == (firstVisibleItem + visibleItemCount)) && (getNext == true)) {
                    if (currentPage < pages - 1) {
                        getNext = false;
                        currentPage++;
                        getGrid();
                    }
                }
            }
        });

        getGrid();
    }

    @Override
    public void onResume() {
        // After one second, marks the first option of each group as checked; this runs again on
        // every resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RadioButton radioButton;
                radioButton = (RadioButton) rg_year.getChildAt(0);
                radioButton.setChecked(true);
                radioButton = (RadioButton) rg_brand.getChildAt(0);
                radioButton.setChecked(true);
                radioButton = (RadioButton) rg_price.getChildAt(0);
                radioButton.setChecked(true);
            }
        }, 1000);
        super.onResume();
    }

    public void getGrid() {
        // Page 0 starts a new query, so the rows already shown are cleared before the request.
        if (currentPage == 0) {
            secondHandCarAdapter.clear();
            secondHandCarAdapter.notifyDataSetChanged();
        }
        footview.showGetingProgress();
        String s;
        // Sends the default car's authId when it has one, and the operator department id
        // otherwise.
        if (MyApplication.getDefaultCar() != null && !TextUtils.isEmpty(MyApplication.getDefaultCar().authId)) {
            s = MyApplication.getDefaultCar().authId;
        } else {
            s = MyApplication.getPref().operatorDeptId;
        }
        // Example: the filter changes while page 2 is in flight, so requestedPage becomes 0 and
        // the late page-2 reply is dropped in uiSuccess.
        requestedPage = currentPage;
        String params = PackagePostData.getSecondhandVehicleList(yearName, brandsId, priceName, cityId, s, rows, currentPage);
        netPost("getSecondhandVehicleList", params, SecondHandCarBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        SecondHandCarBean secondHandCarBean = (SecondHandCarBean) msg.responsebean;
        if (secondHandCarBean.pageNo != requestedPage) {
            return;
        }
        // currentPage follows the reply, and pages updates the limit used by the scroll listener.
        currentPage = secondHandCarBean.pageNo;
        pages = secondHandCarBean.pages;
        ArrayList<SecondHandCarBean.SecondHandCar> resultlist = secondHandCarBean.detail.vehicleList;
        int count = resultlist.size();
        for (SecondHandCarBean.SecondHandCar secondHandCar : resultlist) {
            secondHandCarList.add(secondHandCar);
        }
        // If more pages remain, the footer keeps showing progress; on the last page it shows the
        // all-data text; an empty page shows the no-message text.
        if (count > 0) {
            if (currentPage < pages - 1) {
                footview.showGetingProgress();
            } else {
                footview.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
            }
        } else {
            footview.showGetOverText(getString(R.string.no_msg));
        }

        secondHandCarAdapter.notifyDataSetChanged();
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // An error reply puts its result note in the footer in place of the progress view.
        footview.showGetOverText(msg.responsebean.resultNote);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {

    }

    /**
     * Opens the detail screen for the clicked car, passing its id as "recUid".
     */
    SecondHandCarAdapter.SecondHandCarItemListener secondHandCarItemListener = new SecondHandCarAdapter.SecondHandCarItemListener() {
        @Override
        public void onClick(String id) {
            Intent intent = new Intent(SecondHandCarActivity.this, SecondHandCarDetailActivity.class);
            intent.putExtra("recUid", id);
            startActivity(intent);
        }
    };

    @Override
    public void uiFinish(OFNetMessage msg) {
        // Lets the scroll listener request the next page again.
        getNext = true;
        super.uiFinish(msg);
    }

    private View insertYear(String entries, String value, int i) {
        final OFTabBarButton radioButton = new OFTabBarButton(getApplication());
        radioButton.setImageDrawables(entries, R.drawable.trans, R.drawable.secondhand_button_pressed);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares button labels rather than values, so only a change of option resets to
                // page 0 and reloads.
                if (!tempYear.equals(radioButton.getText().toString())) {
                    tempYear = radioButton.getText().toString();
                    yearName = value;
                    currentPage = 0;
                    // Cleared so the scroll listener cannot add a second request while this one is
                    // pending.
                    getNext = false;
                    getGrid();
                }
            }
        });
        return radioButton;
    }

    private View insertBrand(String entries, String value) {
        final OFTabBarButton radioButton = new OFTabBarButton(getApplication());
        radioButton.setImageDrawables(entries, R.drawable.trans, R.drawable.secondhand_button_pressed);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as in insertYear: a new brand label stores its value in brandsId and
                // reloads from page 0.
                if (!tempBrands.equals(radioButton.getText().toString())) {
                    tempBrands = radioButton.getText().toString();
                    brandsId = value;
                    currentPage = 0;
                    getNext = false;
                    getGrid();
                }
            }
        });
        return radioButton;
    }

    private View insertPrice(String entries, String value) {
        final OFTabBarButton radioButton = new OFTabBarButton(getApplication());
        radioButton.setImageDrawables(entries, R.drawable.trans, R.drawable.secondhand_button_pressed);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as in insertYear: a new price label stores its value in priceName and
                // reloads from page 0.
                if (!tempPrice.equals(radioButton.getText().toString())) {
                    tempPrice = radioButton.getText().toString();
                    priceName = value;
                    currentPage = 0;
                    getNext = false;
                    getGrid();
                }
            }
        });
        return radioButton;
    }

    @Override
    public void showSearch() {
        // The dialog is created once and reused. Picking a city sets cityId, reloads from page 0
        // and shows the city name as the title.
        if (mDialog == null) {
            mDialog = new CityTreeFirstLetterListDialog(this, "");
            mDialog.setItemClickListener(new CityTreeFirstLetterListDialog.onItemOnclickListener() {
                @Override
                public void onItemClick(CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo info) {
                    cityId = info.cityId;
                    currentPage = 0;
                    getNext = false;
                    getGrid();
                    search_title.setText(info.cityName);
                }
            });
        }
        mDialog.show();
    }

}
