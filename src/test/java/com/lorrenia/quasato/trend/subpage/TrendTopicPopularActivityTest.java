/*
 * Two tests open the popular topics page through its deep link, first checking that the link
 * resolves to that activity within the app's own package. One test answers the topic list with two
 * topics and pumps the looper until both rows are bound. The other test answers with a server
 * error and waits for the error view to become visible, with the refresh list gone and the message
 * not empty. The open and step helpers are shared by both tests; the server is started and reset
 * before each test and stopped after the hosts end.
 */
package com.lorrenia.quasato.trend.subpage;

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

import app.deeplink.DeepLinks;
import host.Hosts;
import server.ApiServer;

/**
 * The popular topics link opens the popular topics page, which lists the topics from the API
 * replacement; a refused first load shows the error in place of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendTopicPopularActivityTest {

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
    public void theLinkListsThePopularTopics() throws Exception {
        // The second topic, Jazz, is the one the loop waits for, so both rows exist when the
        // assertions run.
        ApiServer.answer("GET", "/sm/topic/list", 200,
                "{\"title\":\"Popular\",\"callback\":\"\","
                        + "\"list\":[{\"topic_id\":\"5\",\"name\":\"Rock\",\"sm_post_num\":40},"
                        + "{\"topic_id\":\"6\",\"name\":\"Jazz\",\"sm_post_num\":8}]}");
        View root = open();
        // Up to 500 steps; the loop ends as soon as Jazz is found.
        for (int i = 0; i < 500 && TopicMembersActivityTest.find(root, "Jazz") == null; i++) {
            step(root);
        }

        assertNotNull("Rock is listed", TopicMembersActivityTest.find(root, "Rock"));
        assertNotNull("Jazz is listed", TopicMembersActivityTest.find(root, "Jazz"));
        // lastTo returns a recorded request to the path, or null if none was sent.
        assertNotNull("the topics were asked for", ApiServer.lastTo("/sm/topic/list"));
    }

    @Test
    public void aRefusedLoadShowsTheErrorInPlaceOfTheList() throws Exception {
        // A 500 with an error body; the test only checks that some message text is shown, not that
        // it matches busy.
        ApiServer.answer("GET", "/sm/topic/list", 500, "{\"error\":{\"code\":500,\"message\":\"busy\"}}");
        View root = open();
        // The error view is looked up once before polling; only its visibility changes while the
        // loop runs.
        View error = root.findViewById(com.melodi.android.melodi.R.id.topic_error);
        for (int i = 0; i < 500 && error.getVisibility() != View.VISIBLE; i++) {
            step(root);
        }

        assertEquals("the error is shown", View.VISIBLE, error.getVisibility());
        // The refresh container is GONE, not just INVISIBLE, while the error is shown.
        assertEquals("the list is hidden", View.GONE,
                root.findViewById(com.melodi.android.melodi.R.id.topic_refresh).getVisibility());
        TextView tip = error.findViewById(com.melodi.android.melodi.R.id.tv_message_2);
        // Any non-empty text passes, whichever message the page chose.
        assertTrue("the error says why", tip.getText().length() > 0);
    }

    private static View open() {
        // setPackage limits resolution to this app, so another app's handler for the same link
        // cannot match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinks.Companion.getTrendTopicPopularUrl()))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails here, before building the activity, if the link maps to any other class.
        assertEquals("the link opens the popular topics page", TrendTopicPopularActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        TrendTopicPopularActivity activity =
                Hosts.keep(Robolectric.buildActivity(TrendTopicPopularActivity.class, intent).setup()).get();
        return activity.getWindow().getDecorView();
    }

    /**
     * One polling round: drain the main looper, lay out a 1080 by 1920 window so the list binds
     * its rows, then sleep 10 ms for background work.
     */
    private static void step(View root) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Thread.sleep(10);
    }
}
