/*
 * Shows the user's collected playlists in a list where entries can be selected for batch deletion
 * and reordered by dragging. User actions go straight to the presenter created in createPresenter.
 * The presenter reports back through the BatchPlayListView overrides, which redraw the list,
 * update the select-all and delete controls, show dialogs, or finish. Finishing either hands the
 * new order to the launching activity as an activity result or returns without one. Loading starts
 * in onCreate only after the views are wired, so the first results have a listener-equipped
 * adapter to land in.
 */
package com.lorrenia.quasato.playlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import androidx.appcompat.app.AlertDialog as SMAlertDialog
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.presenter.PlayListBatchPresenter
import com.lorrenia.quasato.shared.view.AdvancedCheckBox
import playlistadapter.PlayListAdapter
import playlistbatch.BatchPlayListPresenter
import playlistbatch.BatchPlayListView
import app.playlist.PlaylistOptionAdapter.PlaylistOptionListener
import app.playlist.PlaylistOptionAdapter.PlaylistOptionModel
import itemtouch.ItemTouchCallback

class PlayListOfMyCollectionManagerActivity : MVPActivity<BatchPlayListPresenter, BatchPlayListView>(),
    BatchPlayListView {

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val btnDone: TextView by bindView(R.id.edit_playlist_done)
    private val rvRecordingsList: RecyclerView by bindView(R.id.rv_recordings)
    private val lytDelete: View by bindView(R.id.lyt_delete)
    private val cbAllSelect: AdvancedCheckBox by bindView(R.id.cb_all_select)
    private val tvDelete: TextView by bindView(R.id.tv_delete)
    private val emptyView: EmptyView by bindView(R.id.v_empty)

    /**
     * Set once in initViews; it stays null until then, which is why the view callbacks reach it
     * through safe calls.
     */
    private var adapter: PlayListAdapter? = null

    private val loadingHelper: LoadingView2 by lazy { LoadingView2(this) }

    override fun createPresenter(): PlayListBatchPresenter = PlayListBatchPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views declared above are looked up by id in this layout, so it must be inflated
        // before initViews touches any of them.
        setContentView(R.layout.activity_playlist_of_my_collection)
        initViews()
        presenter.loadCollectedPlayLists()
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        toolbar.title = ResourceUtils.getString(R.string.playlist_of_my_favorite)
        toolbar.setNavigationOnClickListener { handleBack() }

        btnDone.setOnClickListener {
            presenter.refreshSelectionState()
        }
        tvDelete.setOnClickListener {
            presenter.updateSelectedCount()
        }
        // Only user taps are forwarded; checks made in code, such as the one in
        // updateSelectionState, do not trigger selectAll.
        cbAllSelect.setOnAdvancedCheckBoxChangeListener(object : AdvancedCheckBox.OnAdvancedCheckBoxChangeListener {
            override fun onCheckedChanged(checkBox: CompoundButton, isChecked: Boolean, isByUser: Boolean) {
                if (isByUser) {
                    presenter.selectAll(isChecked)
                }
            }
        })

        val listener = object : PlaylistOptionListener {
            // Receives a from/to position pair and passes it unchanged to swapItems.
            override fun onItemOptionClick(fromPosition: Int, toPosition: Int) {
                presenter.swapItems(fromPosition, toPosition)
            }

            override fun onSelectionChanged(isPlaylist: Boolean, id: Long) {
                presenter.toggleSelection(isPlaylist, id)
            }
        }
        adapter = PlayListAdapter(listener, "collect")
        // The adapter was assigned on the previous line, so the non-null assertion cannot fail
        // here; the touch callback drives dragging through it.
        val mTouchCallback = ItemTouchCallback(adapter!!)

        rvRecordingsList.layoutManager = LinearLayoutManager(this)
        rvRecordingsList.adapter = adapter
        ItemTouchHelper(mTouchCallback).attachToRecyclerView(rvRecordingsList)
    }

    /**
     * Back presses from the toolbar arrow and the system button both end here, and neither
     * finishes the activity directly; closing is left to the presenter's later callback.
     */
    private fun handleBack() {
        presenter.refreshItemsState()
    }

    /**
     * Converts each id to text in order, so [12, 7] becomes ["12", "7"] under playlist_sort_ids,
     * then returns RESULT_OK to the caller.
     */
    override fun returnSortedIds(listIds: List<Long>) {
        val intent = Intent()
        val ids = ArrayList<String>()
        listIds.forEach { ids.add(it.toString()) }
        intent.putStringArrayListExtra("playlist_sort_ids", ids)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showItemsFromLoad(items: List<PlaylistOptionModel>?) {
        showItems(items)
    }

    override fun updateSelectionState(deleteList: List<Long>) {
        // The box is checked only when the selection count equals the size of the list from
        // adapter y(): 3 selected of 3 checks it, 2 of 3 clears it, and a null adapter clears it.
        cbAllSelect.setCheckedWithSource(adapter != null && adapter?.y() != null && deleteList.size == adapter?.y()?.size,
            false)
        // Delete can only be pressed while at least one id is selected.
        tvDelete.isEnabled = deleteList.isNotEmpty()
    }

    override fun resetAndShowItems(items: List<PlaylistOptionModel>?) {
        cbAllSelect.isChecked = false
        showItems(items)
    }

    private fun showItems(items: List<PlaylistOptionModel>?) {
        // A null or empty list shows the empty view and hides the delete bar; otherwise both are
        // reversed and the items go to the adapter.
        if (items.isNullOrEmpty()) {
            showEmptyState()
        } else {
            emptyView.visibility = View.GONE
            if (lytDelete.visibility != View.VISIBLE) {
                lytDelete.visibility = View.VISIBLE
            }
            adapter?.submitItems(items)
        }
    }

    override fun registerNotifier() {
    }

    override fun showDeleteConfirmDialog(totalSize: Int) {
        // The count of playlists to delete is filled into the message, and deletion runs only if
        // the user confirms.
        val content = ResourceUtils.getFormattedString(R.string.playlist_favorite_delete_title, totalSize)
        SMAlertDialog.Builder(this)
            .setMessage(content)
            .setPositiveButton(ResourceUtils.getString(R.string.DONE)) { _, _ ->
                presenter.batchDelete()
            }
            .setNegativeButton(ResourceUtils.getString(R.string.Cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onDeleteFinished(deleteList: List<PlaylistOptionModel>?) {
        this.finish()
    }

    /**
     * Saving returns the ids exactly as returnSortedIds does; declining finishes without
     * setResult, so the caller gets RESULT_CANCELED.
     */
    override fun showSaveSortDialog(listIds: List<Long>) {
        SMAlertDialog.Builder(this)
            .setMessage(R.string.playlist_list_sort_change_tip)
            .setPositiveButton(ResourceUtils.getString(R.string.picasso_save_draft)) { _, _ ->
                val intent = Intent()
                val ids = ArrayList<String>()
                listIds.forEach { ids.add(it.toString()) }
                intent.putStringArrayListExtra("playlist_sort_ids", ids)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }.setNegativeButton(ResourceUtils.getString(R.string.picasso_not_save_draft)) { d, _ ->
                d.dismiss()
                finish()
            }.show()
    }

    override fun close() {
        finish()
    }

    /**
     * super is not called, so the default back behaviour never closes the screen.
     */
    override fun onBackPressed() {
        handleBack()
    }

    fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
        lytDelete.visibility = View.GONE
    }

    /**
     * A failure shows a short toast and then falls back to the empty view.
     */
    override fun showError(error: String) {
        ToastUtils.showShort(error)
        showEmptyState()
    }

    override fun showLoading() {
        loadingHelper.show()
    }

    override fun hideLoading() {
        loadingHelper.hide()
    }

    companion object Launcher {
        /**
         * The result comes back to the caller's onActivityResult under the given requestCode.
         */
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, PlayListOfMyCollectionManagerActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
