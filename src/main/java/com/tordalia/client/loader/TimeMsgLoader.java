/*
 * Builds the recent-chats list from one query of the signed-in account's messages, newest first.
 * The first row seen for each party creates its entry, and each later row of that party can only
 * add to its unread count. A LinkedHashMap keeps entries in first-seen order, which puts the
 * newest conversation first.
 */
package com.tordalia.client.loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.ChatProvider.ChatConstants;

import xcoding.commons.ui.CachingLoader;

/**
 * Loads the recent conversations of the signed-in account: the newest message of each party,
 * newest conversation first, with the unread count. The list is kept until the loader is reset.
 */
public class TimeMsgLoader extends CachingLoader<List<TimeMessage>> {

	public TimeMsgLoader(Context context) {
		super(context);
	}

	@Override
	public List<TimeMessage> loadInBackground() {
		String account = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getContext())).userName;
		LinkedHashMap<String, TimeMessage> byJid = new LinkedHashMap<String, TimeMessage>();
		// The column positions read below follow this projection: 0 address, 1 name, 2 text, 3
		// date, 4 direction, 5 read flag.
		Cursor c = getContext().getContentResolver().query(ChatProvider.CONTENT_URI,
				new String[] { ChatConstants.JID, ChatConstants.NAME, ChatConstants.MESSAGE, ChatConstants.DATE, ChatConstants.FROM_ME, ChatConstants.READ },
				ChatConstants.USER + " = ?", new String[] { account }, ChatConstants.DATE + " DESC");
		// A null cursor gives an empty list.
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String jid = c.getString(0);
					// Rows without a party address are skipped.
					if (TextUtils.isEmpty(jid)) {
						continue;
					}
					boolean fromMe = c.getInt(4) == ChatConstants.OUTGOING;
					TimeMessage tm = byJid.get(jid);
					if (tm == null) {
						String name = c.getString(1);
						// A missing name falls back to the address.
						tm = new TimeMessage(jid, TextUtils.isEmpty(name) ? jid : name, c.getString(2), c.getLong(3), fromMe);
						byJid.put(jid, tm);
					}
					// Counts every incoming unread row of the party, not only the newest. Example:
					// rows B at 9 (incoming, unread), A at 8 (outgoing), B at 5 (incoming, unread)
					// give [B with the message at 9 and 2 unread, A with 0].
					if (!fromMe && c.getInt(5) == 0) {
						tm.setUnreadCount(tm.getUnreadCount() + 1);
					}
				}
			} finally {
				c.close();
			}
		}
		return new ArrayList<TimeMessage>(byJid.values());
	}
}
