// Stand-in for the Umeng push SDK (not served by any registry): UmengNotifyClickActivity, the
// activity a push notification opens. As in the SDK, a start by a push click (an intent whose
// "body" extra holds the push message's JSON) hands that intent to onMessage; no pushes arrive here
// by themselves.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().hasExtra("body")) {
			onMessage(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.hasExtra("body")) {
			onMessage(intent);
		}
	}

	public void onMessage(Intent intent) {
	}
}
