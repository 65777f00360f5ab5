/*
 * Turns a message into a deep link string. A null message, or any type other than SINGLE or GROUP,
 * gives the default link.
 */
package chat.group

import app.deeplink.DeepLinks
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.imsdk.entity.MissiveEntity
import missive.MissiveType

object ChatTitleResolver {
    fun resolveTitle(missive: MissiveEntity?): String {
        return if (missive == null) {
            DeepLinks.defaultLink()
        } else {
            // SINGLE maps to code 1 and GROUP to code 2 through toMissiveTypeCode.
            val missiveTypeCode = missive.type.toMissiveTypeCode()
            val conversationKey = ConversationKeyBuilder.build(missive.type, missive.conversationId)
            when (missive.type) {
                MissiveType.SINGLE,
                MissiveType.GROUP -> {
                    DeepLinks.conversationLink(missiveTypeCode, conversationKey)
                }
                else -> {
                    DeepLinks.defaultLink()
                }
            }
        }
    }
}
