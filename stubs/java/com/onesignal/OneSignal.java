// Stand-in for the OneSignal push SDK (3.x), whose support-library dependencies no registry serves.
// The push service can't be had here: init only keeps the open handler the app gives it.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
