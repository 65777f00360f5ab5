/*
 * Holds one conversation's chat in a child container. On first creation it picks the group chat
 * when the arguments' chat type is "2" and the private chat otherwise, and hands that chat the
 * same arguments. The two factories fill those arguments: one copies the chat page's extras, and
 * the other builds them from the half-screen chat's values and always marks the chat as half-page.
 */
package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatTargetProfileBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean

/**
 * The chat of one conversation, in the chat page or the half-screen chat: it holds the chat of
 * the conversation's kind (a user's: [ChatPrivateFragment], a group's: [ChatGroupFragment]) with its own arguments.
 */
class ChatFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs only on first creation. After a restore, the child fragment manager brings the
        // child chat back itself, and another replace would swap it for a fresh one.
        if (savedInstanceState == null) {
            // Only the exact string "2" picks the group chat. "1", any other value, a missing type
            // or null arguments all pick the private chat.
            childFragmentManager.beginTransaction()
                .replace(R.id.chat_page_container, if (arguments?.getString(ChatBaseFragment.KEY_CHAT_TYPE) == "2")
                    ChatGroupFragment.newInstance(arguments) else ChatPrivateFragment.newInstance(arguments))
                .commit()
        }
    }

    companion object {
        /**
         * These argument keys sit beside ChatBaseFragment's keys in the same bundle, so their
         * strings must not clash with those.
         */
        const val KEY_SOURCE = "source"
        const val KEY_RIGHT_OP_AUTO = "right_op_auto"
        const val KEY_RECENT_FEED = "recent_feed"

        /** The chat with the chat page's extras (see [ChatActivity]). */
        @JvmStatic
        fun newInstance(extras: Bundle?): ChatFragment = ChatFragment().apply { arguments = Bundle(extras ?: Bundle()) }

        /** The chat of [bean] ([chatType] "1" a user, "2" a group) as the half-screen chat opens it. */
        @JvmStatic
        fun newInstance(
            chatType: String,
            bean: ChatTargetProfileBean,
            message: String?,
            source: String?,
            fromPage: Int,
            msgSource: String? = null,
            msgSourceId: String? = null,
            isSinglePage: Boolean = false,
            isSayHi: Boolean = false,
            rightOpAuto: Boolean = false,
            recentFeedBean: RecentFeedBean? = null
        ): ChatFragment = ChatFragment().apply {
            // Every value is put in, nulls included. KEY_IS_HALF_PAGE is always true here, while
            // the extras-based factory leaves that flag to whatever the extras carry.
            arguments = Bundle().apply {
                putParcelable(ChatBaseFragment.KEY_CHAT_BEAN, bean)
                putString(ChatBaseFragment.KEY_CHAT_TYPE, chatType)
                putString(ChatBaseFragment.KEY_MESSAGE, message)
                putString(KEY_SOURCE, source)
                // fromPage is stored under the show-flag key, not under a key of its own name.
                putInt(ChatBaseFragment.KEY_SHOW_FLAG, fromPage)
                putString(ChatBaseFragment.KEY_MSG_SOURCE, msgSource)
                putString(ChatBaseFragment.KEY_MSG_SOURCE_ID, msgSourceId)
                putBoolean(ChatBaseFragment.KEY_SINGLE_PAGE, isSinglePage)
                putBoolean(ChatBaseFragment.KEY_CHAT_IS_FROM_SAY_HI, isSayHi)
                putBoolean(ChatBaseFragment.KEY_IS_HALF_PAGE, true)
                putBoolean(KEY_RIGHT_OP_AUTO, rightOpAuto)
                putParcelable(KEY_RECENT_FEED, recentFeedBean)
            }
        }
    }
}
