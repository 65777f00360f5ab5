/*
 * Runs a song search screen: typed text brings instant suggestions, a submitted search loads page
 * 1, and loadNextPage appends later pages to one shared result list that ends in a load-more or
 * no-more marker. Each request runs on an io scheduler and delivers its result on the main thread
 * to a callback that updates the view. Both search and suggest clear pending requests, so results
 * for older text do not reach the view. The keyword stored by search or suggest is the one
 * loadNextPage reuses, and onDestroy disposes everything still held.
 */
package app.youtube.presenter

import android.text.TextUtils
import android.util.Log
import app.api.ApiClient
import app.AppComponent as AppServices
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.SearchOptions
import com.lorrenia.quasato.general.bean.SearchSongsBean
import background.BackgroundSchedulers
import apicallback.ResponseCallback
import youtubecontract.YoutubeSearchBasePresenter
import uithread.RxSchedulers
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import io.reactivex.disposables.Disposable as StreamHandle

class YoutubeSearchSongPresenter : YoutubeSearchBasePresenter() {

    private val api: ApiClient by lazy {
        AppServices.getInstance().getApiClient()
    }
    /**
     * The last text given to search or suggest; loadNextPage queries with it, and suggest ignores
     * a repeat of it.
     */
    private var keyword: String? = null
    /**
     * Songs followed by marker items; the same list is handed to the view on every refresh.
     */
    private val resultList = arrayListOf<Any>()
    /**
     * The last page requested: search resets it to 1, and loadNextPage raises it before the
     * request and lowers it on error, so after page 1 a failed request for page 2 leaves it at 1
     * and the next call asks for 2 again.
     */
    private var page = 1
    /**
     * Blocks overlapping page requests; onFinish clears it, and search resets it because it
     * cancels any pending page request.
     */
    private var loading = false

    /**
     * Built once, so remove() finds this same object in resultList.
     */
    private val loadMoreItem by lazy {
        LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more))
    }
    private val noMoreItem by lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }
    /**
     * Held apart from the composite so search and a newer suggest can cancel an in-flight
     * suggestion.
     */
    private var suggestDisposable: StreamHandle? = null
    private val compositeDisposable = DisposableBag()

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun loadNextPage() {
        if (loading) {
            return
        }
        loading = true
        val song = object : ResponseCallback<SearchSongsBean>() {
            override fun onFinish() {
                loading = false
            }

            override fun onSuccess(model: SearchSongsBean) {
                if (model.songs != null && model.songs.isNotEmpty()) {
                    // Taking the marker out before appending keeps it at the end of the list.
                    resultList.remove(loadMoreItem)
                    resultList.addAll(model.songs)
                    resultList.add(loadMoreItem)
                } else {
                    // An empty page ends paging: the load-more marker is replaced by the no-more
                    // marker.
                    resultList.remove(loadMoreItem)
                    resultList.add(noMoreItem)
                }
                refreshResults()
            }

            override fun onApiError(i: Int, message: String) {
                // Undoes the page++ made before the request.
                page--
                resultList.remove(loadMoreItem)
                resultList.add(noMoreItem)
                refreshResults()
            }

            override fun onNetError(tr: Throwable) {
                page--
                resultList.remove(loadMoreItem)
                resultList.add(noMoreItem)
                refreshResults()
            }

        }
        // Raised before the request, so the first call after a search asks for page 2.
        page++
        api.searchSongs(keyword, page, "", "youtube_search")
            .subscribeOn(BackgroundSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(song)
        // Registered so search, suggest and onDestroy can cancel this request.
        compositeDisposable.add(song.disposable())
    }

    override fun search(keyWorld: String) {
        this.keyword = keyWorld
        loading = false
        if (suggestDisposable?.isDisposed == false) {
            suggestDisposable?.dispose()
        }
        // clear() cancels pending search and page requests but leaves the bag usable for the
        // request added below, unlike dispose() in onDestroy.
        compositeDisposable.clear()
        view?.showLoading(true)
        view?.showContent()
        val song = object : ResponseCallback<SearchSongsBean>() {
            override fun onFinish() {
                view?.showLoading(false)
            }

            override fun onSuccess(model: SearchSongsBean) {
                // A successful search replaces the old results and paging markers.
                resultList.clear()
                if (model.songs != null && model.songs.isNotEmpty()) {
                    resultList.addAll(model.songs)
                    resultList.add(loadMoreItem)
                    refreshResults()
                } else {
                    // No songs: the empty state is shown and resultList stays cleared.
                    view?.showEmpty()
                }
            }

            override fun onApiError(i: Int, message: String) {
                // resultList still holds the previous search's results here, so a full error
                // screen appears only when there is nothing to show; otherwise a toast leaves
                // those results in place.
                if (resultList.isEmpty()) {
                    view?.showError()
                } else {
                    showShort(ResourceUtils.getString(R.string.network_error))
                }
            }

            override fun onNetError(tr: Throwable) {
                if (resultList.isEmpty()) {
                    view?.showError()
                } else {
                    showShort(ResourceUtils.getString(R.string.network_error))
                }
            }

        }
        page = 1
        api.searchSongs(keyword, page, "", "youtube_search")
            .subscribeOn(BackgroundSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(song)
        compositeDisposable.add(song.disposable())
    }

    override fun suggest(suggestText: String) {
        // TextUtils.equals also handles a null keyword.
        if (TextUtils.equals(keyword, suggestText)) {
            return
        }
        this.keyword = suggestText
        // New text makes any pending search or page request stale, so it is cancelled.
        compositeDisposable.clear()
        if (suggestDisposable?.isDisposed == false) {
            suggestDisposable?.dispose()
        }
        suggestDisposable =
            api.searchInstant(suggestText, "")
                .map { searchOption: SearchOptions ->
                    val options = mutableListOf<SearchSuggestBean>()
                    // Only song entries become suggestions; with no songs the list is empty.
                    if (searchOption.hasSongs()) {
                        searchOption.songs.forEach {
                            // 2 is the suggestion type used for song entries
                            options.add(
                                SearchSuggestBean(
                                    it,
                                    2,
                                    searchOption.rInfo
                                )
                            )

                        }
                    }
                    options
                }
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    view?.showSuggestions(it, suggestText)
                }, {
                    // Suggestion failures are only logged; the view gets nothing.
                    Log.e("YoutubeSearchSongPresenterImpl", "search suggest error", it)
                })
        // Also handed to the base presenter's addDisposable2.
        this.addDisposable2(suggestDisposable)
    }

    fun refreshResults() {
        // A null keyword is passed as an empty string.
        view?.showSearchResults(resultList, keyword ?: "")
    }
}
