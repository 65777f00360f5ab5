/*
 * Opens another user's playlist, whose author is "8" while the saved user is "5", taps its header
 * to reach the info page, and follows the author there. The info page must show the name and
 * author from the detail answer and the empty-description string. Its follow view must turn GONE
 * as soon as it is clicked, before the POST to /api/v17/users/8/follow is seen. The follow body
 * must name the source "follow_playlist_info".
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import host.Screens;
import server.ApiServer;

/**
 * Another user's playlist: a tap on its header opens the playlist's info page with its name, author
 * and (empty) description; Follow there follows the author on the API replacement and hides itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListInfoDetailActivityTest {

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
    public void theHeaderOpensTheInfoPageWhereFollowFollowsTheAuthor() throws Exception {
        // The author id "8" differs from the saved user's, so the page is seen by someone other
        // than the author.
        ApiServer.answer("GET", "/playlist/detail", 200, "{\"item\":{\"playlist_id\":99,\"name\":\"Road trip\","
                + "\"user\":{\"id\":\"8\",\"stage_name\":\"Ann\"},\"record_total\":0,\"play_total\":3},\"sms\":[]}");
        ApiServer.answer("POST", "/api/v17/users/8/follow", 200, "{}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("playlist_id", 99L);
        ActivityController<PlayListDetailActivity> detailPage = Robolectric.buildActivity(PlayListDetailActivity.class, open).setup();
        PlayListDetailActivity detail = detailPage.get();
        TextView name = detail.findViewById(R.id.atv_title_song_list_detail);
        // The name only fills in once the detail answer has arrived.
        Screens.waitFor(detail.getWindow().getDecorView(), () -> name.getText().length() > 0);

        // The whole abl_activity_song_list_detail view acts as the header that is tapped.
        detail.findViewById(R.id.abl_activity_song_list_detail).performClick();
        Intent info = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayListInfoDetailActivity.class.getName(), info.getComponent().getClassName());

        PlayListInfoDetailActivity page = Robolectric.buildActivity(PlayListInfoDetailActivity.class, info).setup().get();
        View root = page.getWindow().getDecorView();
        // The texts are read right after setup, with no wait for any request.
        assertEquals("Road trip", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ann", ((TextView) page.findViewById(R.id.tv_song_list_author)).getText().toString());
        assertEquals(page.getString(R.string.playlist_desc_empty),
                ((TextView) page.findViewById(R.id.tv_song_list_desc)).getText().toString());
        View follow = page.findViewById(R.id.iv_author_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // GONE is checked before any wait, so the view hides without waiting for the follow
        // answer.
        assertEquals(View.GONE, follow.getVisibility());
        // Only after hiding does the test wait for the follow request to arrive at the ApiServer.
        Screens.waitFor(root, () -> ApiServer.lastTo("/api/v17/users/8/follow") != null);
        ApiServer.Received followed = ApiServer.lastTo("/api/v17/users/8/follow");
        assertNotNull("the author was followed", followed);
        // The body must carry the source "follow_playlist_info", which marks where the follow came
        // from.
        assertTrue(followed.getBody(), followed.getBody().contains("source=follow_playlist_info"));
        // The playlist page's requests end with it, not in a later test.
        detailPage.pause().stop().destroy();
    }
}
