/*
 * Chains up to four checkout steps through nested CheckoutCallbacks and starts each one with
 * service.runWithCheckout. Whether a step is skipped depends on shared ShopifyManager state read
 * as the chain runs: formData for the attributes, formData.email for the email, isLoggedIn() for
 * association, and service.checkout for the final webUrl. Each report goes to the listener cast to
 * CheckoutFragment2, so the listener must be that fragment. The only path that reports nothing is
 * when the fragment is no longer added at the end.
 */
package app.checkout2;

import app.util.Toasts;
import com.shopify.graphql.support.AbstractResponse;

import app.checkout.CheckoutFragment2;
import app.checkout.PayShopifyRunnable;

/**
 * Runs the checkout steps as a chain, where each step starts from the previous step's success:
 * attributes, email, customer association, CheckoutLoader, then opening webUrl. Any onError or
 * false result ends the chain through the fragment's onError.
 */
public class CheckoutFlow implements ShopifyManager.CheckoutStep {

    public final ShopifyManager service;
    public final ShopifyManager.CheckoutListener callback;

    public CheckoutFlow(ShopifyManager shopifyManager, ShopifyManager.CheckoutListener abstractShopifyCallback) {
        this.service = shopifyManager;

        this.callback = abstractShopifyCallback;
    }

    @Override
    public void onError(String error) {
        ((CheckoutFragment2) callback).onError(error);
    }

    @Override
    public void execute(boolean loggedIn, String token) {
        if (loggedIn) {
            final ShopifyManager shopifyManager = service;
            // Each nested callback treats onResult(false, ...) the same as a failure and calls the
            // fragment's onError(null). Errors carrying a message pass that message through
            // unchanged.
            ShopifyManager.CheckoutCallback setAttributesCallback = new ShopifyManager.CheckoutCallback() {
                @Override
                public void onError(String error) {
                    ((CheckoutFragment2) callback).onError(error);
                }

                @Override
                public void onResult(boolean loggedIn, String token) {
                    if (loggedIn) {

                        final ShopifyManager emailManager = service;
                        // The email is read only once the attributes step has succeeded or been
                        // skipped, so it reflects formData at that point.
                        String email = emailManager.formData.email;

                        ShopifyManager.CheckoutCallback checkoutCallback1 = new ShopifyManager.CheckoutCallback() {
                            @Override
                            public void onError(String error) {
                                ((CheckoutFragment2) callback).onError(error);
                            }

                            @Override
                            public void onResult(boolean loggedIn, String token) {
                                if (loggedIn) {
                                    final ShopifyManager customerManager = service;
                                    ShopifyManager.CheckoutCallback callback1 = new ShopifyManager.CheckoutCallback() {
                                        @Override
                                        public void onError(String error) {
                                            ((CheckoutFragment2) callback).onError(error);
                                        }

                                        @Override
                                        public void onResult(boolean loggedIn, String token) {
                                            if (loggedIn) {

                                                ShopifyManager shippingManager = service;
                                                // Receives CheckoutLoader's result. On success it
                                                // needs service.checkout to be non-null with a
                                                // non-empty webUrl; otherwise it falls through to
                                                // onError(null).
                                                ShopifyManager.CheckoutCallback loadedListener = new ShopifyManager.CheckoutCallback() {
                                                    @Override
                                                    public void onResult(boolean loggedIn, String error) {
                                                        if (loggedIn) {
                                                            AbstractResponse checkoutResult = service.checkout;
                                                            // For example, a checkout whose webUrl is "" counts
                                                            // as a failure even when loggedIn is true.
                                                            if (checkoutResult != null && !Toasts.isEmpty((String) checkoutResult.get("webUrl"))) {
                                                                ShopifyManager.CheckoutListener listener = callback;
                                                                String webUrl = (String) service.checkout.get("webUrl");
                                                                CheckoutFragment2 handler = (CheckoutFragment2) listener;
                                                                // When isAdded() returns false, neither the runnable nor
                                                                // onError runs, and the result ends here.
                                                                if (handler.isAdded()) {
                                                                    // runOnUiThread moves the hand-off to
                                                                    // PayShopifyRunnable onto the main thread, whichever
                                                                    // thread delivered this result.
                                                                    handler.activity.runOnUiThread(new PayShopifyRunnable(handler, true, webUrl, null));
                                                                    return;
                                                                }
                                                                return;
                                                            }
                                                        }
                                                        ((CheckoutFragment2) callback).onError(null);
                                                    }

                                                    @Override
                                                    public void onError(String error) {
                                                        ((CheckoutFragment2) callback).onError(error);
                                                    }
                                                };

                                                // CheckoutLoader is expected to fill
                                                // service.checkout before it reports success,
                                                // because loadedListener reads webUrl from that
                                                // field.
                                                CheckoutLoader checkoutLoader = new CheckoutLoader(shippingManager, loadedListener);
                                                shippingManager.runWithCheckout(checkoutLoader);
                                            } else {
                                                ((CheckoutFragment2) callback).onError(null);
                                            }
                                        }
                                    };
                                    // Without a signed-in customer, association is skipped and the
                                    // chain moves on as if it had succeeded.
                                    if (!customerManager.isLoggedIn()) {
                                        // Calling callback1 directly keeps the rest of the chain
                                        // the same whether or not association runs.
                                        callback1.onResult(true, null);
                                    } else {
                                        CheckoutCustomerAssociator checkoutCustomerAssociator = new CheckoutCustomerAssociator(customerManager, callback1);
                                        customerManager.runWithCheckout(checkoutCustomerAssociator);
                                    }
                                } else {
                                    ((CheckoutFragment2) callback).onError(null);
                                }
                            }
                        };

                        CheckoutEmailUpdater checkoutEmailUpdater = new CheckoutEmailUpdater(emailManager, email, checkoutCallback1);
                        emailManager.runWithCheckout(checkoutEmailUpdater);
                    } else {
                        ((CheckoutFragment2) callback).onError(null);
                    }
                }
            };

            // The attributes mutation is skipped only when all three fields are empty. For
            // example, an empty fiscalCode and pec with vatNumber "123" still runs it, sending all
            // three entries.
            if (Toasts.isEmpty(shopifyManager.formData.fiscalCode) &&
                    Toasts.isEmpty(shopifyManager.formData.pec) &&
                    Toasts.isEmpty(shopifyManager.formData.vatNumber)) {
                setAttributesCallback.onResult(true, null);
            } else {
                CheckoutAttributesUpdater checkoutAttributesUpdater = new CheckoutAttributesUpdater(shopifyManager, setAttributesCallback);
                shopifyManager.runWithCheckout(checkoutAttributesUpdater);
            }
        } else {
            ((CheckoutFragment2) callback).onError(null);
        }
    }
}
