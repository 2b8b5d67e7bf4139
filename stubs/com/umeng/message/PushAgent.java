// Stand-in for the Umeng push SDK (not served by any registry): PushAgent. Receives no pushes; its
// device token is the system property "stub.push.token", or a fixed local token.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

	public static final String TOKEN_PROPERTY = "stub.push.token";
	private static final String DEFAULT_TOKEN = "local-stub-device-token";
	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public String getRegistrationId() {
		return System.getProperty(TOKEN_PROPERTY, DEFAULT_TOKEN);
	}
}
