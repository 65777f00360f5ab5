package com.lorrenia.quasato.activity;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melodi.android.melodi.R;
import app.deeplink.DeeplinkRouter;
import server.ApiServer;

/**
 * A playlist's link opens its songs page, which lists the playlist's songs from the API replacement
 * (playlists/<id>/songs); a tapped song opens its song page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSongsActivityTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void thePlaylistLinkListsItsSongs() throws Exception {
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

        PlaylistSongsActivity activity = Robolectric.buildActivity(PlaylistSongsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Summer Song") != null);

        assertEquals("Summer Hits", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertNotNull(findShown(root, "Singer A"));
        assertNotNull(findShown(root, "12"));

        View row = findShown(root, "Summer Song");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the song opens its page", song);
        assertEquals(SingSongDetailActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("s1", song.getStringExtra("song_id"));
        assertEquals("Summer Song", song.getStringExtra("song_title"));
    }
}
