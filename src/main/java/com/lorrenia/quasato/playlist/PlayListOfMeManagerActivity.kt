/*
 * Lets the user manage their own playlists in a selectable list with touch handling, and reports
 * the outcome to the screen that started it for a result. It is the view side of a
 * BatchPlayListPresenter: clicks, select-all changes, item options and selection changes all go to
 * the presenter. The presenter answers through the BatchPlayListView methods, which show items,
 * update selection state, ask for confirmation or close the screen. onCreate wires the views
 * before asking for data. A chosen id order goes back as strings under playlist_sort_ids with
 * RESULT_OK.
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
import com.lorrenia.quasato.playlist.presenter.PlayListOfMeManagerPresenter
import com.lorrenia.quasato.shared.view.AdvancedCheckBox
import app.playlist.PlaylistOptionAdapter
import playlistmanager.PlaylistManagerAdapter
import playlistcontract.BatchPlayListPresenter
import playlistcontract.BatchPlayListView
import itemtouch.ItemTouchCallback

class PlayListOfMeManagerActivity : MVPActivity<BatchPlayListPresenter, BatchPlayListView>(), BatchPlayListView {
    val toolbar: Toolbar by bindView(R.id.toolbar)
    private val btnDone: TextView by bindView(R.id.edit_playlist_done)
    private val rvRecordingsList: RecyclerView by bindView(R.id.rv_recordings)
    private val lytDelete: View by bindView(R.id.lyt_delete)
    private val cbAllSelect: AdvancedCheckBox by bindView(R.id.cb_all_select)
    private val tvDelete: TextView by bindView(R.id.tv_delete)
    private val emptyView: EmptyView by bindView(R.id.v_empty)

    private var adapter: PlaylistManagerAdapter? = null

    private val loadingHelper: LoadingView2 by lazy { LoadingView2(this) }


    /**
     * Supplies the presenter instance that the rest of this class calls as presenter.
     */
    override fun createPresenter(): PlayListOfMeManagerPresenter {
        return PlayListOfMeManagerPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist_of_my_collection)
        // The adapter and checkbox must exist before loadData, because the view callbacks below
        // write into them.
        initViews()    //初始化界面
        presenter.loadData()
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        toolbar.setTitle(ResourceUtils.getString(R.string.playlist_of_my))
        // The navigation icon acts the same as a back press: both go to onBackRequested instead of
        // finishing here.
        toolbar.setNavigationOnClickListener { requestDeleteConfirm() }
        btnDone.setOnClickListener { presenter.onDoneClick() }
        tvDelete.setOnClickListener { presenter.onDeleteClick() }
        cbAllSelect.setOnAdvancedCheckBoxChangeListener(object : AdvancedCheckBox.OnAdvancedCheckBoxChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean, isChanged: Boolean) {
                // Only changes flagged by isChanged reach selectAll; any other change leaves the
                // presenter untouched.
                if (isChanged) {
                    presenter.selectAll(checked)
                }
            }
        })
        // Option clicks and selection toggles, which carry a Long item value, go straight to the
        // presenter. The "my" argument matches the list type used by PlayListOfMeActivity.
        adapter = PlaylistManagerAdapter(object : PlaylistOptionAdapter.PlaylistOptionListener {
            override fun onItemOptionClick(type: Int, position: Int) {
                presenter.onItemOptionClick(type, position)
            }

            override fun onSelectionChanged(selected: Boolean, item: Long) {
                presenter.onSelectionChanged(selected, item)
            }

        }, "my")
        // The RecyclerView and the ItemTouchCallback share one adapter, so gestures handled by
        // ItemTouchHelper act on the list that is shown.
        val callBack = ItemTouchCallback(adapter!!)
        rvRecordingsList.layoutManager = LinearLayoutManager(this@PlayListOfMeManagerActivity)
        rvRecordingsList.adapter = adapter
        ItemTouchHelper(callBack).attachToRecyclerView(rvRecordingsList)
    }

    /**
     * Select-all shows as checked only when the selection has as many entries as adapter?.y(), for
     * example 3 of 3. A null result leaves it unchecked. Delete is enabled for any non-empty
     * selection.
     */
    override fun updateSelectionState(deleteList: List<Long>) {
        val dataList = adapter?.y()
        cbAllSelect.setCheckedWithSource(dataList != null && deleteList.size == dataList.size, false)
        tvDelete.isEnabled = deleteList.isNotEmpty()
    }

    /**
     * selectedCount is formatted into the title. Only the positive button calls deleteSelected;
     * Cancel just dismisses.
     */
    override fun showDeleteConfirm(selectedCount: Int) {
        SMAlertDialog.Builder(this)
            .setTitle(ResourceUtils.getString(R.string.playlist_delete_title, selectedCount))
            .setPositiveButton(ResourceUtils.getString(R.string.DONE)) { dialog, _ ->
                presenter.deleteSelected()
            }
            .setNegativeButton(ResourceUtils.getString(R.string.Cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Both buttons finish the screen. Save turns the ids into strings, so [12, 7] becomes ["12",
     * "7"], because PlayListOfMeActivity reads them with getStringArrayListExtra. Not saving
     * finishes without setResult, so the caller gets a cancelled result and returns early.
     */
    override fun showSaveSortDialog(listIds: List<Long>) {
        SMAlertDialog.Builder(this)
            .setMessage(R.string.playlist_list_sort_change_tip)
            .setPositiveButton(ResourceUtils.getString(R.string.picasso_save_draft)) { _, _ ->
                val intent = Intent()
                val stringIds = arrayListOf<String>()
                listIds.forEach {
                    stringIds.add(it.toString())
                }
                intent.putStringArrayListExtra("playlist_sort_ids", stringIds)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            .setNegativeButton(ResourceUtils.getString(R.string.picasso_not_save_draft)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .show()
    }

    /**
     * A null or empty list shows the empty state and hides the delete bar without calling setData.
     * Otherwise the empty view is hidden, the delete bar is shown and the adapter gets the new
     * list.
     */
    private fun updateList(list: List<PlaylistOptionAdapter.PlaylistOptionModel>?) {
        if (list.isNullOrEmpty()) {
            showEmptyState()
        } else {
            emptyView.visibility = View.GONE
            if (lytDelete.visibility != View.VISIBLE) {
                lytDelete.visibility = View.VISIBLE
            }
            adapter?.setData(list)
        }
    }

    override fun showItemsFromLoad(list: List<PlaylistOptionAdapter.PlaylistOptionModel>?) {
        updateList(list)
    }

    /**
     * Unlike showItemsFromLoad, this unchecks select-all before showing the list.
     */
    override fun resetAndShowItems(list: List<PlaylistOptionAdapter.PlaylistOptionModel>?) {
        cbAllSelect.setChecked(false)
        updateList(list)
    }

    /**
     * Returns the same result as the save button in showSaveSortDialog, but without asking first.
     */
    override fun returnSortedIds(listIds: List<Long>) {
        val intent = Intent()
        val stringIds = arrayListOf<String>()
        listIds.forEach {
            stringIds.add(it.toString())
        }
        intent.putStringArrayListExtra("playlist_sort_ids", stringIds)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
        lytDelete.visibility = View.GONE
    }

    /**
     * A load error shows a toast and then falls back to the empty state.
     */
    override fun showError(message: String) {
        ToastUtils.showShort(message)
        showEmptyState()
    }

    /**
     * loadingHelper is created lazily on the first show.
     */
    override fun showLoading() {
        loadingHelper.show()
    }

    override fun hideLoading() {
        loadingHelper.hide()
    }

    override fun close() {
        finish()
    }

    /**
     * super.onBackPressed is not called, so the screen closes only through close, returnSortedIds
     * or the save dialog.
     */
    override fun onBackPressed() {
        requestDeleteConfirm()
    }

    override fun registerNotifier() {
    }

    private fun requestDeleteConfirm() {
        presenter.onBackRequested()
    }

    companion object {
        /**
         * Takes an Activity because the caller receives the result in onActivityResult under
         * requestCode.
         */
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, PlayListOfMeManagerActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
