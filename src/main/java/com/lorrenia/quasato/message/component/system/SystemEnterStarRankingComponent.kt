/*
 * Shows a fixed star-ranking entry in an empty holder and opens the current user's star ranking
 * when it is tapped. The click handler and the base jump URL both use the user id from UserManager
 * with the arguments 1 and 2, so a change to one should be matched in the other.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemEnterStarRankingModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import deeplink.DeepLinkBuilder

class SystemEnterStarRankingComponent : BaseComponent<MessageEmptyHolder, SystemEnterStarRankingModel>() {

    override fun onAvatarClicked(v: View) {

    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder = MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_star_ranking, parent, false))

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        v.context.run {
            DeepLinkBuilder.openStarRanking(this, UserManager.getUserId(), 1, 2)
        }
    }

    /**
     * The model is not read, so the URL depends only on the logged-in user.
     */
    override fun getBaseJumpUrl(model: SystemEnterStarRankingModel?): String? = DeepLinkBuilder.buildStarRankingUrl(UserManager.getUserId(), 1, 2)
}
