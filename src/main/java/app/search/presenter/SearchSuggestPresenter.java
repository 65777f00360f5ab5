/*
 * Drives the search input screen before a full search runs. start() shows either an empty state or
 * hot searches and history with an optional native ad, and stores the search feedback reason
 * config in AppPrefs. As the keyword changes, requestSuggestions asks searchInstant for options,
 * turns them into SearchSuggestBean rows in buildSuggestions and passes them to the view with the
 * keyword; an empty keyword switches back to hot searches and history. searchWithKeyword hides the
 * input panels and hands the keyword to the view's onSearch. searchType filters which suggestion
 * kinds appear and picks the request source.
 */
package app.search.presenter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import ads.AdConfigManager;
import adtype.NativeAdType;
import ads.NativeAdLoader;
import feed.TrendFeedType;

import app.api.ApiClient;
import app.core.MelodiApplication;
import app.di.SearchComponent;

import com.lorrenia.quasato.shared.ad.bean.AdConfigBean;
import com.lorrenia.quasato.bean.local.SearchSuggestBean;
import com.lorrenia.quasato.general.bean.SearchFeedbackReason;
import com.lorrenia.quasato.general.bean.SearchOptions;
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean;

import event.NativeAdLoadedEvent;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

import network.ResponseCallback;

import app.prefs.AppPrefs;

import bus.EventBus;
import rx.RxSchedulers;

import searchresult.SearchResultListener;

import searchkey.IdGenerator;

public class SearchSuggestPresenter implements BaseView {
    private zl0.a_2 disposables;
    private SearchResultListener view;
    ApiClient searchApi;
    /**
     * Key of the search-all-page feed type, used to look up the ad config; the ad loader is built
     * from the same key.
     */
    private static final String allPageKey = TrendFeedType.SEARCH_ALL_PAGE.getKey();
    /**
     * Null when no ad config exists for that key, which disables loadNativeAd and the loader
     * release in releaseAd.
     */
    private AdConfigBean adConfig;
    private int searchType;
    private NativeAdLoader adLoader;

    public SearchSuggestPresenter(SearchResultListener view, int searchType) {
        this.view = view;
        this.disposables = new zl0.a_2();
        this.searchType = searchType;
        SearchComponent.builder()
            .appComponent(MelodiApplication.getComponent())
            .build()
            .injectSearchSuggestPresenter(this);
        adConfig = AdConfigManager.INSTANCE.getConfig(allPageKey);
        adLoader = new NativeAdLoader(TrendFeedType.SEARCH_ALL_PAGE.getKey());
    }

     /**
      * Fetches the feedback reason config and stores it under "search_feedback_reason_config" in
      * AppPrefs. Every failure callback is empty, so a failed fetch writes nothing and leaves any
      * stored value in place.
      */
     private void loadFeedbackReasons() {
         ResponseCallback<SearchFeedbackReason> response = new ResponseCallback<SearchFeedbackReason>() {
             @Override
             public void onSuccess(@NonNull SearchFeedbackReason searchFeedback) {
                 AppPrefs.INSTANCE.putObject("search_feedback_reason_config", searchFeedback);
             }

             @Override
             public void onApiError(int code, String message) {
             }

             @Override
             public void onFinish() {
             }

             @Override
             public void onNetError(@NonNull Throwable throwable) {
             }
         };
         this.searchApi.getApiService().getSearchFeedback().compose(RxSchedulers.applySchedulers()).subscribe(response);
    }

    /**
     * With an orderList, categories are appended in the order its entries name them; unknown
     * entries are skipped, and a repeated entry appends its category again. Without an orderList,
     * the order is fixed as songs, artists, tags, users, topics, tagxs. Each row carries its
     * category's number and the shared rInfo. For example, orderList [songs, artists] with songs
     * [a] and artists [b] gives (a, 2), (b, 1).
     */
    private List buildSuggestions(SearchOptions searchOptions) throws Exception {
        List arrayList = new ArrayList();
        if (searchOptions.hasOrderList()) {
            for (String order : searchOptions.orderList) {
                if ("tags".equals(order) && searchOptions.tags != null) {
                    for (String tag : searchOptions.tags) {
                        // Search types 16 and 17 get no tag or user rows in this branch.
                        if (this.searchType != 17 && this.searchType != 16) {
                            arrayList.add(new SearchSuggestBean(tag, 4, searchOptions.rInfo));
                        }
                    }
                }
                if ("artists".equals(order) && searchOptions.artists != null) {
                    for (String artist : searchOptions.artists) {
                        arrayList.add(new SearchSuggestBean(artist, 1, searchOptions.rInfo));
                    }
                }
                if ("users".equals(order) && searchOptions.users != null) {
                    for (String user : searchOptions.users) {
                        if (this.searchType != 17 && this.searchType != 16) {
                            arrayList.add(new SearchSuggestBean(user, 3, searchOptions.rInfo));
                        }
                    }
                }
                if ("songs".equals(order) && searchOptions.songs != null) {
                    for (String song : searchOptions.songs) {
                        arrayList.add(new SearchSuggestBean(song, 2, searchOptions.rInfo));
                    }
                }
                if ("topics".equals(order) && searchOptions.topics != null) {
                    for (String topic : searchOptions.topics) {
                        // Topic and tagx rows appear only for searchType 1, in both branches.
                        if (this.searchType == 1) {
                            arrayList.add(new SearchSuggestBean(topic, 5, searchOptions.rInfo));
                        }
                    }
                }
                if ("tagxs".equals(order) && searchOptions.hasTagXs()) {
                    for (String tagx : searchOptions.tagxs) {
                        if (this.searchType == 1) {
                            arrayList.add(new SearchSuggestBean(tagx, 6, searchOptions.rInfo));
                        }
                    }
                }
            }
        } else {
            // Here the has checks guard each list, and only topics and tagxs depend on searchType.
            if (searchOptions.hasSongs()) {
                for (String song : searchOptions.songs) {
                    arrayList.add(new SearchSuggestBean(song, 2, searchOptions.rInfo));
                }
            }
            if (searchOptions.hasArtists()) {
                for (String artist : searchOptions.artists) {
                    arrayList.add(new SearchSuggestBean(artist, 1, searchOptions.rInfo));
                }
            }
            if (searchOptions.hasTags()) {
                for (String tag : searchOptions.tags) {
                    arrayList.add(new SearchSuggestBean(tag, 4, searchOptions.rInfo));
                }
            }
            if (searchOptions.hasUsers()) {
                for (String user : searchOptions.users) {
                    arrayList.add(new SearchSuggestBean(user, 3, searchOptions.rInfo));
                }
            }
            if (searchOptions.hasTopics() && this.searchType == 1) {
                for (String topic : searchOptions.topics) {
                    arrayList.add(new SearchSuggestBean(topic, 5, searchOptions.rInfo));
                }
            }
            if (searchOptions.hasTagXs() && this.searchType == 1) {
                for (String tagx : searchOptions.tagxs) {
                    arrayList.add(new SearchSuggestBean(tagx, 6, searchOptions.rInfo));
                }
            }
        }
        return arrayList;
    }

    /**
     * Hands the list to the view along with the keyword this request was made for.
     */
    private void showSuggestions(String keyword, List list) throws Exception {
        view.onSuggestResult(list, keyword);
    }

    /**
     * Suggest request errors are only logged; the view is not told.
     */
    private static void logSuggestError(Throwable throwable) throws Exception {
        Log.e("SearchPresenter", "search suggest error", throwable);
    }

    /**
     * Loads an ad only when a config exists, the view does not hide ads and a loader exists. A
     * loaded ad is posted on the EventBus with the config's start value, and load errors are
     * ignored.
     */
    private void loadNativeAd() {
        if (this.adConfig != null && !this.view.isAdHidden() && this.adLoader != null) {
            this.adLoader.loadAd(new NativeAdLoader.Callback() {
                @Override
                public void onAdError(int code, NativeAdType adSdkType) {
                }

                @Override
                public void onAdLoaded(NativeAdBean adBean) {
                    if (adBean != null) {
                        EventBus.getInstance().post(new NativeAdLoadedEvent(adBean, SearchSuggestPresenter.this.adConfig.getStart()));
                    }
                }
            });
        }
    }

    public void releaseAd() {
        if (this.adConfig != null && this.adLoader != null) {
            this.adLoader.release();
        }
        // Removes the sticky NativeAdLoadedEvent even when there is no config or loader.
        EventBus.getInstance().removeStickyEvent(NativeAdLoadedEvent.class);
    }

    public void showHistoryAndAds() {
        this.view.onClearResult();
        this.view.hideSuggest();
        this.view.onShowHotAndHistory();
        // Search type 21 shows hot searches and history without an ad.
        if (this.searchType != 21) {
            loadNativeAd();
        }
    }

    public void showEmptyState() {
        this.view.onClearResult();
        this.view.hideSuggest();
        this.view.showLiveSonglist();
    }

    /**
     * Empty or null keywords are ignored. The searchType argument, not the field, is what goes to
     * onSearch.
     */
    public void searchWithKeyword(String keyword, int searchType) {
        if (!TextUtils.isEmpty(keyword)) {
            this.view.onClearResult();
            this.view.hideSuggest();
            this.view.hideHotAndHistory();
            this.view.hideKeyboard();
            this.view.onSearch(keyword, searchType);
        }
    }

    public void requestSuggestions(final String keyword) {
        String source = null;
        // Updated with the current time on every call, including the empty-keyword case that
        // returns below.
        IdGenerator.update(System.currentTimeMillis());
        if (TextUtils.isEmpty(keyword)) {
            this.view.onShowHotAndHistory();
            this.view.hideSuggest();
            this.view.onClearResult();
            return;
        }
        this.view.onClearResult();
        this.view.hideHotAndHistory();
        // Type 21 sends "ktv", type 23 sends "publish_sing", and every other type sends a null
        // source.
        if (21 == this.searchType) {
            source = "ktv";
        } else if (23 == this.searchType) {
            source = "publish_sing";
        }
        io.reactivex.disposables.Disposable disposable;
        // buildSuggestions runs in the map step; its list and the captured keyword reach
        // showSuggestions, and the disposable is collected for stop().
        disposable = this.searchApi.searchInstant(keyword, source)
            .map(options -> SearchSuggestPresenter.this
                .buildSuggestions(
                    options
                )
            )
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(
                list -> SearchSuggestPresenter.this
                    .showSuggestions(
                        keyword,
                        list
                    ),
                e -> SearchSuggestPresenter
                    .logSuggestError(
                        e
                    )
            );
        this.disposables.a(disposable);
    }


    @Override
    public void start() {
        // Types 18, 19 and 20 show the empty state with the live song list, and all other types
        // show hot searches and history. The feedback reason config is fetched in both cases.
        if (this.searchType == 18 || this.searchType == 19 || this.searchType == 20) {
            showEmptyState();
        } else {
            showHistoryAndAds();
        }
        loadFeedbackReasons();
    }

    @Override
    public void stop() {
        this.disposables.e();
    }
}
