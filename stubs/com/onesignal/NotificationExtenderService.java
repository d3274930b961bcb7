package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for OneSignal 3.x's NotificationExtenderService, the base of the app's extender service
 * that the manifest declares. No push reaches it here: opened notifications come in through
 * OneSignal.handleNotificationOpen.
 */
public class NotificationExtenderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
