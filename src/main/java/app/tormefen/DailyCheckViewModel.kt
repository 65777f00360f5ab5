/*
 * Drives the daily check-in screen through three LiveData fields that the UI observes. loadConfig
 * and checkIn post ValuePair states whose first value is a STATE constant and whose second is the
 * response data on success, null otherwise. modifyRemind reports through remindState via
 * DailyCheckRemindCallback. loadConfig also caches the open and checked-in flags in
 * TormeFenManager, and checkIn marks the day as checked in there after a successful reward. Each
 * subscription is passed to autoDispose from BaseViewModel.
 */
package app.tormefen

import androidx.lifecycle.MutableLiveData
import app.core.state.GetFlag
import app.live.dailycheck.TormeFenManager
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dailycheck.model.TormeFenResponse
import com.lorrenia.livelib.room.dailycheck.model.TormeFenRewardResponse
import com.lorrenia.livelib.room.dailycheck.model.LiveDailyNotifyRequest
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.online.bean.BaseResponseBean
import liveapi.Api
import rxutils.RxBus
import rxutils.RxSchedulers
import tuple.ValuePair
import network.ResponseCallback

class DailyCheckViewModel : BaseViewModel() {
    companion object {
        /**
         * Success is 0 while loading is 1, so observers should compare against these names, not
         * against order.
         */
        const val STATE_LOADING = 1
        const val STATE_SUC = 0
        const val STATE_FAIL = 2
    }

    val configState: MutableLiveData<ValuePair<Int, Any?>> = MutableLiveData()
    val checkInState: MutableLiveData<ValuePair<Int, Any?>> = MutableLiveData()
    val remindState: MutableLiveData<Boolean> = MutableLiveData()

    fun loadConfig() {
        // Only loadConfig posts a loading state; checkIn goes straight to success or failure.
        configState.postValue(ValuePair(STATE_LOADING, null))
        Api.service().getDailyCheckConfig()
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribeWith(object : ResponseCallback<BaseResponseBean<TormeFenResponse>>() {
                override fun onApiError(code: Int, message: String?) {
                    showShort("$code:$message")
                    configState.postValue(ValuePair(STATE_FAIL, null))
                    // Open status -1 is stored on every failure path, apart from the 0 and 1 set
                    // from a successful response.
                    TormeFenManager.getInstance().saveOpenStatus(-1)
                }

                override fun onNetError(e: Throwable) {
                    showShortRes(R.string.tip_network_error)
                    configState.postValue(ValuePair(STATE_FAIL, null))
                    TormeFenManager.getInstance().saveOpenStatus(-1)
                }

                override fun onSuccess(t: BaseResponseBean<TormeFenResponse>) {
                    if (t.isSuccess) {
                        val item = t.data
                        if (item != null) {
                            // checkInSupport maps to 1 or 0. With no data the status becomes 0 and
                            // the checked-in flag is left untouched.
                            TormeFenManager.getInstance().saveOpenStatus(if (item.checkInSupport) 1 else 0)
                            TormeFenManager.getInstance().saveCheckInStatus(item.isCheckIn)
                        } else {
                            TormeFenManager.getInstance().saveOpenStatus(0)
                        }
                        // STATE_SUC is posted even when data is null, so observers must handle a
                        // null second value.
                        configState.postValue(ValuePair(STATE_SUC, t.data))
                    } else {
                        showShort("${t.dmError}:${t.errorMsg}")
                        TormeFenManager.getInstance().saveOpenStatus(-1)
                        configState.postValue(ValuePair(STATE_FAIL, null))
                    }
                }

                override fun onFinish() {
                }

            })
            .autoDispose()
    }

    fun checkIn() {
        Api.service().checkInReward()
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribeWith(object : ResponseCallback<BaseResponseBean<TormeFenRewardResponse>>() {
                override fun onApiError(code: Int, message: String?) {
                    showShort("$code:$message")
                    checkInState.postValue(ValuePair(STATE_FAIL, null))
                }

                override fun onNetError(e: Throwable) {
                    showShortRes(R.string.tip_network_error)
                    checkInState.postValue(ValuePair(STATE_FAIL, null))
                }

                override fun onSuccess(t: BaseResponseBean<TormeFenRewardResponse>) {
                    // Broadcast for any delivered response, successful or not, but not for network
                    // or API errors.
                    RxBus.getInstance().post(GetFlag(true))
                    if (!t.isSuccess) {
                        showShort("${t.dmError}:${t.errorMsg}")
                        checkInState.postValue(ValuePair(STATE_FAIL, null))
                    } else {
                        // Cached before posting, so observers that read TormeFenManager on this
                        // update see the checked-in flag.
                        TormeFenManager.getInstance().saveCheckInStatus(true)
                        checkInState.postValue(ValuePair(STATE_SUC, t.data))
                    }
                }

                override fun onFinish() {
                }

            })
            .autoDispose()
    }

    fun modifyRemind(remind: Int) {
        // remind is sent unchanged and also passed to the callback, which picks the toast text
        // from it.
        Api.service().modifyDailyCheckRemind(LiveDailyNotifyRequest(remind))
            .compose(RxSchedulers.applyIoSchedulers())
            .subscribeWith(DailyCheckRemindCallback(remind, this))
            .autoDispose()
    }
}
