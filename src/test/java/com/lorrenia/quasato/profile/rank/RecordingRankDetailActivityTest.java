/*
 * Tests the recording rank detail page opened through its deep link against the ApiServer stub.
 * The link is built with DeepLinks and opened with DeeplinkRouter. The started intent is checked
 * to resolve to the rank detail page and is then built as that activity. The test polls until the
 * rank text shows, then checks the singer, the place, the share area and the query that was sent.
 */
package com.lorrenia.quasato.profile.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorrenia.quasato.trend.subpage.TopicMembersActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import host.Hosts;
import server.ApiServer;

/**
 * A recording's rank link opens its rank detail page, which loads the recording's rank of the
 * link's type from the API replacement and shows its singer, the rank and the place.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingRankDetailActivityTest {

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
    public void theRankLinkShowsTheRecordingsPlace() throws Exception {
        // The answer nests the recording and its user, and adds rank_info and share_info;
        // share_info is what the share area needs.
        ApiServer.answer("GET", "/users/rank/recording/r9", 200,
                "{\"recording\":{\"recording\":{\"id\":\"r9\"},\"user\":{\"stage_name\":\"Mia\"}},"
                        + "\"rank_info\":{\"desc\":\"Weekly hits\",\"rank_num\":3},"
                        + "\"share_info\":{\"title\":\"Mia is third\",\"link\":\"https://example.org/r9\"}}");
        // Builds the link for recording "r9" with the values 2 and 1; of these, only 2 reaches the
        // request, as rank_type.
        DeeplinkRouter.open(RuntimeEnvironment.getApplication(), DeepLinks.getRecordRankDetailUrl("r9", 2, 1));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the link opens the rank detail page", RecordingRankDetailActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        RecordingRankDetailActivity activity =
                Hosts.keep(Robolectric.buildActivity(RecordingRankDetailActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Each round runs main-thread work and then measures and lays out the tree at a fixed 1080
        // by 1920 px, so views that need a size get one before the text is searched.
        for (int i = 0; i < 500 && TopicMembersActivityTest.find(root, "Weekly hits") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        assertNotNull("the rank is shown", TopicMembersActivityTest.find(root, "Weekly hits"));
        assertNotNull("the singer is shown", TopicMembersActivityTest.find(root, "Mia"));
        // The place is rank_num 3, shown as the text "3".
        assertNotNull("the place is shown", TopicMembersActivityTest.find(root, "3"));
        assertEquals(View.VISIBLE, root.findViewById(com.melodi.android.melodi.R.id.share_parent).getVisibility());
        // The query holds only rank_type=2, so the link's last argument is not sent with this
        // request.
        assertEquals("rank_type=2", ApiServer.lastTo("/users/rank/recording/r9").getQuery());
    }
}
