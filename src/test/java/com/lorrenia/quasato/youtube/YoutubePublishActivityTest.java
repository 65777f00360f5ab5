/*
 * Tests the YouTube sync flow across four activities: playlist detail, publish, song search and
 * sync detail. Setup saves user 5, and teardown logs out. The detail page shows the sync icon,
 * whose click starts the publish page. The cover click there starts the search for a result. The
 * search's result is fed back with receiveResult, and a link and the comply box are filled. Next
 * posts to the add path, finishes the page, and the intents it started are drained to find the
 * sync detail page.
 */
package com.lorrenia.quasato.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The playlist author's YouTube sync (shown where the account supports it): the sync page picks a
 * song through its song search, takes the video link, and Next, with the terms accepted, sends the
 * sync to the API replacement and opens the sync's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubePublishActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // The saved id, 5, matches the user id in the playlist answer below.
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

    @Test
    public void aPickedSongAndALinkAreSyncedAndTheSyncOpens() throws Exception {
        // The support flag is set before the detail page is built, so it is in place when the page
        // decides whether to show the sync icon.
        LoginAccount.INSTANCE.setSupportYoutubePublish(true);
        // The playlist answer's id is 99, matching the extra the detail page is opened with.
        ApiServer.answer("GET", "/playlist/detail", 200, "{\"item\":{\"playlist_id\":99,\"name\":\"Road trip\","
                + "\"user\":{\"id\":\"5\",\"stage_name\":\"Me\"},\"record_total\":0,\"play_total\":3,\"playlist_type\":1},\"sms\":[]}");
        ApiServer.answer("GET", "/search/songs", 200,
                "{\"songs\":[{\"id\":\"77\",\"title\":\"Blue Moon\",\"artist\":\"Billie\"}]}");
        ApiServer.answer("POST", "/playlist/youtube/add", 200,
                "{\"id\":3,\"playlist_id\":\"99\",\"song_name\":\"Blue Moon\",\"status\":0}");
        // The id is passed as a long, 99L. The sent body is later expected to hold 99 as an
        // unquoted number.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayListDetailActivity.class).putExtra("playlist_id", 99L);
        ActivityController<PlayListDetailActivity> detailPage = Hosts.keep(Robolectric.buildActivity(PlayListDetailActivity.class, open).setup());
        PlayListDetailActivity detail = detailPage.get();
        View sync = detail.findViewById(R.id.iv_youtube_sync);
        // The icon is awaited as visible before it is clicked.
        Screens.waitFor(detail.getWindow().getDecorView(), () -> sync.getVisibility() == View.VISIBLE);
        sync.performClick();
        Intent publishIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(YoutubePublishActivity.class.getName(), publishIntent.getComponent().getClassName());

        YoutubePublishActivity publish = Hosts.keep(Robolectric.buildActivity(YoutubePublishActivity.class, publishIntent).setup()).get();
        View publishRoot = publish.getWindow().getDecorView();
        publish.findViewById(R.id.cv_youtube_cover).performClick();
        // getNextStartedActivityForResult returns the started intent with its request code. That
        // intent builds the search page and later identifies the request in receiveResult.
        ShadowActivity.IntentForResult searchIntent = shadowOf(publish).getNextStartedActivityForResult();
        YoutubeSearchSongActivity search =
                Hosts.keep(Robolectric.buildActivity(YoutubeSearchSongActivity.class, searchIntent.intent).setup()).get();
        View searchRoot = search.getWindow().getDecorView();
        EditText box = search.findViewById(R.id.searchView);
        box.setText("blue");
        // Sends the search action the keyboard's search key would, which makes the page issue the
        // search request checked below.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rcc);
        Screens.waitFor(searchRoot, () -> Screens.find(results, "Blue Moon") != null);
        assertTrue(ApiServer.lastTo("/search/songs").getQuery().contains("blue"));
        // The first result row is clicked. The search page must then finish with RESULT_OK.
        results.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Hands the search page's result intent to the publish page as the answer to the request
        // made with searchIntent.intent. The song name asserted next is read from it.
        shadowOf(publish).receiveResult(searchIntent.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Blue Moon", ((TextView) publish.findViewById(R.id.tv_youtube_song_name)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_input_youtube_link)).setText("https://youtu.be/abc");
        ((CheckBox) publish.findViewById(R.id.cb_youtube_comply)).setChecked(true);
        // Next is clicked only after a song, a link and the ticked comply box are all in place.
        publish.findViewById(R.id.btn_next).performClick();
        Screens.waitFor(publishRoot, publish::isFinishing);

        ApiServer.Received added = ApiServer.lastTo("/playlist/youtube/add");
        assertNotNull("the sync was sent", added);
        // playlist_id must be the number 99, while song_id must be the quoted string "77".
        assertTrue(added.getBody(), added.getBody().contains("\"playlist_id\":99"));
        assertTrue(added.getBody(), added.getBody().contains("\"song_id\":\"77\""));
        assertTrue(added.getBody(), added.getBody().contains("https://youtu.be/abc"));
        // The pages opened since the song search: the sync's detail page among them.
        boolean detailOpened = false;
        // Takes started intents from the publish page until none are left. The |= keeps the flag
        // set once any of them names the sync detail class, whatever their order.
        for (Intent started; (started = shadowOf(publish).getNextStartedActivity()) != null; ) {
            detailOpened |= YoutubeSyncDetailActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue("the sync's detail page opened", detailOpened);
    }
}
