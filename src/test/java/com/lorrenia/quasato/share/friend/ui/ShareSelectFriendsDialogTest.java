/*
 * Shows the friend picker through its companion show on a bare FragmentActivity, while the local
 * API answers the mutual-followers request with a 500 error carrying a message. The test finds the
 * dialog fragment by its tag and waits for its window. It checks that the server's message is
 * shown. It then marks the network online, clicks the nearest clickable ancestor of the Retry
 * text, and waits until the server has received the friends request twice.
 */
package com.lorrenia.quasato.share.friend.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import host.Hosts;
import host.Requests;
import host.Screens;
import kotlin.Unit;
import server.ApiServer;

/** The friend picker (shown by its own {@code show}, as the shop's gift send shows it) tells why its friends didn't load. */
@RunWith(RobolectricTestRunner.class)
public class ShareSelectFriendsDialogTest {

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
    public void aRefusedFriendListShowsTheServersMessage() throws Exception {
        ApiServer.answer("GET", "/users/mutual-followers-v2", 500, "{\"error\":{\"code\":500,\"message\":\"Friends are resting\"}}");
        FragmentActivity page = Hosts.keep(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        // From Java the Kotlin callback must return Unit.INSTANCE; this test never picks a friend.
        ShareSelectFriendsDialog.Companion.show(page.getSupportFragmentManager(), false, friend -> Unit.INSTANCE);
        // A one-element array lets the lambda store the fragment it finds, since Java lambdas only
        // capture effectively final locals.
        ShareSelectFriendsDialog[] dialog = new ShareSelectFriendsDialog[1];
        Screens.waitFor(page.getWindow().getDecorView(), () -> {
            dialog[0] = (ShareSelectFriendsDialog) page.getSupportFragmentManager().findFragmentByTag("ShareSelectFriendsDialog");
            // Both the fragment and its Dialog must exist before the dialog's decor view can be
            // read.
            return dialog[0] != null && dialog[0].getDialog() != null;
        });
        View root = dialog[0].getDialog().getWindow().getDecorView();
        // Waits until the request has been made and its error message is shown.
        Screens.waitFor(root, () -> Requests.asked("/users/mutual-followers-v2") && Screens.findShown(root, "Friends are resting") != null);
        assertNotNull("the picker's warning tells the server's refusal", Screens.findShown(root, "Friends are resting"));
        // Its retry, the phone online, asks for the friends again.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        View retry = Screens.findShown(root, "Retry");
        while (!retry.hasOnClickListeners()) retry = (View) retry.getParent();
        retry.performClick();
        // A count of 2 means the first load plus the one sent by the retry.
        Screens.waitFor(root, () -> ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/users/mutual-followers-v2")).count() == 2);
    }
}
