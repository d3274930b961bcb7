/*
 * Loads the countries the shop ships to and hands them, sorted by name, to the wrapped
 * CountriesCallback. The fetcher is itself a CountriesCallback: onCountriesLoaded receives a list
 * of locally known countries and sends a GraphQL query for the shop's shipsToCountries.
 * handleCountriesResult replaces each returned code with the local Country whose alpha2 matches
 * it, or builds a new Country from the code.
 */
package app.checkout2;

import app.geo.Country;

import g.j.a.a8;
import g.j.a.b;
import g.j.a.d9.f_2;
import g.j.a.g_2;
import g.j.a.j8;
import g.j.a.l_2;
import g.j.a.v2;
import g.j.a.z7;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShippingCountriesFetcher implements ShopifyManager.CountriesCallback {
    public final ShopifyManager service;
    public final ShopifyManager.CountriesCallback callback;

    public ShippingCountriesFetcher(ShopifyManager service, ShopifyManager.CountriesCallback callback)
    {
        this.service = service;
        this.callback = callback;
    }

    public static void writeShipsToCountries(j8 query) {
        query.b("shipsToCountries");
    }

    /**
     * The outer braces come from onCountriesLoaded, which starts the builder with "{" and closes
     * it after this call.
     */
    public static void writeShop(a8 query) {
        query.b("shop");
        query.a.append('{');
        writeShipsToCountries(new j8(query.a));
        query.a.append('}');
    }

    @Override
    public void onCountriesLoaded(boolean isSuccess, Country[] countries, String error) {
        // The query is sent whatever isSuccess says; the incoming countries are used only to look
        // up matching entries.
        StringBuilder builder = new StringBuilder("{");
        a8 query = new a8(builder);
        writeShop(query);
        builder.append('}');
        l_2 request = service.client.b(query);
        Function1 requestHandler = response -> handleCountriesResult(callback, countries, (b) response);
        ((f_2) request).c(requestHandler);
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }

    public Unit handleCountriesResult(ShopifyManager.CountriesCallback listener, Country[] localCountries, b responseObj) {

        // A b.a reply reports the localized message of its a field and sends no country list.
        if (responseObj instanceof b.a) {
            listener.onError(((b.a) responseObj).a.getLocalizedMessage());
            return Unit.INSTANCE;
        }
        g_2 shopCountriesResponse = ((b.b_2) responseObj).a;

        {
            g_2 gg = shopCountriesResponse;
            if (!gg.a) {
                z7 data = ((z7) gg.b);
                ArrayList<Country> shippingCountries2 = new ArrayList<>();
                for (v2 stringCountry : data.o().j())
                {
                    // a known local country is preferred over one built from the code alone
                    Country country = null;
                    if (localCountries != null) {
                        // The loop does not stop at a match, so when two entries share an alpha2
                        // code the last one wins; the comparison ignores case.
                        for (Country anyCountry : localCountries)
                            if (anyCountry.alpha2.equalsIgnoreCase(stringCountry.toString()))
                                country = anyCountry;
                    }
                    if (country != null) {
                        shippingCountries2.add(country);
                    } else {
                        // With no local match, the code string is passed for both constructor
                        // arguments.
                        shippingCountries2.add(new Country(stringCountry.toString(), stringCountry.toString()));
                    }
                }

                Collections.sort(shippingCountries2, new NameComparator(this));

                Country[] shippingCountries = new Country[shippingCountries2.size()];
                shippingCountries2.toArray(shippingCountries);

                listener.onCountriesLoaded(true, shippingCountries, null);

            } else {
                // An error reply joins the response.c errors through service.joinUserErrors and
                // sends no country list.
                String error = service.joinUserErrors(shopCountriesResponse.c);
                listener.onError(error);
            }
        }
        return Unit.INSTANCE;
    }
}
