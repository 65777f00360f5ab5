/*
 * Loads the next page of a family album and deletes single photos. reloadList takes the url from
 * keyword and uses the loading flag to block overlapping loads. It hands the returned callback
 * value to updateCallback and maps the photo beans into FamilyAlbumBinder.AlbumModel items for the
 * list. applyFilter sends a delete, using the item's name as the photo id. On success it posts a
 * FamilyPhotoId on RxBus and passes the same item to showItem.
 */
package com.lorrenia.quasato.familylib.presenter

import apibean.ContestResponse
import apicallback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.familylib.bean.FamilyAlbumDetailBean
import com.lorrenia.quasato.familylib.bean.FamilyAlbumPhotoBean
import com.lorrenia.quasato.familylib.component.FamilyAlbumBinder
import familyapi.ApiClientHolder
import familycontract.FamilyAlbumBasePresenter
import family.model.FamilyPhotoId
import rxkit.RxBus
import rxkit.RxSchedulers

class FamilyAlbumPresenter3 : FamilyAlbumBasePresenter() {

    /**
     * True while a reloadList request is in flight, so a second call in the meantime returns at
     * once. It is cleared in the callback's onFinish, or straight away when there is no url.
     */
    var loading = false

    override fun applyFilter(listItem: FamilyAlbumBinder.AlbumModel?) {
        if (listItem == null) {
            return
        }
        // The model's name field holds the photo id that is sent to the delete endpoint and later
        // posted in FamilyPhotoId.
        val id = listItem.name
        if (id.isNullOrBlank()) {
            return
        }
        view?.showEmpty()

        ApiClientHolder.getApiClient().deleteFamilyAlbumPhoto(id)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(DeletePhotoCallback(listItem, this))
    }

    override fun reloadList() {
        if (loading) {
            return
        }
        loading = true
        val url = keyword
        // A null or blank keyword sends no request, so no onFinish will run to clear the flag. It
        // has to be reset here, or every later reloadList call would return early.
        if (url.isNullOrBlank()) {
            loading = false
            return
        }

        view?.showEmpty()

        val callback = object : ResponseCallback<FamilyAlbumDetailBean>() {

            override fun onFail(code: Int, message: String?) {
                ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {
                view?.hideLoading()
                loading = false
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShortRes(R.string.network_error)
            }

            override fun onSuccess(model: FamilyAlbumDetailBean?) {
                // When the model is null, updateCallback and showPhotos both receive null.
                updateCallback(model?.callback)
                showPhotos(model?.items)
            }
        }

        ApiClientHolder
            .getApiClient()
            .getFamilyAlbumDetailNext(url)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable2(callback.disposable)
    }

    fun showPhotos(items: List<FamilyAlbumPhotoBean>?) {
        // A null items list gives null models rather than an empty list, and that null reaches
        // showList unchanged. Bean fields are passed by position, in the order the AlbumModel
        // constructor takes them.
        val models = items?.map {
            FamilyAlbumBinder.AlbumModel(
                it.id,
                it.thumb,
                it.url,
                it.albumName,
                it.creator,
                it.createTime,
                it.canDelete
            )
        }
        view?.showList(models)
    }

    private class DeletePhotoCallback(
        private val listItem: FamilyAlbumBinder.AlbumModel,
        private val presenter: FamilyAlbumPresenter3
    ) : ResponseCallback<ContestResponse>() {

        override fun onFail(code: Int, message: String?) {
            ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.common_server_error))
        }

        override fun onFinish() {
            presenter.view?.hideLoading()
        }

        override fun onNetError(e: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.network_error_tips))
        }

        override fun onSuccess(model: ContestResponse?) {
            // The photo id is posted on RxBus first, then the same item is handed to showItem.
            RxBus.getDefault().post(FamilyPhotoId(listItem.name))
            presenter.view?.showItem(listItem)
        }
    }
}
