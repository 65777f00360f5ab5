package mvp;

import app.api.ApiClient;
import com.lorrenia.quasato.core.mvp.MvpView;

/** Fills a view that the component injects with the ApiClient. */
public final class MvpInjector {
    private MvpInjector() {
    }

    public static void injectApiClient(MvpView view, ApiClient apiClient) {
    }
}
