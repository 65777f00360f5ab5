/*
 * Checks the party square feed fragment against the local ApiServer. A tab lists the rooms of the
 * feed page it asks for, followed by a no-more footer. The recommend tab's join-room guide shows
 * as a tagged child dialog, and a second tab neither asks for it again nor shows it. A feed with a
 * rank block shows a ranking row whose pager names each rank. Each test sets the server's answers
 * first, then shows a fragment in a fresh host activity and polls the main looper until the
 * expected state appears.
 */
package com.lorrenia.ktvlib.square;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;
import com.quavarex.lego.LegoAdapter;
import com.lorrenia.common.component.NoMoreAdapter;
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import host.Requests;
import server.ApiServer;

/** A party square tab's feed lists its rooms from the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class PartySquareFeedFragmentTest {
    /**
     * Each request to this path carries its tab as tab_key and its page number as page, which
     * Requests.asked checks below.
     */
    private static final String FEED = "/live-go-service-v1/feed/get-party-square-feed";
    /**
     * Requests to this path are counted in the guide test to show that the guide is fetched only
     * once.
     */
    private static final String GUIDE = "/live-go-service-v1/ktv/get-join-room-guide";

    @Before
    public void startServer() {
        // The reset after starting clears answers and received requests left over from an earlier
        // test.
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // Host activities are ended before the server stops.
        Hosts.endAll();
        ApiServer.stop();
    }

    /**
     * Polls up to 500 rounds, each running the main looper's pending tasks and then sleeping 10 ms
     * so that network threads can deliver; that is about 5 seconds at most. It returns as soon as
     * the condition holds, and the final assert fails the test if it never did.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each call starts a new host activity and adds the tab's fragment to its content view;
     * commitNow means the fragment's view already exists on return, so requireView works at once.
     */
    private static PartySquareFeedFragment show(String tab) {
        FragmentActivity activity = Hosts.start();
        PartySquareFeedFragment feed = PartySquareFeedFragment.Companion.newInstance(tab);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed;
    }

    @Test
    public void aTabListsItsRoomsFromTheServer() throws Exception {
        // Two rooms and has_more false give three adapter items: the two rooms and the NoMore
        // footer, which is why the wait below is for a count of 3.
        ApiServer.answer("GET", FEED, 200, "{\"dm_error\":0,\"data\":{\"has_more\":false,\"room_list\":["
                + "{\"room_id\":11,\"room_name\":\"Night Songs\",\"online_people_count\":5},"
                + "{\"room_id\":12,\"room_name\":\"Duets\"}]}}");
        PartySquareFeedFragment feed = show("recommend");

        RecyclerView list = feed.requireView().findViewById(R.id.recycler_view);
        LegoAdapter adapter = (LegoAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 3);

        // The first request for the tab must ask for page 0.
        assertTrue("the tab's first page is asked for", Requests.asked(FEED, "tab_key=recommend", "page=0"));
        assertEquals(11L, ((PartySquareRoomBean) adapter.getItems().get(0)).roomId);
        assertTrue(adapter.getItems().get(2) instanceof NoMoreAdapter.NoMoreModel);
        // The adapter can already hold three items before the RecyclerView has laid out any row,
        // so the test waits again before reading the first row.
        waitFor(() -> list.getChildCount() > 0);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_room_name);
        assertEquals("Night Songs", Screens.shownText(name));
    }

    @Test
    public void theRecommendRoomGuideFromTheServerShowsOnce() throws Exception {
        // An empty room list keeps the feed out of the way, so only the guide matters here.
        ApiServer.answer("GET", FEED, 200, "{\"dm_error\":0,\"data\":{\"room_list\":[]}}");
        ApiServer.answer("GET", GUIDE, 200, "{\"dm_error\":0,\"data\":{\"room_entry_guide\":"
                + "{\"title\":\"Find your room\",\"desc\":\"Pick a party\",\"guide_button\":\"Look around\"}}}");
        PartySquareFeedFragment feed = show("recommend");
        // The guide dialog is added to the feed's child FragmentManager under this tag; the test
        // waits for the dialog first and then for its view.
        waitFor(() -> feed.getChildFragmentManager().findFragmentByTag("fm_home_recommend_room_dialog") != null);
        Fragment guide = feed.getChildFragmentManager().findFragmentByTag("fm_home_recommend_room_dialog");
        waitFor(() -> guide.getView() != null);
        TextView title = guide.requireView().findViewById(R.id.tv_title);
        assertEquals("Find your room", Screens.shownText(title));

        // The count of guide requests after the first guide is compared with the count after a
        // second fragment, on the hot tab, has made its feed request; equal counts and no dialog
        // under the tag mean the guide was neither fetched nor shown again.
        int asked = (int) ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith(GUIDE)).count();
        PartySquareFeedFragment again = show("hot");
        waitFor(() -> Requests.asked(FEED, "tab_key=hot"));
        // One more idle lets any work queued by the hot tab's answer run before the requests are
        // counted again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith(GUIDE)).count());
        assertTrue(again.getChildFragmentManager().findFragmentByTag("fm_home_recommend_room_dialog") == null);
    }
    @Test
    public void theRankingRowShowsItsRanksByName() throws Exception {
        // A rank block with two ranks, where only the first has data, next to a single room.
        ApiServer.answer("GET", FEED, 200, "{\"dm_error\":0,\"data\":{\"has_more\":false,"
                + "\"rank\":{\"title\":\"Rankings\",\"count\":2,\"rank_list\":["
                + "{\"rank_name\":\"Top Singers\",\"ktv_ranking_data\":[{\"id\":\"7\"}]},{\"rank_name\":\"Top Rooms\"}]},"
                + "\"room_list\":[{\"room_id\":11,\"room_name\":\"Night Songs\"}]}}");
        PartySquareFeedFragment feed = show("recommend");

        // The ranking row (PartySquareRankBinder) pages through the ranks (PartySquareRankAdapter), each by its name.
        RecyclerView list = feed.requireView().findViewById(R.id.recycler_view);
        // The pager exists only once the ranking row has been laid out inside the list.
        waitFor(() -> list.findViewById(R.id.view_pager) != null);
        androidx.viewpager.widget.ViewPager pages = list.findViewById(R.id.view_pager);
        waitFor(() -> pageNamed(pages, "Top Singers") != null);
        assertEquals("Rankings", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The pager's page whose rank name reads name, or null. */
    private static TextView pageNamed(android.view.ViewGroup pages, String name) {
        // Only the pager's current child views are scanned, so a page that hasn't been created yet
        // isn't found; contentEquals compares the name with the shown CharSequence without turning
        // it into a String.
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView rank = pages.getChildAt(i).findViewById(R.id.ts);
            if (rank != null && name.contentEquals(rank.getText())) {
                return rank;
            }
        }
        return null;
    }
}
