/*
 * Adds the panel as a fragment to a bare FragmentActivity's content view, on the back stack, and
 * records every call to its two listeners as a line of text in page. The test waits for the filter
 * list to hold four rows, taps the row labelled 20204, and waits for the sub-filter list to show.
 * It then pops the back stack and waits for the panel to be removed. The recorded lines must
 * contain the preview, the adjust panel turning visible, the apply with sub filter 10001 at level
 * 0.5, and the save of four filters of type 1. RecordSettings must then keep 20204.
 */
package com.lorrenia.baserecord.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.video.model.RecordFilterBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import record.RecordSettings;

import com.melodi.android.melodi.R;

import host.Screens;

/**
 * The capture page's beauty filter panel, added as the page adds it (RecordFilterDialogFragment.create
 * of type 1 into the page's filter frame, on the back stack): it lists the beauty filters; a tapped
 * filter is previewed on the page and, having sub filters, opens them with the first one applied;
 * closed, it hands the page its filters and keeps the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFilterDialogFragmentTest {
    /**
     * Kept in a field so tearDown can take the activity through pause, stop and destroy even when
     * the test fails partway. It stays null if setup never ran.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        // The null check covers a test that failed before the activity was built.
        if (host != null) host.pause().stop().destroy();
    }

    @Test
    public void aBeautyFilterIsPreviewedOpensItsSubFiltersAndIsKeptOnClose() throws Exception {
        // setup takes the activity to resumed, so the fragment transaction below can run on it.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        List<String> page = new ArrayList<>();
        // The type 1 given here is the type that onSelectionSaved reports back, checked below as
        // "saved 4 of type 1".
        RecordFilterDialogFragment panel = RecordFilterDialogFragment.Factory.create(null, 20201, 1);
        panel.setSelectionListener(new RecordFilterDialogFragment.SelectionListener() {
            @Override
            public void setAdjustPanelVisible(boolean visible) {
                page.add("adjust " + visible);
            }

            @Override
            public void onSelectionSaved(List<RecordFilterBean> filters, int type) {
                // Recording sizes and types as text lets the assertions use contains, and print
                // the whole list of calls when one is missing.
                page.add("saved " + filters.size() + " of type " + type);
            }

            @Override
            public void onAdjustEnabledChanged(boolean enable) {
            }
        });
        panel.setFilterListener(new RecordFilterDialogFragment.FilterListener() {
            @Override
            public void onPreviewChanged(RecordFilterBean filter, int type) {
                page.add("preview " + filter.getFilterType());
            }

            @Override
            public void onApplyChanged(RecordFilterBean filter, int type, RecordFilterBean level) {
                // Records the level filter's own type and level next to the main filter. That
                // gives the expected "apply 20204 with 10001 at 0.5".
                page.add("apply " + filter.getFilterType() + " with " + level.getFilterType() + " at " + level.getLevel());
            }
        });
        // add puts the panel into android.R.id.content of a plain activity. addToBackStack is what
        // lets popBackStack remove it later.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, panel, RecordFilterDialogFragment.class.getName())
                .addToBackStack(RecordFilterDialogFragment.class.getName())
                .commit();
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda hand the found list out of the wait, since Java
        // lambdas capture only effectively final locals.
        RecyclerView[] filters = new RecyclerView[1];
        Screens.waitFor(root, () -> {
            filters[0] = root.findViewById(R.id.w);
            // The lookup is repeated on each poll, because the list exists only after the
            // transaction has run, and it counts only once its adapter has bound all four rows.
            return filters[0] != null && filters[0].getChildCount() == 4;
        });

        // Screens.find returns the view that shows the label. The click goes to its parent, the
        // row itself.
        View beauty = Screens.find(filters[0], "20204");
        assertNotNull("the beauty filters are listed", beauty);
        ((View) beauty.getParent()).performClick();
        // The sub-filter list is fetched once, right after the click, so it must already be in the
        // panel's layout. The wait then checks that it becomes shown and has rows bound.
        RecyclerView subFilters = root.findViewById(R.id.x);
        Screens.waitFor(root, () -> subFilters.isShown() && subFilters.getChildCount() > 0);

        // Passing page.toString() as the message shows every recorded call if the expected one is
        // absent.
        assertTrue(page.toString(), page.contains("preview 20204"));
        assertTrue(page.toString(), page.contains("adjust true"));
        assertTrue(page.toString(), page.contains("apply 20204 with 10001 at 0.5"));
        assertNotNull("its sub filters are listed", Screens.find(subFilters, "10002"));

        // popBackStack runs asynchronously, so the save is checked only after the wait sees that
        // the panel is no longer added.
        activity.getSupportFragmentManager().popBackStack();
        Screens.waitFor(root, () -> !panel.isAdded());
        assertTrue(page.toString(), page.contains("saved 4 of type 1"));
        // RecordSettings is reached through getInstance, so the kept filter is read from the same
        // instance the panel saved into.
        assertEquals(20204, RecordSettings.getInstance().getSavedFilter().getFilterType());
    }
}
