/*
 * Sends an in-app link to a screen of the main activity, or to the web view when that is not
 * possible. route strips the shop host and reads the last path segment. Product and collection
 * links are looked up through ShopifyManager, whose answer goes to ProductLinkCallback or
 * CollectionLinkCallback, and those post screen changes to the UI thread. News links open a post,
 * and any other link goes to WebActivity. handleAction carries out menu actions; logout goes
 * through ShopifyManager and reports through AuthCallback on the UI thread.
 */
package app.checkout2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.action.ActionItem;
import app.account.ui.PageFragment;
import app.ui.listeners.NetworkUtils;

import app.util.Toasts;
import g.j.a.a6;
import g.j.a.a8;
import g.j.a.d9.e_2;
import g.j.a.d9.f_2;
import g.j.a.k_2;
import g.j.a.l_2;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;
import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.controllers.WebActivity;
import kotlin.jvm.functions.Function1;

public class LinkRouter {

    public static LinkRouter instance;
    public final Context context;

    public String baseUrl = "";

    public LinkRouter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Removes every known shop host prefix for http and https, then one leading slash, leaving a
     * relative path such as collections/sale?discount=20. Text that Toasts.isEmpty reports as
     * empty comes back unchanged.
     */
    public static String stripBaseUrl(String url) {
        if (!Toasts.isEmpty(url)) {
            url = url.replace("http://shop.example", "").replace("https://shop.example", "")
                    .replace("http://www.shop.example", "")
                    .replace("https://www.shop.example", "")
                    .replace("https://www.shop.example", "")
                    .replace("https://store.example", "")
                    .replace("http://store.example", "");
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
        }
        return url;
    }

    /**
     * The router holds the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from it.
     */
    public static void openWebPage(LinkRouter router, String url) {
        Intent intent = new Intent(router.context, WebActivity.class);
        intent.putExtra("view_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        router.context.startActivity(intent);
    }

    /**
     * The first caller's context is kept for the life of the process; later arguments are ignored.
     */
    public static synchronized LinkRouter getInstance(Context context) {
        if (instance == null) {
            instance = new LinkRouter(context);
        }
        return instance;
    }

    /**
     * Links are handled only while the main activity is current. Otherwise the call does nothing,
     * not even open the web view.
     */
    public void route(String fullUrl) {

        if (Application.currentActivity == null || !(Application.currentActivity instanceof MainActivity)) {
            return;
        }

        MainActivity activity = (MainActivity) Application.currentActivity;


        String url = stripBaseUrl(fullUrl);

        // For example, collections/sale?discount=20 splits into collections and sale?discount=20,
        // and cutting off the query leaves sale.
        String[] bits = url.split("/");
        // The last path segment, without the query, is used as the handle or post id. A URL made
        // only of slashes splits to nothing and gives an empty string.
        String lastPart = bits.length > 0 ? bits[bits.length - 1].split("\\?")[0] : "";
        // The parsed URI keeps its query, so CollectionLinkCallback can read parameters such as
        // discount from it.
        Uri uri = Uri.parse(url);
        // The match is a substring test over the whole path and query, tried in this order. A link
        // containing both products and collections therefore goes to the product lookup.
        if (url.contains("products")) {
            ShopifyManager shopifyManager = ShopifyManager.getInstance(context);
            ProductLinkCallback callback = new ProductLinkCallback(this, activity, fullUrl);
            // When offline, the callback's error path opens the web page at once and no request is
            // made.
            if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                callback.onError(ShopifyManager.context.getString(R.string.error_connection));
            } else {
                // The product query for the handle is wrapped in braces. The response goes to
                // ShopifyManager, which calls back into ProductLinkCallback.
                StringBuilder query = new StringBuilder("{");
                a8 queryBuilder = new a8(query);
                ShopifyManager.appendProductQuery(lastPart, queryBuilder);
                query.append('}');
                l_2 call = shopifyManager.client.b(queryBuilder);
                Function1 handler = response -> shopifyManager.handleProductResponse(callback, (g.j.a.b) response);
                ((f_2) call).c(handler);
            }
        } else if (url.contains("collections")) {
            ShopifyManager shopifyManager = ShopifyManager.getInstance(context);
            CollectionLinkCallback callback = new CollectionLinkCallback(this, activity, uri, fullUrl);
            if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                callback.onError(ShopifyManager.context.getString(R.string.error_connection));
            } else {
                StringBuilder query = new StringBuilder("{");
                a8 queryBuilder = new a8(query);
                queryBuilder.e(lastPart, ShopifyManager::buildCollectionQuery);
                query.append('}');
                l_2 call = shopifyManager.client.b(queryBuilder);
                Function1 handler = response -> shopifyManager.handleCollectionResponse(callback, (g.j.a.b) response);
                ((f_2) call).c(handler);
            }
        } else if (url.contains("notizie")) {
            // The last segment is taken as the post id, and the post opens on the UI thread.
            activity.runOnUiThread(new PostOpenRunnable(this, activity, lastPart));
        } else {
            // Any other link opens the original, unstripped URL in WebActivity, the same way
            // openWebPage does.
            Intent webIntent = new Intent(context, WebActivity.class);
            webIntent.putExtra("view_url", fullUrl);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    /**
     * Chooses in this order: logout, a page named by pageId, the terms page if isTerms, and
     * otherwise the action's target class.
     */
    public void handleAction(MainActivity activity, ActionItem action, BooleanCallback callback) {
        if ("logout".equalsIgnoreCase(action.key)) {
            ShopifyManager shopifyManager = ShopifyManager.getInstance(context);
            AuthCallback authCallback = new AuthCallback(this, callback);
            if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                authCallback.onError(ShopifyManager.context.getString(R.string.error_connection));
            } else {
                // The logout mutation is wrapped in mutation{...}. Its response goes through
                // ShopifyManager to AuthCallback.
                StringBuilder mutation = new StringBuilder("mutation{");
                a6 mutationBuilder = new a6(mutation);
                shopifyManager.appendLogoutMutation(mutationBuilder);
                mutation.append('}');
                k_2 call = shopifyManager.client.a(mutationBuilder);
                Function1 handler = response -> shopifyManager.handleLogoutResponse(authCallback, (g.j.a.b) response);
                ((e_2) call).c(handler);
            }
        } else if (!Toasts.isEmpty(action.pageId)) {
            // The page named by pageId opens in a PageFragment, replacing the content of the
            // current tab.
            Fragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putString("pageId", action.pageId);
            fragment.setArguments(args);

            activity.hideActionBar();
            activity.showActionBar();
            activity.replaceFragment(activity.currentTab, fragment, true);
        } else if (action.isTerms) {
            Fragment fragment = PageFragment.newInstance();

            activity.hideActionBar();
            activity.showActionBar();
            activity.replaceFragment(activity.currentTab, fragment, true);
        } else {
            // The target is built by reflection through its no-argument constructor. If that fails
            // the error is printed and no screen opens; with no target, nothing happens.
            if (action.targetFragment != null) {
                try {
                    activity.showFragment((Fragment) action.targetFragment.newInstance(), null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    /**
     * Turns the logout result into a BooleanCallback call on the current activity's UI thread.
     * With a null callback the result is dropped, and an error is always reported as false.
     */
    public static class AuthCallback implements ShopifyManager.AuthResultCallback {


        public final BooleanCallback callback;

        public AuthCallback(LinkRouter router, BooleanCallback callback) {
            this.callback = callback;
        }

        public void onSuccess(boolean success, String userToken) {
            if (callback != null) {
                // Application.currentActivity is read when the result arrives and must be set at
                // that moment.
                Application.currentActivity.runOnUiThread(new AuthSuccessRunnable(this, success));
            }
        }

        @Override
        public void onError(String error) {
            if (callback != null) {
                Application.currentActivity.runOnUiThread(new AuthFailureRunnable(this));
            }
        }

        public class AuthSuccessRunnable implements Runnable {
            public final AuthCallback authCallback;
            public final boolean success;

            public AuthSuccessRunnable(AuthCallback authCallback, boolean success) {
                this.authCallback = authCallback;
                this.success = success;
            }

            @Override
            public void run() {
                authCallback.callback.onResult(this.success);
            }
        }

        public class AuthFailureRunnable implements Runnable {
            public final AuthCallback authCallback;

            public AuthFailureRunnable(AuthCallback authCallback) {
                this.authCallback = authCallback;
            }

            @Override
            public void run() {
                authCallback.callback.onResult(false);
            }
        }
    }
}
