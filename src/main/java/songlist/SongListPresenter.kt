package songlist

import app.core.MelodiApplication
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.general.bean.SongList
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import mvp.ListPresenter
import network.ApiSubscriber
import rx.RxSchedulers
import uh0.ButtonKeyOrBuilder
import uh0.FriendRelationFormatter

/**
 * A song list tab's presenter (the room song picker's own songs): the first page from [firstPage] when the tab starts or
 * is refreshed, the next pages from the link each page gives (callback), all the songs so far handed to the view.
 */
abstract class SongListPresenter(private val view: ButtonKeyOrBuilder<SongList.Song>) : FriendRelationFormatter, ListPresenter {

    private val disposables = CompositeDisposable()
    private val songs = ArrayList<SongList.Song>()
    private var nextPage: String? = null

    protected abstract fun firstPage(api: ApiService): Observable<SongList>

    private fun api(): ApiService = MelodiApplication.getComponent().getApiClient().getApiService()

    override fun start() = refresh()

    override fun refresh() {
        view.onLoading()
        load(firstPage(api()), true)
    }

    override fun loadMore() {
        val next = nextPage
        if (next.isNullOrEmpty()) {
            view.onLoadMoreFinish(false)
            return
        }
        load(api().SongMore(next), false)
    }

    override fun stop() = disposables.clear()

    private fun load(request: Observable<SongList>, first: Boolean) {
        val callback = object : ApiSubscriber<SongList>() {
            override fun onSuccess(page: SongList) {
                if (first) songs.clear()
                songs.addAll(page.song_list)
                nextPage = page.callback
                view.onDataChanged(ArrayList(songs))
            }

            override fun onApiError(code: Int, message: String?) = view.handleErrorMsg(message)

            override fun onNetError(tr: Throwable?) = view.handleNetError()

            override fun onFinish() {
                view.onLoadFinish()
                view.onLoadMoreFinish(!nextPage.isNullOrEmpty())
            }
        }
        request.compose(RxSchedulers.applySchedulers()).subscribe(callback)
        disposables.add(callback.disposable())
    }
}
