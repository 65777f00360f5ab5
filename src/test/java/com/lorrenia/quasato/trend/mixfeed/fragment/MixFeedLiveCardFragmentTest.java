package com.lorrenia.quasato.trend.mixfeed.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.roomcard.fragment.LiveCardContainerFragment;
import com.lorrenia.livelib.room.roomcard.fragment.LiveCardFragment;
import com.lorrenia.livelib.room.roomcard.fragment.LivePages;
import com.lorrenia.quasato.trend.mixfeed.CheckPageSelectInterface;
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemLiveModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bi0.MuteEvent;
import bus.EventBus;
import m00.LiveSessionHolder;

/**
 * The mix feed's card for a live room, handed the feed's item (type 30000, a FeedLiveCardModel) as
 * the feed's pager hands it: it hosts the live card, which shows the anchor at once and plays the
 * room once the card is in view (its page selected when it resumes).
 */
@RunWith(RobolectricTestRunner.class)
public class MixFeedLiveCardFragmentTest {

    /** The feed page that holds the cards, as the card sees it: selected or not. */
    public static class FeedPage extends Fragment implements CheckPageSelectInterface {
        boolean selected;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setId(View.generateViewId());
            return frame;
        }

        @Override
        public boolean isPageSelected() {
            return selected;
        }

        @Override
        public boolean isPageShowing() {
            return selected;
        }
    }

    @Rule
    public final LivePages.Rooms rooms = new LivePages.Rooms();

    private ActivityController<FragmentActivity> controller;
    private FeedPage page;

    /** The feed page is closed, so its live card leaves the room before the next test. */
    @After
    public void closeFeedPage() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Adds the mix feed's card for Ann's live room to a feed page, handed the feed's item for it. */
    private MixFeedLiveCardFragment showItem() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        page = new FeedPage();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        MixFeedLiveCardFragment item = new MixFeedLiveCardFragment();
        item.bindBean(new FeedItemLiveModel(1L, 30000, 3, LivePages.annsLive()));
        page.getChildFragmentManager().beginTransaction().add(page.requireView().getId(), item).commitNow();
        return item;
    }

    /** The card's page becomes the selected one: the screen pauses and resumes with it in view. */
    private void bringIntoView() {
        page.selected = true;
        controller.pause().resume();
    }

    @Test
    public void hostsTheLiveCardWhichPlaysTheRoomOnceInView() {
        MixFeedLiveCardFragment item = showItem();

        Fragment card = item.getChildFragmentManager().findFragmentById(R.id.live_card_container);
        assertTrue(card instanceof LiveCardFragment);
        View anchorBar = card.requireView().findViewById(R.id.anchor_info_container);
        assertEquals("Ann", ((TextView) anchorBar.findViewById(R.id.tv_name)).getText().toString());
        assertNull(card.getChildFragmentManager().findFragmentById(R.id.live_container));

        bringIntoView();

        Fragment container = card.getChildFragmentManager().findFragmentById(R.id.live_container);
        assertTrue(container instanceof LiveCardContainerFragment);
        assertEquals("9001", container.requireArguments().getString("anchor_uid"));
    }

    /** The feed's sound switched on by its mute button (the bus's mute event) reaches the card's live: its player is unmuted. */
    @Test
    public void theFeedsSoundSwitchedOnUnmutesTheLive() {
        showItem();
        bringIntoView();
        assertTrue(LiveSessionHolder.INSTANCE.isMuted());

        EventBus.getDefault().post(new MuteEvent(false, 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LiveSessionHolder.INSTANCE.isMuted());
    }
}
