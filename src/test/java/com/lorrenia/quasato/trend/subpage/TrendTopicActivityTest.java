/*
 * Two Robolectric tests open the topics page against the local API server, each first registering
 * its own answer for the topic list. The first test pumps the main looper and lays out the window
 * until the last topic appears, then checks the rows, the title and that the list was requested.
 * The second test answers with a refusal and waits for the server's message to be shown. Setup
 * starts and resets the server before each test; teardown ends the hosted activities before
 * stopping the server.
 */
package com.lorrenia.quasato.trend.subpage;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/** The topics page's recommend tab lists the topics from the API replacement and shows the list's title. */
@RunWith(RobolectricTestRunner.class)
public class TrendTopicActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        // Reset comes after start, so each test registers its answers on a freshly reset server.
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // Activities kept through Hosts.keep are ended before the server stops.
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void recommendTabListsTheTopics() throws Exception {
        // Two topics in a fixed order, so waiting for the second one, Duets, means the whole list
        // has been bound.
        ApiServer.answer("GET", "/sm/topic/list", 200,
                "{\"title\":\"Hot topics\",\"description\":\"This week\",\"callback\":\"\","
                        + "\"list\":[{\"topic_id\":\"1\",\"name\":\"Karaoke\",\"sm_post_num\":12},"
                        + "{\"topic_id\":\"2\",\"name\":\"Duets\",\"sm_post_num\":3}]}");
        TrendTopicActivity activity = Hosts.keep(Robolectric.buildActivity(TrendTopicActivity.class).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Polls at most 500 rounds, each with a 10 ms sleep, so roughly five seconds plus idle
        // time; it stops early once Duets is found.
        for (int i = 0; i < 500 && TopicMembersActivityTest.find(root, "Duets") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Without a measure and layout pass the list never creates its rows, so the text could
            // not be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // The short sleep gives the response, handled off the main thread, time to be posted
            // back to the looper.
            Thread.sleep(10);
        }

        assertNotNull("Karaoke is listed", TopicMembersActivityTest.find(root, "Karaoke"));
        assertNotNull("Duets is listed", TopicMembersActivityTest.find(root, "Duets"));
        assertNotNull("the list's title is shown", TopicMembersActivityTest.find(root, "Hot topics"));
        boolean asked = false;
        for (ApiServer.Received received : ApiServer.INSTANCE.getReceived()) {
            // ORs over every recorded request; endsWith allows any prefix before the path.
            asked |= received.getPath().endsWith("/sm/topic/list");
        }
        assertTrue("the recommended topics were asked for", asked);
    }

    @Test
    public void aRefusedTopicListShowsTheServersReason() throws Exception {
        // A 403 whose body carries an error object with the message the page should show.
        ApiServer.answer("GET", "/sm/topic/list", 403,
                "{\"error\":{\"code\":403,\"message\":\"Topics are closed in your region\"}}");
        View root = Hosts.keep(Robolectric.buildActivity(TrendTopicActivity.class).setup()).get()
                .getWindow().getDecorView();

        Screens.waitFor(root, () -> Screens.findShown(root, "Topics are closed in your region") != null);

        assertNotNull("the refusal shows the server's reason",
                Screens.findShown(root, "Topics are closed in your region"));
    }
}
