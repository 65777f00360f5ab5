/*
 * Sends the edited profile and turns the response into view updates and toasts through a
 * ResponseCallback. Success calls onSaveSuccess, an API error shows the server message or a
 * fallback string, and a network error shows a generic string. onFinish clears the view's loading
 * state. Every view call goes through getView()?, so it is skipped when no view is attached.
 */
package com.lorrenia.quasato.user.profile

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.model.EditProfileModel
import http.HttpClient
import rx.RxSchedulers
import entity.NoBodyEntity
import callback.ResponseCallback

class SaveProfilePresenterImpl : SaveProfilePresenter() {

    override fun saveProfile(model: EditProfileModel) {
        HttpClient.API.editProfile(model).compose(RxSchedulers.applyNetworkSchedulers()).subscribe(object : ResponseCallback<NoBodyEntity>() {
            override fun onApiError(code: Int, errMsg: String?) {
                ToastUtils.showShort(errMsg ?: ResourceUtils.getString(R.string.u0))
            }

            override fun onFinish() {
                getView()?.setLoading(false)
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.L))
            }

            override fun onSuccess(data: NoBodyEntity?) {
                getView()?.onSaveSuccess()
            }
        })
    }

    override fun getViewClass(): Class<*> {
        return SaveProfileView::class.java
    }
}
