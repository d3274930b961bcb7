/*
 * Fetches the shipping rates for the current checkout and hands them to the checkout screen.
 * execute runs after the previous checkout step. When that step succeeded, execute builds a query
 * text that names the checkout by service.checkoutId and nests availableShippingRates, ready,
 * shippingRates and handle, title, price inside braces. It sends the query through service.client
 * and routes the response to handleResult. handleResult turns each returned rate into a
 * CartProduct, stores the array in service.shippingRates, then notifies the listener, or else
 * reports an error. Every callback casts the listener to CheckoutFragment2, so the listener must
 * be one.
 */
package app.checkout2;

import g.j.a.a8;
import g.j.a.b;
import g.j.a.c0;
import g.j.a.c6;
import g.j.a.e8;
import g.j.a.f8;
import g.j.a.g_2;
import g.j.a.l_2;
import g.j.a.m0;
import g.j.a.z7;

import app.cart.CartProduct;
import app.checkout.CheckoutFragment2;

import it.zenvevex.move.R;

import kotlin.Unit;

public class ShippingRatesLoader implements ShopifyManager.CheckoutStep {
    public final ShopifyManager service;
    public final ShopifyManager.ShippingRatesListener view;

    public ShippingRatesLoader(ShopifyManager shopifyService, ShopifyManager.ShippingRatesListener view) {
        this.service = shopifyService;
        this.view = view;
    }

    public static void writeProduct(f8 rateQuery) {
        rateQuery.b("handle");
        rateQuery.b("title");
        rateQuery.b("price");
    }

    /**
     * The braces appended around the writeProduct call enclose the rate fields under
     * shippingRates. Each nested writer is built over the same a, so all the text lands in one
     * query.
     */
    public static void writeCart(c0 ratesQuery) {
        ratesQuery.b("ready");
        ratesQuery.b("shippingRates");
        ratesQuery.a.append('{');
        writeProduct(new f8(ratesQuery.a));
        ratesQuery.a.append('}');
    }

    public static void writeShippingRates(g.j.a.g2 checkoutQuery) {
        checkoutQuery.b("availableShippingRates");
        checkoutQuery.a.append('{');
        writeCart(new c0(checkoutQuery.a));
        checkoutQuery.a.append('}');
    }

    /**
     * Passed to query.g by buildCheckoutBody. It nests the shipping-rate selection under the
     * Checkout name.
     */
    public static void writeCheckout(c6 nodeQuery) {
        nodeQuery.c("Checkout");
        writeShippingRates(new g.j.a.g2(nodeQuery.a));
        nodeQuery.a.append('}');
    }

    @Override
    public void onError(String error) {
        ((CheckoutFragment2) view).onError(error);
    }

    @Override
    public void execute(boolean success, String error) {
        // success comes from the preceding step. When that step failed, onError gets null rather
        // than a message.
        if (success) {
            StringBuilder sb = new StringBuilder("{");
            a8 query = new a8(sb);
            buildCheckoutBody(query);
            // Closes the brace opened when sb was created, after buildCheckoutBody has written the
            // checkout part.
            sb.append('}');
            l_2 call = service.client.b(query);
            ((g.j.a.d9.f_2) call).c(resp -> handleResult(view, (b) resp));
        } else {
            ((CheckoutFragment2) view).onError(null);
        }
    }

    public void buildCheckoutBody(a8 query) {
        query.g(service.checkoutId, ShippingRatesLoader::writeCheckout);
    }

    public Unit handleResult(ShopifyManager.ShippingRatesListener view, b response) {
        // On the b.a branch, the text from getLocalizedMessage is the error shown.
        if (response instanceof b.a) {
            String message = ((b.a) response).a.getLocalizedMessage();
            ((CheckoutFragment2) view).onError(message);
        } else {
            // Any response that is not b.a is cast to b.b_2, so any other subtype would throw
            // ClassCastException.
            g_2 graphResponse = ((b.b_2) response).a;
            if (!graphResponse.a) {
                z7 root = (z7) graphResponse.b;
                // A null checkout node, or rates the server has not finished (null), fall back to
                // the generic error string.
                if (root.l() != null && ((m0) root.l()).i() != null && ((m0) root.l()).i().i() != null) {
                    m0 checkout = (m0) root.l();
                    // The list size sets the array length, so an empty rate list gives a
                    // zero-length array that is still reported as loaded.
                    CartProduct[] cartProducts = new CartProduct[checkout.i().i().size()];
                    for (int i = 0; i < checkout.i().i().size(); i++) {
                        cartProducts[i] = new CartProduct((e8) checkout.i().i().get(i));
                    }
                    // Stored before the listener is called, so code reached from
                    // onShippingMethodsLoaded already sees the new rates in service.shippingRates.
                    service.shippingRates = cartProducts;
                    ((CheckoutFragment2) view).onShippingMethodsLoaded(true, cartProducts, null);
                } else {
                    String error = ShopifyManager.context.getString(R.string.error_generic);
                    ((CheckoutFragment2) view).onError(error);
                }
            } else {
                // When graphResponse.a is true, the c list goes through joinUserErrors to form the
                // message.
                String error = service.joinUserErrors(graphResponse.c);
                ((CheckoutFragment2) view).onError(error);
            }
        }
        // Returns Unit.INSTANCE on every path, whether the call succeeded or failed.
        return Unit.INSTANCE;
    }
}
