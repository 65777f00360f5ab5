/*
 * Declares the abstract presenter for the playlist detail screen, bound to PlayListDetailMvpView
 * through getViewClass. Subclasses implement loading and binding the detail model, the follow,
 * collect and like actions, making the playlist public, deleting it and reordering its recordings.
 * handleIntent is the one concrete step: it hands the screen's intent to the base presenter.
 */
package playlistmvp;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.mvp.BasePresenter;
import com.lorrenia.quasato.playlist.model.PlayListDetailModel;
import com.lorrenia.quasato.user.model.FollowEvent;

import java.util.ArrayList;

/** What the playlist detail screen asks of its presenter. */
public abstract class PlayListDetailMvpPresenter extends BasePresenter<PlayListDetailMvpView> {

    @Override
    public Class getViewClass() {
        return PlayListDetailMvpView.class;
    }

    /** Keeps the screen's intent, which holds the playlist's id. */
    public void handleIntent(Intent intent) {
        setIntent(intent);
    }

    public abstract void handleFollowEvent(FollowEvent followEvent);

    public abstract void followAuthor();

    public abstract void toggleCollect();

    public abstract void toggleLike();

    public abstract void deletePlayLists();

    public abstract void loadPlayListDetail();

    /**
     * Callers must handle null, as the annotation allows no model to be present.
     */
    @Nullable
    public abstract PlayListDetailModel getDetailModel();

    public abstract String getPlayListIdText();

    public abstract boolean isAuthor();

    public abstract void makePublic();

    public abstract void bindPlayListDetail(PlayListDetailModel playlistInfo);

    public abstract void onDetach();

    /**
     * The new order of the playlist's recordings, given as their smIds.
     */
    public abstract void sortRecordings(ArrayList<String> smIds);
}
