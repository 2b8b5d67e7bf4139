// Stand-in for the xcoding commons library (not served by any registry): ui.GenericActivity,
// a plain AppCompat activity (title from the "TITLE" extra) plus the refresh broadcast that
// GenericFragment subclasses subscribe to by type (sendRefresh / getRefreshTypes / onRefresh).
package xcoding.commons.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

public class GenericActivity extends AppCompatActivity {

	public static final String ACTION_REFRESH = "xcoding.commons.ui.ACTION_REFRESH";
	public static final String EXTRA_REFRESH_TYPE = "xcoding.commons.ui.EXTRA_REFRESH_TYPE";
	public static final String EXTRA_REFRESH_BUNDLE = "xcoding.commons.ui.EXTRA_REFRESH_BUNDLE";

	private BroadcastReceiver refreshReceiver;

	/** Tells every live activity and fragment that registered refreshType. */
	public static void sendRefresh(Context context, String refreshType, Bundle bundle) {
		if (context == null || refreshType == null) {
			return;
		}
		Intent intent = new Intent(ACTION_REFRESH);
		intent.putExtra(EXTRA_REFRESH_TYPE, refreshType);
		if (bundle != null) {
			intent.putExtra(EXTRA_REFRESH_BUNDLE, bundle);
		}
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("TITLE");
		if (title != null) {
			setTitle(title);
		}
		final String[] types = getRefreshTypes();
		if (types != null && types.length > 0) {
			refreshReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String type = intent.getStringExtra(EXTRA_REFRESH_TYPE);
					for (String t : types) {
						if (t != null && t.equals(type)) {
							onRefresh(type, intent.getBundleExtra(EXTRA_REFRESH_BUNDLE));
							return;
						}
					}
				}
			};
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
		}
	}

	@Override
	protected void onDestroy() {
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = null;
		super.onDestroy();
	}

	/** The refresh types this activity listens to; none by default. */
	protected String[] getRefreshTypes() {
		return null;
	}

	protected void onRefresh(String refreshType, Bundle bundle) {
	}
}
