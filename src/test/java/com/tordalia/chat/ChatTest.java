package com.tordalia.chat;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.client.ui.tab.CarNetMainActivity;

public class ChatTest extends AppTest {

	static void signIn() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(300);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		settle(2500);
	}

	static void dump(View v, String ind) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void scratch() throws Exception {
		signIn();
		ShakeNaviActivity shake = Robolectric.buildActivity(ShakeNaviActivity.class).setup().get();
		settle(1500);
		view(shake, "btn_chat").performClick();
		Intent i = started(shake);
		while (i != null && !CarNetMainActivity.class.getName().equals(i.getComponent().getClassName())) i = started(shake);
		assertNotNull(i);
		CarNetMainActivity chat = Robolectric.buildActivity(CarNetMainActivity.class, i).setup().visible().get();
		settle(3000);
		dump(chat.getWindow().getDecorView(), "");
		view(chat, "chat_actionbar_right").performClick();
		settle(2000);
		System.out.println("== list");
		dump(chat.getWindow().getDecorView(), "");
		android.widget.ListView lv = (android.widget.ListView) view(chat, "list");
		if (lv == null) lv = (android.widget.ListView) chat.findViewById(android.R.id.list);
		if (lv != null && lv.getAdapter().getCount() > 0) { lv.performItemClick(null, 0, 0); System.out.println("started " + startedClass(chat)); }
		((android.view.ViewGroup) view(chat, "chat_tab_group")).getChildAt(1).performClick();
		settle(1000);
		System.out.println("== tab1");
		dump(chat.getWindow().getDecorView(), "");
		((android.view.ViewGroup) view(chat, "chat_tab_group")).getChildAt(2).performClick();
		settle(1000);
		System.out.println("== tab2");
		dump(chat.getWindow().getDecorView(), "");
		view(chat, "chat_actionbar_right").performClick();
		System.out.println("started " + startedClass(chat));
	}
}
