// Stand-in for OneSignal's NotificationExtenderService (see OneSignal.java): the push service would
// start it with each received notification; the subclass shows it and returns true when it did.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
