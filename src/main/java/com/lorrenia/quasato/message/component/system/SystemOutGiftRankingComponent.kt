/*
 * Message-list component that uses the empty message layout for a ranking notice. Tapping the item
 * opens the ranking page for the current user with arguments 2, 2. Avatar taps do nothing.
 * getBaseJumpUrl builds the ranking url from the same user and arguments, so both paths must
 * change together.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemOutGiftRankingModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import ranking.DeepLinkBuilder

class SystemOutGiftRankingComponent :
    BaseComponent<MessageEmptyHolder, SystemOutGiftRankingModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_empty, parent, false)
        )
    }

    /**
     * Base handling runs first; the arguments here must match those in getBaseJumpUrl.
     */
    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val context = v.context
        DeepLinkBuilder.openRankingPage(
            context, UserManager.getCurrentUserId(), 2, 2
        )
    }

    override fun onAvatarClicked(v: View) {
        // no-op
    }

    /**
     * The model is ignored, so the url depends only on the current user id.
     */
    override fun getBaseJumpUrl(model: SystemOutGiftRankingModel?): String? {
        return DeepLinkBuilder.getRankingUrl(UserManager.getCurrentUserId(), 2, 2)
    }
}
