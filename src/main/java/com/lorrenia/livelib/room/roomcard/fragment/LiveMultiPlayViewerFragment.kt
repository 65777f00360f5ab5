/*
 * Rebuilds and feeds a multi-player seat view for a room viewer, driven by the room's shared
 * BucketViewModel. The view model is created lazily with the room factory looked up by anchorUid,
 * and observeViewModel subscribes to its logic's connect mode, seat list and speaking streams.
 * Connect mode 3 replaces the seat group view and announces the position change, while other modes
 * detach it. Seat and speaking updates only reach the group once one has been built.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.bean.LiveMultiPositionChange
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.multiplayer.view.LiveRoomMultiPlayerGroup
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import databinding.LiveMultiPlayerBinding
import liveroom.RoomManager
import session.LiveUserSession
import viewmodel.BucketViewModel

/**
 * @package com.lorrenia.livelib.room.roomcard.fragment
 */
class LiveMultiPlayViewerFragment() : BaseLiveFragment<LiveMultiPlayerBinding>() {

    /**
     * Stays null until the first mode-3 update, so earlier seat lists and speaking events are
     * dropped; each rebuild replaces it.
     */
    private var playerGroup: LiveRoomMultiPlayerGroup? = null

    /**
     * Built on first access and scoped to this fragment, so all observers share one instance from
     * the room's factory.
     */
    private val viewModel: BucketViewModel by lazy<BucketViewModel> {
        createViewModel(this)
    }

    /**
     * Removes any previous group before building a new one, so this method leaves at most one
     * group in the container; with no context nothing changes, and a dead context still removes
     * the old view.
     */
    private fun updateMultiPlayerView(multiPlayStatus: Int) {
        AppLogger
        val ctx = context ?: return
        playerGroup?.let {
            binding?.playerContainer?.removeView(it)
        }
        if(!isAlive(ctx)) return
        // Type 3 matches the only connect mode that leads here.
        playerGroup = LiveRoomMultiPlayerGroup(ctx).also { it.type = 3 }
        // Failures while attaching or seating are caught so the LiveData observer does not crash.
        try {
            binding?.playerContainer?.addView(playerGroup, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            playerGroup?.updateSeats(multiPlayStatus)
        } catch (e: Exception) {
            AppLogger
        }
    }

    private fun createViewModel(fragment: LiveMultiPlayViewerFragment): BucketViewModel =
        ViewModelProvider(fragment, RoomManager.getRoom(fragment.anchorUid).viewModelFactory).get(BucketViewModel::class.java)

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.logic.apply {
            connectModeLiveData.observe(viewLifecycleOwner) {
                // Mode 3 rebuilds the view and sends event 7027 with the mode and current uid; any
                // other mode detaches the group but keeps the reference, so later seat lists still
                // update it.
                if (it == 3) {
                    updateMultiPlayerView(it)
                    sendEvent(7027, LiveMultiPositionChange(it, LiveUserSession.getInstance().getUid()))
                } else {
                    playerGroup?.let { group -> binding?.playerContainer?.removeView(group) }
                }
            }
            seatsLiveData.observe(viewLifecycleOwner) { seatsList ->
                playerGroup?.setSeatList(seatsList)
            }
            // Only speaking entries are forwarded; the seat id is null when the uid has no seat.
            eventSubject.observe(viewLifecycleOwner) {
                if (it.speaking) {
                    playerGroup?.onSpeakingChanged(findSeatByUserId(it.uid)?.seatId, it.speaking, it.audioLevel)
                }
            }
        }
    }

    /**
     * Inflated without attaching to the container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveMultiPlayerBinding = LiveMultiPlayerBinding.inflate(inflater, container, false)

}
