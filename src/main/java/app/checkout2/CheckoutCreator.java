package app.checkout2;

import g.j.a.a6;
import g.j.a.h5;
import g.j.a.k_2;
import g.j.b.a.e_2;

import app.contact.Response;
import app.contact.SignupRequest;
import app.ui.listeners.NetworkUtils;

import it.zenvevex.move.R;

import k.m.a.l_2;

/**
 * Runs after login and saves the signup address as a customer address.
 */
public class CheckoutCreator implements ShopifyManager.LoginCallback {

    public final ShopifyManager service;
    public final SignupRequest details;
    public final ShopifyManager.SaveCallback callback;

    public CheckoutCreator(ShopifyManager shopifyManager, SignupRequest signupRequest, ShopifyManager.SaveCallback saveCallback) {
        this.service = shopifyManager;
        this.details = signupRequest;
        this.callback = saveCallback;
    }

    /**
     * A login error clears the token and still reports onSaved(true, null, null), so the caller
     * treats it as saved.
     */
    @Override
    public void onError(String error) {
        service.token = null;
        callback.onSaved(true, null, null);
    }

    @Override
    public void handleResult(boolean success, Response acct, String token) {
        if (success) {
            ShopifyManager shopifyManager = service;
            SignupRequest signupRequest = details;
            ShopifyManager.SaveCallback saveCallback = callback;

            // The offline check happens before building the query, so no request is attempted
            // without a connection.
            if (!NetworkUtils.isConnected(ShopifyManager.appContext)) {
                saveCallback.onError(ShopifyManager.appContext.getString(R.string.error_connection));
                return;
            }

            h5 address = new h5();
            address.l = e_2.a(signupRequest.address1);
            // m is always sent as an empty string, whatever the signup data contains.
            address.m = e_2.a("");
            address.n = e_2.a(signupRequest.city);
            address.p = e_2.a(signupRequest.country);
            address.q = e_2.a(signupRequest.firstName);
            address.r = e_2.a(signupRequest.lastName);
            address.s = e_2.a(signupRequest.phone);
            address.t = e_2.a(signupRequest.province);
            address.u = e_2.a(signupRequest.zip);

            StringBuilder builder = new StringBuilder("mutation{");
            a6 query = new a6(builder);
            shopifyManager.createCustomerAddress(address, query);
            builder.append('}');

            k_2 future = shopifyManager.client.a(query);

            l_2 handler = accountSavedResult -> shopifyManager.handleSignupResponse(saveCallback, (g.j.a.b) accountSavedResult);
            ((g.j.a.d9.e_2) future).c(handler);
        } else {
            // An unsuccessful login skips the address save and reports the current customer as
            // saved.
            callback.onSaved(true, service.customer, null);
        }
    }

}
