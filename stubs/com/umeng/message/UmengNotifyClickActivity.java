// Stand-in for the Umeng push SDK (not served by any registry): UmengNotifyClickActivity, the
// activity a push notification opens; onMessage gets the notification's intent (none arrive here).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {

	public void onMessage(Intent intent) {
	}
}
