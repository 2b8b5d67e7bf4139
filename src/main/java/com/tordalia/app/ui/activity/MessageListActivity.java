/*
 * Shows a paged list of push messages of one numeric type, taken from the "msgType" intent extra
 * or from a push payload, and runs a per-type action when a message is tapped. initTitle sets the
 * title, zeroes this type's unread count and requests page pageNo. Replies come back through
 * uiSuccess, uiError, uiFailure and uiFinish, which branch on the request's threadName, so every
 * name passed to netPost needs a matching branch there. Scrolling to the end asks for the next
 * page only while getNext is true, and uiFinish sets it again after each list request. A long
 * press deletes one message, and the title-bar button clears all messages of the type.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AlarmVideoUrlBean;
import com.tordalia.app.bean.MsgListPageBean;
import com.tordalia.app.bean.MsgListPageBean.MsgItem;
import com.tordalia.app.bean.NavigateTaskDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.activity.navigation.BeforNavigationActivity;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseUmengNotifyClickActivity {
    MessageAdapter mAdapter;
    ListView       mListview;
    /**
     * Kept as a string and parsed to an int wherever it is compared; it is also the key into
     * MyApplication.messageCounts.
     */
    String         msgType; //消息类型

    MyFootView     mFootView;
    /**
     * Zero-based page index. Each list reply overwrites it, and a failed request decrements it so
     * the next scroll asks for the same page again.
     */
    private int    pageNo;
    /**
     * Total page count from the latest list reply; onScroll stops paging once pageNo reaches pages
     * - 1.
     */
    private int    pages;
    /**
     * Stops repeated page requests while one is in flight. onScroll clears it when it sends a
     * request, and uiFinish sets it for msgListPage. It starts false, so no scroll can load a page
     * before the first list request finishes.
     */
    private boolean getNext;

    /**
     * relationId of the last tapped type-50 message. The navigation-detail reply and its dialog
     * buttons read it, so a second tap before the reply arrives replaces it.
     */
    private String mSelectTaskId;
    /**
     * Message type whose taps start the navigation-task flow in onItemClick.
     */
    public static final int YAOYAONAVIGATION=50;

    @Override
    public void onMessage(Intent intent) {
        // Reads the pushed JSON body, takes msgType from it, and replaces the activity's intent
        // with one that carries that type, so later getIntent calls see it. The list is not
        // reloaded here.
        super.onMessage(intent);
        if (intent!=null) {
            String message = intent.getStringExtra("body");
            Log.e("ffff", "body:"+message+"---");
            parse(message);
            gotoActivity();
        }
    }

    /**
     * Expects a body shaped like {"extra":{"msgType":...}}. A missing key or malformed JSON is
     * printed and leaves msgType unchanged.
     */
    private void parse(String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject messageObj = new JSONObject(message);
                JSONObject extraObj = messageObj.getJSONObject("extra");
                msgType = (String) extraObj.get("msgType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoActivity() {
        Intent intent = new Intent(this,MessageListActivity.class);
        intent.putExtra("msgType", msgType);
        setIntent(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagetypelist);

        // If the extra is absent this stays null, and initTitle then falls back to type 0 for the
        // title.
        msgType = this.getIntent().getStringExtra("msgType");
        setRightBtn(R.string.deleteall, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo account only sees a notice and cannot clear messages.
                if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                    Toast.makeText(MessageListActivity.this, getString(R.string.is_demo), Toast.LENGTH_LONG).show();
                } else {
                    OFAlertDialog dialog = new OFAlertDialog(MessageListActivity.this);
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(R.string.isclearmessage);
                    dialog.setPositiveButton(getString(R.string.define));
                    dialog.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
                    dialog.setPositiveButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cleanAllMsg();
                        }
                    });
                    dialog.show();
                }
            }
        });
        mListview = (ListView) findViewById(R.id.listView1);
        mAdapter = new MessageAdapter(this);
        mFootView = new MyFootView(this);
        // Not selectable, so taps on the footer never reach the item click listener.
        mListview.addFooterView(mFootView, null, false);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// msgType is parsed again on every tap. position indexes the adapter's data
            	// directly, which holds because no header view is added and the footer comes after
            	// all rows.
            	if(YAOYAONAVIGATION==Integer.parseInt(msgType)){
            		MsgItem item=mAdapter.getItem(position);
            		mSelectTaskId=item.relationId;
                	getNavigateTaskDetail(mSelectTaskId);
            	}else if (7 == Integer.parseInt(msgType)) {
                    MsgItem item = mAdapter.getItem(position);
                    // A type 7 message can do both things: play the alarm video when vid is set,
                    // and open the short-push fragment when relationId is set.
                    if (!TextUtils.isEmpty(item.vid)) {
                        getAlarmVideoUrl(item.vid);
                    }
                    if (!TextUtils.isEmpty(item.relationId)) {
                        BaseFragment.startActivity(MessageListActivity.this, getString(com.tordalia.vhr.R.string.emergency_shooting), Constants.TYPE_FRAGMENT_SHORT_PUSH, item.relationId);
                    }
                }
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, more pages remain and no request is pending.
                // Example: with pages 3, pageNo 1, and 8 visible rows starting at 12 out of 20, 12
                // + 8 == 20 and 1 < 2, so page 2 is requested.
                if (totalItemCount == firstVisibleItem + visibleItemCount && pageNo < pages - 1 && getNext) {
                    getNext = false;
                    pageNo++;
                    getMsgList();
                }
            }
        });
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the list's wrapping adapter, which accounts for the footer, so the
                // position maps to the same data row.
                final MsgItem item = (MsgItem) parent.getAdapter().getItem(position);
                OFAlertDialog dialog = new OFAlertDialog(MessageListActivity.this);
                dialog.setTitles(R.string.notice);
                dialog.setMessage(R.string.deletemessage);
                dialog.setPositiveButton(getString(R.string.define));
                dialog.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel));
                dialog.setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sent with the request, so each delete reply drops its own row.
                        deleteMsgList(item);
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        initTitle();
    }

    private void initTitle() {
        // A missing or non-numeric msgType leaves type at 0 for the title lookup.
        int type = 0;
        try {
            type = Integer.parseInt(msgType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int titleid = DNAMessageType.getTypeString(type);
        setTitles(titleid);

        // Marks this type as read locally before the total badge count is recomputed.
        MyApplication.messageCounts.put(msgType, 0);
        MyApplication.getMessageAllCount();

        getMsgList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starts from page 0 so the reply replaces the old rows. msgType keeps its current value,
        // which onMessage may already have changed.
        pageNo = 0;
        initTitle();
    }

    /**
     * Holds the message rows in arrival order. uiSuccess appends to getData directly and then
     * notifies the list itself, while removeItem and clear notify on their own.
     */
    class MessageAdapter extends BaseAdapter {
        ArrayList<MsgItem> data = new ArrayList<MsgItem>();
        LayoutInflater     inflater;

        public MessageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public ArrayList<MsgItem> getData() {
            return data;
        }

        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        public void removeItem(MsgItem item) {
            // Removes the first element equal to item; if nothing matches, the list stays as it
            // is.
            data.remove(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public MsgItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when a row is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a view is inflated only when none is passed in, and its
            // ViewHolder is kept in the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.messagelistitem, null);
                holder = new ViewHolder();
                holder.detail = (TextView) convertView.findViewById(R.id.txt_detail);
                holder.localtime = (TextView) convertView.findViewById(R.id.localtime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MsgItem item = data.get(position);
            holder.detail.setText(item.msg);
            holder.localtime.setText(item.time);
            return convertView;
        }
    }

    class ViewHolder {
        TextView detail;
        TextView localtime;

    }

    private void getMsgList() {
        mFootView.showGetingProgress();
        // The request name msgListPage is what uiSuccess, uiError, uiFailure and uiFinish match
        // on.
        netPost("msgListPage", PackagePostData.msgListPage(msgType, pageNo), MsgListPageBean.class);
    }

    private void deleteMsgList(MsgItem item) {
        List<String> recUidList = new ArrayList<String>();
        recUidList.add(item.recUid);
        // Sends a one-element list of recUids even though the request accepts several.
        netPost("deleteMsgList", PackagePostData.deleteMsgList(recUidList), OFBaseBean.class, item);
    }

    private void cleanAllMsg() {
        // Clears every message of the current type on the server; the adapter is emptied only when
        // the success reply arrives.
        netPost("cleanAllMsg", PackagePostData.cleanAllMsg(msgType), OFBaseBean.class);
    }

    private void getAlarmVideoUrl(String vid) {
        netPost("getAlarmVideoUrl", PackagePostData.getAlarmVideoUrl(vid), AlarmVideoUrlBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("msgListPage".equals(msg.threadName)) {
            MsgListPageBean bean = (MsgListPageBean) msg.responsebean;
            // The server's page index replaces the local one, and page 0 drops the existing rows
            // so a reload starts fresh.
            pageNo = bean.pageNo;
            pages = bean.pages;
            if (pageNo == 0) {
                mAdapter.getData().clear();
            }
            for (MsgItem item : bean.detail.msgList) {
                mAdapter.getData().add(item);
            }
            // The footer is removed once a page brings any rows; an empty page shows the no-data
            // text in the footer instead.
            if(bean.detail.msgList.size() > 0){
                mListview.removeFooterView(mFootView);
            }else {
                mFootView.showGetOverText(getString(com.tordalia.vhr.R.string.no_data));
            }
            mAdapter.notifyDataSetChanged();

        } else if ("getAlarmVideoUrl".equals(msg.threadName)) {
            AlarmVideoUrlBean bean = (AlarmVideoUrlBean) msg.responsebean;
            String url = bean.detail.url;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Asks any app that can view MP4 at this URI to play the alarm video.
            intent.setDataAndType(uri, "video/mp4");
            startActivity(intent);
        } else if ("deleteMsgList".equals(msg.threadName)) {
            Toast.makeText(MessageListActivity.this, getString(R.string.delSuss), Toast.LENGTH_SHORT).show();
            mAdapter.removeItem((MsgItem) msg.object);
        } else if ("cleanAllMsg".equals(msg.threadName)) {
            Toast.makeText(MessageListActivity.this, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
            mAdapter.clear();
        }else if (("navigateTaskDetail").equals(msg.threadName)) {
        	NavigateTaskDetailBean bean=(NavigateTaskDetailBean)msg.responsebean;
        	// The status decides the flow. 0, 3 or 4 ask the user first, 1 opens the navigation
        	// screen at once, 2 shows a toast chosen by closeReason, and any other value does
        	// nothing.
        	String taskStringStatus=bean.detail.status;
        	if (!TextUtils.isEmpty(taskStringStatus)) {
        		 if (taskStringStatus.equals("0")
        				|| taskStringStatus.equals("3")
        				|| taskStringStatus.equals("4")) {
        			AlertDialog.Builder builder=new AlertDialog.Builder(MessageListActivity.this);
					builder.setMessage(R.string.can_shake_your_address);
    				builder.setTitle(R.string.remind);
    				builder.setPositiveButton(getString(R.string.button_ok),new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
	    					Intent intent = new Intent(MessageListActivity.this, BeforNavigationActivity.class);
	    					intent.putExtra("relationId", mSelectTaskId);
	    					// CLEAR_TOP brings an existing instance of the target forward in its
	    					// task and closes the activities above it.
	    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    					startActivity(intent);
						}
					});
    				builder.setNegativeButton(getString(R.string.button_cancel),new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Declining sends status 3 for the selected task; that reply has no
							// branch in uiSuccess here.
							getNavigateTaskUpdateStatus(mSelectTaskId, "3");
						}
					});
    				builder.create().show();
				}else if (taskStringStatus.equals("1")) {
    					Intent intent = new Intent(MessageListActivity.this, BeforNavigationActivity.class);
    					intent.putExtra("relationId", mSelectTaskId);
    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(intent);
				}else if (taskStringStatus.equals("2")) {
    					if (!TextUtils.isEmpty(bean.detail.closeReason)) {
							String closeReason=bean.detail.closeReason;
							// closeReason 5 or 3 shows one message, 2 shows another, and any other
							// value shows nothing.
							if (closeReason.equals("5")||closeReason.equals("3")) {
								Toast.makeText(MessageListActivity.this, R.string.you_have_get_address_current_task_is_complete, Toast.LENGTH_LONG).show();
							}else if (closeReason.equals("2")) {
								Toast.makeText(MessageListActivity.this, R.string.send_have_close_shake_task, Toast.LENGTH_LONG).show();
							}
						}
				}
			}
		}
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Rolls back the page index that onScroll raised, so the next scroll retries the same
        // page; a pageNo of 0 stays 0. The footer shows the server's result note.
        if ("msgListPage".equals(msg.threadName)) {
            if (pageNo > 0) {
                --pageNo;
            }
            mFootView.showGetOverText(msg.responsebean.resultNote);
        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        // Applies the same rollback as uiError but shows the transport error text instead.
        if ("msgListPage".equals(msg.threadName)) {
            if (pageNo > 0) {
                --pageNo;
            }
            mFootView.showGetOverText(msg.errors);
        }
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        if ("msgListPage".equals(msg.threadName)) {
            // Allows scrolling to request again once a list request has finished.
            getNext = true;
        }
    }

    /**
     * 根据经纬度跳转百度地图并标注该地点，未安装百度地图时打开下载页
     *
     * @param orglat
     *            地点纬度
     * @param orglng
     *            地点经度
     */
    protected void IntentBaiDuNaviPickedMe(double orglat, double orglng) {
        // Builds an intent URI for the external map app with the marker location and a title. Any
        // failure to parse or launch it falls back to a toast and a browser page for installing
        // that app.
        try {
            Intent i1 = Intent.getIntent("intent://map/marker?location=" + orglat + "," + orglng + "&title=" + getString(R.string.title_url)
                    + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(i1);
        } catch (Exception e) {
            Toast.makeText(MessageListActivity.this, R.string.install_baiduapk, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://as.baidu.com/a/item?docid=2947238&f=web_alad_6");
            intent.setData(content_url);
            startActivity(intent);
            e.printStackTrace();
        }
    }
    
    /**
	 * 根据taskId请求甩一甩导航详情信息
	 */
	private void getNavigateTaskDetail(String taskId) {
		// Shows a progress HUD keyed by the request name; the reply is handled in the
		// navigateTaskDetail branch of uiSuccess.
		showProgressHUD(null, "navigateTaskDetail");
		String params = PackagePostData.navigateTaskDetail(taskId);
		netPost("navigateTaskDetail", params, NavigateTaskDetailBean.class);
	}

	/**
	 * 更改当前任务状态
	 */
	private void getNavigateTaskUpdateStatus(String taskId,
			String status) {
		// Sends the new status with a progress HUD keyed by this request name.
		showProgressHUD(null, "navigateTaskUpdateStatus");
		String params = PackagePostData.navigateTaskUpdateStatus(taskId,
				status);
		netPost("navigateTaskUpdateStatus", params, OFBaseBean.class);
	}
}
