/*
 * The fragment is added straight into the host's content view and fed through its view model. The
 * test writes a Pair of a state code and a user list into the page state, waits for the list to
 * bind, and then taps the first row and the invite more row. Both taps are caught by EventBus
 * subscriptions held in one CompositeDisposable, which tearDown disposes before the host is
 * destroyed. A second state, 4 with a null list, then checks that the row and its divider are
 * hidden.
 */
package com.lorrenia.livelib.room.fragment;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.quasato.online.smgateway.bean.LiveSeatInviteUserInfo;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bus.EventBus;
import event.InviteMoreEvent;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;
import live.event.UserInfoUpdateEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live seat invite list: the users its view model gives are listed with the "invite more" row; a tapped user
 * and "invite more" go to the room as events; an empty list hides the row.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLiveSeatInviteUserDetailFragmentTest {
    private ActivityController<FragmentActivity> host;
    /**
     * Holds both bus subscriptions, so one dispose ends them together.
     */
    private final CompositeDisposable events = new CompositeDisposable();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Disposing first stops the bus from delivering into this test's list once the test is
        // over.
        events.dispose();
        host.pause().stop().destroy();
    }

    @Test
    public void theGivenUsersAreListedAndATappedOneAndInviteMoreGoToTheRoom() throws Exception {
        List<Object> posted = new ArrayList<>();
        events.add(EventBus.getDefault().toObservable(UserInfoUpdateEvent.class).subscribe(posted::add));
        // Both event types go into the same list, so their order can be checked as well as their
        // count.
        events.add(EventBus.getDefault().toObservable(InviteMoreEvent.class).subscribe(posted::add));
        BaseLiveSeatInviteUserDetailFragment page = new BaseLiveSeatInviteUserDetailFragment();
        // commitNow attaches the page at once, so requireView works on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        View inviteMore = root.findViewById(R.id.invite_more_layout);
        LiveSeatInviteUserInfo invitee = new LiveSeatInviteUserInfo();
        // The id 7 and this name are what the row must show and what the posted event must carry.
        invitee.setUserInfo(new UserInfo(7L, "singer seven"));

        // State 0 with one user makes the list show that user and keeps the invite more row
        // visible.
        page.getViewModel().getPageState().setValue(new Pair<>(0, Collections.singletonList(invitee)));
        waitFor(root, () -> find(list, "singer seven") != null);
        assertEquals(View.VISIBLE, inviteMore.getVisibility());
        assertNotNull(find(list.getChildAt(0), "singer seven"));
        list.getChildAt(0).performClick();
        inviteMore.performClick();
        // Both events are already in the list when performClick returns, in tap order: the user
        // first, then invite more.
        assertEquals(2, posted.size());
        // assertSame shows that the event carries the very UserInfo object that was given, not an
        // equal one.
        assertSame(invitee.getUserInfo(), ((UserInfoUpdateEvent) posted.get(0)).getUserInfo());
        assertNotNull((InviteMoreEvent) posted.get(1));

        // State 4 with a null list is the empty case; the row and its divider both become GONE.
        page.getViewModel().getPageState().setValue(new Pair<>(4, null));
        assertEquals(View.GONE, inviteMore.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.divider_view).getVisibility());
    }
}
