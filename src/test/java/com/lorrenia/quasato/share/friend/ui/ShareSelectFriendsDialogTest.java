package com.lorrenia.quasato.share.friend.ui;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        ShareSelectFriendsDialog.Companion.show(page.getSupportFragmentManager(), false, friend -> Unit.INSTANCE);
        ShareSelectFriendsDialog[] dialog = new ShareSelectFriendsDialog[1];
        Screens.waitFor(page.getWindow().getDecorView(), () -> {
            dialog[0] = (ShareSelectFriendsDialog) page.getSupportFragmentManager().findFragmentByTag("ShareSelectFriendsDialog");
            return dialog[0] != null && dialog[0].getDialog() != null;
        });
        View root = dialog[0].getDialog().getWindow().getDecorView();
        Screens.waitFor(root, () -> Requests.asked("/users/mutual-followers-v2") && Screens.findShown(root, "Friends are resting") != null);
        assertNotNull("the picker's warning tells the server's refusal", Screens.findShown(root, "Friends are resting"));
    }
}
