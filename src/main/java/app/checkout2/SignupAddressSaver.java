/*
 * Acts as the login callback during signup. After a successful login it creates a customer address
 * from the signup details, and hands the mutation result to ShopifyManager.handleSignupResponse
 * with the SaveCallback. A failed login, or an error, still calls onSaved with true, so the signup
 * is reported as saved without an address. It reads ShopifyManager.context for the connectivity
 * check and the error text.
 */
package app.checkout2;

import g.j.a.a6;
import g.j.a.h5;
import g.j.a.k_2;
import com.shopify.graphql.support.Input;

import app.contact.Response;
import app.contact.SignupRequest;
import app.ui.listeners.NetworkUtils;

import it.zenvevex.move.R;

import kotlin.jvm.functions.Function1;

public class SignupAddressSaver implements ShopifyManager.LoginCallback {

    public final ShopifyManager service;
    public final SignupRequest details;
    public final ShopifyManager.SaveCallback callback;

    public SignupAddressSaver(ShopifyManager shopifyManager, SignupRequest signupRequest, ShopifyManager.SaveCallback saveCallback) {
        this.service = shopifyManager;
        this.details = signupRequest;
        this.callback = saveCallback;
    }

    @Override
    public void onError(String error) {
        // Clears service.token before reporting, so later isLoggedIn-dependent steps see no token.
        // The report passes a null customer.
        service.token = null;
        callback.onSaved(true, null, null);
    }

    @Override
    public void onLoginResult(boolean success, Response acct, String token) {
        if (success) {
            ShopifyManager shopifyManager = service;
            SignupRequest signupRequest = details;
            ShopifyManager.SaveCallback saveCallback = callback;

            // Checks connectivity before building anything. With no connection it reports through
            // onError instead of onSaved, and returns without sending.
            if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                saveCallback.onError(ShopifyManager.context.getString(R.string.error_connection));
                return;
            }

            h5 address = new h5();
            address.l = Input.value(signupRequest.address);
            address.m = Input.value("");
            address.n = Input.value(signupRequest.city);
            address.p = Input.value(signupRequest.countryCode);
            address.q = Input.value(signupRequest.firstName);
            address.r = Input.value(signupRequest.lastName);
            address.s = Input.value(signupRequest.phone);
            address.t = Input.value(signupRequest.regionCode);
            address.u = Input.value(signupRequest.zip);

            StringBuilder builder = new StringBuilder("mutation{");
            a6 query = new a6(builder);
            // createCustomerAddress writes the mutation into query; the closing brace appended
            // afterwards completes the "mutation{" opener.
            shopifyManager.createCustomerAddress(address, query);
            builder.append('}');

            k_2 future = shopifyManager.client.a(query);

            Function1 handler = accountSavedResult -> shopifyManager.handleSignupResponse(saveCallback, (g.j.a.b) accountSavedResult);
            ((g.j.a.d9.e_2) future).c(handler);
        } else {
            // Login failure still reports success, passing whatever service.customer currently
            // holds.
            callback.onSaved(true, service.customer, null);
        }
    }

}
