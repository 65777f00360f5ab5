package com.lorrenia.quasato.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.lorrenia.quasato.core.toolkit.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import playlist.PlayingHelper;

/**
 * The app's audio player: plays PlayingHelper's current media through QuasaToPlayerService, which
 * it starts and binds on the first play, and steps through the list.
 */
public final class AudioPlayerController {

    /** How a move to another item came about: the user switched, or the player went on by itself. */
    public enum SwitchType {
        SWITCH,
        AUTO
    }

    /**
     * Why playback was started, advanced or stopped.
     */
    public enum PlayReason {
        AUTO,
        ERROR,
        PLAY_LIST_END
    }

    private static final AudioPlayerController INSTANCE = new AudioPlayerController();

    private QuasaToPlayerService.PlayerBinder binder;
    private boolean binding;
    private boolean playOnBind;
    private boolean seeking;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binding = false;
            binder = (QuasaToPlayerService.PlayerBinder) service;
            if (playOnBind) {
                playOnBind = false;
                binder.playCurrent();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            binding = false;
        }
    };

    private final List<PlayerEngine.PlayerListener> listeners = new CopyOnWriteArrayList<>();

    /** Passes the engine's events on to each page's listener. */
    private final PlayerEngine.PlayerListener listenerFanOut = new PlayerEngine.PlayerListener() {
        @Override
        public void onError(Exception error) {
            for (PlayerEngine.PlayerListener listener : listeners) {
                listener.onError(error);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            for (PlayerEngine.PlayerListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            for (PlayerEngine.PlayerListener listener : listeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }
    };

    private AudioPlayerController() {
        // The first commit's playback handler: on the media's end it goes on by the play mode.
        listeners.add(new PlaybackEventHandler());
        PlayerManager.getPlayer().setPlayerListener(listenerFanOut);
    }

    public void addListener(PlayerEngine.PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        PlayerManager.getPlayer().setPlayerListener(listenerFanOut);
    }

    public void removeListener(PlayerEngine.PlayerListener listener) {
        listeners.remove(listener);
    }

    public static AudioPlayerController getInstance() {
        return INSTANCE;
    }

    public static AudioPlayerController instance() {
        return INSTANCE;
    }

    private void playCurrent() {
        if (binder != null) {
            binder.playCurrent();
            return;
        }
        playOnBind = true;
        if (!binding) {
            binding = true;
            Context context = App.getAppContext();
            Intent intent = new Intent(context, QuasaToPlayerService.class);
            ContextCompat.startForegroundService(context, intent);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Resumes the paused media, or starts PlayingHelper's current media.
     */
    public void play() {
        PlayerEngine player = PlayerManager.getPlayer();
        if (binder != null && player.isReady() && !player.isPlaying()) {
            binder.resumePlayback();
        } else {
            playCurrent();
        }
    }

    public void pause() {
        if (binder != null) {
            binder.pausePlayback();
        }
    }

    /** Stops at the user's asking (the pages' stop, with no reason of the player's own). */
    public void stop() {
        stop(PlayReason.AUTO);
    }

    public void stop(PlayReason reason) {
        playOnBind = false;
        if (binder != null) {
            binder.stopPlayback();
        }
    }

    /**
     * Plays the next media of the list; at its end nothing changes.
     */
    public void playNext(PlayReason reason) {
        if (PlayingHelper.INSTANCE.moveToNext() != null) {
            playCurrent();
        }
    }

    /**
     * Plays the current media again from its start.
     */
    public void replay(PlayReason reason) {
        playCurrent();
    }

    public boolean isPlaying() {
        return binder != null && binder.getPlayer().isPlaying();
    }

    /** The media is loading (before it plays, or while it waits for data). */
    public boolean isBuffering() {
        return binder != null && binder.getPlayer().isLoading();
    }

    public boolean isPreparing() {
        return isBuffering();
    }

    /** Media is loaded and stopped where it was: play() resumes it. */
    public boolean isPaused() {
        return binder != null && binder.getPlayer().isReady() && !binder.getPlayer().isPlaying();
    }

    /** Where the current media is, in ms (0 with no player bound). */
    public long getCurrentPosition() {
        return binder != null ? binder.getPlayer().getProgress() : 0;
    }

    /** The sm id (the recording id) of the item the player is on, or "" when there is none. */
    public String getCurrentSmId() {
        playlist.MediaSourceEntity media = PlayingHelper.INSTANCE.getCurrentMedia();
        return media == null ? "" : media.getMediaId();
    }

    /** How far playback is into the current item, in milliseconds (0 while the player is not bound). */
    public int getPlayPosition() {
        return (int) getCurrentPosition();
    }

    /** The current media's length in ms (0 with no player bound). */
    public long duration() {
        return binder != null ? binder.getPlayer().getDuration() : 0;
    }

    /** Where the current media is, in ms (0 with no player bound). */
    public long position() {
        return getCurrentPosition();
    }

    /** The current media's position (ms), as the feed's cards read the mini player. */
    public long getProgress() {
        return getCurrentPosition();
    }

    /** {@link #seekTo(boolean, int)} for a position given as a long (ms). */
    public void seekTo(boolean fromUser, long position) {
        seekTo(fromUser, (int) position);
    }

    /** Moves the current media to the position (ms); fromUser tells that a drag asked for it. */
    public void seekTo(boolean fromUser, int position) {
        if (binder != null) {
            binder.getPlayer().seekTo(position);
        }
    }

    /** Goes on with the current media after a pause. */
    public void resume() {
        if (binder != null) {
            binder.resumePlayback();
        }
    }

    /** A drag of the progress bar started; isSeeking tells it until notifySeekEnd. */
    public void notifySeekStart() {
        seeking = true;
    }

    public void notifySeekEnd() {
        seeking = false;
    }

    /** Whether a drag of the progress bar is under way. */
    public boolean isSeeking() {
        return seeking;
    }

    /** Plays the next item of the list, when there is one. */
    public void next(SwitchType type) {
        playNext(PlayReason.AUTO);
    }

    /** Plays the previous item of the list, when there is one. */
    public void previous(SwitchType type) {
        if (PlayingHelper.INSTANCE.moveToPrevious() != null) {
            playCurrent();
        }
    }

    /** Plays the item at index of the list, when there is one. */
    public void playAt(int index) {
        if (PlayingHelper.INSTANCE.moveTo(index) != null) {
            playCurrent();
        }
    }

    /** The current media is loaded (playing or paused). */
    public boolean isPrepared() {
        return binder != null && binder.getPlayer().isReady();
    }

    public boolean isBound() {
        return binder != null;
    }

    /**
     * Unbinds and stops the service and frees the engine.
     */
    public void release() {
        playOnBind = false;
        if (binder != null || binding) {
            Context context = App.getAppContext();
            context.unbindService(connection);
            context.stopService(new Intent(context, QuasaToPlayerService.class));
            binder = null;
            binding = false;
        }
        PlayerManager.getPlayer().release();
    }
}
