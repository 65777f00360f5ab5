/*
 * Robolectric tests that serve the friend list from `ApiServer`, start `ShareFriendListActivity`
 * directly, and read its list, result code and result intent. The first test idles with real
 * sleeps until the reply is bound, lays out the list by hand, taps a row and Share, and then reads
 * the parcelable result. The second test overrides the same route with a 500 reply and waits on
 * the view tree for the server's message.
 */
package com.lorrenia.recorder.recorderlib.friendlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.recorder.recorderlib.R;
import com.lorrenia.recorderinterfacelib.bean.SharedFriendsModel;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/** The share friend picker (from the manifest; its opener, the publish page's share section, has no file): it lists the friends from the API replacement, a tapped friend joins the picked strip, and Share hands the picked friends back. */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendListActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        // Two friends, ids 7 and 8; only Ann carries a `profile_image`, so a row without one is
        // also bound.
        ApiServer.answer("GET", "/friending/list", 200,
                "{\"items\":[{\"id\":\"7\",\"stage_name\":\"Ann\",\"profile_image\":\"a.png\",\"sid\":70},"
                        + "{\"id\":\"8\",\"stage_name\":\"Bob\",\"sid\":80}]}");
    }

    @After
    public void forget() {
        Hosts.endAll();
        // Resets the server's answers, so one test's 500 override does not carry into the next.
        ApiServer.reset();
    }

    /**
     * Gives work that runs off the main thread time to finish. There are 20 rounds, each advancing
     * the main looper by 100 ms and then sleeping 50 ms of real time, so about 2 s of looper time
     * and 1 s of wall time pass in all.
     */
    private void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    @Test
    public void aPickedFriendIsHandedBackOnShare() {
        // Built and torn down here rather than through `Hosts.keep`, so this test ends it itself.
        ActivityController<ShareFriendListActivity> controller = Robolectric.buildActivity(ShareFriendListActivity.class).setup();
        ShareFriendListActivity activity = controller.get();
        idle();

        RecyclerView list = activity.findViewById(R.id.friend_list);
        // Measuring and laying out by hand gives the `RecyclerView` a size, so it creates and
        // binds row holders for `findViewHolderForAdapterPosition` to return.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // There are three items for the two served friends. Bob, the second friend, sits at
        // position 2, so the list holds one item besides the friends.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder bob = list.findViewHolderForAdapterPosition(2);
        assertEquals("Bob", String.valueOf(((TextView) bob.itemView.findViewById(R.id.t5)).getText()));

        bob.itemView.performClick();
        activity.findViewById(R.id.btn_share).performClick();
        idle();
        // Share must set `RESULT_OK`, not only a result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // One entry with id 8 shows that only the tapped friend was picked. Ann, not tapped, is
        // left out.
        ArrayList<SharedFriendsModel> picked = result.getParcelableArrayListExtra(ShareFriendListActivity.RESULT_KEY);
        assertEquals(1, picked.size());
        assertEquals("8", picked.get(0).getId());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRefusedFriendListShowsTheServersMessage() throws InterruptedException {
        // Set after the 200 answer from `startServer` for the same method and path. This test
        // relies on the later answer being the one served.
        ApiServer.answer("GET", "/friending/list", 500, "{\"error\":{\"code\":500,\"message\":\"Friends are resting\"}}");
        // Kept with `Hosts`, so it is not destroyed here but left to `Hosts.endAll` in `forget`.
        ShareFriendListActivity activity = Hosts.keep(Robolectric.buildActivity(ShareFriendListActivity.class).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Waits on the view tree until a shown view carries the server's error message, rather
        // than idling a fixed time.
        Screens.waitFor(root, () -> Screens.findShown(root, "Friends are resting") != null);

        assertNotNull("the refusal's message shows in the list's place", Screens.findShown(root, "Friends are resting"));
    }
}
