package presenter

import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import contract.PublishCapturePreviewPresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import network.CaptureHttpClient
import rx.RxSchedulers

/**
 * The capture preview page's presenter: a capture with no music gets the first music the server recommends
 * (with its download address: it is fetched when the music is trimmed or composed), and a music's lyric is read
 * from its file and shown from where the music's part starts.
 */
class PublishCapturePreviewPresenterImpl : PublishCapturePreviewPresenter() {
    private var captureInfo: CaptureInfo? = null
    private var recommend: Disposable? = null

    override fun setCaptureInfo(captureInfo: CaptureInfo) {
        this.captureInfo = captureInfo
    }

    override fun getCaptureInfo(): CaptureInfo? = captureInfo

    override fun isMusicEditable(): Boolean = captureInfo?.videoInfo?.groupInfo == null

    override fun loadRecommendBgm() {
        val info = captureInfo ?: return
        if (info.videoInfo?.audioBGM?.isSelected == true) return
        view?.onRecommendStatusChanged(0)
        recommend = CaptureHttpClient.getApi().recommendBgm()
            .compose(RxSchedulers.ioToMain())
            .subscribe({ model ->
                val song = model.songList?.firstOrNull { !it.instrumental.isNullOrEmpty() }
                if (song != null) {
                    val bgm = CaptureAudioModel.createAudioBgmModelBySong(song, "")
                    bgm.path = null
                    bgm.isSelected = true
                    view?.onRecommendBgmLoaded(bgm)
                }
                view?.onRecommendStatusChanged(2)
            }, {
                view?.onRecommendStatusChanged(2)
            })
        recommend?.let { addDisposable(it) }
    }

    override fun stopRecommendBgm() {
        recommend?.dispose()
        recommend = null
        view?.onRecommendStatusChanged(2)
    }

    override fun loadLyric(bgm: CaptureAudioModel?) {
        val path = bgm?.lyricPath
        if (bgm == null || path.isNullOrEmpty()) {
            view?.hideLyric()
            return
        }
        addDisposable(Observable.fromCallable { LyricInfo.fromFile(path) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ view?.showLyric(it, bgm.trimStartTime + bgm.startTime) }, { view?.hideLyric() }))
    }
}
