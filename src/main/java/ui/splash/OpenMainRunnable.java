/*
 * Runnable that leaves the splash screen: it starts MainActivity from the given splash activity,
 * then finishes the splash so it leaves the back stack.
 */
package ui.splash;

import android.content.Intent;

import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.controllers.SplashActivity;

public class OpenMainRunnable implements Runnable {

    public final SplashActivity splashActivity;

    public OpenMainRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        // open the main activity
        Intent intent = new Intent(splashActivity, MainActivity.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }

}
