/*
 * Shows the chorus room's song queue from the live data of ChorusSongQueueViewModel. Each ReqState
 * switches the content container between its loading, warning, empty and content states. Top and
 * delete taps from SongQueueAdapter go to the view model, and their results come back through the
 * same observed live data. The optional host set through setCountListener receives the queue size
 * on the empty state and on success with data, and it handles the empty state's add button.
 * initData triggers the first load, and the warning view's retry loads again.
 */
package com.lorrenia.ktvlib.chorus.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.component.SongQueueAdapter
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSongQueueViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.online.smgateway.bean.Song
import binding.ChorusQueueBinding
import decoration.DividerDecoration
import dialogaction.DialogAction as DialogClickInfo
import queuehost.KtvQueueListHost
import locator.ServiceLocator

/**
 * 合唱房内已点歌曲列表
 */
class ChorusRoomQueuedSongListFragment : BaseFragment<ChorusQueueBinding>() {
    private val viewModel = ServiceLocator.getViewModel(ChorusSongQueueViewModel::class.java)
    private val adapter = LegoAdapter()
    /**
     * Last list given to updateSongs, which can be null; it is null until the first update.
     */
    private var queuedSongs: List<Any>? = null

    /**
     * Optional host; every call on it is null-safe, so the fragment works when none is set.
     */
    private var countListener: KtvQueueListHost? = null

    private fun onSongItemDeleteClick(index: Int, item: Song) {
        // A song with status 2 must be confirmed in a dialog before it is deleted; any other
        // status deletes at once.
        if (item.status != 2) {
            viewModel.deleteSong(item)
        } else {
            // When the fragment is detached, activity is null and the tap is dropped with no
            // dialog and no delete.
            val act = activity ?: return
            val builder = SMAlertDialog.Builder(act)
            builder.setMessage(ResourceUtils.getString(R.string.chorus_delete_song_tip))
            builder.setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.confirm))
            builder.setNegativeText(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.cancel))
            // Only the positive button deletes; cancel closes the dialog without calling the view
            // model.
            builder.setPositiveListener { dialog, which ->
                onDeleteConfirmed(item, dialog, which)
            }
            builder.build().show()
        }
    }

    private fun onSongItemTopClick(index: Int, item: Song) {
        viewModel.topSong(item)
    }

    private fun onRetryClick(view: View) {
        viewModel.refresh()
    }

    private fun onAddSongClick(view: View) {
        countListener?.onQueueEmptyActionClick()
    }

    private fun onQueueStateChanged(state: RequestStatusBean<List<Song>>?) {
        // Null emissions are ignored and the container keeps its current state.
        state ?: return
        when (state.state) {
            ReqState.FAIL -> showError(state.message)
            ReqState.LOADING -> showLoading()
            ReqState.EMPTY -> showEmpty()
            ReqState.SUCCESS -> {
                // Success with null data changes nothing, because showSongs ignores null.
                showSongs(state.data)
            }
            else -> Unit
        }
    }

    private fun onDeleteConfirmed(item: Song, dialog: SMAlertDialog, info: DialogClickInfo) {
        viewModel.deleteSong(item)
        // The delete request is sent first, then the dialog is closed.
        dialog.dismiss()
    }

    override fun initData() {
        viewModel.refresh()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val songAdapter = SongQueueAdapter().also {
            it.setOnTopListener { index, item -> onSongItemTopClick(index, item) }
            it.setOnDeleteListener { index, item -> onSongItemDeleteClick(index, item) }
        }
        adapter.B(songAdapter)
        // If the view binding is already gone, the list setup is skipped.
        bindingOrNull?.recyclerView?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val divider = DividerDecoration(
                RecyclerView.VERTICAL, ResourceUtils.getDrawable(R.drawable.chorus_queue_divider)
            ).also {
                // A divider is also drawn after the final row.
                it.setShowLastDivider(true)
            }
            it.addItemDecoration(divider)
        }
        bindingOrNull?.contentContainer?.let {
            it.setBackgroundColor(Color.WHITE)
            it.setWarmingBackground(Color.WHITE)
            it.setEmptyBackground(Color.WHITE)
            it.setEmptyViewMsg(ResourceUtils.getString(R.string.chorus_queue_empty))
            it.setEmptyDrawable(com.lorrenia.common.R.drawable.ic_empty)
            // Inside this lambda, it is the clicked view, not the container.
            it.setWarningClickListener {
                onRetryClick(it)
            }
            it.setEmptyButton(ResourceUtils.getString(R.string.chorus_add_song)) {
                onAddSongClick(it)
            }
        }
    }

    override fun observeData() {
        super.observeData()
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume with
        // a new view.
        viewModel.getSongListLiveData().observe(viewLifecycleOwner) {
            onQueueStateChanged(it)
        }
    }

    fun showLoading() {
        bindingOrNull?.contentContainer?.showLoadingIfHidden()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChorusQueueBinding {
        return ChorusQueueBinding.inflate(inflater, container, false)
    }

    fun showEmpty() {
        bindingOrNull?.contentContainer?.showEmptyState()
        // Reports zero to the host, the same value updateSongs reports for a null or empty list.
        countListener?.onQueueCountChanged(0)
    }

    fun showSongs(queuedSongs: List<Song>?) {
        // A null list leaves the container as it is; an empty non-null list still shows the
        // content state with no rows.
        queuedSongs?.let {
            showContent()
            updateSongs(queuedSongs)
        }
    }

    fun showError(error: String?) {
        bindingOrNull?.contentContainer?.showWarningMessage(error)
    }

    fun setCountListener(listener: KtvQueueListHost?) {
        countListener = listener
    }

    fun showContent() {
        bindingOrNull?.contentContainer?.showContentState()
    }

    fun updateSongs(queuedSongs: List<Song>?) {
        this.adapter.u(
            mutableListOf<Any>().also {
                // A fresh list is built on every call, so a null or empty input clears the
                // adapter's rows.
                if (!queuedSongs.isNullOrEmpty()) {
                    it.addAll(queuedSongs)
                }
            }
        )
        this.queuedSongs = queuedSongs
        // For example, a queue of 3 songs reports 3, and null reports 0.
        countListener?.onQueueCountChanged(queuedSongs?.size ?: 0)
    }
}
