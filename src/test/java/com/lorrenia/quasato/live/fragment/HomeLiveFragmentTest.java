/*
 * Adds HomeLiveFragment to an activity from Hosts.start with commitNow, so its views and child
 * fragments exist as soon as the call returns. It then checks the child live list by tag and the
 * search switcher's adapter. ApiServer answers the hot keywords path with two words. The test
 * idles until the adapter holds four entries, then inspects the recorded requests and the order of
 * the adapter's entries.
 */
package com.lorrenia.quasato.live.fragment;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.fragment.LiveHallGlobalFragment;
import com.lorrenia.quasato.shared.models.search.HotKeywordBean;
import com.lorrenia.quasato.shared.view.search.SearchSwitcher;
import com.lorrenia.quasato.shared.view.search.SearchSwitcherView;
import com.lorrenia.quasato.view.SearchKeywordHolder;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/**
 * The home's live tab (HomeLiveFragment.newInstance; no built page opens it): it holds the live list, and its search
 * bar shows the server's hot words for "live" between two default entries.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveFragmentTest {
    /**
     * Both the answer and the request check use this path; recorded requests match it by suffix.
     */
    private static final String HOT = "/search/hot_keywords";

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
    public void theTabHoldsTheLiveListAndItsSearchBarShowsTheLiveHotWords() throws Exception {
        ApiServer.answer("GET", HOT, 200, "{\"words\":[{\"keyword\":\"duet\"},{\"keyword\":\"party\"}]}");
        FragmentActivity activity = Hosts.start();
        HomeLiveFragment tab = HomeLiveFragment.Companion.newInstance(true, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        Fragment list = tab.getChildFragmentManager().findFragmentByTag("fragment_tag_HomeLiveFragment");
        assertTrue("the live list is the tab's child", list instanceof LiveHallGlobalFragment);
        // The child list's SOURCE argument is live, which matches the from_source=live query
        // checked below.
        assertEquals("live", list.getArguments().getString("SOURCE"));

        SearchSwitcherView bar = tab.requireView().findViewById(R.id.search_switcher_view);
        @SuppressWarnings("unchecked")
        SearchSwitcher<HotKeywordBean, ?> switcher = bar.findViewById(R.id.A1);
        // Four entries: the two hot words plus a SearchKeywordHolder before and after them.
        idleUntil(() -> switcher.getMAdapter().getCount() == 4);
        // Another screen's search bar (a home an earlier test left) may ask the same path after it.
        assertTrue("the live hot words are asked", ApiServer.INSTANCE.getReceived().stream()
                .anyMatch(r -> r.getPath().endsWith(HOT) && "from_source=live".equals(r.getQuery())));
        // Indexes 0 and 3 are holders, and indexes 1 and 2 hold the server's words in the order
        // they were sent.
        assertTrue(switcher.getMAdapter().getItem(0) instanceof SearchKeywordHolder);
        assertEquals("duet", switcher.getMAdapter().getItem(1).keyword);
        assertEquals("party", switcher.getMAdapter().getItem(2).keyword);
        assertTrue(switcher.getMAdapter().getItem(3) instanceof SearchKeywordHolder);
    }
}
