package com.seldarel.community.ui;

import host.Screens;
import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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

/**
 * The popular communities link, as a recording's communities card opens it, shows the communities it
 * is handed; Join on one not joined yet is sent to the API replacement for that community.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPopularListNewActivityTest {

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
    public void listsTheCommunitiesAndJoinsOne() throws Exception {
        ApiServer.answer("POST", "/community/join", 200, "{}");
        // Sky Painters (11) is not joined and Night Owls (12) is; the test joins 11.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sm://community/popular_new"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("recordingId", "r1")
                .putExtra("community_recommendation_info",
                        "{\"can_create\":false,\"community_list\":["
                                + "{\"community_id\":11,\"title\":\"Sky Painters\",\"desc\":\"Clouds\",\"is_join\":false},"
                                + "{\"community_id\":12,\"title\":\"Night Owls\",\"is_join\":true}]}");
        assertNotNull("the link opens a page of the manifest",
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        CommunityPopularListNewActivity activity =
                Hosts.keep(Robolectric.buildActivity(CommunityPopularListNewActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Waiting for the second community means both rows are there before the first is used.
        waitFor(root, "Night Owls");
        assertNotNull("the second community is listed", find(root, "Night Owls"));

        View row = rowOf(find(root, "Sky Painters"));
        // txt_join comes from the community module's R, not the app's.
        row.findViewById(com.seldarel.community.R.id.txt_join).performClick();
        // At most 500 rounds of idle plus 10 ms, about five seconds; the assert below reports a
        // miss.
        for (int i = 0; i < 500 && ApiServer.lastTo("/community/join") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        ApiServer.Received sent = ApiServer.lastTo("/community/join");
        assertNotNull("the join was sent", sent);
        // The id must appear as a JSON number, not a string.
        assertTrue(sent.getBody(), sent.getBody().contains("\"community_id\":11"));

        // the joined row is found by its community id (the module's Lego factory) and shows Joined
        for (int i = 0; i < 500 && !"Community joined".contentEquals(joinLabel(root).getText()); i++) {
            // joinLabel looks the row up again each round, so a rebound row is read fresh.
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
        // Compared through Screens.shownText, once the loop has matched or run out.
        assertEquals("Community joined", Screens.shownText(joinLabel(root)));
    }

    /**
     * Returns quietly after 500 rounds; the caller's own assertion reports a miss.
     */
    private static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500 && find(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
    }

    /** The first community's join button, as its row shows it now. */
    private static TextView joinLabel(View root) {
        return rowOf(find(root, "Sky Painters")).findViewById(com.seldarel.community.R.id.txt_join);
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        // Assumes the view sits in a RecyclerView; otherwise the climb ends in a
        // ClassCastException.
        View row = view;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
