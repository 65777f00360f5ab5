/*
 * Binds a follow-recommendation message row and handles its taps. onBindData tags the row and
 * avatar with the first recommended user's id, and sets the button from model.isFollow. Row and
 * avatar taps open their tag as a deep link. A button tap starts a follow request, and
 * RecommendPymkFollowCallback later updates the same holder and model.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getItemOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ButtonComponent
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.RecommendPymkModel
import deeplink.DeepLinkBuilder

/**
 * 推荐关注
 */
class RecommendPymkComponent(listener: MessageLegoAdapter.MessageListener?) :
    ButtonComponent<MessageButtonHolder, RecommendPymkModel>(listener) {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val link = v.tag as? String
        if (link != null) {
            DeepLinkBuilder.openLink(v.context, link)
        }
    }

    /**
     * The button tag holds the model only in the FOLLOW state, so a tap on a FOLLOWING button
     * sends no request; the user id is null when userModels is empty.
     */
    override fun onButtonClicked(holder: MessageButtonHolder) {
        val recommendModel = holder.button.tag as? RecommendPymkModel
        if (recommendModel != null) {
            mInteraction?.onFollowRequest(
                "social_notificationrecommendpymk_follow_click",
                recommendModel.type,
                recommendModel.userModels.getItemOrNull(0)?.userId,
                RecommendPymkFollowCallback(holder, recommendModel)
            )
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val link = v.tag as? String
        if (link != null) {
            DeepLinkBuilder.openLink(v.context, link)
        }
    }

    override fun onBindData(holder: MessageButtonHolder, model: RecommendPymkModel) {
        super.onBindData(holder, model)
        // Row and avatar share the same id value; an empty user list leaves both tags null, so
        // those taps open nothing.
        holder.itemView.tag = model.userModels.getItemOrNull(0)?.userId
        holder.avatar.tag = model.userModels.getItemOrNull(0)?.userId
        if (model.isFollow) {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
            holder.button.tag = null
        } else {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOW)
            holder.button.tag = model
        }
    }

}
