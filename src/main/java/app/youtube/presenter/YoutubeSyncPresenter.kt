/*
 * Gathers a playlist id from the launching intent, a chosen song and a link, then sends them as
 * one sync request. onSongSelected must run before onSubmitLink, which otherwise shows a tip and
 * returns without sending. Each request outcome hides the loading indicator and shows either the
 * sync detail or an error. onCheckClipboard waits one second and offers an http or https link
 * found on the clipboard.
 */
package app.youtube.presenter

import android.content.Intent
import app.AppComponent as AppServices
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.youtube.model.YoutubeSyncAddBody
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail
import app.common.NetworkCall
import rx.RxSchedulers as SchedulerTransformers
import java.util.concurrent.TimeUnit
import apicallback.ResponseCallback
import youtubecontract.YoutubeSyncBasePresenter
import io.reactivex.Observable as EventStream
import uithread.RxSchedulers

class YoutubeSyncPresenter : YoutubeSyncBasePresenter() {

    private val api = AppServices.getInstance().getApiClient()
    private var playlistId: Long? = null
    private var selectedSong: SongBean? = null

    override fun onReadIntent(intent: Intent?) {
        super.onReadIntent(intent)
        // A missing extra gives 0; a null intent leaves playlistId null, and it is then sent as 0.
        playlistId = intent?.getLongExtra("playlist_info", 0)
    }

    override fun onSubmitLink(linkUrl: String) {
        if (selectedSong == null) {
            showShortRes(R.string.youtube_sync_tip_choose_song)
            return
        }
        // selectedSong was checked above, but it is a mutable property, so safe calls are still
        // used.
        val body = YoutubeSyncAddBody(
            playlistId ?: 0,
            selectedSong?.title,
            linkUrl,
            selectedSong?.id
        )
        view?.showLoading()
        val call = object : ResponseCallback<YoutubeSyncDetail>() {
            // Left empty: each outcome below hides loading itself.
            override fun onFinish() {
            }

            override fun onSuccess(model: YoutubeSyncDetail) {
                view?.hideLoading()
                view?.showSyncDetail(model)
            }

            override fun onApiError(i: Int, s: String?) {
                view?.hideLoading()
                // The API's own message is preferred; the generic text is used only when it is
                // null.
                view?.showError(s ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onNetError(tr: Throwable) {
                view?.hideLoading()
                view?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
            }
        }
        api.getApiService().addYoutubeSync(body)
            .compose(SchedulerTransformers.ioToMain())
            .subscribe(call)
        // Handed to the base presenter's addDisposable2.
        addDisposable2(call.disposable())
    }

    override fun onInputChanged(inputText: String) {
        // The first flag needs both text and a chosen song; the second only needs text.
        view?.updateNextButton(inputText.isNotEmpty() && selectedSong != null, inputText.isNotEmpty())
    }

    // After a short delay, offers an http(s) link found on the clipboard.
    override fun onCheckClipboard() {
        val call = object : NetworkCall<Long>() {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            // The timer emits once after one second, on the main thread, where the clipboard is
            // read.
            override fun onNext(t: Long) {
                val clipboard = ResourceUtils.getClipboardText()
                if (!clipboard.isNullOrEmpty() && (clipboard.startsWith("https:") || clipboard.startsWith(
                        "http:"
                    ))
                ) {
                    view?.showPastedLink(clipboard)
                }
                // After its single tick, the subscription disposes itself.
                disposable?.dispose()
            }
        }
        EventStream.timer(1, TimeUnit.SECONDS)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(call)
        addDisposable2(call.disposable)
    }

    override fun onSongSelected(song: SearchSong?) {
        // A null selection is ignored and the previous song stays chosen.
        if (song != null) {
            selectedSong = song
            view?.showSong(song)
        }
    }
}
