/*
 * Checks the search page opened from the moment page once the saved search config maps "moment" to
 * "topic". A word searched from the keyboard must ask sm/search/topics and list the topic found,
 * and tapping the topic must start TopicDetailActivity for it. The config is saved before the page
 * is built. The request is found in ApiServer's received list, and the started intent through the
 * application's shadow.
 */
package com.lorrenia.quasato.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.contentclassify.topic.detail.TopicDetailActivity;
import com.lorrenia.quasato.util.SearchConfigHelper;
import com.melodi.android.melodi.R;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The search page opened from the moment page, when the search config has it search topics: a word
 * searched there lists the topics the API replacement's topic search (sm/search/topics) finds, and a
 * tapped topic opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicFragmentTest {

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

    @Test
    public void aMomentPageConfiguredForTopicsListsTheTopicsFound() throws Exception {
        ApiServer.answer("GET", "/sm/search/topics", 200,
                "{\"items\":[{\"topic_id\":\"t7\",\"name\":\"Ballads\",\"action_url\":\"sm://topic/?id=t7\"}]}");
        // Saved before the activity is built, so the config is already in place when the page
        // starts.
        SearchConfigHelper.INSTANCE.saveSearchConfigs(Collections.singletonMap("moment", "topic"));

        Application app = RuntimeEnvironment.getApplication();
        SearchActivity page = Hosts.keep(Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("from", 25)).setup()).get();
        View root = page.getWindow().getDecorView();
        EditText box = root.findViewById(R.id.searchView);
        box.setText("ballad");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Screens.waitFor(root, () -> Screens.find(root, "Ballads") != null);
        // Searches every received request for the first whose path ends in the topic path, rather
        // than only the latest one to a path.
        ApiServer.Received asked = ApiServer.INSTANCE.getReceived().stream()
                .filter(r -> r.getPath().endsWith("/sm/search/topics")).findFirst().orElse(null);
        assertNotNull("the topic search went to the API replacement", asked);
        // startsWith fixes keyword and page=1 as the first two parameters, in that order; more may
        // follow.
        assertTrue(asked.getQuery(), asked.getQuery().startsWith("keyword=ballad&page=1"));
        // Clears any starts already queued on the application, so the next started activity read
        // after the tap is the topic's page.
        shadowOf(app).clearNextStartedActivities();
        Screens.find(root, "Ballads").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tapped topic opens a page", opened);
        // The intent is resolved through the package manager rather than read from its component,
        // so it passes whenever it lands on TopicDetailActivity.
        assertEquals(TopicDetailActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // "t7" matches both the answer's topic_id and the id in its action_url.
        assertEquals("the page is the tapped topic's", "t7", opened.getStringExtra("id"));
    }
}
