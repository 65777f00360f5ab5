/*
 * Sets a SearchTagsPresenter's package-private searchApi field from outside the class, for
 * dependency injection.
 */
package app.search.presenter;

import app.api.ApiClient;

public final class SearchTagsPresenterInjector {
    public static void injectSearchApi(SearchTagsPresenter target, ApiClient searchApi) {
        target.searchApi = searchApi;
    }
}
