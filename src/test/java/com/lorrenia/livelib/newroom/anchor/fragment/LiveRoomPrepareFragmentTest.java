/*
 * Tests the anchor's prepare page in two settings. One is alone in a plain host activity, with a
 * listener that records the started live. The other is inside a LiveRoomActivity opened by its
 * go-live intent. A local ApiServer answers prepare, check-name and start, and setUp marks the
 * network online and saves user 9001, the anchor uid every page gets. The flow under test runs
 * from prepare data to an enabled start, then check-name on the typed title, then either the
 * listener or, in a room, the start request. Refusals at check-name, start and prepare are each
 * checked for what they leave shown.
 */
package com.lorrenia.livelib.newroom.anchor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.room.LiveRoomActivity;

import com.lorrenia.quasato.general.bean.LiveModel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import host.Hosts;
import host.Screens;
import liveroom.RoomManager;
import server.ApiServer;

/**
 * The anchor prepares a live on the prepare page: the server's prepare data fills the title and the category, and the
 * start, once the server takes the typed title, hands the page's host the live to start with that title and category;
 * a title the server refuses starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPrepareFragmentTest {
    private static final String PREPARE = "/live-go-service-v1/room/prepare";
    private static final String CHECK_NAME = "/live-go-service-v1/room/check-name";
    private static final String START = "/live-go-service-v1/room/start";

    /**
     * JUnit makes a new instance for each test, so started begins null and is set only by
     * onStartLive; null therefore means nothing was started.
     */
    private ActivityController<FragmentActivity> host;
    private LiveModel started;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        UserModel me = new UserModel();
        me.userID = "9001";
        com.lorrenia.quasato.user.UserManager.saveUser(me);
    }

    @After
    public void tearDown() {
        // Only tests that call openPage set host; the room tests are ended through Hosts.endAll
        // instead.
        if (host != null) host.pause().stop().destroy();
        Hosts.endAll();
        RoomManager.release();
        com.lorrenia.quasato.user.UserManager.saveUser(null);
        ApiServer.stop();
    }

    /**
     * Shared by openPage and the room tests. It gives live 77, the title "Evening songs" and
     * category 2, picked from the categories 1 and 2.
     */
    private static void answerPrepare() {
        ApiServer.answer("GET", PREPARE, 200, "{\"dm_error\":0,\"data\":{\"live_id\":77,\"user_live_name\":\"Evening songs\","
                + "\"is_default_name\":false,\"user_live_category\":2,"
                + "\"live_category\":[{\"id\":1,\"name\":\"Music\"},{\"id\":2,\"name\":\"Chat\"}]}}");
    }

    /**
     * Returns only after the start button is enabled, which the tests take as the prepare data
     * having been applied; otherwise the wait and the assert fail.
     */
    private LiveRoomPrepareFragment openPage() throws InterruptedException {
        answerPrepare();
        LiveRoomPrepareFragment page = new LiveRoomPrepareFragment();
        Bundle args = new Bundle();
        args.putString("anchor_uid", "9001");
        page.setArguments(args);
        // Only onStartLive is recorded; the photo and close callbacks play no part in these tests.
        page.setPrepareListener(new LiveRoomPrepareFragment.PrepareListener() {
            @Override
            public void onChoosePhoto(int type) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onStartLive(LiveModel liveModel, String shareValue) {
                started = liveModel;
            }
        });
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView start = page.requireView().findViewById(R.id.tv_start_live);
        Screens.idleUntil(start::isEnabled);
        assertTrue(start.isEnabled());
        return page;
    }

    @Test
    public void theAnchorPreparesALiveAndStartsItWithTheTitleTheServerTook() throws Exception {
        LiveRoomPrepareFragment page = openPage();
        EditText title = page.requireView().findViewById(R.id.et_live_title);
        assertEquals("Evening songs", Screens.shownText(title));
        // user_live_category 2 is looked up in live_category, giving "Chat", which is shown with a
        // "# " prefix.
        assertEquals("# Chat", ((TextView) page.requireView().findViewById(R.id.tv_live_category)).getText().toString());

        // Replacing the prefilled title makes both the request and the listener carry the typed
        // title rather than the server's.
        title.setText("Karaoke night");
        page.requireView().findViewById(R.id.rlyt_start_live).performClick();
        Screens.idleUntil(() -> started != null);

        assertNotNull(started);
        // The typed title is sent form-encoded, with its space as %20.
        assertEquals("name=Karaoke%20night", ApiServer.lastTo(CHECK_NAME).getBody());
        // The live id and category come from the prepare answer, and the name from the typed
        // title.
        assertEquals(77L, started.live_id);
        assertEquals("Karaoke night", started.name);
        assertEquals(2, started.liveCategoryId);
        // Once a live has been handed over, the start button stays disabled.
        assertFalse(((TextView) page.requireView().findViewById(R.id.tv_start_live)).isEnabled());
    }

    @Test
    public void aTitleTheServerRefusesStartsNothing() throws Exception {
        // The refusal is in the body's dm_error 1001, even though the HTTP status is 200.
        ApiServer.answer("POST", CHECK_NAME, 200, "{\"dm_error\":1001,\"error_msg\":\"bad title\"}");
        LiveRoomPrepareFragment page = openPage();
        page.requireView().findViewById(R.id.rlyt_start_live).performClick();
        // Waits both for the check-name request and for the loading view to leave, so the asserts
        // run after the refusal has been handled.
        Screens.idleUntil(() -> ApiServer.lastTo(CHECK_NAME) != null
                && page.requireView().findViewById(R.id.start_loading).getVisibility() != android.view.View.VISIBLE);

        assertNotNull(ApiServer.lastTo(CHECK_NAME));
        assertNull(started);
        // Unlike a refused start, a refused title turns the start button back on, so the anchor
        // can try again.
        assertTrue(((TextView) page.requireView().findViewById(R.id.tv_start_live)).isEnabled());
    }

    /**
     * Hosts.keep hands the room to the hosts that tearDown's endAll ends.
     */
    private static LiveRoomActivity openOwnRoom() {
        Intent goLive = LiveRoomActivity.startLiveIntent(RuntimeEnvironment.getApplication(), "live_hall", "go_live");
        return Hosts.keep(Robolectric.buildActivity(LiveRoomActivity.class, goLive).setup()).get();
    }

    /** Waits for the page's error dialog, taps its confirm, and waits for the room to close. */
    private static void confirmTheErrorAndSeeTheRoomClose(LiveRoomActivity room) throws InterruptedException {
        // The confirm text is read from resources, so the search matches exactly what the dialog
        // shows.
        String confirm = room.getString(R.string.live_error_confirm);
        // Waits until a dialog is showing and its decor view holds the confirm text, since the
        // dialog appears only after the failing request is handled.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        // The error code tip string must also appear in the same dialog.
        assertNotNull("the error shows", Screens.find(error.getWindow().getDecorView(), room.getString(R.string.live_error_code_tip)));
        Screens.find(error.getWindow().getDecorView(), confirm).performClick();
        Screens.idleUntil(room::isFinishing);
        assertTrue("the confirm ends the live and closes its room", room.isFinishing());
    }

    @Test
    public void aStartTheServerRefusesShowsItsCodeAndTheConfirmClosesTheRoom() throws Exception {
        answerPrepare();
        ApiServer.answer("POST", CHECK_NAME, 200, "{\"dm_error\":0}");
        ApiServer.answer("POST", START, 200, "{\"dm_error\":3,\"error_msg\":\"not now\"}");
        LiveRoomActivity room = openOwnRoom();
        // Inside the room, the prepare page is found under the "LiveModeFragment" tag.
        Fragment page = room.getSupportFragmentManager().findFragmentByTag("LiveModeFragment");
        TextView start = page.requireView().findViewById(R.id.tv_start_live);
        Screens.idleUntil(start::isEnabled);
        // No listener is set here, so a passed title goes on to the room's start request, which
        // this test answers with dm_error 3.
        page.requireView().findViewById(R.id.rlyt_start_live).performClick();

        confirmTheErrorAndSeeTheRoomClose(room);
        // After a refused start the button stays off, in contrast to the refused-title case.
        assertFalse("the start stayed off", start.isEnabled());
    }

    @Test
    public void aPrepareTheServerRefusesShowsTheErrorInsteadOfLoadingOn() throws Exception {
        // The prepare answer itself fails with 403, so the room must show the error rather than
        // wait for prepare data.
        ApiServer.answer("GET", PREPARE, 403, "{\"error\":{\"code\":1002,\"message\":\"not allowed\"}}");
        LiveRoomActivity room = openOwnRoom();

        confirmTheErrorAndSeeTheRoomClose(room);
        // A recorded prepare request shows the dialog followed a real failed request.
        assertNotNull("the prepare data was asked for", ApiServer.lastTo(PREPARE));
    }
}
