/*
 * Runs the topic search with paging. search() fetches page 1 from searchTopics into searchResults
 * and shows it, and loadMore() fetches the next page into pagedTopics and appends it. Both number
 * items with the current page and their index. search() puts TopicModel.EMPTY first when the
 * response flags no results. Both methods share the page field: search() resets it to 1, and
 * loadMore() pre-increments it and rolls it back on failure.
 */
package app.search.presenter;

import app.analytics.AnalyticsTracker;
import app.api.ApiClient;
import app.core.MelodiApplication;
import app.di.SearchComponent;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.general.base.ListResponse;
import com.lorrenia.quasato.general.bean.TopicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ResponseCallback;


import app.common.NetworkCall;

import searchresult.SearchResultPresenter;
import searchresult.SearchResultView;

public class TopicSearchPresenter implements SearchResultPresenter {
    private zl0.a_2 disposables;
    private SearchResultView<List<TopicModel>> view;
    ApiClient searchApi;

    private int page = 1;
    private String keyword;
    private String source;
    /**
     * Holds the list shown by search(), refilled on each successful search.
     */
    private List<TopicModel> searchResults;
    /**
     * Holds only the latest loadMore page and is cleared before each one.
     */
    private List<TopicModel> pagedTopics;

    public TopicSearchPresenter(SearchResultView<List<TopicModel>> view, String source) {
        this.view = view;
        this.disposables = new zl0.a_2();
        searchResults = new ArrayList<>();
        pagedTopics = new ArrayList<>();
        this.source = source;
        SearchComponent.builder().appComponent(MelodiApplication.getComponent()).build().injectTopicSearchPresenter(this);
    }

    /**
     * Numbers topics from 0 with the given page. There is no null check, so callers check
     * getItems() first.
     */
    private void assignPageAndPos(List<TopicModel> list, int page) {
        for (int i = 0, size = list.size(); i < size; i++) {
            TopicModel topicModel = list.get(i);
            topicModel.setPage(page);
            topicModel.setPos(i);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void loadMore() {
        // Cleared before the request, so the list passed to appendResult holds only this page's
        // items.
        pagedTopics.clear();
        NetworkCall<ListResponse<TopicModel>> subscribe = new ResponseCallback<ListResponse<TopicModel>>() {

            @Override
            public void onApiError(int code, String message) {
                // Rolls back the pre-increment below so the next loadMore retries the same page.
                page--;
            }

            @Override
            public void onNetError(Throwable throwable) {
                page--;
            }

            @Override
            public void onSuccess(ListResponse<TopicModel> topicModelListResponse) {
                if (topicModelListResponse != null) {
                    if (topicModelListResponse.getItems() != null) {
                        pagedTopics.addAll(topicModelListResponse.getItems());
                        assignPageAndPos(pagedTopics, page);
                    }
                }
                // Still called when the response or its items are null, in which case it passes an
                // empty list.
                view.appendResult(pagedTopics);
            }

            @Override
            public void onFinish() {
                view.onLoadMoreFinished(true);
            }

        };

        searchApi
            .searchTopics(keyword, ++page, source)
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(subscribe);
        disposables.a(subscribe.getDisposable());
    }

    @Override
    public void stop() {
        disposables.e();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        view.showLoading();
        NetworkCall<ListResponse<TopicModel>> searchSubscribe = new ResponseCallback<ListResponse<TopicModel>>() {
            @Override
            public void onSuccess(ListResponse<TopicModel> topicModelListResponse) {
                // A null response or item list leaves searchResults empty, yet showResult and the
                // analytics below still run.
                searchResults.clear();
                if (topicModelListResponse != null) {
                    if (topicModelListResponse.getItems() != null) {
                        searchResults.addAll(topicModelListResponse.getItems());
                        assignPageAndPos(searchResults, page);
                    }
                }
                // EMPTY goes in after positions are stamped, so real topics keep pos 0, 1 and so
                // on. For example, items [t0, t1] with noRes true become [EMPTY, t0, t1]; a null
                // noRes adds nothing.
                if (topicModelListResponse != null && topicModelListResponse.noRes != null) {
                    if (topicModelListResponse.noRes) {
                        searchResults.add(0, TopicModel.EMPTY);
                    }
                }
                view.showResult(searchResults);
                //分析打点
                AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logUserAction("search","show_search_result_tag_success",TopicSearchPresenter.this.keyword);
                Map<String, Object> map1 = new HashMap();
                map1.put("keyword", TopicSearchPresenter.this.keyword);

                SearchActivity.openWithParams(map1);


                analytics.AnalyticsTracker.getInstance().report("search_result", "show_search_result_tag_success", null, map1);

            }

            @Override
            public void onApiError(int code, String message) {
                view.showApiError();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
                view.onLoadMoreFinished(true);
            }

            @Override
            public void onNetError(Throwable throwable) {
                view.showNetworkError();
            }
        };

        // Set before subscribing, so the callback stamps first-page items with 1 and the next
        // loadMore asks for page 2.
        page = 1;

        searchApi.searchTopics(keyword, 1, source)
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(searchSubscribe);
        disposables.a(searchSubscribe.getDisposable());
    }
}
