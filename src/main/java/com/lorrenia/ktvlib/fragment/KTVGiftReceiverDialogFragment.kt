package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.online.smgateway.bean.Singer

/**
 * Picks whom a chorus's gifts go to (no file held it): the song's singer or the chorus partner; the pick goes to the
 * [GiftReceiverListener].
 */
class KTVGiftReceiverDialogFragment : DialogFragment() {

    interface GiftReceiverListener {
        fun onUserChanged(uid: Long, name: String)
    }

    private var receivers: List<Pair<Long, String>> = emptyList()
    private var listener: GiftReceiverListener? = null

    fun setReceiverListener(listener: GiftReceiverListener?) {
        this.listener = listener
    }

    /** Shows the singers of this song (none: nothing shows). */
    fun showReceivers(fragmentManager: FragmentManager, tag: String, singer: Singer?) {
        singer ?: return
        val extra = singer.queueExtra
        receivers = listOfNotNull(
            singer.uid to (singer.userName ?: ""),
            extra?.chorus_uid?.takeIf { it != 0L }?.let { it to (extra.chorusName ?: extra.chorusUserInfo?.nickName ?: "") }
        )
        show(fragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(receivers.map { it.second }.toTypedArray()) { _, which ->
                receivers.getOrNull(which)?.let { listener?.onUserChanged(it.first, it.second) }
            }
            .create()
}
