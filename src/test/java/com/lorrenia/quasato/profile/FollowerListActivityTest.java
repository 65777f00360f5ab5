/*
 * Both tests open FollowerListActivity through the same view-intent helper: one for a user with a
 * follower and one for a user with an empty list. The empty case checks the message text and that
 * view_no_content is visible. Activities are kept through Hosts and ended in @After.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import server.ApiServer;

/** The follower list opens by its link and lists the user's followers from the API replacement, or says there are none. */
@RunWith(RobolectricTestRunner.class)
public class FollowerListActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsTheFollowersOfTheLinkedUser() throws Exception {
        ApiServer.answer("GET", "/users/42/followers", 200,
                "{\"items\":[{\"id\":\"7\",\"stage_name\":\"Ann\",\"is_follow\":false}]}");
        // The link's id 42 matches the answered path /users/42/followers.
        View root = open("sm://followers/42");
        waitFor(root, () -> findShown(root, "Ann") != null);
        assertNotNull("Ann is listed", findShown(root, "Ann"));
    }

    @Test
    public void showsTheEmptyStateWhenNobodyFollows() throws Exception {
        // Uses a different user, 43, so the empty reply has its own path.
        ApiServer.answer("GET", "/users/43/followers", 200, "{\"items\":[]}");
        View root = open("sm://followers/43");
        // The empty state's message is looked up from the title_activity_find_friend string, so
        // the check follows the resource rather than fixed text.
        String none = RuntimeEnvironment.getApplication().getString(com.melodi.android.melodi.R.string.title_activity_find_friend);
        waitFor(root, () -> findShown(root, none) != null);
        TextView text = findShown(root, none);
        assertNotNull("the empty state's message shows", text);
        View panel = root.findViewById(com.melodi.android.melodi.R.id.view_no_content);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /**
     * Builds a view intent for the link, pins it to FollowerListActivity, sets the activity up
     * through Hosts.keep and returns its decor view for searching.
     */
    private static View open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), FollowerListActivity.class);
        return Hosts.keep(Robolectric.buildActivity(FollowerListActivity.class, intent).setup()).get().getWindow().getDecorView();
    }
}
