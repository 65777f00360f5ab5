/*
 * Presents one family album whose id comes from the intent's "id" extra: it loads the album
 * detail, pages further photos with a cursor string kept in callback, and rebuilds the displayed
 * list on each change. The item list holds AlbumModel entries from every loaded page.
 * updateFooterList copies that list into a new one, puts a pending upload model first and a
 * load-more, no-more or empty footer last, and passes it to the view. attachView registers an
 * uploader listener and two RxBus subscriptions, and destroy clears the uploader listener again.
 * isLoadingDetail and isLoadingNext stop a second detail or next-page request while one is still
 * running.
 */
package com.lorrenia.quasato.familylib.presenter

import android.net.Uri
import api.ApiClientHolder
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.bean.FamilyAlbumDetailBean
import com.lorrenia.quasato.familylib.bean.FamilyAlbumPhotoBean
import com.lorrenia.quasato.familylib.component.FamilyAlbumBinder
import com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel
import family.FamilyAlbumPresenter
import family.FamilyAlbumView
import familyevent.FamilyAlbumDeletedEvent
import familyevent.FamilyAlbumRefreshEvent
import family.model.FamilyPhotoId
import app.family.FamilyAlbumUploader
import framework.RxBus
import framework.RxSchedulers
import response.BaseResponse

class FamilyAlbumPresenter2 : FamilyAlbumPresenter() {
    /**
     * Set by selectPhoto and cleared in its onFinish, so a selectPhoto call made while a request
     * is running returns at once instead of queuing.
     */
    private var isLoadingDetail = false
    /**
     * Same guard for submit's next-page request; submit also clears it itself when there is no
     * cursor, because then no request and no onFinish follow.
     */
    private var isLoadingNext = false
    /**
     * Null when the extra is missing or not a valid long, such as "12a"; lazy computes it once, so
     * later changes to the intent are not seen.
     */
    private val albumIdLazy = lazy {
        intent?.getStringExtra("id")?.toLongOrNull()
    }

    private var albumDetail: FamilyAlbumDetailBean? = null
    /**
     * Photo models accumulated across pages; cleared only when a fresh detail arrives, and shrunk
     * in place by photo-removal events.
     */
    private val itemsLazy = lazy {
        ArrayList<Any>()
    }
    private val loadMoreItemLazy = lazy {
        LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more))
    }
    private val noMoreItemLazy = lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }
    private val emptyItemLazy = lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.common_empty_message))
    }
    /**
     * Paging cursor from the last response; null or blank means no further page, which both
     * hasCallback and submit rely on. It starts as "", so no load-more footer shows before the
     * first load.
     */
    private var callback: String? = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    override fun attachView(view: FamilyAlbumView) {
        super.attachView(view)
        registerListeners()
    }

    override fun destroy(isFinishing: Boolean) {
        super.destroy(isFinishing)
        // Clears the uploader's listener so the uploader no longer calls back into this presenter
        // after destroy.
        FamilyAlbumUploader.listener = null
    }

    private fun registerListeners() {
        FamilyAlbumUploader.listener = object : FamilyAlbumUploader.FamilyAlbumUploadListener {
            override fun onSuccess(model: FamilyAlbumPhotoUploadModel) {
            }

            override fun onFailure(model: FamilyAlbumPhotoUploadModel) {
                // Uploader callbacks post to the view's handler before touching the view, and a
                // failure is shown only when its albumId equals this album's id.
                view?.getHandler()?.post {
                    if (model?.albumId == albumIdLazy.value && model != null) {
                        view?.showResult(model)
                    }
                }

            }

            override fun onStart(model: FamilyAlbumPhotoUploadModel) {
                view?.getHandler()?.post {
                    // A started upload changes the leading upload entry, so the list is rebuilt
                    // without a reset.
                    updateFooterList(false)
                }
            }
        }
        addDisposable(
            RxBus.getInstance().toObservable(FamilyAlbumRefreshEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
                selectPhoto()
            }
        )
        addDisposable(
            RxBus.getInstance().toObservable(FamilyPhotoId::class.java).observeOn(yl0.a_2.a()).subscribe {
                // The first photo is the album cover, so removing it needs a full reload
                if (it.photoId != albumDetail?.items?.firstOrNull()?.id) {
                    // The photo is matched by comparing each AlbumModel's name with the event's
                    // photoId. On a match it is removed, the list is re-rendered with reset, and
                    // the album count drops by one, for example from 10 to 9, before the detail is
                    // shown again.
                    val albumModel =
                        itemsLazy.value.find { item ->
                            item is FamilyAlbumBinder.AlbumModel && item.name != null && item.name == it.photoId
                        }
                    if (albumModel != null) {
                        itemsLazy.value.remove(albumModel)
                        updateFooterList(true)
                        albumDetail?.run { count-- }
                        view?.showDetail(albumDetail)
                    }
                } else {
                    selectPhoto()
                }
            }
        )
    }

    private fun getEmptyItem(): NoMoreAdapter.NoMoreModel = emptyItemLazy.value

    private fun getItemList(): ArrayList<Any> = itemsLazy.value

    private fun getLoadMoreItem(): LoadingAdapter.LoadingModel = loadMoreItemLazy.value

    private fun getNoMoreItem(): NoMoreAdapter.NoMoreModel = noMoreItemLazy.value

    /**
     * Builds a new list on every call, so the view gets a snapshot rather than the item list
     * itself. For example, 3 photos, an uploader model in state 1 and a cursor give [upload model,
     * 3 photos, load-more], which is 5 entries; no photos and no cursor give only [empty item].
     */
    fun updateFooterList(reset: Boolean) {
        val list = ArrayList<Any>()
        val model = FamilyAlbumUploader.getModel(albumIdLazy.value)
        // Only upload models in state 3 or 1 are placed at the top; any other state, or no model
        // for this album, adds nothing.
        if (model != null && (model.state == 3 || model.state == 1)) {
            list.add(model)
        }
        list.addAll(getItemList())
        if (hasCallback()) {
            list.add(getLoadMoreItem())
        } else {
            if (getItemList().isEmpty()) {
                list.add(getEmptyItem())
            } else {
                list.add(getNoMoreItem())
            }
        }
        view?.showPhotos(list, reset)
    }

    /**
     * Removes the uploader's model for this album before rebuilding, so no upload entry leads the
     * list.
     */
    override fun loadAlbum() {
        FamilyAlbumUploader.removeModel(albumIdLazy.value)
        updateFooterList(false)
    }

    /**
     * Deletes the album; on success it posts FamilyAlbumDeletedEvent for other subscribers and
     * shows the empty state. A null id shows empty but does not return, so the request is still
     * made with that null id.
     */
    override fun refreshAlbum() {
        if (albumIdLazy.value == null) {
            view?.showEmpty()
        }
        // With the cursor cleared, hasCallback is false, so a list rebuilt meanwhile shows no
        // load-more footer.
        callback = null
        addDisposable(
            ApiClientHolder.api().deleteFamilyAlbum(albumIdLazy.value)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : ResponseCallback<BaseResponse>() {
                    override fun onSuccess(model: BaseResponse?) {
                        RxBus.getInstance().post(FamilyAlbumDeletedEvent())
                        view?.showEmpty()
                    }

                    override fun onError(code: Int, message: String?) {
                        view?.run {
                            onFail(message ?: ResourceUtils.getString(R.string.common_server_error))
                        }
                    }

                    override fun onException(tr: Throwable) {
                        view?.run {
                            onFail(ResourceUtils.getString(R.string.network_error))
                        }
                    }

                    override fun onFinish() {
                    }
                }).disposable()
        )
    }

    override fun getAlbumId(): Long? {
        return albumIdLazy.value
    }

    /**
     * Reloads from the first page: the cursor is cleared until the response arrives, and on
     * success the item list is replaced by the response's items, not appended to.
     */
    override fun selectPhoto() {
        if (albumIdLazy.value == null) {
            view?.showEmpty()
        }
        if (isLoadingDetail) return
        isLoadingDetail = true
        callback = null
        addDisposable(
            ApiClientHolder.api().getFamilyAlbumDetail(albumIdLazy.value)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : ResponseCallback<FamilyAlbumDetailBean>() {
                    override fun onSuccess(bean: FamilyAlbumDetailBean?) {
                        albumDetail = bean
                        callback = bean?.callback
                        getItemList().clear()
                        addItems(bean?.items)
                        view?.showDetail(bean)
                    }

                    override fun onError(code: Int, message: String?) {
                        view?.run {
                            onFail(message ?: ResourceUtils.getString(R.string.common_server_error))
                        }
                        // Besides the failure message, error codes 1100203 and 1100205 also switch
                        // the view to its empty state.
                        if (code == 1100203 || code == 1100205) {
                            view?.showEmpty()
                        }
                    }

                    override fun onException(tr: Throwable) {
                        view?.run {
                            onFail(ResourceUtils.getString(R.string.network_error))
                        }
                    }

                    // The new items reach the view only through this rebuild, which runs without
                    // reset; releasing isLoadingDetail here lets the next selectPhoto call
                    // through.
                    override fun onFinish() {
                        updateFooterList(false)
                        isLoadingDetail = false
                        view?.hideLoading()
                    }
                }).disposable()
        )
    }

    override fun getAlbumName(): String {
        return callback.orEmpty()
    }

    /**
     * Fetches the next page with the stored cursor and appends its items. The returned cursor
     * replaces the stored one, so a response without one ends paging and the footer turns to
     * no-more or empty.
     */
    override fun submit() {
        if (isLoadingNext) return
        isLoadingNext = true
        val nextCallback = callback
        // Without a cursor there is nothing to fetch, so the guard is released and the list is
        // re-rendered with its final footer.
        if (nextCallback.isNullOrBlank()) {
            isLoadingNext = false
            updateFooterList(true)
            return
        }
        addDisposable(
            ApiClientHolder.api().getFamilyAlbumDetailNext(nextCallback)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : ResponseCallback<FamilyAlbumDetailBean>() {
                    override fun onSuccess(bean: FamilyAlbumDetailBean?) {
                        callback = bean?.callback
                        addItems(bean?.items)
                    }

                    override fun onError(code: Int, message: String?) {
                        view?.run {
                            onFail(message ?: ResourceUtils.getString(R.string.common_server_error))
                        }
                    }

                    override fun onException(tr: Throwable) {
                        view?.run {
                            onFail(ResourceUtils.getString(R.string.network_error))
                        }
                    }

                    override fun onFinish() {
                        // Rebuilt with reset here, unlike the rebuild in selectPhoto.
                        updateFooterList(true)
                        view?.hideLoading()
                        isLoadingNext = false
                    }
                }).disposable()
        )
    }

    override fun cancel() {
        FamilyAlbumUploader.resumeUpload(albumIdLazy.value)
    }

    override fun uploadPhotos(paths: List<Uri>) {
        // Upload starts only when the album id parsed to a long; otherwise the paths are ignored.
        albumIdLazy.value?.run {
            FamilyAlbumUploader.startUpload(albumIdLazy.value, paths)
        }
    }

    /**
     * Appends in response order with no de-duplication; a null list adds nothing.
     */
    fun addItems(list: List<FamilyAlbumPhotoBean>?) {
        list?.forEach {
            getItemList().add(
                    FamilyAlbumBinder.AlbumModel(it.id, it.thumb, it.url, it.albumName, it.creator, it.createTime, it.canDelete)
            )
        }
    }

    /**
     * A whitespace-only cursor counts as absent, so " " gives false, in line with submit's
     * isNullOrBlank check.
     */
    fun hasCallback(): Boolean {
        val callbackString = callback?.trim() ?: ""
        return callbackString.isNotEmpty()
    }
}
