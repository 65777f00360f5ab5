/*
 * Drives the search home screen: start() reads the stored search history and requests hot
 * keywords, and the results are pushed to the SearchHomeView. History lives in the injected
 * searchHistory store. loadHistory, saveHistory, clearSearchHistory and removeHistory do their
 * store work on the RxJava io scheduler, and the first three deliver to the view on the Android
 * main thread. The hot keyword request first gathers local history names and sends them, with a
 * source name derived from the source field, to searchApi. The response fills hotKeywords, which
 * searchKeywords later re-sends. Subscriptions are collected in one CompositeDisposable so that
 * stop() cancels pending work.
 */
package app.search.presenter;

import android.text.TextUtils;

import app.api.ApiClient;

import app.core.MelodiApplication;

import app.di.SearchComponent;

import network.ResponseCallback;

import app.common.NetworkCall;
import rx.RxSchedulers;

import monitor.Monitor;

import app.search.home.SearchHomeContract;
import app.search.home.SearchHomeView;

import com.lorrenia.quasato.user.UserManager;

import config.ClickThrottle;

import com.melodi.android.melodi.R;
import com.lorrenia.live.utils.GiftUtils;
import com.lorrenia.quasato.bean.SearchSuppose;
import com.lorrenia.quasato.core.toolkit.Gsons;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.general.bean.ContestBean;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;
import com.lorrenia.quasato.shared.models.search.HotKeywordBean;
import com.lorrenia.quasato.search.bean.SearchHotDataBean;
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords;
import com.lorrenia.quasato.user.component.FollowStates;
import com.lorrenia.quasato.user.model.FollowResponseBean;
import com.lorrenia.quasato.user.model.RecommendFriendItem;
import com.lorrenia.quasato.user.model.RecommendFriendModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchHomePresenter implements SearchHomeContract {

    /**
     * Receives every result; all updates reach it through the main-thread observers below, except
     * removeHistory, which never touches it.
     */
    private SearchHomeView view;
    /**
     * Shared by all requests. Once stop() disposes it, RxJava disposes anything added later
     * straight away, so a stopped presenter cannot be restarted.
     */
    private CompositeDisposable disposables;
    /**
     * The last non-empty, already filtered hot keyword list. It stays null until a response
     * carries keywords. searchKeywords dereferences it, so a successful hot keyword load must come
     * first.
     */
    private SearchHotKeywords hotKeywords;

    /**
     * Fixed at construction. It decides whether history entries of type 2 are shown, and which
     * source name is sent with hot keyword and keyword requests.
     */
    private int source;

    /**
     * Left package-private and null until the inject call in the constructor assigns it.
     */
    ApiClient searchApi;
    /**
     * Backing store for search history, read with getAll and changed with put, add, remove and
     * clear.
     */
    Monitor searchHistory;

    /**
     * Page number for suggested words. It starts at 1, only moves forward after a non-null
     * response, and is never reset here.
     */
    private int supposePage = 1;

    public SearchHomePresenter(SearchHomeView view, int source) {
        this.view = view;
        disposables = new CompositeDisposable();
        this.source = source;

        // Injection has to finish inside the constructor, because start() and every loader use
        // searchApi and searchHistory, which are null until then.
        SearchComponent.builder()
                .appComponent(MelodiApplication.getComponent())
                .build()
                .injectSearchHomePresenter(this);
    }

    @Override
    public void start() {
        // loadHistory returns at once and reads on the io thread. loadHotKeywords then reads the
        // history names synchronously on the calling thread, so the two reads are independent.
        loadHistory();
        loadHotKeywords();
    }

    @Override
    public void stop() {
        // Cancels in-flight history, hot keyword, suggestion, keyword and follow requests so that
        // no callback reaches the view afterwards.
        disposables.dispose();
    }

    /**
     * Observer for searchKeywords. A response replaces hotKeywords only when it carries keywords,
     * and the view is refreshed either way.
     */
    private NetworkCall<SearchHotKeywords> createHotKeywordsObserver() {
        NetworkCall<SearchHotKeywords> call = new NetworkCall<SearchHotKeywords>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                view.showHotKeywordsError();
            }

            @Override
            public void onNext(SearchHotKeywords body) {
                // An empty or missing list leaves the previous hotKeywords in place, so the view
                // is shown the older list again (or null if none was ever loaded).
                if (body != null && body.listKeywordBeans != null && !body.listKeywordBeans.isEmpty()) {
                    filterHotKeywords(body);
                    hotKeywords = body;
                }
                // Filtering can empty the list after it is stored. The emptiness check above runs
                // before filterHotKeywords, not after.
                view.showHotKeywords(hotKeywords);
            }
        };
        return call;
    }

    /**
     * Collects the non-empty names from the store on the caller's thread. For entries named "a",
     * "" and null the result is ["a"]. A null or empty store gives an immutable empty list.
     */
    private List<String> loadLocalHistoryNames() {
        List<SearchHistoryBean> allHistory = searchHistory.getAll();
        if (allHistory != null && allHistory.size() > 0) {
            List<String> localHistoryNames = new ArrayList<>();
            for (SearchHistoryBean history : allHistory) {
                String name = history.name;
                if (name != null && !name.isEmpty()) {
                    localHistoryNames.add(history.name);
                }
            }
            return localHistoryNames;
        } else {
            return Collections.emptyList();
        }
    }

    // Drops keywords that carry a link when the view was opened from one of the hot keyword sources
    private void filterHotKeywords(SearchHotKeywords body) {
        // The check uses the view's own getSource(), not the source field passed to the
        // constructor, so the two can disagree.
        if (isHotKeywordSource(view.getSource()) && body != null) {
            if (body.listKeywordBeans != null) {
                Iterator<HotKeywordBean> iterator = body.listKeywordBeans.iterator();
                while (iterator.hasNext()) {
                    HotKeywordBean next = iterator.next();
                    // Removing through the iterator is what allows deleting while walking the list
                    // without a ConcurrentModificationException.
                    if (!TextUtils.isEmpty(next.url)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * True for 16 through 19 and 20 inclusive. Any other value, such as 21, keeps linked keywords.
     */
    private boolean isHotKeywordSource(int source) {
        switch (source) {
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                return true;
        }
        return false;
    }

    /**
     * The disposed check skips both the read result and completion when the subscriber has already
     * gone away, for example after stop().
     */
    private void emitHistory(final ObservableEmitter<List<SearchHistoryBean>> e) throws Exception {
        if (!e.isDisposed()) {
            e.onNext(searchHistory.getAll());
            e.onComplete();
        }
    }

    /**
     * History entries of type 2 are hidden everywhere except when source is 2; any other type,
     * including 0, is shown.
     */
    private static boolean isShownHistory(SearchHistoryBean bean) {
        return bean.type != 2;
    }

    /**
     * Errors are swallowed by the empty onError, so a failing store read leaves the view's history
     * unchanged.
     */
    public void loadHistory() {
        NetworkCall historyObserver = new NetworkCall<List<SearchHistoryBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<SearchHistoryBean> body) {
               body.toString();
                // The source-based type filter is applied here. saveHistory and clearSearchHistory
                // pass their lists to the view without it.
                showHistory(body);
            }
        };
        // create defers the read until subscription, so getAll runs on the io scheduler instead of
        // the calling thread.
        Observable.create((ObservableEmitter<List<SearchHistoryBean>> e) -> emitHistory(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historyObserver);

        // Registers the observer's disposable with the composite, so stop() also cancels a pending
        // history read.
        disposables.add(historyObserver.getDisposable());
    }

    /**
     * put comes first so that the getAll that follows already contains the new entry, which is
     * what the view receives.
     */
    private List saveAndReloadHistory(SearchHistoryBean bean) throws Exception {
        searchHistory.put(bean);
        return searchHistory.getAll();
    }

    /**
     * Stores an entry and shows the updated history. The bean goes through map on the io scheduler
     * because subscribeOn also moves the work upstream of it.
     */
    public void saveHistory(SearchHistoryBean bean) {
        NetworkCall historyObserver = new NetworkCall<List<SearchHistoryBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<SearchHistoryBean> body) {
                body.toString();
                view.showHistory(body);
            }
        };

        Observable.just(bean)
                .map(a -> saveAndReloadHistory(a))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historyObserver);

        disposables.add(historyObserver.getDisposable());
    }

    /**
     * With source 2 every entry is shown. Otherwise type 2 entries are dropped, so [type 1, type
     * 2] with source 5 shows only the type 1 entry.
     */
    private void showHistory(List<SearchHistoryBean> body) {
        if (source == 2) {
            view.showHistory(body);
        } else {
            view.showHistory(GiftUtils.filter(body, a -> isShownHistory(a)));
        }
    }

    /**
     * Emits whatever the store returns after clearing, rather than a fixed empty list, so the view
     * reflects the store's real state.
     */
    private void clearAndEmitHistory(ObservableEmitter<List<SearchHistoryBean>> e) throws Exception {
        searchHistory.clear();
        if (!e.isDisposed()) {
            e.onNext(searchHistory.getAll());
            e.onComplete();
        }
    }

    /**
     * Clears the store on the io scheduler and then shows the remaining list on the main thread.
     * Errors are ignored.
     */
    public void clearSearchHistory() {
        NetworkCall historyObserver = new NetworkCall<List<SearchHistoryBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<SearchHistoryBean> body) {
                view.showHistory(body);
            }
        };

        Observable.create(this::clearAndEmitHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historyObserver);

        disposables.add(historyObserver.getDisposable());
    }

    /**
     * Takes one entry out of the kept history; the history adapter has already dropped its row.
     */
    public void removeHistory(SearchHistoryBean bean) {
        // Runs on io with no main-thread step, because the view is not updated. Both the result
        // and any error are discarded by the empty consumers.
        disposables.add(Observable.fromCallable(() -> {
                    searchHistory.remove(bean);
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(a -> { }, e -> { }));
    }

    /**
     * Performs the combined search index request with the source name and the list of history
     * names.
     */
    private ObservableSource fetchRecommendHot(String source, List a) throws Exception {
        return searchApi.searchIndex(source, a);
    }

    /**
     * Loads hot keywords, contests, recommended friends and suggested words in one request. Its
     * disposable is registered from onSubscribe rather than afterwards.
     */
    public void loadHotKeywords() {
        NetworkCall observer = new NetworkCall<SearchHotDataBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showHotKeywordsError();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The null check covers onSubscribe running before the composite exists; in
                // practice the constructor always creates it first.
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(SearchHotDataBean body) {
                if (body != null) {
                    SearchHotKeywords bean = body.getSearchHotKeywords();
                    // Same rule as createHotKeywordsObserver: only a non-empty list replaces
                    // hotKeywords, and it is filtered before it is stored.
                    if (bean != null && bean.listKeywordBeans != null && !bean.listKeywordBeans.isEmpty()) {
                        filterHotKeywords(bean);
                        hotKeywords = bean;
                    }
                    view.showHotKeywords(hotKeywords);
                    // Contests, recommended friends and suggested words are shown only while
                    // ClickThrottle is not enabled. Hot keywords are shown regardless.
                    if (!ClickThrottle.INSTANCE.isEnabled()) {
                        ContestBean contestBean = body.getContestData();
                        if (contestBean != null) {
                            view.showContests(contestBean.items);
                        }
                        RecommendFriendModel recommendFriendModel = body.getRecommendFriendModel();
                        if (recommendFriendModel != null && recommendFriendModel.getFriends() != null) {
                            showRecommendFriends(recommendFriendModel.getFriends());
                        }
                        List<SearchSuppose.Word> suppositionList = body.getSupposeWords();
                        // A missing list becomes an empty one, so showSupposeWords is never handed
                        // null from this path.
                        if (suppositionList == null) {
                            suppositionList = Collections.emptyList();
                        }
                        view.showSupposeWords(suppositionList);
                    }
                }
            }
        };
        final String sourceName;
        // Turns the numeric source into the name sent to the server. Sources 16 and 21 both send
        // "ktv", and any unlisted value sends an empty string.
        switch (source) {
            case 2:
                sourceName = "sing";
                break;
            case 16:
            case 21:
                sourceName = "ktv";
                break;
            case 26:
                sourceName = "chat";
                break;
            case 23:
                sourceName = "publish_sing";
                break;
            case 24:
                sourceName = "party";
                break;
            default:
                sourceName = "";
                break;
        }

        // just evaluates its argument immediately, so the history names are read on the calling
        // thread before any scheduler applies. flatMap then issues the request with them.
        Observable.just(loadLocalHistoryNames())
                .flatMap((a) -> fetchRecommendHot(sourceName, a))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer);
    }

    /**
     * Reads supposePage when the request is built; the observer advances it only after a reply.
     */
    private ObservableSource fetchSuppose(List a) throws Exception {
        return searchApi.searchSuppose(supposePage, a);
    }

    /**
     * Adds to the store synchronously on the caller's thread without refreshing the view. A null
     * bean is ignored.
     */
    public void saveSearchHistory(SearchHistoryBean bean) {
        if (bean == null) {
            return;
        }
        searchHistory.add(bean);
    }

    /**
     * Converts each recommended friend into a FollowState for the view, copying its display fields
     * and starting relationship at 0. A null or empty list shows nothing.
     */
    private void showRecommendFriends(List<RecommendFriendItem> friends) {
        if (friends != null && friends.size() > 0) {
            List<FollowStates.FollowState> followStates = new ArrayList<>();
            for (RecommendFriendItem friend : friends) {
                FollowStates.FollowState followState = new FollowStates.FollowState();
                followState.id = friend.id;
                followState.rInfo = friend.rInfo;
                followState.name = friend.name;
                followState.reason = friend.reason;
                followState.avatar = friend.avatar;
                followState.isFollow = friend.isFollow;
                followState.verifiedInfoModel = friend.verifiedInfoModel;
                followState.honourIcon = friend.honourIcon;
                followState.vipLevel = friend.vipLevel;
                followState.setHideVipTag(friend.isHideVipTag);
                followState.relationship = 0;
                followState.setNoble(friend.isNoble);
                followState.setNobleUserModel(friend.nobleUserModel);
                followState.setNobleVisible(friend.isNobleVisiable);
                followState.setUserNameColorModel(friend.userNameColorModel);
                followState.setPortraitPendantInfo(friend.portraitPendantInfo);
                followStates.add(followState);
            }
            view.showRecommendFriends(followStates);
        }
    }

    /**
     * Fetches the next page of suggested words using the history names. Errors are ignored, and
     * the view is left as it was.
     */
    public void loadSuppose() {
        NetworkCall observer = new NetworkCall<SearchSuppose>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(SearchSuppose body) {
                if (body != null) {
                    List<SearchSuppose.Word> suppositionList = body.getWords();
                    // Advances only on a non-null reply, so a failed call asks for the same page
                    // again next time.
                    supposePage++;
                    view.showSupposeWords(suppositionList);
                }
            }
        };
        Observable.just(loadLocalHistoryNames())
                .flatMap( a -> fetchSuppose(a))
                .compose( RxSchedulers.applySchedulers())
                .subscribe(observer);
    }

    /**
     * Re-sends the current hot keywords as a JSON array. For keywords x and y, Gson produces
     * ["x","y"], and that string goes to the server.
     */
    public void searchKeywords() {
        if (hotKeywords.listKeywordBeans == null || hotKeywords.listKeywordBeans.isEmpty()) {
            return;
        }
        NetworkCall<SearchHotKeywords> observer = createHotKeywordsObserver();
        List<String> keywords = new ArrayList<>();
        for (HotKeywordBean hotKeyword : hotKeywords.listKeywordBeans) {
            keywords.add(hotKeyword.keyword);
        }
        // Only source 21 sends "ktv" here; every other source, including 16, sends an empty
        // string.
        String source = "";
        if (this.source == 21) {
            source = "ktv";
        }
        // The reply goes through createHotKeywordsObserver, which may replace hotKeywords and
        // always refreshes the view.
        searchApi.getApiService().searchKeywordsV2(Gsons.gson().toJson(keywords), source)
                .compose( RxSchedulers.applySchedulers())
                .subscribe(observer);

        disposables.add(observer.getDisposable());
    }

    /**
     * Follows a user from the recommendation list under the fixed "find_friend" origin. A null or
     * empty userId does nothing.
     */
    public void followRecommendFriend(final String userId) {
        if (!TextUtils.isEmpty(userId)) {
            NetworkCall<FollowResponseBean> observer = new ResponseCallback<FollowResponseBean>() {
                @Override
                public void onSuccess(FollowResponseBean data) {
                    view.onFollowSuccess(data, userId);
                }

                @Override
                public void onNetError(Throwable e) {
                    ToastUtilKt.showShort(ResourceUtils.getString(R.string.network_error));
                }

                @Override
                public void onApiError(int statusCode, String message) {
                    // Prefers the server's message and falls back to the generic follow failure
                    // text when the message is empty.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtilKt.showShort(ResourceUtils.getString(R.string.follow_fail));
                    } else {
                        ToastUtilKt.showShort(message);
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            UserManager.INSTANCE.follow("find_friend", userId)
                    .subscribe(observer);
            disposables.add(observer.getDisposable());
        }
    }
}
