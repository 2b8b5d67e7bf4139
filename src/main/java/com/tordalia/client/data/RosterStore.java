/*
 * Keeps one account's contacts in a SharedPreferences file of its own, each key a bare address and
 * each value the display name. Every write commits at once, and getEntries reads the whole file
 * back to order the addresses by name.
 */
package com.tordalia.client.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The roster (contacts) of the signed-in account, kept on the phone: bare address to display
 * name. One store per account.
 */
public class RosterStore {

	private static final String PREF_NAME = "chat_roster_";

	private final SharedPreferences prefs;

	public RosterStore(Context context, String account) {
		// A null account opens the file named by the bare prefix, so construction does not fail on
		// null.
		prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME + (account == null ? "" : account), Context.MODE_PRIVATE);
	}

	public synchronized void put(String jid, String alias) {
		// A null alias is stored as "", so getAlias can tell a known contact with no name ("")
		// from an unknown one (null).
		prefs.edit().putString(jid, alias == null ? "" : alias).commit();
	}

	public synchronized void remove(String jid) {
		prefs.edit().remove(jid).commit();
	}

	public synchronized boolean contains(String jid) {
		return prefs.contains(jid);
	}

	public synchronized String getAlias(String jid) {
		return prefs.getString(jid, null);
	}

	/** The entries ordered by display name. */
	public synchronized List<String> getEntries() {
		final Map<String, String> all = new TreeMap<String, String>();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			all.put(e.getKey(), String.valueOf(e.getValue()));
		}
		List<String> list = new ArrayList<String>(all.keySet());
		// The sort is stable and the TreeMap has already ordered the keys, so equal names keep
		// address order. Example: a→"bob", b→"ann", c→"Ann" gives [b, c, a].
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return all.get(a).compareToIgnoreCase(all.get(b));
			}
		});
		return list;
	}
}
