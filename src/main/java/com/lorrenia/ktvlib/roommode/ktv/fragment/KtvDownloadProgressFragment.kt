/*
 * Shows the song-download progress dialog for a KTV room and feeds it the room view model's
 * download status. Updates are observed against the view lifecycle, so they stop when the view is
 * destroyed.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.manage.KtvRoomManager
import ktvroom.KtvRoomPresenter

class KtvDownloadProgressFragment : BaseRoomDownloadProgressFragment() {

    /**
     * Lazy, so the view model lookup waits until it is first used in onViewReady.
     */
    private val viewModel by lazy { KtvRoomManager.getViewModel(roomId, KtvRoomPresenter::class.java) }

    override fun onViewReady() {
        super.onViewReady()
        viewModel.downloadSongStatus().observe(viewLifecycleOwner) { onDownloadStatus(it) }
    }

    companion object DownloadProgressCompanion {

        /**
         * 显示进度页
         */
        fun show(fm: FragmentManager, roomId: Long): KtvDownloadProgressFragment {
            val f = KtvDownloadProgressFragment()
            val b = Bundle()
            b.putLong("roomId", roomId)
            f.arguments = b
            f.show(fm, "KtvDownloadProgressFragment")
            return f
        }
    }
}
