/*
 * Seeds rows from the recordings in the intent and records their sm ids as the original order; the
 * selection is a set of sm ids kept beside the rows. Drags swap rows in place, and back compares
 * the current ids with the original order. completeEdit returns the current order whether or not
 * it changed. A successful delete removes the ids from the rows, the selection and the original
 * order at once, so afterwards only a real reorder differs.
 */
package com.lorrenia.quasato.playlist.presenter

import android.content.Intent
import app.AppComponent
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playlist.component.PlayListRecordingItemComponent.RecordingItem
import com.lorrenia.quasato.playlist.model.PlayListDeleteRecordingOpBody
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import playlistmanage.PlayListRecordingsPresenter
import response.ContestResponse
import rx.RxSchedulers
import java.util.Collections

/**
 * Keeps the playlist's rows in the order the user drags them to and the songs picked for
 * deletion. Deleting goes to the server; a new order is handed back to the detail page.
 */
class PlayListRecordingsPresenterImpl : PlayListRecordingsPresenter() {
    private val apiClient = AppComponent.getWorkConfiguration().apiClient
    private var playList: PlayListDetailModel? = null
    private val items = ArrayList<RecordingItem>()
    private var originalOrder: List<String> = emptyList()
    /**
     * An insertion-ordered set: it holds no duplicate ids, and the view receives them in the order
     * they were picked.
     */
    private val selected = LinkedHashSet<String>()

    /**
     * A row with no tweet yields an empty id, which then takes part in order checks and deletes
     * like any other id.
     */
    private fun RecordingItem.smId(): String = tweetContainerBean?.tweetBean?.tweetId ?: ""

    private fun currentOrder(): ArrayList<String> = items.mapTo(ArrayList()) { it.smId() }

    override fun parseIntent(intent: Intent) {
        playList = intent.getParcelableExtra("playlist_model")
        val recordings = intent.getParcelableArrayListExtra<TweetContainerBean>("playlist_recordings")
        items.clear()
        recordings?.forEach { items.add(RecordingItem(it, false)) }
        // Taken after the rows are built, so a fresh page compares equal and back just closes.
        originalOrder = currentOrder()
    }

    override fun loadData() {
        // The view gets a copy, so its list and the presenter's rows can't change each other.
        view?.onSongsLoaded(ArrayList(items))
    }

    override fun getPlayListName(): String = playList?.name ?: ""

    override fun getPlayListId(): String = playList?.playListId?.toString() ?: ""

    override fun selectAll(selected: Boolean) {
        this.selected.clear()
        items.forEach {
            it.isSelect = selected
            if (selected) this.selected.add(it.smId())
        }
        // The rows are sent again so their selected flags show, followed by the new selection.
        view?.onSongsLoaded(ArrayList(items))
        view?.onDeleteSelectionChanged(this.selected.toList())
    }

    override fun selectSong(isSelected: Boolean, smId: String) {
        // Only the id set changes here; the row's isSelect flag is left to the view.
        if (isSelected) selected.add(smId) else selected.remove(smId)
        view?.onDeleteSelectionChanged(selected.toList())
    }

    override fun moveSong(fromPosition: Int, toPosition: Int) {
        if (fromPosition in items.indices && toPosition in items.indices) {
            // Swaps the two rows; an index outside the list leaves them as they are.
            Collections.swap(items, fromPosition, toPosition)
        }
    }

    /** A changed order is offered for saving; otherwise the page just closes. */
    override fun handleBack() {
        val order = currentOrder()
        if (order != originalOrder) view?.confirmSortChange(order) else view?.closePage()
    }

    override fun requestDelete() {
        if (selected.isNotEmpty()) view?.showDeleteConfirm(selected.size)
    }

    override fun completeEdit() {
        // Sent even when the order is unchanged, unlike handleBack.
        view?.onEditComplete(currentOrder())
    }

    override fun deleteSelected() {
        val smIds = selected.toList()
        // An empty selection returns at once, so no delete request goes out without ids.
        if (smIds.isEmpty()) return
        view?.showLoading()
        // On failure the view is told which ids were not deleted, and the selection stays as it
        // was.
        val failed: (String) -> Unit = { message ->
            view?.onDeleteFailed(smIds)
            view?.showToast(message)
        }
        val callback = PlayListRequestCallback<ContestResponse>(failed, { view?.hideLoading() }) {
            items.removeAll { it.smId() in smIds }
            selected.removeAll(smIds.toSet())
            // For example, with original [a,b,c] and b deleted, both the rows and the original
            // order become [a,c], so back afterwards just closes.
            originalOrder = originalOrder.filter { it !in smIds }
            view?.onDeleteSuccess(ArrayList(items), smIds)
            view?.onDeleteSelectionChanged(selected.toList())
        }
        apiClient.apiService.batchDeletePlayListRecordings(PlayListDeleteRecordingOpBody(playList?.playListId, smIds))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable())
    }
}
