/*
 * Sends user-edited family text to the server and reports the outcome to the attached view. Each
 * update method shows loading, builds a ResponseCallback, subscribes it to an API call composed
 * with RxSchedulers.io(), and then passes the callback's disposable to addDisposable2. On success
 * the caller's onNext runs first, and then an event carrying the same submitted text is posted on
 * the EventBus; failures and errors show a toast.
 */
package com.lorrenia.quasato.familylib.presenter

import api.ApiClientHolder
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familylib.bean.FamilyTitleEditBean
import com.lorrenia.quasato.general.bean.FamilyCreateBean
import family.FamilyEditBasePresenter
import family.model.FamilyAnnouncementRequest
import family.model.FamilyContentRequest
import response.ContestResponse
import rxutil.EventBus
import rxutil.RxSchedulers

class FamilyEditPresenter: FamilyEditBasePresenter() {

    /**
     * Submits content as the new family name in a FamilyCreateBean built from only its content
     * argument.
     */
    fun updateFamilyName(content: String, onNext: () -> Unit) {
        view?.showLoading()
        val callback = object : ResponseCallback<ContestResponse>() {
                    override fun onFailure(tr: Throwable) {
                        showShort(ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onError(code: Int, message: String?) {
                        // The server message is preferred; when it is null the generic
                        // common_error string is shown instead.
                        showShort(message ?: ResourceUtils.getString(R.string.common_error))
                    }

                    override fun onFinish() {
                        view?.hideLoading()
                    }

                    override fun onSuccess(model: ContestResponse?) {
                        onNext()
                        // Posted after onNext, so whatever the caller does in onNext happens
                        // before EventBus listeners receive the event.
                        EventBus.bus().post(FamilyAnnouncementRequest(content))
                    }
                }
        ApiClientHolder.apiService
                .modifyFamily(FamilyCreateBean(content = content))
                .compose(RxSchedulers.io())
                .subscribe(callback)
        addDisposable2(callback.disposable())
    }

    /**
     * Same flow as updateFamilyName, but it sends a FamilyTitleEditBean to
     * modifyFamilyTitleAnnouncement and posts a FamilyContentRequest on success.
     */
    fun updateTitleAnnouncement(content: String, onNext: () -> Unit) {
        view?.showLoading()
        val callback = object :ResponseCallback<ContestResponse>(){
                    override fun onFailure(tr: Throwable) {
                        showShort(ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onError(code: Int, message: String?) {
                     showShort(message ?: ResourceUtils.getString(R.string.common_error))
                    }

                    override fun onSuccess(model: ContestResponse?) {
                        onNext()
                        EventBus.bus().post(FamilyContentRequest(content))

                    }

                    override fun onFinish() {
                        view?.hideLoading()
                    }

                }
        ApiClientHolder.apiService.modifyFamilyTitleAnnouncement(FamilyTitleEditBean(content))
                .compose(RxSchedulers.io())
                .subscribe(callback)
        // The disposable is read from the callback after subscribe, so it is registered once the
        // request is already running.
        addDisposable2(callback.disposable())
    }
}
