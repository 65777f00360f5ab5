package interaction;

import android.view.TextureView;

import com.lorrenia.quasato.pag.PagPlayerContainer;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;

/**
 * A feed card that the in-place play page (TrendSquarePlayFragment) plays: the page gives it the
 * surface to render into and tells it the play state of its position (loading, playing, progress,
 * lyrics, reset), and asks whether its item plays as a recording (through the recording player)
 * rather than as a video.
 */
public interface PlayerStateListener {

    int getCurrentPosition();

    boolean isRecordingPlay();

    TextureView getRenderView();

    void bindRenderView(TextureView textureView);

    void onPagPlayerReady(PagPlayerContainer pagPlayerContainer);

    void setSurfaceVisible(int index, boolean isShowPlayView);

    void setLoadingVisible(int index, boolean isLoading);

    void updatePlayStatus(int index, boolean playing, long duration, long playTime, Boolean isLoading);

    default void updatePlayStatus(int index, boolean playing, long duration, long playTime) {
        updatePlayStatus(index, playing, duration, playTime, null);
    }

    void updateProgress(int index, long playTime, long duration, boolean isPlaying);

    void updateLyric(int index, LyricInfo lyricInfo);

    void resetPlayState(int currentPlayIndex);
}
