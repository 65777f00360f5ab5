/*
 * setUp creates a fresh QuasaToPlayerService for each test and returns its binder for any bind to
 * its component. The first test plays two recordings through PlayerHelper. It advances the main
 * looper just past each registered duration, so the shadow player reports completion and the
 * player moves on, then stops at the list's end. The second test registers an IOException for the
 * first media and collects PlayerControllerIsPlayingEvent values from the EventBus while playing.
 * It checks for the failure toast, a false event, a stopped player, and that the broken item stays
 * current.
 */
package com.lorrenia.quasato.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lorrenia.quasato.general.bean.Recordings;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import playlist.PlayingHelper;

/** The player's own events, as the playback handler takes them: a list plays on by itself, and a failed media stops it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackEventHandlerTest {

    private static final String FIRST = "http://localhost/media/auto-1.m4a";
    private static final String SECOND = "http://localhost/media/auto-2.m4a";
    private static final String BROKEN = "http://localhost/media/broken.m4a";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A new service is created for each test.
        QuasaToPlayerService service = Robolectric.buildService(QuasaToPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuasaToPlayerService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        AudioPlayerController.getInstance().release();
    }

    @Test
    public void aListPlaysOnWhenASongEndsAndStopsAtItsEnd() {
        // Durations of 3000 ms and 4000 ms, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Built with the same helper that PlayerHelperTest uses.
        Recordings first = PlayerHelperTest.recording("1", FIRST, "First");
        Recordings second = PlayerHelperTest.recording("2", SECOND, "Second");

        PlayerHelper.play(Arrays.asList(first, second), 0, null, "source_test");
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerHelper.isPlaying(first));

        // 3100 ms runs 100 ms past the first song's 3000 ms end.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals("the next song plays once the first ends", "2", PlayingHelper.INSTANCE.getCurrentMedia().getMediaId());
        assertTrue(PlayerHelper.isPlaying(second));

        // 4100 ms runs past the second song's 4000 ms. The current item stays id 2, and playback
        // stops because nothing follows.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertEquals("2", PlayingHelper.INSTANCE.getCurrentMedia().getMediaId());
        assertFalse("the list's end stops the player", AudioPlayerController.getInstance().isPlaying());
    }

    @Test
    public void aMediaThatFailsStopsThePlayerAndSaysSo() {
        // Setting this data source on the shadow player throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(BROKEN), new IOException("no such media"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(4000, 0));

        java.util.List<Boolean> told = new java.util.ArrayList<>();
        // Subscribed before play, so every isPlaying event from this attempt is collected.
        io.reactivex.disposables.Disposable pages = bus.EventBus.getDefault()
                .toObservable(com.lorrenia.quasato.shared.models.player.PlayerControllerIsPlayingEvent.class).subscribe(e -> told.add(e.isPlaying()));
        PlayerHelper.play(Arrays.asList(PlayerHelperTest.recording("3", BROKEN, "Broken"), PlayerHelperTest.recording("2", SECOND, "Second")), 0, null, "source_test");
        ShadowLooper.idleMainLooper();
        // Disposed only after idling, once the events of the failed start have arrived.
        pages.dispose();

        assertEquals("Playback failed, check the network", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue("the player's stop is told to its pages " + told, told.contains(false));
        assertFalse(AudioPlayerController.getInstance().isPlaying());
        // The failed item stays current, and the player doesn't move on to id 2.
        assertEquals("3", PlayingHelper.INSTANCE.getCurrentMedia().getMediaId());
    }
}
