/*
 * Binds a text-only message row with its own inflated layout, tagging both the avatar and the row
 * body with the first user's ID. Avatar clicks open that user's profile, and row clicks open the
 * user detail screen with the fixed extra argument 2. No listener is involved, so navigation goes
 * straight through DeepLinkBuilder.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.follow.EnterGiftRankingModel
import com.lorrenia.starmakerapp.R
import navigation.DeepLinkBuilder

/**
 * 进入礼物排行榜
 */
class EnterGiftRankingComponent : BaseComponent<MessageEmptyHolder, EnterGiftRankingModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUserDetail(v.context, v.tag as String, 2)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.D8, parent, false))
    }

    override fun onBindData(holder: MessageEmptyHolder, model: EnterGiftRankingModel) {
        super.onBindData(holder, model)
        // Both tags come from the same first user, so an empty userModels leaves both null and
        // neither click does anything.
        holder.itemView.tag = model.userModels.getOrNullAt(0)?.userId
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }

}
