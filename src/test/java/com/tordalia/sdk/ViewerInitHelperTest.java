/*
 * Subclasses ViewerInitHelper with fixed company, key, app and licence strings, plus a callback
 * that records the authentication outcome. It then checks that login ends with state FAILED and
 * error LICENSE_INVALID. Login answers asynchronously, so the test waits until the auth field is
 * set before asserting, and it logs out afterwards.
 */
package com.tordalia.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.taltavik.rvs.viewer.constant.AuthState;
import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerInfoType;
import com.taltavik.rvs.viewer.ui.ViewerInitHelper;
import com.tordalia.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ViewerInitHelperTest extends AppTest {

	/**
	 * Only onAuthResult keeps anything; the other callbacks stay empty because the test checks the
	 * authentication outcome alone.
	 */
	static class Helper extends ViewerInitHelper {
		String auth;
		Helper(Context c) { super(c); }
		/**
		 * Joins state and error with a space, so FAILED with LICENSE_INVALID becomes "FAILED
		 * LICENSE_INVALID". The field stays null until the first call, which is what the wait in
		 * the test watches.
		 */
		public void onAuthResult(AuthState state, RvsError error) { auth = state + " " + error; }
		public void onRemoteStreamerStateChange(long cid, RemoteStreamerState state, RvsError error) { }
		public String getCompanyID() { return "company"; }
		public String getCompanyKey() { return "key"; }
		public String getAppID() { return "app"; }
		public String getLicense() { return "licence"; }
		public boolean useTaltavikUserSystem() { return false; }
		public void onUpdateCID(long cid) { }
		public void onStreamerConfigState(long dstCid, StreamerConfigState state) { }
		public void onStreamerInfoUpdate(long dstCid, StreamerInfoType type) { }
	}

	@Test
	public void loginIsRefusedByTheLicenceCheck() throws Exception {
		Helper helper = new Helper(RuntimeEnvironment.getApplication());
		helper.login();
		settleUntil(() -> helper.auth != null);
		assertEquals("FAILED LICENSE_INVALID", helper.auth);
		helper.logout();
	}
}
