/*
 * Walks from a playlist's detail page to its add-songs page and adds a recommended recording, with
 * every response answered by the ApiServer. The saved user's id "5" equals the author id in the
 * detail answer, so the page is seen as its author sees it. The detail page must pass playlist id
 * 99 to the add page under "play_list_id". The recommend request must carry that id, and the
 * add_record body must hold 99 and the recording's sm_id "s7".
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import host.Screens;
import server.ApiServer;

/**
 * The playlist author's add button opens the add-songs page: its first tab lists the recordings the
 * API replacement recommends for the playlist, and Add on one adds it to the playlist there.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListAddSongActivityTest {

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
    public void theAddButtonListsTheRecommendedRecordingsAndAddsOne() throws Exception {
        // Playlist 99, "Road trip", by user 5, with no recordings in "sms".
        ApiServer.answer("GET", "/playlist/detail", 200, "{\"item\":{\"playlist_id\":99,\"name\":\"Road trip\","
                + "\"user\":{\"id\":\"5\",\"stage_name\":\"Me\"},\"record_total\":0,\"play_total\":3},\"sms\":[]}");
        // One recommended item: recording id "r7", sm_id "s7", song title "Blue Moon".
        ApiServer.answer("GET", "/playlist/recommend", 200, "{\"items\":[{\"sm\":{\"recording\":"
                + "{\"recording\":{\"id\":\"r7\",\"sm_id\":\"s7\"},\"song\":{\"title\":\"Blue Moon\"}}}}]}");
        ApiServer.answer("POST", "/playlist/add_record", 200, "{\"playlist_id\":99}");
        // The detail page is opened with the key "playlist_id", while the add page is checked
        // below for "play_list_id"; the two keys differ.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlayListDetailActivity.class)
                .putExtra("playlist_id", 99L);
        ActivityController<PlayListDetailActivity> detailPage = Robolectric.buildActivity(PlayListDetailActivity.class, open).setup();
        PlayListDetailActivity detail = detailPage.get();
        TextView name = detail.findViewById(R.id.atv_title_song_list_detail);
        // The title only fills in after the detail answer arrives, so a non-empty name means the
        // page has loaded.
        Screens.waitFor(detail.getWindow().getDecorView(), () -> name.getText().length() > 0);

        detail.findViewById(R.id.iv_add_song).performClick();
        Intent addSong = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayListAddSongActivity.class.getName(), addSong.getComponent().getClassName());
        // With a default of 0, a missing extra fails this check instead of matching.
        assertEquals(99L, addSong.getLongExtra("play_list_id", 0L));

        PlayListAddSongActivity page = Robolectric.buildActivity(PlayListAddSongActivity.class, addSong).setup().get();
        View root = page.getWindow().getDecorView();
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager's first page: the recommended recordings.
        RecyclerView[] list = new RecyclerView[1];
        // Retries until the pager's first child is a RecyclerView with at least one row bound.
        Screens.waitFor(root, () -> {
            // The child is kept only if it is a RecyclerView and set to null otherwise, so the
            // cast cannot throw while the pager is still filling.
            list[0] = (RecyclerView) ((ViewGroup) pager.getChildAt(0) instanceof RecyclerView ? pager.getChildAt(0) : null);
            return list[0] != null && list[0].getChildCount() > 0;
        });
        // The recommend request is tied to the playlist through its query string.
        assertTrue(ApiServer.lastTo("/playlist/recommend").getQuery().contains("playlist_id=99"));
        View row = list[0].getChildAt(0);
        assertEquals("Blue Moon", ((TextView) row.findViewById(R.id.yJ)).getText().toString());

        // Clicks the Bn view in the row. The checks below then look for the sm_id "s7" in the
        // body, not the recording id "r7".
        row.findViewById(R.id.Bn).performClick();
        Screens.waitFor(root, () -> ApiServer.lastTo("/playlist/add_record") != null);
        ApiServer.Received added = ApiServer.lastTo("/playlist/add_record");
        assertNotNull("the recording was added to the playlist", added);
        assertTrue(added.getBody(), added.getBody().contains("\"playlist_id\":99"));
        assertTrue(added.getBody(), added.getBody().contains("s7"));
        // The playlist page's requests end with it, not in a later test.
        detailPage.pause().stop().destroy();
    }
}
