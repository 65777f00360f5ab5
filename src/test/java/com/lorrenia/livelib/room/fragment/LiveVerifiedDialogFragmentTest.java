/*
 * Opens the user's own room through LiveRoomActivity's go-live intent while ApiServer answers the
 * anchor's verified config and verified info. The test then uses the prepare page's tip to open
 * the verification dialog. The info answer holds one entry each of the tips, task and action
 * types, plus one of an unknown type. The test checks that each known entry's text is shown and
 * the unknown one is absent, then closes the dialog. endScreens also releases RoomManager after
 * the hosts end.
 */
package com.lorrenia.livelib.room.fragment;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;


import com.lorrenia.livelib.R;
import com.lorrenia.livelib.newroom.anchor.fragment.LiveRoomPrepareFragment;
import com.lorrenia.livelib.room.LiveRoomActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import host.SignedIn;
import liveroom.RoomManager;
import server.ApiServer;

/**
 * The anchor's live verification, as the prepare page opens it: the user's own room opened to go live
 * ({@code LiveRoomActivity.startLiveIntent}) shows the prepare page, whose verification tip (the API replacement's
 * verified config: shown, no web page) opens the dialog; it lists the verification the API replacement gives as rows
 * under its title; the close icon closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVerifiedDialogFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
        RoomManager.release();
    }

    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @Test
    public void thePreparePagesTipOpensTheVerificationWithItsRowsUnderItsTitle() throws Exception {
        // The create section's is_show true is what lets the prepare page show its tip.
        ApiServer.answer("GET", "/live-go-service-v1/anchor/verified-config", 200,
                "{\"dm_error\":0,\"data\":{\"create\":{\"is_show\":true,\"title\":\"Verify to go live\"}}}");
        // Four entries: a tips line, one of type bogus, a task block holding one task at 1 of 3,
        // and an action with a title and a button text.
        ApiServer.answer("GET", "/live-go-service-v1/anchor/verified-info", 200, "{\"dm_error\":0,\"data\":{\"title\":\"Get verified\","
                + "\"data\":[{\"type\":\"tips\",\"title\":\"Go live three days\"},{\"type\":\"bogus\",\"title\":\"Never shown\"},"
                + "{\"type\":\"task\",\"title\":\"Your tasks\",\"task\":[{\"task_name\":\"Live days\",\"max\":3,\"curr\":1}]},"
                + "{\"type\":\"action\",\"action\":{\"title\":\"Apply now\",\"action_text\":\"Go\",\"deep_link\":\"sm://live\"}}]}}");
        Intent goLive = LiveRoomActivity.startLiveIntent(RuntimeEnvironment.getApplication(), "live_hall", "go_live");
        // Hosts.keep registers the built room so endScreens ends it; setup takes it to resumed,
        // which is when the prepare fragment is already in place.
        LiveRoomActivity room = Hosts.keep(Robolectric.buildActivity(LiveRoomActivity.class, goLive).setup()).get();
        // The prepare fragment sits under the tag LiveModeFragment, not under its class name.
        LiveRoomPrepareFragment page = (LiveRoomPrepareFragment) room.getSupportFragmentManager().findFragmentByTag("LiveModeFragment");
        View tip = page.requireView().findViewById(R.id.lyt_verified_tip);
        // The tip turns visible only after the config answer arrives, so the click waits for it.
        waitFor(tip, () -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        // Runs the dialog's pending commit now, so the tag lookup below finds it.
        page.getChildFragmentManager().executePendingTransactions();
        LiveVerifiedDialogFragment dialog = (LiveVerifiedDialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("LiveAuthorCertificationDialogFragment");
        View root = dialog.requireView();

        // Waits for the action entry's title, so the info answer has been drawn before the other
        // texts are checked.
        waitFor(root, () -> findShown(root, "Apply now") != null);
        assertNotNull(findShown(root, "Get verified"));
        assertNotNull(findShown(root, "Go live three days"));
        assertNotNull(findShown(root, "Your tasks"));
        assertNotNull(findShown(root, "Live days"));
        assertNotNull(findShown(root, "Go"));
        assertNull("an unknown entry is left out", findShown(root, "Never shown"));

        root.findViewById(R.id.z2).performClick();
        // Lets the close from R.id.z2 finish before isAdded is read.
        page.getChildFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
