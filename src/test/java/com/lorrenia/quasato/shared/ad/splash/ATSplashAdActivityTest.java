/*
 * Opens MainActivity from a launcher intent, with SplashAdPropsBean stored and showOnHot set. It
 * then takes MainActivity through pause, stop, restart, start and resume as a return to the
 * foreground. The return must start ATSplashAdActivity, which resolves to exactly one manifest
 * entry. Built from that intent, the page marks SplashAdManager as showing with a display time,
 * shows view o, and puts one child in the ViewGroup d. Clicking that child finishes the page and
 * ends the showing.
 */
package com.lorrenia.quasato.shared.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.shared.ad.splash.activity.ATSplashAdActivity;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.splash.ad.SplashAdLifecycleCallbacks;
import com.lorrenia.quasato.splash.bean.SplashAdPropsBean;
import app.prefs.AppPrefs;
import host.Hosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash ad as the app opens it: the main screen brought back to the foreground, when the server's splash settings
 * allow an ad on a hot start, opens the splash ad (from the manifest), which shows the ad in its container and closes
 * when the ad is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ATSplashAdActivityTest {
    /**
     * Set only when the test registers its own callbacks, so tearDown unregisters just those.
     */
    private SplashAdLifecycleCallbacks splash;

    @After
    public void tearDown() {
        Hosts.endAll();
        // Clears the stored props so showOnHot does not reach later tests.
        AppPrefs.putParcelable(SplashAdPropsBean.KEY, null);
        if (splash != null) RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(splash);
        // SplashAdManager is a single INSTANCE shared across tests, so it is released after each
        // one.
        SplashAdManager.INSTANCE.release();
    }

    @Test
    public void aReturnToTheAppShowsTheSplashAdAndItsSkipClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The splash callbacks follow the JVM's first application (App); each test's application is a new process's.
        if (App.INSTANCE != app) {
            // Registered only when this test's application is not App.INSTANCE, so the callbacks
            // are not added a second time.
            splash = new SplashAdLifecycleCallbacks();
            app.registerActivityLifecycleCallbacks(splash);
        }
        SplashAdPropsBean props = new SplashAdPropsBean();
        props.setShowOnHot(true);
        // Stored before MainActivity is built, so the hot-start setting is already in place when
        // the return happens.
        AppPrefs.putParcelable(SplashAdPropsBean.KEY, props);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        ActivityController<MainActivity> main = Hosts.keep(Robolectric.buildActivity(MainActivity.class, launcher).setup());
        // Runs work posted during the launch, then clears everything the launch started, so the
        // next started screen read is the one the return opens.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app).clearNextStartedActivities();

        // Going from resumed through stopped and back to resumed is the return to the foreground
        // that must open the ad.
        main.pause().stop().restart().start().resume();

        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the return opens a screen", open);
        assertEquals(ATSplashAdActivity.class.getName(), open.getComponent().getClassName());
        // One resolved activity proves the splash page is declared in the manifest, not only named
        // in the intent.
        assertEquals(1, app.getPackageManager().queryIntentActivities(open, 0).size());
        ATSplashAdActivity activity = Hosts.keep(Robolectric.buildActivity(ATSplashAdActivity.class, open).setup()).get();

        assertTrue(SplashAdManager.INSTANCE.isAdShowing());
        // The display time is set when the ad is shown, so any value above 0 shows that it was.
        assertTrue(SplashAdManager.INSTANCE.getLastDisplayedAt() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(com.lorrenia.quasato.ad.R.id.o).getVisibility());
        ViewGroup container = activity.findViewById(com.lorrenia.quasato.ad.R.id.d);
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isFinishing());

        // Clicking the single child of d is the skip that must finish the page.
        container.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SplashAdManager.INSTANCE.isAdShowing());
    }
}
