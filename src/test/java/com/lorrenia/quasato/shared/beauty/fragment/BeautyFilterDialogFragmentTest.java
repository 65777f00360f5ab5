/*
 * Runs the anchor's path into the beauty dialog against the local API server. setUp signs in user
 * 9001 and makes the network look online. The test answers the prepare and filter calls, opens the
 * live room from a hall activity, and taps the prepare page's beauty button twice. It then picks a
 * filter and closes the dialog. FilterRepository, StreamEngineHolder, AppConfig and AppPrefs hold
 * state across tests, so tearDown puts each back for the next one.
 */
package com.lorrenia.quasato.shared.beauty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.room.LiveRoomActivity;
import com.lorrenia.quasato.core.toolkit.ext.ClickDebouncer;
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import app.prefs.AppPrefs;
import config.AppConfig;
import filter.FilterRepository;
import host.Hosts;
import host.Screens;
import livecore.StreamEngineHolder;
import livenav.LiveNavigator;
import liveroom.RoomManager;
import server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The live room's beauty filter dialog as the anchor opens it: going live (the live module's start route) shows the
 * prepare page, whose beauty button loads the server's filters on its first tap and shows them in the dialog on the
 * next; a picked filter goes on the anchor's camera with its levels shown, and a tap outside closes the dialog and
 * keeps the filters set.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyFilterDialogFragmentTest {
    /**
     * One group with one filter, id 21 and effect key "smooth", whose single level item "Strength"
     * has level 0.4 in the range 0 to 1. The asserts below look for these values.
     */
    private static final String FILTERS = "{\"dm_error\":0,\"data\":[{\"id\":1,\"name\":\"Beauty\",\"button_list\":["
            + "{\"id\":21,\"name\":\"Smooth\",\"effect_key\":\"smooth\",\"filter_type\":1,\"version\":1,"
            + "\"level_items\":[{\"name\":\"Strength\",\"effect_name\":\"\",\"level\":0.4,\"min_level\":0,\"max_level\":1,\"original_value\":0.3}]}]}]}";

    @Before
    public void setUp() {
        ApiServer.start();
        // Clears the answers and requests left on the server by earlier tests.
        ApiServer.reset();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network gets the internet capability, so the app's connectivity checks see it
        // online and send their requests.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        UserModel me = new UserModel();
        me.userID = "9001";
        // Saves a signed-in user, who opens the live room as its anchor.
        UserManager.saveUser(me);
    }

    @After
    public void tearDown() throws Exception {
        Hosts.endAll();
        RoomManager.release();
        UserManager.saveUser(null);
        ApiServer.stop();
        // Filter 21's stored version goes back to -1 and the saved custom filter is cleared, so
        // the next test starts with no filter set.
        AppConfig.saveFilterVersion(21, -1);
        AppPrefs.putParcelable("ktv_custom_filter", null);
        // FilterRepository keeps its loaded filters in a static field named "cached". Setting it
        // to null, with a null receiver since it is static, makes the next test's first tap load
        // them again.
        java.lang.reflect.Field cached = FilterRepository.class.getDeclaredField("cached");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void theAnchorsBeautyButtonListsTheFiltersAndAPickedOneIsSetAndKept() throws Exception {
        ApiServer.answer("GET", "/live-go-service-v1/room/prepare", 200, "{\"dm_error\":0,\"data\":{\"live_id\":77,"
                + "\"user_live_name\":\"Evening songs\",\"user_live_category\":1,\"live_category\":[{\"id\":1,\"name\":\"Music\"}]}}");
        ApiServer.answer("GET", "/video/beauty-filters", 200, FILTERS);
        FragmentActivity hall = Hosts.start();
        // The hall activity opens the live route with "live_hall" as its source. The route ends by
        // starting an activity, which the next lines wait for.
        LiveNavigator.INSTANCE.openCreateLive(hall, "live_hall", "");
        Screens.idleUntil(() -> shadowOf(hall).peekNextStartedActivity() != null);
        // Taking the intent off the queue lets it start the room for real below.
        Intent start = shadowOf(hall).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), start.getComponent().getClassName());
        LiveRoomActivity room = Hosts.keep(Robolectric.buildActivity(LiveRoomActivity.class, start).setup()).get();
        // The prepare page is found by its fragment tag, and the beauty button by its id within
        // it.
        Fragment prepare = room.getSupportFragmentManager().findFragmentByTag("LiveModeFragment");
        View beauty = prepare.requireView().findViewById(R.id.live_create_beautify);

        beauty.performClick();
        // The first tap starts the load, and the wait lasts until the repository holds the
        // server's filters.
        Screens.idleUntil(() -> FilterRepository.INSTANCE.getCachedFilters() != null);
        assertNull("the first tap only loads the filters",
                prepare.getChildFragmentManager().findFragmentByTag("BeautyFilterDialogFragment"));
        // The button takes one click a moment (the app's click debounce): the next tap comes later.
        ClickDebouncer.INSTANCE.setLastHash(0);
        // With the debounce reset, this tap counts and opens the dialog from the loaded filters.
        beauty.performClick();
        Screens.idleUntil(() -> prepare.getChildFragmentManager().findFragmentByTag("BeautyFilterDialogFragment") != null);
        BeautyFilterDialogFragment dialog = (BeautyFilterDialogFragment)
                prepare.getChildFragmentManager().findFragmentByTag("BeautyFilterDialogFragment");
        assertNotNull(dialog);
        View view = dialog.requireView();
        // The filter list fills after the dialog opens, so the test waits for the "Smooth" label.
        Screens.waitFor(view, () -> Screens.find(view, "Smooth") != null);

        ((View) Screens.find(view, "Smooth").getParent().getParent()).performClick();
        // The picked filter reaches the engine after a delay, and its effect key must be the one
        // from FILTERS.
        Screens.idleUntil(() -> StreamEngineHolder.getEngine().getBeautyFilter() != null);
        FilterParamModel onCamera = StreamEngineHolder.getEngine().getBeautyFilter();
        assertEquals("smooth", onCamera.getEffectKey());
        View levels = view.findViewById(com.lorrenia.quasato.shared.beauty.R.id.flLevelContainer);
        assertEquals(View.VISIBLE, levels.getVisibility());
        assertNotNull(Screens.find(levels, "Strength"));

        // The tap on the root container stands for the tap outside the panel that closes the
        // dialog.
        view.findViewById(com.lorrenia.quasato.shared.beauty.R.id.rootContainer).performClick();
        Screens.idleUntil(() -> !dialog.isAdded());
        // After the close, the saved filter still lists filter 21 first.
        assertEquals(21, FilterRepository.INSTANCE.getSavedFilter().getFilterList().get(0).getId());
    }
}
