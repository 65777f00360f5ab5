package pk

import com.lorrenia.livelib.bean.PkNotifyBean
import com.lorrenia.livelib.room.pk.LivePkException
import com.lorrenia.quasato.online.smgateway.bean.response.GetPkStatusRes

/**
 * A viewer's PK steps from the gateway's PK notifies (the types the receiving anchor's role reads: 2 a
 * PK notify, 8 the end, 10 a cancel): a notify with an error code is the PK's error; a PK notify goes by
 * the status it carries (confirm, start, punish). A status reply (from the room's join) goes on as it is.
 */
class PkManager(private var listener: PkEventListener?, private val logic: PkLogic) : PkStatusController {

    override fun handleNotify(notify: PkNotifyBean) {
        val listener = listener ?: return
        if (notify.errorCode != 0) {
            listener.onPkError(LivePkException(notify.errorCode, notify))
            return
        }
        when (notify.type) {
            2 -> when (notify.pkStatus) {
                "pk_status_confirm" -> listener.onPkConfirm(notify)
                "pk_status_start" -> listener.onPkStart(notify)
                "pk_status_punish" -> listener.onPkPunish(notify)
                else -> listener.onPkNotify(notify)
            }
            8 -> listener.onPkEnd(notify)
            10 -> listener.onPkCleared()
        }
    }

    override fun handlePkStatus(status: GetPkStatusRes) {
        listener?.onPkStatus(status)
    }

    /** The room's PK status comes with its gateway join (JoinRoomRes.pkStatusRes), not on request. */
    override fun syncPkStatus(roomId: Long) {
    }

    override fun reset() {
    }

    override fun release() {
        listener = null
    }
}
