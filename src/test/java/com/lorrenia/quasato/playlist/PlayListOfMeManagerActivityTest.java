/*
 * Checks the delete path of the manager for the user's own playlists against ApiServer. The list
 * answer holds playlists 1 and 2; the test checks the second row, accepts the delete confirmation,
 * and waits for the adapter to drop to one item before it reads the recorded batch delete request.
 * Ending with Done checks the result the manager hands back. setUp and tearDown are the same as in
 * PlayListOfMeActivityTest.
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import server.ApiServer;

/** Managing the user's own playlists: a selected one is deleted on the API replacement and its row goes; done then hands nothing back when the order did not change. */
@RunWith(RobolectricTestRunner.class)
public class PlayListOfMeManagerActivityTest {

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

    /**
     * Bounded poll: at most 300 rounds of a 10 ms sleep followed by one main looper idle, about 3
     * seconds, ending silently on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aSelectedPlaylistIsDeleted() throws Exception {
        ApiServer.answer("GET", "/playlist/my_playlist", 200,
                "{\"list\":[{\"playlist_id\":1,\"name\":\"Morning\"},{\"playlist_id\":2,\"name\":\"Night\"}]}");
        ActivityController<PlayListOfMeManagerActivity> controller = Hosts.keep(Robolectric.buildActivity(PlayListOfMeManagerActivity.class).setup());
        PlayListOfMeManagerActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_recordings);
        // Both rows must be laid out before the second row's checkbox can be reached by child
        // index.
        waitFor(() -> list.getChildCount() == 2);

        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select_delete)).setChecked(true);
        activity.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Two items minus the deleted one leaves 1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        ApiServer.Received delete = null;
        for (ApiServer.Received r : ApiServer.INSTANCE.getReceived()) {
            // Row index 1 is playlist 2, "Night", so the body must list exactly [2]. When several
            // requests match, the last one is checked.
            if (r.getPath().endsWith("/playlist/batch_delete_playlist")) delete = r;
        }
        assertTrue(delete.getBody(), delete.getBody().contains("\"playlist_ids\":[2]"));

        activity.findViewById(R.id.edit_playlist_done).performClick();
        assertTrue(activity.isFinishing());
        // Nothing was reordered, so Done finishes with RESULT_CANCELED and hands no order back.
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
