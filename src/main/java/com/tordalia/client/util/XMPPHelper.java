package com.tordalia.client.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.chat.ChatActivity;

/**
 * Small helpers around chat addresses ("user@server/resource") and opening a chat.
 */
public class XMPPHelper {

	/** The user part of a chat address: "bob@host/res" gives "bob". */
	public static String getUserFromJid(String jid) {
		if (jid == null) {
			return "";
		}
		int at = jid.indexOf('@');
		if (at >= 0) {
			return jid.substring(0, at);
		}
		int slash = jid.indexOf('/');
		return slash >= 0 ? jid.substring(0, slash) : jid;
	}

	/** The address without its resource: "bob@host/res" gives "bob@host". */
	public static String getBareJid(String jid) {
		if (jid == null) {
			return "";
		}
		int slash = jid.indexOf('/');
		return slash >= 0 ? jid.substring(0, slash) : jid;
	}

	/** Opens the chat with a user; the name is shown as its title. */
	public static void startChatActivity(Context context, String user, String nickName) {
		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.setData(Uri.parse(user));
		chatIntent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, TextUtils.isEmpty(nickName) ? getUserFromJid(user) : nickName);
		if (!(context instanceof android.app.Activity)) {
			chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chatIntent);
	}

	/** Opens the chat with a user and hands over the user's card. */
	public static void startChartInfoActivity(Context context, String user, Card card) {
		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.setData(Uri.parse(user));
		String name = card == null ? null : card.getNickName();
		chatIntent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, TextUtils.isEmpty(name) ? getUserFromJid(user) : name);
		if (card != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(ChatActivity.INTENT_EXTRA_CARD, card);
			chatIntent.putExtras(bundle);
		}
		if (!(context instanceof android.app.Activity)) {
			chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chatIntent);
	}
}
