/*
 * Fetches a user's photo album through the app's API service on an IO thread and reports the
 * outcome on the main thread to a Callback. The caller's extra value is passed through untouched.
 */
package album;

import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.user.UserManager;

import app.core.MelodiApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a user's album from the API and hands it, with the caller's extra value, to a callback.
 */
public final class AlbumRequests {

    public interface Callback<T> {
        /**
         * loadAlbum passes isRefresh true on both paths; on failure album is null and totalItems
         * is 0.
         */
        void onResult(boolean success, boolean isRefresh, UserAlbum album, int totalItems, T extra) throws Exception;
    }

    private AlbumRequests() {
    }

    public static <T> void loadMyAlbum(Callback<T> callback) {
        // No extra is given, so the callback receives null as extra.
        loadAlbum(UserManager.getCurrentUserId(), null, callback);
    }

    public static <T> void loadAlbum(String userId, T extra, Callback<T> callback) {
        // Under RxJava 2, if the success callback throws, the exception goes to the error lambda,
        // so the same callback can then be called again with success false.
        MelodiApplication.getAppComponent().getApiClient().getApiService()
                .photoUserAlbum(AppContext.getLanguage(), AppContext.getDensity(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(album -> callback.onResult(true, true, album, album.totalNum, extra),
                        error -> callback.onResult(false, true, null, 0, extra));
    }
}
