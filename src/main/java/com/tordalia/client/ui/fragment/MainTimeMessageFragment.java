/*
 * Shows the list of recent chat conversations, one row per contact, under a scrolling promotional
 * banner with a share button. When the activity is created, it posts a "marqueeInfo" network
 * request. uiSuccess stores the returned bean, which then feeds the banner text, the share button
 * and the tap handler. The list is filled by a loader that is restarted on every resume and on
 * every change to the chat content provider, which is observed only between onResume and onPause.
 * Tapping a row or choosing its context menu entry opens that chat, and the delete entry removes
 * the whole conversation and reloads the list.
 */
package com.tordalia.client.ui.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MarqueeInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.app.ui.base.BaseListFragment;
import com.tordalia.app.ui.widget.AutoScrollTextView;
import com.tordalia.client.adapter.TimeMessageAdapter;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.loader.TimeMessage;
import com.tordalia.client.loader.TimeMsgLoader;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import java.util.List;

public class MainTimeMessageFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<TimeMessage>>, AutoScrollTextView.TapTouchListener{
    /**
     * Created in ensureList and filled by onLoadFinished; item clicks and context menus read rows
     * from it by list position.
     */
    private TimeMessageAdapter mAdapter;
    private View advertisement_nodata;
    private AutoScrollTextView advertisement_text;//广告条 
    /**
     * Set only when the "marqueeInfo" response arrives and null until then, so the share button
     * does nothing before that.
     */
    private MarqueeInfoBean bean;        //广告数据
    /**
     * Registered in onResume and unregistered in onPause, so provider changes trigger reloads only
     * while the fragment is resumed.
     */
    private ContentObserver mChatObserver = new ChatObserver();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.advertisement_autoscroll, container,false);
        return inflate;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        advertisement_nodata = view.findViewById(R.id.advertisement_nodata);
        advertisement_text = (AutoScrollTextView) view.findViewById(R.id.advertisement_text);
        ImageButton advertisement_share = (ImageButton) view.findViewById(R.id.advertisement_share);
        advertisement_share.setOnClickListener(new View.OnClickListener() {//分享 
            @Override
            public void onClick(View arg0) {
                // Sharing needs both the response and its detail, which hold the text and link to
                // share.
                if(bean != null && bean.detail != null){
                    ((CarNetMainActivity)getActivity()).shareUrl(getActivity(), bean.detail.marqueeContent,bean.detail.marqueeUrl, getString(R.string.share));    
                }
            }
        }); 
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request runs asynchronously, and its result arrives later through uiSuccess.
        getMarqueeInfo();//显示推广消息 
        // Sets the adapter before onResume restarts the loader whose results are swapped into it.
        ensureList();
    }

    private void ensureList() {
        mAdapter = new TimeMessageAdapter(getActivity());
        setListAdapter(mAdapter);
    }
    
    //------------------------------------------------推广消息-----------------------------------------------------
    private void getMarqueeInfo() {    
        String params = PackagePostData.marqueeInfo();
        // The thread name "marqueeInfo" is the key uiSuccess matches to tell this response apart
        // from others.
        netPost("marqueeInfo", params, MarqueeInfoBean.class);
    }
    
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // Responses to other requests posted here, such as "clickStatistics", pass through without
        // changing the banner.
        if ("marqueeInfo".equals(msg.threadName)) {
            bean=(MarqueeInfoBean) msg.responsebean;
            // The single-element array makes the banner scroll just the one marquee text, at the
            // frequency given by the server.
            advertisement_text.init(getActivity().getWindowManager(),new String[]{bean.detail.marqueeContent},bean.detail.marqueeFrequency);
            advertisement_text.startScroll();
            // The tap listener is attached only after the banner has content, so taps before the
            // response have no handler.
            advertisement_text.setTapTouchListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which picks up changes made while the observer was
        // unregistered.
        updatelist();
        // notifyForDescendants is true, so a change to any URI under the chat content URI counts,
        // not only the exact URI.
        getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mChatObserver);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(mChatObserver);
    }
    
    public void updatelist() {
        // restartLoader with id 0 drops any load in progress and builds a fresh TimeMsgLoader
        // through onCreateLoader, so each call reruns the query.
        getLoaderManager().restartLoader(0, null, this);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        TimeMessage tm = mAdapter.getItem(position);
        // The jid and display name of the row are passed on to the chat screen.
        startChatActivity(tm.getJid(), tm.getName());
    }

    private void startChatActivity(String user, String userName) {
        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);

        // The contact jid travels as the intent's data URI, and the display name travels as an
        // extra.
        Uri userNameUri = Uri.parse(user);

        chatIntent.setData(userNameUri);
        chatIntent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, userName);

        startActivity(chatIntent);
    }
    private class ChatObserver extends ContentObserver {

        public ChatObserver() {
            // The Handler binds to the thread that creates this observer, which is the main thread
            // here, so onChange and the loader restart run there.
            super(new Handler());
            
        }
        @Override
        public void onChange(boolean selfChange) {
            updatelist();
        }
        
    }


    @Override
    public Loader<List<TimeMessage>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored because this fragment uses a single loader.
        return new TimeMsgLoader(getActivity());
    }


    @Override
    public void onLoadFinished(Loader<List<TimeMessage>> loader, List<TimeMessage> result) {
        // An empty result shows the no-data view, for example after the last conversation is
        // deleted.
        if (result.size() == 0) {
            advertisement_nodata.setVisibility(View.VISIBLE);
        } else {
            advertisement_nodata.setVisibility(View.GONE);
        }
        // The adapter is given the new list and then told to redraw.
        mAdapter.swapData(result);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLoaderReset(Loader<List<TimeMessage>> loader) {
        mAdapter = null;
        setListAdapter(null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because the list view is the only view registered for a context menu.
        int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        TimeMessage tm = mAdapter.getItem(position);
        menu.setHeaderTitle(tm.getName());
        getActivity().getMenuInflater().inflate(R.menu.timechat_option, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
        TimeMessage tm = mAdapter.getItem(position);
        if (item.getItemId() == R.id.timechat_chat) {
            startChatActivity(tm.getJid(), tm.getName());
            result = true;
        } else if (item.getItemId() == R.id.timechat_delete) {
            // Deletes every chat row whose jid matches, which clears the whole conversation, then
            // reloads the list at once.
            getActivity().getContentResolver().delete(ChatProvider.CONTENT_URI, "jid = ?", new String[] { tm.getJid() });
            updatelist();
            result = true;
        } else {
            // Menu items not handled here go to the base class, which returns false for unknown
            // items.
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void tapTouch(int index) {
        // Taps are ignored while the banner text is empty, that is, before the marquee response
        // has filled it.
        if (!TextUtils.isEmpty(advertisement_text.getText().toString())) {
            // Posting defers the launch to the banner view's message queue instead of starting it
            // inside the touch callback.
            advertisement_text.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), InsureWebActivity.class);
                    intent.putExtra("title", "详细信息");
                    intent.putExtra("url", bean.detail.marqueeUrl);
                    startActivity(intent);
                    // The click is recorded after the detail page has been launched.
                    clickStatistics(bean.detail.marqueeId);//点击统计 
                }
            });
        }
    }
    
    
    //---------------------------------------点击统计-----------------------------------------------------------------------------
    public void clickStatistics(String uniqueId){
        // Reports a click on a "marqueeInfo" item with the given id and the current user id; the
        // reply is parsed only as a base bean.
        String params = PackagePostData.clickStatistics("marqueeInfo",uniqueId, MyApplication.getPref().userId);
        netPost("clickStatistics", params, OFBaseBean.class);
    }
}
