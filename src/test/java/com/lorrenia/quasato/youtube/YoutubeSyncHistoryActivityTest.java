/*
 * Walks a signed-in author from the playlist detail page to the YouTube sync history and then to a
 * running sync's progress page. Each step's page is built as its own Robolectric activity from the
 * intent the previous page started. Setup saves user 5, the same id as the playlist owner in the
 * detail answer. Every endpoint the three pages call is answered before the first page is built.
 * Teardown ends the kept activities before it logs out and stops the server.
 */
package com.lorrenia.quasato.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.session.LoginAccount;
import com.lorrenia.quasato.playlist.PlayListDetailActivity;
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

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The playlist author's YouTube sync history lists the syncs from the API replacement with their
 * state; a sync still running opens its progress page, which asks for the progress until the server
 * says it is done and then shows the success.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeSyncHistoryActivityTest {

    @Before
    public void setUp() {
        // The server is started and then reset, so no answer registered by an earlier test is in
        // place when this test registers its own.
        ApiServer.start();
        ApiServer.reset();
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        // Ending the kept activities first lets them finish while the user and server still exist;
        // logout and stop follow.
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void theHistoryListsTheSyncsAndARunningOneShowsItsProgressToTheEnd() throws Exception {
        // Set before any page is built, since the test waits on the history entry becoming
        // visible.
        LoginAccount.INSTANCE.setSupportYoutubePublish(true);
        // The owner id "5" matches the user saved in setUp.
        ApiServer.answer("GET", "/playlist/detail", 200, "{\"item\":{\"playlist_id\":99,\"name\":\"Road trip\","
                + "\"user\":{\"id\":\"5\",\"stage_name\":\"Me\"},\"record_total\":0,\"play_total\":3,\"playlist_type\":1},\"sms\":[]}");
        // Two syncs in this order: id 3, status 0 at 20 percent, becomes row 0 shown as
        // synchronizing; id 4, status 2, becomes row 1 shown as failed.
        ApiServer.answer("GET", "/playlist/youtube/list", 200, "{\"items\":["
                + "{\"id\":3,\"playlist_id\":\"99\",\"playlist_name\":\"Road trip\",\"song_name\":\"Blue Moon\",\"status\":0,\"progress\":20},"
                + "{\"id\":4,\"playlist_id\":\"99\",\"playlist_name\":\"Road trip\",\"song_name\":\"Fly Away\",\"status\":2}]}");
        // The first poll already reports status 1 at 100 percent, so the progress page reaches
        // success without any in-between answers.
        ApiServer.answer("GET", "/playlist/youtube/percentage", 200, "{\"status\":1,\"progress\":100}");
        // The id goes in as a long (99L), the type the extra is put with here.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("playlist_id", 99L);
        // Hosts.keep registers the controller so Hosts.endAll in tearDown ends it.
        ActivityController<PlayListDetailActivity> detailPage = Hosts.keep(Robolectric.buildActivity(PlayListDetailActivity.class, open).setup());
        PlayListDetailActivity detail = detailPage.get();
        View history = detail.findViewById(R.id.iv_youtube_sync_history);
        // The page fills in after its request returns, so the test waits instead of checking at
        // once.
        Screens.waitFor(detail.getWindow().getDecorView(), () -> history.getVisibility() == View.VISIBLE);
        history.performClick();
        // Robolectric records the started intent rather than launching it; the test builds the
        // next page from it.
        Intent historyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(YoutubeSyncHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());

        YoutubeSyncHistoryActivity page = Hosts.keep(Robolectric.buildActivity(YoutubeSyncHistoryActivity.class, historyIntent).setup()).get();
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        // Two children means both syncs from the list answer were bound.
        Screens.waitFor(page.getWindow().getDecorView(), () -> rows.getChildCount() == 2);
        View running = rows.getChildAt(0);
        assertEquals("Blue Moon", ((TextView) running.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(page.getString(R.string.youtube_synchronizing),
                ((TextView) running.findViewById(R.id.txt_sync_status)).getText().toString());
        assertEquals(page.getString(R.string.youtube_sync_failed),
                ((TextView) rows.getChildAt(1).findViewById(R.id.txt_sync_status)).getText().toString());

        // Clicking row 0 (sync id 3) leads to the progress page, and the poll below must carry
        // that id.
        running.performClick();
        Intent progressIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(YoutubeSyncDetailActivity.class.getName(), progressIntent.getComponent().getClassName());
        ActivityController<YoutubeSyncDetailActivity> progress =
                Hosts.keep(Robolectric.buildActivity(YoutubeSyncDetailActivity.class, progressIntent).setup());
        TextView state = progress.get().findViewById(R.id.tv_sync_desc);
        String success = progress.get().getString(R.string.youtube_synchronizing_success);
        // contentEquals compares the String with the TextView's CharSequence by content, so a
        // styled or non-String text still matches.
        Screens.waitFor(progress.get().getWindow().getDecorView(), () -> success.contentEquals(state.getText()));
        ApiServer.Received asked = ApiServer.lastTo("/playlist/youtube/percentage");
        assertNotNull("the progress was asked for", asked);
        // The query must hold the sync's id 3, not playlist id 99; the query is also the failure
        // message.
        assertTrue(asked.getQuery(), asked.getQuery().contains("id=3"));
        assertEquals(success, Screens.shownText(state));
    }
}
