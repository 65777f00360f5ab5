/*
 * Extends Player with the controls ExoPlayerWrapper implements: texture views, surface holders,
 * scaling and repeat modes, playback speed, and first-frame and video-size listeners. The members
 * marked Override restate ones Player already declares.
 */
package player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import hj0.VideoSizeListener;

import mj0.Player;

public interface PlayerController extends Player {
    // 播放
    @Override
    void start();

    // 暂停
    @Override
    void pause();

    @Override
    void release();

    @Override
    void setVideoSizeListener(VideoSizeListener listener);

    void setTextureView(TextureView textureView);

    @Override
    void setSource(String url);

    @Override
    void pausePlayback();

    @Override
    long getCurrentPosition();

    @Override
    long getDuration();

    @Override
    void resume();

    /**
     * ExoPlayerWrapper accepts 0 and 1 here and ignores other values.
     */
    void setVideoScalingMode(int mode);

    boolean isPlaying();

    void setSurfaceHolder(SurfaceHolder holder);

    void clearSurface();

    void setPlaybackSpeed(float speed);

    void setFirstFrameListener(Player.FirstFrameListener listener);

    @Override
    void seekTo(long time);

    /**
     * ExoPlayerWrapper likewise acts only on 0 and 1.
     */
    void setRepeatMode(int mode);

    @Override
    void setSurface(Surface surface);
}
