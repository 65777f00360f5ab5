/*
 * Resolves a song's lyric to a LyricInfo. It first reads the lyric from local storage on the io
 * scheduler and downloads it only when no local file exists. fetchLyric derives the file name from
 * the URL and starts the local read. The local read's observer falls through to
 * downloadLyricFromNet on LyricNotFoundException, and that download writes into the lyric
 * directory before parsing. The two Disposables and songId are shared across calls, so
 * cancelRequests can stop either stage and isCurrentSong can tell which song is in flight.
 */
package com.lorrenia.quasato.player.template.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.ApiSubscriber;

import com.lorrenia.quasato.core.toolkit.AppContextHolder;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;
import com.lorrenia.quasato.utils.LoginUtils;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import observer.ResponseObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LyricDownloader {

    public static String getLyricDir() {
        File lyricDir = new File(LoginUtils.getLyricDirPath(AppContextHolder.INSTANCE.getContext()));
        return lyricDir.getAbsolutePath();
    }

    /**
     * Failure codes used below: 3 means the URL or file name could not be used, and 1 means the
     * download API returned an error.
     */
    public interface LyricDownloadListener {
        void onLyricDownload(@NonNull LyricInfo lyric);
        void onLyricDownloadFailed(int errno, @NonNull String message);
    }

    /**
     * Set when a fetch passes validation and cleared by reset after delivery or after the download
     * finishes.
     */
    private String songId;
    private Disposable parseDisposable;
    private Disposable downloadDisposable;

    /**
     * Disposes only subscriptions that are still live, then drops the references so a second call
     * does nothing.
     */
    public void cancelRequests() {
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
            downloadDisposable = null;
        }
        if (parseDisposable != null && !parseDisposable.isDisposed()) {
            parseDisposable.dispose();
            parseDisposable = null;
        }
    }

    public void fetchLyric(@NonNull String lyricUrl, @NonNull String songId, @NonNull final LyricDownloadListener listener) {
        // Validation failures are reported synchronously on the caller's thread, before songId is
        // recorded.
        if (TextUtils.isEmpty(lyricUrl)) {
            listener.onLyricDownloadFailed(3, "lyric url is empty, songId:" + songId);
            return;
        }
        this.songId = songId;
        final String fileName = LoginUtils.getFileNameFromUrl(lyricUrl);
        if (TextUtils.isEmpty(fileName)) {
            listener.onLyricDownloadFailed(3, "parse lyric name error, songId:" + songId + ", url:" + lyricUrl);
            return;
        }
        ResponseObserver<LyricInfo> subscriber = new ResponseObserver<LyricInfo>() {
            @Override public void onComplete() {}
            @Override public void onError(Throwable e) {
                // Only LyricNotFoundException leads on to the network download, saving into the
                // same file name inside getLyricDir().
                if (e instanceof LyricNotFoundException) {
                    File file = new File(getLyricDir(), fileName);
                    downloadLyricFromNet(lyricUrl, listener, file);
                }
            }
            @Override public void onNext(LyricInfo lyric) {
                if (listener == null) {
                    return;
                }
                listener.onLyricDownload(lyric);
                // A local hit ends the request, so reset clears songId and the download reference.
                reset();
            }
        };
        // loadLyricLocal runs on the io scheduler; the result is observed on the scheduler
        // returned by q71.a_2.a().
        Observable.<LyricInfo>create(emitter -> loadLyricLocal(fileName, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(q71.a_2.a())
                .subscribe(subscriber);
        // The disposable is read from the observer after subscribe so that cancelRequests can
        // dispose the local read.
        parseDisposable = subscriber.getDisposable();
    }

    /**
     * An empty or null stored songId never matches, even when the argument is also empty.
     */
    public boolean isCurrentSong(@NonNull String songId) {
        return !TextUtils.isEmpty(this.songId) && TextUtils.equals(this.songId, songId);
    }

    public void reset() {
        this.songId = null;
        this.downloadDisposable = null;
    }

    private static class LyricNotFoundException extends Exception {
        LyricNotFoundException(String message) {
            super(message);
        }
    }

    /**
     * Tries the file under getLyricDirPath first, then under getLyricDir(), the absolute form of
     * that same directory. It emits a single lyric and completes, or signals
     * LyricNotFoundException when neither file can be read. Each emission checks isDisposed so
     * nothing is pushed after cancelRequests.
     */
    private static void loadLyricLocal(String fileName, ObservableEmitter<LyricInfo> emitter) throws Exception {
        File lyricFile = new File(LoginUtils.getLyricDirPath(AppContextHolder.INSTANCE.getContext()), fileName);
        LyricInfo lyric = readLyric(lyricFile);
        if (lyric != null) {
            if (!emitter.isDisposed()) {
                emitter.onNext(lyric);
                emitter.onComplete();
            }
            return;
        }
        lyricFile = new File(getLyricDir(), fileName);
        lyric = readLyric(lyricFile);
        if (lyric != null) {
            if (!emitter.isDisposed()) {
                emitter.onNext(lyric);
                emitter.onComplete();
            }
            return;
        }
        if (!emitter.isDisposed()) {
            emitter.onError(new LyricNotFoundException("read lyric failed, download lyric from net"));
        }
    }

    /**
     * The download emits the saved File. It is parsed on io and then delivered on the q71.a_2.a()
     * scheduler. onFinish resets state whatever the outcome.
     */
    private void downloadLyricFromNet(@NonNull String lyricUrl, @Nullable LyricDownloadListener listener, @NonNull File targetLyricFile) {
        ApiSubscriber<LyricInfo> subscriber = new ApiSubscriber<LyricInfo>() {
            @Override
            public void onSuccess(LyricInfo lyricInfo) {
                notifyLyricListener(lyricInfo, listener);
            }

            @Override
            public void onApiError(int errcode, String msg) {
                if (listener != null) {
                    listener.onLyricDownloadFailed(1, errcode + ":" + msg);
                }
            }

            @Override
            public void onNetError(Throwable e) {
            }

            @Override public void onFinish() {
                reset();
            }
        };

        // observeOn(Schedulers.io()) moves the file parse off whatever thread the download emits
        // on.
        AtUserModel.download(lyricUrl, targetLyricFile.getAbsolutePath()).observeOn(Schedulers.io())
                .map(new Function<File, LyricInfo>() {
                    @Override
                    public LyricInfo apply(File file) throws Exception {
                        return readLyricFile(file);
                    }
                }).observeOn(q71.a_2.a())
                .subscribe(subscriber);
        downloadDisposable = subscriber.getDisposable();
    }

    /**
     * A null lyric from parsing is dropped silently rather than reported as a failure.
     */
    private static void notifyLyricListener(@Nullable LyricInfo lyric, @Nullable LyricDownloadListener listener) {
        dispatchLyric(lyric, listener);
    }

    private static void dispatchLyric(@Nullable LyricInfo lyric, @Nullable LyricDownloadListener listener) {
        if (lyric == null || listener == null) {
            return;
        }
        listener.onLyricDownload(lyric);
    }

    @Nullable private static LyricInfo readLyricFile(@Nullable File lyricFile) {
        return readLyric(lyricFile);
    }

    /**
     * Returns null for a null or missing file; otherwise the result is whatever LyricInfo.fromFile
     * yields for that path.
     */
    @Nullable private static LyricInfo readLyric(@Nullable File lyricFile) {
        if (lyricFile == null || !lyricFile.exists()) {
            return null;
        }
        return LyricInfo.fromFile(lyricFile.getAbsolutePath());
    }
}
