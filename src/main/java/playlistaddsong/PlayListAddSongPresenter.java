package playlistaddsong;

import android.content.Intent;

import com.lorrenia.quasato.core.mvp.BasePresenter;
import com.lorrenia.quasato.general.bean.Recordings;

/** What the add-songs screen asks of its presenter: the playlist it adds to and the adding itself. */
public abstract class PlayListAddSongPresenter extends BasePresenter<PlayListAddSongView> {

    private String sourceName;

    @Override
    public Class getViewClass() {
        return PlayListAddSongView.class;
    }

    /** Keeps the screen's intent, which holds the playlist's id. */
    public void parseIntent(Intent intent) {
        setIntent(intent);
    }

    /** The page the screen was opened from; the adds are logged under it. */
    public void updateSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSubPageName() {
        return sourceName;
    }

    public abstract void addRecordingToPlaylist(Recordings recordings, String subPageName);

    public abstract Long getPlayListId();
}
