package app.search.presenter;

import app.api.ApiClient;

/** Writes ArtistResultCallback's package-private API client field. */
public final class ArtistResultCallbackInjector {
    public static void injectApiClient(ArtistResultCallback presenter, ApiClient searchApi) {
        presenter.searchApi = searchApi;
    }
}
