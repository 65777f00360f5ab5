/*
 * Shows song-download progress for a multi-voice room by passing each download status from the
 * room presenter to the inherited onDownloadStatus handler. newInstance stores the room id under
 * "roomId", and the presenter is looked up by that id.
 */
package com.lorrenia.ktvlib.feature.multivoicesing

import android.os.Bundle
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvDownloadSongStatus
import com.lorrenia.ktvlib.roommode.ktv.fragment.BaseRoomDownloadProgressFragment
import ktvroom.KtvRoomPresenter as KtvService

class MultiVoiceDownloadProgressFragment : BaseRoomDownloadProgressFragment() {

    companion object {
        fun newInstance(roomId: Long): MultiVoiceDownloadProgressFragment {
            return MultiVoiceDownloadProgressFragment().apply {
                arguments = Bundle().apply { putLong("roomId", roomId) }
            }
        }
    }

    /**
     * Lazy, so the lookup by roomId happens on first use in onViewReady, after the arguments are
     * in place.
     */
    private val service by lazy {
        KtvRoomManager.getViewModel(roomId, KtvService::class.java)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so a status
        // never reaches a torn-down view.
        service.downloadSongStatus().observe(viewLifecycleOwner) { status: KtvDownloadSongStatus? ->
            onDownloadStatus(status)
        }
    }

    override fun shouldShowCutTime(): Boolean {
        return false
    }
}
