/*
 * Opens playlist 99's page as its author, follows the description field into the edit page, and
 * saves a description, with both answers given by the ApiServer. Both pages are passed to
 * Hosts.keep, and tearDown calls Hosts.endAll; the test body destroys neither page itself. The
 * edit page is expected to POST the text to edit_base_info, finish, and return RESULT_OK with the
 * edited PlayListDetailModel under "playlist_info".
 */
package com.lorrenia.quasato.playlist;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrenia.quasato.playlist.model.PlayListDetailModel;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import server.ApiServer;

/** A playlist's page shows the playlist from the API replacement; its author adds a description through the edit page. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailActivityTest {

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
     * Checks done up to 300 times, sleeping 10 ms and idling the main looper each time, about 3 s
     * in all. It returns quietly when time runs out, so the assertion that follows reports the
     * failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theAuthorAddsADescriptionThroughTheEditPage() throws Exception {
        // The author id "5" is the saved user's id, so the page is seen as the author's.
        ApiServer.answer("GET", "/playlist/detail", 200, "{\"item\":{\"playlist_id\":99,\"name\":\"Road trip\","
                + "\"user\":{\"id\":\"5\",\"stage_name\":\"Me\"},\"record_total\":0,\"play_total\":3},\"sms\":[]}");
        // The edit answer echoes the new description for playlist 99.
        ApiServer.answer("POST", "/playlist/edit_base_info", 200, "{\"playlist_id\":99,\"desc\":\"Songs for the car\"}");
        Application app = RuntimeEnvironment.getApplication();
        // As the playlists page opens a playlist (PlayListOfMeActivityTest).
        Intent open = new Intent(app, PlayListDetailActivity.class).putExtra("playlist_id", 99L);
        PlayListDetailActivity page = Hosts.keep(Robolectric.buildActivity(PlayListDetailActivity.class, open).setup()).get();
        TextView name = page.findViewById(R.id.atv_title_song_list_detail);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Road trip", Screens.shownText(name));
        assertTrue(ApiServer.lastTo("/playlist/detail").getQuery().contains("playlist_id=99"));

        TextView desc = page.findViewById(R.id.tv_song_list_desc);
        // With no description yet, the field shows the playlist_input_add_content prompt.
        assertEquals(app.getString(R.string.playlist_input_add_content), Screens.shownText(desc));
        desc.performClick();
        // The edit page is started for a result, so it is read with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PlayListInfoEditActivity.class.getName(), edit.intent.getComponent().getClassName());

        PlayListInfoEditActivity editor = Hosts.keep(Robolectric.buildActivity(PlayListInfoEditActivity.class, edit.intent).setup()).get();
        ((EditText) editor.findViewById(R.id.tv_playlist_desc)).setText("Songs for the car");
        editor.findViewById(R.id.edit_playlist_done).performClick();
        // Waits until the editor is finishing after the done click; only then are the request and
        // the result checked.
        waitFor(editor::isFinishing);
        assertTrue(ApiServer.lastTo("/playlist/edit_base_info").getBody().contains("\"desc\":\"Songs for the car\""));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent carries the edited model as a Parcelable, and its description must be
        // the typed text.
        PlayListDetailModel edited = shadowOf(editor).getResultIntent().getParcelableExtra("playlist_info");
        assertEquals("Songs for the car", edited.getDesc());
    }
}
