/*
 * One test opens the country page, scrolls its list until France is bound, clicks it and confirms
 * in the dialog that follows. It then checks that the update request carried the chosen code, and
 * that the main screen is among the activities started as the page finishes. scrollTo lays out the
 * list after each scroll because a RecyclerView only has views for the rows it has laid out. The
 * server is started and reset before the test, and the hosts are ended before it stops.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import server.ApiServer;

/** The country page lists the countries; a confirmed pick goes to the API replacement, and the page hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsCountriesAndSendsTheConfirmedPick() throws Exception {
        // An explicit intent naming CountryActivity inside the test application.
        CountryActivity activity = Hosts.keep(Robolectric.buildActivity(CountryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class)).setup()).get();
        View root = activity.getWindow().getDecorView();
        RecyclerView list = root.findViewById(com.melodi.android.melodi.R.id.Vu);
        // Waits until the adapter exists and holds at least one country, since the list may fill
        // in after setup.
        waitFor(root, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // France may lie outside the first screen of rows, so the helper scrolls until it is
        // bound.
        assertTrue("France is listed", scrollTo(list, "France"));
        find(list, "France").performClick();
        // Running the looper lets the click's confirmation dialog be created before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by the app's yes string rather than by an id.
        find(dialog.getWindow().getDecorView(), activity.getString(com.melodi.android.melodi.R.string.yes)).performClick();
        // The page finishes after the pick is sent, so finishing marks the end of the flow.
        waitFor(root, activity::isFinishing);

        ApiServer.Received sent = ApiServer.lastTo("/users/country/update");
        assertNotNull("the pick reached the API", sent);
        // The body is the failure message, so a wrong payload is printed; FR is the code expected
        // for France.
        assertTrue(sent.getBody(), sent.getBody().contains("\"country_code_diy\":\"FR\""));
        // The page finishing as its task's last also opens the splash screen for a guest (the app's task-root watch).
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips started activities, such as the splash screen, until one names MainActivity; if
        // none does, next ends null and the assertion fails.
        while (next != null && !com.lorrenia.quasato.activity.MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the main screen opens", next);
    }

    /**
     * Returns true at the first position where the name is found among the laid-out rows, or false
     * after trying every position; an empty adapter returns false.
     */
    private static boolean scrollTo(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // scrollToPosition only takes effect on the next layout, so measure and layout follow
            // each scroll.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            if (find(list, name) != null) return true;
        }
        return false;
    }
}
