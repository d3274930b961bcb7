/*
 * Start screen that stores any incoming app link for MainActivity and restores a saved access
 * token from shared preferences. If the token has not expired and the device is online, it sends a
 * token mutation through ShopifyManager's client and hands the response to handleTokenResponse.
 * Every other path ends in onError. onError and onLoginResult both set a greeting in titleView,
 * fade it in, and post OpenMainRunnable after splash_time on the shared handler, which
 * onBackPressed empties.
 */
package it.zenvevex.move.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.util.Toasts;
import com.google.gson.JsonObject;
import g.j.a.a6;
import g.j.a.d9.e_2;
import g.j.a.k_2;
import g.j.a.z2;

import ui.base.BaseActivity;
import app.checkout2.LinkRouter;
import app.checkout2.ShopifyManager;
import app.contact.Response;
import ui.splash.OpenMainRunnable;
import app.ui.listeners.NetworkUtils;

import it.zenvevex.move.R;

import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.base.BaseDateTime;

public class SplashActivity extends BaseActivity implements ShopifyManager.LoginCallback {

    public TextView titleView;
    /**
     * Built with the activity on the main thread. It holds the delayed OpenMainRunnable so
     * onBackPressed can remove it.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Done before the token work, so a link in the launching intent is stored even when
        // onCreate returns early.
        handleIntentData(getIntent());

        titleView = findViewById(R.id.hey_text);

        ShopifyManager shopifyManager = ShopifyManager.getInstance(this);
        Context context = ShopifyManager.context;
        SharedPreferences preferences = context.getSharedPreferences("it.zenvevex.move.datamanagers.MoveShopifyManager",
                Context.MODE_PRIVATE);

        // Restore the stored access token
        try {
            // Missing values fall back to 0 ms since the epoch and an empty token.
            long expiresAtMillis = preferences.getLong("it.zenvevex.move.datamanagers.MoveShopifyManager.token.expiresAt",
                    0L);
            DateTime expiresAt = new DateTime(expiresAtMillis);
            String accessToken = preferences.getString("it.zenvevex.move.datamanagers.MoveShopifyManager.token.accessToken",
                    "");
            JsonObject tokenJson = new JsonObject();
            // The expiry goes back into text with seconds precision and a numeric zone offset,
            // because the token object is built from JSON. Milliseconds are dropped.
            String expiresAtText = expiresAt.toString("yyyy-MM-dd'T'HH:mm:ssZ");
            tokenJson.addProperty("expiresAt", expiresAtText);
            tokenJson.addProperty("accessToken", accessToken);
            shopifyManager.token = new z2(tokenJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        z2 token = shopifyManager.token;
        if (token != null && token.j() != null) {
            BaseDateTime expiry = shopifyManager.token.j();
            long now = DateTimeUtils.currentTimeMillis();
            // Only a token that has not expired yet is renewed
            if (expiry.getMillis() >= now) {
                // When offline, the connection error is shown and no request is sent.
                if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                    onError(ShopifyManager.context.getString(R.string.error_connection));
                    return;
                }
                // The opening text and the closing brace are written to builder around
                // appendTokenMutation. appendTokenMutation receives the object built on that
                // builder.
                StringBuilder builder = new StringBuilder("mutation{");
                a6 mutation = new a6(builder);
                shopifyManager.appendTokenMutation(mutation);
                builder.append('}');
                k_2 call = shopifyManager.client.a(mutation);
                // The response is cast and passed to handleTokenResponse together with this
                // activity as its first argument. The return below skips the generic error.
                Function1 callback = response -> shopifyManager.handleTokenResponse(this, (g.j.a.b) response);
                ((e_2) call).c(callback);
                return;
            }
        }
        // Reached when there is no token, no expiry, or the expiry has passed. onError still leads
        // on to MainActivity.
        onError(ShopifyManager.context.getString(R.string.error_generic));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link delivered to a splash screen that is already running overwrites the stored one.
        this.handleIntentData(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A null token removes every pending callback, so leaving with back does not open
        // MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(String error) {
        // The view work runs on the UI thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.titleView.setText(R.string.hey);

                int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                Toasts.fadeIn(SplashActivity.this.titleView, animTime, null);

                proceedToMain(SplashActivity.this);
            }
        });
    }

    @Override
    public void onLoginResult(boolean success, Response response, String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String heyText = null;
                // Falls back to the plain greeting when the call failed, the response is null, or
                // the name is rejected by Toasts.isEmpty.
                if (success && response != null && !Toasts.isEmpty(response.name)) {
                    heyText = getString(R.string.hey_name, response.name);
                } else {
                    heyText = getString(R.string.hey);
                }

                SplashActivity.this.titleView.setText(heyText);
                int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                Toasts.fadeIn(SplashActivity.this.titleView, animTime, null);

                proceedToMain(SplashActivity.this);
            }
        });
    }

    public static void proceedToMain(SplashActivity activity) {
        // splash_time is read as the delay in milliseconds, as postDelayed expects.
        activity.handler.postDelayed(new OpenMainRunnable(activity), activity.getResources().getInteger(R.integer.splash_time));
    }

    public final void handleIntentData(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri appLinkData = intent.getData();
        if (appLinkData != null) {
            appLinkData.toString();
            // The full URI is stored. MainActivity.onResume routes it and then clears it.
            LinkRouter.getInstance(this).baseUrl = appLinkData.toString();
        }
    }
}
