/*
 * Runs the friends' rank activity under Robolectric against ApiServer. Each test starts ApiServer
 * and resets it first. The test registers a friends-recordings answer for song s1, then builds the
 * activity from an explicit intent that carries that song id and a SongBean. It waits until the
 * friend's stage name is drawn and checks the toolbar title. It then clicks the name and reads the
 * intent that the click started. The controller is kept in a field so the teardown can end the
 * activity's lifecycle before the server stops.
 */
package com.lorrenia.quasato.feature.sing.activity;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorrenia.quasato.general.bean.SongBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * A song's friends' rank (FriendsRankActivity, from the manifest with the song): the recordings of the song by the
 * user's friends that the API replacement gives, under the song's title; a friend's name opens the friend's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsRankActivityTest {

    /**
     * Stays null until a test builds the page, so closePage must check for null: a test that
     * throws before setup still reaches ApiServer.stop.
     */
    private ActivityController<FriendsRankActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void closePage() {
        // The activity is paused, stopped and destroyed in Android's own order, and only after
        // that is the server stopped.
        if (page != null) page.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void listsTheFriendsRecordingsOfTheSong() throws Exception {
        // The one item ties user id 8 to the stage name Zoe. The click check at the end expects
        // that same 8 as the profile's userId extra, so the two values must change together.
        ApiServer.answer("GET", "/songs/s1/friends-recordings", 200, "{\"items\":[{\"recording\":{\"id\":\"r1\"},"
                + "\"user\":{\"id\":\"8\",\"stage_name\":\"Zoe\"},\"song\":{\"title\":\"Moon River\"}}],\"callback\":\"\"}");
        SongBean song = new SongBean();
        song.title = "Moon River";
        // The answer above is registered for s1's path, matching the songId extra. The SongBean
        // extra carries the title that the toolbar assertion expects.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FriendsRankActivity.class.getName())
                .putExtra("songId", "s1").putExtra("songBean", song);
        page = Robolectric.buildActivity(FriendsRankActivity.class, intent).setup();
        View root = page.get().getWindow().getDecorView();

        // The list fills only after the response is handled, so the test polls for the name
        // instead of asserting straight after setup.
        waitFor(root, () -> find(root, "Zoe") != null);
        assertNotNull("the friend's recording shows", find(root, "Zoe"));
        // The view under that id is cast to the androidx Toolbar, so the cast fails if the layout
        // puts another kind of view there.
        assertEquals("Moon River", ((androidx.appcompat.widget.Toolbar) page.get().findViewById(com.lorrenia.starmakerapp.R.id.zC)).getTitle());

        find(root, "Zoe").performClick();
        // Robolectric's getNextStartedActivity takes the recorded intent off the queue, so a null
        // here means the click started nothing.
        Intent profile = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull("the name opens the friend's profile", profile);
        assertEquals("8", profile.getStringExtra("userId"));
    }
}
