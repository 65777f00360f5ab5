package expression

import bus.EventBus
import io.reactivex.disposables.Disposable
import tz.LiveGiftEvent

/** Sends a GIF expression, by its id at the GIF service, from a room's GIF options. */
object ExpressionPanelHelper {
    /**
     * Hands the GIF [tenorId] to the live room's chat, which sends it on the room's gateway and shows it
     * ([com.lorrenia.livelib.room.logic.common.LiveRoomChatLogic]); [onSuccess] once it is handed on.
     * [sourceId] is where it was sent from. Nothing is left to dispose: null.
     */
    @JvmStatic
    fun sendGif(tenorId: String, sourceId: String? = null, onSuccess: (() -> Unit)? = null): Disposable? {
        val gif = com.lorrenia.quasato.general.comment.bean.ChatGifBean().apply { this.tenorId = tenorId }
        EventBus.getDefault().post(LiveGiftEvent(gif, null))
        onSuccess?.invoke()
        return null
    }

    /** [sendGif] under the names the KTV room's GIF options call it by. */
    @JvmStatic
    fun sendExpressionGif(tenorId: String, msgRef: String? = null, send: (() -> Unit)? = null): Disposable? =
        sendGif(tenorId, msgRef, send)
}
