/*
 * Shows a paged list of monthly report messages, grouped under sticky month headers, where each
 * header shows an unread marker if any report in that month is unread. onCreate wires up the list,
 * the footer and the scroll listener, then requests page 0. uiSuccess flattens each page's month
 * groups into reportMonthdata and rebuilds the per-month read map, which the adapter reads when it
 * draws headers. Scrolling to the bottom requests the next page, gated by getNext, which uiFinish
 * sets back to true when any request ends. Tapping a row opens that report's URL and records
 * selectPosition, so onResume can mark the report read locally.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MonthReportBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMonthListActivity extends BaseActivtiy {
	/**
	 * String resource id resolved from msgType in initTitle; it is also passed as the page name
	 * when a report is opened.
	 */
	int titleId = 0;
	
	private StickyListHeadersListView mListview;
	MessageAdapter mAdapter;
	MyFootView mFootView;

	/**
	 * Starts false, so scrolling cannot page before the first response finishes; it is cleared
	 * before each next-page request because onScroll fires many times while the request is in
	 * flight.
	 */
	private boolean getNext;
	MonthReportBean.DetailBean.ReportListBean.ListBean mItem;

	/**
	 * Zero-based and overwritten by the server's pageNo on success; more pages exist while pageNo
	 * < pages - 1, e.g. pages = 3 allows pages 0, 1 and 2.
	 */
	private int pageNo;
	private int pages;

	String msgType;
    
	/**
	 * Flat list of every loaded report; adapter positions and click positions index it directly.
	 */
	private ArrayList<MonthReportBean.DetailBean.ReportListBean.ListBean> reportMonthdata = new ArrayList<MonthReportBean.DetailBean.ReportListBean.ListBean>();

	/**
	 * Maps a reportMonth string to "0" (some report unread) or "1" (all read); rebuilt by
	 * readStatus and read by getHeaderView.
	 */
	private Map<String, String> isReadStatus = new HashMap<String, String>();

	private String baseReportUrl;
	/**
	 * -1 means no report was opened since the last resume.
	 */
	private int selectPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_message_type_list);
		mActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 回到顶部
				mListview.setSelection(0);
			}
		});

		// Must be read before initTitle, which parses it.
		msgType = getIntent().getStringExtra("msgType");
		initTitle();
		SharedPreferences mSharedPreferences = InitPrefenrence.getSharedPreferences(this);
		baseReportUrl = mSharedPreferences.getString("monthReportUrl", "");
		mListview = (StickyListHeadersListView) findViewById(R.id.listView1);
		mAdapter = new MessageAdapter();
		mFootView = new MyFootView(this);
		// The footer is added as non-selectable, so taps on it do not reach the item click
		// listener.
		mListview.addFooterView(mFootView, null, false);
		mListview.setAdapter(mAdapter);
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Load the next page once the end of the list is reached
				if (totalItemCount == firstVisibleItem + visibleItemCount && pageNo < pages - 1
						&& getNext) {
					// Example: with pages = 3 and pageNo = 1, this requests page 2; afterwards 2 <
					// 2 fails and paging stops.
					getNext = false;
					++pageNo;
					getMsgList();
				}
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Taps do nothing until a report URL has been stored in preferences; the
					// position indexes reportMonthdata directly.
					if (!TextUtils.isEmpty(baseReportUrl)) {
						selectPosition = position;
						Intent intent = new Intent();
						intent.putExtra("url", baseReportUrl + "?recId=" + reportMonthdata.get(position).recId);
						intent.putExtra("name", getResources().getString(titleId));
						intent.setClass(MessageMonthListActivity.this, ServiceUrlActivity.class);
						// The read state is updated in onResume after returning, not from an
						// activity result.
						startActivityForResult(intent, 101);
					}
				
			}
		});

		getMsgList();
	}

	/**
	 * A non-numeric msgType falls back to type 0 for the title. The method also zeroes this type's
	 * unread count in the shared message counts and recomputes the overall total.
	 */
	private void initTitle() {
		int type = 0;
		try {
			type = Integer.parseInt(msgType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		titleId = DNAMessageType.getTypeString(type);
		setTitles(titleId);
		MyApplication.messageCounts.put(msgType, 0);
		MyApplication.getMessageAllCount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		msgType = getIntent().getStringExtra("msgType");
		initTitle();
		// Resetting to 0 makes uiSuccess clear the old type's rows when the response arrives.
		pageNo = 0;
		getMsgList();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Only a report that was unread ("0") when it was opened is flipped to "1" locally; the
		// month map is then rebuilt so its header marker can hide. No server call is made here.
		if (reportMonthdata!=null&&selectPosition>=0&&selectPosition<reportMonthdata.size()&&reportMonthdata.get(selectPosition)!=null&&reportMonthdata.get(selectPosition).readStatus!=null&&reportMonthdata.get(selectPosition).readStatus.equals("0")) {
			reportMonthdata.get(selectPosition).readStatus="1";
			readStatus();
			mAdapter.notifyDataSetChanged();
		}
		// Cleared so a later resume with no tap does not mark anything.
		selectPosition = -1;
		
		
	}

	private void getMsgList() {
		mFootView.showGetingProgress();
		// The response arrives in uiSuccess under the "msgListPage" thread name.
		netPost("msgListPage", PackagePostData.monthReportList(pageNo), MonthReportBean.class);
	}

	/**
	 * On success uiSuccess removes mItem, so mItem must refer to the row with this id before this
	 * call.
	 */
	private void deleteMsgList(String recUid) {
		List<String> recUidList = new ArrayList<String>();
		recUidList.add(recUid);
		netPost("deleteMsgList", PackagePostData.deleteMsgList(recUidList), OFBaseBean.class);
	}

	private void cleanAllMsg() {
		netPost("cleanAllMsg", PackagePostData.cleanAllMsg(msgType), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if ("msgListPage".equals(threadName)) {
			MonthReportBean responsebean = (MonthReportBean) msg.responsebean;
			// Server page values replace the local ones, so pageNo reflects what was actually
			// loaded.
			pageNo = responsebean.pageNo;
			pages = responsebean.pages;
			if (pageNo == 0) {
				// Page 0 is a fresh load, so earlier rows are dropped instead of duplicated.
				reportMonthdata.clear();
			}
			List<MonthReportBean.DetailBean.ReportListBean> reportlist = responsebean.detail.reportList;
			// Each ReportListBean is one month group; its items are appended in server order,
			// which keeps rows of one month next to each other for header grouping.
			for (MonthReportBean.DetailBean.ReportListBean list : reportlist) {
				for (MonthReportBean.DetailBean.ReportListBean.ListBean lis : list.list) {
					reportMonthdata.add(lis);
				}
			}
			// The footer is removed only once the last page is loaded; a page with no groups shows
			// the no-data text instead.
			if (responsebean.detail.reportList.size() > 0) {
				if (pageNo >= pages - 1) {
					mListview.removeFooterView(mFootView);
				}
				readStatus();
			} else {
				mFootView.showGetOverText(getString(com.tordalia.vhr.R.string.no_data));
				
			}

			mAdapter.notifyDataSetChanged();

		} else if ("deleteMsgList".equals(threadName)) {
			Toast.makeText(this, getString(R.string.delSuss), Toast.LENGTH_SHORT).show();
			mAdapter.removeItem(mItem);
		} else if ("cleanAllMsg".equals(threadName)) {
			Toast.makeText(this, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
			mAdapter.clear();
		}
	}
	@Override
	public void uiError(OFNetMessage msg) {
		// Rolls back the increment made in onScroll, so the next scroll retries the same page.
		if ("msgListPage".equals(msg.threadName) && pageNo > 0) {
			--pageNo;
		}
		mFootView.showGetOverText(msg.responsebean.resultNote);
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		if ("msgListPage".equals(msg.threadName) && pageNo > 0) {
			--pageNo;
		}
		mFootView.showGetOverText(msg.errors);
	}
	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// Reopens paging after every request, whether it succeeded or not.
		getNext = true;
	}

	/**
	 * Reads and changes the activity's reportMonthdata directly, so calls to clear and removeItem
	 * change the data the activity holds.
	 */
	public class MessageAdapter extends BaseAdapter implements StickyListHeadersAdapter {
		private LayoutInflater inflater;
		/**
		 * Parses reportMonth values for header ids; rows with the same "yyyy-MM" string get the
		 * same id.
		 */
		private SimpleDateFormat mFormater = new SimpleDateFormat("yyyy-MM");
		
		public void clear() {
			reportMonthdata.clear();
			notifyDataSetChanged();
		}

		public void removeItem(MonthReportBean.DetailBean.ReportListBean.ListBean item) {
			reportMonthdata.remove(item);
			notifyDataSetChanged();
		}

		public MessageAdapter() {
			inflater = LayoutInflater.from(MessageMonthListActivity.this);
		}

		@Override
		public int getCount() {

			return reportMonthdata.size();
		}

		@Override
		public MonthReportBean.DetailBean.ReportListBean.ListBean getItem(int position) {
			return reportMonthdata.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Recycled views keep their ViewHolder in the tag, so lookups run only on inflation.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_message_month, parent, false);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_car_name);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_car_title);
				viewHolder.llMonth = (LinearLayout) convertView.findViewById(R.id.ll_month);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MonthReportBean.DetailBean.ReportListBean.ListBean info = reportMonthdata.get(position);
			if (info != null) {
				viewHolder.tvName.setText(info.licensePlateNo);
				viewHolder.tvTitle.setText(info.title);
			}
			
			return convertView;
		}

		/**
		 * Shows the month text and hides the unread marker when the read map holds "1" for that
		 * month.
		 */
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			 ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_message_month_head, parent, false);
				viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
				viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
				viewHolder.img = (ImageView) convertView.findViewById(com.tordalia.vhr.R.id.img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MonthReportBean.DetailBean.ReportListBean.ListBean info = reportMonthdata.get(position);
			if (info != null) {
				viewHolder.tvMonth.setText(info.reportMonth);
				// Needs an entry for every listed month, which readStatus provides after each load
				// or local read change.
				if (isReadStatus.get(info.reportMonth).equals("1")) {
					viewHolder.img.setVisibility(View.GONE);
				}else{
					viewHolder.img.setVisibility(View.VISIBLE);
				}
			} 
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// Items of the same month share a header
			MonthReportBean.DetailBean.ReportListBean.ListBean info = getItem(position);
			// An unparsable month stays at 0, which puts all such rows under one shared header.
			long time = 0;
			try {
				time = mFormater.parse(info.reportMonth).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return time;
		}

	}

	/**
	 * Shared by row and header views; each view type fills only its own fields.
	 */
	private static class ViewHolder {
		RelativeLayout ll;
		TextView tvName;
		TextView tvTitle;
		TextView tvMonth;
		ImageView img;
		LinearLayout llMonth;
	}
	
	// A month counts as unread ("0") as soon as one of its reports is unread
	public void readStatus(){
		// Reads index 0, so the list must be non-empty when this is called.
		String monthNumber=reportMonthdata.get(0).reportMonth;
		// A fresh map per call drops months no longer in the list.
		isReadStatus=new HashMap<String, String>();
		for (int i = 0; i < reportMonthdata.size(); i++) {
			// Both branches do the same work: "0" is written for any unread row, and "1" only if
			// the month is not already "0". Example: a month with rows "1", "0", "1" goes to "1",
			// then "0", then stays "0".
			if (reportMonthdata.get(i).reportMonth.compareTo(monthNumber) == 0) {

				monthNumber=reportMonthdata.get(i).reportMonth;
				
				
				if (reportMonthdata.get(i).readStatus.equals("0")) {
					isReadStatus.put(monthNumber, "0");
				} else {
					if (isReadStatus.get(monthNumber) != null && isReadStatus.get(monthNumber).equals("0")) {
						continue;
					} else {
						isReadStatus.put(monthNumber, "1");
					}
				}
			}else{		
				monthNumber=reportMonthdata.get(i).reportMonth;
				if (reportMonthdata.get(i).readStatus.equals("0")) {
					isReadStatus.put(monthNumber, "0");
				} else {
					if (isReadStatus.get(monthNumber) != null && isReadStatus.get(monthNumber).equals("0")) {
						continue;
					} else {
						isReadStatus.put(monthNumber, "1");
					}
				}
			}	
		}
	}

}
