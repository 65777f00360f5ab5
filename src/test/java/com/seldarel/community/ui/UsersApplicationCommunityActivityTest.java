/*
 * Tests the community applications deep link: the link must resolve within this app, the page
 * lists the user's applications from the server answer, and each row shows the status expected for
 * its apply_status value. The test pumps the looper and lays out until the last community appears,
 * then scopes each status check to its own row.
 */
package com.seldarel.community.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import server.ApiServer;

/** The community applications link lists the user's applications from the API replacement, each with its status. */
@RunWith(RobolectricTestRunner.class)
public class UsersApplicationCommunityActivityTest {

    /**
     * Reset after start keeps answers and recorded requests from an earlier test out of this one.
     */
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
    public void listsTheApplicationsWithTheirStatus() throws Exception {
        // The test expects apply_status 2 to read "Pending" and 3 to read "Rejected" on the rows.
        ApiServer.answer("GET", "/community/user-apply-list", 200,
                "{\"has_apply\":true,\"community_list\":["
                        + "{\"community_id\":3,\"title\":\"Jazz Cats\",\"apply_status\":2},"
                        + "{\"community_id\":4,\"title\":\"Film Club\",\"apply_status\":3}]}");
        // Limiting the link to this app's package makes the resolve check test this manifest's own
        // filter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sm://community/application"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the link opens a page of the manifest",
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        UsersApplicationCommunityActivity activity =
                Hosts.keep(Robolectric.buildActivity(UsersApplicationCommunityActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Up to 1000 rounds of idle, layout at 1080 by 1920 and a 10 ms sleep, stopping once the
        // second community shows.
        for (int i = 0; i < 1000 && find(root, "Film Club") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        // Status labels are looked up inside each row, so "Pending" found under Jazz Cats can't be
        // the other row's label.
        View jazz = rowOf(find(root, "Jazz Cats"));
        View film = rowOf(find(root, "Film Club"));
        assertNotNull("the pending application's status", findShown(jazz, "Pending"));
        assertNotNull("the rejected application's status", findShown(film, "Rejected"));
        assertTrue(ApiServer.lastTo("/community/user-apply-list") != null);
    }

    /**
     * Climbs from the given view until its parent is a RecyclerView, which gives the list item
     * that holds it; assertNotNull fails first if the text wasn't found.
     */
    private static View rowOf(View view) {
        assertNotNull(view);
        View row = view;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
