/*
 * Drives the summon dialog through three independent requests: remaining summon times, tip
 * content, and sending a summon. Each method builds an ApiSubscriber and subscribes it to an
 * ApiManager.LIVE call run through applyComputationSchedulers. It then registers the subscriber's
 * disposable with addDisposable. The two loaders report only successes to the view, while
 * sendSummon routes success and each kind of failure to either onSummonSuccess or onError.
 */
package com.lorrenia.livelib.room.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.bean.LiveSummonRequest
import com.lorrenia.livelib.bean.LiveSummonTimes
import com.lorrenia.livelib.bean.LiveSummonTipsResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import liveapi.ApiManager
import network.ApiSubscriber
import rxutil.RxTransformUtil
import summon.LiveSummonPresenter

class LiveSummonDialogPresenterImpl : LiveSummonPresenter() {

    /**
     * Fixed key passed to getApiT for the tips request; it holds no user id, so every user gets
     * the same key.
     */
    private val summonTipKey = "live_summon_tip"

    override fun loadSummonTimes() {
        val subscriber = object : ApiSubscriber<LiveSummonTimes>() {
            override fun onSuccess(model: LiveSummonTimes) {
                view?.showSummonTimes(model)
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }

        }
        // Summon times are requested for the current user id; the error callbacks are empty, so a
        // failed request leaves the view untouched.
        ApiManager.LIVE.getLiveSummonTimes(UserManager.getUserId())
                .compose(RxTransformUtil.applyComputationSchedulers())
                .subscribe(subscriber)
        addDisposable(subscriber.disposable())
    }

    override fun loadSummonTips() {
        val subscriber = object : ApiSubscriber<LiveSummonTipsResponse>() {
            override fun onSuccess(model: LiveSummonTipsResponse) {
                // A reply whose data is null is ignored and showTips is not called.
                model.data?.apply {
                    view?.showTips(this)
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // Here the reply goes through getApiT under summonTipKey before the schedulers are
        // applied, the reverse of the order used by the other two requests in this class.
        ApiManager.LIVE.getLiveSummonTips()
                .compose(RxTransformUtil.getApiT(summonTipKey, object : TypeToken<LiveSummonTipsResponse>() {}.type))
                .compose(RxTransformUtil.applyComputationSchedulers())
                .subscribe(subscriber)
        addDisposable(subscriber.disposable())
    }

    /**
     * There are three failure paths. A reply with a non-zero dm_error passes the server's
     * error_msg and code to onError. An API error passes its own message and code to onError. A
     * network error shows a local string through onError.
     */
    override fun sendSummon(message: String, type: Int) {
        val subscriber = object : ApiSubscriber<BaseResponse>() {
            override fun onSuccess(model: BaseResponse) {
                model.apply {
                    // A reply that arrives without a network or API error still counts as a
                    // failure unless dm_error is 0; for example, dm_error 1 sends error_msg and 1
                    // to onError.
                    if (dm_error == 0) {
                        view?.onSummonSuccess()
                    } else {
                        view?.onError(error_msg, dm_error)
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
                view?.onError(message, code)
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
                // This is the only path that passes a null code, so a null code in onError marks a
                // network failure.
                view?.onError(ResourceUtils.getString(R.string.summon_network_error), null)
            }

        }
        ApiManager.LIVE.sendLiveSummon(LiveSummonRequest(message, type))
                .compose(RxTransformUtil.applyComputationSchedulers())
                .subscribe(subscriber)
        addDisposable(subscriber.disposable())
    }
}
