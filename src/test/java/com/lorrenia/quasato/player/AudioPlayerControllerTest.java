/*
 * Creates QuasaToPlayerService and registers its binder with the shadow application, so any bind
 * to its component receives this binder. It then sets a two-song playlist in PlayingHelper and
 * drives play, pause, next and stop through the AudioPlayerController singleton. After play it
 * checks that the controller is bound and playing and that the service was started. After a start
 * command it checks that the foreground notification shows the current song's title. Destroying
 * the service must stop foreground mode. tearDown releases the singleton, whose state would
 * otherwise carry into other tests.
 */
package com.lorrenia.quasato.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import playlist.MediaSourceEntity;
import playlist.PlayingHelper;

/** Playing a song: the controller binds the player service, which plays the list and shows it in its notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerControllerTest {

    /**
     * These URLs are keys for the media info registered with ShadowMediaPlayer.
     */
    private static final String FIRST = "http://localhost/media/1.m4a";
    private static final String SECOND = "http://localhost/media/2.m4a";

    @After
    public void tearDown() {
        AudioPlayerController.getInstance().release();
    }

    @Test
    public void playsTheListThroughTheServiceAndItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // MediaInfo(3000, 0) means a 3000 ms duration and no preparation delay, so preparing
        // completes when the looper next runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ServiceController<QuasaToPlayerService> controller = Robolectric.buildService(QuasaToPlayerService.class).create();
        QuasaToPlayerService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuasaToPlayerService.class), service.onBind(new Intent()));
        // Start index 0 makes the first song current.
        PlayingHelper.INSTANCE.setPlaylist(Arrays.asList(
                new MediaSourceEntity("1", FIRST, "First song", null),
                new MediaSourceEntity("2", SECOND, "Second song", null)), 0, "list");

        AudioPlayerController.getInstance().play();
        // Binding and preparing finish on the main looper, so it is idled before the assertions.
        ShadowLooper.idleMainLooper();

        assertTrue(AudioPlayerController.getInstance().isBound());
        assertTrue(AudioPlayerController.getInstance().isPlaying());
        assertTrue("the player service was started", shadowOf(app).getAllStartedServices().stream().anyMatch(
                intent -> intent.getComponent() != null
                        && QuasaToPlayerService.class.getName().equals(intent.getComponent().getClassName())));

        // Runs onStartCommand with flags 0 and start id 1. The notification is read only after
        // this call.
        controller.startCommand(0, 1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("First song", notification.extras.getString(Notification.EXTRA_TITLE));

        // Pause and the play after it take effect without any idling.
        AudioPlayerController.getInstance().pause();
        assertFalse(AudioPlayerController.getInstance().isPlaying());
        AudioPlayerController.getInstance().play();
        assertTrue(AudioPlayerController.getInstance().isPlaying());

        // Moves to the second song. Idling lets it prepare before it is checked as playing.
        AudioPlayerController.getInstance().playNext(AudioPlayerController.PlayReason.AUTO);
        ShadowLooper.idleMainLooper();
        assertEquals("2", PlayingHelper.INSTANCE.getCurrentMedia().getMediaId());
        assertTrue(AudioPlayerController.getInstance().isPlaying());

        AudioPlayerController.getInstance().stop(AudioPlayerController.PlayReason.PLAY_LIST_END);
        assertFalse(AudioPlayerController.getInstance().isPlaying());
        // Destroying the service must leave foreground stopped.
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
