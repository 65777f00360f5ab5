/*
 * Adds the anchor bar the way the card does, with "anchor_uid" and the live parcelled as "data",
 * to an activity from Hosts, after saving user "5" as the signed-in user. The bar's name comes
 * from the live creator's nick. A click on follow posts to that user's follow endpoint on the
 * scripted server and hides the button once it is done. Teardown ends the hosted activities and
 * clears the saved user, so no later test runs signed in.
 */
package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.general.bean.LiveModel;
import com.lorrenia.quasato.general.bean.LiveUserModel;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The live card's anchor bar, added as the card adds it (the anchor's uid and the live): it shows the
 * anchor's name; a tap on follow by a signed-in user follows the anchor at the API replacement and the
 * button goes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardAnchorInfoFragmentTest {

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @After
    public void signOut() {
        Hosts.endAll();
        UserManager.saveUser(null);
    }

    @Test
    public void showsTheAnchorAndFollowsOnTap() throws Exception {
        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
        // A 200 with an empty JSON object is all the button needs to go away.
        ApiServer.answer("POST", "/api/v17/users/9001/follow", 200, "{}");
        LiveUserModel anchor = new LiveUserModel();
        anchor.uid = "9001";
        anchor.nick = "Ann";
        LiveModel live = new LiveModel();
        live.creator = anchor;
        Bundle args = new Bundle();
        args.putString("anchor_uid", "9001");
        args.putParcelable("data", live);
        LiveCardAnchorInfoFragment bar = new LiveCardAnchorInfoFragment();
        bar.setArguments(args);
        FragmentActivity activity = Hosts.start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();

        View root = bar.requireView();
        assertEquals("Ann", ((TextView) root.findViewById(com.lorrenia.livelib.R.id.tv_name)).getText().toString());
        View follow = root.findViewById(com.lorrenia.livelib.R.id.live_rlyt_anchor_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();

        // The button hides only after the asynchronous request returns, hence the wait.
        Screens.waitFor(root, () -> follow.getVisibility() == View.GONE);
        assertEquals(View.GONE, follow.getVisibility());
        ApiServer.Received asked = ApiServer.lastTo("/api/v17/users/9001/follow");
        // The follow source travels in the request body, not in the query.
        assertTrue(asked != null && asked.getBody().contains("source=live_liveroom_follow_click"));
    }
}
