/*
 * Shows the user's heartbeat chorus playlist as a list and reports add, skip and confirm choices
 * to the parent fragment as fragment results. Loading runs from songViewModel.refresh through
 * playlistStatus into the parent-scoped playlist view model, and its songList observer rebuilds
 * the rows. Tapping a row's action calls addSong, and a String in the resulting songStatus success
 * removes that song from the shared list. initData must read isChoseSong before overwriting it
 * with true, because that first reading decides the title, the skip button and requestMatch.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusUserSongListRsp
import com.lorrenia.ktvlib.heartchorus.component.HeartbeatChorusSongActionComponent
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatMyPlaylistViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatSongAddViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.sendFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.resource.R
import fw.HeartbeatChorusManager
import qz0.LoadingDialog
import vs.HeartbeatMyPlaylistAddBinding

class HeartbeatMyPlaylistAddFragment : BaseFragment<HeartbeatMyPlaylistAddBinding>() {
    private val songViewModel: HeartbeatSongAddViewModel by lazy {
        ViewModelProvider(this).get(HeartbeatSongAddViewModel::class.java)
    }
    private val playlistViewModel: HeartbeatMyPlaylistViewModel by lazy {
        // Scoped to the parent fragment, so the playlist is shared with the parent and any sibling
        // using the same scope; requireParentFragment throws if this fragment is not nested. Being
        // lazy, it is first created in bindData.
        ViewModelProvider(requireParentFragment()).get(HeartbeatMyPlaylistViewModel::class.java)
    }
    private val adapter: LegoAdapter by lazy {
        LegoAdapter()
    }
    /**
     * Holds the current row models, rebuilt on every playlist emission; removeSongFromPlaylist
     * searches it by song id.
     */
    private val songs = arrayListOf<Any>()

    /**
     * Captures isChoseSong as read in initData, or false when there is no config. The ok click
     * sends its negation, so a first visit with a null or false flag reports true.
     */
    private var requestMatch = false

    private var loadingDialog: LoadingDialog? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HeartbeatMyPlaylistAddBinding {
        return HeartbeatMyPlaylistAddBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        songViewModel.refresh()
        // Read before the flag is forced to true at the end of this method, so later openings see
        // the song as already chosen.
        val choseSong = HeartbeatChorusManager.getConfig()?.isChoseSong
        requestMatch = choseSong ?: false
        with(binding) {
            // Skip is only offered when the config explicitly says no song was chosen yet
            tvSkip.visibility = if (choseSong != false) View.GONE else View.VISIBLE
            // Only an explicit true picks R.string.Iq; both null and false fall through to
            // R.string.or.
            tvTitle.text = ResourceUtils.getString(if (choseSong == true) R.string.Iq else R.string.or)
            tvBtnAdd.text = "+ ${ResourceUtils.getString(R.string.Hq)}"
        }
        HeartbeatChorusManager.getConfig()?.isChoseSong = true
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        with(binding) {
            tvSkip.setOnDebouncedClick {
                songViewModel.skip()
            }
            tvBtnAdd.setOnDebouncedClick {
                parentFragment?.sendFragmentResult("heartbeat_add_click", Bundle.EMPTY)
            }
            tvBtnOk.setOnDebouncedClick {
                parentFragment?.sendFragmentResult("heartbeat_ok_click", bundleOf("result_key_heartbeats_request_match" to !requestMatch))
            }
            // Retries the playlist load after handlePlaylistState shows its failure warning.
            stateView.setWarningClickListener {
                songViewModel.refresh()
            }
        }

        setupRecyclerView()
    }

    override fun bindData() {
        super.bindData()
        songViewModel.songStatus().observe(viewLifecycleOwner, ::handleSongState)
        songViewModel.playlistStatus().observe(viewLifecycleOwner, ::handlePlaylistState)

        playlistViewModel.songList().observe(viewLifecycleOwner, ::handlePlaylist)
    }

    /**
     * Looks for the first row whose song id matches; when none matches, nothing is removed.
     */
    private fun removeSongFromPlaylist(songId: String) {
        songs.find {
            it is HeartbeatChorusSongActionComponent.SongActionModel && it.song.id == songId
        }?.let {
            val song = (it as? HeartbeatChorusSongActionComponent.SongActionModel)?.song
            playlistViewModel.removeSong(song)
        }
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(requireContext()).apply {
            // Not cancelable, so it stays up until handleSongState sees SUCCESS or FAIL and hides
            // it.
            setCancelable(false)
        }
        loadingDialog?.show()
    }

    private fun handlePlaylist(playlist: List<SongBean>?) {
        songs.clear()
        // Every row starts with actionStatus 0, regardless of any earlier status, because the
        // models are recreated on each emission.
        songs.addAll(playlist.orEmpty().map { HeartbeatChorusSongActionComponent.SongActionModel(it).apply { actionStatus = 0 } })
        adapter.q(songs)
        // An empty or null playlist shows the empty state instead of the list.
        if (songs.isEmpty()) {
            binding.stateView.showEmptyState()
        } else {
            binding.stateView.showContentState()
        }
    }

    private fun handlePlaylistState(state: ReqStatusBean) {
        when (state.state) {
            ReqState.LOADING -> {
                binding.stateView.showLoadingIfHidden()
            }

            ReqState.SUCCESS -> {
                binding.stateView.showContentState()
                (state.data as? HeartbeatChorusUserSongListRsp)?.let {
                    // The response list goes to the shared view model rather than straight to the
                    // adapter; the rows come from the songList observer in handlePlaylist.
                    playlistViewModel.setSongs(it.songList)
                }
            }

            ReqState.FAIL -> {
                if (!state.message.isNullOrEmpty()) {
                    ToastUtils.showToast(state.message)
                }
                binding.stateView.showWarningMessage(ResourceUtils.getString(R.string.ML))
            }

            else -> {}
        }
    }

    private fun handleSongState(reqStatus: ReqStatusBean) {
        when (reqStatus.state) {
            ReqState.LOADING -> {
                showLoadingDialog()
            }

            ReqState.SUCCESS -> {
                hideLoadingDialog()
                // A String payload is treated as the id of a song just added, which is then
                // dropped from the list. Any other payload counts as a finished skip and is
                // forwarded to the parent.
                val data = reqStatus.data
                if (data is String) {
                    removeSongFromPlaylist(data)
                } else {
                    parentFragment?.sendFragmentResult("heartbeat_skip_click", Bundle.EMPTY)
                }
            }

            ReqState.FAIL -> {
                hideLoadingDialog()
                if (!reqStatus.message.isNullOrEmpty()) {
                    ToastUtils.showToast(reqStatus.message!!)
                }
            }

            else -> {}
        }
    }

    private fun setupRecyclerView() {
        adapter.x(HeartbeatChorusSongActionComponent(
            object : HeartbeatChorusSongActionComponent.SongActionListener {
                override fun onAction(model: HeartbeatChorusSongActionComponent.SongActionModel) {
                    songViewModel.addSong(model.song)
                }
            }))

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@HeartbeatMyPlaylistAddFragment.adapter
        }
    }

}
