package app.search.presenter;

import app.api.ApiClient;

/** Writes SearchPeoplePresenter's package-private API client field. */
public final class SearchPeoplePresenterInjector {
    public static void injectApiClient(SearchPeoplePresenter presenter, ApiClient searchApi) {
        presenter.searchApi = searchApi;
    }
}
