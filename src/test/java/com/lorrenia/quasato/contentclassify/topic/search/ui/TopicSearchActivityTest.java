/*
 * Runs the topic picker under Robolectric with the local ApiServer answering the rank and suggest
 * requests. rowWith() looks through the list inside a fragment's view, which listOf() finds, for a
 * row whose text equals the one topic() formats. The first test waits for the rank rows, types a
 * word, and checks the suggest request and its rows. It then taps a suggestion and checks the
 * result the page finishes with. The second test holds back the io scheduler's work until the
 * screen has been laid out once.
 */
package com.lorrenia.quasato.contentclassify.topic.search.ui;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/** The topic picker lists the recommended and hot topics from the API replacement; typed words bring their suggestions there, and a tapped one goes back as the chosen topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }

    /**
     * True when a row in the list shows exactly this text.
     */
    private static boolean shows(RecyclerView list, String text) {
        return rowWith(list, text) != null;
    }

    /**
     * Only the list's current children are checked, so a row must be laid out to be found; a null
     * list gives null.
     */
    private static View rowWith(RecyclerView list, String text) {
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A topic row holds its text in the cF view, while a header row is itself a TextView;
            // both must be shown and equal to the text.
            TextView name = row.findViewById(R.id.cF);
            TextView header = row instanceof TextView ? (TextView) row : null;
            if (name != null && name.isShown() && text.equals(name.getText().toString())) return row;
            if (header != null && header.isShown() && text.equals(header.getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void topicsLoadAndAPickedSuggestionGoesBack() throws Exception {
        ApiServer.answer("GET", "/sm/topic/rank", 200,
                "{\"recommend_topics\":[{\"topic_id\":\"1\",\"name\":\"Summer\",\"is_official\":true}],"
                        + "\"hot_topics\":[{\"topic_id\":\"2\",\"name\":\"Duet\"}]}");
        ApiServer.answer("GET", "/sm/topic/suggest", 200, "[{\"topic_id\":3,\"name\":\"Summer songs\"}]");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TopicSearchActivity.class.getName())
                .putExtra("theme_key", "light");
        // Fails early when the manifest does not declare the page under this class name.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        TopicSearchActivity activity = Hosts.keep(Robolectric.buildActivity(TopicSearchActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();

        // Duet comes from hot_topics, yet it is looked for in the recommended fragment's list,
        // because that list shows both groups.
        waitFor(root, () -> shows(listOf(activity.recommendTopicFragment.getView()), topic("Duet")));
        RecyclerView recommended = listOf(activity.recommendTopicFragment.getView());
        assertTrue("the recommended topic is listed", shows(recommended, topic("Summer")));
        assertTrue("the hot topic is listed", shows(recommended, topic("Duet")));

        // Setting the text sends the suggest request; no key event is needed.
        activity.getEtInput().setText("Summer");
        waitFor(root, () -> activity.searchTopicResultFragment.getView() != null
                && shows(listOf(activity.searchTopicResultFragment.getView()), topic("Summer songs")));
        assertEquals("text=Summer", ApiServer.lastTo("/sm/topic/suggest").getQuery());
        // The row with exactly the typed word, not the suggestion, carries the OI view that must
        // be visible.
        View typed = rowWith(listOf(activity.searchTopicResultFragment.getView()), topic("Summer"));
        assertEquals("the typed words are offered as a new topic", View.VISIBLE, typed.findViewById(R.id.OI).getVisibility());

        rowWith(listOf(activity.searchTopicResultFragment.getView()), topic("Summer songs")).performClick();
        waitFor(root, activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The page returns RESULT_OK, with the tapped topic's name in choose_topic.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Summer songs", shadowOf(activity).getResultIntent().getStringExtra("choose_topic"));
    }

    /** An answer that comes after the screen's first layout still shows: the list is told of its new rows. */
    @Test
    public void topicsThatComeAfterTheFirstLayoutAreListed() throws Exception {
        ApiServer.answer("GET", "/sm/topic/rank", 200,
                "{\"recommend_topics\":[{\"topic_id\":\"1\",\"name\":\"Summer\"}],\"hot_topics\":[]}");
        TestScheduler io = new TestScheduler();
        // Schedulers.io() now returns the TestScheduler, whose work runs only when triggerActions
        // is called, so the answer can only arrive after the layout below.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TopicSearchActivity.class.getName());
            TopicSearchActivity activity = Hosts.keep(Robolectric.buildActivity(TopicSearchActivity.class, intent).setup()).get();
            View root = activity.getWindow().getDecorView();
            // the screen is laid out (at the size Screens.waitFor lays it out) before the answer comes
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Runs the queued io work; the answer then reaches the screen, which has already been
            // laid out.
            io.triggerActions();
            waitFor(root, () -> shows(listOf(activity.recommendTopicFragment.getView()), topic("Summer")));
            assertTrue(shows(listOf(activity.recommendTopicFragment.getView()), topic("Summer")));
        } finally {
            // Restores the default io scheduler, also when an assertion failed, so later tests get
            // real background threads.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /** A topic row's text (SearchTopicComponent's string with the topic's name). */
    private static String topic(String name) {
        // Formats the Sg0 string with the name, so the expected text follows the resource and is
        // not written out here.
        return RuntimeEnvironment.getApplication().getString(com.lorrenia.quasato.shared.resource.R.string.Sg0, name);
    }

    private static RecyclerView listOf(View fragmentView) {
        // A null fragment view gives a null list, which rowWith turns into "not shown".
        return fragmentView == null ? null : fragmentView.findViewById(R.id.defaultContainerContent);
    }
}
