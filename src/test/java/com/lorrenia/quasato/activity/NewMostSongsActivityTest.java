/*
 * Opens the songs list page in its top hits mode. The API replacement serves both the most-sung
 * and the new songs paths, so the check can tell which one the page reads. The test starts and
 * resets the server itself before setting its answers. It then waits until the most-sung song is
 * shown and checks the page title, the song's artist and sing count, and that the new song is
 * absent.
 */
package com.lorrenia.quasato.activity;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/** The top hits page lists the most sung songs from the API replacement (songs/most-sung), not the new ones. */
@RunWith(RobolectricTestRunner.class)
public class NewMostSongsActivityTest {

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void topHitsListsTheMostSungSongs() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/songs/most-sung", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Most Song\",\"artist\":\"Singer A\",\"sing_count\":12}]}");
        // The new songs answer is served too, so seeing "New Song" would mean the page read the
        // wrong path.
        ApiServer.answer("GET", "/songs/new", 200, "{\"song_list\":[{\"id\":\"s2\",\"title\":\"New Song\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // SONG_TYPE_KEY 1 is the value this test uses for top hits.
        Intent intent = new Intent().setClassName(app, NewMostSongsActivity.class.getName()).putExtra("SONG_TYPE_KEY", 1);
        assertNotNull("the manifest holds the page", app.getPackageManager().resolveActivity(intent, 0));

        NewMostSongsActivity activity = Hosts.keep(Robolectric.buildActivity(NewMostSongsActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // The list fills after the API answer arrives, so the test waits for the first title to be
        // shown.
        waitFor(root, () -> findShown(root, "Most Song") != null);

        assertEquals("Top hits", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertNotNull(findShown(root, "Singer A"));
        // The sing count of 12 from the answer appears as the text "12".
        assertNotNull(findShown(root, "12"));
        assertNull(findShown(root, "New Song"));
    }
}
