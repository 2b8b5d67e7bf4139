/*
 * Robolectric tests of the car-owner chat, driven through the screens as a user would. signIn
 * fills the login screen, runChatService builds an XMPPService and registers its binder for
 * bindService, and openChat taps the chat button of shake navigation and builds the chat screen
 * from the intent that button fired. openChat always signs in and replaces the service before that
 * screen exists, so a test can switch accounts by calling it again. tab, list, write, row and
 * recent then act on the open chat screen.
 */
package com.tordalia.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.EditPersonInfoActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.client.adapter.TimeMessageAdapter;
import com.tordalia.client.service.XMPPService;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.activity.ChatRosterSearchActivity;
import com.tordalia.client.ui.chat.ModiftyNickNameActivity;
import com.tordalia.client.ui.tab.CarNetMainActivity;

/** The car-owner chat, reached from the "interacting" button of shake navigation. */
public class ChatTest extends AppTest {

	/**
	 * Signs in through the login screen and returns once the next screen has started or a dialog
	 * with a positive button has been answered.
	 */
	public static void signIn(String user, String pass) throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(300);
		((TextView) view(login, "et_account")).setText(user);
		((TextView) view(login, "et_account_pass")).setText(pass);
		view(login, "tv_login").performClick();
		while (started(login) != null) ; // older screens, so that the wait below sees this sign-in's
		// Either outcome ends the wait; peekNextStartedActivity does not consume the intent, so
		// callers can still read it afterwards.
		settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.findViewById(android.R.id.button1) != null) { // an account with no verified phone skips the step
			// android.R.id.button1 is the positive button of an alert dialog; clicking it accepts
			// the prompt so the sign-in can go on.
			d.findViewById(android.R.id.button1).performClick();
			settle(500);
		}
	}

	/**
	 * Shared by every call in the running tests; each runChatService replaces it, so only the
	 * latest account's service is bound.
	 */
	static ServiceController<XMPPService> service;

	/** The chat service of the account signed in: what the screens' bindService reaches. */
	static void runChatService() {
		// Destroys the previous account's service before a new one is built, so a second sign-in
		// in the same test does not leave it running.
		if (service != null) service.destroy();
		service = Robolectric.buildService(XMPPService.class).create();
		// Any bindService aimed at XMPPService now receives the binder that this controller's
		// service returned from onBind.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), XMPPService.class), service.get().onBind(null));
	}

	/** Signs in, opens shake navigation and taps its chat button; the chat screen it starts, or null. */
	static CarNetMainActivity openChat(String user, String pass) throws Exception {
		signIn(user, pass);
		runChatService();
		ShakeNaviActivity shake = Robolectric.buildActivity(ShakeNaviActivity.class).setup().get();
		settle(1500);
		view(shake, "btn_chat").performClick();
		Intent i;
		// Drains started intents until one targets the chat screen; other screens started by the
		// button are skipped. If none is found, i ends as null.
		while ((i = started(shake)) != null && !CarNetMainActivity.class.getName().equals(i.getComponent().getClassName())) {
		}
		// A null result tells the caller that the chat screen was never started, as the
		// trial-account test expects.
		if (i == null) return null;
		CarNetMainActivity chat = Robolectric.buildActivity(CarNetMainActivity.class, i).setup().visible().get();
		settle(2000);
		return chat;
	}

	/**
	 * n is the child index in the tab group; the tests use 1 for recent messages, 2 for contacts
	 * and 3 for the user's own card.
	 */
	static void tab(CarNetMainActivity chat, int n) throws Exception {
		((ViewGroup) view(chat, "chat_tab_group")).getChildAt(n).performClick();
		settle(1000);
	}

	static ListView list(CarNetMainActivity chat) {
		// Reads the list inside the fragment of whichever tab is current, so it must follow the
		// matching tab call.
		return (ListView) chat.getCurrentTabInfo().fragment.getView().findViewById(android.R.id.list);
	}

	/** Writes two messages to user (found by the roster search) in the chat screen; the chat screen. */
	static ChatActivity write(CarNetMainActivity chat, String user, String... texts) throws Exception {
		// The contacts tab's right action-bar button starts the roster search.
		tab(chat, 2);
		view(chat, "chat_actionbar_right").performClick();
		android.app.Activity search = Robolectric.buildActivity(ChatRosterSearchActivity.class, started(chat)).setup().get();
		((TextView) view(search, "roster_search_edittext")).setText(user);
		view(search, "roster_search_btn").performClick();
		// Waits until the result list holds more rows than footers, meaning at least one real
		// search result has arrived.
		settleUntil(() -> ((ListView) view(search, "roster_searchlist")).getAdapter() != null && ((ListView) view(search, "roster_searchlist")).getAdapter().getCount() > ((ListView) view(search, "roster_searchlist")).getFooterViewsCount());
		((ListView) view(search, "roster_searchlist")).performItemClick(null, 0, 0);
		ChatActivity talk = Robolectric.buildActivity(ChatActivity.class, started(search)).setup().get();
		for (String t : texts) {
			((TextView) view(talk, "chat_input")).setText(t);
			view(talk, "chat_send").performClick();
		}
		String sent = talk.getString(com.apai.napeiCarcouplet.R.string.chat_sent);
		// With two texts, rows 0 and 1 must both end with the "sent" marker; rows in between are
		// not checked.
		settleUntil(() -> ((ListView) view(talk, "chat_list")).getAdapter().getCount() >= texts.length && row(talk, 0, "chat_message_info").endsWith(sent) && row(talk, texts.length - 1, "chat_message_info").endsWith(sent));
		return talk;
	}

	static String row(ChatActivity talk, int n, String id) {
		ListView l = view(talk, "chat_list");
		// Builds the row view afresh through the adapter with no recycled view and finds the field
		// by its id name, so the text reflects the adapter's current data.
		return ((TextView) l.getAdapter().getView(n, null, l).findViewById(talk.getResources().getIdentifier(id, "id", talk.getPackageName()))).getText().toString();
	}

	static TimeMessageAdapter recent(CarNetMainActivity chat) throws Exception {
		tab(chat, 1);
		settleUntil(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() > list(chat).getFooterViewsCount()); // the service fetches the messages sent to the account
		return (TimeMessageAdapter) list(chat).getAdapter();
	}

	@Test
	public void messagesGoThroughTheChatServerToTheOtherAccountAndTheAnswerComesBack() throws Exception {
		// The driver account writes two messages to the newcomer account.
		ChatActivity talk = write(openChat("driver", "123456"), "newcomer", "Hello there", "Still there?");
		String sent = talk.getString(com.apai.napeiCarcouplet.R.string.chat_sent);
		assertTrue(row(talk, 0, "chat_message_info").endsWith(sent));
		assertTrue(row(talk, 1, "chat_message_info").endsWith(sent));

		// Signing in again as newcomer replaces the chat service, so the inbox read next is that
		// account's.
		CarNetMainActivity chat = openChat("newcomer", "123456");
		TimeMessageAdapter inbox = recent(chat);
		assertEquals("Li Ming", inbox.getItem(0).getName());
		// Two unread messages, one for each message the driver sent above.
		assertEquals(2, inbox.getItem(0).getUnreadCount());
		list(chat).performItemClick(null, 0, 0);
		talk = Robolectric.buildActivity(ChatActivity.class, started(chat)).setup().get();
		assertEquals("Still there?", row(talk, 1, "chat_message_text"));
		((TextView) view(talk, "chat_input")).setText("Yes, hello");
		view(talk, "chat_send").performClick();
		// A separate effectively final copy, because talk is reassigned above and cannot be
		// captured by the lambda.
		ChatActivity again = talk;
		// A count above 2 means the reply has become the third row.
		settleUntil(() -> ((ListView) view(again, "chat_list")).getAdapter().getCount() > 2 && row(again, 2, "chat_message_info").endsWith(sent));
		assertTrue(row(talk, 2, "chat_message_info").endsWith(sent));

		// Back as driver, the newest recent entry must be newcomer's reply.
		TimeMessageAdapter back = recent(openChat("driver", "123456"));
		assertEquals("newcomer", back.getItem(0).getJid());
		assertEquals("Yes, hello", back.getItem(0).getMessage());
	}

	@Test
	public void theContactsTabShowsTheRosterOfTheChatServerAndOffersTheUserSearch() throws Exception {
		CarNetMainActivity chat = openChat("driver", "123456");
		tab(chat, 2);
		assertEquals(chat.getString(com.apai.napeiCarcouplet.R.string.chat_no_rosters),
				((TextView) view(chat, "chat_rosters_empty")).getText().toString());
		view(chat, "chat_actionbar_right").performClick();
		assertEquals("com.tordalia.client.ui.activity.ChatRosterSearchActivity", startedClass(chat));
	}

	@Test
	public void aContactAddedOnTheChatServerShowsInTheOpenContactsTab() throws Exception {
		CarNetMainActivity chat = openChat("driver", "123456");
		tab(chat, 2);
		// The new account starts with an empty roster, so the later count of 1 can only come from
		// the added contact.
		assertEquals(0, list(chat).getAdapter().getCount());
		// the same account adds a contact on another phone; the service reads the roster on its next poll
		XMPPService.post(XMPPService.request("chat_roster", new org.json.JSONObject().put("op", "add").put("jid", "newcomer").put("alias", "Wang")));
		// The roster change only shows after the service's next poll, hence the wait.
		settleUntil(() -> list(chat).getAdapter().getCount() > 0);
		assertEquals(1, list(chat).getAdapter().getCount());
		assertEquals("Wang", list(chat).getAdapter().getItem(0));
	}

	@Test
	public void theTrialAccountGetsNoChat() throws Exception {
		// The trial account never gets the chat screen; a dialog is shown instead.
		assertNull(openChat("demo", "000000"));
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theChatCardIsSavedOnTheChatServerAndReadBackAfterASignIn() throws Exception {
		CarNetMainActivity chat = openChat("driver", "123456");
		tab(chat, 3);
		assertEquals("Li Ming", ((TextView) view(chat, "user_nickname")).getText().toString());
		view(chat, "user_nickname_relative").performClick();
		Intent i = started(chat);
		// The intent carries a "modifty" extra of 1 for the nickname field.
		assertEquals(1, i.getIntExtra("modifty", 0));
		ModiftyNickNameActivity edit = Robolectric.buildActivity(ModiftyNickNameActivity.class, i).setup().get();
		((TextView) view(edit, "modify_edit")).setText("");
		view(edit, "modify_save").performClick();
		settle(1000);
		// An empty nickname is refused: saving it leaves the edit screen open.
		assertFalse(edit.isFinishing());
		((TextView) view(edit, "modify_edit")).setText("Racer7");
		view(edit, "modify_save").performClick();
		// A non-empty nickname is saved and the screen finishes once the server has taken it.
		settleUntil(() -> edit.isFinishing());
		assertTrue(edit.isFinishing());

		signIn("driver", "123456");
		// After a new sign-in, the profile screen shows the saved nickname.
		assertEquals("Racer7", ((TextView) view(Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get(), "tv_nick_name")).getText().toString());
		// a phone that keeps no card takes it from the chat server
		RuntimeEnvironment.getApplication().getSharedPreferences("chat_my_card", 0).edit().clear().commit();
		signIn("driver", "123456");
		// Waits until the cleared card preferences are filled again from the chat server.
		settleUntil(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("chat_my_card", 0).getAll().isEmpty());
		assertEquals("Racer7", ((TextView) view(Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get(), "tv_nick_name")).getText().toString());
	}
}
