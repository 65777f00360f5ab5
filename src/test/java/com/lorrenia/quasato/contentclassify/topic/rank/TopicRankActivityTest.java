/*
 * Runs the hot topics page under Robolectric with the local ApiServer answering the rank request.
 * The test polls the page itself: it idles the main looper and lays out the view tree until the
 * second topic appears. It then checks that topic's row number and taps it. The row tap is checked
 * through the next activity the application recorded as started.
 */
package com.lorrenia.quasato.contentclassify.topic.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import server.ApiServer;

/** The hot topics page lists the rank from the API replacement in its order; a tapped topic opens its link. */
@RunWith(RobolectricTestRunner.class)
public class TopicRankActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // The pages kept through Hosts.keep are ended before the server stops.
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsTheRankAndOpensATappedTopic() throws Exception {
        ApiServer.answer("GET", "/sm/topic/rank", 200,
                "{\"hot_topics\":[{\"topic_id\":\"t1\",\"name\":\"Ballads\",\"action_url\":\"sm://topic/?id=t1\"},"
                        + "{\"topic_id\":\"t2\",\"name\":\"Duets\",\"action_url\":\"sm://topic/?id=t2\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicRankActivity.class);
        TopicRankActivity activity = Hosts.keep(Robolectric.buildActivity(TopicRankActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // At most 500 rounds with a 10 ms sleep each; a round runs queued main-thread work, then
        // measures and lays out at 1080×1920 so the list creates its rows.
        for (int i = 0; i < 500 && find(root, "Duets") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        TextView duets = find(root, "Duets");
        assertNotNull("Duets is listed", duets);
        // The name's parent is taken as the row, the view that holds both the rank number and the
        // click.
        View row = (View) duets.getParent();
        // Duets is second in the answer, so its row shows "2".
        assertEquals("2", ((TextView) find(row, "2")).getText().toString());

        row.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opened intent's data is the tapped topic's action_url, as the answer gave it.
        assertEquals("sm://topic/?id=t2", opened.getDataString());
    }

    /** The text view whose text ends with the given text (a topic's name shows in its label). */
    private static TextView find(View view, String text) {
        // A match is the first visible text view, found depth-first, whose text ends with the
        // given text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().endsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no visible text view in the subtree matches.
        return null;
    }
}
