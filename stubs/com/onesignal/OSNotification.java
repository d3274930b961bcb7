package com.onesignal;

/** Stand-in for OneSignal 3.x (see OneSignal): an opened notification. */
public class OSNotification {
    public OSNotificationPayload payload;
}
