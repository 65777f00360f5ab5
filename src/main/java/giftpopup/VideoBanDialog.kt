package giftpopup

import android.app.AlertDialog
import android.content.Context
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvVideoBanInfo

/**
 * Tells the user in a KTV room why opening video in the queue is banned (KtvFragment, room message 850021, the
 * queue's video answer QueueVideoOpRes): the ban's title and reason. No file of the first commit holds it.
 */
class VideoBanDialog(private val context: Context) {

    fun showBanInfo(banInfo: KtvVideoBanInfo) {
        if (!banInfo.isBanned) return
        AlertDialog.Builder(context).setTitle(banInfo.title).setMessage(banInfo.reason)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
