/*
 * Shows a follow-recommendation message whose row and avatar both open the first user's profile.
 * Its button sends a follow request through the adapter listener. The follow state lives in
 * model.isFollow and is mirrored by the button tag, which holds the model only while the user is
 * not followed. RecommendFollowFollowCallback clears the tag and sets isFollow on success, so
 * later taps and rebinds show FOLLOWING without a new request.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getItemOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ButtonComponent
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.RecommendFollowModel
import deeplink.DeepLinkBuilder

class RecommendFollowComponent(listener: MessageLegoAdapter.MessageListener?) : ButtonComponent<MessageButtonHolder, RecommendFollowModel>(listener) {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let {
            DeepLinkBuilder.openUserProfile(v.context, it)
        }
    }

    override fun onButtonClicked(holder: MessageButtonHolder) {
        (holder.button.tag as? RecommendFollowModel)?.let {
            val callback = RecommendFollowFollowCallback(holder, it)
            // The listener gets the event name, the model type, the first user's id (possibly
            // null) and the callback that will update this holder.
            mInteraction?.onFollowRequest("social_notificationrecommendfollow_follow_click", it.type, it.userModels.getItemOrNull(0)?.userId, callback)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let {
            DeepLinkBuilder.openUserProfile(v.context, it)
        }
    }


    override fun onBindData(holder: MessageButtonHolder, model: RecommendFollowModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getItemOrNull(0)?.userId
        holder.itemView.tag = model.userModels.getItemOrNull(0)?.userId
        if (model.isFollow) {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
            holder.button.tag = null
        } else {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOW)
            // The tag is written on every bind because holders are reused, so a stale model from
            // another row never stays on the button.
            holder.button.tag = model
        }
    }
}
