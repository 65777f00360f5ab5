/*
 * Checks the search page's panel shown before any search, against a canned hot-keyword answer and
 * two kept history entries. The test fills the monitor from the application component, opens
 * SearchActivity, and polls the decor view until the panel fragment shows two history rows and two
 * hot rows. The fragment is found by a depth-first walk of nested fragment managers. The test then
 * clicks the first tag's remove button and waits for the monitor to shrink. setUp and tearDown
 * bracket each test with ApiServer start, reset and stop, and tearDown also calls Hosts.endAll on
 * the kept activities.
 */
package com.lorrenia.quasato.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import app.core.MelodiApplication;
import host.Hosts;
import host.Screens;
import monitor.Monitor;
import server.ApiServer;

/**
 * The search page before a search: the kept history shows as tags, a tag's remove button takes it
 * out of the kept history, and the hot keywords come from the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHotAndHistoryFragmentTest {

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
    public void aRemovedHistoryTagLeavesTheHistoryAndHotKeywordsAreListed() throws Exception {
        ApiServer.answer("GET", "/search/index", 200,
                "{\"hot_keywords\":{\"r_info\":\"r1\",\"words\":[{\"keyword\":\"love song\"},{\"keyword\":\"duet\"}]}}");
        Monitor history = MelodiApplication.getComponent().getMonitor();
        // The monitor comes from the application component and is not made fresh per test, so it
        // is emptied first; leftover entries would break the two-row waits below.
        history.clear();
        // "old tune" goes in first and "new tune" second; the test removes the first row shown and
        // expects "old tune" to remain, so the first row must be "new tune".
        history.put(history("old tune"));
        history.put(history("new tune"));

        // The search result test passes the same "from" value, and the topic test passes a
        // different one to get the moment-page search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", 1);
        SearchActivity page = Hosts.keep(Robolectric.buildActivity(SearchActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        // The fragment is looked up again on each poll, because it may not be added yet and
        // historyListView is null until its view exists. Both counts must reach 2 before the wait
        // ends.
        Screens.waitFor(root, () -> {
            SearchHotAndHistoryFragment shown = find(page.getSupportFragmentManager());
            return shown != null && shown.historyListView != null && shown.historyListView.getChildCount() == 2
                    && hotList(shown).getAdapter().getItemCount() == 2;
        });
        SearchHotAndHistoryFragment panel = find(page.getSupportFragmentManager());
        assertNotNull("the search page shows its history and hot words", panel);
        RecyclerView hot = hotList(panel);
        assertEquals("the hot keywords from the API replacement", 2, hot.getAdapter().getItemCount());
        // The adapter can report two items before its rows are laid out, so this second wait makes
        // sure getChildAt(0) exists.
        Screens.waitFor(root, () -> hot.getChildCount() == 2);
        String firstHot = ((android.widget.TextView) hot.getChildAt(0).findViewById(com.melodi.android.melodi.R.id.tv_name)).getText().toString();
        // endsWith rather than equals, so any text the row puts before the word still passes.
        assertTrue("the first hot row shows its word: " + firstHot, firstHot.endsWith("love song"));
        RecyclerView tags = panel.historyListView;
        assertEquals(2, tags.getAdapter().getItemCount());

        View firstTag = tags.getChildAt(0);
        firstTag.findViewById(com.melodi.android.melodi.R.id.btn_remove).performClick();
        // The wait is on the kept history rather than the adapter, because leaving the kept
        // history is the result this test is after; the row count is checked afterwards.
        Screens.waitFor(root, () -> history.getAll().size() == 1);

        assertEquals("the tag's row goes", 1, tags.getAdapter().getItemCount());
        assertEquals("the removed word leaves the kept history", 1, history.getAll().size());
        assertEquals("old tune", history.getAll().get(0).name);
    }

    private static SearchHistoryBean history(String name) {
        return new SearchHistoryBean(name, System.currentTimeMillis(), false);
    }

    /** The hot keywords' list, under the history tags. */
    private static RecyclerView hotList(SearchHotAndHistoryFragment panel) {
        // Takes the second child of the history list's parent to be the hot list; if those
        // siblings change order, the cast fails or returns the wrong list.
        return (RecyclerView) ((ViewGroup) panel.historyListView.getParent()).getChildAt(1);
    }

    /**
     * Depth-first: each fragment is tested, then its child manager is searched, and the first
     * match wins. A null result lets the wait keep polling.
     */
    private static SearchHotAndHistoryFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SearchHotAndHistoryFragment) {
                return (SearchHotAndHistoryFragment) fragment;
            }
            SearchHotAndHistoryFragment child = find(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
