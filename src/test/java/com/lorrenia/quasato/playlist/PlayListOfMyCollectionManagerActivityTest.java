/*
 * Tests the manager for collected playlists, starting from the collections page. The test builds
 * that page with play_list_type "collect", starts the manager through its Launcher with request
 * code 1001, and builds the manager from the captured intent. In the manager the second row is
 * checked, and the confirmed delete must send batch_cancel_collect for playlist 2 and finish the
 * manager. This class keeps no Hosts, so the test destroys both controllers at its end, and
 * tearDown only logs out and stops the server.
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

/** The user's collected playlists' manager, started from the collections page as its manage item starts it: a selected playlist is uncollected on the API replacement and the manager closes. */
@RunWith(RobolectricTestRunner.class)
public class PlayListOfMyCollectionManagerActivityTest {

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
        UserManager.logout();
        ApiServer.stop();
    }

    /**
     * Bounded poll of at most 300 rounds of a 10 ms sleep plus a main looper idle, about 3
     * seconds, returning silently on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theManageItemOpensTheCollectionManagerWhichUncollectsASelectedPlaylist() throws Exception {
        // The manager lists from /playlist/my_collect, not my_playlist. Rows follow the list
        // order, so index 1 is playlist 2.
        ApiServer.answer("GET", "/playlist/my_collect", 200,
                "{\"list\":[{\"playlist_id\":1,\"name\":\"Morning\"},{\"playlist_id\":2,\"name\":\"Night\"}]}");
        // The uncollect is answered with an empty object; the test checks only the request it
        // receives.
        ApiServer.answer("POST", "/playlist/batch_cancel_collect", 200, "{}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayListOfMeActivity.class)
                .putExtra("play_list_type", "collect").putExtra("uid", "5").putExtra("user_name", "Me");
        ActivityController<PlayListOfMeActivity> own = Robolectric.buildActivity(PlayListOfMeActivity.class, open).setup();
        // The page's manage item starts the manager so (the item list dialog, SMAlertDialog with items, is the start part's:
        // its layout, the shared short `n`, holds none of its views yet).
        PlayListOfMyCollectionManagerActivity.Launcher.start(own.get(), 1001);
        // The intent the Launcher started is caught on the page's shadow and reused to build the
        // manager, so the manager gets exactly the extras that start gives it.
        Intent manage = shadowOf(own.get()).getNextStartedActivityForResult().intent;
        assertEquals(PlayListOfMyCollectionManagerActivity.class.getName(), manage.getComponent().getClassName());

        ActivityController<PlayListOfMyCollectionManagerActivity> controller = Robolectric.buildActivity(PlayListOfMyCollectionManagerActivity.class, manage).setup();
        PlayListOfMyCollectionManagerActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_recordings);
        // A timeout here shows up as a count mismatch in the assertion that follows.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());

        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select_delete)).setChecked(true);
        activity.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        // The null check comes before getBody, so a missing request fails with its own message.
        ApiServer.Received uncollect = ApiServer.lastTo("/playlist/batch_cancel_collect");
        assertNotNull("the selected playlist was uncollected", uncollect);
        assertTrue(uncollect.getBody(), uncollect.getBody().contains("\"playlist_ids\":[2]"));
        assertTrue("the manager closes once done", activity.isFinishing());
        // The manager is destroyed first, then the page that started it, so neither is left
        // running into a later test.
        controller.pause().stop().destroy();
        own.pause().stop().destroy();
    }
}
