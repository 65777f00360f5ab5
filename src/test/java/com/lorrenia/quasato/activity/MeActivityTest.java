/*
 * Covers two ways into the me screen. In the first, an intent from channel 2 with its guide puts
 * one sticky login event on the event bus. A feed page then created in another activity takes that
 * event and removes it. In the second, the me link from channel 1 resolves to the me screen, which
 * shows the user's page and posts a UserItems event carrying that channel. Both activities in the
 * first test are kept as controllers and closed in reverse order, and the sticky event and the
 * channel flag are cleared afterwards.
 */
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
import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import app.prefs.AppPrefs;
import bus.EventBus;
import f00.UserItems;
import host.Hosts;
import host.Screens;
import io.reactivex.observers.TestObserver;
import f00.UserLoginEvent;

/**
 * The me screen opened from channel 2 with its guide (channel_id "2", show_guide "1"): its login event is kept
 * (sticky) for the feed page opened after it, which takes it (and removes it).
 */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
    /**
     * Held so the teardown can close this screen even when the test fails partway.
     */
    private ActivityController<MeActivity> me;
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        // The feed page's host closes first, then the me screen.
        if (host != null) host.pause().stop().destroy();
        if (me != null) me.pause().stop().destroy();
        // Clears the sticky login event so it cannot reach a later test.
        EventBus.getInstance().removeStickyEvent(UserLoginEvent.class);
        Hosts.endAll();
        AppPrefs.setEnteredFromChannel(false);
    }

    @Test
    public void theChannelGuideLoginEventWaitsForTheFeedPageOpenedAfterIt() {
        // Clears any earlier sticky event so the count below counts only the event posted by this
        // screen.
        EventBus.getInstance().removeStickyEvent(UserLoginEvent.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeActivity.class)
                .putExtra("channel_id", "2").putExtra("show_guide", "1");
        // The channel_id "2" and show_guide "1" extras are what make the screen post the login
        // event.
        me = Robolectric.buildActivity(MeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Each test() call subscribes a new observer, which gets the sticky event if one is kept;
        // exactly one is kept here.
        EventBus.getInstance().toObservableSticky(UserLoginEvent.class).test().assertValueCount(1);

        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        TrendPopularFragment page = TrendPopularFragment.Companion.newInstance(new TrendTabCategory());
        // Added with no container and capped at CREATED, so the feed page is only created, never
        // shown. Creation alone has to take the event.
        host.get().getSupportFragmentManager().beginTransaction().add(page, "popular")
                .setMaxLifecycle(page, Lifecycle.State.CREATED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // A new subscriber gets nothing, so the feed page removed the sticky event as it took it.
        EventBus.getInstance().toObservableSticky(UserLoginEvent.class).test().assertNoValues();
    }

    @Test
    public void theMeLinkOpensTheMeScreenFromItsChannel() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Subscribes before the link is routed so the UserItems event the screen posts is not
        // missed.
        TestObserver<UserItems> channel = EventBus.getInstance().toObservable(UserItems.class).test();
        // As the billboard's share result opens it: sm://me?channel_id=1
        org.junit.Assert.assertTrue(DeeplinkRouter.route(app, DeepLinks.Companion.getMeUrl(1, null)));
        Intent link = shadowOf(app).getNextStartedActivity();
        // The link's intent has to resolve through the manifest to MeActivity.
        org.junit.Assert.assertEquals(MeActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());

        MeActivity screen = Hosts.keep(Robolectric.buildActivity(MeActivity.class, link).setup()).get();
        // Idles until the screen has posted its UserItems event.
        Screens.idleUntil(() -> channel.values().size() > 0);
        org.junit.Assert.assertTrue("the me screen shows the user's page",
                screen.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.fragment_me) != null);
        // The page-from value is 1, the channel id the link was built with.
        org.junit.Assert.assertEquals("it tells the link's channel", 1, channel.values().get(0).getPageFrom());
        channel.dispose();
    }
}
