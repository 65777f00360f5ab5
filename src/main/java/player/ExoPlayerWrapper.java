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
import com.google.android.exoplayer2.p3_2;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.lorrenia.quasato.core.toolkit.App;

import hj0.VideoSizeListener;

import j7.a_2;
import j7.l_2;

import l7.o_2;

import mi0.CustomRenderersFactory;

import o7.x_2;

import x5.g_2;

/**
 * Wraps one ExoPlayer bound to the main looper. Commands are posted to a Handler on the
 * constructing thread's looper, so construct on the main thread. After a main-thread release the
 * handler is null and posted commands do nothing.
 */
public class ExoPlayerWrapper implements PlayerController {
    private static final String TAG = "i";
    private String sourceUrl;

    private ExoPlayer player;
    private VideoSizeListener videoSizeListener;
    private mj0.Player.FirstFrameListener firstFrameListener;
    private Handler handler;

    private boolean sizeNotified = false;

    public ExoPlayerWrapper() {
        this(false);
    }

    public ExoPlayerWrapper(boolean disableExt) {
        initPlayer(disableExt);
    }

    /**
     * Player state is read only when this holds, since the player lives on the main looper.
     */
    private boolean isOnMainThread() {
        return Thread.currentThread() == App.INSTANCE.getMainLooper().getThread();
    }

    private void initPlayer(boolean disableExt) {
        a_2.b_2 trackSelectionFactory = new a_2.b_2();
        l_2 trackSelector = new l_2(App.INSTANCE, trackSelectionFactory);
        if (!disableExt) {
            l_2.e_2 parametersBuilder = new l_2.e_2(App.INSTANCE);
            trackSelector.V(parametersBuilder.k0(1, true));
        }
        CustomRenderersFactory bandwidthMeter = new CustomRenderersFactory(App.INSTANCE);
        // Takes the current thread's looper and throws on a thread without one.
        handler = new Handler();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(App.INSTANCE, bandwidthMeter);
        builder.setLooper(App.INSTANCE.getMainLooper());
        builder.t(trackSelector);
        this.player = builder.i();
        this.player.o(this.playerListener);
        // A prepared source stays paused until start or resume.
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
            this.player.e(this.playerListener);
            this.player.release();
            this.player = null;
            // Runs only from the handler, so the handler is non-null here. Commands still queued
            // behind this one are dropped, but the handler stays set.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        // On the main thread, release is immediate and clears the handler, so later start, pause,
        // seek and surface calls become no-ops.
        if (this.isOnMainThread()) {
            if (this.player != null) {
                this.player.clearVideoSurface();
                this.player.e(this.playerListener);
                this.player.release();
                this.player = null;
            }
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        } else {
            if (this.handler != null) {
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
        // A null or empty url leaves the current source untouched. Each call builds a fresh data
        // source chain and user agent.
        if (!TextUtils.isEmpty(url)) {
            this.sourceUrl = url;
            ExoPlayer player = this.player;
            o_2 analyticsCollector = (new o_2.b_2(App.INSTANCE)).a();
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(App.INSTANCE, new DefaultHttpDataSource.Factory().setUserAgent(UserAgent.buildUserAgent(App.INSTANCE))).setTransferListener(analyticsCollector);
            ProgressiveMediaSource mediaSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory, new g_2())
                            .createMediaSource(MediaItem.fromUri(url));
            player.d(mediaSource);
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
        // Returns 0 off the main thread or after release, without touching the player.
        return this.player != null && this.isOnMainThread() ? this.player.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        // Same rule as getCurrentPosition: 0 off the main thread or after release.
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
        // Only 0 and 1 are mapped, to 1 and 2; other modes are ignored. Requires an unreleased
        // player.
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
        // Reports the play-when-ready flag, so it is true while buffering too, and false off the
        // main thread.
        return this.player != null && this.isOnMainThread() ? this.player.getPlayWhenReady() : false;
    }

    private boolean skipSurfaceReset = true;

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(holder);
            // Below API 23 the first holder is only attached. Each later holder reloads sourceUrl
            // and seeks back to the position read before the reload.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (skipSurfaceReset) {
                    skipSurfaceReset = false;
                    return;
                }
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
            // Clamped to [0.1, 10] with pitch 1: 0.05 becomes 0.1 and 25 becomes 10.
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
            // time is captured now; the seek happens when the handler runs.
            this.handler.post(() -> seekInternal(time));
        }
    }

    @Override
    public void setRepeatMode(int mode) {
        // Only 0 and 1 are passed on; any other mode is ignored. Requires an unreleased player.
        switch (mode) {
            case 0:
                this.player.setRepeatMode(0);
                break;
            case 1:
                this.player.setRepeatMode(1);
        }
    }

    /**
     * The player is checked when the call is posted, not when this runs.
     */
    private void setSurfaceInternal(Surface surface){
        this.player.setVideoSurface(surface);
    }

    @Override
    public void setSurface(final Surface surface) {
        if (this.player != null && this.handler != null) {
            this.handler.post(() -> setSurfaceInternal(surface));
        }
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void j0(final boolean isLoading) {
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
        public void H(final PlaybackException error) {
            new StringBuilder().append("onPlayerError: ").append(error.toString()).append("\n").append(error.getMessage());
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int position) {
        }

        @Override
        public void T(p3_2 positionInfo) {
        }

        @Override
        public void q(final x_2 videoSize) {
            new StringBuilder().append("onVideoSizeChanged w ").append(videoSize.s).append(" h ").append(videoSize.t);
            // Notifies the listener once per wrapper, on the first report with both dimensions
            // positive. sizeNotified is never reset, so later size changes are not passed on.
            if (videoSize.s > 0 && videoSize.t > 0 && !ExoPlayerWrapper.this.sizeNotified && ExoPlayerWrapper.this.videoSizeListener != null) {
                ExoPlayerWrapper.this.videoSizeListener.onVideoSizeChanged(videoSize.s, videoSize.t);
                ExoPlayerWrapper.this.sizeNotified = true;
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (ExoPlayerWrapper.this.firstFrameListener != null) {
                // The listener receives this wrapper, not the underlying player.
                ExoPlayerWrapper.this.firstFrameListener.onFirstFrameRendered(ExoPlayerWrapper.this);
            }

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo old ,  Player.PositionInfo newS , int param) {
            new StringBuilder().append("onPositionDiscontinuity() called with: reason = [").append(param).append("]");
        }
    };
}
