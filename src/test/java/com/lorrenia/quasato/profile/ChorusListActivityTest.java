/*
 * Opens ChorusListActivity directly with a user id, a name and a full collabs URL built from the
 * base that ApiServer.start returns. It waits for the joins text, then checks the song and the
 * join button. No Hosts are used here, so the test ends the activity's lifecycle by hand through
 * its controller.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/** A user's collabs list: the page's link lists the collabs, each with its joins and a join button. */
@RunWith(RobolectricTestRunner.class)
public class ChorusListActivityTest {

    /**
     * Holds the base address from ApiServer.start, which is needed because the activity takes a
     * full URL rather than a path.
     */
    private String api;

    @Before
    public void startServer() {
        api = ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theCollabsListShowsEachCollabWithItsJoins() throws Exception {
        // joins arrives as the string "3" and is expected on screen as "3 joined"; the recording's
        // user_id 7 differs from the page's user 42.
        ApiServer.answer("GET", "/users/42/collabs", 200,
                "{\"recording_list\":[{\"recording\":{\"id\":\"r2\",\"joins\":\"3\",\"user_id\":\"7\"},"
                        + "\"song\":{\"id\":\"s2\",\"title\":\"Fly Away\"}}],\"total\":\"1\"}");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChorusListActivity.class)
                .putExtra(ChorusListActivity.KEY_USER_ID, "42")
                .putExtra(ChorusListActivity.KEY_NAME, "Collabs")
                .putExtra(ChorusListActivity.KEY_URL, api + "/users/42/collabs");
        ActivityController<ChorusListActivity> controller = Robolectric.buildActivity(ChorusListActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "3 joined") != null);

        assertNotNull("the song shows", findShown(root, "Fly Away"));
        assertNotNull("another user's collab offers to join", findShown(root, "Join"));
        // Pauses, stops and destroys the activity so it does not outlive this test.
        controller.pause().stop().destroy();
    }
}
