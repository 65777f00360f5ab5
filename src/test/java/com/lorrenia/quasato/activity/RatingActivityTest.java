/*
 * Tests RatingActivity: before each test the API server is started and reset, the activity is
 * built and kept through Hosts, and the RatingBar is found by walking the latest dialog's views. A
 * 5-star rating is then fed straight to the bar's listener. The main looper is idled in a poll
 * until the server has seen a finish-feedback-task request, and then the activity must be
 * finishing.
 */
package com.lorrenia.quasato.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import server.ApiServer;

/** The rating task: the page shows the rating dialog; a rating reports the task to the API and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    /**
     * Runs before each test, so every test starts from the server's reset state.
     */
    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    /**
     * Kept activities are ended first, and the server is stopped last.
     */
    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aRatingReportsTheTaskAndCloses() throws Exception {
        host.Screens.followScreens();
        RatingActivity activity = Hosts.keep(Robolectric.buildActivity(RatingActivity.class).setup()).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the rating dialog shows", dialog);
        RatingBar stars = find(dialog.getWindow().getDecorView());
        assertNotNull("the dialog has its stars", stars);

        // Calls the listener directly with fromUser true instead of touching the bar, so the
        // rating of 5 reaches the page's handler as a user's choice.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true);
        // Polls at most 500 rounds of idle plus a 10 ms sleep, about 5 seconds in all, and stops
        // as soon as the server holds a request to the path.
        for (int i = 0; i < 500 && ApiServer.lastTo("/user/finish-feedback-task") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs main-thread work posted after the answer, so the finishing check sees
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("the task is reported", ApiServer.lastTo("/user/finish-feedback-task"));
        assertTrue("the page closes with the dialog", activity.isFinishing());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * RatingBar in child order, or null if the tree holds none.
     */
    private static RatingBar find(View view) {
        if (view instanceof RatingBar) return (RatingBar) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RatingBar found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
