/*
 * Drives the live hall home and the live room activity under Robolectric, with a local ApiServer
 * answering the hall setup, prepare and start paths. setUp gives the active network internet
 * capability and saves user 9001; tearDown clears both, destroying the room before the hall. The
 * first test follows go-live end to end: the hall's button, then the captured LiveRoomActivity
 * intent, the prepare page, the start request, and finally the anchor's room. The second test
 * checks the warning shown when the setup call fails with a null message and no cached setup.
 */
package com.lorrenia.livelib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.newroom.anchor.fragment.LiveRoomPrepareFragment;
import com.lorrenia.livelib.newroom.audience.fragment.LiveRoomAudienceFragment;
import com.lorrenia.livelib.room.LiveRoomActivity;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import host.Screens;
import liveroom.RoomManager;
import server.ApiServer;

/**
 * Going live: the live hall home's go-live button, once the hall's setup says the entrance is open, takes the live
 * module's start route (LiveNavigator.openCreateLive) to the live room on the anchor's prepare page; its start, once the
 * server has taken the title and started the live, opens the room with the user as its anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHallHomeFragmentTest {
    private static final String PREPARE = "/live-go-service-v1/room/prepare";
    private static final String START = "/live-go-service-v1/room/start";
    private static final String HALL = "/live-go-service-v1/hall/index-config";

    /**
     * Kept as fields so tearDown can destroy whichever activities a test built; room stays null in
     * the warning test.
     */
    private ActivityController<FragmentActivity> hall;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // Robolectric's active network is given a capabilities object with
        // NET_CAPABILITY_INTERNET, so the pages see the device as online.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // User 9001 becomes the logged-in user; the same id comes back as the page's anchor_uid
        // and as the room session key.
        UserModel me = new UserModel();
        me.userID = "9001";
        com.lorrenia.quasato.user.UserManager.saveUser(me);
    }

    @After
    public void tearDown() {
        if (room != null) room.pause().stop().destroy();
        if (hall != null) hall.pause().stop().destroy();
        RoomManager.release();
        // Saving null clears the user, so no later test inherits it.
        com.lorrenia.quasato.user.UserManager.saveUser(null);
        ApiServer.stop();
    }

    @Test
    public void theGoLiveButtonOpensThePreparePageWhoseStartOpensTheRoomForItsAnchor() throws Exception {
        ApiServer.answer("GET", PREPARE, 200, "{\"dm_error\":0,\"data\":{\"live_id\":77,\"user_live_name\":\"Evening songs\","
                + "\"is_default_name\":false,\"user_live_category\":2,"
                + "\"live_category\":[{\"id\":1,\"name\":\"Music\"},{\"id\":2,\"name\":\"Chat\"}]}}");
        ApiServer.answer("POST", START, 200, "{\"dm_error\":0,\"data\":{\"live_id\":77,\"name\":\"Evening songs\"}}");
        // live_default_tab_id 2 sits at index 1 of category_list, which is why the pager is
        // expected on item 1 below.
        ApiServer.answer("GET", HALL, 200, "{\"category_list\":[{\"id\":1,\"name\":\"Music\"},{\"id\":2,\"name\":\"Chat\"}],"
                + "\"live_default_tab_id\":2}");
        hall = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveHallHomeFragment home = new LiveHallHomeFragment();
        hall.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View goLive = home.requireView().findViewById(R.id.live_hall_home_start_live);
        Screens.idleUntil(() -> goLive.getVisibility() == View.VISIBLE);
        assertEquals(1, home.mViewPager.getCurrentItem());
        goLive.performClick();
        // peek leaves the recorded intent in place; getNextStartedActivity then takes it.
        Screens.idleUntil(() -> shadowOf(hall.get()).peekNextStartedActivity() != null);

        Intent start = shadowOf(hall.get()).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started intents, so the room activity is built here from the
        // captured intent.
        room = Robolectric.buildActivity(LiveRoomActivity.class, start).setup();
        // The "LiveModeFragment" tag first holds the prepare page and later the anchor's page; the
        // wait below polls that tag for the swap.
        Fragment prepare = room.get().getSupportFragmentManager().findFragmentByTag("LiveModeFragment");
        assertTrue(prepare instanceof LiveRoomPrepareFragment);
        View startButton = prepare.requireView().findViewById(R.id.tv_start_live);
        Screens.idleUntil(startButton::isEnabled);
        // The click goes to the rlyt_start_live container, while readiness is read from
        // tv_start_live's enabled state.
        prepare.requireView().findViewById(R.id.rlyt_start_live).performClick();
        Screens.idleUntil(() -> room.get().getSupportFragmentManager().findFragmentByTag("LiveModeFragment")
                instanceof LiveRoomAudienceFragment);

        // live_id 77 and category_id 2 come from the prepare answer, and the name is the unchanged
        // user_live_name with its space sent as %20.
        assertEquals("live_id=77&name=Evening%20songs&category_id=2&inform_fans=0", ApiServer.lastTo(START).getBody());
        Fragment page = room.get().getSupportFragmentManager().findFragmentByTag("LiveModeFragment");
        assertTrue(page instanceof LiveRoomAudienceFragment);
        // The anchor uid is the user saved in setUp, and the session under 9001 must be the
        // anchor's, holding live 77.
        assertEquals("9001", page.requireArguments().getString("anchor_uid"));
        assertTrue(RoomManager.getSession("9001").isAnchor());
        assertEquals(77L, RoomManager.getSession("9001").getLiveId());
    }

    @Test
    public void aHallSetupTheServerRefusesWithNoMessageShowsTheWarning() throws Exception {
        // Removing the kept hall data leaves the failing answer as the only setup the fragment can
        // get.
        com.lorrenia.quasato.core.toolkit.App.getContext().getSharedPreferences(cache.CacheManager.STORE, 0).edit()
                .remove("live_hall_home_data_cache").commit();
        // The error body carries code 1001 with a null message, the case this test covers.
        ApiServer.answer("GET", HALL, 500, "{\"error\":{\"code\":1001,\"message\":null}}");
        hall = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveHallHomeFragment home = new LiveHallHomeFragment();
        hall.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        Screens.idleUntil(() -> home.mContentContainer.isWarningShowing());
        assertTrue(home.mContentContainer.isWarningShowing());
    }
}
