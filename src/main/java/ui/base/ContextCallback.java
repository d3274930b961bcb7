package ui.base;

import android.content.Context;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import it.zenvevex.move.app.Application;

/**
 * Push opened handler: holds the context it was given and keeps the opened notification's link.
 */
public class ContextCallback implements OneSignal.NotificationOpenedHandler {

    public Context context;

    public ContextCallback(Context context) {
        this.context = context;
    }

    /**
     * Keeps the opened notification's data (internal_link or external_link) as
     * Application.pendingLink, which MainActivity routes on its next resume.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Application.instance.pendingLink = result.notification.payload.additionalData;
    }

}
