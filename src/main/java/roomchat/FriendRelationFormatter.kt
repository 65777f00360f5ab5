package roomchat

import com.lorrenia.quasato.ktv.bean.RoomBean

/**
 * The heartbeat chorus chat's row formatter over its [room] (friend relations in the rows). No file of the first
 * commit holds it: written from the chat page's call; the built list's rows take none yet.
 */
class FriendRelationFormatter(val room: RoomBean) : ChatHelper
