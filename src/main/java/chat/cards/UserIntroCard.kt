/*
 * Adapts the intro card to the layout for another user's card. On top of the shared binding, it
 * opens the sender's profile on a tap and shows the welcome/ask buttons. Those buttons forward the
 * model to an optional UserIntroInteraction and record click events.
 */
package chat.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import chat.group.AlbumNavigator
import menu.UserIntroInteraction
import com.lorrenia.quasato.core.toolkit.showShortRes
import user.ChatUserRepository
import analytics.AnalyticsTracker

class UserIntroCard(userIntroInteraction: UserIntroInteraction?) : IntroCardAdapter<UserIntroCard.UserIntroModel>() {

    /**
     * May be null; the welcome and ask taps then only record analytics.
     */
    private var interaction: UserIntroInteraction? = userIntroInteraction

    override fun bindViewHolder(holder: IntroViewHolder, model: UserIntroModel) {
        super.bindCard(holder, model)
        // The user is looked up when tapped, not when bound, so the check uses whatever
        // ChatUserRepository holds at that moment.
        holder.contentView().setOnClickListener {
            ChatUserRepository.getInstance().getUser(holder.messageModel?.targetId)?.let {
                // A user with isExpandFriends who is not yet a friend gets a toast and no profile;
                // an unknown user or any other combination falls through to openProfile.
                if (it.isExpandFriends && !it.isFriend) {
                    showShortRes(R.string.chat_not_friend_tip)
                    return@setOnClickListener
                }
            }

            AlbumNavigator.openProfile(it.context, model.senderIMId)
        }

        // Made visible on every bind, so a holder reused from any state always shows the buttons.
        holder.lytButtonControl.visibility = View.VISIBLE
        holder.tvWelcome.setOnClickListener {
            interaction?.onWelcome(model)
            AnalyticsTracker.getInstance().recordClick("chat_conversation", "new_card", null, mapOf("item_type" to "welcome"))
        }
        holder.tvAsk.setOnClickListener {
            interaction?.onAsk(model)
            AnalyticsTracker.getInstance().recordClick("chat_conversation", "new_card", null, mapOf("item_type" to "ask"))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): IntroViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_user_intro_other, viewGroup, false)
        return IntroViewHolder(itemView)
    }

    override fun getModelClass(): Class<*> {
        return UserIntroModel::class.java
    }

    class UserIntroModel : IntroCardAdapter.IntroModel()
}
