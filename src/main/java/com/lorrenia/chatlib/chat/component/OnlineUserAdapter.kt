/*
 * Shows online users as an avatar plus a state icon, opens each user's deeplink on tap and reports
 * show and click analytics. OnlineUserModel is filled from a ChatOnlineUserBean through bindUser
 * and also carries a shown flag, which lets onBindViewHolder2 send the show event once per model
 * instance even though rows are bound again while scrolling.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatOnlineUserBean
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import analytics.AnalyticsTracker

class OnlineUserAdapter : ViewHolderDelegate<OnlineUserAdapter.OnlineUserViewHolder, OnlineUserAdapter.OnlineUserModel>() {

    class OnlineUserModel {
        @JvmField
        var userId: String? = null
        @JvmField
        var stageName: String? = null
        @JvmField
        var avatar: String? = null
        @JvmField
        var state: Int = 0
        @JvmField
        var deeplink: String? = null
        /**
         * Becomes true on the first bind of this model and is not copied from the bean, so only a
         * new model instance reports a show again.
         */
        var shown: Boolean = false

        /**
         * Returns the same instance so the call can be chained right after construction.
         */
        fun bindUser(onlineUser: ChatOnlineUserBean): OnlineUserModel {
            userId = onlineUser.userId
            stageName = onlineUser.stageName
            avatar = onlineUser.avatar
            state = onlineUser.state
            deeplink = onlineUser.deeplink
            return this
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): OnlineUserViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.layout_online_user, viewGroup, false)
        return OnlineUserViewHolder(itemView)
    }

    override fun onBindViewHolder2(viewHoler: OnlineUserViewHolder, model: OnlineUserModel) {
        viewHoler.avatarView.loadAvatar(model.avatar, false)
        // State 1 picks the live icon, 2 the party icon and 0 the online icon; other values leave
        // the image view untouched.
        when (model.state) {
            1 -> viewHoler.stateView.setImageResource(R.drawable.live_icon)
            2 -> viewHoler.stateView.setImageResource(R.drawable.party_icon)
            0 -> viewHoler.stateView.setImageResource(R.drawable.online_icon)
        }
        viewHoler.itemView.setOnClickListener {
            // The raw deeplink goes through FamilyUrlResolver together with the page name before
            // it is opened.
            DeeplinkRouter.open(viewHoler.itemView.context, FamilyUrlResolver.resolve(model.deeplink,"familychatboxpage"))

            // The state is sent as item_type, the same key the show event below uses.
            AnalyticsTracker.get().trackClick("chat_conversation", "online_recommendation", null, mapOf("item_type" to model.state))
        }
        if (model.shown.not()) {
            model.shown = true
            AnalyticsTracker.get().trackShow("chat_conversation", "online_recommendation", null, mapOf("item_type" to model.state))
        }
    }

    class OnlineUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView by viewBinding(R.id.avatar)
        val stateView: ImageView by viewBinding(R.id.iv_state)
    }
}
