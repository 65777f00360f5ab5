/*
 * Opens the search page the way a playlist would, through PlayListSearchActivity's companion start
 * on a plain host activity, and builds the page from the captured intent. A search for "moon" must
 * query /playlist/search/mine with the keyword and playlist 42, and must list the one recording in
 * the answer. Clicking that row's control must post add_record for playlist 42 with the
 * recording's sm_id s1. No user is saved in this class; setUp and tearDown only start, reset and
 * stop the server.
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The playlist's recording search: a searched word lists the user's recordings found for it from
 * the API replacement, and Add on one adds it to the page's playlist there.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListSearchActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void aSearchedWordListsTheRecordingsAndAddPutsOneInThePlaylist() throws Exception {
        ApiServer.answer("GET", "/playlist/search/mine", 200, "{\"items\":[{\"sm\":{\"recording\":"
                + "{\"recording\":{\"id\":\"r1\",\"sm_id\":\"s1\"},\"song\":{\"title\":\"Moon River\"}}}}]}");
        ApiServer.answer("POST", "/playlist/add_record", 200, "{\"playlist_id\":42}");
        // A bare Activity is enough as the caller, because only the intent it is asked to start is
        // used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Playlist 42 and "mine" go into the intent; the search request is then expected at
        // /playlist/search/mine with playlist_id=42.
        PlayListSearchActivity.Companion.start(host, 42L, "mine");
        Intent opened = shadowOf(host).getNextStartedActivity();
        ActivityController<PlayListSearchActivity> controller = Robolectric.buildActivity(PlayListSearchActivity.class, opened).setup();
        PlayListSearchActivity page = controller.get();
        EditText box = page.findViewById(R.id.searchView);
        RecyclerView list = page.findViewById(R.id.rcc);
        View root = page.getWindow().getDecorView();

        box.setText("moon");
        // The test fires the editor's search action to start the query and does not rely on the
        // text change alone.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(root, () -> list.getChildCount() > 0);

        ApiServer.Received asked = ApiServer.lastTo("/playlist/search/mine");
        assertNotNull("the user's recordings were searched", asked);
        // The query string, not the body, carries both the word and the playlist id.
        assertTrue(asked.getQuery(), asked.getQuery().contains("keyword=moon"));
        assertTrue(asked.getQuery(), asked.getQuery().contains("playlist_id=42"));
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Moon River", ((TextView) row.findViewById(R.id.yJ)).getText().toString());

        row.findViewById(R.id.Bn).performClick();
        // The click on the first row's control must lead to an add_record request, which the test
        // waits for before it checks the body.
        Screens.waitFor(root, () -> ApiServer.lastTo("/playlist/add_record") != null);

        ApiServer.Received added = ApiServer.lastTo("/playlist/add_record");
        assertNotNull("the recording was added to the playlist", added);
        assertTrue(added.getBody(), added.getBody().contains("\"playlist_id\":42"));
        // s1 is the sm_id from the search answer's recording, not its id r1.
        assertTrue(added.getBody(), added.getBody().contains("s1"));
        // Closed, the page lets go of its keyboard watch: left open, a later test's first frame laid its window out.
        controller.pause().stop().destroy();
    }
}
