/*
 * Repaints a countdown by calling ProductDetailFragment.startCountdown with the stored fragment
 * and date, then reposts itself on the fragment's handler one second later, so it keeps repeating
 * once first posted.
 */
package app.filters.ui;

import java.util.Date;

public class ClockTicker implements Runnable {
    public final ProductDetailFragment fragment;
    public final Date date;
    public ClockTicker(ProductDetailFragment fragment, Date date) {
        this.fragment = fragment;
        this.date = date;
    }
    @Override
    public void run() {
        ProductDetailFragment.startCountdown(this.fragment, this.date);
        this.fragment.handler.postDelayed(this, 1000);
    }
}
