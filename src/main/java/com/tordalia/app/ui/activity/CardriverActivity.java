/*
 * Shows a paged list of designated-driver service points near the user's location. On creation it
 * registers with the event bus and calls reset, which clears the list, disables the page buttons
 * and calls LocManager's acceptLastEvent. Each location event received then posts a request with
 * no page number. Every reply is unpacked and parsed into the adapter, which also sets the page
 * buttons' visibility and the page label. The previous and next buttons request the neighbouring
 * page, using the stored location and the current page number.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CardriverAdapter;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.ResultJson;
import com.tordalia.network.ResultJsonHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardriverActivity extends BaseActivtiy implements android.view.View.OnClickListener {

    private CardriverAdapter adapter;
    private Button beforebtn, afterbtn;
    
    private View pageBar;
    private TextView pageinfo;
    /**
     * Zero-based page index taken from the last reply; the page buttons request one below or one
     * above it.
     */
    private int mPageNo;
    private ListView cardriverList;
    /**
     * Last location event received. Page requests reuse its coordinates, and the buttons are
     * enabled only by a reply, which itself follows an event.
     */
    private MyLocUpdateEvent myLocEvent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.cardriver_list);
        beforebtn = (Button) findViewById(R.id.beforebtn);
        beforebtn.setOnClickListener(this);
        afterbtn = (Button) findViewById(R.id.afterbtn);
        afterbtn.setOnClickListener(this);
        pageinfo = (TextView) findViewById(R.id.pageinfo);
        pageBar = findView(R.id.cardriverlistfoot);
        cardriverList = (ListView) findViewById(R.id.cardriver_list);
        adapter = new CardriverAdapter(this);
        cardriverList.setAdapter(adapter);
        setTitles(getString(R.string.designated_driver));
        // Paired with the unregister in onDestroy, so location events reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        reset();
    }

    /**
     * EventBus calls this on the main thread for each location event. The request passes null for
     * the page number, unlike getCardriverList.
     */
    public void onEventMainThread(MyLocUpdateEvent event) {
		myLocEvent = event;
		showProgressHUD("", "sosDeptList");
		netPost("sosDeptList",
				PackagePostData.sosDeptList("2", MyApplication.getPref().cityId, MyApplication.getPref().operatorDeptId, event.getLat(), event.getLon(), null),
				null);
	}

    public void reset() {
		// The buttons stay disabled until uiSuccess re-enables them.
		beforebtn.setEnabled(false);
		afterbtn.setEnabled(false);
		mPageNo = 0;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		LocManager.getInstance().acceptLastEvent();
	}
    
    /**
     * Rebuilds the adapter's rows from the reply. The rows are cleared first and the footer bar is
     * made visible before any parsing. A JSON error is caught and only printed, leaving the rows
     * empty or partly filled.
     */
    public  synchronized void parseCardriverList(ResultJson r) {
        CardriverAdapter adapted=adapter;   
        ArrayList<CardriverAdapter.CardriverInfo> date=adapted.getData();
        date.clear();
        adapted.notifyDataSetChanged();
        pageBar.setVisibility(View.VISIBLE);
        try{
            // pages is the total page count and pageNo is zero-based. For example, pages 3 and
            // pageNo 2 hide the next button and show page 3 of 3, while pageNo 0 hides the
            // previous button.
            int mTotal = r.pages;
            mPageNo = r.pageNo;
            JSONArray content_list = r.detail.getJSONArray("deptList");
            int count =content_list.length();
            
            // With no pages at all, both buttons are hidden and the label shows the no-data
            // string.
            if(mTotal==0){
                beforebtn.setVisibility(View.INVISIBLE);
                 afterbtn.setVisibility(View.INVISIBLE);
                pageinfo.setText(com.tordalia.vhr.R.string.no_data);
            } else {
                 
                if (mPageNo == 0) {
                    beforebtn.setVisibility(View.INVISIBLE);
                } else {
                    beforebtn.setVisibility(View.VISIBLE);
                }
                
                if (mPageNo == mTotal - 1) {
                    afterbtn.setVisibility(View.INVISIBLE);
                } else {
                    afterbtn.setVisibility(View.VISIBLE);
                }
                
                String s = String.format(this.getString(R.string.poifootpageinfo), mPageNo + 1, mTotal);               
                pageinfo.setText(s);
                
                // Each row must carry all eight string fields. A missing field throws, which stops
                // the loop and is only printed by the catch below.
                for (int i = 0; i < count; i++) {
                    JSONObject temp = content_list.getJSONObject(i);
                    String id = temp.getString("deptId");
                    String name = temp.getString("deptName");
                    String phone = temp.getString("contactPhone");
                    String address = temp.getString("address");
                    String price = temp.getString("price");
                    String note = temp.getString("note");
                    String icon = temp.getString("icon");
                	String distance =temp.getString("distance");
                	// The constructor takes note before price, the reverse of the order in which
                	// they are read.
                	CardriverAdapter.CardriverInfo info = new CardriverAdapter.CardriverInfo(id, name, phone, address, note, price, icon, distance);
                    date.add(info);
                }
                adapted.notifyDataSetChanged();
                // Scrolls back to the top so a new page starts at its first row.
                cardriverList.setSelection(0);
            }
            }catch(Exception e){
                 
                e.printStackTrace();
            }
    }
    //2-代驾
    private void getCardriverList(String pageno){
    	showProgressHUD("","sosDeptList");
    	netPost("sosDeptList", 
				PackagePostData.sosDeptList("2", MyApplication.getPref().cityId, MyApplication.getPref().operatorDeptId, myLocEvent.getLat(), myLocEvent.getLon(), pageno),
				null);
    }
    
    
    @Override
    public void uiSuccess(OFNetMessage msg) {
        // The buttons are re-enabled on every reply; the visibility set in parseCardriverList
        // decides which of them can be pressed.
        beforebtn.setEnabled(true);
        afterbtn.setEnabled(true);
        ResultJson json=ResultJsonHelp.unpackResult(msg.results);
        
        parseCardriverList(json);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == beforebtn) {
            // Page numbers are sent to the server as decimal strings, one below or one above the
            // current page.
            getCardriverList("" + (mPageNo-1));
        }else if (v == afterbtn) {
            getCardriverList("" + (mPageNo + 1));
        }
    }
}
