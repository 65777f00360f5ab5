/*
 * Implements the stranger settings actions. Local message operations go to ChatManager, the silent
 * setting goes to ApiManager, and the unread-number flag goes to UserPrefs followed by an
 * event-bus post. Both network calls show loading first, observe on the main thread, and hide
 * loading in onComplete. Failures show the server message, or common string L when the message is
 * null or an exception occurred.
 */
package com.lorrenia.chatlib.inbox.stranger

import bk.ApiManager
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.GetStrangerSilentResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import fz.EventBus
import fz.RxSchedulers
import k20.StrangerUnreadSettingChangedEvent
import ly.ContestResponse
import app.session.UserPrefs
import qy.ResponseCallback

class StrangerSettingsPresenterImpl : StrangerSettingsPresenter() {

    override fun clearAllStrangerMessages() {
        ChatManager.getInstance().clearStrangerMessages()
        // Clearing and marking read both show the same confirmation string, r1, right after the
        // ChatManager call returns.
        ToastUtils.showShortRes(R.string.r1)
    }

    override fun markAllStrangerMessagesRead() {
        ChatManager.getInstance().markStrangerMessagesRead()
        ToastUtils.showShortRes(R.string.r1)
    }

    override fun enableStrangerSilent() {
        view?.showLoading()
        val observer = object : ResponseCallback<GetStrangerSilentResult>() {
            override fun onSuccess(t: GetStrangerSilentResult?) {
                // The result is passed on as received and may be null.
                view?.showSilentSettings(t)
            }

            override fun onFailure(code: Int, message: String?) {
                view?.showError(
                    message
                        ?: ResourceUtils.getString(com.lorrenia.common.R.string.L)
                )
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onException(e: Throwable) {
                view?.showError(ResourceUtils.getString(com.lorrenia.common.R.string.L))
            }
        }
        ApiManager.getInstance()
            .getSetStrangerSilent()
            .observeOn(RxSchedulers.mainThread())
            .subscribe(observer)

    }

    override fun toggleStrangerSilent(silent: Boolean) {
        view?.showLoading()
        val observer = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(t: ContestResponse?) {
                view?.onSilentToggled(silent)
            }

            override fun onFailure(code: Int, message: String?) {
                // The requested value is echoed back so the view knows which change failed.
                view?.showToggleError(
                    silent,
                    message
                        ?: ResourceUtils.getString(com.lorrenia.common.R.string.L)
                )
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onException(e: Throwable) {
                view?.showToggleError(
                    silent,
                    ResourceUtils.getString(com.lorrenia.common.R.string.L)
                )
            }
        }
        // The if/else is an expression: silent = true sends revertSetStrangerSilent and false
        // sends setStrangerSilent. observeOn and subscribe then apply to whichever request was
        // chosen.
        if (silent) {
            ApiManager.getInstance().revertSetStrangerSilent()
        } else {
            ApiManager.getInstance().setStrangerSilent()
        }
            .observeOn(RxSchedulers.mainThread())
            .subscribe(observer).also {
                // The observer's disposable is registered with the presenter's other subscriptions
                // through addDisposable2.
                addDisposable2(observer.disposable())
            }
    }

    override fun updateStrangerBlockSetting(block: Boolean) {
        // The block argument is stored as the show-unread-number preference. The event is then
        // posted so that listeners for StrangerUnreadSettingChangedEvent can react to the new
        // value.
        UserPrefs.setShowStrangerMessageUnreadNumber(block)
        EventBus.getInstance().post(StrangerUnreadSettingChangedEvent())
    }
}
