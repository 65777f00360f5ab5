/*
 * Runs the gift senders page with a finish record set directly into RoomManager's gift record
 * logic and a canned answer for the follow-senders POST. setUp starts and resets ApiServer and
 * builds a bare activity; tearDown ends the activity before stopping the server. The one test adds
 * the page with three senders, one already followed, and checks the title and each row's follow
 * label. It then confirms quick follow through the newest dialog and checks the POST body and the
 * rows that changed.
 */
package com.lorrenia.livelib.room.fragment;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveFinishSendGiftUserData;
import com.lorrenia.livelib.bean.SendGiftUserRecordBean;
import com.lorrenia.quasato.user.model.UserModel;

import java.util.Arrays;

import liveroom.RoomManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The page of a finished live's gift senders lists them with the title the finish gave; its quick follow, once
 * confirmed, follows at once every sender not yet followed, and the rows the server took turn to followed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSendGiftUserDetailFragmentTest {
    /**
     * One path serves both the canned answer and the lastTo lookup of the request actually sent.
     */
    private static final String FOLLOW_SENDERS = "/live-go-service-v1/gift/follow-senders";
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        ApiServer.start();
        // Start then reset, so each test begins with only the answers it sets itself.
        ApiServer.reset();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Takes the activity back through pause, stop and destroy before the server stops.
        host.pause().stop().destroy();
        ApiServer.stop();
    }

    /**
     * Builds one sender with stage name "user " plus the uid, the given follow flag and coin
     * count; the bean's other two constructor arguments are null.
     */
    private static SendGiftUserRecordBean sender(String uid, boolean followed, int coins) {
        UserModel user = new UserModel();
        user.userID = uid;
        user.stageName = "user " + uid;
        user.isFollowed = followed;
        return new SendGiftUserRecordBean(null, coins, null, user);
    }

    /** The row shown for the list's item at position (a changed row's old view may still be animating out beside it). */
    private static View row(RecyclerView list, int position) {
        // The holder bound to the position is used, not the child at that index, so a stale row
        // that is still animating out is never read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void quickFollowFollowsEverySenderNotYetFollowed() throws Exception {
        // Both unfollowed uids come back in success_ids, so rows 1 and 2 are expected to turn to
        // Followed.
        ApiServer.answer("POST", FOLLOW_SENDERS, 200, "{\"success_ids\":[\"2\",\"3\"]}");
        RoomManager.giftRecordStatusLogic().setFinishData(new LiveFinishSendGiftUserData("Top senders",
                Arrays.asList(sender("1", true, 300), sender("2", false, 200), sender("3", false, 100))));
        LiveSendGiftUserDetailFragment page = new LiveSendGiftUserDetailFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Waits until all three rows are laid out, so each position below has a bound holder.
        waitFor(root, () -> list.getChildCount() == 3);
        assertNotNull(find(root, "Top senders"));
        // Rows keep the order the senders were given in: row 0 is uid 1, followed already; row 1
        // is uid 2, not followed yet.
        assertNotNull(find(row(list, 0), "Followed"));
        assertNotNull(find(row(list, 1), "Follow"));
        View quickFollow = root.findViewById(R.id.quick_follow_view);
        assertEquals(View.VISIBLE, quickFollow.getVisibility());

        quickFollow.performClick();
        // The confirm button is found by its text in the newest dialog's window.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "quick follow confirm").performClick();
        // Quick follow is hidden right after the confirm, before the waitFor for the server's
        // answer.
        assertEquals(View.GONE, quickFollow.getVisibility());
        waitFor(root, () -> find(row(list, 1), "Followed") != null && find(row(list, 2), "Followed") != null);
        // The form body repeats user_ids once for each unfollowed sender, in list order. Uid 1,
        // already followed, is left out.
        assertEquals("user_ids=2&user_ids=3", ApiServer.lastTo(FOLLOW_SENDERS).getBody());
        assertNotNull(find(row(list, 1), "Followed"));
        assertNotNull(find(row(list, 2), "Followed"));
    }
}
