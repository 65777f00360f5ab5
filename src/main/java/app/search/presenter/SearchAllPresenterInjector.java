/*
 * Static setters that assign a SearchAllPresenter's searchApi and searchHistory, both of which
 * search() dereferences.
 */
package app.search.presenter;

import app.api.ApiClient;

import monitor.Monitor;

public final class SearchAllPresenterInjector {
    public static void injectApi(SearchAllPresenter presenter, ApiClient searchApi) {
        presenter.searchApi = searchApi;
    }

    public static void injectSearchHistory(SearchAllPresenter presenter, Monitor searchHistory) {
        presenter.searchHistory = searchHistory;
    }
}
