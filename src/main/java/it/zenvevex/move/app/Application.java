package it.zenvevex.move.app;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norrovio.exception.NotFoundRequiredPropertiesException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ui.base.BaseActivity;
import ui.base.ContextCallback;
import ui.base.EmptyCallback;
import app.checkout2.AnalyticsTracker;

import app.sdk.EventTracker;
import app.sdk.PushClient;
import g.g.a.d.e.e_2;
import g.g.a.d.e.f_2;
import g.g.a.d.e.h_2;
import g.h.i2;

import org.json.JSONObject;

public class Application extends android.app.Application {
    public static Application instance;
    public static PushClient pushClient;
    public static BaseActivity currentActivity;
    public JSONObject pendingLink;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so later code in this method can already reach the application through
        // instance.
        instance = this;

        g.h.i2.f = g.h.i2.g_3 = g.h.i2.p_2.NONE;

        g.h.i2.g_2 settings = new g.h.i2.g_2(this, null);
        settings.i = false;
        settings.j = g.h.i2.s.Notification;
        settings.b = new ContextCallback(this.getApplicationContext());
        settings.d = new EmptyCallback();
        settings.g_3 = true;

        if (g.h.i2.N.i) {
            settings.j = g.h.i2.N.j;
        }

        g.h.i2.N = settings;
        Context ctx = settings.a;
        settings.a = null;

        // Any failure reading the manifest meta-data, including an absent meta-data bundle, is
        // only logged, and startup continues.
        try {
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            String googleProjectNumber = bundle.getString("onesignal_google_project_number");
            // Drops the first four characters, so "abcd123" becomes "123". Values of four or fewer
            // characters pass unchanged.
            if (googleProjectNumber != null && googleProjectNumber.length() > 4) {
                googleProjectNumber = googleProjectNumber.substring(4);
            }

            g.h.i2.x(ctx, googleProjectNumber, bundle.getString("onesignal_app_id"), g.h.i2.N.b, g.h.i2.N.c);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        AnalyticsTracker.getInstance(this).initAnalytics();

        // When b.e throws, the Play services check below is skipped as well. Only this exception
        // is caught.
        try {
            pushClient = EventTracker.create(getApplicationContext());

            final int googlePlayServiceAvailable = e_2.d.c(this, f_2.a_4);
            // 0: Google Play services are available
            if (googlePlayServiceAvailable == 0) {
                ((EventTracker) pushClient).registerForPush();
            } else {
                if (h_2.h(googlePlayServiceAvailable)) {
                    // show dialog to warn the user to install or update the unsupported Google Play version
                    Dialog dialog = e_2.d.e(currentActivity, googlePlayServiceAvailable, 9000);
                    dialog.show();
                }
            }
        } catch (NotFoundRequiredPropertiesException e) {
            e.printStackTrace();
        }
    }
}
