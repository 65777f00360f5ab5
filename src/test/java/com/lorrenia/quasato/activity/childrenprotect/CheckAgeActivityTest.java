/*
 * Tests CheckAgeActivity, which is opened in setUp for saved user "5" with the extras MainActivity
 * passes. Each test answers POST /users/profile and GET /users/check_age, then presses next with
 * the date picker left untouched. It then polls with a local waitFor that sleeps and idles the
 * main looper. An adult answer leads to a finishing page that started a MAIN intent. A teenager
 * answer sets the teenager flag and shows a confirm dialog, after which the server's deeplink is
 * started. A 500 answer closes the loading dialog and shows the server's message in a toast.
 */
package com.lorrenia.quasato.activity.childrenprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;
import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The age check (opened by the main screen for a user who must verify the age) saves the picked birthday on the
 * profile and asks the server whether it is a teenager's: an adult goes back home; a teenager confirms the date and
 * goes on to the link the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckAgeActivityTest {

    /**
     * Built in setUp, so every test begins from an opened check screen.
     */
    private CheckAgeActivity page;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // A saved user with id 5 gives the page a logged-in user; tearDown logs it out.
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
        Application app = RuntimeEnvironment.getApplication();
        // As MainActivity.checkAgeVerify opens it.
        Intent open = new Intent(app, CheckAgeActivity.class)
                .putExtra("is_to_nux_guide", false).putExtra("key_is_can_back", false);
        page = Hosts.keep(Robolectric.buildActivity(CheckAgeActivity.class, open).setup()).get();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    /**
     * Polls at most 300 times, each a 10 ms sleep then an idle, so it waits about 3 seconds. It
     * returns quietly on timeout, which leaves the assertions that follow to report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void anAdultsBirthdayIsSavedAndTheCheckGoesHome() throws Exception {
        ApiServer.answer("POST", "/users/profile", 200, "{}");
        ApiServer.answer("GET", "/users/check_age", 200, "{\"is_teenager\":false}");
        page.findViewById(R.id.age_next).performClick();
        waitFor(page::isFinishing);

        // The expected birthday is today minus 18 years, written as yyyyMMdd; this is the date the
        // untouched picker must hold for the assertion to pass.
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        String birthday = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(adult.getTime());
        assertTrue(ApiServer.lastTo("/users/profile").getBody().contains("\"birthday\":" + birthday));
        // Only checks that the query begins with the birthday parameter, not its value.
        assertTrue(ApiServer.lastTo("/users/check_age").getQuery().startsWith("birthday="));
        assertFalse(AppPrefs.getTeenagerFlag());
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
    }

    @Test
    public void aTeenagerConfirmsTheDateAndGoesOnToTheServersLink() throws Exception {
        ApiServer.answer("POST", "/users/profile", 200, "{}");
        ApiServer.answer("GET", "/users/check_age", 200, "{\"is_teenager\":true,\"deeplink\":\"sm://settings\"}");
        page.findViewById(R.id.age_next).performClick();
        // The flag is set when the check answers; the extra idle lets the confirm dialog, posted
        // on the main thread, show.
        waitFor(AppPrefs::getTeenagerFlag);
        ShadowLooper.idleMainLooper();
        assertTrue(AppPrefs.getTeenagerFlag());
        assertFalse(page.isFinishing());

        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text, the user_text_confirm string.
        Screens.find(confirm.getWindow().getDecorView(), page.getString(R.string.user_text_confirm)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("sm://settings", String.valueOf(next.getData()));
    }

    @Test
    public void aRefusedAgeCheckClosesItsLoadingAndStays() throws Exception {
        ApiServer.answer("POST", "/users/profile", 200, "{}");
        ApiServer.answer("GET", "/users/check_age", 500, "{\"error\":{\"code\":500,\"message\":\"Try later\"}}");
        page.findViewById(R.id.age_next).performClick();
        // The loading dialog is already the latest dialog right after the click, before the
        // request ends.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Waits for both the request to be seen and the dialog to close, since the toast and the
        // close come after the answer.
        waitFor(() -> ApiServer.lastTo("/users/check_age") != null && !loading.isShowing());
        assertFalse("the age check's end closes the loading", loading.isShowing());
        assertEquals("the server's message shows", "Try later", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
