/*
 * Shows a song list for a page URL passed in the fragment arguments, and forwards each row's
 * action to a view model shared with the parent fragment. newInstance stores the URL and category;
 * initData hands the URL to the display view model, and bindAdapter registers the song component
 * whose actions call the parent's updatePlaylist. Results come back through the parent's song
 * action LiveData and are written into the display list by song id.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BasePageFragment
import com.lorrenia.ktvlib.heartchorus.component.HeartbeatChorusSongActionComponent
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartBeatChorusMyPlaylistDisplayViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatMyPlaylistViewModel as HeartbeatChorusViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import decoration.DividerDecoration

class HeartbeatMyPlaylistDisplayFragment : BasePageFragment<HeartBeatChorusMyPlaylistDisplayViewModel>() {
    /**
     * Scoped to the parent fragment, so this page and the parent share one instance;
     * requireParentFragment throws if this fragment is not hosted inside another fragment.
     */
    private val parentViewModel: HeartbeatChorusViewModel by lazy {
        createParentViewModel()
    }

    private val displayViewModel by viewModels<HeartBeatChorusMyPlaylistDisplayViewModel>()

    /**
     * Lazy, because arguments are attached by newInstance after construction; a missing key gives
     * an empty string, but missing arguments give null.
     */
    private val url: String? by lazy {
        readUrl()
    }

    private val category: String? by lazy {
        readCategory()
    }

    companion object {
        fun newInstance(url: String?, category: String?): HeartbeatMyPlaylistDisplayFragment {
            return HeartbeatMyPlaylistDisplayFragment().apply {
                arguments = bundleOf("url" to url, "category" to category)
            }
        }
    }

    private fun createParentViewModel() = ViewModelProvider(requireParentFragment()).get(HeartbeatChorusViewModel::class.java)

    private fun readUrl() = arguments?.getString("url", "")

    private fun readCategory() = arguments?.getString("category", "")

    /**
     * Only successful results whose data is a SongBean are applied; a code of 1 becomes true and
     * any other code false for that song id.
     */
    private fun onSongStateChanged(bean: ReqStatusBean) {
        if (bean.state == ReqState.SUCCESS) {
            val song = bean.data as? SongBean ?: return
            displayViewModel.updateSongState(song.id, bean.code == 1)
        }
    }

    override fun initData() {
        // Set before the base initialization runs, so the URL is already in place when it does.
        displayViewModel.setRefreshPageUrl(url)
        super.initData()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Dividers are drawn after the last item as well.
        val decoration = DividerDecoration(1, ResourceUtils.getDrawable(R.drawable.K1)).apply {
            setShowLastDivider(true)
        }
        binding?.recyclerView?.addItemDecoration(decoration)
        binding?.contentContainer?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setWarmingBackground(Color.TRANSPARENT)
            setEmptyBackground(Color.TRANSPARENT)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed.
        parentViewModel.songActionLiveData().observe(viewLifecycleOwner) {
            onSongStateChanged(it)
        }
    }

    override fun bindAdapter(adapter: LegoAdapter) {
        adapter.x(HeartbeatChorusSongActionComponent(object : HeartbeatChorusSongActionComponent.SongActionListener {
            override fun onAction(model: HeartbeatChorusSongActionComponent.SongActionModel) {
                // Status 2 passes true and status 1 passes false, both with this page's category;
                // any other status is ignored.
                when (model.actionStatus) {
                    2 -> {
                        parentViewModel.updatePlaylist(model.song, true, category)
                    }
                    1 -> {
                        parentViewModel.updatePlaylist(model.song, false, category)
                    }
                }
            }
        }))
    }

    override val viewModel get() = displayViewModel

    override fun isLoadMoreEnabled() = false
}
