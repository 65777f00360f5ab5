/*
 * Wraps an ExoPlayer behind PlayerController for progressive playback from a URL. The player is
 * built on the main looper. Start, pause, resume, seek and setSurface are posted to a Handler
 * rather than applied directly. Position, duration and playing state are read only on the main
 * thread and report 0 or false elsewhere. setSource builds a fresh HTTP-backed media source each
 * time and prepares it. release tears the player down at once on the main thread, or posts the
 * teardown otherwise. One listener forwards the first positive video size per instance and every
 * rendered first frame.
 */
package player;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.lorrenia.quasato.core.toolkit.App;

import hj0.VideoSizeListener;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import mi0.CustomRenderersFactory;

import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

public class ExoPlayerWrapper implements PlayerController {
    private static final String TAG = "i";
    private String sourceUrl;

    private ExoPlayer player;
    private VideoSizeListener videoSizeListener;
    private mj0.Player.FirstFrameListener firstFrameListener;
    private Handler handler;

    /**
     * Set after the first positive size reaches the listener. Nothing clears it, so later size
     * changes are not forwarded.
     */
    private boolean sizeNotified = false;

    public ExoPlayerWrapper() {
        this(false);
    }

    public ExoPlayerWrapper(boolean disableExt) {
        initPlayer(disableExt);
    }

    private boolean isOnMainThread() {
        // The getters depend on this check because the player was built on the application's main
        // looper, and ExoPlayer must be accessed from that thread.
        return Thread.currentThread() == App.INSTANCE.getMainLooper().getThread();
    }

    private void initPlayer(boolean disableExt) {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(App.INSTANCE, trackSelectionFactory);
        // When disableExt is false, the track selector disables the renderer at index 1. When it
        // is true, the default parameters are kept.
        if (!disableExt) {
            DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(App.INSTANCE);
            trackSelector.setParameters(parametersBuilder.setRendererDisabled(1, true));
        }
        CustomRenderersFactory bandwidthMeter = new CustomRenderersFactory(App.INSTANCE);
        // A no-argument Handler binds to the looper of the thread constructing this wrapper, so
        // that thread needs a Looper. All posted commands run there.
        handler = new Handler();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(App.INSTANCE, bandwidthMeter);
        builder.setLooper(App.INSTANCE.getMainLooper());
        builder.setTrackSelector(trackSelector);
        this.player = builder.build();
        this.player.addListener(this.playerListener);
        // Playback does not begin until start or resume sets playWhenReady.
        this.player.setPlayWhenReady(false);
    }

    private void startPlayer() {
        if (this.player != null) {
            new StringBuilder().append("startPlay ").append(this.getCurrentPosition());
            this.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void start() {
        if (handler != null) {
            // Posting defers the change to the handler's thread, so it takes effect after commands
            // already queued, such as an earlier seek.
            this.handler.post(this::startPlayer);
        }
    }

    private void pauseSilently() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void pause() {
        if (this.handler != null) {
            this.handler.post(this::pauseSilently);
        }
    }

    private void releasePlayer() {
        if (this.player != null) {
            this.player.clearVideoSurface();
            this.player.removeListener(this.playerListener);
            this.player.release();
            this.player = null;
            // Pending posts are dropped once the player is gone. The handler itself is kept,
            // unlike in the main-thread path.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        // On the main thread the teardown runs immediately and the handler is nulled, so every
        // later posting method becomes a no-op.
        if (this.isOnMainThread()) {
            if (this.player != null) {
                this.player.clearVideoSurface();
                this.player.removeListener(this.playerListener);
                this.player.release();
                this.player = null;
            }
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        } else {
            if (this.handler != null) {
                // Off the main thread the teardown is queued behind earlier posts, so those still
                // run against a live player.
                this.handler.post(this::releasePlayer);
            }
        }
    }

    @Override
    public void setVideoSizeListener(VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void setTextureView(TextureView textureView) {
        if (this.player != null) {
            this.player.setVideoTextureView(textureView);
        }
    }

    @Override
    public void setSource(String url) {
        // Null or empty URLs are ignored, leaving any previous source and sourceUrl in place.
        if (!TextUtils.isEmpty(url)) {
            this.sourceUrl = url;
            ExoPlayer player = this.player;
            DefaultBandwidthMeter analyticsCollector = (new DefaultBandwidthMeter.Builder(App.INSTANCE)).build();
            // DefaultDataSource serves local and content URIs itself and hands network URIs to the
            // HTTP factory, which sends the header built by UserAgent. The meter observes each
            // transfer.
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(App.INSTANCE, new DefaultHttpDataSource.Factory().setUserAgent(UserAgent.buildUserAgent(App.INSTANCE))).setTransferListener(analyticsCollector);
            ProgressiveMediaSource mediaSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(MediaItem.fromUri(url));
            player.setMediaSource(mediaSource);
            // prepare only starts loading. playWhenReady is left as it was, so playback starts
            // only if start or resume already set it.
            player.prepare();
        }
    }

    private void logPause() {
        if (this.player != null) {
            new StringBuilder().append("pausePlay ").append(this.getCurrentPosition());
            this.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void pausePlayback() {
        if (this.handler != null) {
            this.handler.post(this::logPause);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Off the main thread this returns 0 instead of touching the player.
        return this.player != null && this.isOnMainThread() ? this.player.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        return this.player != null && this.isOnMainThread() ? this.player.getDuration() : 0L;
    }

    private void resumePlayer() {
        if (this.player != null) {
            new StringBuilder().append("resumePlay ").append(this.getCurrentPosition());
            this.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void resume() {
        if (this.handler != null) {
            this.handler.post(this::resumePlayer);
        }
    }

    @Override
    public void setVideoScalingMode(int mode) {
        // Mode 0 maps to ExoPlayer's scale-to-fit and mode 1 to scale-to-fit-with-cropping. Any
        // other value is ignored.
        switch (mode) {
            case 0:
                this.player.setVideoScalingMode(1);
                break;
            case 1:
                this.player.setVideoScalingMode(2);
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports playWhenReady, so it is true while buffering or loading once start has run.
        return this.player != null && this.isOnMainThread() ? this.player.getPlayWhenReady() : false;
    }

    /**
     * Lets the first surface holder on older Android versions skip the reload below.
     */
    private boolean skipSurfaceReset = true;

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(holder);
            // Below Android M, every surface holder after the first reloads the source and seeks
            // back to where playback was.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (skipSurfaceReset) {
                    skipSurfaceReset = false;
                    return;
                }
                // The position is read before setSource because setting a new media source resets
                // it to the start.
                long currentPosition = this.player.getCurrentPosition();
                this.setSource(this.sourceUrl);
                this.player.seekTo(currentPosition);
            }
        }
    }

    @Override
    public void clearSurface() {
        if (this.player != null) {
            this.player.clearVideoSurface();
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (this.player != null) {
            float adjustedSpeed = speed;
            // Speed is clamped to the range 0.1 to 10 with pitch fixed at 1. For example, 0.05
            // becomes 0.1 and 12 becomes 10.
            if (speed < 0.1f) {
                adjustedSpeed = 0.1f;
            }
            float finalSpeed = adjustedSpeed;
            if (adjustedSpeed > 10.0f) {
                finalSpeed = 10.0f;
            }
            this.player.setPlaybackParameters(new PlaybackParameters(finalSpeed, 1.0f));
        }
    }

    @Override
    public void setFirstFrameListener(mj0.Player.FirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    private void seekInternal(long time) {
        if (this.player != null) {
            new StringBuilder().append("seekTo ").append(time);
            this.player.seekTo(time);
        }
    }

    @Override
    public void seekTo(long time) {
        if (this.handler != null) {
            // The lambda captures time, so the seek uses the value from call time even though it
            // runs later.
            this.handler.post(() -> seekInternal(time));
        }
    }

    @Override
    public void setRepeatMode(int mode) {
        // Values 0 and 1 pass through unchanged as ExoPlayer's repeat off and repeat one. Other
        // values, including 2 for repeat all, are ignored.
        switch (mode) {
            case 0:
                this.player.setRepeatMode(0);
                break;
            case 1:
                this.player.setRepeatMode(1);
        }
    }

    private void setSurfaceInternal(Surface surface){
        this.player.setVideoSurface(surface);
    }

    @Override
    public void setSurface(final Surface surface) {
        // Both player and handler must exist at call time. The surface is applied later on the
        // handler's thread.
        if (this.player != null && this.handler != null) {
            this.handler.post(() -> setSurfaceInternal(surface));
        }
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onIsLoadingChanged(final boolean isLoading) {
            new StringBuilder().append("onLoadingChanged = ").append(isLoading);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
            new StringBuilder().append("onPlayerStateChanged playWhenReady ").append(playWhenReady).append(" playbackState ").append(playbackState).append(" current pos ").append(ExoPlayerWrapper.this.getCurrentPosition());
        }

        @Override
        public void onRepeatModeChanged(final int repeatMode) {
            new StringBuilder().append("onRepeatModeChanged() called with: repeatMode = [").append(repeatMode).append("]");
        }

        @Override
        public void onPlayerError(final PlaybackException error) {
            new StringBuilder().append("onPlayerError: ").append(error.toString()).append("\n").append(error.getMessage());
        }

        public void onSeekProcessed() {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int position) {
        }

        @Override
        public void onTracksChanged(Tracks positionInfo) {
        }

        @Override
        public void onVideoSizeChanged(final VideoSize videoSize) {
            new StringBuilder().append("onVideoSizeChanged w ").append(videoSize.width).append(" h ").append(videoSize.height);
            // Zero-size reports are skipped, and only the first valid size per wrapper reaches the
            // listener. For example, 0x0, then 1920x1080, then 1280x720 forwards only 1920x1080.
            if (videoSize.width > 0 && videoSize.height > 0 && !ExoPlayerWrapper.this.sizeNotified && ExoPlayerWrapper.this.videoSizeListener != null) {
                ExoPlayerWrapper.this.videoSizeListener.onVideoSizeChanged(videoSize.width, videoSize.height);
                ExoPlayerWrapper.this.sizeNotified = true;
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // Unlike the size, every first-frame event is forwarded, such as one after each new
            // source.
            if (ExoPlayerWrapper.this.firstFrameListener != null) {
                ExoPlayerWrapper.this.firstFrameListener.onFirstFrameRendered(ExoPlayerWrapper.this);
            }

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo old ,  Player.PositionInfo newS , int param) {
            new StringBuilder().append("onPositionDiscontinuity() called with: reason = [").append(param).append("]");
        }
    };
}
