/*
 * Tests that LoginGuard, called for a guest with the LIKE source, starts the login page. Skip
 * there signs in anonymously on ApiServer, and the guard then emits true. The saved user is
 * cleared in both Before and After, so the test begins and ends without one. AppPrefs values are
 * set before the guard runs because they decide whether Skip shows. The guard's values are
 * collected into a list, which must end up holding exactly one true.
 */
package com.lorrenia.quasato.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorrenia.quasato.user.LoginSource;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.tourist.LoginGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPrefs;
import host.Hosts;
import server.ApiServer;

/**
 * A guest's action that needs an account opens the login page (LoginGuard, resolved through the
 * manifest) with the app's login choices over it; Skip signs in as a guest on the API replacement,
 * the page closes and the guarded action goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
        // Saving null clears any user a previous test left, so the guard sees a guest.
        UserManager.saveUser(null);
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        UserManager.saveUser(null);
        ApiServer.stop();
    }

    @Test
    public void skipSignsInAsAGuestAndTheGuardGoesOn() throws Exception {
        // The profile answer uses the same g7 id that the sign-in answer returns. The user id is
        // later checked against g7.
        ApiServer.answer("POST", "/sm/anonymous", 200, "{\"auth\":{\"user_id\":\"g7\",\"access_token\":\"t7\"}}");
        ApiServer.answer("GET", "/users/g7", 200, "{\"id\":\"g7\",\"stage_name\":\"Guest 7\"}");
        Context app = RuntimeEnvironment.getApplication();
        // The page offers Skip while the app's auto refresh setting is on (and not in guest mode).
        AppPrefs.putBoolean("auto_refresh", true);
        AppPrefs.putBoolean("guest_mode", false);
        List<Boolean> answers = new ArrayList<>();
        // answers::add records each value the guard emits. The end of the test expects exactly one
        // value, and expects it to be true.
        new LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe(answers::add);

        // The started intent is read from the application's shadow because the guard was built
        // with the application context, not an activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the guard opens the login page of the manifest", LoginPageActivity.class.getName(),
                opened.resolveActivity(app.getPackageManager()).getClassName());
        LoginPageActivity page = Hosts.keep(Robolectric.buildActivity(LoginPageActivity.class, opened).setup()).get();
        // Idling lets pending main-looper work, such as a fragment commit, run before the fragment
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the login choices are shown over the page",
                page.getSupportFragmentManager().findFragmentByTag("smuser_login_fragment"));

        View skip = page.findViewById(com.lorrenia.quasato.user.R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // Polls the same way as the other tests, up to 500 rounds of 10 ms, but without asserting
        // here. The assertions below report what did not happen.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull("the guest sign-in went to the server", ApiServer.lastTo("/sm/anonymous"));
        assertEquals("g7", UserManager.getUserId());
        assertTrue("the page closes", page.isFinishing());
        assertEquals("the guarded action goes on", 1, answers.size());
        assertTrue(answers.get(0));
    }
}
