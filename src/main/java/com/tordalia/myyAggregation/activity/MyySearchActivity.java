/*
 * Runs the search screen, where a toolbar edit box sits above a container that swaps between a
 * search-mode selection fragment and vehicle or address result fragments. onCreate copies the
 * zoom, screen size and visible map corners from the launching intent into public static fields,
 * shows the selection fragment and opens the keyboard. Typing searches addresses live only while
 * the selection fragment's tab is 1, and clearing the text returns to the selection fragment. The
 * keyboard's search action runs a vehicle search on tab 0 and an address search on any other tab.
 */
package com.tordalia.myyAggregation.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.base.BaseActivity;
import com.tordalia.myyAggregation.fragment.SearchRoadLenAddressResultFragment;
import com.tordalia.myyAggregation.fragment.SearchRoadLenVehicleResultFragment;
import com.tordalia.myyAggregation.fragment.SearchSelectRoadLenFragment;
import com.tordalia.myyAggregation.util.AndroidUtils;
import com.tordalia.roadlens.util.KeyBoardUtil;

/**
 * 处理软键盘输入以后需要做的操作
 *
 */
public class MyySearchActivity extends BaseActivity {

    public static final String POITEXT = "POITEXT";

    /**
     * 10 is also the fallback when the intent has no "zoom" extra.
     */
    public static int zoom = 10;
    public static String screenWidth;
    public static String screenHeight;
    /**
     * The four corner fields stay null when the launching intent lacks these extras.
     */
    public static String areaTopRightLongitude = null;// 经度(当前屏幕的上方右顶点(象限一顶点--东北角))
    public static String areaTopRightLatitude = null;// 纬度(当前屏幕的上方右顶点(象限一顶点--东北角))
    public static String areaBottomLeftLongitude = null;// 经度(当前屏幕的下方左顶点(象限三顶点--西南角))
    public static String areaBottomLeftLatitude = null;// 纬度(当前屏幕的下方左顶点(象限三顶点--西南角))

    /* SearchRoadLenVehicleResultFragment 车辆查询
     * SearchRoadLenAddressResultFragment 地址查询
     * SearchSelectRoadLenFragment 选择查询
     */

    ImageButton searchBack;
    public EditText txt_search;
    Button searchCancle;

    SearchSelectRoadLenFragment searchSelectFragment;        //显示查询方式的选择页面



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myy_search);

        // These static values outlive the activity and are overwritten on each launch.
        zoom = getIntent().getIntExtra("zoom", 10);
        screenWidth = getIntent().getStringExtra("screenWidth");
        screenHeight = getIntent().getStringExtra("screenHeight");
        areaTopRightLongitude = getIntent().getStringExtra("areaTopRightLongitude");
        areaTopRightLatitude = getIntent().getStringExtra("areaTopRightLatitude");
        areaBottomLeftLongitude = getIntent().getStringExtra("areaBottomLeftLongitude");
        areaBottomLeftLatitude = getIntent().getStringExtra("areaBottomLeftLatitude");

        initSearchView();

        showSearchHis();
        KeyBoardUtil.openKeybord(txt_search, this);
    }

    public int getCurrentSearchTab() {
        // Reports tab 0, the vehicle search, until the selection fragment exists.
        return searchSelectFragment != null ? searchSelectFragment.getTabItem() : 0;
    }

    private void showSearchHis() {
        // The same selection fragment instance is reused each time the history page is shown.
        if (searchSelectFragment == null) {
            searchSelectFragment = new SearchSelectRoadLenFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchSelectFragment).commit();
    }

    SearchRoadLenAddressResultFragment searchAddressResultAddress;

    public void showSearchAddress(String key) {
        // Every address search builds a new fragment for the key and replaces whatever the
        // container holds.
        SearchRoadLenAddressResultFragment searchAddressResultAddress = SearchRoadLenAddressResultFragment.getInstance(key);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchAddressResultAddress).commit();
    }

    public void showSearchText(String key) {
        // Setting the text fires the text watcher, so on tab 1 this also starts an address search,
        // and an empty key returns to the selection page.
        txt_search.setText(key);
    }

    public void showSearchVehicle(String key) {
        SearchRoadLenVehicleResultFragment frag = SearchRoadLenVehicleResultFragment.getInstace(key);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
    }

    private void initSearchView() {
        searchBack = (ImageButton) findViewById(R.id.tool_back);
        txt_search = (EditText) findViewById(R.id.tool_edit);
        searchCancle = (Button) findViewById(R.id.tool_cancle);
        searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back, so it does not stay open over the
                // previous screen.
                AndroidUtils.hideInputMethod(MyySearchActivity.this.getApplicationContext(), txt_search);
                onBackPressed();
            }
        });
        txt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the hint and always ends in showSearchHis. Non-empty text
                // searches addresses live only on tab 1, so on tab 0 a vehicle search waits for
                // the keyboard's search key.
                if (s.length() == 0) {
                    txt_search.setHint(getString(R.string.myy_search_key));
                    String newText = s.toString();
                    if (!TextUtils.isEmpty(newText)) {
                        if (getCurrentSearchTab() == 1)
                            showSearchAddress(newText);
                    } else {
                        showSearchHis();
                    }
                } else {
                    String newText = s.toString();
                    if (!TextUtils.isEmpty(newText)) {
                        if (getCurrentSearchTab() == 1)
                            showSearchAddress(newText);
                    } else {
                        showSearchHis();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored. Returning false lets the system also handle
                // the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AndroidUtils.hideSoftKeyboard(v);
                    String newText = txt_search.getText().toString();
                    if (!TextUtils.isEmpty(newText)) {
                        if (getCurrentSearchTab() == 0) {
                            showSearchVehicle(newText);
                        } else {
                            showSearchAddress(newText);
                        }
                    }
                }
                return false;
            }
        });
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        // Pairs with the openKeybord call in onCreate, so the keyboard closes whenever the screen
        // leaves the foreground.
        KeyBoardUtil.closeKeybord(txt_search, this);
    }
}
