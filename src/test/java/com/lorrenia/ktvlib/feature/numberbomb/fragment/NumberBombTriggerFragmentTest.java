/*
 * Checks that the result page of a number bomb round shows the loser and a next-round countdown.
 * The test first hands a result notify straight to room 9's NumberBombViewModel, before any page
 * exists. It then adds the page made for room 9, so the page must show the result the view model
 * already holds.
 */
package com.lorrenia.ktvlib.feature.numberbomb.fragment;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.quasato.online.smgateway.ServerClock;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombPlayerBean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import viewmodel.NumberBombViewModel;

/** A number bomb round's result page: the losing player of the room game's notify, and the countdown to the next round. */
@RunWith(RobolectricTestRunner.class)
public class NumberBombTriggerFragmentTest {

    /**
     * The same id keys the view model and the page's factory.
     */
    private static final long ROOM_ID = 9L;

    private ActivityController<FragmentActivity> screen;

    @After
    public void leaveRoom() {
        // The field is null if the test failed before the activity was built.
        if (screen != null) screen.destroy();
        KtvRoomManager.unbindRoom(ROOM_ID);
    }

    @Test
    public void resultShowsTheLoserAndTheNextRoundCountdown() {
        NumberBombPlayerBean loser = new NumberBombPlayerBean();
        loser.setUser(new UserInfo(11L, "Loser"));
        NumberBombNotifyBean result = new NumberBombNotifyBean();
        result.setPlayer(loser);
        // The show time is now() divided by 1000, plus 10, so the countdown still has time left
        // when it is checked.
        result.setShowTimestamp(ServerClock.now() / 1000 + 10);
        KtvRoomManager.getRoomViewModel(ROOM_ID, NumberBombViewModel.class).onNotify(result);
        // Lets the notify settle before the page is created.
        shadowOf(Looper.getMainLooper()).idle();

        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        NumberBombTriggerFragment page = NumberBombTriggerFragment.Factory.newInstance(ROOM_ID);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = page.requireView();
        assertEquals("Loser", ((TextView) root.findViewById(R.id.txt_user_name)).getText().toString());
        // Not the room's master: no next-round button.
        assertEquals(View.GONE, root.findViewById(R.id.tv_next_round).getVisibility());
        TextView countdown = root.findViewById(R.id.txt_next_dur);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown's text is read through Screens.shownText, not getText.
        assertEquals("Ds", Screens.shownText(countdown));
    }
}
