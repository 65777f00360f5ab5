package app.prompts

import app.core.MelodiApplication
import com.lorrenia.quasato.general.bean.ArtistSongs
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Loads the songs of the sing page's song lists for their fragment: [songType] 0 the new songs, any other the most
 * sung (the page's top hits).
 */
class NewMostSongsListener(private val songType: Int, private val view: SongsView) {

    /** A songs list page. */
    interface SongsView {
        fun showSongs(songs: List<ArtistSongs.SongListBean>)
    }

    private var disposable: Disposable? = null

    fun load() {
        val observer = object : Observer<ArtistSongs> {
            override fun onSubscribe(d: Disposable) {
                disposable?.dispose()
                disposable = d
            }

            override fun onNext(songs: ArtistSongs) {
                view.showSongs(songs.songList.orEmpty())
            }

            override fun onError(e: Throwable) {
                view.showSongs(emptyList())
            }

            override fun onComplete() {}
        }
        val client = MelodiApplication.getWorkConfiguration().apiClient
        if (songType == 0) client.getNewSongs(observer) else client.getMostSongs(observer)
    }

    fun release() {
        disposable?.dispose()
        disposable = null
    }
}
