package app.prompts

import app.api.ApiClient
import app.core.MelodiApplication
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Loads the songs of one list page (the new or most sung songs, a playlist's songs) for its fragment: the answer to
 * [request], whose songs [songsOf] picks; a failed load shows no songs.
 */
abstract class SongsLoader<R : Any, S>(private val view: SongsView<S>) {

    /** A songs list page. */
    interface SongsView<S> {
        fun showSongs(songs: List<S>)
    }

    private var disposable: Disposable? = null

    protected abstract fun request(client: ApiClient, observer: Observer<R>)

    protected abstract fun songsOf(response: R): List<S>?

    fun load() {
        request(MelodiApplication.getWorkConfiguration().apiClient, object : Observer<R> {
            override fun onSubscribe(d: Disposable) {
                disposable?.dispose()
                disposable = d
            }

            override fun onNext(response: R) {
                view.showSongs(songsOf(response).orEmpty())
            }

            override fun onError(e: Throwable) {
                view.showSongs(emptyList())
            }

            override fun onComplete() {}
        })
    }

    fun release() {
        disposable?.dispose()
        disposable = null
    }
}
