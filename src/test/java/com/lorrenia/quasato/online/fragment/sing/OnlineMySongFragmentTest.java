/*
 * Hosts each own-song tab fragment in a fresh activity through show, with user "5" signed in by
 * the rule. The user's song paths are stubbed on the API replacement. Each test stubs its answer
 * before calling show, since the fragment's load may start during commitNow. The waits poll the
 * view tree until the expected titles or the error view appear.
 */
package com.lorrenia.quasato.online.fragment.sing;

import host.Screens;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.ktvlib.fragment.KtvMySongFragment;
import com.lorrenia.livelib.room.fragment.LiveFavoriteSongsFragment;
import com.lorrenia.quasato.core.toolkit.ClickThrottle;
import com.lorrenia.quasato.general.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bq0.SongHelper;
import host.Hosts;
import host.SignedIn;
import server.ApiServer;

/** The room song picker's own-song tabs list the user's songs and collected songs from the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMySongFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @Test
    public void theMySongsTabListsTheUsersSongs() throws Exception {
        // The second song has no artist field. The test looks only for the two titles.
        ApiServer.answer("GET", "/users/5/songs", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Moon River\",\"artist\":\"Ann\"},{\"id\":\"s2\",\"title\":\"Blue Bird\"}]}");
        View root = show(KtvMySongFragment.Companion.create());
        waitFor(root, () -> findShown(root, "Moon River") != null && findShown(root, "Blue Bird") != null);
        // Repeats the wait's condition as an assertion, so the test fails here if the titles never
        // showed.
        assertTrue("the user's songs are listed", findShown(root, "Moon River") != null && findShown(root, "Blue Bird") != null);
    }

    @Test
    public void theLivePickersFavouritesTabListsTheCollectedSongsAndOrdersOne() throws Exception {
        // The song id "fav-s3" is the one the ordered check below looks up.
        ApiServer.answer("GET", "/users/5/songs/collected", 200, "{\"song_list\":[{\"id\":\"fav-s3\",\"title\":\"Stay\"}]}");
        View root = show(new LiveFavoriteSongsFragment());
        waitFor(root, () -> findShown(root, "Stay") != null);

        View row = ((ViewGroup) root.findViewById(R.id.H0)).getChildAt(0);
        ImageView sing = row.findViewById(R.id.v);
        assertTrue(sing.isEnabled());
        ClickThrottle.reset();
        row.findViewById(R.id.y).performClick();
        // Ordering is checked by the stubbed song's id, right after the click and with no wait.
        assertTrue("the song is in the room's queue", SongHelper.isSongOrdered("fav-s3"));
        assertFalse("its button is off once ordered", sing.isEnabled());
    }

    @Test
    public void aRefusedLoadShowsTheErrorAndItsRetry() throws Exception {
        // A 500 status with an error body, so the tab is expected to show its error view instead
        // of a list.
        ApiServer.answer("GET", "/users/5/songs", 500, "{\"code\":500,\"msg\":\"down\"}");
        View root = show(KtvMySongFragment.Companion.create());
        View error = root.findViewById(com.lorrenia.quasato.shared.view.R.id.R0);
        // The error view is found once before the wait, so every round checks that same view.
        waitFor(root, () -> error.getVisibility() == View.VISIBLE);
        TextView subtitle = root.findViewById(com.lorrenia.quasato.shared.view.R.id.b2);
        assertEquals(root.getContext().getString(com.lorrenia.quasato.shared.resource.R.string.eb), Screens.shownText(subtitle));
        assertNotNull(findShown(root, root.getContext().getString(com.lorrenia.quasato.shared.resource.R.string.jb)));
    }


    /**
     * Adds the tab to a new activity's content view with commitNow, so its view exists when
     * requireView is called.
     */
    private static View show(Fragment tab) {
        FragmentActivity activity = Hosts.start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.requireView();
    }
}
