/*
 * Shows file-download progress as a notification with a custom layout. createNotification must run
 * first, because it builds mNotification and sets mNotificationManager, which progressUpdate,
 * completed and showError all use. Progress updates change the same notification object and repost
 * it under id 1, so the shown notification is replaced rather than duplicated. completed removes
 * it, while showError removes it and reposts the same view with a failure message under id 2.
 */
package com.tordalia.app.utils.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.utils.NotificationUtils;

public class OFNotificationHelper {
    private NotificationManager mNotificationManager;

    private Notification mNotification;
    private int NOTIFICATION_ID = 1;
    private int NOTIFICATION_ERROR_ID = 2;

    private Context mContext;
    private PendingIntent mContentIntent;

    public OFNotificationHelper(Context context) {
        mContext = context;
    }

    public void createNotification() {

        boolean isDarkTheme = NotificationUtils.isDarkNotificationTheme(mContext);
        RemoteViews contentView = null;
        // A dark notification theme selects the white layout and a light theme the dark layout.
        if (isDarkTheme) {
            contentView = new RemoteViews(mContext.getPackageName(), R.layout.of_download_notify_white);

        } else {
            contentView = new RemoteViews(mContext.getPackageName(), R.layout.of_download_notify_dark);
        }

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationUtils.channel(mContext));

        builder.setSmallIcon(R.drawable.cxz_ic_launcher);

        contentView.setTextViewText(com.tordalia.vhr.R.id.notify_title, mContext.getResources().getString(com.asmack.R.string.app_name));
        contentView.setTextViewText(com.tordalia.vhr.R.id.notify_state, mContext.getString(com.tordalia.vhr.R.string.downfileing));
        // Max 100, current 0, determinate, so progressUpdate can pass a percentage straight
        // through as the bar value.
        contentView.setProgressBar(com.tordalia.vhr.R.id.notify_processbar, 100, 0, false);

        Intent notificationIntent = new Intent();

        // The empty Intent carries no target; FLAG_IMMUTABLE satisfies the mutability flag that
        // newer Android versions require on PendingIntents.
        mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContent(contentView);
        builder.setContentIntent(mContentIntent);
        // Display the notification
        mNotification = builder.build();
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void progressUpdate(int percentageComplete) {
        // For percentageComplete 45 the state text becomes the downed string followed by "45%".
        // Calling this before createNotification throws NullPointerException, because
        // mNotification is still null.
        mNotification.contentView.setTextViewText(com.tordalia.vhr.R.id.notify_state, mContext.getString(com.tordalia.vhr.R.string.downed) + percentageComplete + "%");
        mNotification.contentView.setProgressBar(com.tordalia.vhr.R.id.notify_processbar, 100, percentageComplete, false);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void completed() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public void showError() {
        // The progress notification under id 1 is cancelled first, so only the error notification
        // under id 2 stays visible.
        mNotificationManager.cancel(NOTIFICATION_ID);

        mNotification.contentView.setTextViewText(com.tordalia.vhr.R.id.notify_state, mContext.getString(com.apai.napeiCarcouplet.R.string.failed_download_file));

        // Assignment replaces any existing flags with auto-cancel, so the error notification is
        // dismissed when the user taps it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(NOTIFICATION_ERROR_ID, mNotification);
    }

}
