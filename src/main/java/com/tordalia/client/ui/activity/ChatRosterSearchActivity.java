/*
 * Searches chat users either by name or by a second key, chosen with a radio group, and lists the
 * results, loading further pages as the list is scrolled to its end. A search click resets to page
 * 0 and posts a request. The network callbacks (uiSuccess, uiError, uiFailure, uiFinish) then
 * append results, update the footer and re-arm paging. pageNo, pages, getNext and retryOnScroll
 * are shared between the scroll listener and those callbacks, so a new page is requested only
 * after the previous request has finished. Tapping a result opens that user's chat info.
 */
package com.tordalia.client.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ChatUserSearchBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.client.adapter.RosterSearchAdapter;
import com.tordalia.client.util.XMPPHelper;
import com.tordalia.network.OFNetMessage;

/**
 * 好友搜索
 */
public class ChatRosterSearchActivity extends BaseActivtiy implements RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener
{
    
    RadioGroup vRadioGroup;
    
    EditText vEditTxt;
    
    ImageButton vImbtn;
    
    ListView mListview;
    
    MyFootView mFootView;
    
    RosterSearchAdapter mAdapter;
    
    /**
     * Zero-based index of the last requested page; the server's reply overwrites it in uiSuccess.
     */
    private int pageNo;
    
    /**
     * Page count reported by the server; it stays 0 until the first reply, so pageNo < pages - 1
     * cannot hold and scroll paging stays off.
     */
    private int pages;
    
    /**
     * Gate for scroll paging: cleared when a page is requested and set again in uiFinish, so
     * repeated onScroll calls at the bottom fire one request at a time.
     */
    private boolean getNext;
    
    /**
     * Set when a page request fails: paging is re-armed by the user's next scroll, not by the
     * list's own layout passes.
     */
    private boolean retryOnScroll;
    
    /**
     * Terms of the current search, reused by scroll paging; the unused one is set to "".
     */
    String mLpno;
    
    String mUsername;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroster_search);
        setTitles(R.string.chat_add_roster);
        ensureView();
    }
    
    private void ensureView()
    {
        vRadioGroup = (RadioGroup) findView(R.id.roster_search_radiogroup);
        vEditTxt = (EditText) findView(R.id.roster_search_edittext);
        vImbtn = (ImageButton) findView(R.id.roster_search_btn);
        mListview = (ListView) findView(R.id.roster_searchlist);
        mAdapter = new RosterSearchAdapter(this);
        mFootView = new MyFootView(this);
        mFootView.showGetOverText("");
        // The footer is added before setAdapter, which older Android versions require, and is not
        // selectable, so taps on it reach no item.
        mListview.addFooterView(mFootView, null, false);
        mListview.setAdapter(mAdapter);
        
        vRadioGroup.setOnCheckedChangeListener(this);
        vImbtn.setOnClickListener(getImageBtnListener());
        mListview.setOnItemClickListener(this);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Only a real finger drag re-arms paging after a failure, so the layout passes
                // that call onScroll cannot retry in a loop.
                if (retryOnScroll && scrollState == SCROLL_STATE_TOUCH_SCROLL)
                {
                    retryOnScroll = false;
                    getNext = true;
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // load the next page once the list is scrolled to the bottom
                if (totalItemCount == firstVisibleItem + visibleItemCount)
                {
                    // Example: with pages 3, requests go to page 1 and then page 2; at pageNo 2
                    // the check 2 < 2 fails and paging stops.
                    if ((pageNo < pages - 1) && getNext)
                    {
                        getNext = false;
                        pageNo++;
                        postUserSearch(mLpno, mUsername, pageNo);
                    }
                    
                }
            }
        });
    }
    
    private View.OnClickListener getImageBtnListener()
    {
        return new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // get the value of edit text, and check if the value is valid
                int checkedId = vRadioGroup.getCheckedRadioButtonId();
                // If the checked id matches neither button, the previous terms are kept.
                if (checkedId == R.id.roster_name_search)
                {
                    mUsername = vEditTxt.getText().toString().trim();
                    mLpno = "";
                    if (TextUtils.isEmpty(mUsername))
                    {
                        Toast.makeText(ChatRosterSearchActivity.this, R.string.input_username, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (checkedId == R.id.roster_lpno_search)
                {
                    mLpno = vEditTxt.getText().toString().trim();
                    mUsername = "";
                    if (TextUtils.isEmpty(mLpno))
                    {
                        Toast.makeText(ChatRosterSearchActivity.this, R.string.input_lpno, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A new search starts from page 0 and drops the old results, so pages from two
                // searches never mix.
                pageNo = 0;
                mAdapter.clear();
                postUserSearch(mLpno, mUsername, pageNo);
            }
        };
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Clearing the text keeps a term typed for one search mode from being sent as the other.
        vEditTxt.setText("");
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ChatUserSearchBean.User user = mAdapter.getItem(position);
        XMPPHelper.startChartInfoActivity(this, user.userName, user.getCard());
    }
    
    private void postUserSearch(String lpno, String userName, int pageNo)
    {
        // The footer shows progress until a callback replaces it; the reply comes back through the
        // ui callbacks, parsed as ChatUserSearchBean.
        this.mFootView.showGetingProgress();
        String params = PackagePostData.userSearch(lpno, userName, pageNo);
        netPost("chat_userSearch", MyApplication.CHAT_URL, params, ChatUserSearchBean.class);
        hideKeyboard(vEditTxt);
    }
    
    @Override
    public void uiSuccess(OFNetMessage msg)
    {
        super.uiSuccess(msg);
        ChatUserSearchBean bean = (ChatUserSearchBean) msg.responsebean;
        // Taking pageNo and pages from the reply keeps local paging in step with what the server
        // returned.
        this.pageNo = bean.pageNo;
        this.pages = bean.pages;
        retryOnScroll = false;
        // An empty page shows the no-data text in the footer; a non-empty page blanks it.
        if (bean.detail.users.size() > 0)
        {
            mFootView.showGetOverText("");
        }
        else
        {
            mFootView.showGetOverText(getString(com.tordalia.vhr.R.string.no_data));
        }
        for (ChatUserSearchBean.User user : bean.detail.users)
        {
            // Users are appended, not replaced, so each scrolled page extends the list.
            mAdapter.getData().add(user);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void uiError(OFNetMessage msg)
    {
        // An error reply empties the list and shows the server's result note in the footer.
        mAdapter.clear();
        mFootView.showGetOverText(msg.responsebean.resultNote);
    }
    
    @Override
    public void uiFailure(OFNetMessage msg)
    {
        // Step back so the page that failed is requested again on the next scroll.
        if (pageNo > 0)
        {
            // Example: the request for page 2 fails and pageNo drops to 1; after the next drag the
            // scroll listener raises it back to 2 and asks again. At 0 it stays put, so it never
            // goes negative.
            pageNo--;
        }
        // While this is set, uiFinish leaves getNext false, so only onScrollStateChanged can
        // re-arm paging.
        retryOnScroll = true;
        mFootView.showGetOverText(msg.errors);
    }
    
    @Override
    public void uiFinish(OFNetMessage msg)
    {
        super.uiFinish(msg);
        // Re-arms scroll paging once the request has finished, unless it failed.
        getNext = !retryOnScroll;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
