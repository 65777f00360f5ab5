package hj0;

/** Told the size of the video a player decodes, in pixels. */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
