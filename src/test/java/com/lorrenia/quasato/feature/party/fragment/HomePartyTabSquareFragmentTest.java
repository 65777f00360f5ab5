/*
 * Opens MainActivity on the party tab with stubbed tab-config, fast-entry and quick-match answers.
 * The test waits until the square fragment's quick-entry list has a laid-out row and clicks it. It
 * then checks the opened room link and the mode key sent to the quick-match endpoint.
 */
package com.lorrenia.quasato.feature.party.fragment;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lorrenia.quasato.activity.MainActivity;
import server.ApiServer;

/**
 * The party square's quick entries (from the API replacement's fast entries): a room mode's entry quick-matches a room of
 * that mode and opens the room's link with the shortcut's source.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePartyTabSquareFragmentTest {

    /**
     * Kept so tearDown can destroy the main screen after a failed assertion; null if setup never
     * got that far.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void aQuickEntryMatchesARoomOfItsModeAndOpensIt() throws Exception {
        ApiServer.answer("GET", "/feed/get-tab-config", 200, "{\"dm_error\":0,\"data\":{\"tab_info\":[{\"tab_key\":\"hot\",\"name\":\"Hot\"}]}}");
        // One entry with mode_key "chat"; the final assertion expects that key in the quick-match
        // request.
        ApiServer.answer("GET", "/ktv/fast-entry", 200, "{\"dm_error\":0,\"data\":{\"model_name\":\"Quick join\","
                + "\"list\":[{\"mode_key\":\"chat\",\"mode_type\":1,\"title\":\"Chat\",\"count\":3}]}}");
        // The server's deep link, to which the page must add its shortcut source.
        ApiServer.answer("GET", "/ktv/quick-match-v4", 200, "{\"dm_error\":0,\"data\":{\"deep_link\":\"sm://party_room?room_id=12\"}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "party");
        main = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity activity = main.get();
        View root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda store what it finds, since Java lambdas capture only
        // effectively final locals.
        HomePartyTabSquareFragment[] square = new HomePartyTabSquareFragment[1];
        // Waits for both the visible square fragment and at least one attached row; getChildCount
        // counts views laid out, not adapter items, so the click below has a view to hit.
        waitFor(root, () -> (square[0] = find(activity.getSupportFragmentManager().getFragments())) != null
                && square[0].getBinding().rvQuickEntry.getChildCount() > 0);
        RecyclerView entries = square[0].getBinding().rvQuickEntry;
        assertEquals("the square lists its quick entry", 1, entries.getAdapter().getItemCount());

        // Child 0 is the single entry's row.
        entries.getChildAt(0).performClick();
        Intent[] opened = new Intent[1];
        waitFor(root, () -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getDataString() != null && next.getDataString().startsWith("sm://party_room")) opened[0] = next;
            }
            return opened[0] != null;
        });
        assertNotNull("the matched room opens", opened[0]);
        // The server's link comes back with source=Shortcut appended.
        assertEquals("sm://party_room?room_id=12&source=Shortcut", opened[0].getDataString());
        ApiServer.Received match = ApiServer.lastTo("/ktv/quick-match-v4");
        assertTrue(match.getQuery(), match.getQuery().contains("mode_key=chat"));
    }

    private static HomePartyTabSquareFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // Only a visible fragment counts; otherwise the search goes on through its children.
            if (fragment instanceof HomePartyTabSquareFragment && fragment.isVisible()) return (HomePartyTabSquareFragment) fragment;
            HomePartyTabSquareFragment child = find(fragment.getChildFragmentManager().getFragments());
            if (child != null) return child;
        }
        return null;
    }
}
