/*
 * Extension helpers that convert between integer type codes, IM conversation types and message
 * types. They also parse a message's extra JSON and format topic-group open times through string
 * resources. In every converter, code 2 means group and code 1, or anything else, means private or
 * single.
 */
package chat.group

import com.google.gson.JsonSyntaxException
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicExtraBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import missive.MissiveType
import io.rong.imlib.model.Conversation
import java.util.Date

// 会话id转换
fun Int.toConversationType() = when (this) {
    // Any code other than 2, such as 0 or 3, falls back to PRIVATE, the same result as 1.
    1 -> Conversation.ConversationType.PRIVATE
    2 -> Conversation.ConversationType.GROUP
    else -> Conversation.ConversationType.PRIVATE
}

fun MissiveType.toMissiveTypeCode() = when (this) {
    MissiveType.GROUP -> 2
    else -> 1
}

fun Conversation.ConversationType.toConversationTypeCode() = when (this) {
    Conversation.ConversationType.GROUP -> 2
    else -> 1
}

/**
 * Returns null when extra is null or empty, and when Gson throws JsonSyntaxException on malformed
 * JSON.
 */
fun MissiveEntity.parseMessageExtra(): MessageExtra? {
    return if (extra.isNullOrEmpty()) {
        null
    } else {
        try {
            Gsons.defaultGson().fromJson(extra, MessageExtra::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}

fun GroupDetailBean.isTopicGroup() = businessType == "topic_group"

fun GroupTopicExtraBean.formatEndOpenTime(): String {
        // A null endOpenTime returns "" before any formatting; otherwise the Long goes to Date as
        // epoch milliseconds.
        return String.format(ResourceUtils.getString(R.string.topic_group_time_format), Date(endOpenTime ?: return ""))
}

fun GroupTopicExtraBean.formatStartOpenTime(): String {
        return String.format(ResourceUtils.getString(R.string.topic_group_time_format), Date(startOpenTime ?: return ""))
}

/**
 * The result is empty only when both times are null; if just one is null, that side is formatted
 * as Date(0), the epoch.
 */
fun GroupTopicExtraBean.formatOpenRange() =
        if (startOpenTime == null && endOpenTime == null) ""
        else String.format(ResourceUtils.getString(R.string.topic_group_time_open_range),
                Date(startOpenTime ?: 0L), Date(endOpenTime ?: 0L))
