/*
 * Walks the live module's entry points inside Robolectric. A row tapped in a RoomRecommendListView
 * starts an intent, and the test builds LiveRoomActivity from that intent, checking the anchor uid
 * and the RoomManager entry for live id 500. While that room is open, FlowBitManager must send no
 * /app/flow-place request. Once the room is destroyed and the detail page resumed, it must send
 * one. A second test enters the same live through RoomManager, opens LockScreenActivity, and
 * checks that the lock screen's more action starts LiveRoomActivity for uid 9001. Started intents
 * are caught through Robolectric shadows rather than launched.
 */
package com.lorrenia.livelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.room.LiveRoomActivity;
import com.lorrenia.livelib.room.roomcard.fragment.LivePages;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.flowbit.FlowBitManager;
import com.lorrenia.quasato.general.bean.LivePartyItem;
import com.lorrenia.quasato.locker.ui.LockScreenActivity;
import com.lorrenia.quasato.view.RoomRecommendListView;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Screens;
import launcher.ActivityLauncher;
import liveroom.RoomManager;
import scene.FeedSource;
import server.ApiServer;

/**
 * The live module's provider (/live/provider) as LiveRouter's callers reach it: a recommended live tapped in a room list
 * (LivePartyAdapter2, LiveRouter.jumpToLive) opens the live room for its anchor; while the room is open the module says
 * the user is in a live room, so the flow-bit card (FlowBitManager) asks for nothing, and once it closes it no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProviderTest {

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @Test
    public void aRecommendedLiveOpensItsRoomWhileWhichTheUserIsInALiveRoom() throws InterruptedException {
        Screens.followScreens();
        // The flow-bit card waits out screen changes (ActivityLauncher), which follows the JVM's first application only.
        if (App.INSTANCE != RuntimeEnvironment.getApplication()) {
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLauncher.INSTANCE);
        }
        ActivityController<FragmentActivity> detailPage = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity detail = detailPage.get();
        RoomRecommendListView list = new RoomRecommendListView(detail);
        detail.setContentView(list);
        LivePartyItem item = new LivePartyItem() { };
        item.type = 1;
        item.liveModel = LivePages.annsLive();
        // The url's source query, detail_rec, reaches the started intent as the "source" extra.
        // The third argument of bindData becomes "enter_source".
        item.url = "sm://playlive?source=detail_rec";
        list.bindData("Live now", Collections.singletonList(item), "songdetail");
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of this list view is its RecyclerView of rows, and the first row's avatar is
        // what gets tapped.
        RecyclerView rows = (RecyclerView) list.getChildAt(1);
        rows.getChildAt(0).findViewById(com.melodi.android.melodi.R.id.item_card_avatar).performClick();

        // The started intent is only recorded by the shadow, so the room activity is built from it
        // by hand on the next lines.
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals("detail_rec", link.getStringExtra("source"));
        assertEquals("songdetail", link.getStringExtra("enter_source"));
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, link).setup();
        Fragment page = room.get().getSupportFragmentManager().findFragmentByTag("LiveModeFragment");
        // Anchor uid 9001 and live id 500 are the values LivePages.annsLive supplies.
        assertEquals("9001", page.requireArguments().getString("anchor_uid"));
        assertEquals(500L, RoomManager.getRoom("9001").getLiveId());

        FlowBitManager.INSTANCE.showPageFlowBit("live_room");
        // With the live room open, asking for the live_room flow bit must leave /app/flow-place
        // untouched.
        assertNull(ApiServer.lastTo("/app/flow-place"));

        room.pause().stop().destroy();
        // Pausing and resuming makes the detail page the resumed screen again after the room is
        // destroyed.
        detailPage.pause().resume();
        FlowBitManager.INSTANCE.showPageFlowBit("song_detail");
        // The request is sent asynchronously, so the test waits for it instead of checking at
        // once.
        Screens.waitFor(detail.getWindow().getDecorView(), () -> ApiServer.lastTo("/app/flow-place") != null);
        assertEquals("timing_id=31", ApiServer.lastTo("/app/flow-place").getQuery());
    }

    @Test
    public void theLockScreensLiveActionBringsBackTheRoomEnteredLast() throws InterruptedException {
        Screens.followScreens();
        // Entering the room first makes it the room entered last, the one the lock screen's action
        // must bring back.
        RoomManager.enterRoom(LivePages.annsLive(), FeedSource.LIVE_FEED);
        ApiServer.answer("GET", "/lockscreen/recommend", 200, "[{\"head_title\":\"Live\",\"title\":\"Ann is live\",\"action_more_url\":\"lockscreen://live\"}]");
        LockScreenActivity.Launcher.launch(RuntimeEnvironment.getApplication(), 2);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, launch).setup().get();
        View root = lock.getWindow().getDecorView();
        Screens.waitFor(root, () -> Screens.findShown(root, "Ann is live") != null);
        root.findViewById(com.melodi.android.melodi.R.id.tv_head_more).performClick();

        Intent back = shadowOf(lock).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), back.getComponent().getClassName());
        // The uid in the started intent's data is the anchor of the room entered above.
        assertEquals("9001", back.getData().getQueryParameter("uid"));
    }
}
