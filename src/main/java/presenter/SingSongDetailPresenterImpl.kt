package presenter

import app.AppComponent
import com.lorrenia.quasato.sing.bean.SongBean
import contract.SingSongDetailPresenter
import contract.SingSongDetailView
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers

/**
 * Loads a song's details and artists from the server when the page shows (once the song is
 * known, start does nothing more) and hands the song to the recording screen on sing.
 */
class SingSongDetailPresenterImpl(
    private val songName: String?,
    private val songId: String?,
    private val view: SingSongDetailView,
) : SingSongDetailPresenter {
    private val disposables = CompositeDisposable()
    private var song: SongBean? = null

    override fun start() {
        val id = songId ?: return
        if (song != null) return
        val api = AppComponent.get().apiClient.apiService
        disposables.add(api.songDetail(id).compose(RxSchedulers.applySchedulers()).subscribe({
            song = it
            view.showSongInfo(it)
        }, {}))
        disposables.add(api.loadArtists(id).compose(RxSchedulers.applySchedulers()).subscribe({
            view.showArtists(it.artists)
        }, {}))
    }

    override fun stop() {
        disposables.clear()
    }

    override fun sing() {
        view.onStartSing(song?.title ?: songName, song?.cover_image)
    }
}
