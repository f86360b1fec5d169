// Stand-in for OneSignal's notification payload (see OneSignal.java).
package com.onesignal;

public class OSNotificationPayload {
    public String title;
    public String body;
}
