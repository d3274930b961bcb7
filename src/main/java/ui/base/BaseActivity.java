/*
 * Base activity that keeps its own destroyed flag and resizes its window for the soft keyboard. It
 * records the resumed activity in the application and reports each pause and resume to the push
 * client's event tracking under the concrete class name.
 */
package ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import app.sdk.EventTracker;
import app.sdk.PropertyMap;
import app.sdk.PushClient;

import it.zenvevex.move.app.Application;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set false in onCreate and true in onDestroy; isDestroyed returns this flag instead of the
     * framework's state.
     */
    public boolean destroyed;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        // ridimensiona il layout quando compare la tastiera
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        PushClient manager = Application.pushClient;
        // Tracking is skipped while no push client is set.
        if (manager != null) {
            ((EventTracker) manager).trackAppStop(getClass().getName(), new PropertyMap());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the push client check, so it is updated even when there is no push client.
        Application.currentActivity = this;
        PushClient manager = Application.pushClient;
        if (manager != null) {
            ((EventTracker) manager).trackAppStart(getClass().getName(), new PropertyMap());
        }
    }

    public void showKeyboard(View view) {
        // A null view does nothing; otherwise the view takes focus first, so the keyboard has a
        // target.
        if (view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
