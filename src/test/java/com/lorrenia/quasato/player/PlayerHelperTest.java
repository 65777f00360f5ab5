/*
 * Provides recording, a builder of Recordings with an id, a media URL and a song title that the
 * other player tests also use. The single test passes PlayerHelper.play three recordings, the
 * first with no media URL, and index 1. Only the second recording's URL has media info registered
 * with ShadowMediaPlayer. The test checks that PlayingHelper's current media is the second
 * recording, with its title, and that only it reports playing.
 */
package com.lorrenia.quasato.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lorrenia.quasato.general.bean.RecordingBean;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.bean.SongBean;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import playlist.PlayingHelper;

/** A page plays recordings through PlayerHelper: the player's list leaves out what has no media, and starts at the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class PlayerHelperTest {

    @After
    public void tearDown() {
        AudioPlayerController.getInstance().release();
    }

    /**
     * Package-private so other player tests build recordings the same way. A null url gives a
     * recording with no media.
     */
    static Recordings recording(String id, String url, String title) {
        Recordings r = new Recordings();
        r.recording = new RecordingBean();
        r.recording.id = id;
        r.recording.media_url = url;
        r.song = new SongBean();
        r.song.title = title;
        return r;
    }

    @Test
    public void playsTheTappedRecordingOfAList() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost/media/2.m4a";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        QuasaToPlayerService service = Robolectric.buildService(QuasaToPlayerService.class).create().get();
        // Any bind to the service's component receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuasaToPlayerService.class), service.onBind(new Intent()));
        Recordings noMedia = recording("1", null, "No media");
        Recordings second = recording("2", url, "Second");
        Recordings third = recording("3", "http://localhost/media/3.m4a", "Third");

        // the tapped one's place counts the one before it that can't play
        PlayerHelper.play(Arrays.asList(noMedia, second, third), 1, null, "source_test");
        // Binding and preparing finish on the main looper.
        ShadowLooper.idleMainLooper();

        // Current is id 2, with the song title carried over as the media title.
        assertEquals("2", PlayingHelper.INSTANCE.getCurrentMedia().getMediaId());
        assertEquals("Second", PlayingHelper.INSTANCE.getCurrentMedia().getTitle());
        assertTrue(PlayerHelper.isPlaying(second));
        assertFalse(PlayerHelper.isPlaying(third));
        assertFalse(PlayerHelper.isPlaying(noMedia));
    }
}
