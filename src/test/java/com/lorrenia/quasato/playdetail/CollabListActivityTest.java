/*
 * Has the local ApiServer refuse the joins request with 403 and an error body. The test launches
 * CollabListActivity through its companion launch from a plain activity, then builds the page from
 * the intent that launch started. It waits for a toast and checks the request's record_id and the
 * toast's text. setUp starts and resets the server, and tearDown ends the hosted activities and
 * stops it.
 */
package com.lorrenia.quasato.playdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.lorrenia.quasato.general.bean.RecordingBean;
import com.lorrenia.quasato.general.bean.Recordings;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The duets joined to a recording's collab invite (CollabListActivity, as the recording's page opens it
 * through showRecordings): a list the server refuses tells the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class CollabListActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aJoinedListTheServerRefusesTellsTheServersReason() throws Exception {
        // The body's error.message is the text the toast must show.
        ApiServer.answer("GET", "/sm/recordings/joins", 403, "{\"error\":{\"code\":403,\"message\":\"This invite is closed\"}}");
        Recordings recordings = new Recordings();
        recordings.recording = new RecordingBean();
        recordings.recording.id = "r1";
        Activity detail = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // Robolectric records the intent that launch starts instead of opening the page, so it is
        // taken back just below.
        CollabListActivity.Companion.launch(detail, recordings);
        Intent started = shadowOf(detail).getNextStartedActivity();
        CollabListActivity page = Hosts.keep(Robolectric.buildActivity(CollabListActivity.class, started).setup()).get();

        // Waits until any toast has been shown.
        Screens.waitFor(page.getWindow().getDecorView(), () -> ShadowToast.getLatestToast() != null);
        ApiServer.Received asked = ApiServer.lastTo("/sm/recordings/joins");
        assertNotNull("the list was asked of the API replacement", asked);
        // The recording id r1 must travel as record_id in the query. The query is also the failure
        // message.
        assertTrue(asked.getQuery(), asked.getQuery().contains("record_id=r1"));
        // The server's reason, as the app's other failures tell it (not the HTTP status line).
        assertEquals("This invite is closed", ShadowToast.getTextOfLatestToast());
    }
}
