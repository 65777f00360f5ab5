/*
 * Follows the song-order path across two screens. The playlist detail page loads playlist 99 with
 * songs s1, s2 and s3; its more menu's song-order item starts the recordings manager for a result,
 * and the manager is built from that intent. In the manager the second song is checked and deleted
 * after confirmation. Done then returns the remaining ids, which the test passes back to the
 * detail page itself so that page posts them to record_sort. setUp saves user "5", the same id as
 * the playlist's owner in the detail answer.
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import host.Screens;
import server.ApiServer;

/**
 * The author's song manager, opened from the playlist's more menu: a checked song is deleted on the
 * API replacement after the confirmation, and Done hands the remaining order back to the playlist
 * page, which saves it there.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListRecordingsManagerActivityTest {

    /**
     * Builds one entry of the detail answer's "sms" array, using smId as both the outer sm_id and
     * the nested recording's sm_id, and "r" plus smId as the recording id. For example, song("s2",
     * "Two") gives sm_id "s2", recording id "rs2" and title "Two".
     */
    private static String song(String smId, String title) {
        return "{\"sm\":{\"sm_id\":\"" + smId + "\",\"recording\":{\"recording\":{\"id\":\"r" + smId + "\",\"sm_id\":\""
                + smId + "\"},\"song\":{\"title\":\"" + title + "\"}}}}";
    }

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

    @Test
    public void aCheckedSongIsDeletedAndDoneSavesTheRemainingOrder() throws Exception {
        // The owner id "5" matches the saved user, and the three songs fill the list the test
        // waits for.
        ApiServer.answer("GET", "/playlist/detail", 200, "{\"item\":{\"playlist_id\":99,\"name\":\"Road trip\","
                + "\"user\":{\"id\":\"5\",\"stage_name\":\"Me\"},\"record_total\":3,\"play_total\":3},\"sms\":["
                + song("s1", "One") + "," + song("s2", "Two") + "," + song("s3", "Three") + "]}");
        // Both writes are answered before anything is built, because the delete and the later sort
        // both go to ApiServer.
        ApiServer.answer("POST", "/playlist/batch_delete_record", 200, "{}");
        ApiServer.answer("POST", "/playlist/record_sort", 200, "{}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("playlist_id", 99L);
        ActivityController<PlayListDetailActivity> detailPage = Robolectric.buildActivity(PlayListDetailActivity.class, open).setup();
        PlayListDetailActivity detail = detailPage.get();
        RecyclerView songs = detail.findViewById(R.id.rv_song_list_recording);
        // The detail list must hold all three songs before the menu is opened.
        Screens.waitFor(detail.getWindow().getDecorView(), () -> songs.getAdapter().getItemCount() >= 3);

        detail.findViewById(R.id.iv_search_song_list_detail_more).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int order = 0;
        while (!detail.getString(R.string.playlist_song_order).equals(menu.getAdapter().getItem(order))) order++;
        // Clicks that position with no view, passing the found index as both position and id.
        menu.performItemClick(null, order, order);
        ShadowActivity.IntentForResult manage = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PlayListRecordingsManagerActivity.class.getName(), manage.intent.getComponent().getClassName());

        PlayListRecordingsManagerActivity page =
                Robolectric.buildActivity(PlayListRecordingsManagerActivity.class, manage.intent).setup().get();
        View root = page.getWindow().getDecorView();
        RecyclerView rows = page.findViewById(R.id.rv_recordings);
        Screens.waitFor(root, () -> rows.getChildCount() == 3);
        // Rows keep the detail page's order, so row 1 shows "Two".
        assertEquals("Two", ((TextView) rows.getChildAt(1).findViewById(R.id.XO)).getText().toString());
        TextView delete = page.findViewById(R.id.tv_delete);
        // Delete starts out disabled and must become enabled once a row is checked.
        assertTrue(!delete.isEnabled());

        ((CheckBox) rows.getChildAt(1).findViewById(R.id.W2)).setChecked(true);
        assertTrue(delete.isEnabled());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list goes from three rows to two once the deletion is confirmed and answered.
        Screens.waitFor(root, () -> rows.getChildCount() == 2);
        ApiServer.Received deleted = ApiServer.lastTo("/playlist/batch_delete_record");
        assertNotNull("the checked song was deleted", deleted);
        // The body must name s2 and must not name s1, the unchecked song before it.
        assertTrue(deleted.getBody(), deleted.getBody().contains("s2") && !deleted.getBody().contains("s1"));

        page.findViewById(R.id.edit_playlist_done).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // With s2 gone, s1 and s3 remain in order under "playlist_sort_ids".
        assertEquals(java.util.Arrays.asList("s1", "s3"), result.getStringArrayListExtra("playlist_sort_ids"));

        // The two activities are built separately, so the test delivers the result to the detail
        // page itself, using the intent that started the manager.
        shadowOf(detail).receiveResult(manage.intent, Activity.RESULT_OK, result);
        Screens.waitFor(detail.getWindow().getDecorView(), () -> ApiServer.lastTo("/playlist/record_sort") != null);
        ApiServer.Received sorted = ApiServer.lastTo("/playlist/record_sort");
        assertNotNull("the new order was saved", sorted);
        // The order is sent as the ids in sequence, "s1","s3".
        assertTrue(sorted.getBody(), sorted.getBody().contains("\"s1\",\"s3\""));
        // The playlist page's requests end with it, not in a later test.
        detailPage.pause().stop().destroy();
    }
}
