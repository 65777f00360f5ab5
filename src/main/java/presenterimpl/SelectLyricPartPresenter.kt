/*
 * Fetches a song's data for the lyric part picker, then its lyric file, and only then hands the
 * song to the view. Both public loads go through the same path: the song request runs on the io
 * scheduler and its result on the main thread. A song without a lyrics link is passed on at once;
 * otherwise it waits for the lyric downloader's success.
 */
package presenterimpl

import api.ApiClient
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.quasato.app.model.GetUserSongResponse
import contract.SvgaCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The lyric part picker's presenter: a song's data from the API (`songs/<id>/addition`), then its lyric file through
 * the lyric downloader (a song without a lyric link has none), then the song goes to the picker.
 */
class SelectLyricPartPresenter : SvgaCallback() {

    private val lyricDownloader = LyricDownloader()

    override fun loadUserSong(songId: String, businessType: Int) {
        // Success reports code 0 with the song; any failure reports -1 with no song, and its
        // message is dropped.
        load(songId, businessType, "", { view?.onSongResultReceived(0, it) }) {
            view?.onSongResultReceived(-1, null)
        }
    }

    override fun loadMediaSong(mediaBean: SMMediaBean) {
        val songId = mediaBean.songId
        // A media without a song id shows an error and sends no request.
        if (songId == null) {
            view?.showError("no song")
            return
        }
        // Media loads always use business type 1, and a null media type is sent as empty.
        load(songId, 1, mediaBean.getMedia_type() ?: "", { view?.onUserSongLoaded(mediaBean, it) }) { view?.showError(it) }
    }

    private fun load(songId: String, businessType: Int, mediaType: String, loaded: (GetUserSongResponse) -> Unit,
                     failed: (String?) -> Unit) {
        addDisposable(songs(songId, businessType, mediaType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ song ->
                view?.onDownloadProgress(songId, 0)
                if (song.lyrics.isNullOrEmpty()) return@subscribe loaded(song)
                lyricDownloader.fetchLyric(song.lyrics!!, songId, object : LyricDownloader.LyricDownloadListener {
                    override fun onLyricDownload(lyric: LyricInfo) {
                        view?.onDownloadProgress(songId, 100)
                        loaded(song)
                    }

                    // A failed lyric download reaches the same failure callback as a failed song
                    // request, with the downloader's message.
                    override fun onLyricDownloadFailed(errno: Int, message: String) = failed(message)
                })
            }, { failed(it.message) }))
    }

    private fun songs(songId: String, businessType: Int, mediaType: String): Observable<GetUserSongResponse> =
        ApiClient.getInstance().getApiService()
            .getSongs(AppContext.getLanguage(), AppContext.getDensity(), songId, businessType, mediaType, "", 1)

    override fun release() {
        // The lyric download sits outside the disposables, so it is stopped here as well as the
        // song requests.
        lyricDownloader.cancelRequests()
        clearDisposables()
    }
}
