/*
 * Searches artists for a keyword through the API client and passes the mapped lists to the result
 * view. search starts a new query on the first page and shows its result, and loadMore asks for
 * the next page and appends it. Both map responses through toArtists. The API client is set by the
 * component injection the constructor runs, so neither request can go out before construction
 * finishes. Each request's subscription is added to disposables, which stop hands its e() call.
 */
package app.search.presenter;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.core.MelodiApplication;
import app.di.SearchComponent;

import com.lorrenia.quasato.general.bean.SearchArtist;
import com.lorrenia.quasato.general.bean.SearchArtistsBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import network.ResponseCallback;

import app.common.NetworkCall;

import searchresult.SearchResultPresenter;
import searchresult.SearchResultView;

/**
 * Presenter for artist results. Pages start at 1: search asks for page 1, and loadMore for the
 * page after the last one asked, going back one when that request fails. When nothing matched,
 * the recommended artists are shown instead.
 */
public class ArtistResultCallback implements SearchResultPresenter {
    private zl0.a_2 disposables;
    private SearchResultView<List<SearchArtist>> view;

    /**
     * Package-private so ArtistResultCallbackInjector can write it; left unset until the injection
     * at the end of the constructor.
     */
    ApiClient searchApi;

    /**
     * The last page requested. loadMore raises it before asking, and its error handlers lower it
     * again, so a failed page is asked for again next time.
     */
    private int page = 1;
    private String source;
    /**
     * Kept by search so that loadMore pages through the same query.
     */
    private String keyword;

    public ArtistResultCallback(SearchResultView<List<SearchArtist>> view, String source) {
        this.view = view;
        this.disposables = new zl0.a_2();
        this.source = source;
        SearchComponent.builder().appComponent(MelodiApplication.getComponent()).build().injectArtistResultCallback(this);
    }

    /** The source as the search's result pager gives it (a number). */
    public ArtistResultCallback(SearchResultView<List<SearchArtist>> view, int source) {
        this(view, String.valueOf(source));
    }

    /**
     * When artists is null or empty, recArtists is used and every item is flagged as recommended.
     * For example, no artists and three recArtists give three items at pos 0, 1 and 2, each with
     * recommend true. If both lists are null, the result is empty. The beans are changed in place,
     * not copied.
     */
    private List<SearchArtist> toArtists(SearchArtistsBean data, int page) {
        List<SearchArtist> artists = new ArrayList<>();
        boolean recommended = data.artists == null || data.artists.isEmpty();
        List<SearchArtist> found = recommended ? data.recArtists : data.artists;
        if (found != null) {
            for (int i = 0, size = found.size(); i < size; i++) {
                SearchArtist artist = found.get(i);
                artist.setPage(page);
                artist.setPos(i);
                artist.setRecommend(recommended);
                artists.add(artist);
            }
        }
        return artists;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        disposables.e();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // Resetting here means a loadMore after a new search asks for page 2, not the page the old
        // query reached.
        page = 1;
        view.showLoading();
        NetworkCall<List<SearchArtist>> call = new ResponseCallback<List<SearchArtist>>() {
            @Override
            public void onSuccess(List<SearchArtist> artists) {
                view.showResult(artists);
            }

            @Override
            public void onApiError(int code, String message) {
                view.showApiError();
            }

            @Override
            public void onNetError(Throwable throwable) {
                view.showNetworkError();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
                // Ends the load-more state as well, so a new result doesn't leave the view waiting
                // on an older page.
                view.onLoadMoreFinished(true);
            }
        };
        searchApi.searchArtists(keyword, 1, source)
            .map(new Function<SearchArtistsBean, List<SearchArtist>>() {
                @Override
                public List<SearchArtist> apply(@NonNull SearchArtistsBean data) {
                    return toArtists(data, 1);
                }
            })
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(call);
        // Tracked so that stop reaches this request too.
        disposables.a(call.getDisposable());
    }

    @Override
    public void loadMore() {
        // The page is captured so the request and the mapping tag this call's page even if page
        // changes before the response. For example, page 1 gives next 2, and a failure puts page
        // back to 1, so the following call asks for 2 again.
        final int next = ++page;
        NetworkCall<List<SearchArtist>> call = new ResponseCallback<List<SearchArtist>>() {
            @Override
            public void onSuccess(List<SearchArtist> artists) {
                view.appendResult(artists);
            }

            @Override
            public void onApiError(int code, String message) {
                page--;
            }

            @Override
            public void onNetError(Throwable throwable) {
                page--;
            }

            @Override
            public void onFinish() {
                view.onLoadMoreFinished(true);
            }
        };
        searchApi.searchArtists(keyword, next, source)
            .map(new Function<SearchArtistsBean, List<SearchArtist>>() {
                @Override
                public List<SearchArtist> apply(@NonNull SearchArtistsBean data) {
                    return toArtists(data, next);
                }
            })
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(call);
        disposables.a(call.getDisposable());
    }
}
