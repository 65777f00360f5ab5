/*
 * Callbacks for taps on a singer, a queue item or a user; the queue-item callback also gets the
 * tapped view and optional extra arguments.
 */
package app.ui.callback

import android.view.View
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

interface UserActionListener {
    fun onSingerClick(view: View, singer: Singer)
    fun onQueueItemClick(view: View, queueItem: QueueItem, vararg args: Any?)
    fun onUserClick(userInfo: UserInfo)
}
