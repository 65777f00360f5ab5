/*
 * Binds a follow-request message row and handles its taps through view tags. onBindData puts the
 * first user's userId on the avatar and row views. It puts either null or the model on the button,
 * depending on isFollow. Avatar and row taps open a String tag as a deep link. A button tap with a
 * model tag starts a follow request through mInteraction, using a FollowRequestCallback that
 * switches the row to FOLLOWING on success.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ButtonComponent
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.SingleFollowAggregationModel
import deeplink.DeepLinkBuilder

/**
 * MessageModule 关注请求组件
 */
class SingleFollowAggregationComponent(mListener: MessageLegoAdapter.MessageListener?) :
    ButtonComponent<MessageButtonHolder, SingleFollowAggregationModel>(mListener) {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val deep = v.tag
        if (deep is String) {
            DeepLinkBuilder.openDeepLink(v.context, deep)
        }
    }

    override fun onButtonClicked(holder: MessageButtonHolder) {
        // The tag is the model only while the user is not yet followed, so a tap on an
        // already-followed row does nothing here.
        val tag = holder.button.tag
        if (tag is SingleFollowAggregationModel) {
            val callback = FollowRequestCallback(holder, tag)
            // mInteraction may be null, and then no request is made. The user id is null when
            // userModels is empty.
            mInteraction?.onFollowRequest(
                "social_notificationsinglefollowaggregation_follow_click",
                tag.type,
                tag.userModels.getOrNullAt(0)?.userId,
                callback
            )
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val deep = v.tag
        if (deep is String) {
            DeepLinkBuilder.openDeepLink(v.context, deep)
        }
    }

    override fun onBindData(holder: MessageButtonHolder, model: SingleFollowAggregationModel) {
        super.onBindData(holder, model)
        // getOrNullAt(0) gives null for an empty userModels, so both tags stay null and the avatar
        // and row taps skip the deep link.
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
        holder.itemView.tag = model.userModels.getOrNullAt(0)?.userId
        // Choosing state and tag together keeps the button clickable only in the FOLLOW state.
        if (model.isFollow) {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
            holder.button.tag = null
        } else {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOW)
            holder.button.tag = model
        }
    }

}
