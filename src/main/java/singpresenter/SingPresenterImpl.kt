/*
 * Requests the sing library on the io scheduler and draws it through the attached SingView on the
 * main thread. It shows the tabs, labels, my-song count, post button and banner, then makes a
 * second request for the selection's song list. loaded and request together decide whether a load
 * may start. Failures are reported to the view only until a first load has succeeded.
 */
package singpresenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.sing.component.SingSongComponent
import com.lorrenia.quasato.sing.bean.LibrarySingRes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import app.network2.ApiServiceHolder
import retrofit2.HttpException
import singcontract.SingPresenter
import java.io.IOException

/**
 * Loads the library page (tabs, entry labels, banner, my-song count, post button, the selection's song list) from the sing
 * library API. Once a page has loaded, a failed reload keeps it on screen.
 */
class SingPresenterImpl : SingPresenter() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }
    private var loaded = false
    /**
     * The library request in flight, or the last one made. Its isDisposed turns true once the
     * request ends or is cancelled.
     */
    private var request: Disposable? = null

    override fun loadData() {
        // Skips while a request is still running, and after any successful load.
        if (loaded || request?.isDisposed == false) return
        load()
    }

    override fun refreshData(force: Boolean) {
        // Without force, a running request wins. With force, it is disposed so its late result
        // cannot overwrite the new one.
        if (!force && request?.isDisposed == false) return
        request?.dispose()
        load()
    }

    override fun release() {
        request?.dispose()
        clearDisposables()
    }

    private fun load() {
        // The spinner shows only before the first successful load, so reloads refresh without it.
        if (!loaded) view?.showLoading(true)
        request = api.getLibrarySingV2(HashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { onFailure(it) })
        addDisposable(request)
    }

    private fun show(res: LibrarySingRes) {
        // This is set before the view check, so a result that arrives with no view attached still
        // counts as loaded, and loadData will not ask again.
        loaded = true
        val view = view ?: return
        view.showLoading(false)
        view.showContent()
        view.showTabs(res.trendTabs ?: emptyList(), true, null)
        view.showLabels(res.entryLabels, res)
        view.setMySongCount(res.mySongCount)
        view.setPostButtonVisible(res.isShowPost)
        if (res.banner != null) view.showBanner(res.banner) else view.onBannerEmpty()
        res.singSelection?.let { loadSongList(it) }
    }

    /** The library's song list block: the selection's songs, each with its place in the list, for the view's pages. */
    private fun loadSongList(selection: LibrarySingRes.LibrarySingSelection) {
        // A selection without a url shows no song list, and a failed song list request calls
        // nothing on the view.
        val url = selection.url ?: return
        addDisposable(
            ApiServiceHolder.getApiService().getSingSubpage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ section ->
                    val songs = section.songs.orEmpty().mapIndexed { i, song ->
                        SingSongComponent.Model(song, selection.pageSize, i, selection.selectionName)
                    }
                    // Each song is wrapped with its index. For example, three songs give Models at
                    // places 0, 1 and 2, all sharing the selection's page size and name.
                    view?.showSongList(songs, selection)
                }, { })
        )
    }

    private fun onFailure(e: Throwable) {
        val view = view ?: return
        view.showLoading(false)
        // Once a load has succeeded, errors only hide the spinner, so the shown page stays. Before
        // that, an IOException calls onNetworkError, an HTTP 404 calls onError(404, message), and
        // anything else calls onError(-1, message).
        if (loaded) return
        when (e) {
            is IOException -> view.onNetworkError()
            is HttpException -> view.onError(e.code(), e.message())
            else -> view.onError(-1, e.message)
        }
    }
}
