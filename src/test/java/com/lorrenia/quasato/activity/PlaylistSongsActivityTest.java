package com.lorrenia.quasato.activity;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaFragment;
import com.melodi.android.melodi.R;
import app.deeplink.DeeplinkRouter;
import host.Hosts;
import server.ApiServer;

/**
 * A playlist's link opens its songs page, which lists the playlist's songs from the API replacement
 * (playlists/<id>/songs); a tapped song opens its song page, and its sing button the recording page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSongsActivityTest {

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    private PlaylistSongsActivity activity;

    /** Opens the playlist's link and waits for its songs; gives the first song's row. */
    private View openPlaylist() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/playlists/7/songs", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Summer Song\",\"artist\":\"Singer A\",\"sing_count\":12}]}");
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.openUrl(app, "sm://playlist/?id=7&actionTitle=Summer%20Hits");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen takes the playlist link", intent);
        assertEquals(PlaylistSongsActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());

        activity = Hosts.keep(Robolectric.buildActivity(PlaylistSongsActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Summer Song") != null);

        View row = findShown(root, "Summer Song");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void thePlaylistLinkListsItsSongs() throws Exception {
        View row = openPlaylist();
        View root = activity.getWindow().getDecorView();
        assertEquals("Summer Hits", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertNotNull(findShown(root, "Singer A"));
        assertNotNull(findShown(root, "12"));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the song opens its page", song);
        assertEquals(SingSongDetailActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("s1", song.getStringExtra("song_id"));
        assertEquals("Summer Song", song.getStringExtra("song_title"));
    }

    /**
     * A song's sing button sings it: the song player looks the recorder up by its route through
     * ARouter (set up at the application's start), and the recorder's provider opens the recording
     * page over the list for that song, sung alone, from the list's source.
     */
    @Test
    public void aSingTapOpensTheRecordingPageForTheSong() throws Exception {
        host.Screens.followScreens();
        openPlaylist().findViewById(R.id.fl_sing_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(RalviRaFragment.TAG);
        assertTrue("the recording page opens", page instanceof RalviRaFragment && page.isAdded());
        Bundle args = page.requireArguments();
        assertEquals("s1", args.getString("song_id"));
        assertEquals("library:category_detail", args.getString("source"));
        assertEquals(0, args.getInt("join_type"));
    }
}
