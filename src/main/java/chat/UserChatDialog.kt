/*
 * Shows a dialog with a user's card, which the caller sets up through newInstance's argument
 * bundle. onViewCreated reads that bundle back, fills the avatar, name and optional post block,
 * and shows only the buttons the flags allow. Each button opens its page and then closes the
 * dialog.
 */
package chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R
import image.ImageLoader

/**
 * A feed post's author over the screen: their avatar and name, the post the card was opened from
 * (cover and text), and the ways on that the caller allows: the author's profile, and a private chat
 * that opens with the post attached.
 */
class UserChatDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_user_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance always sets arguments, so this only throws for a dialog created some other
        // way.
        val args = requireArguments()
        // A missing user is not rejected: the avatar load gets null and the name stays empty.
        val user = args.getParcelable<UserModel>(KEY_USER)
        val recentFeed = args.getParcelable<RecentFeedBean>(KEY_RECENT_FEED)
        val msgSource = args.getString(KEY_MSG_SOURCE)

        ImageLoader.with(view.context).load(user?.avatar).into(view.findViewById<ImageView>(R.id.iv_user_chat_avatar))
        view.findViewById<TextView>(R.id.tv_user_chat_name).text = user?.stageName
        val feed = view.findViewById<View>(R.id.lyt_user_chat_feed)
        // Without a post, its whole block is hidden rather than left with an empty cover and text.
        if (recentFeed == null) {
            feed.visibility = View.GONE
        } else {
            ImageLoader.with(view.context).load(recentFeed.cover).into(view.findViewById<ImageView>(R.id.iv_user_chat_feed_cover))
            view.findViewById<TextView>(R.id.tv_user_chat_feed_text).text = recentFeed.text
        }

        val profile = view.findViewById<View>(R.id.btn_user_chat_profile)
        // Both flags default to false in newInstance, so each button stays hidden unless the
        // caller asks for it.
        profile.visibility = if (args.getBoolean(KEY_SHOW_PROFILE)) View.VISIBLE else View.GONE
        profile.setOnClickListener {
            DeeplinkRouter.open(it.context, DeepLinks.getProfileUrl(user?.userID, msgSource))
            // Closing with state loss allowed keeps a click that lands after the host saved its
            // state from throwing.
            dismissAllowingStateLoss()
        }
        val chat = view.findViewById<View>(R.id.btn_user_chat_chat)
        chat.visibility = if (args.getBoolean(KEY_SHOW_CHAT)) View.VISIBLE else View.GONE
        chat.setOnClickListener {
            // openChat opens nothing when the user has no id, but the dialog is closed all the
            // same.
            ChatShareSender.openChat(it.context, user, msgSource, recentFeed)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_USER = "user"
        private const val KEY_MSG_SOURCE = "msg_source"
        private const val KEY_SHOW_PROFILE = "show_profile"
        private const val KEY_SHOW_CHAT = "show_chat"
        private const val KEY_RECENT_FEED = "recent_feed"

        /**
         * JvmOverloads gives Java callers overloads that drop the trailing flags and the post from
         * the end, with their defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            user: UserModel?,
            msgSource: String?,
            isShowProfile: Boolean = false,
            isShowChat: Boolean = false,
            recentFeed: RecentFeedBean? = null
        ) =
            UserChatDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_USER, user)
                    putString(KEY_MSG_SOURCE, msgSource)
                    putBoolean(KEY_SHOW_PROFILE, isShowProfile)
                    putBoolean(KEY_SHOW_CHAT, isShowChat)
                    putParcelable(KEY_RECENT_FEED, recentFeed)
                }
            }
    }
}
