/*
 * Lets the user reorder, select and delete the recordings of one playlist, then returns the
 * resulting id order to the screen that launched it. The activity is the view half of an MVP pair:
 * it wires widgets and drag handling to the presenter, and the presenter calls back through the
 * PlayListRecordingsView methods to update the list, the select-all box and the delete button, or
 * to show dialogs. Every exit that returns an order puts the ids under "playlist_sort_ids" with
 * RESULT_OK and finishes. Analytics events carry the playlist id from buildTrackParams plus
 * event-specific keys.
 */
package com.lorrenia.quasato.playlist

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.DialogInterface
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
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.presenter.PlayListRecordingsPresenterImpl
import com.lorrenia.quasato.shared.view.AdvancedCheckBox
import itemtouch.ItemMoveListener as DragListener
import itemtouch.ItemTouchCallback
import com.lorrenia.quasato.playlist.adapter.RecordingsManagerAdapter as PlayListRecordingsAdapter
import playlistmanage.PlayListRecordingsPresenter
import playlistmanage.PlayListRecordingsView
import com.lorrenia.quasato.playlist.component.PlayListRecordingItemComponent as PlayListSongContract
import java.util.ArrayList

class PlayListRecordingsManagerActivity :
    MVPActivity<PlayListRecordingsPresenter, PlayListRecordingsView>(), PlayListRecordingsView {

    val toolbar: Toolbar by bindView(R.id.toolbar)

    val btnDone: TextView by bindView(R.id.edit_playlist_done)

    val rvRecordingsList: RecyclerView by bindView(R.id.rv_recordings)

    private val lytDelete: View by bindView(R.id.lyt_delete)

    val cbAllSelect: AdvancedCheckBox by bindView(R.id.cb_all_select)

    val tvDelete: TextView by bindView(R.id.tv_delete)

    /**
     * Null until initViews runs, so the safe calls below do nothing if a presenter callback
     * arrives earlier.
     */
    private var adapter: PlayListRecordingsAdapter? = null

    /**
     * Built on the first showLoading call and reused afterwards, so show and dismiss act on the
     * same dialog.
     */
    val loadingDialog by lazy { LoadingView2(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_playlist_recordings_manager)
        // The intent must be parsed before initViews, because the toolbar title reads the playlist
        // name from the presenter.
        presenter.parseIntent(intent)
        initViews()
        // Loading starts after initViews so the adapter exists when onSongsLoaded submits the
        // items.
        presenter.loadData()
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        toolbar.title =
            ResourceUtils.getString(R.string.playlist_manager_title, presenter.getPlayListName())
        toolbar.setNavigationOnClickListener {
            onBackClick(it)
        }
        btnDone.setOnClickListener {
            onDoneClick(it)
        }
        tvDelete.setOnClickListener {
            onDeleteClick(it)
        }
        cbAllSelect.setOnAdvancedCheckBoxChangeListener(object : AdvancedCheckBox.OnAdvancedCheckBoxChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean, fromUser: Boolean) {
                // Only user taps reach the presenter; changes set in code pass false and are
                // ignored here.
                if (fromUser) {
                    presenter.selectAll(isChecked)
                    if (isChecked) {
                        AnalyticsTracker.getInstance().trackEvent(pageName, "select_all_btn", sourceName, buildTrackParams())
                    }
                }
            }
        })
        adapter = PlayListRecordingsAdapter(
            object : PlayListSongContract.RecordingsItemListener {
                // Only selections are tracked, but the presenter is told about both selecting and
                // deselecting so its delete list stays complete.
                override fun onRecordingSelected(isSelected: Boolean, smId: String) {
                    if (isSelected) {
                        val params = buildTrackParams()
                        params["sm_id"] = smId
                        AnalyticsTracker.getInstance().trackEvent(pageName, "select_song", sourceName, params)
                    }
                    presenter.selectSong(isSelected, smId)
                }
            }
        )
        val callback = ItemTouchCallback(object : DragListener {
            /**
             * @param fromPosition 移动前的位置
             * @param toPosition 移动后的位置
             */
            override fun moveItem(fromPosition: Int, toPosition: Int) {
                // The adapter is moved first for immediate visual feedback, then the presenter
                // gets the same positions so its order matches what is shown.
                adapter?.moveItem(fromPosition, toPosition)
                presenter.moveSong(fromPosition, toPosition)
            }

            /**
             * 是否可以拖动
             */
            override fun hasMultipleRecordings(): Boolean = adapter?.hasMultipleRecordings() ?: false
        })
        rvRecordingsList.layoutManager = LinearLayoutManager(this)
        rvRecordingsList.adapter = adapter
        ItemTouchHelper(callback).attachToRecyclerView(rvRecordingsList)
    }

    override fun onSongsLoaded(items: List<PlayListSongContract.RecordingItem>?) {
        // A null list leaves the adapter's current contents unchanged.
        items?.let {
            adapter?.submitRecordings(it)
        }
    }

    override fun onDeleteSelectionChanged(deleteList: List<String>) {
        // Passing false as the source keeps the listener at initViews from calling selectAll
        // again. If the adapter is null, the size comparison is against null and the box ends up
        // unchecked.
        cbAllSelect.setCheckedWithSource(deleteList.size == adapter?.y()?.size, false)
        // The delete button is enabled only while at least one id is selected; an empty list
        // disables it.
        tvDelete.isEnabled = deleteList.isNotEmpty()
    }

    /**
     * Saving returns the new order to the caller, while discarding just finishes with no result
     * set.
     */
    override fun confirmSortChange(smIds: List<String>) {
        SMAlertDialog.Builder(this)
            .setMessage(R.string.playlist_song_sort_change_tip)
            .setPositiveButton(ResourceUtils.getString(R.string.picasso_save_draft)) { dialog, which -> onSortSaveConfirmed(smIds, dialog, which) }
            .setNegativeButton(ResourceUtils.getString(R.string.picasso_not_save_draft)) { dialog, which -> onSortDiscardConfirmed(dialog, which) }
            .show()
    }

    private fun onSortSaveConfirmed(smIds: List<String>, dialog: DialogInterface, which: Int) {
        val params = buildTrackParams()
        params["sm_ids"] = smIds.toString()
        AnalyticsTracker.getInstance().trackEvent(pageName, "change_song_order", sourceName, params)
        val intent = Intent()
        // The key matches the one used in onEditComplete, so the caller reads the order the same
        // way from either exit.
        intent.putStringArrayListExtra("playlist_sort_ids", smIds as ArrayList<String>)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onSortDiscardConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finish()
    }

    override fun onEditComplete(smIds: List<String>) {
        val params = buildTrackParams()
        params["sm_ids"] = smIds.toString()
        AnalyticsTracker.getInstance().trackEvent(pageName, "edit_complete", sourceName, params)
        val intent = Intent()
        intent.putStringArrayListExtra("playlist_sort_ids", smIds as ArrayList<String>)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The message is built from the selected count. Only the positive button goes on to deletion;
     * cancel just dismisses.
     */
    override fun showDeleteConfirm(songCount: Int) {
        val content = ResourceUtils.getString(R.string.playlist_list_delete_song_content, songCount)
        SMAlertDialog.Builder(this)
            .setMessage(content)
            .setPositiveButton(ResourceUtils.getString(R.string.DONE)) { dialog, which -> onDeleteConfirmed(dialog, which) }
            .setNegativeButton(ResourceUtils.getString(R.string.Cancel)) { dialog, which -> onDeleteCancelled(dialog, which) }
            .show()
    }

    /**
     * Only tracks the failure, so the list and selection stay as they were.
     */
    override fun onDeleteFailed(smIds: List<String>) {
        val params = buildTrackParams()
        params["sm_ids"] = smIds.toString()
        params["result"] = "failed"
        AnalyticsTracker.getInstance().trackEvent(pageName, "delete_song", sourceName, params)
    }

    override fun onDeleteSuccess(items: List<PlayListSongContract.RecordingItem>?, smIds: List<String>) {
        val params = buildTrackParams()
        params["sm_ids"] = smIds.toString()
        params["result"] = "success"
        AnalyticsTracker.getInstance().trackEvent(pageName, "delete_song", sourceName, params)
        // Deleting every recording leaves nothing to manage, so the page closes instead of showing
        // an empty list.
        if (items.isNullOrEmpty()) {
            closePage()
        } else {
            adapter?.submitRecordings(items)
        }
    }

    override fun closePage() {
        finish()
    }

    override fun createPresenter(): PlayListRecordingsPresenter = PlayListRecordingsPresenterImpl()

    override fun showToast(text: String) {
        ToastUtils.showShort(text)
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    /**
     * System back and the toolbar navigation both go through confirmExit, so the presenter handles
     * back instead of the default finish.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    private fun confirmExit() {
        presenter.handleBack()
    }

    private fun onBackClick(view: View) {
        confirmExit()
    }

    private fun onDeleteClick(view: View) {
        presenter.requestDelete()
    }

    private fun onDoneClick(view: View) {
        presenter.completeEdit()
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        presenter.deleteSelected()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * A linked map keeps playlist_id as the first key; callers add event-specific keys to the
     * returned map before tracking.
     */
    fun buildTrackParams(): MutableMap<String, Any> {
        val params = linkedMapOf<String, Any>()
        params["playlist_id"] = presenter.getPlayListId()
        return params
    }

    companion object Launcher {
        /**
         * The model and recordings are passed under "playlist_model" and "playlist_recordings" for
         * the presenter's parseIntent. The caller receives the result for requestCode with
         * "playlist_sort_ids".
         */
        fun start(activity: Activity, playListInfo: PlayListDetailModel, playTweetBeanList: ArrayList<TweetContainerBean>, requestCode: Int) {
            val intent = Intent(activity, PlayListRecordingsManagerActivity::class.java)
            intent.putExtra("playlist_model", playListInfo)
            intent.putParcelableArrayListExtra("playlist_recordings", playTweetBeanList)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Used as the page name in every analytics event sent from this screen.
     */
    override fun getPageName(): String? = "playlist_song_manage"
}
