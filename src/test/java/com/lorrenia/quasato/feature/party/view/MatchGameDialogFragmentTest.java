/*
 * Shows MatchGameDialogFragment for mode 7 on a bare FragmentActivity. It first answers with no
 * room, so the dialog asks again, and checks the retry's query and that the dialog stays open. It
 * then answers with a deep link and checks that the room opens with the popup source and that the
 * dialog has closed.
 */
package com.lorrenia.quasato.feature.party.view;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The party square's quick-match dialog: it asks the API replacement for a room of its game mode,
 * asks again (counting the tries) while no room is found, and on a match closes and opens the room's link.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchGameDialogFragmentTest {

    /**
     * Kept so close can destroy the host after a failed assertion.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void close() {
        if (host != null) host.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void aMatchClosesTheDialogAndOpensTheRoom() throws Exception {
        // data holds no deep_link, which the dialog must treat as no room yet.
        ApiServer.answer("GET", "/ktv/quick-game-match", 200, "{\"dm_error\":0,\"data\":{}}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = host.get();
        MatchGameDialogFragment.Companion.show(page.getSupportFragmentManager(), 7);
        // Waits for at least two requests, the first try and one retry, so the retry's query can
        // be checked.
        idleUntil(() -> ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/quick-game-match")).count() >= 2);
        ApiServer.Received retry = ApiServer.lastTo("/quick-game-match");
        // sub_room_mode=7 is the mode passed to show, and req_number=2 counts the second try.
        assertTrue(retry.getQuery(), retry.getQuery().contains("sub_room_mode=7") && retry.getQuery().contains("req_number=2"));
        assertNotNull("no room yet: the dialog waits", page.getSupportFragmentManager().findFragmentByTag("TAG_MATCH_GAME_DIALOG_FRAGMENT"));

        // Replacing the stub changes only the answer the next try receives.
        ApiServer.answer("GET", "/ktv/quick-game-match", 200, "{\"dm_error\":0,\"data\":{\"deep_link\":\"sm://party_room?room_id=12\"}}");
        Intent[] opened = new Intent[1];
        // Polls until the dialog starts an activity, storing it in the array for the checks below.
        idleUntil(() -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertNotNull("the match opens the room", opened[0]);
        // The server's link comes back with source=voiceroom_quickstart_popup appended.
        assertEquals("sm://party_room?room_id=12&source=voiceroom_quickstart_popup", opened[0].getDataString());
        assertFalse("the dialog closed", page.getSupportFragmentManager().findFragmentByTag("TAG_MATCH_GAME_DIALOG_FRAGMENT") != null);
    }
}
