package b20;

import com.lorrenia.quasato.shared.models.UserAlbum;

import java.util.List;

import a20.MapBuilder;

/** The album screen, as its presenter tells it of loads, deletes and uploads. */
public interface MvpView {
    void onLoadStart();

    void onAlbumLoaded(UserAlbum album);

    void onAlbumPageLoaded(UserAlbum album, int page, boolean hasMore);

    void onAlbumUpdated(UserAlbum album, boolean hasMore);

    void onLoadingComplete(List photos, int progress, String url);

    void onUploadStatus(int status, String url);

    void onNetworkError(List photos);

    void onDeleteSuccess(List photos);

    /** The listener that hears of this screen's uploads. */
    MapBuilder.Listener getListener();

    String getPageName();
}
