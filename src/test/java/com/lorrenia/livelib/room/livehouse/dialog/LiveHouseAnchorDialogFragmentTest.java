/*
 * Shows the live house anchor card with showNow in a Hosts activity for house uid 9 and checks its
 * name, intro and show-state texts. It then posts a follow event for uid 8 on the event bus and
 * checks the label is unchanged. Finally it clicks the follow layout and expects a follow request
 * for uid 9, the Following label and the follow icon gone.
 */
package com.lorrenia.livelib.room.livehouse.dialog;

import host.Screens;
import static host.Screens.find;
import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveHouseShowBean;
import com.lorrenia.quasato.user.model.FollowEvent;

import bus.EventBus;
import host.Hosts;
import host.SignedIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The live house's anchor card shows the anchor and the show's state; its follow button follows the house's uid,
 * and turns to Following once that follow is done (the follow of another uid leaves it).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHouseAnchorDialogFragmentTest {
    /**
     * Signs in uid 5, so the follow is made on the signed-in user's behalf.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @After
    public void tearDown() {
        Hosts.endAll();
    }

    @Test
    public void theCardShowsTheShowAndItsFollowFollowsTheHouse() throws Exception {
        ApiServer.answer("POST", "/users/9/follow", 200, "{}");
        LiveHouseShowBean show = new LiveHouseShowBean(9L, "House Nine", null, 0L, 0L, true, false, false);
        LiveHouseAnchorDialogFragment card =
                LiveHouseAnchorDialogFragment.Companion.newInstance(9L, null, "House Nine", "sings nightly", false, show);
        // showNow commits at once, so requireView works on the next line.
        card.showNow(Hosts.start().getSupportFragmentManager(), "anchor");
        View root = card.requireView();
        assertNotNull(find(root, "House Nine"));
        assertNotNull(find(root, "sings nightly"));
        assertNotNull(find(root, "live house showing"));
        assertNotNull(find(root, "live house time pending"));
        TextView follow = root.findViewById(R.id.tv_follow);
        assertEquals("Follow", Screens.shownText(follow));

        // Another uid's follow leaves the card as it is.
        EventBus.getDefault().post(new FollowEvent("8", true, "livehouse", false, "", false));
        // The condition is always true; the call only gives the posted event its chance to be
        // handled before the label is read.
        idleUntil(() -> true);
        assertEquals("Follow", Screens.shownText(follow));

        root.findViewById(R.id.lyt_follow).performClick();
        // The label changes only after the follow answer arrives, so the test waits for Following.
        idleUntil(() -> "Following".contentEquals(follow.getText()));
        assertNotNull("the follow went to the API", ApiServer.lastTo("/api/v17/users/9/follow"));
        assertEquals("Following", Screens.shownText(follow));
        // Once the card shows Following, the follow icon is gone.
        assertEquals(View.GONE, root.findViewById(R.id.img_follow).getVisibility());
    }
}
