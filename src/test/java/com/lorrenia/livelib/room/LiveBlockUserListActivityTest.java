/*
 * Opens the block list with live id 9 and block type 0, then waits until both scripted users show.
 * Ann's row is found by walking up from her name text to the RecyclerView's direct child. The test
 * taps that row's unblock control and confirms in the dialog by the button's text. It checks that
 * only Ann's row leaves, that the unblock body holds exactly the live, the type and her id, and
 * that the list query carried the live id.
 */
package com.lorrenia.livelib.room;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import server.ApiServer;

/** A live room's block list loads from the API replacement; a confirmed unblock goes there and takes the user off the page. */
@RunWith(RobolectricTestRunner.class)
public class LiveBlockUserListActivityTest {

    /**
     * Reset follows start, so answers and received requests from an earlier test don't carry over.
     */
    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // Activities are ended before the server stops.
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsTheRoomsBlockedUsersAndUnblocksOne() throws Exception {
        // Two users, 11 Ann and 12 Bo, each with a ttl of 600, plus an explain text.
        ApiServer.answer("GET", "/room/block-list", 200,
                "{\"data\":{\"user_list\":[{\"id\":\"11\",\"stage_name\":\"Ann\",\"ttl\":600},"
                        + "{\"id\":\"12\",\"stage_name\":\"Bo\",\"ttl\":600}],\"explain\":\"why\"}}");
        ApiServer.answer("POST", "/room/unblock", 200, "{\"data\":{}}");
        // Live id 9 goes in as a long and block type 0 as an int; both come back in the unblock
        // body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveBlockUserListActivity.class)
                .putExtra("key_live_id", 9L).putExtra("key_block_user_type", 0);
        LiveBlockUserListActivity activity = Hosts.keep(Robolectric.buildActivity(LiveBlockUserListActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // The wait is for Bo, the second row, so that both rows are bound.
        waitFor(root, () -> find(root, "Bo") != null);
        TextView ann = find(root, "Ann");
        assertNotNull("Ann is listed", ann);

        View row = ann;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(com.melodi.android.melodi.R.id.uh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text from the string resource, not by an id.
        find(dialog.getWindow().getDecorView(),
                activity.getString(com.lorrenia.quasato.general.R.string.M3)).performClick();
        waitFor(root, () -> find(root, "Ann") == null);

        assertNull("Ann's row is gone", find(root, "Ann"));
        assertNotNull("Bo stays", find(root, "Bo"));
        ApiServer.Received unblock = ApiServer.lastTo("/room/unblock");
        assertNotNull("the unblock reached the API", unblock);
        // The body holds live_id and type as numbers and user_id as the string "11", as the list
        // gave it.
        assertEquals("Ann is unblocked in the room's list", "{\"live_id\":9,\"type\":0,\"user_id\":\"11\"}", unblock.getBody());
        assertTrue("the room's list was asked for", ApiServer.lastTo("/room/block-list").getQuery().contains("live_id=9"));
    }
}
