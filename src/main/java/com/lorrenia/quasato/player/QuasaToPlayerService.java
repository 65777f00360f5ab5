/*
 * An Android Service that hosts background playback. onStartCommand shows the playback
 * notification unless the intent turns that off, and onDestroy hides it. When the task is removed,
 * the service releases the controller if it is bound and otherwise hides the notification. Binding
 * returns a PlayerBinder, which gives access to the service, to the player from PlayerManager, and
 * to commands that drive the player and then post a PlayerControllerIsPlayingEvent.
 */
package com.lorrenia.quasato.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import bus.EventBus;
import com.lorrenia.quasato.shared.models.player.PlayerControllerIsPlayingEvent;
import notification.PlaybackNotificationManager;
import playlist.PlayingHelper;

public class QuasaToPlayerService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PlaybackNotificationManager.getInstance().hide();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            // The extra defaults to true, so an intent without it shows the notification. A null
            // intent shows nothing.
            if (intent.getBooleanExtra("start_foreground", true)) {
                PlaybackNotificationManager.getInstance().show(this);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (AudioPlayerController.getInstance().isBound()) {
            AudioPlayerController.getInstance().release();
        } else {
            // Without a bound controller, the notification is hidden only on API 25 (N_MR1) and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                PlaybackNotificationManager.getInstance().hide();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder reaches the same player through
        // PlayerManager.getPlayer().
        return new PlayerBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    public class PlayerBinder extends Binder {

        public QuasaToPlayerService getService() {
            return QuasaToPlayerService.this;

        }

        public PlayerEngine getPlayer() {
            return PlayerManager.getPlayer();
        }


        /**
         * Plays the media that PlayingHelper marks as current. The event reports true as soon as
         * playMedia returns, without waiting for a state callback.
         */
        public void playCurrent() {
            getPlayer().playMedia(PlayingHelper.INSTANCE.getCurrentMedia());
            EventBus.getDefault().post(new PlayerControllerIsPlayingEvent(true));
        }

        public void pausePlayback() {
            getPlayer().pause();
            EventBus.getDefault().post(new PlayerControllerIsPlayingEvent(false));
        }

        /**
         * Stopping posts the same false event as pausing, so listeners of that event cannot tell
         * the two apart.
         */
        public void stopPlayback() {
            getPlayer().stop();
            EventBus.getDefault().post(new PlayerControllerIsPlayingEvent(false));
        }

        public void resumePlayback() {
            getPlayer().resume();
            EventBus.getDefault().post(new PlayerControllerIsPlayingEvent(true));
        }
    }

}
