/*
 * Runs album photo uploads for the whole app through one shared instance. upload puts the photo in
 * pending and tells listeners it started. Then, on the io scheduler, it creates the photo on the
 * API, PUTs the file to the returned address and confirms it. The outcome reaches onUploaded or
 * onFailed on the main thread, and both drop the photo from uploads and pending before telling
 * listeners. Those two collections are guarded by the instance's monitor, while listeners are
 * iterated without it.
 */
package a20;

import android.text.TextUtils;

import com.lorrenia.quasato.api.ApiService;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper;
import com.lorrenia.quasato.general.bean.PhotoCreateBean;
import com.lorrenia.quasato.general.bean.PhotoCreateRequest;
import com.lorrenia.quasato.shared.models.UserAlbum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.MelodiApplication;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.HttpException;

/**
 * The album's photo uploads, one queue for the app: each photo is made on the API, its file is sent
 * to the address the API gives, and the upload is reported done. Listeners hear of each upload's
 * start, end and error; a photo is matched by its rowId.
 */
public class MapBuilder {
    /**
     * Statuses given to onPhotoError: an HttpException maps to ERROR_WITH_MESSAGE, an IOException
     * to ERROR_NETWORK, anything else to ERROR_UNKNOWN.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_WITH_MESSAGE = 1;
    public static final int ERROR_NETWORK = 2;

    public interface Listener {
        void onPhotoStart(UserAlbum.UserAlbumPhoto photo);

        void onPhotoUploaded(UserAlbum.UserAlbumPhoto photo);

        void onPhotoError(UserAlbum.UserAlbumPhoto photo, int status, String msg);
    }

    private static final MapBuilder INSTANCE = new MapBuilder();

    /**
     * The list is copy-on-write, so a listener can be added or removed while a notification loop,
     * which holds no lock, is running.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Kept per rowId so cancel can stop that upload; putting the same rowId again replaces the
     * entry.
     */
    private final Map<Long, Disposable> uploads = new LinkedHashMap<>();
    private final List<UserAlbum.UserAlbumPhoto> pending = new ArrayList<>();
    /**
     * Counts from 0 in memory only, so the first id handed out is 1.
     */
    private long lastRowId = 0;
    private OkHttpClient httpClient;

    public static MapBuilder getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** A new local id for a photo that is not uploaded yet. */
    public synchronized long nextRowId() {
        return ++lastRowId;
    }

    /** The photos whose upload is under way. */
    public synchronized List<UserAlbum.UserAlbumPhoto> getPendingPhotos() {
        return new ArrayList<>(pending);
    }

    public void upload(UserAlbum.UserAlbumPhoto photo) {
        synchronized (this) {
            // Added before onPhotoStart, so a listener that reads getPendingPhotos there already
            // sees the photo.
            pending.add(photo);
        }
        for (Listener listener : listeners) {
            listener.onPhotoStart(photo);
        }
        ApiService api = MelodiApplication.getAppComponent().getApiClient().getApiService();
        String language = AppContext.getLanguage();
        String density = AppContext.getDensity();
        Disposable disposable = api.photoCreate(language, density, new PhotoCreateRequest())
                .flatMap(created -> {
                    // Blocks on the io thread; any exception it throws becomes the chain's error
                    // and reaches onFailed.
                    sendFile(created.getUploadUrl(), photo.localPath);
                    return api.photoUploadSuccess(language, density, created.getPhotoId()).map(response -> {
                        if (!response.isSuccessful()) {
                            // A non-2xx confirmation is turned into an error so it is reported as
                            // ERROR_WITH_MESSAGE.
                            throw new HttpException(response);
                        }
                        return created;
                    });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(created -> onUploaded(photo, created), error -> onFailed(photo, error));
        // If upload runs on the main thread, the callbacks that observeOn posts there can only run
        // after this put.
        synchronized (this) {
            uploads.put(photo.rowId, disposable);
        }
    }

    /** Stops the photo's upload; its listeners hear nothing more of it. */
    public synchronized void cancel(UserAlbum.UserAlbumPhoto photo) {
        // After dispose neither onUploaded nor onFailed runs, and cancel itself tells no listener.
        Disposable disposable = uploads.remove(photo.rowId);
        if (disposable != null) {
            disposable.dispose();
        }
        pending.remove(photo);
    }

    private void sendFile(String uploadUrl, String path) throws IOException {
        // Reaches onFailed as an IOException, so it counts as ERROR_NETWORK.
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(path)) {
            throw new IOException("no upload address or file");
        }
        synchronized (this) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
        }
        Request request = new Request.Builder()
                .url(uploadUrl)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), new File(path)))
                .build();
        // The call blocks; the response is closed after the check, and a non-2xx answer such as
        // 403 becomes an IOException reading upload answered 403.
        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload answered " + response.code());
            }
        }
    }

    private void onUploaded(UserAlbum.UserAlbumPhoto photo, PhotoCreateBean created) {
        synchronized (this) {
            uploads.remove(photo.rowId);
            pending.remove(photo);
        }
        // The photo object passed to upload is updated in place.
        photo.photoId = created.getPhotoId();
        photo.cloudUrl = created.getCloudUrl();
        photo.uploaded = true;
        for (Listener listener : listeners) {
            listener.onPhotoUploaded(photo);
        }
    }

    private void onFailed(UserAlbum.UserAlbumPhoto photo, Throwable error) {
        synchronized (this) {
            uploads.remove(photo.rowId);
            pending.remove(photo);
        }
        int status = error instanceof HttpException ? ERROR_WITH_MESSAGE
                : error instanceof IOException ? ERROR_NETWORK : ERROR_UNKNOWN;
        // HttpException messages come from ErrorMapper; for other errors a null message becomes
        // empty text.
        String msg = error instanceof HttpException ? ErrorMapper.map(error).getSecond()
                : error.getMessage() != null ? error.getMessage() : "";
        for (Listener listener : listeners) {
            listener.onPhotoError(photo, status, msg);
        }
    }
}
