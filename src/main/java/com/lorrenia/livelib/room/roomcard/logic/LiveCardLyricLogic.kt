/*
 * Shows lyrics on a live room card by following the streamer's accompaniment notifies. Notify
 * beans arrive either as 3017 messages (built by LiveCardMediaLogic) or from the song-info
 * request. They pass through syncLyricProgress and applyLyricNotify into the session's lyricState,
 * and scheduleLyricTick then polls lyricHandler every 100 ms until currentPlayTime reaches the
 * notify's lyricTime. The tick acts on the notify's type: 0 stops, 1 plays and 2 pauses, and type
 * 1 for a new song starts a LyricLoader download whose callbacks set lyricInfo or retry.
 * retryCount, lyricShown and pendingSongChange are shared by the message handler, the tick and the
 * download callbacks, and onRelease stops the tick and drops the loader.
 */
package com.lorrenia.livelib.room.roomcard.logic

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.b0_2
import api.ApiClient
import app.AppInfo
import callback.LiveLyricCallback
import com.lorrenia.livelib.bean.LiveLyricInfoResponse
import com.lorrenia.livelib.bean.LiveLyricNotifyBean
import com.lorrenia.livelib.data.LiveStore
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserStore
import lyric.LyricLoader
import network.ApiSubscriber
import room.LiveSessionHolder
import rx.RxSchedulers

class LiveCardLyricLogic(anchorUid: String) : BaseLiveLogic(anchorUid), LyricDownloader.LyricDownloadListener, LiveLyricCallback {

    /**
     * Retries made after failed downloads; reset to 0 on a successful download and capped at
     * MAX_LOAD_LYRIC_RETRY_COUNT. Message 5009 also reads it to decide on a toast and a new
     * download.
     */
    private var retryCount = 0
    /**
     * True only between setLyricInfo with non-null info and the next clearLyric; while false,
     * updateLyricVisibility does nothing.
     */
    private var lyricShown = false
    /**
     * Makes applyLyricNotify accept a notify even when its type and songId match the stored state.
     * Set by message 23 and when a downloaded lyric belongs to another song; cleared once a notify
     * is applied.
     */
    private var pendingSongChange = false

    val lyricInfo = b0_2<LyricInfo>()
    val lyricMode = b0_2<Int>()
    val lyricVisible = b0_2<Boolean>()
    val lyricCleared = b0_2<Boolean>()
    val stopped = b0_2<Boolean>()

    /**
     * Nullable so onRelease can drop it; every later use goes through ?. so downloads and cancels
     * after release do nothing.
     */
    private var lyricLoader: LyricLoader? = LyricLoader()

    // Polls until the play time reaches the pending lyric notify, then applies it.
    private val lyricHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == CODE_LYRIC_TICK) {
                logTag()
                // Acts only once the adjusted play time has caught up with the notify; e.g.
                // lyricTime 5000 and play time 4900 take the else branch and retry in 100 ms, and
                // at 5000 the notify is applied.
                if (roomSession().lyricState().lyricTime <= currentPlayTime()) {
                    logTag()
                    val bean = roomSession().lyricState().lastNotify
                    val mApiLyric = lyricInfo.f()
                    val lastSongId = mApiLyric?.songId
                    if (bean != null) {
                        when (bean.type) {
                            0 -> {
                                logTag()
                                lyricLoader?.cancel()
                                clearLyric()
                                roomSession().lyricState().setMode(0)
                            }
                            1 -> {
                                logTag()
                                // A playing notify for a song other than the one in lyricInfo
                                // first pushes a positive mediaPts and its progress into
                                // lyricState, then downloads that song's lyric; the same song only
                                // passes 1 to lyricMode while lyricState is playing.
                                if (!TextUtils.equals(lastSongId, bean.songId)) {
                                    val pts = bean.mediaPts ?: 0
                                    if (pts > 0) {
                                        roomSession().lyricState().updatePlayback(pts, bean.progress)
                                    }
                                    downloadLyric(bean.songId)
                                } else if (roomSession().lyricState().isPlaying) {
                                    logTag()
                                    lyricMode.m(1)
                                }
                                roomSession().lyricState().setMode(1)
                            }
                            2 -> {
                                logTag()
                                // A pause for a different song drops the shown lyric instead of
                                // pausing it.
                                if (!TextUtils.equals(lastSongId, bean.songId)) {
                                    logTag()
                                    lyricLoader?.cancel()
                                    clearLyric()
                                } else {
                                    logTag()
                                    lyricMode.m(2)
                                }
                                roomSession().lyricState().setMode(2)
                            }
                        }
                    }

                    // Ticking continues only while lyricState still holds a pendingNotify;
                    // otherwise the chain ends until scheduleLyricTick runs again.
                    if (roomSession().lyricState().pendingNotify != null) {
                        logTag()
                        removeMessages(CODE_LYRIC_TICK)
                        sendEmptyMessageDelayed(CODE_LYRIC_TICK, 100L)
                    }
                } else {
                    removeMessages(CODE_LYRIC_TICK)
                    sendEmptyMessageDelayed(CODE_LYRIC_TICK, 100L)
                }
            }
        }
    }

    /**
     * Fetches the song info for liveId and stores lyricOpen, using 0 when the info is missing.
     * Stops there when lyricOpen is 0 or the type is 1, otherwise applies the notify with the
     * given checkTime. Network and API errors are ignored.
     */
    private fun requestLyricInfo(checkTime: Boolean) {
        val subscriber = object : ApiSubscriber<LiveLyricInfoResponse>() {
            override fun onSuccess(model: LiveLyricInfoResponse) {
                logTag()
                roomSession().lyricState().setLyricOpen(model.liveLyricInfo?.lyricOpen ?: 0)
                if (roomSession().lyricState().lyricOpen == 0) {
                    return
                }
                if (model.liveLyricInfo?.type == 1) {
                    return
                }
                applyLyricNotify(model.liveLyricInfo, checkTime)
            }

            override fun onFinish() {
            }

            override fun onNetError(throwable: Throwable) {
            }

            override fun onApiError(errorCode: Int, message: String) {
            }
        }

        ApiClient.api.getLiveSongInfo(liveId()).compose(RxSchedulers.ioToMain())
            .subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    private fun applyLyricNotify(liveLyricInfo: LiveLyricNotifyBean?, checkTime: Boolean) {
        if (liveLyricInfo != null) {
            // Drops notifies older than the last one unless checkTime is false; e.g.
            // lastNotifyTime 2000 and a notify time of 1500 with checkTime true is only logged.
            if (roomSession().lyricState().lastNotifyTime <= liveLyricInfo.time || !checkTime) {
                // Re-applies only on a change of type or songId, or when pendingSongChange is set,
                // so repeated identical notifies do not restart the tick.
                if (roomSession().lyricState().type != liveLyricInfo.type ||
                    roomSession().lyricState().songId != liveLyricInfo.songId ||
                    pendingSongChange
                ) {
                    pendingSongChange = false
                    roomSession().lyricState().applyNotify(liveLyricInfo)
                    scheduleLyricTick()
                }
            } else {
                logTag()
            }
        }
    }

    /**
     * Resets lyricShown, sets lyricCleared to true and lyricInfo to null; it runs before each new
     * download and on stop, clear and release.
     */
    private fun clearLyric() {
        logTag()
        lyricShown = false
        lyricCleared.m(true)
        lyricInfo.m(null)
    }

    /**
     * Ignores notifies while lyricOpen is 0. For a playing notify of the current song, or when no
     * current song is set, playback is updated unconditionally; otherwise only when the stored pts
     * is later than the notify's mediaPts. E.g. stored pts 8000 with mediaPts 3000 for another
     * song updates it, while 9000 leaves it. The pts is then always stored and the notify goes
     * through the time check.
     */
    private fun syncLyricProgress(lyricNotifyBean: LiveLyricNotifyBean?) {
        if (roomSession().lyricState().lyricOpen == 0) {
            return
        }
        if (lyricNotifyBean != null) {
            val mediaPts = lyricNotifyBean.mediaPts ?: 0
            logTag()

            when (lyricNotifyBean.type) {
                1 -> {
                    val currentSongId = roomSession().lyricState().currentSongId
                    if (currentSongId.isNullOrEmpty() || roomSession().lyricState().currentSongId == lyricNotifyBean.songId) {
                        roomSession().lyricState().updatePlayback(mediaPts, lyricNotifyBean.progress)
                    } else {
                        if (roomSession().lyricState().pts > mediaPts) {
                            roomSession().lyricState().updatePlayback(mediaPts, lyricNotifyBean.progress)
                        }
                    }
                }
                else -> {
                    if (roomSession().lyricState().pts > mediaPts) {
                        roomSession().lyricState().updatePlayback(mediaPts, lyricNotifyBean.progress)
                    }
                }
            }

            roomSession().lyricState().setPts(mediaPts)
            applyLyricNotify(lyricNotifyBean, true)
        }
    }

    /**
     * Passes visibility == View.VISIBLE to lyricVisible, but only while a lyric is shown and
     * AppInfo.showLyric() is true.
     */
    private fun updateLyricVisibility(visibility: Int) {
        if (lyricShown && AppInfo.showLyric()) {
            lyricVisible.m(visibility == View.VISIBLE)
        }
    }

    /**
     * Null info, or AppInfo.showLyric() returning false, clears the lyric instead.
     */
    private fun setLyricInfo(info: LyricInfo?) {
        if (info != null && AppInfo.showLyric()) {
            lyricShown = true
            lyricInfo.m(info)

            // Hides a freshly set lyric when lyrics are supported and either isLyricShow2 is off
            // or the room is in PK or mic mode.
            if (roomSession().isLyricSupported() && (!LiveStore.instance.isLyricShow2 || roomSession().isPkMode() || roomSession().isMicMode())) {
                updateLyricVisibility(View.GONE)
            }
        } else {
            clearLyric()
        }
    }

    private fun scheduleLyricTick() {
        logTag()
        // Removing first keeps at most one tick queued.
        lyricHandler.removeMessages(CODE_LYRIC_TICK)
        lyricHandler.sendEmptyMessageDelayed(CODE_LYRIC_TICK, 100L)
    }

    private fun cancelLyricTick() {
        logTag()
        lyricHandler.removeMessages(CODE_LYRIC_TICK)
    }

    /**
     * Skips the download when the loader already holds this song; a null songId is passed as "".
     */
    private fun downloadLyric(songId: String?) {
        lyricLoader?.let {
            logTag()
            if (!it.isCurrentSong(songId ?: "")) {
                logTag()
                clearLyric()
                it.cancel()
                it.download(songId ?: "", this)
            }
        }
    }

    /**
     * Play time comes from lyricState.adjustTime with the current stream's uid, or 0 when there is
     * no stream.
     */
    override fun currentPlayTime(): Long {
        return roomSession().lyricState().adjustTime(
            LiveSessionHolder.instance.currentStream?.uid ?: 0L
        )
    }

    override fun onRelease() {
        super.onRelease()
        cancelLyricTick()
        lyricLoader?.cancel()
        lyricLoader = null
        clearLyric()
    }

    /**
     * Message codes handled here: 3017 carries notify beans, 23 re-requests the song info, 4001
     * resets and stops, 5009 shows a state toast and sets visibility, and 8007 or 71 clear the
     * lyric and lyricState.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            3017 -> {
                val obj = msg?.obj
                if (obj is LiveLyricNotifyBean) {
                    syncLyricProgress(obj)
                }
            }

            23 -> {
                logTag()
                pendingSongChange = true
                // The comparison is true inside this branch, so the request always checks notify
                // times here.
                requestLyricInfo(msg?.what == 23)
            }

            6005 -> Unit

            4001 -> {
                logTag()
                // Stops the tick last, after state, the loader and the shown lyric are cleared.
                resetState()
                lyricLoader?.cancel()
                clearLyric()
                stopped.m(true)
                cancelLyricTick()
            }

            5009 -> {
                // The toast depends on the room mode and lyricState's mode; in mode 1 it depends
                // on whether the loader holds the current song or a retry has already happened.
                if (roomSession().isPkMode() || roomSession().isMicMode()) {
                    ToastUtils.show(R.string.MB)
                } else if (roomSession().lyricState().mode == 0) {
                    ToastUtils.show(R.string.LB)
                } else if (roomSession().lyricState().mode == 1) {
                    if (lyricLoader?.isCurrentSong(roomSession().lyricState().currentSongId ?: "") == true) {
                        ToastUtils.show(R.string.KB)
                    } else if (retryCount > 0) {
                        ToastUtils.show(R.string.JB)
                    }
                } else if (roomSession().lyricState().mode == 2 && !lyricShown) {
                    ToastUtils.show(R.string.LB)
                }

                if (LiveStore.instance.isLyricShow2) {
                    updateLyricVisibility(View.VISIBLE)
                    // With isLyricShow2 on, a lyric whose download has failed before is requested
                    // again.
                    if (retryCount > 0) {
                        downloadLyric(roomSession().lyricState().currentSongId)
                    }
                } else {
                    updateLyricVisibility(View.GONE)
                }
            }

            8007,
            71 -> {
                lyricLoader?.cancel()
                clearLyric()
                roomSession().lyricState().clear()
            }
        }
    }

    /**
     * Ignored after release. A lyric that no longer matches currentSongId is not shown and sets
     * pendingSongChange, so the next notify is applied again.
     */
    override fun onLyricDownload(lyricInfo: LyricInfo) {
        logTag()
        if (!isReleased) {
            retryCount = 0
            if (lyricInfo?.songId == roomSession().lyricState().currentSongId) {
                setLyricInfo(lyricInfo)
            } else {
                pendingSongChange = true
            }
        }
    }

    override fun onLyricDownloadFailed(code: Int, message: String) {
        // Any exception while handling the failure is caught and printed.
        try {
            val props = hashMapOf<String, Any?>()
            props["host_id"] = liveModel()?.creatorUid
            props["user_id"] = UserStore.instance.currentUserId
            props["live_id"] = liveId()
            props["code"] = code
            props["song_id"] = roomSession().lyricState().currentSongId
            logTag()
            if (AppInfo.isDebug()) {
                ToastUtils.showText("歌词下载失败 code: $code retryCount: $retryCount")
            }

            // Retries only when lyrics are supported and the code is not 1 or 2, at most three
            // times: retryCount goes 0→1→2→3, and the fourth failure stops.
            if (roomSession().isLyricSupported() && code != 1 && code != 2 && retryCount < MAX_LOAD_LYRIC_RETRY_COUNT) {
                retryCount++
                downloadLyric(roomSession().lyricState().currentSongId)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    companion object {
        /**
         * Message what for lyricHandler's tick.
         */
        private const val CODE_LYRIC_TICK = 1
        private const val MAX_LOAD_LYRIC_RETRY_COUNT = 3
    }
}
