/*
 * Each test registers its ApiServer answers first and only then builds the pager, since the pages
 * ask for the rank as soon as they are created. Screens.waitFor then lets the main looper run
 * until a view condition holds, and only after that do the asserts read the views. The @Before and
 * @After methods put a signed-in user in place for each test and remove it again, along with the
 * server and the host activities.
 */
package live.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrenia.livelib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.quasato.shared.view.WarningView;
import com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment;
import com.lorrenia.quasato.general.bean.LiveModel;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import host.Hosts;
import host.Requests;
import host.Screens;
import liveconfig.LiveConfig;
import server.ApiServer;

/**
 * A user's contribution rank as its pager (ContributeRankPagerAdapter, the 24h and total pages) shows it:
 * the 24h page lists the rank the API replacement gives, first place in its own row; Follow on a user
 * follows them there and the button goes; in a live room a row opens the user's card. A refused rank shows the
 * error, and its retry loads the rank again.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeRankPagerAdapterTest {
    /**
     * Both pages ask this one path, so a single answer serves both. The second answer given before
     * the retry is the one the reload is expected to read.
     */
    private static final String RANK = "/live-go-service-v1/rank/contribution";

    @Before
    public void start() {
        // reset after start means answers and recorded requests from an earlier test are gone.
        ApiServer.start();
        ApiServer.reset();
        UserModel me = new UserModel();
        // The signed-in user "5" differs from the rank's user "9001", so the pager shows someone
        // else's rank.
        me.userID = "5";
        UserManager.saveUser(me);
    }

    @After
    public void stop() {
        // Host activities end while the server is still running, and only then is the user removed
        // and the server stopped.
        Hosts.endAll();
        UserManager.saveUser(null);
        ApiServer.stop();
    }

    /** The rank's pager for [userId], in a host activity. */
    private static ViewPager pagerFor(String userId) {
        FragmentActivity activity = Hosts.start();
        ViewPager pager = new ViewPager(activity);
        // A ViewPager fed by a FragmentManager adapter needs a real view id, because the adapter
        // adds its page fragments into the view with that id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new ContributeRankPagerAdapter(activity.getSupportFragmentManager(), userId));
        return pager;
    }

    @Test
    public void aRefusedRankShowsTheErrorAndItsRetryLoadsItAgain() throws Exception {
        ApiServer.answer("GET", RANK, 500, "{}");
        ViewPager pager = pagerFor("9001");
        // The page view stays null until its fragment's view is in the pager, so the wait checks
        // for both its presence and its warning.
        Screens.waitFor(pager, () -> {
            ContentContainer page = pager.findViewById(R.id.y0);
            return page != null && page.isWarningShowing();
        });
        ContentContainer page = pager.findViewById(R.id.y0);
        assertTrue(page.isWarningShowing());

        // This answer replaces the 500 for the same path, and its single entry is why the wait
        // below expects exactly one row.
        ApiServer.answer("GET", RANK, 200, "{\"callback\":\"\",\"list\":[{\"user\":{\"id\":\"11\",\"stage_name\":\"Mia\"},\"score\":9}]}");
        // the phone is online (the retry asks only then)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The internet capability goes on the active network, which is the one the retry's online
        // check reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        View warning = page.findViewById(com.lorrenia.quasato.shared.view.R.id.b2);
        while (!(warning instanceof WarningView)) warning = (View) warning.getParent();
        warning.findViewById(com.lorrenia.quasato.shared.view.R.id.R0).performClick();
        RecyclerView list = pager.findViewById(R.id.zb);
        Screens.waitFor(pager, () -> list.getChildCount() == 1);
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertTrue(!page.isWarningShowing());
    }

    @Test
    public void theDaysRankListsItsUsersAndFollowsOne() throws Exception {
        // Mia is already followed and Leo carries no is_following, so only Leo's row should offer
        // Follow.
        ApiServer.answer("GET", RANK, 200, "{\"callback\":\"\",\"score_type\":1,\"list\":["
                + "{\"user\":{\"id\":\"11\",\"stage_name\":\"Mia\",\"is_following\":true},\"score\":900},"
                + "{\"user\":{\"id\":\"12\",\"stage_name\":\"Leo\"},\"score\":300}]}");
        // Only user 12's follow is answered, because only Leo's button is clicked.
        ApiServer.answer("POST", "/api/v17/users/12/follow", 200, "{}");
        ViewPager pager = pagerFor("9001");
        ContributeRankPagerAdapter adapter = (ContributeRankPagerAdapter) pager.getAdapter();
        // There are two pages, the 24h page and the total page.
        assertEquals(2, adapter.getCount());

        Screens.waitFor(pager, () -> {
            RecyclerView list = pager.findViewById(R.id.zb);
            return list != null && list.getChildCount() == 2;
        });
        RecyclerView list = pager.findViewById(R.id.zb);
        assertEquals(2, list.getChildCount());
        // The total page, the pager's neighbour, asks the same path after it.
        assertTrue("the 24h page asks for the user's rank", Requests.asked(RANK, "type=send", "time=24", "user_id=9001"));

        View first = list.getChildAt(0);
        assertEquals("Mia", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("900", ((TextView) first.findViewById(R.id.star_num_tv)).getText().toString());
        // Mia's first-place row is read through its own view ids, while Leo's row below uses a
        // different set because first place has its own row.
        assertEquals(View.GONE, first.findViewById(R.id.item_message_text_view).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("Leo", ((TextView) second.findViewById(R.id.sa)).getText().toString());
        View follow = second.findViewById(R.id.e3);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // The button is checked only once the follow POST has reached ApiServer.
        Screens.waitFor(pager, () -> ApiServer.lastTo("/api/v17/users/12/follow") != null);
        assertNotNull(ApiServer.lastTo("/api/v17/users/12/follow"));
        assertEquals(View.GONE, follow.getVisibility());

        // in a live room (the room entered), a row opens the user's card over the rank
        LiveModel live = new LiveModel();
        live.live_id = 500L;
        // A current live makes the row click open the user's card, and the finally block clears it
        // so the next test is not in a live room.
        LiveConfig.updateLive(live);
        try {
            first.performClick();
            // Idling runs the pending fragment transaction that shows the card.
            shadowOf(Looper.getMainLooper()).idle();
            // getItem(0) has to give the page instance that is on screen, since the card is
            // searched among that page's child fragments.
            Fragment page = adapter.getItem(0);
            LiveUserInfoDialogFragment card = null;
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof LiveUserInfoDialogFragment) card = (LiveUserInfoDialogFragment) f;
            }
            assertTrue(card != null && card.getDialog() != null && card.getDialog().isShowing());
            assertEquals("Mia", Screens.shownText(card.mUsername));
        } finally {
            LiveConfig.updateLive(null);
        }
    }
}
