/*
 * Drives the admin list screen against the local API server, with answers for the admin-list and
 * del-admin paths registered before the screen is set up. The first test opens the screen through
 * the Intent that the room router starts, checks that the list request carries the room id, then
 * removes the first admin through the confirm dialog and expects the reload to show what a second
 * list answer holds. The second test starts the screen from a hand-built Intent and taps a row to
 * open the user card. Both tests use a local wait loop that idles the looper and lays the list out
 * until the expected row count shows.
 */
package com.lorrenia.livelib.room;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import router.RoomRouter;
import server.ApiServer;

/** The anchor's admin list, opened as the multi-player settings' admin row opens it, lists the room's admins and removes one. */
@RunWith(RobolectricTestRunner.class)
public class LiveAdminListActivityTest {
    /**
     * Path of the admin list request, used both to script its answer and to find the request the
     * screen sent.
     */
    private static final String LIST = "/live-go-service-v1/room/admin-list";
    private static final String DEL = "/live-go-service-v1/room/del-admin";

    /**
     * Reset follows start, so answers and received requests from an earlier test don't carry over.
     */
    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    /**
     * Only the server is stopped here; each test destroys its own activity controllers.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Polls up to 500 rounds, sleeping 10 ms after each, so the wait is about five seconds plus
     * the work of each round. Each round idles the main looper so posted responses reach the
     * adapter, then measures and lays out the list. RecyclerView only creates child views during
     * layout, so without this getChildCount would stay 0 when nothing draws. The closing assert
     * makes a timeout fail the test.
     */
    private static void waitFor(RecyclerView list, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both specs are 0, which MeasureSpec reads as UNSPECIFIED with size 0, so the list
            // sizes itself before the fixed layout below.
            list.measure(0, 0);
            list.layout(0, 0, 500, 2000);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theRoomsAdminsAreListedAndARemovedOneLeaves() throws Exception {
        // First list answer: two admins, 71 Mia and 72 Leo, with a limit of 5.
        ApiServer.answer("GET", LIST, 200, "{\"dm_error\":0,\"data\":{\"admin_max_num\":5,\"admin\":["
                + "{\"id\":\"71\",\"stage_name\":\"Mia\",\"profile_image\":\"m.png\"},{\"id\":\"72\",\"stage_name\":\"Leo\",\"profile_image\":\"l.png\"}]}}");
        ApiServer.answer("POST", DEL, 200, "{\"dm_error\":0}");
        // The router opens the screen from this plain activity, and Robolectric records the
        // started Intent instead of launching it.
        ActivityController<Activity> room = Robolectric.buildActivity(Activity.class).setup();
        RoomRouter.openRoom(room.get(), 300L);
        Intent open = shadowOf(room.get()).getNextStartedActivity();
        // The check resolves through the package manager, so it proves that the manifest maps the
        // router's Intent to this screen.
        assertEquals(LiveAdminListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // The recorded Intent builds the screen, so the room id reaches it exactly as openRoom put
        // it.
        ActivityController<LiveAdminListActivity> controller = Robolectric.buildActivity(LiveAdminListActivity.class, open).setup();
        LiveAdminListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(list, () -> list.getChildCount() == 2);
        assertTrue(ApiServer.lastTo(LIST).getQuery().contains("room_id=300"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_admin_num).getVisibility());
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.rg)).getText().toString());

        // Registered before the delete, so the reload after the removal returns only Leo.
        ApiServer.answer("GET", LIST, 200, "{\"dm_error\":0,\"data\":{\"admin_max_num\":5,\"admin\":[{\"id\":\"72\",\"stage_name\":\"Leo\",\"profile_image\":\"l.png\"}]}}");
        // The remove control only opens the confirm dialog; the delete is sent after the positive
        // button is clicked.
        list.getChildAt(0).findViewById(R.id.Mf).performClick();
        // the confirm (the app's SMAlertDialog): its positive button
        ShadowDialog.getLatestDialog().findViewById(com.lorrenia.quasato.shared.view.R.id.D).performClick();
        // One row left means the delete was answered and the list was loaded again.
        waitFor(list, () -> list.getChildCount() == 1);
        String body = ApiServer.lastTo(DEL).getBody();
        // The body is JSON, and both ids appear as unquoted numbers: room 300 and the first
        // admin's id 71.
        assertTrue(body, body.contains("\"room_id\":300") && body.contains("\"user_id\":71"));
        assertEquals("Leo", ((TextView) list.getChildAt(0).findViewById(R.id.rg)).getText().toString());

        controller.pause().stop().destroy();
        room.pause().stop().destroy();
    }

    @Test
    public void aTappedAdminOpensTheirUserCard() throws Exception {
        ApiServer.answer("GET", LIST, 200, "{\"dm_error\":0,\"data\":{\"admin_max_num\":5,\"admin\":["
                + "{\"id\":\"71\",\"stage_name\":\"Mia\",\"profile_image\":\"m.png\"}]}}");
        // The room id goes in directly under the extra key, with the same value 300 the router was
        // given in the first test.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveAdminListActivity.class).putExtra("KEY_LIVE_ADMIN_ROOM_ID", 300L);
        ActivityController<LiveAdminListActivity> controller = Robolectric.buildActivity(LiveAdminListActivity.class, open).setup();
        LiveAdminListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(list, () -> list.getChildCount() == 1);

        // A click on the row itself, not on its remove control, opens the card.
        list.getChildAt(0).performClick();
        // Idling lets the dialog fragment's transaction commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment card = (com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("LiveUserInfoDialogFragment");
        assertTrue(card != null && card.getDialog() != null && card.getDialog().isShowing());
        assertEquals("Mia", Screens.shownText(card.mUsername));
        controller.pause().stop().destroy();
    }
}
