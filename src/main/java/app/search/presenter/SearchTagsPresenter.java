/*
 * Runs tag search for a list screen using the same page scheme as song search. search() resets
 * page to 1, and loadMore() increments it before its request and rolls it back on failure. Each
 * reply is tagged with page and position before observeOn, then delivered to the ListView on the
 * main thread. A successful first page replaces tags, logs the result through two analytics
 * trackers and passes the keyword to SearchActivity.openWithParams. Later pages go straight to
 * showMoreList without being added to tags. sourceTag is fixed at construction and sent with every
 * request.
 */
package app.search.presenter;

import app.api.ApiClient;

import app.analytics.AnalyticsTracker;

import app.core.MelodiApplication;

import app.di.SearchComponent;


import app.mvp.BasePresenter;
import app.mvp.ListView;

import network.ResponseCallback;

import app.common.NetworkCall;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.general.bean.SearchFeedbackReason;
import com.lorrenia.quasato.general.bean.SearchTag;
import com.lorrenia.quasato.general.bean.SearchTagBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTagsPresenter implements BasePresenter {

    /**
     * Replaced by the first page's list on each successful search; loadMore never adds to it.
     */
    private List<SearchTag> tags = new ArrayList<>();
    private ListView<List<SearchTag>> listView;
    private String keyword;
    private String sourceTag;

    private CompositeDisposable disposables;
    /**
     * 1 after search. Advanced before each loadMore request and stepped back on a network or API
     * error.
     */
    private int page = 1;

    ApiClient searchApi;

    public SearchTagsPresenter(ListView<List<SearchTag>> listView, String sourceTag) {
        this.listView = listView;
        disposables = new CompositeDisposable();
        this.sourceTag = sourceTag;

        SearchComponent.builder()
                .appComponent(MelodiApplication.getComponent())
                .build()
                .injectSearchTagsPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * Numbers the positions from 0 within the page. For page 3 with two tags, the tags get page 3
     * and positions 0 and 1.
     */
    private void assignTagPositions(List<SearchTag> tags, int page) {
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            SearchTag item = tags.get(i);
            item.setPage(page);
            item.setPos(i);
        }
    }

    /**
     * Runs inside map with the page that loadMore already advanced.
     */
    private SearchTagBean processLoadMore(SearchTagBean tagBean) throws Exception {
        // Unlike search, this passes the feedback card on without setting its text, keyword or
        // search type.
        if (tagBean.getSearchFeedback() != null && tagBean.getSearchFeedback().getExperience() != null && tagBean.getSearchFeedback().getIndex() != null) {
            listView.showFeedbackCard(tagBean.getSearchFeedback().getExperience(), tagBean.getSearchFeedback().getIndex());
        }
        this.assignTagPositions(tagBean.getTags(), page);
        return tagBean;
    }

    @Override
    public void loadMore() {
        NetworkCall call = new ResponseCallback<SearchTagBean>() {
            @Override
            public void onSuccess(SearchTagBean data) {
                listView.showMoreList(data.getTags());
            }

            @Override
            public void onNetError(Throwable e) {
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
        // Advanced before the request so that processLoadMore and the request both use the new
        // page.
        page++;

        // keyword is the value stored by the last search call, so loadMore depends on search
        // having run first.
        searchApi.searchTags(keyword, page, sourceTag).map(this::processLoadMore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call);

        disposables.add(call.getDisposable());
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        listView.showLoading();
        NetworkCall call = new ResponseCallback<SearchTagBean>() {
            @Override
            public void onSuccess(SearchTagBean data) {
                if (data.getSearchFeedback() != null && data.getSearchFeedback().getExperience() != null && data.getSearchFeedback().getIndex() != null) {
                    SearchFeedbackReason.Companion companion = SearchFeedbackReason.Companion;
                    SearchFeedbackReason searchFeedbackReason = companion.feedbackReason();
                    if (searchFeedbackReason != null) {
                        data.getSearchFeedback().getExperience().setFeedText(searchFeedbackReason.getTopic());
                    }
                    data.getSearchFeedback().getExperience().setKeyWord(keyword);
                    data.getSearchFeedback().getExperience().setSearchType("topics");
                    listView.showFeedbackCard(data.getSearchFeedback().getExperience(), data.getSearchFeedback().getIndex());
                }
                tags = data.getTags();
                listView.showList(tags);
                // Analytic
                AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logUserAction("search", "show_search_result_people_success", SearchTagsPresenter.this.keyword);

                // The same keyword map goes to SearchActivity.openWithParams and to the second
                // tracker's event.
                Map<String, Object> maps = new HashMap<>();
                maps.put("keyword", SearchTagsPresenter.this.keyword);
                SearchActivity.openWithParams(maps);
                // This is a different tracker class from the imported AnalyticsTracker used just
                // above, so each success produces two separate log calls.
                analytics.AnalyticsTracker.getInstance().logEvent("search_result", "show_search_result_people_success", null, maps);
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
        // Reset before the request so that processRefresh tags the first page as page 1.
        page = 1;

        searchApi.searchTags(keyword, page, sourceTag).map(this::processRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call);

        disposables.add(call.getDisposable());
    }

    private SearchTagBean processRefresh(SearchTagBean tagBean) throws Exception {
        this.assignTagPositions(tagBean.getTags(), page);
        return tagBean;
    }

    @Override
    public void stop() {
        disposables.dispose();
    }
}
