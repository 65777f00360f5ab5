/*
 * Binds a text-only message row whose avatar and body both carry the first user's ID as a view
 * tag. The avatar opens that user's profile. The body opens the star ranking through
 * DeepLinkBuilder with the ID and the fixed arguments 1 and 2. The layout is inflated here rather
 * than by a base image component.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.follow.EnterStarRankingModel
import com.lorrenia.starmakerapp.R
import navigation.DeepLinkBuilder

/**
 * 点击去看明星榜
 */
class EnterStarRankingComponent : BaseComponent<MessageEmptyHolder, EnterStarRankingModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openStarRanking(v.context, v.tag as String, 1, 2)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.D8, parent, false))
    }

    override fun onBindData(holder: MessageEmptyHolder, model: EnterStarRankingModel) {
        // Tags are written after super.onBindData, so the click handlers see these values even if
        // the base binding sets tags of its own.
        super.onBindData(holder, model)
        holder.itemView.tag = model.userModels.getOrNullAt(0)?.userId
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}
