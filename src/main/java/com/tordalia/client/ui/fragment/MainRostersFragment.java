/*
 * Shows the chat roster as display names while keeping the matching addresses in mJids at the same
 * positions. This lets a tapped or long-pressed row be mapped back to its address. refresh
 * rebuilds both lists from the service adapter of the hosting CarNetMainActivity. It runs on
 * resume, when the tab is started and after a contact is removed.
 */
package com.tordalia.client.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.client.adapter.XMPPRosterServiceAdapter;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.client.ui.tab.TabFragmentActivity;
import com.tordalia.client.util.XMPPHelper;

/**
 * The contacts tab: the roster of the chat service. A tap opens the chat; a long press offers
 * to remove the contact. The list is read again whenever the tab is shown.
 */
public class MainRostersFragment extends android.support.v4.app.ListFragment implements TabFragmentActivity.TabListener {

	private static final int MENU_CHAT = 1;
	private static final int MENU_REMOVE = 2;

	private ArrayAdapter<String> mAdapter;
	/**
	 * Entry i is the address of adapter row i; refresh always clears and refills both together, so
	 * positions stay aligned.
	 */
	private final List<String> mJids = new ArrayList<String>();
	private TextView mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_rosters_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEmptyView = (TextView) view.findViewById(R.id.chat_rosters_empty);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		setListAdapter(mAdapter);
		registerForContextMenu(getListView());
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Yields null under any other host activity, and also when that activity's field is null;
	 * refresh then shows the empty view.
	 */
	private XMPPRosterServiceAdapter serviceAdapter() {
		Activity act = getActivity();
		return act instanceof CarNetMainActivity ? ((CarNetMainActivity) act).serviceAdapter : null;
	}

	/** Reads the roster from the bound service. */
	public void refresh() {
		// The adapter is only created in onViewCreated; a call before that has nothing to fill and
		// simply returns.
		if (mAdapter == null) {
			return;
		}
		mJids.clear();
		mAdapter.clear();
		XMPPRosterServiceAdapter adapter = serviceAdapter();
		if (adapter != null) {
			for (String jid : adapter.getRosterEntries()) {
				mJids.add(jid);
				String alias = adapter.getRosterAlias(jid);
				// Label rule: the alias if it is non-empty, otherwise the user part, so
				// "bob@host/res" with no alias shows "bob".
				mAdapter.add(alias == null || alias.length() == 0 ? XMPPHelper.getUserFromJid(jid) : alias);
			}
		}
		mAdapter.notifyDataSetChanged();
		mEmptyView.setVisibility(mJids.isEmpty() ? View.VISIBLE : View.GONE);
		if (mJids.isEmpty()) {
			// Tells a missing or unauthenticated service apart from an authenticated one whose
			// roster is simply empty.
			mEmptyView.setText(adapter == null || !adapter.isAuthenticated() ? R.string.chat_server_not_available : R.string.chat_no_rosters);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row's label becomes the chat title.
		XMPPHelper.startChatActivity(getActivity(), mJids.get(position), mAdapter.getItem(position));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		menu.setHeaderTitle(mAdapter.getItem(position));
		menu.add(0, MENU_CHAT, 0, R.string.lbl_timechat_chat);
		menu.add(0, MENU_REMOVE, 1, R.string.lbl_timechat_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context-menu selections are offered to each fragment until one returns true. A tab kept
		// hidden by TabFragmentActivity declines here so the visible tab's fragment handles the
		// item.
		if (!getUserVisibleHint() || isHidden()) {
			return false;
		}
		// The position is read before any refresh, so it still indexes the lists as they were
		// shown.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		if (item.getItemId() == MENU_CHAT) {
			XMPPHelper.startChatActivity(getActivity(), mJids.get(position), mAdapter.getItem(position));
			return true;
		} else if (item.getItemId() == MENU_REMOVE) {
			if (getActivity() instanceof CarNetMainActivity) {
				((CarNetMainActivity) getActivity()).removeRoster(mJids.get(position));
			}
			// Reloads from the service so the removed contact disappears; with a
			// non-CarNetMainActivity host nothing was removed and the list just reloads.
			refresh();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * TabFragmentActivity calls this after the tab's fragment is shown, so the roster is current
	 * each time the tab is entered.
	 */
	@Override
	public void onTabStart(Activity act) {
		refresh();
	}

	@Override
	public void onTabStop() {
	}
}
