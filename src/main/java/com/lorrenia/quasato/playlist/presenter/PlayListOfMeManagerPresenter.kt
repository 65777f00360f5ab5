/*
 * Loads the signed-in user's playlists into option rows and remembers their ids in load order.
 * Later order checks compare the rows' current ids against that snapshot. Selection is kept by id
 * beside the rows, and drags swap rows in place. A confirmed delete removes the ids from the rows,
 * the snapshot and the selection together. Done returns the order only when it differs; back
 * offers a save dialog instead.
 */
package com.lorrenia.quasato.playlist.presenter

import app.playlist.PlaylistOptionAdapter
import app.core.MelodiApplication
import callback.ResponseCallback
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.playlist.model.PlayListAllResponse
import com.lorrenia.quasato.playlist.model.PlayListIdsReqBody
import com.melodi.android.melodi.R
import common.AppEventBus
import common.RxSchedulers
import event.PlayListChangedEvent
import playlistcontract.BatchPlayListPresenter
import response.ContestResponse
import session.UserManager
import java.util.Collections

/**
 * Manages the user's own playlists: loads them, keeps the selection and the order the rows are
 * dragged into, deletes the selected lists, and on done or back hands the new order back when it
 * changed (back asks first).
 */
class PlayListOfMeManagerPresenter : BatchPlayListPresenter() {
    private val apiClient = MelodiApplication.getApplicationComponent().apiClient
    /**
     * Rows in their shown, possibly dragged order; each row carries its own selected flag.
     */
    private val items = mutableListOf<PlaylistOptionAdapter.PlaylistOptionModel>()
    private val selectedIds = mutableListOf<Long>()
    /**
     * Ids in server order from the last load; every order check compares against this list.
     */
    private val loadedIds = mutableListOf<Long>()

    /**
     * A row without a playlist contributes -1, so that row still takes a place in the comparison.
     */
    private fun currentIds(): List<Long> = items.map { it.getPlaylist()?.playListId ?: -1L }

    override fun loadData() {
        view?.showLoading()
        val callback = object : ResponseCallback<PlayListAllResponse>() {
            override fun onSuccess(model: PlayListAllResponse) {
                view?.hideLoading()
                // A reload replaces both the rows and the snapshot, dropping any unsaved order;
                // selectedIds is left as it was.
                items.clear()
                loadedIds.clear()
                model.allPlayList.orEmpty().forEach {
                    items.add(PlaylistOptionAdapter.PlaylistOptionModel(it, false))
                    loadedIds.add(it.playListId)
                }
                view?.showItemsFromLoad(items)
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                view?.showError(message ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onNetworkError(e: Throwable) {
                view?.hideLoading()
                view?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
            }
        }
        apiClient.apiService.getPlayListByUid(UserManager.getUserId() ?: "")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable)
    }

    override fun onDoneClick() {
        val ids = currentIds()
        // Equality means the same ids in the same order. For example, loaded [1,2,3] dragged to
        // [2,1,3] differs, so the new order is returned.
        if (ids == loadedIds) view?.close() else view?.returnSortedIds(ids)
    }

    override fun onBackRequested() {
        val ids = currentIds()
        if (ids == loadedIds) view?.close() else view?.showSaveSortDialog(ids)
    }

    override fun onDeleteClick() {
        // Nothing happens with an empty selection; the confirm shows how many ids are selected.
        if (selectedIds.isNotEmpty()) view?.showDeleteConfirm(selectedIds.size)
    }

    override fun selectAll(select: Boolean) {
        // Rebuilds the selection from scratch. Selecting adds every row's id, and deselecting
        // leaves the selection empty; both redraw the rows.
        selectedIds.clear()
        items.forEach {
            it.setSelected(select)
            if (select) it.getPlaylist()?.let { playlist -> selectedIds.add(playlist.playListId) }
        }
        view?.updateSelectionState(selectedIds)
        view?.showItemsFromLoad(items)
    }

    override fun onItemOptionClick(from: Int, to: Int) {
        // Swaps the two rows; an out-of-range position leaves the list unchanged.
        if (from in items.indices && to in items.indices) Collections.swap(items, from, to)
    }

    override fun onSelectionChanged(selected: Boolean, playListId: Long) {
        if (selected) {
            // The duplicate check keeps the count shown in the delete confirm right.
            if (!selectedIds.contains(playListId)) selectedIds.add(playListId)
        } else {
            selectedIds.remove(playListId)
        }
        view?.updateSelectionState(selectedIds)
    }

    override fun deleteSelected() {
        view?.showLoading()
        // Copied so that the rows removed on success are exactly those sent, even if the selection
        // changes while the request runs.
        val deleting = selectedIds.toList()
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse) {
                view?.hideLoading()
                items.removeAll { it.getPlaylist()?.playListId in deleting }
                // Removing the ids from the snapshot too keeps a delete alone from counting as a
                // reorder. Loaded [1,2,3] with 2 deleted leaves both rows and snapshot as [1,3].
                loadedIds.removeAll(deleting)
                selectedIds.clear()
                view?.resetAndShowItems(items)
                view?.updateSelectionState(selectedIds)
                showShortRes(R.string.playlist_delete_recording_success)
                // Tells other listeners on the app bus that the user's playlists changed.
                AppEventBus.getDefault().post(PlayListChangedEvent())
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                view?.showError(message ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onNetworkError(e: Throwable) {
                view?.hideLoading()
                view?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
            }
        }
        apiClient.apiService.batchDeletePlayLists(PlayListIdsReqBody(deleting))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable)
    }
}
