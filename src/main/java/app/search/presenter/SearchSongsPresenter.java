/*
 * Runs song search for a list screen. search() starts over at page 1 and loadMore() fetches the
 * next page; both tag each song with its page and position before the list view receives it.
 * Results gather in items, which search clears and loadMore appends to. The same list is handed to
 * the guide holder's checkGuide and back to the list view when a guide refresh is needed. Requests
 * are subscribed on io and observed on the main thread, and stop() disposes them together.
 */
package app.search.presenter;

import app.api.ApiClient;

import app.core.MelodiApplication;

import app.di.SearchComponent;

import app.mvp.BasePresenter;
import app.mvp.ListView;

import network.ResponseCallback;

import app.common.NetworkCall;

import app.search.guide.ListViewHolder;

import com.lorrenia.quasato.general.bean.SearchFeedbackReason;
import com.lorrenia.quasato.general.bean.SearchSong;
import com.lorrenia.quasato.general.bean.SearchSongsBean;
import com.lorrenia.quasato.guide.sing.SingGuideManager;
import com.lorrenia.quasato.search.SearchTypes;
import com.lorrenia.quasato.search.adapter.SearchNoResultComponent;
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel;
import com.lorrenia.quasato.search.model.SearchFooterViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SearchSongsPresenter implements BasePresenter {

    /**
     * Shared list: the first page replaces its contents and later pages append. Guide checks and
     * list refreshes read it.
     */
    private List<Object> items = new ArrayList<>();
    private ListView<List<Object>> listView;
    private String keyword;

    private CompositeDisposable disposables;
    /**
     * Set to 1 by search. loadMore increments it before its request, and a failed load-more
     * decrements it.
     */
    private int page = 1;
    /**
     * Optional guide holder. It stays null until setView, and while it is null every guide step is
     * skipped.
     */
    private ListViewHolder view;
    private int source;
    /**
     * Only the String constructor sets it. It is sent with the first-page request, while loadMore
     * always sends an empty string.
     */
    private String from;

    /**
     * Assigned through the inject call in the constructor or through SearchSongsPresenterInjector.
     */
    ApiClient searchApi;

    public SearchSongsPresenter(ListView<List<Object>> listView, int source) {
        this.listView = listView;
        disposables = new CompositeDisposable();
        this.source = source;

        SearchComponent.builder()
                .appComponent(MelodiApplication.getComponent())
                .build()
                .injectSearchSongsPresenter(this);
    }

    /**
     * Uses source 1, so every source-6 exclusion below does not apply.
     */
    public SearchSongsPresenter(ListView<List<Object>> listView, String from) {
        this(listView, 1);
        this.from = from;
    }

    @Override
    public void start() {
    }

    /**
     * Refreshes the list only when checkGuide reports a change. It returns null to meet the Kotlin
     * function type's Unit result.
     */
    private Unit showGuide(Boolean result) {
        if (!SingGuideManager.INSTANCE.isGuideAvailable() && !items.isEmpty()) {
            if (view.checkGuide(items, result)) {
                listView.refreshList(items);
            }
        }
        return null;
    }

    /**
     * Runs inside map, before the observeOn switch, so tagging happens off the main thread with
     * the page that search has just set to 1.
     */
    private SearchSongsBean processRefresh(SearchSongsBean songsBean) throws Exception {
        annotateSongs(songsBean, page);
        return songsBean;
    }

    /**
     * Tags either the recommended songs or the regular songs, never both. For page 2 with three
     * songs, the positions and indexes are 0, 1 and 2, so positions restart on every page.
     */
    private void annotateSongs(SearchSongsBean songsBean, int page) {
        // When recommendations are present they are marked as recommended and the regular songs
        // stay untagged, even if they exist.
        if (songsBean.hasRecSongs()) {
            if (songsBean.recSongs != null) {
                int size = songsBean.recSongs.size();
                for (int i = 0; i < size; i++) {
                    SearchSong item = songsBean.recSongs.get(i);
                    item.setPage(page);
                    item.setPos(i);
                    item.setIndex(i);
                    item.setRecommend(true);
                    item.setKtvFrom(SearchTypes.getKtvFrom(source));
                }
            }
        } else if (songsBean.songs != null) {
            int size = songsBean.songs.size();
            for (int i = 0; i < size; i++) {
                SearchSong item = songsBean.songs.get(i);
                item.setPage(page);
                item.setPos(i);
                item.setIndex(i);
                item.setKtvFrom(SearchTypes.getKtvFrom(source));
            }
        }
    }

    /**
     * Same gate as showGuide, used by the load-more guide observer.
     */
    private Unit showLoadMoreGuide(Boolean result) {
        if (!SingGuideManager.INSTANCE.isGuideAvailable() && !items.isEmpty()) {
            if (view.checkGuide(items, result)) {
                listView.refreshList(items);
            }
        }
        return null;
    }

    /**
     * Reads page after loadMore has already incremented it, so new songs carry the next page
     * number.
     */
    private SearchSongsBean processLoadMore(SearchSongsBean songsBean) throws Exception {
        annotateSongs(songsBean, page);
        return songsBean;
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        listView.showLoading();
        NetworkCall call = new ResponseCallback<SearchSongsBean>() {
            @Override
            public void onSuccess(SearchSongsBean data) {
                items.clear();

                // A feedback card is shown only when both the experience and its index are
                // present. Its text, keyword and type are filled in before it is handed to the
                // list view.
                if (data.searchFeedback != null &&
                        data.searchFeedback.getExperience() != null &&
                        data.searchFeedback.getIndex() != null) {
                    SearchFeedbackReason.Companion companion = SearchFeedbackReason.Companion;
                    SearchFeedbackReason searchFeedbackReason = companion.feedbackReason();
                    if (searchFeedbackReason != null) {
                        data.searchFeedback.getExperience().setFeedText(searchFeedbackReason.getSong());
                    }
                    data.searchFeedback.getExperience().setKeyWord(keyword);
                    data.searchFeedback.getExperience().setSearchType("songs");
                    listView.showFeedbackCard(data.searchFeedback.getExperience(), data.searchFeedback.getIndex());
                }

                annotateSongs(data, page);

                // Only the first suggestion is shown.
                if (data.hasSuggest()) {
                    listView.showSuggest(data.suggest.get(0));
                }
                // Recommended songs take the place of the regular result list and are shown
                // through showRecommendList.
                if (data.hasRecSongs()) {
                    items.addAll(data.recSongs);
                    listView.showRecommendList(items);
                } else {
                    // Checks the boxed Boolean against null first, so a missing flag counts as
                    // false.
                    if (data.noRes != null && data.noRes) {
                        items.add(SearchNoResultComponent.NO_RESULT);
                    }
                    if (data.songs != null) {
                        // The header, the best result and the footer are inserted at 0, 1 and 2.
                        // With noRes true, the list becomes [header, best, footer, NO_RESULT,
                        // songs…].
                        if (data.best != null) {
                            items.add(0, new SearchBestHeaderViewModel(data.best.getTips()));
                            items.add(1, data.best);
                            items.add(2, new SearchFooterViewModel(1));
                        }
                        items.addAll(data.songs);
                        // The first page checks the guide with true; loadMore uses false.
                        if (source != 6 && !items.isEmpty() && view != null && !SingGuideManager.INSTANCE.isGuideAvailable()) {
                            view.checkGuide(items, true);
                        }
                    }
                    listView.showList(items);
                }
            }

            @Override
            public void onNetError(Throwable e) {
                listView.showNetworkError();
            }

            @Override
            public void onFinish() {
                listView.hideLoading();
                listView.setLoadFinished(true);
            }

            @Override
            public void onApiError(int statusCode, String message) {
                listView.showApiError();
            }
        };
        // Registers the refresh guide callback before the request. Unlike loadMore, this happens
        // for source 6 too, and the callback itself then skips it.
        if (view != null) {
            view.observeRefreshGuide(result -> showRefreshGuide(result));
        }
        // Reset before the request so that processRefresh tags the songs as page 1.
        page = 1;

        searchApi.searchSongs(keyword, page, from, "search").map(this::processRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call);

        disposables.add(call.getDisposable());
    }

    private Unit showRefreshGuide(Boolean result) {
        if (source != 6 && !SingGuideManager.INSTANCE.isGuideAvailable() && !items.isEmpty()) {
            if (view.checkGuide(items, result) && !SingGuideManager.INSTANCE.isGuideAvailable()) {
                listView.showList(items);
            }
        }
        return null;
    }

    @Override
    public void stop() {
        disposables.dispose();
    }

    @Override
    public void loadMore() {
        NetworkCall call = new ResponseCallback<SearchSongsBean>() {
            @Override
            public void onSuccess(SearchSongsBean data) {
                // A recommendation reply on a later page shows null and leaves items unchanged.
                if (data.hasRecSongs()) {
                    listView.showRecommendList(null);
                } else {
                    // The size is taken before appending so the sublist holds only the new songs.
                    // With 20 old and 10 new songs, subList(20, 30) is passed.
                    int length = items.size();
                    List<Object> items1 = null;
                    if (data.songs != null) {
                        items.addAll(data.songs);
                        if (source != 6 && !items.isEmpty() && view != null && !SingGuideManager.INSTANCE.isGuideAvailable()) {
                            view.checkGuide(items, false);
                        }
                        items1 = items.subList(length, items.size());
                    }

                    // Receives null when the reply has no songs.
                    listView.showMoreList(items1);
                }
            }

            @Override
            public void onNetError(Throwable e) {
                // Undoes the increment made before the request, so the next loadMore asks for the
                // same page again. The API error path does the same.
                page--;
            }

            @Override
            public void onFinish() {
                listView.setLoadFinished(true);
            }

            @Override
            public void onApiError(int statusCode, String message) {
                page--;
            }
        };
        if (view != null && source != 6) {
            view.observeLoadMoreGuide(result -> showLoadMoreGuide(result));
        }
        // Incremented before the request so that processLoadMore and the request both use the new
        // page.
        page++;

        searchApi.searchSongs(keyword, page, "", "search").map(this::processLoadMore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call);

        disposables.add(call.getDisposable());
    }

    /**
     * Must be called before search or loadMore if guide checks are wanted.
     */
    public void setView(ListViewHolder view) {
        this.view = view;
    }

    /**
     * Asks the guide holder for a result and refreshes the list when it changes. It does nothing
     * without a view or when source is 6.
     */
    public void showGuideIfNeeded() {
        if (view != null && source != 6) {
            view.observeGuide(result -> showGuide(result));
        }
    }
}
