/*
 * Backs a batch-edit screen for the user's collected playlists. loadCollectedPlayLists fills items
 * and records the loaded id order in originalIds. toggleSelection and selectAll keep selectedIds
 * alongside each model's selected flag, and swapItems reorders items in place. The refresh methods
 * compare the current order with originalIds. batchDelete sends selectedIds to the server and, on
 * success, drops the selected models from items and their ids from originalIds.
 */
package com.lorrenia.quasato.playlist.presenter

import app.playlist.PlaylistOptionAdapter
import app.api.ApiClient
import app.core.MelodiApplication as MainApplication
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ListUtil
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.playlist.model.PlayListAllResponse
import com.lorrenia.quasato.playlist.model.PlayListIdsReqBody
import common.AppEventBus
import common.RxSchedulers
import contract.BasePlayListBatchPresenter
import event.PlayListChangedEvent
import java.util.Collections
import response.ContestResponse
import session.UserManager

class PlayListBatchPresenter : BasePlayListBatchPresenter() {
    /**
     * Null until a load succeeds; every method reads it through ?., so while it is null it
     * contributes no rows or ids.
     */
    private var items: List<PlaylistOptionAdapter.PlaylistOptionModel>? = null
    /**
     * Ids the user has ticked; toggleSelection and selectAll both check contains before adding, so
     * each id appears at most once.
     */
    private val selectedIds = mutableListOf<Long>()
    private val apiProvider: ApiClient = MainApplication.getApplicationComponent().apiClient
    /**
     * Playlist ids in load order, used as the baseline for detecting a reorder; batchDelete
     * removes deleted ids so the baseline matches the remaining items.
     */
    private var originalIds = mutableListOf<Long>()
    /**
     * 比较当前顺序与加载时的顺序并通知视图
     */
    override fun refreshSelectionState() {
        // For example, originalIds [3, 5, 7] followed by swapItems(0, 2) gives currentIds [7, 5,
        // 3], which differ, so the view receives [7, 5, 3]; a model without a playlist contributes
        // -1.
        val currentIds = mutableListOf<Long>()
        items?.forEach {
            currentIds.add(it.getPlaylist()?.playListId ?: -1L)
        }
        if (ListUtil.isEqualList(originalIds, currentIds)) {
            view?.showNoChange()
        } else {
            view?.showSelectionState(currentIds)
        }
    }
    /**
     * 比较当前顺序与加载时的顺序并通知视图
     */
    override fun refreshItemsState() {
        // Same comparison as refreshSelectionState, but a changed order is reported through
        // showItemsState instead.
        val currentIds = mutableListOf<Long>()
        items?.forEach {
            currentIds.add(it.getPlaylist()?.playListId ?: -1L)
        }
        if (ListUtil.isEqualList(originalIds, currentIds)) {
            view?.showNoChange()
        } else {
            view?.showItemsState(currentIds)
        }
    }

    /**
     * 全选
     */
    override fun selectAll(select: Boolean) {
        if (select) {
            // select all
            items?.forEach {
                // A model without a playlist is tracked under id 0.
                if (!selectedIds.contains(it.getPlaylist()?.playListId ?: 0L)) {
                    it.setSelected(true)
                    selectedIds.add(it.getPlaylist()?.playListId ?: 0L)
                }
            }
        } else {
            // deselect all
            items?.forEach {
                it.setSelected(false)
            }
            // Clears every id, including ids added by toggleSelection that have no matching model
            // in items.
            selectedIds.clear()
        }
        view?.onSelectionChanged(selectedIds)
        // The whole list is pushed back so the view can redraw every row's selected flag.
        view?.showItemsFromLoad(items)
    }

    /**
     * 更新已选中数量
     */
    override fun updateSelectedCount() {
        // With nothing selected the view is not called at all.
        if (selectedIds.size > 0) {
            view?.showSelectedCount(selectedIds.size)
        }
    }

    /**
     * 批量删除选中
     */
    override fun batchDelete() {
        view?.showLoading()
        val body = PlayListIdsReqBody(selectedIds)
        val subscriber = object : ResponseCallback<ContestResponse>() {
            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                showShort(message ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onSuccess(model: ContestResponse) {
                view?.hideLoading()
                // The filter builds the surviving list and also removes each selected model's id
                // from originalIds, so a later refresh compares against the remaining playlists
                // only.
                val afterDelete = items?.filter {
                    if (it.isSelected()) {
                        originalIds.remove(it.getPlaylist()?.playListId)
                    }
                    !it.isSelected()
                }
                items = afterDelete
                selectedIds.clear()
                view?.showItemsAfterDelete(items)
                showShortRes(R.string.playlist_delete_recording_success)
                // Notifies event-bus subscribers that the playlists changed.
                AppEventBus.getDefault().post(PlayListChangedEvent())
            }

            override fun onNetworkError(e: Throwable) {
                view?.hideLoading()
                showShort(ResourceUtils.getString(R.string.party_feed_network_error))
            }

            override fun onFinish() {
                // Passes items as they stand at this point, which is the filtered list once
                // onSuccess has run.
                view?.showDeleted(items)
            }
        }
        apiProvider.apiService.batchDeleteFavoriteLists(body)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        // Registers the subscription with the base presenter through addDisposable.
        addDisposable(subscriber.disposable)
    }

    /**
     * 加载收藏列表
     */
    override fun loadCollectedPlayLists() {
        view?.showLoading()
        val subscriber = object : ResponseCallback<PlayListAllResponse>() {
            override fun onNetworkError(e: Throwable) {
                view?.hideLoading()
                view?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                view?.showError(message ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onSuccess(model: PlayListAllResponse) {
                view?.hideLoading()
                // Each loaded playlist starts unselected, and its id is appended to originalIds in
                // load order.
                val result = model.allPlayList?.map {
                    originalIds.add(it.playListId)
                    PlaylistOptionAdapter.PlaylistOptionModel(it, false)
                }
                items = result
                view?.showItemsFromLoad(items)
            }

            override fun onFinish() {
            }
        }
        // With no logged-in user id, an empty string is sent as the uid.
        apiProvider.apiService.getCollectionPlayListByUid(UserManager.getUserId() ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        addDisposable(subscriber.disposable)
    }

    override fun swapItems(from: Int, to: Int) {
        items?.let {
            // Reorders items in place without notifying the view; a later refresh method reports
            // the new order.
            Collections.swap(it, from, to)
        }
    }

    override fun toggleSelection(select: Boolean, id: Long) {
        if (select) {
            if (!selectedIds.contains(id)) {
                selectedIds.add(id)
            }
        } else {
            selectedIds.remove(id)
        }
        view?.onSelectionChanged(selectedIds)
    }
}
