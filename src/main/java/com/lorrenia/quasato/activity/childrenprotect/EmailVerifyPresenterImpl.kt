/*
 * Drives the email-verify screen through two separate requests, one loading the description and
 * deeplink and one uploading the entered address. Each call shows loading before it subscribes and
 * hides it in onComplete. Errors show a toast, using the server message when there is one and a
 * generic string otherwise. Both subscriptions are registered with addDisposable2 for disposal by
 * the base presenter.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.model.EmailModel
import com.lorrenia.quasato.user.model.TeenagerDescriptionModel
import di0.ApiClient
import fz.RxSchedulers
import ly.ContestResponse
import qy.ResponseCallback

class EmailVerifyPresenterImpl : EmailVerifyPresenter() {

    override fun loadDescription() {
        view?.showLoading()
        val getMeSubscriber = object : ResponseCallback<TeenagerDescriptionModel>() {
            override fun onSuccess(responseModel: TeenagerDescriptionModel) {
                // A null text skips showDescription and leaves the current description as it is,
                // but the deeplink is passed on either way, even when null.
                responseModel.text?.let {
                    view?.showDescription(it)
                }
                view?.showDeeplink(responseModel.deeplink)
            }

            override fun onError(code: Int, message: String?) {
                ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        }
        // Requests the teenager description for the email method, which is selected by the literal
        // argument "email".
        ApiClient.getInstance().getTeenagerDescription("email").compose(RxSchedulers.applySchedulers()).subscribe(getMeSubscriber)
        addDisposable2(getMeSubscriber.disposable)
    }

    override fun submitEmail(email: String) {
        view?.showLoading()
        val subscriber = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(data: ContestResponse) {
                // The response body is not read; any successful upload just tells the view the
                // email was sent.
                view?.showEmailSent()
            }

            override fun onError(code: Int, message: String?) {
                ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        }
        ApiClient.getInstance().uploadEmailAddress(EmailModel(email)).compose(RxSchedulers.applySchedulers()).subscribe(subscriber)
        addDisposable2(subscriber.disposable)
    }

    override fun getViewClass(): Class<*> = EmailVerifyView::class.java
}
