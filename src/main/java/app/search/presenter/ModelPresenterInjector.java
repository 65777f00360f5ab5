/*
 * Static setters that give a SearchHomePresenter its searchHistory and searchApi fields from
 * outside the class.
 */
package app.search.presenter;

import app.api.ApiClient;

import monitor.Monitor;

public final class ModelPresenterInjector {
    public static void injectView(SearchHomePresenter presenter, Monitor searchHistory) {
        presenter.searchHistory = searchHistory;
    }

    public static void injectApi(SearchHomePresenter presenter, ApiClient searchApi) {
        presenter.searchApi = searchApi;
    }
}
