/*
 * Runs the people search with paging. search() fetches page 1 through searchPeople, reshapes the
 * response into a flat list of SearchUser rows and shows it. loadMore() fetches the following
 * pages and appends them. The map step numbers rows with page and position, inserts a best-user
 * block and an empty-result row when the response calls for them, and may show a feedback card.
 * Both methods share the page field: search() resets it to 1, and loadMore() pre-increments it and
 * rolls it back on failure.
 */
package app.search.presenter;

import io.reactivex.functions.Function;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsTracker;
import app.api.ApiClient;
import app.core.MelodiApplication;
import app.di.SearchComponent;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.general.bean.SearchFeedbackReason;
import com.lorrenia.quasato.general.bean.SearchPeopleBean;
import com.lorrenia.quasato.general.bean.SearchUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ResponseCallback;


import app.common.NetworkCall;

import searchresult.SearchResultPresenter;
import searchresult.SearchResultView;

public class SearchPeoplePresenter implements SearchResultPresenter {
    private zl0.a_2 disposables;
    private SearchResultView<List<SearchUser>> view;

    ApiClient searchApi;


    private int page = 1;
    private String source;
    private String keyword;
    /**
     * Holds the list last shown by search(); loadMore results go to the view and are not added
     * here.
     */
    private List<SearchUser> users;

    public SearchPeoplePresenter(SearchResultView<List<SearchUser>> view, String source) {
        this.view = view;
        this.disposables = new zl0.a_2();
        users = new ArrayList<>();
        this.source = source;
        SearchComponent.builder().appComponent(MelodiApplication.getComponent()).build().injectSearchPeoplePresenter(this);
    }

    /**
     * Numbers users in list order from 0 with the given page; a null list is ignored.
     */
    private void assignPageAndPos(List<SearchUser> list, int page) {
        if (list == null)
            return;
        for (int i = 0, size = list.size(); i < size; i++) {
            SearchUser user = list.get(i);
            user.setPage(page);
            user.setPos(i);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void loadMore() {

        NetworkCall<List<SearchUser>> subscription = new ResponseCallback<List<SearchUser>>() {
            @Override
            public void onApiError(int code, String message) {
                // The page was already incremented for this request, so a failure rolls it back
                // and the next loadMore asks for the same page again. For example, page 1 leads to
                // a request for 2; if that fails, page goes back to 1.
                page--;
            }

            @Override
            public void onNetError(Throwable throwable) {
                page--;
            }

            @Override
            public void onSuccess(List<SearchUser> searchUsers) {
                view.appendResult(searchUsers);
            }

            @Override
            public void onFinish() {
                // Runs whether the request succeeded or failed, and always passes true.
                view.onLoadMoreFinished(true);
            }

        };

        // ++page changes the shared field before the request is sent. The map step reads the field
        // again to stamp rows, so both normally use the new value.
        searchApi
            .searchPeople(keyword, ++page, source)
            .map(new Function<SearchPeopleBean, List<SearchUser>>() {
                @Override
                public
                @NonNull
                List<SearchUser> apply(@NonNull SearchPeopleBean data) {
                    // A null user list becomes an empty one, so the view still receives a list to
                    // append.
                    List<SearchUser> users = data.users;
                    if (users == null)
                        users = new ArrayList<>();
                    assignPageAndPos(users, page);
                    return users;
                }
            })
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(subscription);
        disposables.a(subscription.getDisposable());
    }

    @Override
    public void stop() {
        disposables.e();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        view.showLoading();
        NetworkCall<List<SearchUser>> searchSubscription = new ResponseCallback<List<SearchUser>>() {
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

            @Override
            public void onSuccess(List<SearchUser> searchUsers) {
                users = searchUsers;

                view.showResult(users);
                //分析打点
                AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logUserAction("search","show_search_result_people_success",SearchPeoplePresenter.this.keyword);
                Map<String, Object> map1 = new HashMap();
                map1.put("keyword", SearchPeoplePresenter.this.keyword);

                SearchActivity.openWithParams(map1);


                analytics.AnalyticsTracker.getInstance().report("search_result", "show_search_result_people_success", null, map1);

            }
        };

        // Reset after the callback is built and before the request. This way the map step stamps
        // first-page rows with page 1, and a later loadMore starts from page 2.
        page = 1;

        searchApi
            .searchPeople(keyword, 1, source)
            .map(new Function<SearchPeopleBean, List<SearchUser>>() {
                @Override
                public
                @NonNull
                List<SearchUser> apply(@NonNull SearchPeopleBean data) throws Exception {
                    List<SearchUser> list = data.users;
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // The card is shown only when the feedback, its experience and its index are
                    // all present. Its text comes from SearchFeedbackReason's config when one is
                    // available. The card is shown from inside the map step, before the result
                    // reaches searchSubscription.
                    if (data.searchFeedback != null && data.searchFeedback.getExperience() != null && data.searchFeedback.getIndex() != null) {

                        SearchFeedbackReason config = SearchFeedbackReason.Companion.feedbackReason();
                        if (config != null) {
                            data.searchFeedback.getExperience().setFeedText(config.getUser());
                        }
                        data.searchFeedback.getExperience().setKeyWord(keyword);
                        data.searchFeedback.getExperience().setSearchType("people");

                        view.showFeedbackCard(data.searchFeedback.getExperience(), data.searchFeedback.getIndex());
                    }
                    // Positions are stamped before the best block is inserted, so regular users
                    // keep pos 0, 1 and so on even though their list index shifts by 3.
                    assignPageAndPos(list, page);
                    if (data.best != null) {
                        SearchUser best = data.best.getUser();
                        if (best != null) {
                            best.setBest(true);
                            // setName changes the object held in SearchUser.HEADER, not a copy, so
                            // it carries the tips of the latest response. For example, [u0, u1]
                            // becomes [HEADER, best, FOOTER, u0, u1].
                            SearchUser header = SearchUser.HEADER;
                            header.setName(data.best.getTips());
                            list.add(0, header);
                            list.add(1, best);
                            list.add(2, SearchUser.FOOTER);
                        }
                    }

                    // noRes is a boxed Boolean, and null counts as false. When it is true,
                    // SearchUser.EMPTY goes before everything else, so [HEADER, best, FOOTER, u0]
                    // becomes [EMPTY, HEADER, best, FOOTER, u0].
                    if (data.noRes != null && data.noRes) {
                        List<SearchUser> empty = new ArrayList<>();
                        empty.add(SearchUser.EMPTY);
                        empty.addAll(list);
                        return empty;
                    }

                    return list;
                }
            })
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(searchSubscription);
        disposables.a(searchSubscription.getDisposable());

    }

}
