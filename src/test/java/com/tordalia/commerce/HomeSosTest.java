package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.rescue.CallPoliceActivity;
import com.tordalia.roadlens.manager.NetManager;

/** Home SOS button: a tap signs in to the dash cam, asks it for a capture, then dials the selected number. */
public class HomeSosTest extends CommerceBase {

	@Test
	public void sosTapRequestsACaptureAndDialsTheSelectedNumber() throws Exception {
		signIn();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(2000);
		while (started(main) != null) ;
		// the phone is on the dash cam's Wi-Fi (the device stand-in), and it has a dialler
		NetManager.CAREYES_IP = "127.0.0.1:" + URI.create(MyApplication.APP_URL).getPort();
		ComponentName dialler = new ComponentName("dialler", "dialler.Dial");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(dialler);
		IntentFilter tel = new IntentFilter(Intent.ACTION_DIAL);
		tel.addCategory(Intent.CATEGORY_DEFAULT);
		tel.addDataScheme("tel");
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(dialler, tel);

		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			view(main, "cxz_sos_button_insurance").performClick();
			settle(3000);
		} finally {
			System.setOut(out);
			NetManager.CAREYES_IP = "";
		}
		assertTrue(log.toString().contains("[backend] roadlenDeviceResourceRequest -> 0"));
		Intent dial = started(main); // the newest start: the first dial (the service line) came before the capture
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000000", dial.getDataString());

		view(main, "cxz_sos_button_insurance").performLongClick();
		assertEquals(CallPoliceActivity.class.getName(), startedClass(main));
	}
}
