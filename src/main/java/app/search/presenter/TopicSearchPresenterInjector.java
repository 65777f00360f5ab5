/*
 * Static setter that assigns a TopicSearchPresenter's searchApi.
 */
package app.search.presenter;

import app.api.ApiClient;

public final class TopicSearchPresenterInjector {
    public static void injectApi(TopicSearchPresenter presenter, ApiClient searchApi) {
        presenter.searchApi = searchApi;
    }
}
