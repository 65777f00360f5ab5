/*
 * Draws a chat cell for a shared community message. The model copies its fields from the message's
 * CommunityShareEntity content, and binding writes them to the views and stores the deep link in
 * the tags of the container and the bottom button. The click listeners are attached once per
 * holder and read that tag when tapped, so a recycled holder opens the link it currently shows.
 * Each click goes first to commonInteraction.interceptClick with the jump as a lambda, and the
 * jump runs directly only when that returns false.
 */
package com.lorrenia.chatlib.chat.component.community

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.m
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.viewholder.CommunityShareViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.CommunityShareEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.isFinishingOrDestroyed
import com.lorrenia.quasato.core.toolkit.ext.isValid
import deeplink.DeepLinkRouter

abstract class ChatCommunityShareCellComponentBase<M>
    : BaseCellComponent<ChatCommunityShareCellComponentBase.ViewHolder, M>() where M : ChatCommunityShareCellComponentBase.CommunityShareModel {


    /**
     * Defaults are empty strings, communityId 0 and shareType 1 until update finds matching
     * content.
     */
    open class CommunityShareModel : MessageModel() {
        /**
         * Takes messageId's value when the object is built, and update does not change it.
         */
        var localMessageId: Long = messageId
        var communityId: Long? = 0L
        var communityName = ""
        var communityCover = ""
        var communityTitle = ""
        var communityDesc = ""
        var bottomBtnText = ""
        var jumpDeeplink = ""
        var shareType: Long? = 1

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.content as? CommunityShareEntity)?.let {
                this.communityId = it.communityId
                this.communityName = it.communityName
                this.communityCover = it.communityCover
                this.communityTitle = it.communityTitle
                this.communityDesc = it.communityDesc
                this.bottomBtnText = it.bottomBtnText
                this.jumpDeeplink = it.jumpDeeplink
                this.shareType = it.shareType

            }
        }
    }

    class ViewHolder(itemView: View) : CommunityShareViewHolder(itemView)

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.w0, parent, false)
        val holder = ViewHolder(itemView = itemView)
        // The common interaction may take the click over; otherwise the deep link is opened
        holder.communityBottomButton.setOnClickListener {
            // An unset or non-String tag, for example before the first bind, makes the tap do
            // nothing.
            val link = holder.communityBottomButton.tag as? String ?: return@setOnClickListener
            // The lambda returns Unit so it can be passed to interceptClick as a callback the
            // interceptor may run later itself.
            val jump = {
                DeepLinkRouter.route(it.context, link)
                Unit
            }
            if (!commonInteraction.interceptClick(holder.communityBottomButton, holder.model, jump)) {
                jump()
            }
        }
        holder.msgContainer.setOnClickListener {
            val link = holder.msgContainer.tag as? String ?: return@setOnClickListener
            val jump = {
                DeepLinkRouter.route(it.context, link)
                Unit
            }
            if (!commonInteraction.interceptClick(holder.msgContainer, holder.model, jump)) {
                jump()
            }
        }
        return holder
    }


    override fun onBindContent(holder: ViewHolder, model: M) {
        // The tags are set before the early returns below, so taps open the current link even when
        // the rest of binding is skipped.
        holder.msgContainer.tag = model.jumpDeeplink
        holder.communityBottomButton.tag = model.jumpDeeplink


        // Either early return also leaves the cover, name, description and button from the
        // previous bind in place.
        val context = holder.itemView.context ?: return
        if (context is Activity && context.isFinishingOrDestroyed()) {
            return
        }
        // When the context is not valid no load starts, and the ImageView keeps whatever image it
        // had.
        context.takeIf { it.isValid() }
                ?.let { Glide.with(it) }
                ?.load(model.communityCover)
                ?.m()
                ?.into(holder.communityCover)

        holder.communityName.text = model.communityName
        holder.communityDesc.text = model.communityDesc
        // An empty label hides the button, but its tag still holds the link.
        if (model.bottomBtnText.isNullOrEmpty()) {
            holder.communityBottomButton.visibility = View.GONE
        } else {
            holder.communityBottomButton.visibility = View.VISIBLE
            holder.communityBottomButton.text = model.bottomBtnText
        }

    }
}
