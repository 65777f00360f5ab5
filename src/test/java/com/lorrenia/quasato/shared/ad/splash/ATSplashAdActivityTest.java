package com.lorrenia.quasato.shared.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The splash ad opens from the manifest, shows in its container, and closes when skipped; a return to the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ATSplashAdActivityTest {

    @Test
    public void showsTheAdAndClosesOnSkip() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ATSplashAdActivity.class);
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(open, 0).size());
        ActivityController<ATSplashAdActivity> controller = Robolectric.buildActivity(ATSplashAdActivity.class, open).setup();
        ATSplashAdActivity activity = controller.get();

        assertTrue(SplashAdManager.INSTANCE.isAdShowing());
        assertTrue(SplashAdManager.INSTANCE.getLastDisplayedAt() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(com.lorrenia.quasato.ad.R.id.o).getVisibility());
        ViewGroup container = activity.findViewById(com.lorrenia.quasato.ad.R.id.d);
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isFinishing());

        container.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SplashAdManager.INSTANCE.isAdShowing());
        controller.destroy();
    }

    /** The server's splash settings allow an ad on a return to the app: the main screen brought back opens the splash ad. */
    @Test
    public void aReturnToTheAppOpensTheSplashAd() {
        Application app = RuntimeEnvironment.getApplication();
        // The splash callbacks follow the JVM's first application (App); each test's application is a new process's.
        SplashAdLifecycleCallbacks splash = App.INSTANCE != app ? new SplashAdLifecycleCallbacks() : null;
        if (splash != null) app.registerActivityLifecycleCallbacks(splash);
        SplashAdPropsBean props = new SplashAdPropsBean();
        props.setShowOnHot(true);
        AppPrefs.putParcelable(SplashAdPropsBean.KEY, props);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, MainActivity.class.getName());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(app).clearNextStartedActivities();

            main.pause().stop().restart().start().resume();

            assertEquals(ATSplashAdActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            main.pause().stop().destroy();
        } finally {
            AppPrefs.putParcelable(SplashAdPropsBean.KEY, null);
            if (splash != null) app.unregisterActivityLifecycleCallbacks(splash);
        }
    }
}
