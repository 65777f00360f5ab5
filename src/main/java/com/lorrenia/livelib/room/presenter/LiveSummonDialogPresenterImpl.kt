package com.lorrenia.livelib.room.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.bean.LiveSummonRequest
import com.lorrenia.livelib.bean.LiveSummonTimes
import com.lorrenia.livelib.bean.LiveSummonTipsResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import contract.LiveSummonDialogPresenter
import liveapi.ApiManager
import network.ApiSubscriber
import rxutil.RxTransformUtil

class LiveSummonDialogPresenterImpl : LiveSummonDialogPresenter() {

    /**
     * This key is the same for every user, whereas summon times are requested with the current
     * user id.
     */
    private val summonTipKey = "live_summon_tip"

    /**
     * Errors are ignored here, so the view is only updated on success.
     */
    override fun loadSummonTimes() {
        val subscriber = object : ApiSubscriber<LiveSummonTimes>() {
            override fun onSuccess(model: LiveSummonTimes) {
                mView?.showSummonTimes(model)
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }

        }
        ApiManager.LIVE.getLiveSummonTimes(UserManager.getUserId())
                .q(RxTransformUtil.applyComputationSchedulers())
                .a(subscriber)
        addSubscribe(subscriber.disposable)
    }

    override fun loadSummonTips() {
        val subscriber = object : ApiSubscriber<LiveSummonTipsResponse>() {
            override fun onSuccess(model: LiveSummonTipsResponse) {
                // A response whose data is null leaves the view untouched, just like an error
                // does.
                model.data?.apply {
                    mView?.showSummonTips(this)
                }
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        ApiManager.LIVE.getLiveSummonTips()
                .q(RxTransformUtil.getApiT(summonTipKey, object : TypeToken<LiveSummonTipsResponse>() {}.type))
                .q(RxTransformUtil.applyComputationSchedulers())
                .a(subscriber)
        addSubscribe(subscriber.disposable)
    }

    /**
     * There are three failure paths. A reply with a non-zero dm_error passes the server's
     * error_msg and code to onSummonFailed. An API error passes its own message to onError. A
     * network error shows a local string through onError.
     */
    override fun sendSummon(message: String, type: Int) {
        val subscriber = object : ApiSubscriber<BaseResponse>() {
            override fun onSuccess(model: BaseResponse) {
                model.apply {
                    // Only dm_error == 0 counts as sent, even though the request itself succeeded.
                    if (dm_error == 0) {
                        mView?.onSummonSent()
                    } else {
                        mView?.onSummonFailed(error_msg, dm_error)
                    }
                }
            }

            override fun onApiError(code: Int, message: String) {
                mView?.onError(message)
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
                mView?.onError(ResourceUtils.getString(R.string.summon_network_error))
            }

        }
        ApiManager.LIVE.sendLiveSummon(LiveSummonRequest(message, type))
                .q(RxTransformUtil.applyComputationSchedulers())
                .a(subscriber)
        addSubscribe(subscriber.disposable)
    }
}
