// Stand-in for the OneSignal push SDK (com.onesignal), which needs Google push services that are
// not served here. It keeps the builder calls the app makes and the notification-opened handler
// registered by init(); notificationOpened(launchURL) hands an opened push to that handler.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static NotificationOpenedHandler notificationOpenedHandler;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class OSNotificationOpenResult {
        public OSNotification notification = new OSNotification();
    }

    public static class OSNotification {
        public OSNotificationPayload payload = new OSNotificationPayload();
    }

    public static class OSNotificationPayload {
        public String launchURL;
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** What the SDK does when the user opens a push: the registered handler hears it. */
    public static void notificationOpened(String launchURL) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.launchURL = launchURL;
        if (notificationOpenedHandler != null) notificationOpenedHandler.notificationOpened(result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            notificationOpenedHandler = handler;
        }
    }
}
