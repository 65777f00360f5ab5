/*
 * Adds the page for room 64 to an activity from Hosts.start while the API server answers that
 * room's new-users path with one user, Ann (id 501), and a notice. The test waits for the name to
 * show and for the notice view to become visible. It then climbs from the name's view to the row
 * that is a direct child of the page's RecyclerView, clicks that row, and reads the next started
 * intent.
 */
package com.lorrenia.ktvlib.fragment;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/**
 * A party room's new users' page (made by its createInstance with the room) lists the room's new users from the API
 * replacement and, as the list comes with a notice, shows the notice button; a tapped user opens the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyNewUsersFragmentTest {

    @After
    public void tearDown() {
        Hosts.endAll();
        // Stops the API server that the test started.
        ApiServer.stop();
    }

    @Test
    public void theNewUsersAreListedAndOpenTheirProfiles() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/party/room/64/new_users", 200,
                "{\"dm_error\":0,\"data\":{\"items\":[{\"user_info\":{\"id\":\"501\",\"stage_name\":\"Ann\"},\"task_list\":[]}],"
                        + "\"notice\":\"Welcome the new singers\"}}");
        // The id 64 must match the /party/room/64/new_users path answered above.
        PartyNewUsersFragment page = PartyNewUsersFragment.Companion.createInstance(64L);
        FragmentActivity activity = Hosts.start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();
        waitFor(root, () -> findShown(root, "Ann") != null);
        // The notice view starts hidden, so the test waits until it becomes visible.
        View notice = root.findViewById(com.lorrenia.quasato.general.R.id.U1);
        waitFor(root, () -> notice.getVisibility() == View.VISIBLE);
        assertEquals("the list's notice shows its button", View.VISIBLE, notice.getVisibility());

        // The row is the ancestor of the name whose parent is the RecyclerView; the click is sent
        // to that item rather than to the text view.
        View row = findShown(root, "Ann");
        while (row.getParent() != page.getRecyclerView()) row = (View) row.getParent();
        row.performClick();
        // getNextStartedActivity returns null when nothing was started, which the next assertion
        // catches.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the user's profile opens", opened);
        // The intent's data string is the failure message, so a mismatch shows the URI that
        // actually opened.
        assertTrue(String.valueOf(opened.getData()), String.valueOf(opened.getData()).contains("userId=501"));
        activity.finish();
    }
}
