/*
 * Singleton holding the random-PK schedule and the matching flag. applyPkInfo stores the window
 * times in milliseconds and starts or stops a countdown, and getRemainingTime sets phase and posts
 * StatusChangeEvent as a side effect. When the countdown reports onPkEnd in phase 0, matching is
 * turned off and the schedule is fetched again 1.5 s later on a main-looper handler; otherwise the
 * countdown restarts. startRandomPk2 and cancelRandomPk2 set the active flag before the request
 * and revert it on error. reset returns every field to its initial state.
 */
package live.pk

import android.os.Looper
import android.os.Message
import xz.ApiClient
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRandomPkInfoBean
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.live.model.LiveModel
import com.lorrenia.quasato.online.utils.VideoExhibitAdapter
import config.LiveConfig
import framework.AppEventBus
import framework.RxSchedulers
import live.event.MatchStateEvent
import live.event.StatusChangeEvent
import request.ResponseCallback
import response.ContestResponse
import time.TimeSource
import weakhandler.SearchTypedComponent
import com.lorrenia.common.R as CommonR

object RandomPkManager : VideoExhibitAdapter.VideoExhibitModel {
    private var randomPkActive = false

    /**
     * Written by onTimeSync and read by getLastSyncTime.
     */
    private var lastSyncTime: Long = 0

    /**
     * Milliseconds, from seconds multiplied by 1000 in applyPkInfo; 0 means no window.
     */
    private var randomPkStartTime = 0L
    private var randomPkEndTime = 0L

    /**
     * Receives the forwarded onTimeSync and onPkEnd calls.
     */
    private var listener: VideoExhibitAdapter.VideoExhibitModel? = null
    private var countdown: VideoExhibitAdapter? = null
    private var disposables: zl0.a_2? = null

    private var handler: RandomPkHandler? = null

    // 0: in pk progress, 1: in sleeping progress
    private var phase = 1

    /**
     * The window is treated as ending 1 s early. With start=10000, end=70000: at now=30000 it is
     * phase 0 and returns 40000; at now=69500 it is phase 1 and returns 10000-69500=-59500.
     */
    private fun getRemainingTime(): Long {
        val currentTime = TimeSource.now()
        return if (currentTime > randomPkEndTime - 1000 || randomPkStartTime > currentTime) {
            phase = 1
            AppEventBus.getDefault().post(StatusChangeEvent(0))
            randomPkStartTime - currentTime
        } else {
            phase = 0
            AppEventBus.getDefault().post(StatusChangeEvent(1))
            randomPkEndTime - currentTime
        }
    }

    /**
     * Clears the flag before the request so the UI updates at once; an error or exception restores
     * it. Code 1014 shows the server's message.
     */
    fun cancelRandomPk2(isFromPKing: Boolean = false) {
        if (isFromPKing) {
            ToastUtils.showShortRes(R.string.E4)
        }
        setRandomPkActive(false)
        ApiClient.service.cancelRandomPk()
            .subscribeOn(RxSchedulers.io())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onSubscribe(d: zl0.b_2?) {
                    super.onSubscribe(d)
                    d?.let { addDisposable(it) }
                }

                override fun onSuccess(t: ContestResponse?) {
                }

                override fun onError(code: Int, message: String?) {
                    setRandomPkActive(true)
                    if (code == 1014) {
                        ToastUtils.showShort(message)
                    } else {
                        ToastUtils.showShortRes(CommonR.string.w)
                    }
                }

                override fun onException(t: Throwable) {
                    setRandomPkActive(true)
                    ToastUtils.showShortRes(CommonR.string.L)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Mirror of cancelRandomPk2: the flag is set first and cleared on error or exception.
     */
    fun startRandomPk2(isNotFromLiving: Boolean) {
        if (isNotFromLiving) {
            ToastUtils.showShortRes(R.string.D4)
        }
        setRandomPkActive(true)
        ApiClient.service.startRandomPk()
            .subscribeOn(RxSchedulers.io())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onSubscribe(d: zl0.b_2?) {
                    super.onSubscribe(d)
                    d?.let { addDisposable(it) }
                }

                override fun onSuccess(t: ContestResponse?) {
                }

                override fun onError(code: Int, message: String?) {
                    setRandomPkActive(false)
                    if (code == 1014) {
                        ToastUtils.showShort(message)
                    } else {
                        ToastUtils.showShortRes(CommonR.string.w)
                    }
                }

                override fun onException(t: Throwable) {
                    setRandomPkActive(false)
                    ToastUtils.showShortRes(CommonR.string.L)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * The container is created lazily and receives each subscription so that reset can dispose
     * them together.
     */
    fun addDisposable(disposable: zl0.b_2) {
        if (disposables == null) {
            disposables = zl0.a_2()
        }
        disposables?.a(disposable)
    }

    /**
     * Posts MatchStateEvent on every call, even when the value is unchanged.
     */
    fun setRandomPkActive(active: Boolean) {
        randomPkActive = active
        AppEventBus.getDefault().post(MatchStateEvent(randomPkActive))
    }

    override fun onTimeSync(seconds: Long) {
        lastSyncTime = seconds
        if (listener != null) {
            listener!!.onTimeSync(seconds)
        }
    }

    /**
     * In phase 0, ends matching and refetches the schedule after 1500 ms. Otherwise, restarts the
     * countdown toward the window's end. The listener is notified after either branch.
     */
    override fun onPkEnd() {
        if (phase == 0) {
            setRandomPkActive(false)
            AppEventBus.getDefault().post(StatusChangeEvent(0))
            getHandler().postDelayed({ fetchPkInfoOnHandler() }, 1500)
        } else {
            startCountdown()
            AppEventBus.getDefault().post(StatusChangeEvent(1))
        }
        if (listener != null) {
            listener!!.onPkEnd()
        }
    }

    fun getLastSyncTime(): Long {
        return lastSyncTime
    }

    fun applyPkInfo(liveModel: LiveModel, fetchInfo: Boolean = false) {
        // Seconds are converted to milliseconds. The server time is set only if TimeSource is not
        // yet synced. If either time is 0, the countdown stops.
        randomPkStartTime = liveModel.randomPkStartTime * 1000L
        randomPkEndTime = liveModel.randomPkEndTime * 1000L
        if (randomPkStartTime != 0L && randomPkEndTime != 0L) {
            if (!TimeSource.isSynced()) {
                TimeSource.setServerTime(liveModel.serverTime * 1000)
            }
            startCountdown()
        } else {
            stopCountdown()
        }
    }

    /**
     * The countdown is created once with this object as its callback and cancelled before each
     * restart. Its length is the remaining milliseconds divided by 1000, and computing it also
     * updates phase.
     */
    private fun startCountdown() {
        if (countdown == null) {
            countdown =
                VideoExhibitAdapter(this)
        }
        stopCountdown()
        countdown?.start(TimeSource.now(), getRemainingTime() / 1000)
        countdown?.show()
    }

    private fun stopCountdown() {
        if (countdown != null) {
            countdown!!.cancel()
        }
    }

    /**
     * True when either bound is 0 or now is at or past the end; the start time is not considered.
     */
    fun isOutsidePkWindow(): Boolean {
        val currentTime = TimeSource.now()
        return (randomPkStartTime == 0L || randomPkEndTime == 0L ||
                currentTime >= randomPkEndTime)
    }

    fun isRandomPkActive(): Boolean {
        return randomPkActive
    }

    fun isInPkPhase(): Boolean {
        return phase == 0
    }

    /**
     * Clears the flag (posting MatchStateEvent), stops the countdown, drops queued handler work
     * and disposes pending requests.
     */
    fun reset() {
        setRandomPkActive(false)
        stopCountdown()
        randomPkStartTime = 0
        randomPkEndTime = 0
        listener = null
        phase = 1
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        releaseDisposables()
    }

    fun setListener(listener: VideoExhibitAdapter.VideoExhibitModel?) {
        this.listener = listener
    }

    /**
     * Lazily creates a handler on the main looper, so delayed fetches run on the UI thread.
     */
    private fun getHandler(): RandomPkHandler {
        if (handler == null) {
            val mainLooper: Looper = Looper.getMainLooper()
            handler = RandomPkHandler(mainLooper, this)
        }
        return handler!!
    }

    class RandomPkHandler(looper: Looper, ref: RandomPkManager) :
        SearchTypedComponent<RandomPkManager>(looper, ref) {
        override fun handleMessage(msg: Message?, referent: RandomPkManager) {
            if (msg == null) return
            when (msg.what) {
                UPDATE_COUNTDOWN -> referent.fetchPkInfo()
            }
        }

        companion object {
            private const val UPDATE_COUNTDOWN = 1
        }
    }

    /**
     * On success, copies the new times into the current live model and reapplies them; failures
     * are ignored and the old schedule stays.
     */
    private fun fetchPkInfo() {
        ApiClient.service.fetchRandomPkInfo()
            .subscribeOn(RxSchedulers.io())
            .subscribe(object : ResponseCallback<LiveRandomPkInfoBean>() {
                override fun onSuccess(t: LiveRandomPkInfoBean?) {
                    t?.randomPkInfo?.apply {
                        LiveConfig.currentLiveModel()?.let { liveModel ->
                            liveModel.randomPkStartTime = startTime
                            liveModel.randomPkEndTime = endTime
                            liveModel.serverTime = serverTime
                            applyPkInfo(liveModel)
                        }
                    }
                }

                override fun onError(code: Int, message: String?) {}

                override fun onComplete() {}

                override fun onException(t: Throwable) {}
            })
    }

    private fun fetchPkInfoOnHandler() {
        fetchPkInfo()
    }

    /**
     * Disposes only if not already disposed, then drops the container so that addDisposable
     * creates a fresh one.
     */
    private fun releaseDisposables() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
        }
        disposables = null
    }
}
