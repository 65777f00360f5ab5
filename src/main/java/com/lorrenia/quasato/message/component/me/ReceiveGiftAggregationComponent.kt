/*
 * Renders a message that groups gifts received for one recording, with a gift grid, an avatar, a
 * row tap and a reply button. onBindData stores what each click needs in view tags: the recording
 * id on the row, the first user's id on the avatar and the whole model on the button. The handlers
 * read the tags back with safe casts, so a null or wrong-typed tag makes a tap do nothing beyond
 * the base handler.
 */
package com.lorrenia.quasato.message.component.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getItemOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageAggregationGiftHolder
import com.lorrenia.quasato.message.model.me.ReceiveGiftAggregationModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.starmakerapp.R as AppR
import deeplink.DeepLinkBuilder

/**
 * @Description : 聚合礼物消息
 */
class ReceiveGiftAggregationComponent(listener: MessageLegoAdapter.MessageListener?) : BaseComponent<MessageAggregationGiftHolder, ReceiveGiftAggregationModel>() {

    /**
     * Listener supplied by the adapter; when it is null the reply button does nothing.
     */
    private var mInteraction: MessageLegoAdapter.MessageListener? = listener

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let {
            DeepLinkBuilder.openUserProfile(v.context, it)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let {
            DeepLinkBuilder.openRecording(v.context, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageAggregationGiftHolder {
        val viewHolder = MessageAggregationGiftHolder(LayoutInflater.from(parent.context).inflate(AppR.layout.item_message_aggregation_gift, null, false))
        viewHolder.button.text = ResourceUtils.getString(R.string.message_reply)
        viewHolder.button.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        // The reply button is set up once per holder, and the model it acts on comes from the
        // button tag written in onBindData.
        viewHolder.button.listener = object : QuasaToButton.ClickListener {
            override fun onClick(v: View) {
                (v.tag as? ReceiveGiftAggregationModel)?.let { m ->
                    m.userModels.getItemOrNull(0)?.let { model ->
                        mInteraction?.onReplyClick(model.userId ?: "", model.userName ?: "", m.recordingId ?: "")
                    }
                }
            }
        }
        return viewHolder
    }

    override fun onBindData(holder: MessageAggregationGiftHolder, model: ReceiveGiftAggregationModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getItemOrNull(0)?.userId
        // The button gets the whole model, not an id, because the reply needs the user id, the
        // user name and the recording id together.
        holder.button.tag = model
        holder.giftGrid.setGifts(model.giftModels)
    }
}
