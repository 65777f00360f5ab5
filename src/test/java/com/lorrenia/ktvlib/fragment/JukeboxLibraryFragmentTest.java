/*
 * Adds the jukebox library fragment, with room id 77 in its arguments, to an activity from Hosts
 * after the song list answer is queued on the API server. It then waits until both song titles are
 * shown and checks that the library's request reached the answered path.
 */
package com.lorrenia.ktvlib.fragment;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/** A KTV room's jukebox library (room id in its "roomid" argument) lists the room's songs from the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class JukeboxLibraryFragmentTest {

    @After
    public void tearDown() {
        // Ends the hosted activities before the API server stops; this runs even when the test
        // throws.
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void theLibraryListsTheRoomsSongs() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        // The second song has no artist, so the wait below also needs a song missing that field to
        // show.
        ApiServer.answer("GET", "/ktv/songs/main/77", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Moon River\",\"artist\":\"Ann\"},{\"id\":\"s2\",\"title\":\"Blue Bird\"}]}");
        JukeboxLibraryFragment library = new JukeboxLibraryFragment();
        Bundle args = new Bundle();
        // The key and the id must match the path answered above, or the library's request gets no
        // queued answer.
        args.putLong("roomid", 77L);
        library.setArguments(args);
        FragmentActivity activity = Hosts.start();
        // commitNow attaches the fragment synchronously, so requireView() on the next line does
        // not throw.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();
        View root = library.requireView();
        waitFor(root, () -> findShown(root, "Moon River") != null && findShown(root, "Blue Bird") != null);
        assertNotNull(findShown(root, "Moon River"));
        // lastTo is non-null only if the library really sent a request to that path.
        assertNotNull(ApiServer.lastTo("/ktv/songs/main/77"));
        activity.finish();
    }
}
