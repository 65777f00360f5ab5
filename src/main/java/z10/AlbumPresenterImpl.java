/*
 * Every API call here runs on the io scheduler, delivers on the main thread, and is kept in one
 * CompositeDisposable, which stop clears so that no pending load or delete reaches the view
 * afterwards. loadAlbum remembers the user and the album it loaded; loadMore needs that user, and
 * deletePhotos trims that stored album. Uploads are not tracked here: createPhoto, cancelUpload
 * and checkPendingUploads only pass photos to and from the MapBuilder singleton. The view's
 * listener is registered there in the constructor and removed in stop.
 */
package z10;

import android.net.Uri;

import com.lorrenia.quasato.api.ApiService;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import a20.MapBuilder;
import app.core.MelodiApplication;
import b20.AlbumPresenter;
import b20.MvpView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The album screens' presenter: loads a user's album from the API, deletes photos there, and
 * hands new photos to the upload queue (MapBuilder). The view may be null (the add screen hears of
 * uploads through its own listener).
 */
public class AlbumPresenterImpl implements AlbumPresenter {
    /**
     * May be null, so every callback checks it before calling the view.
     */
    private final MvpView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set only by loadAlbum; loadMore does nothing while it is still null.
     */
    private String userId;
    /**
     * The last album loaded, kept so that a delete can drop the removed photos from it.
     */
    private UserAlbum album;

    /** The view's listener hears of the uploads until stop. */
    public AlbumPresenterImpl(MvpView view) {
        this.view = view;
        if (view != null) {
            // Paired with removeListener in stop, which looks up view.getListener() again.
            MapBuilder.getInstance().addListener(view.getListener());
        }
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private ApiService api() {
        return MelodiApplication.getAppComponent().getApiClient().getApiService();
    }

    @Override
    public void loadMyAlbum() {
        loadAlbum(UserManager.getCurrentUserId());
    }

    @Override
    public void loadAlbum(String userId) {
        this.userId = userId;
        if (view != null) {
            // Called before the request is made, so the view can show loading at once.
            view.onLoadStart();
        }
        disposables.add(api().photoUserAlbum(AppContext.getLanguage(), AppContext.getDensity(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    album = loaded;
                    if (view != null) {
                        view.onAlbumLoaded(loaded);
                    }
                }, error -> {
                    if (view != null) {
                        // Load errors pass null, while delete errors pass the photos that were not
                        // deleted.
                        view.onNetworkError(null);
                    }
                }));
    }

    /** The album has one page: this loads it again. */
    @Override
    public void loadMore() {
        if (userId == null) {
            return;
        }
        disposables.add(api().photoUserAlbum(AppContext.getLanguage(), AppContext.getDensity(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    album = loaded;
                    if (view != null) {
                        view.onAlbumPageLoaded(loaded, 1, false);
                    }
                }, error -> {
                    if (view != null) {
                        view.onNetworkError(null);
                    }
                }));
    }

    @Override
    public void deletePhotos(List<UserAlbum.UserAlbumPhoto> photos) {
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // Joins the photo ids with commas, for example photos 7, 9 and 12 give "7,9,12".
        StringBuilder ids = new StringBuilder();
        for (UserAlbum.UserAlbumPhoto photo : photos) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(photo.photoId);
        }
        // A copy, so later changes to the caller's list do not change what is removed or reported.
        List<UserAlbum.UserAlbumPhoto> deleted = new ArrayList<>(photos);
        disposables.add(api().photoDelete(AppContext.getLanguage(), AppContext.getDensity(), ids.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response that is not successful is reported the same way as a thrown
                    // error.
                    if (!response.isSuccessful()) {
                        if (view != null) {
                            view.onNetworkError(deleted);
                        }
                        return;
                    }
                    // Stays empty when no album has been loaded, so the view then gets an empty
                    // list.
                    List<UserAlbum.UserAlbumPhoto> left = new ArrayList<>();
                    if (album != null && album.photos != null) {
                        left.addAll(album.photos);
                        // removeAll matches photos through the photo class's equals.
                        left.removeAll(deleted);
                        album.photos = new ArrayList<>(left);
                    }
                    if (view != null) {
                        view.onDeleteSuccess(left);
                    }
                }, error -> {
                    if (view != null) {
                        view.onNetworkError(deleted);
                    }
                }));
    }

    @Override
    public UserAlbum.UserAlbumPhoto createPhoto(Uri uri) {
        UserAlbum.UserAlbumPhoto photo = new UserAlbum.UserAlbumPhoto();
        // The photo is marked as local (a local path, uploaded false) and queued at once; the
        // caller gets the same object back to show while it uploads.
        photo.rowId = MapBuilder.getInstance().nextRowId();
        photo.localPath = uri.getPath();
        photo.userId = UserManager.getCurrentUserId();
        photo.uploaded = false;
        MapBuilder.getInstance().upload(photo);
        return photo;
    }

    @Override
    public void cancelUpload(UserAlbum.UserAlbumPhoto photo) {
        MapBuilder.getInstance().cancel(photo);
    }

    /** Each upload under way starts (again) on the screen's listener, which adds it to the grid. */
    @Override
    public void checkPendingUploads() {
        // Without a view or its listener there is nobody to tell.
        if (view == null || view.getListener() == null) {
            return;
        }
        for (UserAlbum.UserAlbumPhoto photo : MapBuilder.getInstance().getPendingPhotos()) {
            view.getListener().onPhotoStart(photo);
        }
    }

    @Override
    public void stop() {
        // clear disposes the calls still under way but leaves the container usable, so the
        // presenter can load again later.
        disposables.clear();
        if (view != null) {
            MapBuilder.getInstance().removeListener(view.getListener());
        }
    }
}
