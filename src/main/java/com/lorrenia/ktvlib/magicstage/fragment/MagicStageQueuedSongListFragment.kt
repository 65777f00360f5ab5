/*
 * Displays the song queue held by a view model obtained from ServiceLocator and keeps its content
 * container in step with the request state. Changes to requestStatusLiveData drive the container
 * between loading, content, warning and empty states. A successful result fills the adapter and
 * reports the song count to the host callback. Pinning a row to the top and deleting a row are
 * forwarded to the view model, and some deletions first ask for confirmation in a dialog. Retry
 * and warning taps both refresh the songs, while the empty-state button is handed to the host.
 */
package com.lorrenia.ktvlib.magicstage.fragment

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
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.online.smgateway.bean.Song
import decoration.DividerDecoration
import dialogaction.DialogAction as DialogClickInfo
import locator.ServiceLocator
import queuehost.KtvQueueListHost
import binding.ChorusQueueBinding

class MagicStageQueuedSongListFragment : BaseFragment<ChorusQueueBinding>() {
    /**
     * Obtained from ServiceLocator when the fragment is constructed, before any view exists.
     */
    private val viewModel = ServiceLocator.get(MagicStageViewModel::class.java)
    private var callback: KtvQueueListHost? = null
    private val adapter = LegoAdapter()
    /**
     * Holds the last list given to updateSongs, including null.
     */
    private var songs: List<Song>? = null

    override fun onRetry() {
        viewModel.refreshSongs()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Top and delete taps on a row come back to this fragment's handlers, which forward them
        // to the view model.
        val songQueueAdapter = SongQueueAdapter()
        songQueueAdapter.setOnTopListener(::onSongItemTopClick)
        songQueueAdapter.setOnDeleteListener(::onSongItemDeleteClick)
        adapter.B(songQueueAdapter)
        // Safe calls mean the setup is silently skipped when no binding is present.
        bindingOrNull?.recyclerView?.apply {
            // The qualifier is needed because inside apply a bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@MagicStageQueuedSongListFragment.adapter
            layoutManager = LinearLayoutManager(this@MagicStageQueuedSongListFragment.context, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, ResourceUtils.getDrawable(R.drawable.H0)).apply {
                // A divider is also drawn after the last row.
                setShowLastDivider(true)
            })
        }
        // Every state shares a white background; the warning tap refreshes the songs and the empty
        // button defers to the host.
        bindingOrNull?.contentContainer?.apply {
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyViewMsg(ResourceUtils.getString(R.string.C2))
            setEmptyDrawable(com.lorrenia.common.R.drawable.y0)
            setWarningClickListener(::onWarningClick)
            setEmptyButton(ResourceUtils.getString(R.string.f9), ::onEmptyButtonClick)
        }
    }

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so a stale
        // binding is not touched.
        viewModel.requestStatusLiveData.observe(viewLifecycleOwner, ::onRequestStateChanged)
    }

    private fun onWarningClick(v: View) {
        viewModel.refreshSongs()
    }

    private fun onEmptyButtonClick(v: View) {
        callback?.onQueueEmptyActionClick()
    }

    private fun onRequestStateChanged(statusBean: RequestStatusBean<List<Song>>?) {
        // A null emission is ignored, and any state not listed falls into the empty else branch,
        // leaving the view unchanged.
        if (statusBean == null) return
        when (statusBean.state) {
            ReqState.LOADING -> {
                showLoading()
            }
            ReqState.SUCCESS -> {
                @Suppress("UNCHECKED_CAST")
                val songs = statusBean.data as List<Song>?
                showSongs(songs)
            }
            ReqState.FAIL -> {
                showError(statusBean.message)
            }
            ReqState.EMPTY -> {
                showEmpty()
            }
            else -> {
            }
        }

    }

    fun showLoading() {
        bindingOrNull?.contentContainer?.showLoadingIfHidden()
    }

    fun showEmpty() {
        bindingOrNull?.contentContainer?.showEmptyState()
        // Reports a count of zero to the host; the adapter's rows are not cleared here.
        callback?.onQueueCountChanged(0)
    }

    fun showSongs(songs: List<Song>?) {
        songs ?: return
        showContent()
        updateSongs(songs)
    }

    fun showError(message: String?) {
        bindingOrNull?.contentContainer?.showWarningMessage(message)
    }

    private fun onSongItemTopClick(position: Int, item: Song) {
        viewModel.topSong(item)
    }

    private fun onSongItemDeleteClick(position: Int, item: Song) {
        // Songs with status 2 are only removed after the user confirms
        if (item.status == 2) {
            // If the fragment is detached, activity is null and the tap is dropped without
            // deleting anything.
            val activity = activity ?: return
            val builder = SMAlertDialog.Builder(activity)
            builder.setMessage(ResourceUtils.getString(R.string.o))
            builder.setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g))
            builder.setNegativeText(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.a))
            // Deletion is wired only to the positive button.
            builder.setPositiveListener { dialog, which ->
                confirmDeleteSong(item, dialog, which)
            }
            builder.build().show()
            return
        }
        viewModel.deleteSong(item)
    }

    private fun confirmDeleteSong(item: Song, dialog: SMAlertDialog, which: DialogClickInfo) {
        viewModel.deleteSong(item)
        // The delete request is sent before the dialog is dismissed.
        dialog.dismiss()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChorusQueueBinding {
        // Passing false leaves attaching the view to the fragment machinery.
        return ChorusQueueBinding.inflate(inflater, container, false)
    }

    /**
     * Until a callback is set, count changes and empty-button taps reach no host.
     */
    fun setCallback(callback: KtvQueueListHost?) {
        this.callback = callback
    }

    fun showContent() {
        bindingOrNull?.contentContainer?.showContentState()
    }

    fun updateSongs(songs: List<Song>?) {
        // A null or empty input gives an empty row list; for example, three songs give three rows
        // and onQueueCountChanged(3), while null gives zero rows and a count of 0.
        val list = ArrayList<Any>()
        if (songs != null && songs.isNotEmpty()) {
            list.addAll(songs)
        }
        this.songs = songs
        adapter.u(list)
        callback?.onQueueCountChanged(songs?.size ?: 0)
    }

}
