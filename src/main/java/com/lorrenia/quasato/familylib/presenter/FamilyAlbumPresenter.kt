/*
 * Sends family album create and edit requests to the API service and drives the edit view through
 * them. Each method shows loading, builds a ResponseCallback, subscribes it on the default
 * schedulers and registers its disposable with the presenter, so the request is tied to the
 * presenter's lifetime. On success it posts an EventBus event (created or edited) so other
 * listeners can react, then toasts a string resource. On error it toasts the server message, or a
 * fallback string when there is none.
 */
package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyAlbumCreateBean
import com.lorrenia.quasato.familylib.bean.FamilyAlbumCreateResponse
import com.lorrenia.quasato.familylib.bean.FamilyAlbumEditBean
import com.lorrenia.quasato.familylib.bean.FamilyAlbumInfo
import family.FamilyAlbumEditPresenter
import event.FamilyAlbumCreatedEvent
import event.FamilyAlbumEditedEvent
import rx.EventBus
import rx.RxSchedulers
import api.ApiClientHolder
import network.ResponseCallback

class FamilyAlbumPresenter : FamilyAlbumEditPresenter() {
    // Error code on creation after which the editor is closed
    private val familyAlbumErrorCode = 1100200

    /**
     * showLoading is called before the request and hideLoading in every result branch.
     */
    override fun createAlbum(name: String, description: String?, visibility: String) {
        view?.showLoading()
        val callback = object : ResponseCallback<FamilyAlbumCreateResponse>() {
            override fun onSuccess(response: FamilyAlbumCreateResponse?) {
                EventBus.getDefault().post(FamilyAlbumCreatedEvent())
                view?.hideLoading()
                showShortRes(R.string.family_album_create_success)
                // albumId is turned into a String for the view; with a null response the safe call
                // yields null, and toString then gives the text "null".
                view?.showSuccess(response?.albumId.toString())
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                showShort(message ?: ResourceUtils.getString(com.lorrenia.common.R.string.common_server_error))
                // Only this one code closes the editor; any other server error leaves it open
                // after the toast, so the user can try again.
                if (code == familyAlbumErrorCode) {
                    view?.finishEdit()
                }
            }

            override fun onNetworkError(e: Throwable) {
                view?.hideLoading()
                showShort(ResourceUtils.getString(com.lorrenia.common.R.string.network_error))
            }

            override fun onFinish() {
            }
        }
        ApiClientHolder.service().createFamilyAlbum(FamilyAlbumCreateBean(name, description, visibility))
                .compose(RxSchedulers.defaultSchedulers())
                .subscribe(callback)
        // The disposable is added after subscribe, once the callback is bound to the request.
        addDisposable(callback.disposable())
    }

    override fun updateAlbum(id: Long?, name: FamilyAlbumEditBean.EditItem, description: FamilyAlbumEditBean.EditItem, visibility: FamilyAlbumEditBean.EditItem) {
        // A missing id returns before showLoading, so there is no spinner and no request, and the
        // view gets no feedback.
        if (id == null) return
        view?.showLoading()
        val callback = object : ResponseCallback<FamilyAlbumInfo>() {
            override fun onSuccess(response: FamilyAlbumInfo?) {
                EventBus.getDefault().post(FamilyAlbumEditedEvent())
                view?.hideLoading()
                showShortRes(R.string.family_album_edit_success)
                // Unlike creation, a successful edit closes the editor instead of passing an id
                // back to the view.
                view?.finishEdit()
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                showShort(message ?: ResourceUtils.getString(com.lorrenia.common.R.string.common_server_error))
            }

            override fun onNetworkError(e: Throwable) {
                view?.hideLoading()
                showShort(ResourceUtils.getString(com.lorrenia.common.R.string.network_error))
            }

            override fun onFinish() {
            }
        }
        ApiClientHolder.service().editFamilyAlbum(FamilyAlbumEditBean(id, name, description, visibility))
                .compose(RxSchedulers.defaultSchedulers())
                .subscribe(callback)
        addDisposable(callback.disposable())
    }
}
