/*
 * Same structure as the gift ranking component: empty message layout, avatar taps ignored, and the
 * item tap and base jump url both built for the current user. The only difference is the ranking
 * arguments 1, 2, which must stay the same in both places.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemOutStarRankingModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import ranking.DeepLinkBuilder

class SystemOutStarRankingComponent :
    BaseComponent<MessageEmptyHolder, SystemOutStarRankingModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_empty, parent, false)
        )
    }

    /**
     * Base handling runs before the ranking page opens with arguments 1, 2.
     */
    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        DeepLinkBuilder.openRankingPage(v.context, UserManager.getCurrentUserId(), 1, 2)
    }

    override fun onAvatarClicked(v: View) {
        // no-op
    }

    /**
     * The model is unused, so every item gives the same url for a given user.
     */
    override fun getBaseJumpUrl(model: SystemOutStarRankingModel?): String? {
        return DeepLinkBuilder.getRankingUrl(UserManager.getCurrentUserId(), 1, 2)
    }
}
