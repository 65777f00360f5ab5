/*
 * Walks a viewer from the feed to the room. A card is added and resumed, its click intercept is
 * tapped, and the started intent is resolved against the manifest to check that it targets
 * LiveRoomActivity. That same intent builds and sets up the room activity, which Hosts keeps for
 * teardown. The PK page is then searched for through nested fragment managers. A PK notify sent to
 * anchor 9001's room must add exactly one LiveRoomPkView and trigger the top-rank request.
 */
package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.bean.PkNotifyBean;
import com.lorrenia.livelib.room.LiveRoomActivity;
import com.lorrenia.livelib.room.view.LiveRoomPkView;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import host.Requests;
import host.Screens;
import liveroom.RoomManager;
import server.ApiServer;

/**
 * A live PK in the live room, as a viewer enters it: the feed's live card, tapped, opens the room by its
 * link (resolved from the manifest), whose card container holds the PK page. A PK notify that reaches
 * the room (message 74, a PK started) goes through the room's PK logic for viewers, and the page shows
 * the PK view with this room's anchor on the left and the peer on the right, their stars, and asks for
 * both sides' top gifters.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardPkFragmentTest {
    private static final String TOP_RANK = "/live-go-service-v1/pk/gift-top-rank";

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    @Test
    public void aStartedPkShowsBothSidesOnTheRoomsPkPage() throws Exception {
        // An empty data object is enough; the test checks the request, not the ranks.
        ApiServer.answer("GET", TOP_RANK, 200, "{\"dm_error\":0,\"data\":{}}");
        LiveCardFragment card = LiveCardFragment.Companion.newInstance(LivePages.annsLive(), "liveflow", "live_feed", 3);
        FragmentActivity feed = Hosts.start();
        feed.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        card.onResumeLive();
        card.requireView().findViewById(com.lorrenia.livelib.R.id.v_click_intercept).performClick();
        // Robolectric records the card's started intent instead of launching it, so the test can
        // inspect and replay it.
        Intent link = shadowOf(feed).getNextStartedActivity();
        ResolveInfo target = feed.getPackageManager().resolveActivity(link, 0);
        assertEquals(LiveRoomActivity.class.getName(), target.activityInfo.name);
        // The link is pinned to the resolved class and handed to buildActivity, so the room starts
        // with the same data the card sent.
        LiveRoomActivity room = Hosts.keep(Robolectric.buildActivity(LiveRoomActivity.class,
                link.setClassName(feed, target.activityInfo.name)).setup()).get();
        // The PK page sits inside nested child fragments, so searching only the activity's own
        // fragments would miss it.
        LiveCardPkFragment page = find(room.getSupportFragmentManager().getFragments(), LiveCardPkFragment.class);
        assertNotNull("the room's card container holds the PK page", page);

        PkNotifyBean notify = new PkNotifyBean();
        notify.setType(2);
        notify.setPkStatus("pk_status_start");
        notify.setPkId("pk1");
        notify.setInviteLiveId(600L);
        // Bob (user 77, live 600) is the invite side and Ann (9001, live 500) is invited; the page
        // still puts Ann in cl and Bob in el, placing this room's anchor first whatever the invite
        // role.
        notify.setInviteUserId(77L);
        notify.setInviteUserInfo(new UserInfo(77L, "Bob"));
        notify.setBeinviteLiveId(500L);
        notify.setBeinviteUserId(9001L);
        notify.setBeinviteUserInfo(new UserInfo(9001L, "Ann"));
        notify.setInviteuUserStars(3L);
        // Ann has 12 stars and Bob 3; both numbers are later looked up as shown text anywhere in
        // the PK view.
        notify.setBeinviteUserStars(12L);
        notify.setCurrentTime(1000L);
        notify.setPunishTime(1300L);
        Message msg = Message.obtain();
        msg.what = 74;
        msg.obj = notify;
        RoomManager.sendMessage("9001", msg);

        ViewGroup container = page.requireView().findViewById(com.lorrenia.livelib.R.id.pk_container);
        // The view and the rank request come about separately, so the wait covers both.
        Screens.waitFor(container, () -> container.getChildCount() == 1 && ApiServer.INSTANCE.lastTo(TOP_RANK) != null);
        assertTrue(container.getChildAt(0) instanceof LiveRoomPkView);
        assertTrue("both sides' top gifters are asked for", Requests.asked(TOP_RANK, "invite_live_id=600", "beinvite_live_id=500", "pk_id=pk1"));
        LiveRoomPkView pkView = (LiveRoomPkView) container.getChildAt(0);
        assertEquals("Ann", ((TextView) pkView.findViewById(com.lorrenia.livelib.R.id.cl)).getText().toString());
        assertEquals("Bob", ((TextView) pkView.findViewById(com.lorrenia.livelib.R.id.el)).getText().toString());
        assertNotNull(Screens.find(pkView, "12"));
        assertNotNull(Screens.find(pkView, "3"));
    }

    /**
     * Depth-first: each fragment is tested before its children, and the first match in that order
     * wins; it returns null when nothing matches.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }
}
