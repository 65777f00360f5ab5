/*
 * Checks the inbox message settings screen against a local API replacement: the GET answer fills
 * an outer list of groups, each with an inner list of rows, and tapping a row's switch sends a
 * POST. Each test starts and resets the server before setting its answers, and the teardown ends
 * the hosted screens before stopping the server. Because loading and sending run off the main
 * thread, waitFor polls by idling the main looper until a condition holds.
 */
package com.lorrenia.message.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Switch;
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

/** The inbox's message switches: the server's groups are listed and a switch turned off is sent. */
@RunWith(RobolectricTestRunner.class)
public class InboxMessageSettingTest {

    /**
     * One group, "Chats", with two rows: a switch row whose status is 0 and a row that has a
     * deeplink and no status.
     */
    private static final String GROUPS = "{\"data\":[{\"list_name\":\"Chats\",\"list\":["
            + "{\"key\":\"im_stranger\",\"title\":\"Messages from strangers\",\"status\":0},"
            + "{\"key\":\"im_help\",\"title\":\"Help\",\"deeplink\":\"sm://help\"}]}]}";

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
     * Polls up to 500 rounds, each running the main looper's queued work and then sleeping 10 ms,
     * so at least about five seconds pass before giving up. The final assertTrue makes a timeout
     * fail the test instead of letting it carry on with half-loaded views.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aSwitchTurnedOffIsSent() throws Exception {
        ApiServer.answer("GET", "/push/message-switch", 200, GROUPS);
        ApiServer.answer("POST", "/push/message-switch/update", 200, "{}");

        InboxMessageSettingActivity activity = Hosts.keep(Robolectric.buildActivity(InboxMessageSettingActivity.class).setup()).get();
        // The outer and the inner lists share the id recycler_view, and activity.findViewById
        // returns the first match in the tree, which is the outer list.
        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        // Waits for both levels: one group row in the outer list, and both rows bound in that
        // group's inner list, found by searching from the group row.
        waitFor(() -> groups.getChildCount() == 1
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() == 2);
        RecyclerView rows = groups.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals("Chats", ((TextView) groups.getChildAt(0).findViewById(R.id.title_text)).getText().toString());

        Switch stranger = rows.getChildAt(0).findViewById(R.id.switch_button);
        // Status 0 from the server is shown as a checked switch.
        assertTrue("status 0 is on", stranger.isChecked());
        // A row with a link has an arrow, not a switch.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.switch_button).getVisibility());

        // performClick toggles the Switch, so it reads unchecked right away, before the server is
        // told.
        stranger.performClick();
        assertFalse(stranger.isChecked());
        waitFor(() -> ApiServer.lastTo("/push/message-switch/update") != null);
        ApiServer.Received update = ApiServer.lastTo("/push/message-switch/update");
        assertEquals("POST", update.getMethod());
        // The switch turned off is sent as 1 for its key, the opposite of the status 0 that showed
        // it on, and the whole body is the failure message if it does not match.
        assertTrue(update.getBody(), update.getBody().contains("\"settings\":[{\"im_stranger\":1}]"));
    }
}
