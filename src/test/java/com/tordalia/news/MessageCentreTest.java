/*
 * Tests of the message centre against the server: unread counts, the type list, each type's push
 * switch, one type's list with deletion, and paged navigation requests. Unread counts live in
 * MyApplication.messageCounts, keyed by message type. The type list comes from the DNAMessageType
 * enum, whose ordinals are the list positions. Counts and switch flags are static state that the
 * screens update and the tests read directly.
 */
package com.tordalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MsgListPageBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.ui.activity.MessageMonthListActivity;
import com.tordalia.app.ui.activity.MessageTypeActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.activity.navigation.BeforNavigationActivity;

/** Message centre: unread counts from the main screen, the type list, one type's messages. */
public class MessageCentreTest extends NewsBase {

	@Test
	public void unreadIgnitionMessagesAreCountedListedAndMarkedRead() throws Exception {
		signIn();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The main screen fetches counts asynchronously; key 17 holds the ignition messages and
		// must count 2.
		settleUntil(() -> MyApplication.messageCounts.get("17") != null);
		assertEquals(Integer.valueOf(2), MyApplication.messageCounts.get("17"));
		view(main, "btn_main_msg").performClick();
		assertEquals(MessageTypeActivity.class.getName(), startedClass(main));

		MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
		settle(1000);
		ListView typeList = view(types, "listView1");
		assertEquals(2, DNAMessageType.DIANHUO.getUnread());
		// The ordinal is the row clicked: the ignition row opens a message list and the
		// month-report row a month list.
		typeList.performItemClick(null, DNAMessageType.DIANHUO.ordinal(), 0);
		// The ignition intent is kept so the message list below can be built from it.
		Intent open = started(types);
		assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
		typeList.performItemClick(null, DNAMessageType.MONTHREPORT.ordinal(), 0);
		assertEquals(MessageMonthListActivity.class.getName(), startedClass(types));

		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
		// Waits until the list has no footer left before counting its rows.
		settleUntil(() -> ((ListView) view(list, "listView1")).getFooterViewsCount() == 0);
		ListView rows = view(list, "listView1");
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(((MsgListPageBean.MsgItem) rows.getAdapter().getItem(0)).msg.contains("started"));
		// Opening the list clears the local unread count for type 17.
		assertEquals(0, MyApplication.messageCounts.get("17").intValue());

		// read on the server too: the next count has no ignition messages left
		MyApplication.messageCounts.remove("7"); // the collision message is still unread: its count tells that the answer came
		main.getMessageCount();
		settleUntil(() -> MyApplication.messageCounts.containsKey("7"));
		// After the fresh count arrives, type 17 must be 0 or absent, which getOrDefault treats
		// alike.
		assertEquals(0, MyApplication.messageCounts.getOrDefault("17", 0).intValue());
	}

	@Test
	public void switchingOffATypesPushIsSavedForTheCar() throws Exception {
		signIn();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// Waits for the default car, since the switch is saved for the car.
		settleUntil(() -> MyApplication.getDefaultCar() != null);
		MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
		// Waits until the latest dialog is no longer showing before reading the flags.
		settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", DNAMessageType.GUZHANG.getSwitchflag());
		ListView list = view(types, "listView1");
		View row = list.getAdapter().getView(DNAMessageType.GUZHANG.ordinal(), null, list);
		// Toggling the fault type's row changes its flag from 1. A second screen then reloads the
		// flags, which must give 0 for it and leave ignition at 1.
		row.findViewById(com.apai.napeiCarcouplet.R.id.ll_toggle).performClick();
		settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		MessageTypeActivity again = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
		settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("0", DNAMessageType.GUZHANG.getSwitchflag());
		assertEquals("1", DNAMessageType.DIANHUO.getSwitchflag());
	}

	@Test
	public void aLongPressedMessageIsDeletedOnTheServer() throws Exception {
		signIn();
		Intent open = new Intent().putExtra("msgType", "17");
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
		settleUntil(() -> ((ListView) view(list, "listView1")).getFooterViewsCount() == 0);
		ListView rows = view(list, "listView1");
		// The long-press listener is called directly for row 0, and button1 of the dialog it shows
		// confirms the delete.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(com.apai.napeiCarcouplet.R.id.button1).performClick();
		settleUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals(1, rows.getAdapter().getCount());

		// A fresh screen with the same intent loads the list again, and it must still show one
		// message.
		MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
		settleUntil(() -> ((ListView) view(again, "listView1")).getFooterViewsCount() == 0);
		assertEquals(1, ((ListView) view(again, "listView1")).getAdapter().getCount());
	}

	/** 12 navigation requests for the driver's car (sent by the demo user) reach the driver page by page; a row opens the navigation. */
	@Test
	public void navigationRequestsArePagedFromZeroAndARowOpensTheNavigation() throws Exception {
		// Signs in as demo first, so the preferences hold that user's id for the task group
		// request below.
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText("demo");
		((TextView) view(login, "et_account_pass")).setText("000000");
		view(login, "tv_login").performClick();
		settleUntilStarted(login, MainTabActivity.class);
		while (started(login) != null) ; // the demo's screens, so that the next sign-in waits for its own
		List<String> users = new ArrayList<>(), cars = new ArrayList<>();
		// Twelve pairs of user 900002 and car 100002 make one group request of 12 tasks, enough
		// for the list to need a further page.
		for (int i = 0; i < 12; i++) {
			users.add("900002");
			cars.add("100002");
		}
		// Posts the request straight to APP_URL as UTF-8 and requires HTTP 200 before the driver
		// signs in.
		HttpURLConnection c = (HttpURLConnection) new URL(MyApplication.APP_URL).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(PackagePostData.startVehicleNavigateTaskGroup("Xicheng", "116.37", "39.91", MyApplication.getPref().userId, users, cars).getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());

		signIn();
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, new Intent().putExtra("msgType", "50")).setup().get();
		settleUntil(() -> ((ListView) view(list, "listView1")).getFooterViewsCount() == 0);
		ListView rows = view(list, "listView1");
		// Selecting the last row starts loading the next page; the wait ends once 12 real rows
		// exist.
		rows.setSelection(rows.getCount() - 1);
		settleUntil(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() >= 12);
		Set<String> ids = new HashSet<>();
		// Collects the recUid of each real row; 12 distinct values show that no page was repeated
		// or lost.
		for (int i = 0; i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) ids.add(((MsgListPageBean.MsgItem) rows.getAdapter().getItem(i)).recUid);
		assertEquals(12, ids.size());

		while (started(list) != null) ; // the sign-ins' screens
		// Clicking a row shows an AlertDialog; its positive button starts the before-navigation
		// screen with the row's relationId.
		rows.performItemClick(null, 0, 0);
		settleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
		Dialog ask = ShadowDialog.getLatestDialog();
		((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(200);
		Intent go = started(list);
		assertEquals(BeforNavigationActivity.class.getName(), go.getComponent().getClassName());
		assertEquals(((MsgListPageBean.MsgItem) rows.getAdapter().getItem(0)).relationId, go.getStringExtra("relationId"));
	}
}
