/*
 * Tests the block list page against the ApiServer stub: two blocked users are listed, one is
 * unblocked through the confirm dialog, and only that row disappears. The test drives the real
 * click path, from the row's unblock view through the dialog's confirm button, and then checks the
 * request the stub recorded.
 */
package com.lorrenia.quasato.profile.blocklist;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** The block list loads the blocked users from the API replacement; a confirmed unblock goes there and drops the row. */
@RunWith(RobolectricTestRunner.class)
public class BlockUserListActivityTest {

    @Before
    public void startServer() {
        // Clears answers and recorded requests left from earlier tests.
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsBlockedUsersAndUnblocksOne() throws Exception {
        // have_next_page is false, so the list is complete after one page.
        ApiServer.answer("GET", "/users/blocks", 200,
                "{\"user_list\":[{\"id\":\"11\",\"stage_name\":\"Ann\"},{\"id\":\"12\",\"stage_name\":\"Bo\"}],\"have_next_page\":false}");
        // The unblock goes to a versioned path for user 11 only, so unblocking any other id would
        // find no answer.
        ApiServer.answer("POST", "/api/v17/users/11/unblock", 200, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockUserListActivity.class);
        BlockUserListActivity activity = Hosts.keep(Robolectric.buildActivity(BlockUserListActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Waiting for "Bo", the second entry, means both rows have been bound before Ann is looked
        // up.
        waitFor(root, () -> find(root, "Bo") != null);
        TextView ann = find(root, "Ann");
        assertNotNull("Ann is listed", ann);

        View row = ann;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(com.melodi.android.melodi.R.id.tv_unblock).performClick();
        // Runs queued main-thread work so the confirm dialog is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog.getWindow().getDecorView();
        // The confirm button is found by its label from block_users_list_unblock, read from the
        // activity's resources.
        find(dialogRoot, activity.getString(com.melodi.android.melodi.R.string.block_users_list_unblock)).performClick();
        waitFor(root, () -> find(root, "Ann") == null);

        assertNull("Ann's row is gone", find(root, "Ann"));
        assertNotNull("Bo stays", find(root, "Bo"));
        // Checks the recorded requests, so the test fails if the row vanished without the POST
        // being made.
        assertTrue("the unblock reached the API", ApiServer.INSTANCE.getReceived().stream()
                .anyMatch(r -> "POST".equals(r.getMethod()) && "/api/v17/users/11/unblock".equals(r.getPath())));
    }
}
