/*
 * Opens FolloweeListActivity from a view intent carrying the followees link and waits for the one
 * followee in the canned reply. The activity is ended in a finally block, so it is destroyed even
 * when the wait or the assertion throws.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/** The followee list opens by its link (sm://followees/<id>) and lists the users the linked user follows. */
@RunWith(RobolectricTestRunner.class)
public class FolloweeListActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void listsTheUsersTheLinkedUserFollows() throws Exception {
        ApiServer.answer("GET", "/users/42/followees", 200,
                "{\"items\":[{\"id\":\"8\",\"stage_name\":\"Bea\",\"is_follow\":true}]}");
        // The id 42 in the link is the id carried by the request path /users/42/followees.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sm://followees/42"));
        // setClass keeps the data URI but fixes the target activity, so the test does not depend
        // on how the link is resolved.
        intent.setClass(RuntimeEnvironment.getApplication(), FolloweeListActivity.class);
        ActivityController<FolloweeListActivity> page = Robolectric.buildActivity(FolloweeListActivity.class, intent).setup();
        View root = page.get().getWindow().getDecorView();
        try {
            waitFor(root, () -> findShown(root, "Bea") != null);
            assertNotNull("Bea is listed", findShown(root, "Bea"));
        } finally {
            page.pause().stop().destroy();
        }
    }
}
