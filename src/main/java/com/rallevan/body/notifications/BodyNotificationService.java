/*
 * Intercepts each incoming OneSignal push and posts it as this app's own notification with a
 * custom layout. The payload title and body fill a RemoteViews layout whose root, when tapped,
 * opens SplashActivity in a new task that clears any existing one. The channel is created just
 * before posting, because on Android 8 and later a notification posted to a missing channel is not
 * shown; creating an existing channel again leaves it in place. Returning true tells OneSignal the
 * push was handled, so OneSignal does not display its own notification.
 */
package com.rallevan.body.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.rallevan.body.BodyApplication;
import com.rallevan.body.R;
import com.rallevan.body.activity.SplashActivity;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class BodyNotificationService extends NotificationExtenderService {
	private static final String BODY_NOTIFICATION_CHANNEL_ID = "Body notification";
	private static final String BODY_NOTIFICATION_CHANNEL_TEXT = "Body channel";

	/**
	 * Every push is posted with this fixed id, so a new one replaces the notification still on
	 * screen instead of stacking.
	 */
	private static final int BODY_NOTIFICATION_ID = 1001;

	@Override
	protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
		Intent intent = new Intent(BodyApplication.getInstance(), SplashActivity.class); //Intent to open when notification clicked
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);

		remoteViews.setTextViewText(R.id.notific_title, notification.payload.title);
		remoteViews.setTextViewText(R.id.notific_text, notification.payload.body);
		remoteViews.setImageViewBitmap(R.id.icon, BitmapFactory.decodeResource(BodyApplication.getInstance().getResources(), R.drawable.ic_notification));
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
		// target and creates a new one carrying this intent.
		remoteViews.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(BodyApplication.getInstance(), BODY_NOTIFICATION_CHANNEL_ID);
		builder.setSmallIcon(R.drawable.ic_notification_launcher)
				.setCustomContentView(remoteViews)
				.setShowWhen(false)
				.setAutoCancel(true)
				.setOngoing(false);

		createNotificationChannel(BodyApplication.getInstance());
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BodyApplication.getInstance());
		notificationManager.notify(BODY_NOTIFICATION_ID, builder.build());

		return true; //notification shown
	}

	private void createNotificationChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = context.getSystemService(NotificationManager.class);
			manager.createNotificationChannel(getNotificationChannel());
		}
	}

	/**
	 * High importance lets the notification appear as heads-up. Once a channel exists, the app
	 * cannot change its importance, so editing the value here does not affect installs that
	 * already have this channel.
	 */
	protected NotificationChannel getNotificationChannel() {
		NotificationChannel channel = new NotificationChannel(BODY_NOTIFICATION_CHANNEL_ID, BODY_NOTIFICATION_CHANNEL_TEXT, NotificationManager.IMPORTANCE_HIGH);
		channel.setDescription(BODY_NOTIFICATION_CHANNEL_TEXT);
		return channel;
	}
}
