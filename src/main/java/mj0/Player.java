package mj0;

import android.view.Surface;

import hj0.VideoSizeListener;

/** A media player that plays one source onto a surface: the calls a video screen makes. */
public interface Player {

    void start();

    void pause();

    void release();

    void setVideoSizeListener(VideoSizeListener listener);

    void setSource(String url);

    void pausePlayback();

    long getCurrentPosition();

    long getDuration();

    void resume();

    void seekTo(long time);

    void setSurface(Surface surface);

    /** Told when the player shows the first frame of its source. */
    interface FirstFrameListener {
        void onFirstFrameRendered(Player player);
    }
}
