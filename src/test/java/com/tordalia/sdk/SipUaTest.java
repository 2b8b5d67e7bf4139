/*
 * Drives SipUaService under Robolectric to show a register request while the service sees a
 * connected network. The request reports a login result of -1 through the static login listener,
 * and no SipUa instance exists afterwards.
 */
package com.tordalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixlerex.vdrsdk.SDKInitializer;
import com.quaravia.sipua.SipUa;
import com.quaravia.sipua.SipUaService;
import com.tordalia.app.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SipUaTest extends AppTest {

	@Test
	public void registerOnAConnectedNetworkFailsCleanlyWithoutTheNativeStack() throws Exception {
		final List<Integer> results = new ArrayList<>();
		SDKInitializer.initialize(RuntimeEnvironment.getApplication());
		SipUaService service = Robolectric.buildService(SipUaService.class).create().get();
		SipUaService.setOnLoginStateListener(new SipUaService.OnLoginStateListener() {
			public void onLoginResult(int result, String info) { results.add(result); }
			public void onLogoutResult(int result, String info) { }
		});
		// The connectivity broadcast goes out before registering so the service can refresh its
		// connection state; the isNetworkConnected assertion below checks that it now reads true.
		service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(100);
		service.requestRegister(service, "driver", "123456");
		// Waits until onLoginResult has run at least once, so the list holds exactly the code
		// compared below.
		settleUntil(() -> !results.isEmpty());
		assertEquals(true, SipUaService.isNetworkConnected());
		assertNull(SipUa.getInstance());
		assertEquals("[-1]", results.toString());
	}
}
