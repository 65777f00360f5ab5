/*
 * Saves a family welcome message by sending a modify-family request that carries only the welcome
 * field, built from the bean's id and text. On success it posts a FamilyIdRequest for this
 * presenter's familyId on the EventBus; on error it toasts a message. Loading is hidden in
 * onFinish, which also shows a save error when isFailed is set.
 */
package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familyinterface.bean.FamilyWelcomeBean
import com.lorrenia.quasato.general.bean.FamilyCreateBean
import com.lorrenia.quasato.general.bean.FamilyWelcomeMsg
import family.FamilyWelcomePresenter as FamilyWelcomeBasePresenter
import family.model.FamilyIdRequest
import rx.EventBus
import rx.RxSchedulers
import model.ContestResponse
import api.ApiClientHolder
import network.ResponseCallback

class FamilyWelcomePresenter(
        val familyId: String
) : FamilyWelcomeBasePresenter() {

    override fun showWelcome(bean: FamilyWelcomeBean) {
        view?.showLoading()
        val callback = object : ResponseCallback<ContestResponse?>() {
            override fun onSuccess(contestResponse: ContestResponse?) {
                // Success changes nothing on the view directly; the view is only updated through
                // hideLoading in onFinish.
                EventBus.getDefault().post(FamilyIdRequest(familyId))
            }

            override fun onError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(com.lorrenia.common.R.string.common_server_error))
            }

            override fun onNetworkError(e: Throwable) {
                showShort(ResourceUtils.getString(com.lorrenia.common.R.string.network_error))
            }

            override fun onFinish() {
                view?.hideLoading()
                // When isFailed is true, the view also gets showSaveError, on top of any toast
                // from onError or onNetworkError.
                if (isFailed) {
                    view?.showSaveError()
                }
            }
        }
        ApiClientHolder.service()
                .modifyFamily(FamilyCreateBean(
                        welcome = FamilyWelcomeMsg(bean.id, bean.text)
                ))
                .compose(RxSchedulers.defaultSchedulers())
                .subscribe(callback)
        addDisposable(callback.disposable())
    }
}
