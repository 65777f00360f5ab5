package com.lorrenia.chatlib.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.chatlib.inbox.InboxBasePresenter
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.user.model.UserModel
import io.rong.imlib.model.Conversation
import util.UserIdUtils

/**
 * The chat page of one conversation, a user's or a group's: it shows [ChatFragment] with the
 * intent's extras (the target's [ChatTargetProfileBean] under "chatBean", "chatType" 1 for a user,
 * 2 for a group, and how the chat was opened).
 */
class ChatActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.chat_container, ChatFragment.newInstance(linkExtras() ?: intent.extras), ChatFragment::class.java.name)
                .commit()
        }
    }

    /**
     * A chat link (sm://chat?chatType=&targetId=, as ChatRouter routes it) gives the target as strings, in the extras the app's
     * router adds or else in the link itself (a link handed over without them): its extras as the page reads them.
     */
    private fun linkExtras(): Bundle? {
        val extras = intent.extras ?: Bundle().takeIf { intent.data != null } ?: return null
        if (extras.containsKey(ChatBaseFragment.KEY_CHAT_BEAN)) return null
        val param = { key: String -> extras.getString(key) ?: intent.data?.takeIf { it.isHierarchical }?.getQueryParameter(key) }
        val type = ChatTargetType.of(param(ChatBaseFragment.KEY_CHAT_TYPE)?.toIntOrNull() ?: 1)
        return Bundle(extras).apply { putAll(buildExtras(null, param("targetId"), type)) }
    }

    companion object {
        /** The extras of a chat with [targetId] of [type], [title] its name until the profile loads. */
        fun buildExtras(title: String?, targetId: String?, type: ChatTargetType, portrait: String? = null): Bundle =
            Bundle().apply {
                putParcelable(ChatBaseFragment.KEY_CHAT_BEAN, ChatTargetProfileBean(targetId, type, portrait, title))
                putString(ChatBaseFragment.KEY_CHAT_TYPE, type.code.toString())
            }

        private fun open(context: Context, extras: Bundle) {
            // A family's group names its family in the target too (the group chat reads it there).
            extras.getString(ChatBaseFragment.KEY_FAMILY_ID)?.let { extras.getParcelable<ChatTargetProfileBean>(ChatBaseFragment.KEY_CHAT_BEAN)?.familyId = it }
            val intent = Intent(context, ChatActivity::class.java).putExtras(extras)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Opens the chat with [targetId]; [showFlag] tells how it was reached (a request sent 2,
         * received 5; from the conversation picker 1 when the user may chat, else 2).
         */
        @JvmStatic
        fun start(
            context: Context,
            title: String?,
            targetId: String?,
            type: Conversation.ConversationType,
            showFlag: Int = 0,
            message: String? = null,
            requestKey: String? = null,
            msgSource: String? = null,
            isSinglePage: Boolean = false,
            fromRequest: Boolean = false,
            shareContent: String? = null
        ) {
            val extras = buildExtras(title, targetId, InboxBasePresenter.toTargetType(type)).apply {
                putInt(ChatBaseFragment.KEY_SHOW_FLAG, showFlag)
                putString(ChatBaseFragment.KEY_MESSAGE, message)
                putString(ChatBaseFragment.KEY_REQUEST_KEY, requestKey)
                putString(ChatBaseFragment.KEY_MSG_SOURCE, msgSource)
                putBoolean(ChatBaseFragment.KEY_SINGLE_PAGE, isSinglePage)
                putBoolean(ChatBaseFragment.KEY_FROM_REQUEST, fromRequest)
                putString(ChatBaseFragment.KEY_SHARE_CONTENT, shareContent)
            }
            open(context, extras)
        }

        /** Opens the private chat with [user]. */
        @JvmStatic
        fun start(
            context: Context,
            user: UserModel,
            msgSource: String?,
            isSinglePage: Boolean,
            familyId: String? = null,
            msgSourceId: String? = null
        ) {
            val extras = buildExtras(user.stageName, UserIdUtils.toImId(user.userID), ChatTargetType.SINGLE, user.avatar).apply {
                putString(ChatBaseFragment.KEY_MSG_SOURCE, msgSource)
                putString(ChatBaseFragment.KEY_MSG_SOURCE_ID, msgSourceId)
                putBoolean(ChatBaseFragment.KEY_SINGLE_PAGE, isSinglePage)
                putString(ChatBaseFragment.KEY_FAMILY_ID, familyId)
            }
            open(context, extras)
        }

        /** Opens the chat of a family's group [groupId] (or a user's, by [type]). */
        @JvmStatic
        fun launch(context: Context, familyId: String?, groupId: Long, type: ChatTargetType) {
            open(context, buildExtras("", groupId.toString(), type).apply { putString(ChatBaseFragment.KEY_FAMILY_ID, familyId) })
        }

        /** Opens a conversation of the inbox or the family group list. */
        @JvmStatic
        fun launch(
            context: Context,
            familyId: String?,
            targetId: Long,
            type: Conversation.ConversationType,
            fromPage: String? = null,
            jumpNextInView: Boolean = false
        ) {
            val extras = buildExtras("", targetId.toString(), InboxBasePresenter.toTargetType(type)).apply {
                putString(ChatBaseFragment.KEY_FAMILY_ID, familyId)
                putString(ChatBaseFragment.KEY_FROM_PAGE, fromPage)
                putBoolean(ChatBaseFragment.KEY_JUMP_NEXT_IN_VIEW, jumpNextInView)
            }
            open(context, extras)
        }

        /** Opens the private chat with [user]; nothing without a user. */
        @JvmStatic
        fun launchWithUser(context: Context, user: UserModel?) {
            user ?: return
            start(context, user, null, false)
        }

        @JvmStatic
        fun startPrivateChat(context: Context, user: UserModel?) = launchWithUser(context, user)

        /** Opens the group chat of the family [familyId]. */
        @JvmStatic
        fun startGroupChat(context: Context, familyId: String?, groupId: String?, type: Conversation.ConversationType) {
            val extras = buildExtras("", groupId, InboxBasePresenter.toTargetType(type)).apply {
                putString(ChatBaseFragment.KEY_FAMILY_ID, familyId)
            }
            open(context, extras)
        }
    }
}
