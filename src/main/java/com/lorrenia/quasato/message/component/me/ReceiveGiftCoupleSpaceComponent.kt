/*
 * Shows a couple-space gift message with a gift grid. onBindData writes a link and a user id into
 * view tags. A row tap opens that link and an avatar tap opens the user's profile.
 */
package com.lorrenia.quasato.message.component.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageCoupleSpaceGiftHolder
import com.lorrenia.quasato.message.model.me.ReceiveGiftCoupleSpaceModel
import com.lorrenia.starmakerapp.R
import deeplink.DeepLinkBuilder
import router.DeepLinkRouter

class ReceiveGiftCoupleSpaceComponent : BaseComponent<MessageCoupleSpaceGiftHolder, ReceiveGiftCoupleSpaceModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let {
            DeepLinkBuilder.openUserProfile(v.context, it)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let {
            // The row tag holds model.actionUrl, so the destination comes from the model and goes
            // through the general router, not a fixed profile or recording link.
            DeepLinkRouter.open(v.context, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageCoupleSpaceGiftHolder {
        val view = MessageCoupleSpaceGiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_couple_space_gift, null, false))
        return view
    }

    override fun onBindData(holder: MessageCoupleSpaceGiftHolder, model: ReceiveGiftCoupleSpaceModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.actionUrl
        // Unlike the other components here, the user id comes from model.user and not from the
        // first entry of userModels.
        holder.avatar.tag = model.user?.userID
        holder.giftGrid.setGifts(model.giftModels)
    }


}
