/*
 * Keeps one shared list of recommended songs, loaded first from a local cache and refreshed from
 * the API. loadSongs reads the cached SongList. A non-empty result becomes the list, and
 * fetchSongs runs only when the last network save is more than 30 minutes old; an empty cache, or
 * an onFinish where isSuccess() is false, also leads to fetchSongs. fetchSongs replaces the list,
 * writes it back to the cache and records the time, but only for a non-empty response.
 */
package com.lorrenia.recorder.recorderlib.utils;

import com.google.gson.reflect.TypeToken;
import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.share.ShareConstants;

import bucket.BucketViewModel;

import dateutil.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

import prefs.AppPreferences;

import rxutils.CacheManager;
import rxutils.ResponseObserver;
import rx.RxSchedulers;

import network.ApiSubscriber;

public class SMSongsRecommendManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SMSongsRecommendManager instance;
    private String TAG = "SMSongsRecommendManager";

    private r71.a_2 disposables;

    /**
     * Starts as an empty list and is only ever replaced by a non-empty song list, so an empty load
     * never clears it.
     */
    private List<SongList.Song> songs;

    private SMSongsRecommendManager() {
        initDisposables();
        songs = new ArrayList<>();
    }

    public static SMSongsRecommendManager getInstance() {
        if (instance == null) {
            instance = new SMSongsRecommendManager();
        }
        return instance;
    }


    private void fetchSongs() {
        initDisposables();
        final ApiSubscriber<SongList> disposable = new ApiSubscriber<SongList>() {
            @Override
            public void onApiError(int code, String message) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onNetError(Throwable throwable) {

            }

            @Override
            public void onSuccess(SongList commonResponse) {
                new StringBuilder().append("").append(JsonUtils.toJson(commonResponse));
                // A missing or empty response leaves the current list, the cache entry and the
                // timestamp unchanged.
                if (commonResponse != null && commonResponse.song_list != null && !commonResponse.song_list.isEmpty()) {
                    songs = commonResponse.song_list;
                    CacheManager.getInstance().save(ShareConstants.KEY_SONGS_RECOMMEND, commonResponse);
                    // This timestamp is what loadSongs checks against its 30-minute window.
                    AppPreferences.INSTANCE.putLong("songs_recommend_time", System.currentTimeMillis());
                }
            }
        };
        BucketViewModel.INSTANCE.getApiService().getSongRecommend()
                .w0(q71.a_2.a())
                .a(disposable);
    }

    private void initDisposables() {
        // The null check keeps a single container when the constructor, loadSongs and fetchSongs
        // all call this.
        if (disposables == null) {
            disposables = new r71.a_2();
        }
    }

    public boolean hasSongs() {
        // True only once a cache or network load has supplied at least one song.
        return songs != null && !songs.isEmpty();
    }

    public void loadSongs() {
        initDisposables();
        final ResponseObserver<SongList> disposable = new ApiSubscriber<SongList>() {
            @Override
            public void onApiError(int code, String message) {

            }

            @Override
            public void onFinish() {
                new StringBuilder().append("onFinish  isSuccess=").append(isSuccess());
                // When isSuccess() reports false, the cache read counts as failed and the network
                // is asked instead.
                if (!isSuccess()) {
                    fetchSongs();
                }
            }

            @Override
            public void onNetError(Throwable throwable) {

            }

            @Override
            public void onSuccess(SongList commonResponse) {
                new StringBuilder().append("data=").append(JsonUtils.toJson(commonResponse));
                if (commonResponse != null && commonResponse.song_list != null && !commonResponse.song_list.isEmpty()) {
                    songs = commonResponse.song_list;
                    // Cached songs are refreshed from the network once the last fetch is more than 30 minutes old
                    if (DateFormatUtil.isExpired(AppPreferences.INSTANCE.getLong("songs_recommend_time", 0L), 1800000L)) {
                        fetchSongs();
                    }
                } else {
                    // A missing or empty cache entry goes straight to the network.
                    fetchSongs();
                }
            }

        };

        // Reads the same key that fetchSongs writes, typed back to SongList through the TypeToken.
        RxSchedulers.<SongList>loadCache(ShareConstants.KEY_SONGS_RECOMMEND, new TypeToken<SongList>() {
        }.getType())
                .q(RxSchedulers.applySchedulers())
                .a(disposable);

        disposables.c(disposable.getDisposable());
    }
}
