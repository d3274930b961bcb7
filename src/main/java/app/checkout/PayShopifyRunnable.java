/*
 * Ends a checkout attempt for CheckoutFragment2: on success it opens PayShopifyActivity with the
 * checkout URL, otherwise it shows the error message as a notice.
 */
package app.checkout;

import android.content.Intent;

import app.notice.NoticeLevel;

import app.util.Toasts;

import it.zenvevex.move.controllers.cartcheckout.PayShopifyActivity;

public class PayShopifyRunnable implements Runnable {

    public final CheckoutFragment2 fragment;

    public final boolean success;

    public final String shopifyUrl;

    public final String errorMessage;

    public PayShopifyRunnable(CheckoutFragment2 fragment, boolean success, String shopifyUrl, String errorMessage) {
        this.fragment = fragment;
        this.success = success;
        this.shopifyUrl = shopifyUrl;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {

        if (success) {

            Intent intent = new Intent(fragment.activity, PayShopifyActivity.class);

            intent.putExtra("shopify_url", shopifyUrl);
            // Started from the fragment, not the activity, with code 101, so the result reaches
            // CheckoutFragment2.onActivityResult.
            fragment.startActivityForResult(intent, 101, null);
        } else {

            Toasts.showNotice(NoticeLevel.ERROR, errorMessage);

        }

    }
}
