/*
 * Runs the live hall's pages under Robolectric against a local ApiServer that answers the category
 * room feed path with canned JSON. Each test queues its feed answer first. It then opens a hall,
 * either inside the main screen's party tab or alone in a host activity through show. It idles the
 * main looper until the hall's list or tip reflects the answer, then checks the request's query
 * and what is shown. The kept-page test depends on the first hall's load reaching shared
 * preferences before the second, failing load is made.
 */
package com.lorrenia.livelib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveHomeBannerBean;

import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.feature.party.fragment.HomePartyTabFragment;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import host.Requests;
import host.Screens;
import server.ApiServer;

/** The live hall: the party tab's hall lists its rooms from the API replacement, with its banner; the category pages' follow tip and kept first page. */
@RunWith(RobolectricTestRunner.class)
public class LiveHallFragmentTest {
    /**
     * Every answer and every request check in this class is keyed on this one path, so all three
     * halls read the same feed.
     */
    private static final String FEED = "/live-go-service-v1/feed/get-category-room-list";

    /**
     * Runs before each test, so each test starts with the server up and queues only the answers it
     * needs inside its own body.
     */
    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    /**
     * Ends the hosts, then releases room sessions such as the one the first test's tap creates,
     * and stops the server last.
     */
    @After
    public void stopServer() {
        Hosts.endAll();
        liveroom.RoomManager.release();
        ApiServer.stop();
    }

    /**
     * Polls up to 500 rounds, each idling the main looper and then sleeping 10 ms so work off the
     * main thread can move on. The loop stops as soon as done holds. The closing assert fails the
     * test if done is still false after the last round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * commitNow attaches the fragment before show returns, so callers can call requireView on the
     * result straight away.
     */
    private static Fragment show(Fragment fragment) {
        FragmentActivity activity = Hosts.start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The answer has two rooms and a banner at feed_pos 1, so the list should hold 3 rows: index 0
     * is Night Songs, index 1 the banner, index 2 Duets.
     */
    @Test
    public void thePartyTabsLiveHallListsItsRoomsWithTheBannerAtItsFeedPosition() throws Exception {
        ApiServer.answer("GET", FEED, 200, "{\"data\":{\"lives\":[{\"name\":\"Night Songs\",\"live_id\":7,"
                + "\"creator\":{\"id\":\"42\",\"uid\":\"42\"}},{\"name\":\"Duets\"}],\"have_next_page\":false,"
                + "\"banner\":{\"feed_pos\":1,\"banner_list\":[{\"id\":3,\"url\":\"https://example.invalid/b\"}]}}}");
        // The main screen at its party tab, as the launcher's tab link opens it; its second page is the live hall.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "party");
        // setup() takes the activity through create, start and resume, so its fragments can be
        // looked up by the waits below.
        MainActivity main = Hosts.keep(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        View root = main.getWindow().getDecorView();
        // One-element arrays let the lambdas store the found fragments, since a lambda may only
        // capture effectively final locals.
        HomePartyTabFragment[] party = new HomePartyTabFragment[1];
        Screens.waitFor(root, () -> (party[0] = find(main.getSupportFragmentManager().getFragments(), HomePartyTabFragment.class)) != null);
        // Passing false turns off smooth scrolling, so the page change needs no animation frames
        // before the hall's fragment is attached.
        party[0].getBinding().tabPage.setCurrentItem(1, false);
        LiveHallGlobalFragment[] hall = new LiveHallGlobalFragment[1];
        // Waits for two things: the hall fragment appearing anywhere under the party tab (searched
        // recursively by find), and its list reaching the 3 rows the answer gives.
        Screens.waitFor(root, () -> (hall[0] = find(party[0].getChildFragmentManager().getFragments(), LiveHallGlobalFragment.class)) != null
                && ((RecyclerView) hall[0].requireView().findViewById(R.id.P)).getChildCount() == 3);
        RecyclerView list = hall[0].requireView().findViewById(R.id.P);

        // Another hall page (of this class or one an earlier test left) may ask the same path after it.
        assertTrue("the hall's first page is asked", Requests.asked(FEED, "category_id=0", "page=0", "source=partyhomepage", "tag=global"));
        TextView first = list.getChildAt(0).findViewById(R.id.live_hall_room_name);
        assertEquals("Night Songs", Screens.shownText(first));
        // The banner is checked among the adapter's items rather than the child views; index 1
        // matches the feed_pos 1 in the answer.
        Object second = ((com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter) list.getAdapter()).getItems().get(1);
        assertTrue(second instanceof LiveHomeBannerBean);

        // The first row's live_id 7 and creator id "42" come from the answer and must reach the
        // room session and the started activity's uid parameter.
        list.getChildAt(0).performClick();
        assertEquals("the tapped room is entered with its live", 7L, liveroom.RoomManager.getSession("42").getLiveId());
        assertEquals("42", shadowOf(main).getNextStartedActivity().getData().getQueryParameter("uid"));
    }

    /**
     * Depth-first search: each fragment is tested first, then its child fragments recursively, and
     * the first match wins. An empty list, or a tree with no match, gives null.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    @Test
    public void anEmptyFollowHallShowsItsTip() throws Exception {
        ApiServer.answer("GET", FEED, 200, "{\"data\":{\"lives\":[],\"have_next_page\":false}}");
        Fragment hall = show(LiveHallFollowCategoryFragment.Companion.newInstance("live_hall", 4));
        // The tip view is taken right after show, while the load may not have finished; waitFor
        // then polls until it turns visible.
        TextView tip = hall.requireView().findViewById(com.lorrenia.common.R.id.C0);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertTrue("the follow hall is asked", Requests.asked(FEED, "tag=follow"));
        // contains is used, so the check passes with any text shown around the resource string.
        assertTrue(Screens.shownText(tip).contains(hall.getString(R.string.f1)));
    }

    /**
     * Both halls use category 31, so the second reads what the first kept.
     */
    @Test
    public void aCategoryThatFailsShowsItsLastKeptFirstPage() throws Exception {
        ApiServer.answer("GET", FEED, 200, "{\"data\":{\"lives\":[{\"name\":\"Kept Room\",\"live_id\":8}],\"have_next_page\":false}}");
        Fragment first = show(LiveHallCategoryFragment.Companion.newInstance("live_hall", 31));
        RecyclerView firstList = first.requireView().findViewById(R.id.P);
        waitFor(() -> firstList.getChildCount() == 1);
        // The key ends with the category id 31 given to newInstance. Waiting for it ensures the
        // first page has been kept before the failing answer is queued.
        android.content.SharedPreferences kept = com.lorrenia.quasato.core.toolkit.App.getContext().getSharedPreferences("rx_cache", 0);
        waitFor(() -> kept.contains("live_category_cache31"));

        // The failing answer is queued only after the kept page exists, so the row the second hall
        // shows can only come from the kept first page.
        ApiServer.answer("GET", FEED, 500, "{}");
        Fragment again = show(LiveHallCategoryFragment.Companion.newInstance("live_hall", 31));
        RecyclerView list = again.requireView().findViewById(R.id.P);
        waitFor(() -> list.getChildCount() == 1);
        TextView room = list.getChildAt(0).findViewById(R.id.live_hall_room_name);
        assertEquals("Kept Room", Screens.shownText(room));
    }
}
