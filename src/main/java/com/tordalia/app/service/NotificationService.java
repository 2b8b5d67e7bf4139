/*
 * Runs each intent on the IntentService worker thread. It posts a countdown reminder notification
 * with a sound from the app's raw resources, and tapping that notification opens
 * CountDownActivity. It then posts a CountDownTimeEvent on the default EventBus so subscribers
 * learn that the countdown fired.
 */
package com.tordalia.app.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.tordalia.app.utils.NotificationUtils;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.event.CountDownTimeEvent;

import de.greenrobot.event.EventBus;

/**
 * 倒计时提醒
 * 
 */
public class NotificationService extends IntentService {

	public NotificationService() {
		super("NotificationService");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onHandleIntent(Intent intent) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NotificationUtils.channel(this)).setSmallIcon(R.drawable.cxz_ic_launcher).setContentTitle(getString(R.string.countdown_noti_tilte)).setContentText(getString(R.string.countdown_alert_note)).setAutoCancel(true).setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cxz_gz));

		Intent resultIntent = new Intent(this, CountDownActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one PendingIntent.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new reminder replace the previous one instead of stacking.
		mNotificationManager.notify(0, mBuilder.build());

		// 发送通知
		EventBus.getDefault().post(new CountDownTimeEvent());

	}

}
