package com.tordalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MsgListPageBean;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.ui.activity.MessageMonthListActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.message.DNAMessageType;

/** Message centre: unread counts from the main screen, the type list, one type's messages. */
public class MessageCentreTest extends NewsBase {

	@Test
	public void unreadIgnitionMessagesAreCountedListedAndMarkedRead() throws Exception {
		signIn();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(2000);
		assertEquals(Integer.valueOf(2), MyApplication.messageCounts.get("17"));
		view(main, "btn_main_msg").performClick();
		assertEquals(MessageTypeActivity.class.getName(), startedClass(main));

		MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
		settle(1000);
		ListView typeList = view(types, "listView1");
		assertEquals(2, DNAMessageType.DIANHUO.getUnread());
		typeList.performItemClick(null, DNAMessageType.DIANHUO.ordinal(), 0);
		Intent open = started(types);
		assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
		typeList.performItemClick(null, DNAMessageType.MONTHREPORT.ordinal(), 0);
		assertEquals(MessageMonthListActivity.class.getName(), startedClass(types));

		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
		settle(1500);
		ListView rows = view(list, "listView1");
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(((MsgListPageBean.MsgItem) rows.getAdapter().getItem(0)).msg.contains("started"));
		assertEquals(0, MyApplication.messageCounts.get("17").intValue());

		// read on the server too: the next count has no ignition messages left
		main.getMessageCount();
		settle(1500);
		assertEquals(0, MyApplication.messageCounts.getOrDefault("17", 0).intValue());
	}

	@Test
	public void switchingOffATypesPushIsSavedForTheCar() throws Exception {
		signIn();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		settle(2000);
		MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
		settle(1000);
		assertEquals("1", DNAMessageType.GUZHANG.getSwitchflag());
		ListView list = view(types, "listView1");
		View row = list.getAdapter().getView(DNAMessageType.GUZHANG.ordinal(), null, list);
		row.findViewById(com.apai.napeiCarcouplet.R.id.ll_toggle).performClick();
		settle(1500);

		MessageTypeActivity again = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
		settle(1000);
		assertEquals("0", DNAMessageType.GUZHANG.getSwitchflag());
		assertEquals("1", DNAMessageType.DIANHUO.getSwitchflag());
	}
}
