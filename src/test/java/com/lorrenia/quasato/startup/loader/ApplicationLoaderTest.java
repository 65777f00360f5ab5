/*
 * Opens one screen as the only screen of its task, finishes it, and checks that the next activity
 * that screen started is the splash. Hosts keeps the built screen so that the After step can end
 * it.
 */
package com.lorrenia.quasato.startup.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lorrenia.quasato.activity.AboutActivity;
import com.lorrenia.quasato.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import host.Hosts;

/** The loader's task-root watch: a screen outside its whitelists that closes its task opens the start screen again. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationLoaderTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void closingTheLastScreenOfATaskOpensTheSplashForAGuest() {
        AboutActivity about = Hosts.keep(Robolectric.buildActivity(AboutActivity.class).setup()).get();
        // The screen is marked as its task's root, and starts recorded during its setup are
        // cleared, so the next started activity can only come from the finish below.
        shadowOf(about).setIsTaskRoot(true);
        shadowOf(about).clearNextStartedActivities();

        about.finish();

        assertEquals(SplashActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
