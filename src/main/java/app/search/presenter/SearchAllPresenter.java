/*
 * Runs the combined "all" search. search() records the keyword in the history monitor, shows
 * loading and requests results. It hands them to the view through one ResponseCallback, which also
 * logs analytics and opens SearchActivity with the keyword. Ktv search types get results from
 * searchKtvAll; other types chain searchAll through fetchTrendFeed, which attaches a trend feed
 * list, and then processResult. Both paths pass each result through assignPageAndKtvFrom. Each
 * subscription's disposable is added to the disposables container, on which stop() calls e().
 */
package app.search.presenter;

import io.reactivex.functions.Function;

import app.analytics.AnalyticsTracker;
import app.api.ApiClient;
import app.core.MelodiApplication;
import app.di.SearchComponent;

import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.general.bean.SearchAllBean;
import com.lorrenia.quasato.general.bean.SearchArtist;
import com.lorrenia.quasato.general.bean.SearchHistoryBean;
import com.lorrenia.quasato.shared.models.search.SearchRoomBean;
import com.lorrenia.quasato.general.bean.SearchSong;
import com.lorrenia.quasato.general.bean.SearchTag;
import com.lorrenia.quasato.general.bean.SearchUser;
import com.lorrenia.quasato.general.bean.TopicModel;
import com.lorrenia.quasato.search.SearchTypes;
import com.lorrenia.quasato.search.bean.SearchAllBeanM;
import com.lorrenia.quasato.trend.bean.TrendResponseModel;

import monitor.Monitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ResponseCallback;


import app.common.NetworkCall;
import rx.RxSchedulers;

import searchresult.SearchResultPresenter;
import searchresult.SearchResultView;

import io.reactivex.Observable;

public class SearchAllPresenter implements SearchResultPresenter {
    private zl0.a_2 disposables;
    private SearchResultView<SearchAllBean> view;
    Monitor searchHistory;
    ApiClient searchApi;

    /**
     * Never changed in this class, so every request sends page 1.
     */
    private int page = 1;
    /**
     * Chooses the ktv endpoint through SearchTypes.isKtv, the source string sent to searchAll, and
     * the ktv flag put on song items.
     */
    private int searchType;
    private String keyword;
    /**
     * Source string sent to searchAll when searchType is not 6, 7, 8 or 9.
     */
    private String defaultType;

    public SearchAllPresenter(SearchResultView<SearchAllBean> view, int searchType, String defaultType) {
        this.view = view;
        this.disposables = new zl0.a_2();
        this.searchType = searchType;
        this.defaultType = defaultType;
        // search() dereferences searchApi and searchHistory, so the injection started here has to
        // leave both set; SearchAllPresenterInjector holds the setters for them.
        SearchComponent.builder().appComponent(MelodiApplication.getComponent()).build().injectSearchAllPresenter(this);
    }

    /**
     * Stamps every item of each section that is present with page 1 and its index in that section.
     * For example, songs [a, b, c] get pos 0, 1, 2, and positions restart at 0 for each section.
     * The best song, songs and recommended songs also get the ktv flag computed from searchType.
     */
    private void assignPageAndKtvFrom(SearchAllBean result) {
        if (result.hasBest() && result.getBest().getSong() != null) {
            result.getBest().getSong().setKtvFrom(SearchTypes.isKtv(searchType));
        }
        if (result.hasSongs()) {
            List<SearchSong> songList = result.getSongs();
            for (int i = 0, size = songList.size(); i < size; i++) {
                SearchSong song = songList.get(i);
                song.setPage(1);
                song.setPos(i);
                song.setKtvFrom(SearchTypes.isKtv(searchType));
            }
        }
        if (result.hasSingers()) {
            List<SearchArtist> artists = result.getArtists();
            for (int i = 0, size = artists.size(); i < size; i++) {
                SearchArtist artist = artists.get(i);
                artist.setPage(1);
                artist.setPos(i);
            }
        }
        if (result.hasRooms()) {
            List<SearchRoomBean> rooms = result.getRooms();
            for (int i = 0, size = rooms.size(); i < size; i++) {
                SearchRoomBean room = rooms.get(i);
                room.setPage(1);
                room.setPos(i);
            }
        }
        if (result.hasTags()) {
            List<SearchTag> tags = result.getTags();
            for (int i = 0, size = tags.size(); i < size; i++) {
                SearchTag tag = tags.get(i);
                tag.setPage(1);
                tag.setPos(i);
            }
        }
        if (result.hasTopic()) {
            List<TopicModel> topics = result.topics;
            for (int i = 0, size = topics.size(); i < size; i++) {
                TopicModel topic = topics.get(i);
                topic.setPage(1);
                topic.setPos(i);
            }
        }
        if (result.hasUsers()) {
            List<SearchUser> users = result.getUsers();
            for (int i = 0, size = users.size(); i < size; i++) {
                SearchUser user = users.get(i);
                user.setPage(1);
                user.setPos(i);
            }
        }
        // recArtists is null-checked again even after hasRecSingers. Only entries whose isArtist
        // is true get the recommend flag, while every recommended song below gets it
        // unconditionally.
        if (result.hasRecSingers()) {
            List<SearchArtist> recSingers = result.recArtists;
            if (recSingers != null) {
                for (int i = 0, size = recSingers.size(); i < size; i++) {
                    SearchArtist recSinger = recSingers.get(i);
                    recSinger.setPage(1);
                    recSinger.setPos(i);
                    if (recSinger.isArtist) {
                        recSinger.setRecommend(true);
                    }
                }
            }
        }
        if (result.hasRecSongs()) {
            List<SearchSong> recSongs = result.getRecSongs();
            for (int i = 0, size = recSongs.size(); i < size; i++) {
                SearchSong recSong = recSongs.get(i);
                recSong.setPage(1);
                recSong.setPos(i);
                recSong.setRecommend(true);
                recSong.setKtvFrom(SearchTypes.isKtv(searchType));
            }
        }
    }

    /**
     * Copies the trend feed list onto the search result and returns that same object, so the next
     * step still works on the searchAll response.
     */
    private static SearchAllBeanM mergeFeedList(SearchAllBeanM searchAllBeanM, TrendResponseModel trendResponseModel) throws Exception {
        searchAllBeanM.feedList = trendResponseModel.getFeedList();
        return searchAllBeanM;
    }

    /**
     * Requests trend posts for the keyword at the current page. onErrorReturnItem replaces any
     * failure with the unmodified search result, so a failing feed request does not turn the whole
     * search into an error.
     */
    private Observable<SearchAllBeanM> fetchTrendFeed(String str, SearchAllBeanM searchAllBeanM) throws Exception {
        return searchApi.getSearchPostTweet(str, page).map(trendResponseModel -> mergeFeedList(searchAllBeanM, trendResponseModel)).onErrorReturnItem(searchAllBeanM);
    }

    /**
     * Wraps assignPageAndKtvFrom so it can serve as a method reference in the map step of the
     * non-ktv chain.
     */
    private SearchAllBean processResult(SearchAllBean searchAllBean) throws Exception {
        assignPageAndKtvFrom(searchAllBean);

        return searchAllBean;
    }


    @Override
    public void start() {
    }

    /**
     * Does nothing, since page stays at 1 and no further page is ever requested.
     */
    @Override
    public void loadMore() {

    }

    @Override
    public void stop() {
        disposables.e();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // The entry is stamped with the current time and is handed to searchHistory.add before the
        // request is made, so it is recorded whether or not the search succeeds.
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean(keyword, System.currentTimeMillis(), false);
        searchHistory.add(searchHistoryBean);
        view.showLoading();
        // One callback serves both request paths below; onFinish hides the loading indicator that
        // showLoading just displayed.
        NetworkCall<SearchAllBean> allSubscription = new ResponseCallback<SearchAllBean>() {
            @Override
            public void onApiError(int code, String message) {
                view.showApiError();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onNetError(Throwable throwable) {
                view.showNetworkError();
            }

            @Override
            public void onSuccess(SearchAllBean data) {
                view.showResult(data);
                // The recommendation event is logged regardless of the success or fail outcome
                // decided below.
                if (data.hasRecSongs()) {
                    AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logUserAction("search","show_search_result_recommend",null);
                }
                // This condition and the one below are exact opposites, so each successful
                // response logs exactly one of search_fail and show_search_result_all_success. A
                // result holding only rooms, tags, users or topics counts as a failure here.
                if (!data.hasSingers() && !data.hasSongs()) {
                    AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logUserAction("search","search_fail",SearchAllPresenter.this.keyword);
                    Map<String, Object> map1 = new HashMap();
                    map1.put("keyword", SearchAllPresenter.this.keyword);

                    SearchActivity.openWithParams(map1);


                    analytics.AnalyticsTracker.getInstance().report("search", "search_fail", null, map1);

                }
                if (data.hasSingers() || data.hasSongs()) {

                    //分析打点
                    AnalyticsTracker.getInstance(MelodiApplication.getAppContext()).logUserAction("search","show_search_result_all_success",SearchAllPresenter.this.keyword);
                    Map<String, Object> map = new HashMap();
                    map.put("keyword", SearchAllPresenter.this.keyword);

                    SearchActivity.openWithParams(map);


                    analytics.AnalyticsTracker.getInstance().report("search_result", "show_search_result_all_success", null, map);

                }
            }
        };
        // Ktv types call the api service directly with a third argument of 0. They skip the trend
        // feed merge and use RxSchedulers.applySchedulers instead of the explicit subscribeOn and
        // observeOn pair used below.
        if (SearchTypes.isKtv(searchType)) {
            searchApi.getApiService()
                .searchKtvAll(keyword, page, 0)
                .map(new Function<SearchAllBean, SearchAllBean>() {
                    @Override
                    public SearchAllBean apply(SearchAllBean data) {
                        assignPageAndKtvFrom(data);
                        return data;
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(allSubscription);
        } else {
            String source;
            // Maps search types 6 to 9 to fixed source strings, so type 7 sends "room"; any other
            // type sends the defaultType given to the constructor.
            switch (searchType) {
                case 6:
                    source = "ktv";
                    break;
                case 7:
                    source = "room";
                    break;
                case 8:
                    source = "publish_song_tab";
                    break;
                case 9:
                    source = "chat";
                    break;
                default:
                    source = defaultType;
                    break;
            }
            // flatMap waits for the trend feed request before the result reaches processResult, so
            // the view gets the feed list and the numbered items together.
            searchApi
                .searchAll(keyword, page, source)
                .flatMap(result -> fetchTrendFeed(keyword, result))
                .map(SearchAllPresenter.this::processResult)
                .subscribeOn(gm0.a_2.b())
                .observeOn(yl0.a_2.a())
                .subscribe(allSubscription);
        }
        // Runs after subscribe in either branch; the disposable joins the container that stop()
        // calls e() on.
        disposables.a(allSubscription.getDisposable());
    }

}
