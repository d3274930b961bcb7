/*
 * Runs once at process start. It stores itself in the static instance, configures OneSignal push
 * with notification taps handled by ContextCallback, and turns on Crashlytics collection. It then
 * starts analytics, creates the push client and registers it for push only when Google Play
 * services are usable. The static fields and pendingLink are shared state that MainActivity reads,
 * and handleDeepLink also clears pendingLink.
 */
package it.zenvevex.move.app;

import com.norrovio.exception.NotFoundRequiredPropertiesException;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import ui.base.BaseActivity;
import ui.base.ContextCallback;
import ui.base.EmptyCallback;
import app.checkout2.AnalyticsTracker;

import app.sdk.EventTracker;
import app.sdk.PushClient;

import org.json.JSONObject;

public class Application extends android.app.Application {
    /**
     * Assigned first in onCreate, so everything set up afterwards, and later activities, can reach
     * the application through it.
     */
    public static Application instance;
    public static PushClient pushClient;
    public static BaseActivity currentActivity;
    public JSONObject pendingLink;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Both OneSignal log outputs, logcat and visual, are switched off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.NONE, OneSignal.LOG_LEVEL.NONE);

        // The sender id and the app id come from the manifest's meta-data (onesignal_*).
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new ContextCallback(this.getApplicationContext()))
                .setInAppMessageClickHandler(new EmptyCallback())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        AnalyticsTracker.getInstance(this).initAnalytics();

        try {
            // If create throws NotFoundRequiredPropertiesException, pushClient stays null, the
            // Play services check is skipped and the exception is only printed.
            pushClient = EventTracker.create(getApplicationContext());

            final int googlePlayServiceAvailable = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // 0: Google Play services are available
            if (googlePlayServiceAvailable == 0) {
                ((EventTracker) pushClient).registerForPush();
            } else {
                // For errors the user cannot resolve, nothing is shown and push stays
                // unregistered.
                if (GoogleApiAvailability.getInstance().isUserResolvableError(googlePlayServiceAvailable)) {
                    // warn the user to install or update the unsupported Google Play version, with a
                    // notification, as the application has no activity yet to show a dialog in.
                    GoogleApiAvailability.getInstance().showErrorNotification(this, googlePlayServiceAvailable);
                }
            }
        } catch (NotFoundRequiredPropertiesException e) {
            e.printStackTrace();
        }
    }
}
