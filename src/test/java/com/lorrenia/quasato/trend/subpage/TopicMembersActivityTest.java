/*
 * Starts TopicMembersActivity with an extra_topic_id intent against the local ApiServer. Each test
 * scripts the /sm/topic/members answer before the activity is set up, because setup starts the
 * request. The first test polls until the listed names appear and then checks the query string the
 * server received. The second test waits for a 403 body's message to be shown. The server is
 * started and reset before each test and stopped after Hosts.endAll.
 */
package com.lorrenia.quasato.trend.subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/** A topic's member page asks the API for that topic's members and lists them by name. */
@RunWith(RobolectricTestRunner.class)
public class TopicMembersActivityTest {

    @Before
    public void startServer() {
        // reset clears answers and recorded requests left by the previous test.
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsTheTopicsMembers() throws Exception {
        // Two members are returned; Bo is last, so finding Bo implies the list has bound its rows.
        ApiServer.answer("GET", "/sm/topic/members", 200,
                "{\"items\":[{\"stage_name\":\"Ann\"},{\"stage_name\":\"Bo\"}]}");
        // The id t7 is expected to come back as topic_id=t7 in the request's query.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMembersActivity.class)
                .putExtra("extra_topic_id", "t7");
        TopicMembersActivity activity = Hosts.keep(Robolectric.buildActivity(TopicMembersActivity.class, intent)
                .setup()).get();
        View root = activity.getWindow().getDecorView();
        // Polls at most 500 times, stopping as soon as Bo is found. Each round idles the main
        // looper, measures and lays out the window at exactly 1080x1920 so the list gets a layout
        // pass, then sleeps 10 ms so off-thread work can post back. If the loop runs out, the
        // assertions below fail.
        for (int i = 0; i < 500 && find(root, "Bo") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        assertTrue("Ann is listed", find(root, "Ann") != null);
        assertTrue("Bo is listed", find(root, "Bo") != null);
        // lastTo gives the latest request to that path. Its whole query must equal the expected
        // string, so any extra parameter fails the test.
        ApiServer.Received asked = ApiServer.lastTo("/sm/topic/members");
        assertEquals("topic_id=t7", asked.getQuery());
    }

    @Test
    public void aRefusedMemberListShowsTheServersReason() throws Exception {
        // The refusal carries its message inside the error object, and that text must appear on
        // screen.
        ApiServer.answer("GET", "/sm/topic/members", 403,
                "{\"error\":{\"code\":403,\"message\":\"This topic is closed\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMembersActivity.class)
                .putExtra("extra_topic_id", "t7");
        View root = Hosts.keep(Robolectric.buildActivity(TopicMembersActivity.class, intent).setup()).get()
                .getWindow().getDecorView();

        // Screens.findShown is used here rather than the local find.
        Screens.waitFor(root, () -> Screens.findShown(root, "This topic is closed") != null);

        assertNotNull("the refusal shows the server's reason", Screens.findShown(root, "This topic is closed"));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * visible TextView whose whole text equals text. A substring does not match, and hidden views
     * are skipped. Returns null when nothing matches.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
