/*
 * Checks a user's rank detail page from launch to tap, under Robolectric. A canned answer for user
 * 7 is registered first. A plain host activity then starts the page through its own launcher, and
 * the captured intent builds the real page. The test waits for the recording's row text, climbs to
 * the list item and clicks it, then reads the deep link the page started. Every kept host is ended
 * before the API server stops.
 */
package com.lorrenia.quasato.profile.rank;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/**
 * A user's rank records, as the page's own starter opens them (a manifest entry: no first-commit file calls it), load
 * from the API replacement: the ranked recording's row shows its song with its publish date, and a tap opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRankDetailActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        // Starting and then resetting gives each test an empty set of answers and received
        // requests before it registers its own.
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsTheUsersRankedRecordingsAndOpensOne() throws Exception {
        // The id 7 here must match the id given to the launcher below, or the page's request finds
        // no answer. The publish time is a string of seconds.
        ApiServer.answer("GET", "/users/rank/7", 200, "{\"rank_records\":{\"rank_num_total\":3,\"rank_num_top_one\":1},"
                + "\"rank_recording_list\":[{\"recording\":{\"id\":\"r1\",\"publish_time\":\"1700000000\"},"
                + "\"song\":{\"title\":\"Moon River\"},\"rank_tags\":[]}],\"callback\":\"\"}");
        // As a page (another user's profile) would start it.
        android.app.Activity host = Hosts.keep(Robolectric.buildActivity(android.app.Activity.class).setup()).get();
        UserRankDetailActivity.Launcher.start(host, "7", "profile");
        // The intent that start() fired from the host carries the page's extras, so the page is
        // built from that intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        UserRankDetailActivity page = Hosts.keep(Robolectric.buildActivity(UserRankDetailActivity.class, opened).setup()).get();
        View root = page.getWindow().getDecorView();
        // The publish time is multiplied by 1000 because Date takes milliseconds. The same
        // default-zone formatter is used here, so the expected text matches in any time zone.
        String title = "Moon River · " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(1700000000000L));
        // The row appears only after the answer is loaded, so the test polls for it instead of
        // asserting right after setup.
        waitFor(root, () -> find(root, title) != null);

        assertNotNull("the ranked recording's row shows", find(root, title));
        View row = find(root, title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent recording = shadowOf(page).getNextStartedActivity();
        assertNotNull("the row opens its recording", recording);
        // The tap opens a deep link whose host names the play page and whose query carries the id
        // r1 from the answer.
        assertEquals("playrecording", recording.getData().getHost());
        assertTrue(recording.getData().toString().contains("recordingId=r1"));
    }
}
