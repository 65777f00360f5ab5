package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lorrenia.livelib.bean.PkNotifyBean;
import com.lorrenia.livelib.room.view.LiveRoomPkView;
import com.lorrenia.quasato.general.bean.LiveModel;
import com.lorrenia.quasato.general.bean.LiveUserModel;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Screens;
import liveroom.RoomManager;
import scene.FeedSource;
import server.ApiServer;

/**
 * The live card's PK page, as the card's container adds it (with the anchor's uid), in a room the
 * user entered: a PK notify that reaches the room (message 74, a PK started) goes through the room's
 * PK logic for viewers, and the page shows the PK view with this room's anchor on the left and the
 * peer on the right, their stars, and asks for both sides' top gifters.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardPkFragmentTest {
    private static final String TOP_RANK = "/live-go-service-v1/pk/gift-top-rank";

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @Test
    public void aStartedPkShowsBothSidesOnThePkPage() throws Exception {
        ApiServer.answer("GET", TOP_RANK, 200, "{\"dm_error\":0,\"data\":{}}");
        LiveModel live = new LiveModel();
        live.live_id = 500L;
        LiveUserModel anchor = new LiveUserModel();
        anchor.uid = "9001";
        live.creator = anchor;
        RoomManager.enterRoom(live, FeedSource.LIVE_FEED);

        LiveCardPkFragment page = LivePages.host(new LiveCardPkFragment(), "9001");

        PkNotifyBean notify = new PkNotifyBean();
        notify.setType(2);
        notify.setPkStatus("pk_status_start");
        notify.setPkId("pk1");
        notify.setInviteLiveId(600L);
        notify.setInviteUserId(77L);
        notify.setInviteUserInfo(new UserInfo(77L, "Bob"));
        notify.setBeinviteLiveId(500L);
        notify.setBeinviteUserId(9001L);
        notify.setBeinviteUserInfo(new UserInfo(9001L, "Ann"));
        notify.setInviteuUserStars(3L);
        notify.setBeinviteUserStars(12L);
        notify.setCurrentTime(1000L);
        notify.setPunishTime(1300L);
        Message msg = Message.obtain();
        msg.what = 74;
        msg.obj = notify;
        RoomManager.sendMessage("9001", msg);

        ViewGroup container = page.requireView().findViewById(com.lorrenia.livelib.R.id.pk_container);
        Screens.waitFor(container, () -> container.getChildCount() == 1 && ApiServer.INSTANCE.lastTo(TOP_RANK) != null);
        assertTrue(container.getChildAt(0) instanceof LiveRoomPkView);
        LiveRoomPkView pkView = (LiveRoomPkView) container.getChildAt(0);
        assertEquals("Ann", ((TextView) pkView.findViewById(com.lorrenia.livelib.R.id.cl)).getText().toString());
        assertEquals("Bob", ((TextView) pkView.findViewById(com.lorrenia.livelib.R.id.el)).getText().toString());
        assertNotNull(Screens.find(pkView, "12"));
        assertNotNull(Screens.find(pkView, "3"));
        assertNotNull(ApiServer.INSTANCE.lastTo(TOP_RANK));
    }
}
