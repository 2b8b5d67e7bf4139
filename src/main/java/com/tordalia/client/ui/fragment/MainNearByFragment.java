/*
 * Requests the nearby users around the own position from LocManager, PAGE_SIZE per page, with page
 * 0 loaded first once the activity exists. The scroll listener asks for the next page when the
 * last row is visible. Each reply sets pageNo and pages: page 0 replaces the list and later pages
 * are appended to it. getNext keeps a second page request from starting until uiFinish. Errors and
 * empty results show a text in mEmptyView.
 */
package com.tordalia.client.ui.fragment;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ChatUserNearbyBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseListFragment;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.client.ui.tab.TabFragmentActivity;
import com.tordalia.client.ui.widget.ChatActionBar;
import com.tordalia.client.util.XMPPHelper;
import com.tordalia.network.OFNetMessage;

/**
 * The nearby car owners as a list (the map tab's list view): user name or nickname, signature and
 * distance, loaded page by page from the chat backend around the own position. A tap opens the
 * chat with the owner.
 */
public class MainNearByFragment extends BaseListFragment implements TabFragmentActivity.TabListener {

	private static final int PAGE_SIZE = 20;
	private NearbyAdapter mAdapter;
	private TextView mEmptyView;
	/**
	 * The zero-based page last received, and the total page count reported by the server.
	 */
	private int pageNo = 0;
	private int pages = 0;
	/**
	 * False while a next-page request is running.
	 */
	private boolean getNext = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_nearby_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEmptyView = (TextView) view.findViewById(R.id.chat_nearby_empty);
		mAdapter = new NearbyAdapter(getActivity());
		setListAdapter(mAdapter);
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Next page once the list is scrolled to its end.
				if (totalItemCount > 0 && totalItemCount == firstVisibleItem + visibleItemCount && pageNo < pages - 1 && getNext) {
					getNext = false;
					reqNearby(pageNo + 1);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reqNearby(0);
	}

	private void reqNearby(int page) {
		LocManager manager = LocManager.getInstance();
		// Only the position, the page and PAGE_SIZE change between calls; the other arguments are
		// fixed.
		String params = PackagePostData.getNearbyParams("", "", false, 0, manager.getMyLatitude(), manager.getMyLongitude(), page, PAGE_SIZE);
		netPost("chat_userNearby", MyApplication.CHAT_URL, params, ChatUserNearbyBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("chat_userNearby".equals(msg.threadName)) {
			ChatUserNearbyBean bean = (ChatUserNearbyBean) msg.responsebean;
			pageNo = bean.pageNo;
			pages = bean.pages;
			// A page-0 reply replaces the rows, so loading again from the start does not duplicate
			// them.
			if (pageNo == 0) {
				mAdapter.data.clear();
			}
			if (bean.detail != null && bean.detail.users != null) {
				mAdapter.data.addAll(bean.detail.users);
			}
			mAdapter.notifyDataSetChanged();
			// null hides the empty view; an empty list shows the no-data text.
			showEmpty(mAdapter.getCount() == 0 ? getString(com.tordalia.vhr.R.string.no_data) : null);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Shows the server's resultNote; without a response bean, the view is left as it is.
		if (msg.responsebean != null) {
			showEmpty(msg.responsebean.resultNote);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		showEmpty(msg.errors);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// Lets the scroll listener send the next page request once this one has finished.
		getNext = true;
	}

	private void showEmpty(String text) {
		if (mEmptyView == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setText(text);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ChatUserNearbyBean.User user = mAdapter.getItem(position);
		// Opens the owner's chat info with the user name and the card from the nearby reply.
		XMPPHelper.startChartInfoActivity(getActivity(), user.userName, user.getCard());
	}

	@Override
	public void onTabStart(Activity act) {
		// Only inside CarNetMainActivity does this tab set the shared action bar's right button
		// and title.
		if (act instanceof CarNetMainActivity) {
			ChatActionBar actionBar = ((CarNetMainActivity) act).getChatActionBar();
			// The right button goes back to the map.
			actionBar.setImgRightOnclickListener(R.drawable.cxz_chat_tab_icon_nearby, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CarNetMainActivity) getActivity()).switchList();
				}
			});
			actionBar.setTitles(R.string.chat_search_nearby_btn);
		}
	}

	@Override
	public void onTabStop() {
	}

	private static class NearbyAdapter extends BaseAdapter {
		/**
		 * Left package-visible so that uiSuccess fills it directly, and each change is followed by
		 * notifyDataSetChanged.
		 */
		final ArrayList<ChatUserNearbyBean.User> data = new ArrayList<ChatUserNearbyBean.User>();
		private final LayoutInflater inflater;
		private final DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_chat_userimg_d)
				.showImageForEmptyUri(R.drawable.cxz_chat_userimg_d).cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();

		NearbyAdapter(Activity activity) {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ChatUserNearbyBean.User getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; every field is set on each call, so no values from an earlier
			// user remain.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chat_user_item, parent, false);
			}
			ChatUserNearbyBean.User user = getItem(position);
			Card card = user.getCard();
			String nick = card == null ? null : card.getNickName();
			((TextView) convertView.findViewById(R.id.chat_user_name)).setText(TextUtils.isEmpty(nick) ? user.userName : nick);
			((TextView) convertView.findViewById(R.id.chat_user_sign)).setText(card == null ? "" : card.getSignature());
			((TextView) convertView.findViewById(R.id.chat_user_extra)).setText(user.distance);
			// A null address makes the loader show the showImageForEmptyUri default avatar.
			String avatar = card == null || card.getAvatar() == null ? null : card.getAvatar().thumbnail;
			ImageLoader.getInstance().displayImage(avatar, (ImageView) convertView.findViewById(R.id.chat_user_avatar), options);
			return convertView;
		}
	}
}
