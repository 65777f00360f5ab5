/*
 * Gives the API replacement answers for the community detail and for the posts request. The
 * detail's post_tabs entry names a posts address with placeholders. The test opens the page
 * through the router's link, checks that the link resolves, and waits until the post's title
 * appears. Its assertions cover the name view, the listed post and author, and the community_id=9
 * the detail request carried. The page is kept with Hosts.keep and ended in teardown before the
 * server stops.
 */
package com.seldarel.community.ui;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import router.CommunityRouter;
import server.ApiServer;

/**
 * A community's home page, opened by its link as a community row opens it: the community's detail
 * loads from the API replacement and shows its name, and its first post tab lists the posts from
 * the tab's address.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeActivityTest {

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
    public void showsTheCommunityAndItsPosts() throws Exception {
        // The tab url keeps its {flavor}, {language} and {density} placeholders; the posts answer
        // is registered under /community/posts, the part of that address after them.
        ApiServer.answer("GET", "/community/detail", 200,
                "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"desc\":\"We sing duets\",\"member_num\":3},"
                        + "\"post_tabs\":[{\"url\":\"/api/v17/android/{flavor}/{language}/phone/{density}/community/posts?community_id=9\","
                        + "\"name\":\"New\",\"key\":\"new_post\"}]}");
        ApiServer.answer("GET", "/community/posts", 200,
                "{\"items\":[{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"title\":\"Our first duet\",\"user\":{\"stage_name\":\"Ann\"}}}]}");

        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the link proves the manifest maps it to an activity before the test builds
        // CommunityHomeActivity from it.
        assertNotNull("the community link resolves",
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        CommunityHomeActivity page = Hosts.keep(Robolectric.buildActivity(CommunityHomeActivity.class, link).setup()).get();
        View root = page.getWindow().getDecorView();
        // Waiting on the post's title covers both requests, since the list loads from the tab the
        // detail names.
        waitFor(root, () -> find(root, "Our first duet") != null);

        assertEquals("the community's name is shown", "Duet Club",
                ((TextView) page.findViewById(com.melodi.android.melodi.R.id.txt_community_name)).getText().toString());
        assertTrue("the tab's post is listed", find(root, "Our first duet") != null);
        assertTrue("its author is shown", find(root, "Ann") != null);
        ApiServer.Received asked = ApiServer.lastTo("/community/detail");
        // The community id travels as a query parameter of the GET, not in a body.
        assertTrue(asked.getQuery(), asked.getQuery().contains("community_id=9"));
    }
}
