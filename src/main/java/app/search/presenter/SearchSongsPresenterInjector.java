/*
 * Sets a SearchSongsPresenter's package-private searchApi field from outside the class, for
 * dependency injection.
 */
package app.search.presenter;

import app.api.ApiClient;

public final class SearchSongsPresenterInjector {
    public static void injectSearchApi(SearchSongsPresenter target, ApiClient searchApi) {
        target.searchApi = searchApi;
    }
}
