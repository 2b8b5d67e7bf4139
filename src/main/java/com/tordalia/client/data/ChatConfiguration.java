package com.tordalia.client.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The chat settings of the signed-in user, read from the default shared preferences. The chat
 * account is the app account: login saves its name here with {@link #saveUserPreferences}.
 */
public class ChatConfiguration implements SharedPreferences.OnSharedPreferenceChangeListener {

	/** Key of the chat account name. */
	public static final String JABBER_ID = "chat_user_name";
	/** Key of the flag "connect the chat service automatically". */
	public static final String CONN_STARTUP = "chat_conn_startup";

	private final SharedPreferences prefs;

	/** Chat account name (the app's user name); "" when nobody has signed in. */
	public String userName;
	/** Chat server address (from the one server setting). */
	public String server;
	public boolean autoConnect;

	public ChatConfiguration(SharedPreferences _prefs) {
		prefs = _prefs;
		prefs.registerOnSharedPreferenceChangeListener(this);
		loadPrefs(prefs);
	}

	private void loadPrefs(SharedPreferences prefs) {
		userName = prefs.getString(JABBER_ID, "");
		server = com.tordalia.app.MyApplication.CHAT_URL;
		autoConnect = prefs.getBoolean(CONN_STARTUP, true);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		loadPrefs(sharedPreferences);
	}

	/**
	 * Saves the account that just signed in as the chat account, and reads its card.
	 */
	public static void saveUserPreferences(Context context, String userName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString(JABBER_ID, userName == null ? "" : userName).commit();
		MyCardManager.setMyCardFlag(userName);
		MyCardManager.getInstance().getCard(context);
	}
}
