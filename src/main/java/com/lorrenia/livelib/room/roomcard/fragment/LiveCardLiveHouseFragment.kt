/*
 * Shows a live room's preparation state and its not-started time by observing two LiveData
 * streams. The streams come from a LiveHouseViewModel built with the factory of the room found by
 * anchorUid. Observers are tied to viewLifecycleOwner, so updates stop when the view is destroyed.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import m00.RoomManager
import sz.LiveCardLiveHouseBinding
import u10.LiveHouseViewModel

/**
 * LiveCard的直播房间信息
 */
class LiveCardLiveHouseFragment : BaseLiveFragment<LiveCardLiveHouseBinding>() {

    private val viewModel: LiveHouseViewModel by lazy { createViewModel() }

    private fun createViewModel(): LiveHouseViewModel {
        val roomManager = RoomManager.getRoom(anchorUid)
        return ViewModelProvider(this, roomManager.viewModelFactory()).get(LiveHouseViewModel::class.java)
    }

    private fun updatePrepareView(state: Int?) {
        // The state must be non-null; a null value throws.
        binding.prepareView.setState(state!!)
    }

    private fun updateShowState(l: Long?) {
        // A value of -1 hides the not-started layout; any other value is passed to
        // showNotStartTime.
        if (l != -1L) {
            binding.showStateView.showNotStartTime(l!!)
        } else {
            binding.showStateView.hideNotStartLayout()
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.getPrepareState().observe(viewLifecycleOwner) {
            updatePrepareView(it)
        }

        viewModel.getNotStartTime().observe(viewLifecycleOwner) {
            updateShowState(it)
        }

    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LiveCardLiveHouseBinding.inflate(inflater, container, false)
}
