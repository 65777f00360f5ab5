/*
 * Opens the @-user picker with the light theme extra and checks that tapping a suggested user
 * finishes it with that user as its result. setUp starts and resets the API server and saves a
 * user with id 5; tearDown ends the kept activities, logs out and stops the server. The test
 * answers the suggestion path with two users, polls until the second name shows, taps its row and
 * reads the finish, the result code and the returned user through Robolectric's activity shadow.
 */
package com.lorrenia.quasato.contentclassify.atuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lorrenia.quasato.contentclassify.atuser.ui.AtUserActivity;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/** The @-user picker (the comment input's "@") lists the suggested users from the API replacement; a tap returns the user. */
@RunWith(RobolectricTestRunner.class)
public class AtUserActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void aSuggestedUserTappedIsReturnedToTheInput() throws Exception {
        ApiServer.answer("GET", "/sm/search/suggestuser", 200,
                "{\"items\":[{\"id\":\"41\",\"stage_name\":\"Ann\"},{\"id\":\"42\",\"stage_name\":\"Bob\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // As the comment input opens it (InputCommentFragment: startForResultFromFragment, theme "light").
        Intent open = new Intent(app, AtUserActivity.class).putExtra("theme_key", "light");
        // Hosts.keep holds the controller so tearDown can end it; setup takes the page through
        // create, start and resume.
        AtUserActivity page = Hosts.keep(Robolectric.buildActivity(AtUserActivity.class, open).setup()).get();
        View root = page.getWindow().getDecorView();
        // Polls at most 300 times with 10 ms sleeps, about three seconds, so the background load
        // can finish, idling the main looper each time so its result gets bound.
        for (int i = 0; i < 300 && Screens.find(root, "Bob") == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        View bob = Screens.find(root, "Bob");
        while (!bob.isClickable()) bob = (View) bob.getParent();
        bob.performClick();
        // Idles the looper so the tap's result and finish are processed before the asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // The picked user comes back under choose_at_user; id 42 is the second user answered, the
        // one tapped.
        assertEquals("42", ((com.lorrenia.baserecord.model.AtUserRecordModel)
                result.getParcelableExtra("choose_at_user")).id);
    }
}
