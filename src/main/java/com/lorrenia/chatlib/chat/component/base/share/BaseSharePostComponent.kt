/*
 * Renders a shared-post chat cell whose holder is created once with a background chosen by
 * isSelf(). On each bind the cell wires clicks, fills the user row and share content, and shows or
 * hides the bottom button. Both click paths first offer the click to
 * getCommonInteraction().interceptClick; if it returns false, the model's deeplink is routed with
 * the interaction's source. The model carries state across binds: the viewed flag limits exposure
 * logging to one per model, and layoutText caches the formatted title.
 */
package com.lorrenia.chatlib.chat.component.base.share

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.viewholder.ShareViewHolder
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R.drawable
import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder

/**
 * All binding logic is private, so subclasses change behaviour only through the Data type and the
 * two logging hooks.
 */
abstract class BaseSharePostComponent<Data : ShareModel> : BaseCellComponent<ShareViewHolder, Data>() {
    override fun getContentBackGround(): Int? = R.color.L1

    /**
     * A "text" share shows only the icon and hides the title and cover row; every other type shows
     * that row. The description and the centre badge are set for every type.
     */
    private fun bindShareInfo(holder: ShareViewHolder, item: Data) {
        // The exposure is logged only once per model
        if (!item.isViewed()) {
            item.setViewed(true)
            logShow(item)
        }

        // Because this branch hides rlMessageTitle2, the cover image and content title are never
        // loaded for "text" shares.
        if ("text" == item.topic_object) {
            holder.tvIcon2.visibility = View.VISIBLE
            holder.tvIcon2.setImageResource(drawable.M)
            holder.rlMessageTitle2.visibility = View.GONE
        } else {
            holder.tvIcon2.visibility = View.GONE
            holder.rlMessageTitle2.visibility = View.VISIBLE

            // With no attachment, a bundled drawable becomes the cover and the content title is
            // hidden whatever content holds.
            if (item.attachment.isNullOrEmpty()) {
                holder.msgDescription2.setTrimLines(2)
                holder.msgTitle2.visibility = View.GONE

                // Glide is used only when the view's context passes isValidContext(); otherwise
                // requestManager is null and the ?. chain skips the load without error.
                val requestManager = if (holder.msgCover2.context.isValidContext()) Glide.with(holder.msgCover2) else null
                requestManager?.asDrawable()
                    ?.load(com.lorrenia.chatlib.R.drawable.n0)
                    ?.I0(l_2(), RoundedCorners(DensityUtils.dp2px(8f)))
                    ?.m()
                    ?.into(holder.msgCover2)
            } else {
                holder.msgDescription2.setTrimLines(2)
                holder.msgCover2.visibility = View.VISIBLE

                // The content title appears only for non-empty content, so content "" or null
                // leaves msgTitle2 hidden.
                if (!TextUtils.isEmpty(item.content)) {
                    holder.msgTitle2.text = item.content
                    holder.msgTitle2.visibility = View.VISIBLE
                } else {
                    holder.msgTitle2.visibility = View.GONE
                }

                // Loads item.attachment into the cover with the same 8dp corner radius as the
                // default image, converted to pixels by DensityUtils.dp2px.
                if (holder.msgCover2.context.isValidContext()) {
                    val requestManager = if (holder.msgCover2.context.isValidContext()) Glide.with(holder.msgCover2) else null
                    requestManager?.load(item.attachment)
                        ?.I0(l_2(), RoundedCorners(DensityUtils.dp2px(8f)))
                        ?.p(com.lorrenia.chatlib.R.drawable.n0)
                        ?.m()
                        ?.into(holder.msgCover2)
                }
            }
        }

        // With no title, the description falls back to a string resource formatted with the
        // sender's name.
        if (TextUtils.isEmpty(item.title)) {
            holder.msgDescription2.visibility = View.VISIBLE
            holder.msgDescription2.text = ResourceUtils.getString(R.string.N7, item.senderName)
        } else {
            holder.msgDescription2.visibility = View.VISIBLE
            // ChatUtils.formatText runs only while layoutText is null, so rebinding the same model
            // reuses the cached result.
            if (item.layoutText == null){
                item.layoutText = ChatUtils.formatText(holder.itemView.context,item.title)
            }
            holder.msgDescription2.text = item.layoutText
        }
        val shareType = item.topic_object

        // "topic_group" and "topic" share one badge. Any other value, including null or "text",
        // hides the badge and clears its image, so a reused holder shows no badge from an earlier
        // model.
        when (shareType) {
            "activity" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.I)
            }
            "multi-image" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.G)
            }
            "topic_group", "topic" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.N)
            }
            "ktv" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.J)
            }
            "live" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.F)
            }
            "play" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.f2)
            }
            "vocal" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.L)
            }
            "single-image" -> {
                holder.ivCenterIcon2.visibility = View.VISIBLE
                holder.ivCenterIcon2.setImageResource(drawable.H)
            }
            else -> {
                holder.ivCenterIcon2.visibility = View.GONE
                holder.ivCenterIcon2.setImageBitmap(null)
            }
        }
    }

    /**
     * The row is hidden only when both avatar and name are null or empty. If either one is
     * present, both are bound, so a name without an avatar still passes the empty value to load.
     */
    private fun bindUserInfo(holder: ShareViewHolder, item: Data) {
        if (item.userAvatar.isNullOrEmpty() && item.userName.isNullOrEmpty()) {
            holder.rlUserInfo2.visibility = View.GONE
            return
        }

        holder.rlUserInfo2.visibility = View.VISIBLE
        holder.msgAvatar3.load(item.userAvatar)
        holder.msgNick3.text = item.userName
    }

    /**
     * Listeners are reassigned on every bind, replacing earlier ones, so each closure captures the
     * item currently shown.
     */
    private fun bindClickListener(holder: ShareViewHolder, item: Data) {
        holder.bottomBtn2.setOnClickListener {
            // The bottom button logs with isBtn true, while the container click below uses the
            // default false.
            logBtnClick(item,true)
            // The route uses the clicked view's context and a deeplink built from item.deeplink
            // plus the interaction's source. interceptClick receives this action, and it runs here
            // only when interceptClick returns false.
            val action: () -> Unit = {
                DeepLinkRouter.route(it.context, DeeplinkBuilder.build(item.deeplink, getCommonInteraction().getSource()))
            }
            // The interaction may consume the click; otherwise the deeplink is opened
            if (getCommonInteraction().interceptClick(it,item,action)) {
                return@setOnClickListener
            } else {
                action()
            }
        }
        holder.msgContainer6.setOnClickListener {
            logBtnClick(item)
            val action: () -> Unit = {
                DeepLinkRouter.route(it.context, DeeplinkBuilder.build(item.deeplink, getCommonInteraction().getSource()))
            }
            if (getCommonInteraction().interceptClick(it,item,action)) {
                return@setOnClickListener
            } else {
                action()
            }
        }
        // Avatar and nickname taps open the profile only when userID is non-null, and they log
        // nothing.
        holder.msgAvatar3.setOnClickListener {
            item.userID?.let { userId -> ChatUtils.openUserProfile(it.context , userId) }
        }
        holder.msgNick3.setOnClickListener {
            item.userID?.let { userId -> ChatUtils.openUserProfile(it.context , userId) }
        }
    }

    /**
     * The background is fixed when the holder is created, not per bind: own messages get their own
     * drawable tinted white, and others get a different drawable.
     */
    override fun createContentViewHolder(parent: ViewGroup): ShareViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.lorrenia.chatlib.R.layout.M0, parent, false)
        return ShareViewHolder(view).apply {
            msgAvatar3.setBorder(com.lorrenia.chatlib.R.color.b, 0.5f)
            if (isSelf()) {
                msgContainer6.setBackgroundResource(com.lorrenia.chatlib.R.drawable.O)
                msgContainer6.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            } else {
                msgContainer6.setBackgroundResource(com.lorrenia.chatlib.R.drawable.M)
            }
        }
    }

    /**
     * Called from bindShareInfo the first time a model is bound; the default does nothing.
     */
    protected open fun logShow(model: Data) {}

    /**
     * isBtn is true for the bottom button and false for the container tap.
     */
    protected open fun logBtnClick(model: Data,isBtn: Boolean? = false) {}

    /**
     * Listeners are set before content is filled. The button shows buttonText only when
     * showDeeplinkButton is true and is hidden otherwise.
     */
    override fun onBindContent(holder: ShareViewHolder, model: Data) {
        bindClickListener(holder, model)
        bindUserInfo(holder, model)
        bindShareInfo(holder, model)
        if (model.showDeeplinkButton) {
            holder.bottomBtn2.visibility = View.VISIBLE
            holder.bottomBtn2.text = model.buttonText
        } else {
            holder.bottomBtn2.visibility = View.GONE
        }
    }
}
