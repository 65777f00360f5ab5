/*
 * Each test registers a canned server reply and shows one tab's fragment in a started host through
 * show. It then waits for an item's text to appear and checks the query the fragment sent using
 * asked. The third argument of the tab info becomes recommend_position in the query: 3 for the
 * follow tab and 5 for the history tab. The texts searched for join the owner's name and the
 * room's name with a slash. setUp and tearDown start and stop the fake server around every test,
 * and tearDown also ends the host screens.
 */
package com.lorrenia.livelib.room.fragment;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.bean.LiveFeedRecommendTabInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/**
 * The live recommend feed's two lists (opened by FeedRecommendPagerAdapter, which no built page shows): each asks the
 * server for its page with the tab's recommended position and lists the live rooms, then the closed ones.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRecommendFragmentTest {

    @Test
    public void theFollowTabListsTheFollowedLivesThenTheClosedOnes() throws Exception {
        // One live room and one closed room in a single page; have_next_page false means no later
        // page exists.
        ApiServer.answer("GET", "/live-go-service-v1/feed/get-category-room-list", 200,
                "{\"lives\":[{\"live_id\":11,\"name\":\"Moon Show\",\"creator\":{\"uid\":\"7\",\"nick\":\"Mira\"}}],"
                        + "\"closed_list\":[{\"name\":\"Old Stage\",\"room_owner_name\":\"Kai\",\"room_owner_id\":\"8\",\"cover_level\":\"\",\"cover_img\":\"\"}],"
                        + "\"have_next_page\":false}");
        // The tab key follow reaches the query as tag=follow, next to the fixed category_id 4.
        View root = show(FeedRecommendFollowFragment.Factory.newInstance(new LiveFeedRecommendTabInfo("follow", "Following", 3)));
        // The closed room is listed after the live ones, so once it is shown the live row can be
        // checked at once.
        waitFor(root, () -> findShown(root, "Kai/Old Stage") != null);
        assertNotNull(findShown(root, "Mira/Moon Show"));
        // The live hall's lists ask the same path; one that an earlier test left may ask after this one.
        assertTrue("the follow tab's first page at its position", asked("/feed/get-category-room-list",
                "category_id=4&page=0&size=20&tag=follow&recommend_position=3"));
    }

    @Test
    public void theHistoryTabListsTheLivesTheServerGivesAsLiving() throws Exception {
        // History answers list their rooms under living_list rather than lives.
        ApiServer.answer("GET", "/live-go-service-v1/feed/get-history-room-list", 200,
                "{\"living_list\":[{\"live_id\":12,\"name\":\"Late Songs\",\"creator\":{\"uid\":\"9\",\"nick\":\"Ada\"}}],"
                        + "\"have_next_page\":false}");
        View root = show(FeedRecommendHistoryFragment.Factory.newInstance(new LiveFeedRecommendTabInfo("history", "History", 5)));
        waitFor(root, () -> findShown(root, "Ada/Late Songs") != null);
        // This query has an empty category_id and no tag, unlike the follow tab's category 4 with
        // tag=follow.
        assertTrue("the history tab's first page at its position", asked("/feed/get-history-room-list",
                "page=0&size=20&category_id=&recommend_position=5"));
    }

    @Test
    public void aFollowPageTheServerRefusesShowsTheLoadFailedTextNotTheNetworksText() throws Exception {
        // A 500 reply with an error body is the refusal that the list must report with its load
        // failed text.
        ApiServer.answer("GET", "/live-go-service-v1/feed/get-category-room-list", 500, "{\"error\":{\"code\":500,\"message\":\"busy\"}}");
        View root = show(FeedRecommendFollowFragment.Factory.newInstance(new LiveFeedRecommendTabInfo("follow", "Following", 3)));
        waitFor(root, () -> findShown(root, "p1") != null);
        assertNotNull(findShown(root, "p1"));
    }

    /**
     * Matches any recorded request rather than only the last one. The query must equal the whole
     * string, so the order of its fields matters.
     */
    private static boolean asked(String path, String query) {
        return ApiServer.INSTANCE.getReceived().stream().anyMatch(r -> r.getPath().endsWith(path) && query.equals(r.getQuery()));
    }

    /**
     * Adds the page with commitNow so its view exists on return; each call starts a new host,
     * which tearDown ends.
     */
    private View show(Fragment page) {
        FragmentActivity activity = Hosts.start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.requireView();
    }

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
}
