package com.onesignal;

/** Stand-in for OneSignal 3.x (see OneSignal): what the opened handler gets. */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
