/*
 * Shows a fixed entry row that opens the current user's gift ranking, and binds no model data.
 * onItemClicked and getBaseJumpUrl both use the current user id with the same two 2 arguments, so
 * the page that opens and the reported jump URL match.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemEnterGiftRankingModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import router.DeepLinkBuilder

class SystemEnterGiftRankingComponent :
    BaseComponent<MessageEmptyHolder, SystemEnterGiftRankingModel>() {
    override fun onAvatarClicked(v: View) {
        // do nothing
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        // Inflated against the parent without attaching, so the XML root's layout params are
        // applied.
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_enter_gift_ranking, parent, false)
        )
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        DeepLinkBuilder.openGiftRanking(v.context, UserManager.getCurrentUserId(), 2, 2)
    }

    override fun getBaseJumpUrl(model: SystemEnterGiftRankingModel?): String? {
        return DeepLinkBuilder.buildGiftRankingUrl(UserManager.getCurrentUserId(), 2, 2)
    }
}
