/*
 * Serves as the OneSignal handler for opened notifications; it keeps a reference to the
 * application, but its open callback has an empty body.
 */
package com.rallevan.body.notifications;

import com.rallevan.body.BodyApplication;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class BodyNotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
	private BodyApplication bodyApplication;

	public BodyNotificationOpenHandler(BodyApplication bodyApplication) {
		this.bodyApplication = bodyApplication;
	}

	@Override
	public void notificationOpened(OSNotificationOpenResult result) {
	}
}
