package nw

import android.view.View
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * The KTV room queue's rows' listener (the queue pages hand them their seat or queue view model): a tap on a user's
 * avatar, on a queued song (its place in the queue), on the singer's row.
 */
interface KtvRoomListener {
    fun onUserAvatarClick(user: UserInfo)

    fun onQueueItemClick(view: View, item: QueueItem, position: Int)

    fun onSingerClick(view: View, singer: Singer)
}
