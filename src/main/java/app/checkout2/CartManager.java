/*
 * Keeps one process-wide CartManager with a public list of cart items, created on the first
 * getInstance call from the caller's application context.
 */
package app.checkout2;

import android.content.Context;

import app.cart.CartItem;

import java.util.ArrayList;
import java.util.List;

public class CartManager {
    public static CartManager ourInstance;

    public List<CartItem> items = new ArrayList<>();

    public CartManager(Context context){
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized CartManager getInstance (Context context){
        if (ourInstance == null) {
            ourInstance = new CartManager(context.getApplicationContext());
        }
        return ourInstance;
    }

}
