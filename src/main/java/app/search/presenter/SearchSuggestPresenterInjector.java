/*
 * Static setter that assigns a SearchSuggestPresenter's searchApi.
 */
package app.search.presenter;

import app.api.ApiClient;

public final class SearchSuggestPresenterInjector {
    public static void injectSearchApi(SearchSuggestPresenter presenter, ApiClient searchApi) {
        presenter.searchApi = searchApi;
    }
}
