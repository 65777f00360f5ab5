package chat.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.text.HtmlCompat
import app.deeplink.DeeplinkRouter
import com.lorrenia.chatlib.R
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.AudioContentEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.publish.edit.PreViewImageActivity
import io.rong.imlib.model.Conversation

/**
 * What the chat cells, the request list and the conversation presenters do alike: open a user's
 * page, a link or an image, and build the keys and texts that the inbox rows share.
 */
object AlbumNavigator {

    /** The request type of a group invite; every other request is a private chat. */
    private const val REQUEST_GROUP_INVITE = "group_invite"

    // ---- pages ----

    /** A user's profile page, through the app's deep link. */
    @JvmStatic
    fun openUserProfile(context: Context?, userId: String?) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    @JvmStatic
    fun openProfile(context: Context?, userId: String?) = openUserProfile(context, userId)

    @JvmStatic
    fun openUserPage(context: Context?, userId: String?) = openUserProfile(context, userId)

    @JvmStatic
    fun launchUserPage(context: Context?, userId: String?) = openUserProfile(context, userId)

    @JvmStatic
    fun launchProfile(context: Context?, userId: String?) = openUserProfile(context, userId)

    /** The sender's page, from a tap on the sender's avatar beside an image. */
    @JvmStatic
    fun openPreview(context: Context?, userId: String?) = openUserProfile(context, userId)

    /** The page of the user whose album post a message refers to. */
    @JvmStatic
    fun launchAlbumHome(context: Context?, userId: String?) = openUserProfile(context, userId)

    /** A deep link or web link given by a cell. */
    @JvmStatic
    fun open(context: Context?, url: String?) {
        DeeplinkRouter.openUrl(context, url)
    }

    @JvmStatic
    fun launch(context: Context?, url: String?) = open(context, url)

    /** Shows an image (or a GIF's first frame and animation, which Glide plays) full screen. */
    @JvmStatic
    fun openImagePreview(context: Context?, uri: Uri?, isGif: Boolean) {
        if (context == null || uri == null) return
        val intent = Intent(context, PreViewImageActivity::class.java).putExtra("url", uri.toString())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openImageDetail(context: Context?, uri: Uri?, isGif: Boolean) = openImagePreview(context, uri, isGif)

    @JvmStatic
    fun previewImage(context: Context?, uri: Uri?, isGif: Boolean) = openImagePreview(context, uri, isGif)

    /** An album post's cover, which the post's video starts from. */
    @JvmStatic
    fun launchVideoPreview(context: Context?, uri: Uri?, isGif: Boolean) = openImagePreview(context, uri, isGif)

    // ---- keys ----

    /** A request row's key: one row per request type and target. */
    @JvmStatic
    fun getKey(type: String?, targetId: String?): String = "${type}_$targetId"

    /** The conversation a request opens: a group invite opens the group, any other a private chat. */
    @JvmStatic
    fun toChatType(requestType: String?): Conversation.ConversationType =
        if (requestType == REQUEST_GROUP_INVITE) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE

    @JvmStatic
    fun getChatType(requestType: String?): Conversation.ConversationType = toChatType(requestType)

    /** A conversation's id in the inbox events: its type and the target's id. */
    @JvmStatic
    fun buildConversationKey(type: Conversation.ConversationType?, targetId: String?): String =
        "${(type ?: Conversation.ConversationType.PRIVATE).name.lowercase()}_$targetId"

    @JvmStatic
    fun buildConversationId(type: Conversation.ConversationType?, targetId: String?): String =
        buildConversationKey(type, targetId)

    /** The same key for the IM SDK's target type (a single chat is a private conversation). */
    @JvmStatic
    fun buildConversationId(type: ChatTargetType?, targetId: String?): String = buildConversationKey(
        if (type == ChatTargetType.GROUP) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE, targetId)

    @JvmStatic
    fun getConversation(type: Conversation.ConversationType?, targetId: String?): String =
        buildConversationKey(type, targetId)

    /** An inbox row's key from its session's raw id (the category) and full id (with the target). */
    @JvmStatic
    fun buildSessionKey(rawSessionId: Any?, fullSessionId: Any?): String = "${rawSessionId}_$fullSessionId"

    /** Group chats greet a newcomer and show the group's chat buttons; private chats do neither. */
    @JvmStatic
    fun supportsGreeting(type: Conversation.ConversationType?): Boolean = type == Conversation.ConversationType.GROUP

    @JvmStatic
    fun supportsChatButtons(type: Conversation.ConversationType?): Boolean = type == Conversation.ConversationType.GROUP

    // ---- texts ----

    /** A message's one-line summary: its text, or the kind of message it is. */
    @JvmStatic
    fun getMissiveText(missive: MissiveEntity?): String = when (val content = missive?.content) {
        null -> ""
        is TextContentEntity -> content.text.orEmpty()
        is ImageContentEntity -> ResourceUtils.getString(R.string.chat_summary_image)
        is AudioContentEntity -> ResourceUtils.getString(R.string.chat_summary_voice)
        else -> ""
    }

    /**
     * The summary line of a conversation: a draft wins and is marked as one; otherwise a message
     * that mentions the user (1: in a text, 2: with a gift) is marked in red before its text.
     */
    @JvmStatic
    fun buildMissiveText(mentionType: Int?, text: String?, draft: String?): CharSequence {
        val mark = when {
            !draft.isNullOrEmpty() -> R.string.chat_summary_draft
            mentionType == 1 -> R.string.chat_summary_mentioned
            mentionType == 2 -> R.string.chat_summary_gift_mentioned
            else -> return text.orEmpty()
        }
        val builder = SpannableStringBuilder(ResourceUtils.getString(mark))
        builder.setSpan(ForegroundColorSpan(Color.RED), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder.append(' ').append(if (!draft.isNullOrEmpty()) draft else text.orEmpty())
    }

    /** A share card's text, which the server sends with simple HTML marks. */
    @JvmStatic
    fun buildContent(context: Context?, content: String?): CharSequence =
        HtmlCompat.fromHtml(content.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** A voice message's remaining time, in milliseconds, as m:ss (4500 gives 0:05). */
    @JvmStatic
    fun formatDuration(millis: Int): String {
        val seconds = (millis.coerceAtLeast(0) + 999) / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    /** Whether the voice player holds this voice message's voice. */
    @JvmStatic
    fun isCurrentModel(model: com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell.VoiceMessageModel): Boolean {
        val current = com.lorrenia.chatlib.voice.VoicePlayer.getInstance().currentUri
        return current != null && current == model.uri?.toString()
    }

    /** Whether this voice message's voice is playing now. */
    @JvmStatic
    fun isSelected(model: com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell.VoiceMessageModel): Boolean =
        isCurrentModel(model) && com.lorrenia.chatlib.voice.VoicePlayer.getInstance().state == com.lorrenia.chatlib.voice.VoicePlayer.STATE_PLAYING
}
