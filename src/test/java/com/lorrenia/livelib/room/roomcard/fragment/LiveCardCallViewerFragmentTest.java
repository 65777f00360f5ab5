package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;


import com.lorrenia.livelib.room.videocall.view.LiveCallMultiView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Requests;
import host.Screens;
import liveroom.RoomManager;
import server.ApiServer;

/**
 * The live card's call page, as the card's container adds it (with the anchor's uid): when the
 * room asks for its callers again (message 6002), the page loads them from the API replacement
 * and shows a caller of a multi-user call on the first tile.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardCallViewerFragmentTest {
    private static final String PARTICIPANTS = "/live-go-service-v1/room/participants";

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @Test
    public void aCallerOfTheRoomShowsOnTheFirstTile() throws Exception {
        ApiServer.answer("GET", PARTICIPANTS, 200, "{\"dm_error\":0,\"data\":{\"mic_connect_type\":\"MULTI\","
                + "\"user_list\":[{\"id\":\"42\",\"stage_name\":\"Ann\",\"index\":0,\"is_video\":true}]}}");
        RoomManager.enterRoom(LivePages.annsLive(), scene.FeedSource.LIVE_FEED);
        LiveCardCallViewerFragment page = LivePages.host(new LiveCardCallViewerFragment(), "9001");

        Message msg = Message.obtain();
        msg.what = 6002;
        RoomManager.sendMessage("9001", msg);

        ViewGroup tiles = page.requireView().findViewById(com.lorrenia.livelib.R.id.multi_container);
        Screens.waitFor(tiles, () -> tiles.getChildCount() == 1);
        assertTrue("the room's callers are asked", Requests.asked(PARTICIPANTS, "room_id=77"));
        LiveCallMultiView call = (LiveCallMultiView) tiles.getChildAt(0);
        assertEquals(42L, call.getIndex0().getCallerUid());
        assertEquals(View.VISIBLE, call.getIndex0().getVisibility());
        assertEquals(View.GONE, call.getIndex1().getVisibility());
    }
}
