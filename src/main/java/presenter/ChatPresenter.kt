package presenter

import logger.Logger
import room.RoomManager

/**
 * The chat logic of a party room's mode (BaseRoomChatFragment.createPresenter; the room page's ContentFragment keeps
 * one for its log), over the room's manager. No file of the first commit holds it: written from its callers
 * (ContentFragment, KtvChatFragment, TurntableGameChatFragment, MultiVoiceChatFragment), which call only [logError].
 */
open class ChatPresenter(protected val roomManager: RoomManager) {

    /** Logs a fault of the room's chat or streams, with the room it happened in. */
    fun logError(message: String) {
        Logger.log("RoomChat", "room ${roomManager.currentRoomId()}: $message")
    }
}
