/*
 * Drives the user's own playlist screen against ApiServer. Each test registers its canned answers
 * first, then builds the activity so its first requests meet them, and reads results back from the
 * views, the started intents and the requests ApiServer received. setUp starts and resets the
 * server and saves user "5" before every test; tearDown ends the kept hosts, logs out and stops
 * the server. The first test goes from the loaded list through the create dialog to the opened
 * detail page; the second goes from the more menu to the manager.
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/** The user's own playlists load from the API replacement with their count; a playlist made there is sent with its name and its page opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayListOfMeActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        UserModel user = new UserModel();
        // The saved id "5" is the same as the "uid" extra each test puts in its intent.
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
     * Polls the condition up to 300 times, sleeping 10 ms and then running the main looper's
     * pending work each round, so background replies can post their results. The wait tops out
     * near 3 seconds and returns quietly on timeout, which leaves the caller's next assertion to
     * fail. A condition that is already true returns at once with no sleep.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search for the first EditText under the view, visiting children in index order,
     * so the test needs no id for the dialog's input. It returns null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myPlaylistsLoadAndANewOneIsMadeAndOpened() throws Exception {
        // The list holds two playlists, so the count label must read playlist_counts formatted
        // with 2.
        ApiServer.answer("GET", "/playlist/my_playlist", 200,
                "{\"list\":[{\"playlist_id\":1,\"name\":\"Morning\"},{\"playlist_id\":2,\"name\":\"Night\"}]}");
        // The create answer's playlist_id 99 is the value the opened detail intent must carry in
        // its "playlist_id" extra.
        ApiServer.answer("POST", "/playlist/create", 200, "{\"playlist_id\":99,\"name\":\"Road trip\"}");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlayListOfMeActivity.class)
                .putExtra("play_list_type", "my").putExtra("uid", "5").putExtra("user_name", "me");

        PlayListOfMeActivity activity = Hosts.keep(Robolectric.buildActivity(PlayListOfMeActivity.class, intent).setup()).get();
        TextView count = activity.findViewById(R.id.tv_cate_name);
        // Waits for any text at all, then compares the whole string.
        waitFor(() -> count.getText().length() > 0);
        assertEquals(app.getString(R.string.playlist_counts, 2), Screens.shownText(count));
        View root = activity.getWindow().getDecorView();
        // Searches the whole window's decor view for "Night", so a match anywhere on screen
        // counts.
        waitFor(() -> Screens.find(root, "Night") != null);
        assertTrue("the list shows the playlists", Screens.find(root, "Night") != null);

        activity.findViewById(R.id.float_add).performClick();
        // The add button's dialog is taken as the newest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Road trip");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A screen finishing as its task's last may open the main screen too (the app's task-root watch): take the playlist's.
        Intent opened;
        // Each round waits for a started intent and removes it from the queue, so intents for
        // other screens are dropped until one names PlayListDetailActivity.
        do {
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            opened = shadowOf(app).getNextStartedActivity();
        } while (!PlayListDetailActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertEquals(PlayListDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(99L, opened.getLongExtra("playlist_id", -1L));
        // The loop keeps the last received request whose path ends with /playlist/create.
        ApiServer.Received create = null;
        for (ApiServer.Received r : ApiServer.INSTANCE.getReceived()) {
            if (r.getPath().endsWith("/playlist/create")) create = r;
        }
        // The request body is the failure message, so a failing run shows what was sent.
        assertTrue(create.getBody(), create.getBody().contains("\"name\":\"Road trip\""));
    }

    @Test
    public void theOwnersMoreMenuListsItsChoicesAndManageOpensTheManager() throws Exception {
        // A single playlist is enough here; only the menu is under test.
        ApiServer.answer("GET", "/playlist/my_playlist", 200, "{\"list\":[{\"playlist_id\":1,\"name\":\"Morning\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlayListOfMeActivity.class)
                .putExtra("play_list_type", "my").putExtra("uid", "5").putExtra("user_name", "me");
        PlayListOfMeActivity activity = Hosts.keep(Robolectric.buildActivity(PlayListOfMeActivity.class, intent).setup()).get();

        activity.findViewById(R.id.search_iv).performClick();
        // The more button's menu is taken as the newest dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        androidx.recyclerview.widget.RecyclerView items = menu.findViewById(R.id.g1);
        // The menu's RecyclerView fills after the dialog shows, so the test waits for two rows
        // before it compares the first row's text with the first entry of my_playlist_manager.
        waitFor(() -> items.getChildCount() == 2);
        assertEquals(app.getResources().getStringArray(R.array.my_playlist_manager)[0],
                ((TextView) items.getChildAt(0).findViewById(R.id.C1)).getText().toString());

        // Picking the first choice must both close the menu and start PlayListOfMeManagerActivity
        // for a result.
        items.getChildAt(0).performClick();
        assertTrue("a picked choice closes the menu", !menu.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayListOfMeManagerActivity.class.getName(), opened.getComponent().getClassName());
        activity.finish();
    }
}
