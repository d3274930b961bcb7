/*
 * Hosts a single ActionAdapter section in a SectionedRecyclerViewAdapter on a plain Robolectric
 * activity. It lays the list out by hand, then checks the header and the row titles and checks
 * that a click reports the row's own ActionItem.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.zenvevex.move.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionAdapterTest {

    @Test
    public void rowsShowTheirTitlesUnderTheHeaderAndAClickGivesTheirItem() {
        // setup() moves the activity to resumed, so the list has a window to lay out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ActionItem> clicked = new AtomicReference<>();
        // The method reference records whatever item the adapter reports on click.
        ActionAdapter actions = new ActionAdapter("Aiuto", clicked::set);
        ActionItem refunds = ActionItem.create("Resi", "resi", null);
        actions.addItem(ActionItem.create("Contatti", "contatti", null));
        actions.addItem(refunds);
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addSection(actions);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out directly creates the rows without waiting for a frame; 480 by
        // 800 has room for all three.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // There are three children: the "Aiuto" header and two rows, so child 2 is "Resi".
        assertEquals(3, list.getChildCount());
        assertEquals("Aiuto", ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
        assertEquals("Resi", ((TextView) list.getChildAt(2).findViewById(R.id.titleView)).getText().toString());
        list.getChildAt(2).performClick();
        // assertSame checks that the very instance added is reported, not just an equal one.
        assertSame(refunds, clicked.get());
    }
}
