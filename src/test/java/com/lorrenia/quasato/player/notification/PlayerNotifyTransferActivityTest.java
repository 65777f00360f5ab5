/*
 * Checks the player's notification by showing it from a created QuasaToPlayerService and then
 * replaying the intents its pending intents hold through PlayerNotifyTransferActivity. The content
 * intent is expected to forward to SongPlayerActivity. The first action, run after a user is
 * saved, is expected to mark the current media collected and POST a favorite for "rec1". tearDown
 * hides the notification before destroying the service it was shown from.
 */
package com.lorrenia.quasato.player.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.lorrenia.quasato.player.QuasaToPlayerService;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;

import java.util.Collections;

import notification.PlaybackNotificationManager;
import playlist.MediaSourceEntity;
import playlist.PlayingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

/** The player's notification: a tap opens the player, and its Like collects the playing song on the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNotifyTransferActivityTest {

    /**
     * Built and created in setUp and destroyed in tearDown, so each test gets a new service.
     */
    private ServiceController<QuasaToPlayerService> controller;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        PlayingHelper.INSTANCE.setPlaylist(Collections.singletonList(
                new MediaSourceEntity("rec1", "http://localhost/media/1.m4a", "First song", null)), 0, "list");
        controller = Robolectric.buildService(QuasaToPlayerService.class).create();
    }

    @After
    public void tearDown() {
        PlaybackNotificationManager.getInstance().hide();
        controller.destroy();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void theNotificationOpensThePlayerAndItsLikeCollectsTheSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuasaToPlayerService service = controller.get();
        PlaybackNotificationManager.getInstance().show(service);
        // show puts the service in the foreground, so the notification is read back as the service
        // shadow's last foreground notification.
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // getSavedIntent unwraps the intent inside the PendingIntent, so it can be started by hand
        // as an activity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlayerNotifyTransferActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Robolectric.buildActivity(PlayerNotifyTransferActivity.class, open).setup();
        // The transfer activity is expected to start the player, which is checked here by its
        // class name string.
        assertEquals("com.lorrenia.quasato.player.activity.SongPlayerActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The user is saved only now, after the open check, so the like action runs with a saved
        // user.
        UserManager.saveUser(new UserModel());
        Intent like = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(PlayerNotifyTransferActivity.class, like).setup();
        MediaSourceEntity media = PlayingHelper.INSTANCE.getCurrentMedia();
        // Polls up to 200 times at 10 ms, idling the looper each time, until the current media
        // reports it is collected.
        for (int i = 0; i < 200 && !media.isCollected(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(media.isCollected());
        ApiServer.Received favorite = ApiServer.lastTo("/recordings/rec1/favorite");
        assertEquals("POST", favorite.getMethod());
    }
}
