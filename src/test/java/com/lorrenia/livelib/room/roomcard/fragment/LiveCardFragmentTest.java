/*
 * Builds a feed card for Ann's live with one preset chat line, adds it to a host activity and
 * checks two stages. Before onResumeLive the card has only its anchor bar and no container.
 * Afterwards RoomManager maps room 77 to anchor 9001, and the card's child fragment manager holds
 * the container and status fragments. Chat sent through RoomManager.sendMessage then lands in the
 * container's chat list behind the feed's own line. The second test sends the room's exit and
 * checks the error state, and that the intercept tap starts no activity. The Rooms rule and the
 * After method release rooms and hosted activities between tests.
 */
package com.lorrenia.livelib.room.roomcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.general.bean.FeedLiveCardModel;
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Hosts;
import host.Screens;
import liveroom.RoomManager;

/**
 * The live card in the feed, made as the feed makes it (LiveCardFragment.newInstance with the feed's
 * live card model): it shows its anchor's bar at once; when the feed resumes it, the room's live plays
 * and the card hosts the room's container, whose chat page shows a message that reaches the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    private static LiveCardFragment showCard() {
        FeedLiveCardModel live = LivePages.annsLive();
        // The feed's chat line is raw JSON; the list later shows it as "Cat: welcome", ahead of
        // any room message.
        live.setChatMsgs(new java.util.ArrayList<>(java.util.Collections.singletonList("{\"text\":\"welcome\",\"from_user_info\":{\"uid\":43,\"nickName\":\"Cat\"}}")));
        LiveCardFragment card = LiveCardFragment.Companion.newInstance(live, "liveflow", "live_feed", 3);
        FragmentActivity activity = Hosts.start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        return card;
    }

    @Test
    public void showsTheAnchorThenHostsTheRoomOnceResumed() throws Exception {
        LiveCardFragment card = showCard();

        ViewGroup anchorFrame = card.requireView().findViewById(com.lorrenia.livelib.R.id.anchor_info_container);
        assertEquals("Ann", ((TextView) anchorFrame.findViewById(com.lorrenia.livelib.R.id.tv_name)).getText().toString());
        // Without a resume the container slot stays empty, so the room is joined only on resume.
        assertNull(card.getChildFragmentManager().findFragmentById(com.lorrenia.livelib.R.id.live_container));

        card.onResumeLive();
        // findAnchorUid("77") yields the anchor only once the card has entered room 77.
        assertEquals("the card enters the anchor's room", "9001", RoomManager.findAnchorUid("77"));

        Fragment container = card.getChildFragmentManager().findFragmentById(com.lorrenia.livelib.R.id.live_container);
        assertTrue(container instanceof LiveCardContainerFragment);
        assertEquals("9001", container.requireArguments().getString("anchor_uid"));
        assertTrue(card.getChildFragmentManager().findFragmentById(com.lorrenia.livelib.R.id.live_status_container)
                instanceof LiveCardStatusFragment);

        LivePages.sendChat("9001", 42L, "Bob", "hi Ann");

        RecyclerView list = container.requireView().findViewById(com.lorrenia.livelib.R.id.live_chat_list);
        // Two rows are expected: the preset feed line plus Bob's message sent through the room.
        Screens.waitFor(list, () -> list.getChildCount() == 2);
        ChatCommentTextView feedLine = list.getChildAt(0).findViewById(com.lorrenia.livelib.R.id.c6);
        assertEquals("the feed's chat line comes first", "Cat: welcome", Screens.shownText(feedLine));
        ChatCommentTextView row = list.getChildAt(1).findViewById(com.lorrenia.livelib.R.id.c6);
        assertEquals("Bob: hi Ann", Screens.shownText(row));
    }

    /** The live ends (the room's exit, message 4001): the card shows the error, and a tap no longer opens the room. */
    @Test
    public void anEndedLiveShowsTheErrorAndATapOpensNothing() throws Exception {
        LiveCardFragment card = showCard();
        // The room must be entered before message 4001 can reach the card through it.
        card.onResumeLive();
        View error = card.requireView().findViewById(com.lorrenia.livelib.R.id.error_status_view);
        assertEquals(View.GONE, error.getVisibility());

        Message exit = Message.obtain();
        exit.what = 4001;
        RoomManager.sendMessage("9001", exit);
        // The error view changes on the main looper after the message, so it is awaited.
        Screens.waitFor(card.requireView(), () -> error.getVisibility() == View.VISIBLE);
        assertEquals("xz", ((TextView) error.findViewById(com.lorrenia.livelib.R.id.hk)).getText().toString());

        card.requireView().findViewById(com.lorrenia.livelib.R.id.v_click_intercept).performClick();
        // The failure is reported through a toast that appears later, so the test waits for it.
        Screens.waitFor(card.requireView(), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("live card enter failed", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the tap did not open the room.
        assertNull(org.robolectric.Shadows.shadowOf(card.requireActivity()).getNextStartedActivity());
    }
}
