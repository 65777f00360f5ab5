/*
 * Loads the current user's songs page by page and pushes them to a SongListView. start creates the
 * songs list and requests the first page. loadFirst replaces the list's contents, while loadMore
 * appends to it using the nextPage token from the previous response. Both requests pass cache keys
 * that contain the user id. Each subscription's disposable is handed to one shared
 * CompositeDisposable, which stop also acts on. songs is created only in start, so start must run
 * before loadFirst or a page load touches it.
 */
package com.lorrenia.quasato.presenter;

import android.text.TextUtils;

import b60.ApiProvider;

import com.google.gson.reflect.TypeToken;
import com.lorrenia.quasato.common.CommonManager;
import com.lorrenia.quasato.core.toolkit.AppContextHolder;
import com.lorrenia.quasato.core.toolkit.NetworkChecker;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.general.bean.SongWrapBean;
import com.lorrenia.quasato.general.bean.SongWrapList;
import com.lorrenia.quasato.user.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import c70.SchedulerTransformer;

import io.reactivex.disposables.CompositeDisposable;

import ra0.ResponseObserver;
import rx.RxSchedulers;

import s50.ServiceProvider;

import uh0.BasePresenter;
import uh0.SongListView;

public class MySongsPresenter implements BasePresenter {

    private SongListView<SongWrapBean> view;
    private List<SongWrapBean> songs;
    private CompositeDisposable disposables;
    /**
     * Next-page token from the last response; null or empty means there are no further pages.
     */
    private String nextPage = null;
    ApiProvider apiProvider;
    CommonManager manager;

    public MySongsPresenter(SongListView<SongWrapBean> mView) {
        apiProvider = ServiceProvider.INSTANCE.getApiProvider();
        manager = CommonManager.getInstance();
        view = mView;
        disposables = new CompositeDisposable();
    }

    @Override
    public void start() {
        // The same list instance is passed to view.onDataChanged on every load, so the view sees
        // it grow or be cleared.
        songs = new ArrayList<>();
        loadFirst();
    }

    @Override
    public void loadFirst() {
        view.onLoading();

        ResponseObserver<SongWrapList> observer = new ResponseObserver<SongWrapList>() {
            @Override
            public void onNext(SongWrapList songBeanList) {
                // The token is stored in onNext so that onComplete can later report whether more
                // pages exist.
                nextPage = songBeanList.getNextPageCallback();
                // Replaces rather than appends; a response with a null song list leaves the view
                // with an empty list.
                songs.clear();
                if (songBeanList.getSongList() != null) {
                    songs.addAll(songBeanList.getSongList());
                }
                view.onDataChanged(songs);
                view.onLoadFinish();
            }

            @Override
            public void onComplete() {
                view.onLoadFinish();
                if (!TextUtils.isEmpty(nextPage)) {
                    view.onLoadMoreFinish(true);
                } else {
                    view.onLoadMoreFinish(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.handleErrorMsg(e.getMessage());
            }
        };

        apiProvider.getApiService().mySongs2(UserManager.INSTANCE.getUserId())
                .q(RxSchedulers.applySchedulers())
                .q(RxSchedulers.cacheResponse("my_song_new_v2_" + UserManager.INSTANCE.getUserId(), new TypeToken<SongList>(){}.getType()))
                .q(SchedulerTransformer.INSTANCE)
                .a(observer);
        disposables.c(observer.getDisposable());
    }

    @Override
    public void loadMore() {
        // Nothing to fetch; the view is told paging has ended without issuing a request.
        if (TextUtils.isEmpty(nextPage)) {
            view.onLoadMoreFinish(false);
            return;
        }

        ResponseObserver<SongWrapList> observer = new ResponseObserver<SongWrapList>() {
            @Override
            public void onNext(SongWrapList songBeanList) {
                nextPage = songBeanList.getNextPageCallback();
                if (songBeanList.getSongList() != null) {
                    songs.addAll(songBeanList.getSongList());
                }

                view.onDataChanged(songs);

                // Here the paging result is reported inside onNext, which is why this observer's
                // onComplete does nothing.
                if (!TextUtils.isEmpty(nextPage)) {
                    view.onLoadMoreFinish(true);
                } else {
                    view.onLoadMoreFinish(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed page only ends the load-more state; the songs already shown stay in
                // place.
                view.onLoadMoreFinish(false);
            }
        };

        // The token becomes part of a cache key. For example, "a b" encodes to "a+b", giving the
        // key "a+b_v2_" followed by the user id; hashCode is used only if UTF-8 is reported
        // unsupported.
        String key;
        try {
            key = URLEncoder.encode(nextPage, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            key = String.valueOf(nextPage.hashCode());
        }

        apiProvider.getApiService().SongMore(nextPage)
                .q(RxSchedulers.applySchedulers())
                .q(RxSchedulers.cacheResponseByNetwork(key + "_v2_" + UserManager.INSTANCE.getUserId(), new TypeToken<SongList>(){}.getType(),
                        NetworkChecker.isNetworkAvailable(AppContextHolder.INSTANCE.getContext())))
                .q(SchedulerTransformer.INSTANCE)
                .a(observer);
        disposables.c(observer.getDisposable());
    }

    @Override
    public void stop() {
        disposables.d();
    }
}
