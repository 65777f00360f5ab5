/*
 * Hands out one lazily built playback engine and helpers for the recordings cache folder. The
 * engine wraps Android's MediaPlayer, which is built on first use and reused across opens by
 * resetting it. playMedia and playPlaylist set the queue and the start position, then open resets
 * the player, sets the data source and prepares asynchronously. The prepared callback applies the
 * pending position and playWhenReady and reports READY, and the completion callback moves through
 * the queue or reports ENDED. The listener gets ExoPlayer's STATE_* values, each paired with
 * playWhenReady.
 */
package com.lorrenia.quasato.player;

import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

import playlist.MediaSourceEntity;

/**
 * Holds the one playback engine of the app, which QuasaToPlayerService.PlayerBinder hands out.
 */
public final class PlayerManager {

    /**
     * Built by the first getPlayer call and kept afterwards; getPlayer is synchronized so two
     * first calls racing still build only one engine.
     */
    private static PlayerEngine player;

    private PlayerManager() {
    }

    private static final PlayerManager INSTANCE = new PlayerManager();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /** The folder the played recordings are cached in (the media player's cache). */
    public java.io.File getCacheDir() {
        return com.lorrenia.quasato.player.exo.ExoActualPlayer.getCache();
    }

    public void clearCache() {
        // Removes the whole folder that getCacheDir points at.
        com.lorrenia.quasato.core.toolkit.FileUtils.delete(getCacheDir());
    }

    public static synchronized PlayerEngine getPlayer() {
        if (player == null) {
            player = new MediaPlayerEngine();
        }
        return player;
    }

    /**
     * The engine on Android's MediaPlayer. It reports its state with ExoPlayer's Player.STATE_*
     * values, as PlayerEngine.PlayerListener expects.
     */
    static final class MediaPlayerEngine implements PlayerEngine {
        private MediaPlayer mediaPlayer;
        private PlayerListener listener;
        /**
         * Holds the value last passed to setState, or IDLE after release; seekTo, resume,
         * getProgress and getDuration act only when it is READY.
         */
        private int state = Player.STATE_IDLE;
        /**
         * Sent to the listener with every state; open sets it, pause and stop clear it.
         */
        private boolean playWhenReady;
        /**
         * Filled only by playPlaylist; playMedia empties it, so a single media ends with ENDED
         * instead of advancing.
         */
        private final List<Uri> queue = new ArrayList<>();
        private int queueIndex;
        /**
         * Milliseconds to seek to once prepared; seekTo stores here while the player is not READY.
         */
        private long startPosition;
        /**
         * Kept so that a MediaPlayer built after the surface was set still receives it.
         */
        private Surface surface;

        /**
         * The callbacks are registered once here and survive each reset, so every later open
         * reuses them.
         */
        private MediaPlayer mediaPlayer() {
            if (mediaPlayer == null) {
                MediaPlayer mp = new MediaPlayer();
                mp.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                mp.setOnPreparedListener(p -> {
                    // The seek comes before start so playback begins at the position; completion
                    // zeroes it, so a playlist's initial position applies to its first item only.
                    if (startPosition > 0) {
                        p.seekTo((int) startPosition);
                    }
                    if (playWhenReady) {
                        p.start();
                    }
                    setState(Player.STATE_READY);
                });
                mp.setOnCompletionListener(p -> {
                    // With three queued items and queueIndex 2, 3 < 3 is false and ENDED is
                    // reported.
                    if (queueIndex + 1 < queue.size()) {
                        queueIndex++;
                        startPosition = 0;
                        open(queue.get(queueIndex).toString());
                    } else {
                        setState(Player.STATE_ENDED);
                    }
                });
                mp.setOnErrorListener((p, what, extra) -> {
                    // Returning true marks the error as handled, so Android's MediaPlayer does not
                    // go on to call the completion listener.
                    setState(Player.STATE_IDLE);
                    if (listener != null) {
                        listener.onError(new Exception("MediaPlayer error " + what + ", " + extra));
                    }
                    return true;
                });
                mp.setOnVideoSizeChangedListener((p, width, height) -> {
                    if (listener != null) {
                        // Android's MediaPlayer reports no rotation or pixel ratio, so 0 degrees
                        // and a ratio of 1 are passed.
                        listener.onVideoSizeChanged(width, height, 0, 1f);
                    }
                });
                if (surface != null) {
                    mp.setSurface(surface);
                }
                mediaPlayer = mp;
            }
            return mediaPlayer;
        }

        private void setState(int newState) {
            state = newState;
            if (listener != null) {
                listener.onPlayerStateChanged(playWhenReady, newState);
            }
        }

        private void open(String url) {
            MediaPlayer mp = mediaPlayer();
            // reset puts a player that has played before back into the idle state, where
            // setDataSource is allowed.
            mp.reset();
            // Every open starts playing once prepared, including each queue advance.
            playWhenReady = true;
            try {
                mp.setDataSource(url);
            } catch (Exception e) {
                // On a bad source the listener sees IDLE, then the error, and no prepare is
                // started.
                setState(Player.STATE_IDLE);
                if (listener != null) {
                    listener.onError(e);
                }
                return;
            }
            setState(Player.STATE_BUFFERING);
            // Returns at once; READY arrives later from the prepared callback.
            mp.prepareAsync();
        }

        @Override
        public void playMedia(MediaSourceEntity mediaEntity) {
            if (mediaEntity == null) {
                return;
            }
            queue.clear();
            queueIndex = 0;
            startPosition = 0;
            open(mediaEntity.getUrl());
        }

        @Override
        public void playPlaylist(List<Uri> playList, long initialPosition) {
            if (playList == null || playList.isEmpty()) {
                return;
            }
            queue.clear();
            queue.addAll(playList);
            queueIndex = 0;
            startPosition = initialPosition;
            open(queue.get(0).toString());
        }

        @Override
        public void setPlayerListener(PlayerListener eventListener) {
            listener = eventListener;
        }

        @Override
        public void pause() {
            playWhenReady = false;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Reports the same state again so the listener learns that playWhenReady is now
                // false.
                setState(state);
            }
        }

        @Override
        public void resume() {
            playWhenReady = true;
            // Before READY only the flag changes, and the prepared callback then starts playback.
            if (mediaPlayer != null && state == Player.STATE_READY && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                setState(state);
            }
        }

        @Override
        public void stop() {
            playWhenReady = false;
            // An engine already IDLE is not stopped again, so no repeat IDLE is reported.
            if (mediaPlayer != null && state != Player.STATE_IDLE) {
                mediaPlayer.stop();
                setState(Player.STATE_IDLE);
            }
        }

        @Override
        public void seekTo(long position) {
            if (mediaPlayer != null && state == Player.STATE_READY) {
                // The int cast limits positions to Integer.MAX_VALUE milliseconds.
                mediaPlayer.seekTo((int) position);
            } else {
                startPosition = position;
            }
        }

        @Override
        public void bindTextureView(TextureView textureView) {
            // Replaces any listener the view already had.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    // A new Surface wraps each texture the view makes available.
                    setSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    setSurface(null);
                    // Returning true lets the view release its SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            // A texture that is already available raises no callback, so it is attached here.
            if (textureView.isAvailable()) {
                setSurface(new Surface(textureView.getSurfaceTexture()));
            }
        }

        @Override
        public void unbindTextureView(TextureView textureView) {
            textureView.setSurfaceTextureListener(null);
            setSurface(null);
        }

        @Override
        public long getProgress() {
            // Reads 0 in every state but READY, ENDED included.
            return mediaPlayer != null && state == Player.STATE_READY ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public void attachSurface(Surface surface) {
            setSurface(surface);
        }

        @Override
        public void setSurface(Surface surface) {
            this.surface = surface;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public long getDuration() {
            return mediaPlayer != null && state == Player.STATE_READY ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public void release() {
            if (mediaPlayer != null) {
                // Frees the native player; the next open builds a fresh one and reattaches the
                // kept surface.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playWhenReady = false;
            // Set directly, so the listener is not told of this IDLE.
            state = Player.STATE_IDLE;
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public boolean isReady() {
            return state == Player.STATE_READY;
        }

        @Override
        public boolean isLoading() {
            return state == Player.STATE_BUFFERING;
        }
    }
}
