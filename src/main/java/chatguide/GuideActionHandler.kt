package chatguide

import com.lorrenia.quasato.online.bean.ChatGuideMsg
import com.lorrenia.quasato.online.bean.GuideMsgAction

/** The room page that carries out a chat guide's action (jump, follow, message, ...) and says which guides it can carry out. */
interface GuideActionHandler {
    fun canHandle(msg: ChatGuideMsg): Boolean

    fun handle(action: GuideMsgAction)
}
