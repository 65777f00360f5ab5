package com.lorrenia.quasato.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lorrenia.quasato.trend.subpage.TrendPopularFragment;
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory;
import bus.EventBus;
import f00.UserLoginEvent;

/**
 * The me screen opened from channel 2 with its guide (channel_id "2", show_guide "1"): its login event is kept
 * (sticky) for the feed page opened after it, which takes it (and removes it).
 */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
    private ActivityController<MeActivity> me;
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        if (me != null) me.pause().stop().destroy();
        EventBus.getInstance().removeStickyEvent(UserLoginEvent.class);
    }

    @Test
    public void theChannelGuideLoginEventWaitsForTheFeedPageOpenedAfterIt() {
        EventBus.getInstance().removeStickyEvent(UserLoginEvent.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeActivity.class)
                .putExtra("channel_id", "2").putExtra("show_guide", "1");
        me = Robolectric.buildActivity(MeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getInstance().toObservableSticky(UserLoginEvent.class).test().assertValueCount(1);

        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        TrendPopularFragment page = TrendPopularFragment.Companion.newInstance(new TrendTabCategory());
        host.get().getSupportFragmentManager().beginTransaction().add(page, "popular")
                .setMaxLifecycle(page, Lifecycle.State.CREATED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getInstance().toObservableSticky(UserLoginEvent.class).test().assertNoValues();
    }
}
