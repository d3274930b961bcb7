/*
 * Checks under Robolectric that the web screen loads the URL from its intent. It also checks that
 * setup followed by a pause leaves exactly three stored analytics events, in order, each tagged
 * with the screen's full class name.
 */
package ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.event.AnalyticsEvent;
import app.event.BaseEvent;
import app.sdk.TrackingCase;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class ScreenTrackingTest extends TrackingCase {

    @Test
    public void aScreenReportsItsStartAndStopUnderItsClassName() {
        // setup() takes the activity through create, start and resume; the view_url extra is the
        // page the WebView must have loaded last.
        ActivityController<WebActivity> screen = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("view_url", "https://shop.example/pages/negozio")).setup();
        assertEquals("https://shop.example/pages/negozio",
                shadowOf((WebView) screen.get().findViewById(R.id.webview)).getLastLoadedUrl());
        screen.pause();
        // Reads the events only once three are stored, so the comparison below sees the END that
        // follows the pause.
        Await.until(() -> storedEvents().size() == 3);

        List<String> events = new ArrayList<>();
        for (BaseEvent event : storedEvents()) {
            events.add(((AnalyticsEvent) event).eventType + " " + ((AnalyticsEvent) event).simpleId);
        }
        // getName gives the package-qualified name, for example
        // it.zenvevex.move.controllers.WebActivity, which each simpleId must equal.
        String name = WebActivity.class.getName();
        assertEquals(List.of("LAUNCH " + name, "START " + name, "END " + name), events);
    }
}
