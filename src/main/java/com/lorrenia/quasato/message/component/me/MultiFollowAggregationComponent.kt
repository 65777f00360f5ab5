/*
 * Shows an aggregated new-followers message on its own inflated layout. A tap on the avatar
 * deep-links to the first user's id stored on the avatar tag. A tap anywhere else on the row opens
 * the follow list.
 */
package com.lorrenia.quasato.message.component.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.me.MultiFollowAggregationModel
import com.lorrenia.starmakerapp.R
import deeplink.DeepLinkBuilder

/**
 * 多个粉丝聚合
 */
class MultiFollowAggregationComponent : BaseComponent<MessageEmptyHolder, MultiFollowAggregationModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        // Inflated with attachToRoot false, so the view is returned detached and parent only
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.D8, parent, false)
        return MessageEmptyHolder(view)
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // Needs no tag, because openFollowList takes only the context and not the aggregated
        // users.
        DeepLinkBuilder.openFollowList(v.context)
    }

    override fun onBindData(holder: MessageEmptyHolder, model: MultiFollowAggregationModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}
