package chatkit

import chat.group.AlbumNavigator
import chat.group.parseMessageExtra as extraOf
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.imsdk.entity.MissiveEntity
import io.rong.imlib.model.Conversation

/** The chat helpers the private chat's presenter calls. */
object ChatUtils {
    fun buildConversationId(type: Conversation.ConversationType?, targetId: String?): String =
        AlbumNavigator.buildConversationId(type, targetId)

    /** A private conversation shows the other user's card above its messages. */
    fun shouldShowUserCard(type: Conversation.ConversationType?): Boolean = type == Conversation.ConversationType.PRIVATE
}

/** The extra a missive carries (questions, hello texts, follow state), if any. */
fun parseMessageExtra(missive: MissiveEntity?): MessageExtra? = missive?.extraOf()
