/*
 * Tests the new-user guide's ethnicity page against ApiServer's canned race config and edit
 * answers. The page lists three races and a tap selects one, which enables save. Save posts the
 * pick and finishes the page. The private waitFor idles the main looper between checks so the
 * page's posted work runs while the test waits.
 */
package com.lorrenia.quasato.user.guide;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/** The new-user guide's ethnicity page: the server's races are listed, one is picked and saved. */
@RunWith(RobolectricTestRunner.class)
public class NuxSelectEthnicityTest {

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

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so roughly 5
     * seconds at most. The final assertTrue fails with no message if the condition is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aPickedRaceIsSavedAndThePageCloses() throws Exception {
        ApiServer.answer("GET", "/users/profile/race/config", 200, "{\"data\":[\"Asian\",\"Latino\",\"White\"]}");
        ApiServer.answer("POST", "/users/profile/race/edit", 200, "{}");

        NuxSelectEthnicityActivity activity = Hosts.keep(Robolectric.buildActivity(NuxSelectEthnicityActivity.class).setup()).get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both the adapter's three items and three child views are awaited, since getChildAt(1)
        // below needs the second row bound as a view, not just present as data.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertTrue(ApiServer.lastTo("/users/profile/race/config").getQuery().contains("source=register_profile_edite"));
        TextView save = activity.findViewById(R.id.txt_save);
        // Save must start disabled. It is checked again after the tap, so the two asserts bracket
        // the pick.
        assertFalse("nothing picked yet", save.isEnabled());

        // Child 1 is the middle entry of Asian, Latino, White, in the order the config answer
        // lists them.
        TextView latino = list.getChildAt(1).findViewById(R.id.tv_race);
        assertEquals("Latino", Screens.shownText(latino));
        latino.performClick();
        assertTrue(latino.isSelected());
        assertTrue(save.isEnabled());

        save.performClick();
        waitFor(activity::isFinishing);
        ApiServer.Received edit = ApiServer.lastTo("/users/profile/race/edit");
        assertEquals("POST", edit.getMethod());
        // The picked race must be sent as a one-item array, and show_profile must be false.
        assertTrue(edit.getBody(), edit.getBody().contains("\"race\":[\"Latino\"]"));
        assertTrue(edit.getBody(), edit.getBody().contains("\"show_profile\":false"));
        // btn_later is expected to be visible even after the page has finished.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_later).getVisibility());
    }
}
