package com.tordalia.chat;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.chat.ModiftyNickNameActivity;
import com.tordalia.client.ui.tab.CarNetMainActivity;

/** The car-owner chat, reached from the "interacting" button of shake navigation. */
public class ChatTest extends AppTest {

	public static void signIn(String user, String pass) throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(300);
		((TextView) view(login, "et_account")).setText(user);
		((TextView) view(login, "et_account_pass")).setText(pass);
		view(login, "tv_login").performClick();
		settle(2500);
	}

	/** Signs in, opens shake navigation and taps its chat button; the chat screen it starts, or null. */
	static CarNetMainActivity openChat(String user, String pass) throws Exception {
		signIn(user, pass);
		ShakeNaviActivity shake = Robolectric.buildActivity(ShakeNaviActivity.class).setup().get();
		settle(1500);
		view(shake, "btn_chat").performClick();
		Intent i;
		while ((i = started(shake)) != null && !CarNetMainActivity.class.getName().equals(i.getComponent().getClassName())) {
		}
		if (i == null) return null;
		CarNetMainActivity chat = Robolectric.buildActivity(CarNetMainActivity.class, i).setup().visible().get();
		settle(2000);
		return chat;
	}

	static void tab(CarNetMainActivity chat, int n) throws Exception {
		((ViewGroup) view(chat, "chat_tab_group")).getChildAt(n).performClick();
		settle(1000);
	}

	static ListView list(CarNetMainActivity chat) {
		return (ListView) chat.getCurrentTabInfo().fragment.getView().findViewById(android.R.id.list);
	}

	@Test
	public void aNearbyOwnerIsWrittenToAndTheChatIsListedUnderMessages() throws Exception {
		CarNetMainActivity chat = openChat("driver", "123456");
		view(chat, "chat_actionbar_right").performClick(); // map -> list of nearby owners
		settle(2000);
		ListView nearby = list(chat);
		assertEquals("Demo driver", ((TextView) nearby.getAdapter().getView(0, null, nearby).findViewById(
				chat.getResources().getIdentifier("chat_user_name", "id", chat.getPackageName()))).getText().toString());
		nearby.performItemClick(null, 0, 0);
		Intent i = started(chat);
		assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
		ChatActivity talk = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		((TextView) view(talk, "chat_input")).setText("Hello there");
		view(talk, "chat_send").performClick();
		settle(500);
		assertEquals(1, ((ListView) view(talk, "chat_list")).getAdapter().getCount());
		talk.finish();
		tab(chat, 1);
		ListView recent = list(chat);
		settle(1000);
		assertEquals(1, recent.getAdapter().getCount());
		recent.performItemClick(null, 0, 0);
		assertEquals("demo", started(chat).getData().toString());
	}

	@Test
	public void theContactsTabSaysTheChatServerIsNotAvailableAndOffersTheUserSearch() throws Exception {
		CarNetMainActivity chat = openChat("driver", "123456");
		tab(chat, 2);
		assertEquals(chat.getString(com.apai.napeiCarcouplet.R.string.chat_server_not_available),
				((TextView) view(chat, "chat_rosters_empty")).getText().toString());
		view(chat, "chat_actionbar_right").performClick();
		assertEquals("com.tordalia.client.ui.activity.ChatRosterSearchActivity", startedClass(chat));
	}

	@Test
	public void theTrialAccountGetsNoChat() throws Exception {
		assertNull(openChat("demo", "000000"));
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theProfileCardTabOpensTheNicknameEditor() throws Exception {
		CarNetMainActivity chat = openChat("driver", "123456");
		tab(chat, 3);
		assertEquals("driver", ((TextView) view(chat, "user_nickname")).getText().toString());
		view(chat, "user_nickname_relative").performClick();
		Intent i = started(chat);
		assertEquals(ModiftyNickNameActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("modifty", 0));
	}
}
