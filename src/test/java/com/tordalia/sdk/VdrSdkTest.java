/*
 * Exercises the VDR client SDK under Robolectric. In the first test VdrClientManager switches from
 * Monet mode to Wi-Fi AP mode while its listeners record each event in one list. In the second,
 * AVStreamer and Mp4Recorder are driven through create, start and teardown. Robolectric only
 * queues the services the SDK asks to start, so runStartedServices creates and starts them after
 * each mode switch. The login and live-video calls then report failure codes, and the final event
 * list pins their order.
 */
package com.tordalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.ixlerex.media.AVStreamer;
import com.ixlerex.media.Mp4Recorder;
import com.ixlerex.vdrsdk.MonetClient;
import com.ixlerex.vdrsdk.SDKInitializer;
import com.ixlerex.vdrsdk.VdrClientManager;
import com.ixlerex.vdrsdk.WifiApClient;
import com.quaravia.sipua.SipUaService;
import com.tordalia.app.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VdrSdkTest extends AppTest {

	/** Runs the services the SDK started, as the system would. */
	@SuppressWarnings("unchecked")
	static void runStartedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent i;
		// Drains the queue of started-service intents until it returns null. Each service is built
		// from its component class name with the same intent, then created and given one start
		// command with flags 0 and start id 1.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService((Class<Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
		}
	}

	@Test
	public void switchesClientsAndLoginFailsWithoutTheNativeSipStack() throws Exception {
		final List<String> events = new ArrayList<>();
		SDKInitializer.initialize(RuntimeEnvironment.getApplication());
		VdrClientManager vdr = VdrClientManager.getInstance();
		vdr.setOnVdrClientModeListener(new VdrClientManager.OnVdrClientModeListener() {
			public void onMonetModeStart(MonetClient client) { events.add("monet start"); }
			public void onWifiApModeStart(WifiApClient client) { events.add("ap start"); }
			public void onMonetModeStop() { events.add("monet stop"); }
			public void onWifiApModeStop() { events.add("ap stop"); }
		});
		vdr.setOnMonetModeLoginListener(new VdrClientManager.OnMonetModeLoginListener() {
			public void onMonetModeLoginResult(int result, String reason) { events.add("login " + result); }
			public void onMonetModeLogoutResult(int result, String reason) { events.add("logout " + result); }
		});
		vdr.startMonetMode();
		runStartedServices();
		settle(200);
		// The call itself returns true; the outcome, -1, arrives later through
		// onMonetModeLoginResult.
		assertTrue(vdr.monetModeLogin("driver", "123456"));
		settleUntil(() -> events.contains("login -1"));
		assertEquals(-1, vdr.getClientInstance().startLiveVideo("100002"));

		vdr.startWifiApMode();
		runStartedServices();
		settleUntil(() -> events.contains("ap start"));
		// After the switch the manager reports the AP client type, and getClientInstance returns
		// that client, whose live video start also gives -1.
		assertEquals(VdrClientManager.VDR_CLIENT_WIFI_AP, vdr.getVdrClientType());
		assertEquals(-1, vdr.getClientInstance().startLiveVideo("100002"));
		// No "monet stop" entry appears between login and "ap start", so switching to AP mode
		// fired no onMonetModeStop in this run.
		assertEquals("[monet start, login -1, ap start]", events.toString());
	}

	@Test
	public void mediaCreateFailsCleanlyWithoutNativeCodecs() {
		AVStreamer streamer = AVStreamer.getInstance();
		streamer.setVideoParam(640, 360, 15, 300);
		// create and start both return false; stop and destroy are still called after the failed
		// create and must not throw.
		assertFalse(streamer.create());
		assertFalse(streamer.start());
		streamer.stop();
		streamer.destroy();
		Mp4Recorder recorder = Mp4Recorder.getInstance();
		recorder.setVideoParam(640, 360, 15, 300);
		recorder.setAudioParam(8000, 1);
		assertFalse(recorder.create(true));
		assertFalse(recorder.start("/tmp/x.mp4"));
		recorder.destroy();
	}
}
