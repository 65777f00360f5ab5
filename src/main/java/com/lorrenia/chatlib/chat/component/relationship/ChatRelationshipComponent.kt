/*
 * Renders a relationship invitation message as a chat cell: createContentViewHolder inflates the
 * card layout, and onBindContent fills it from a RelationshipModel. The model gets its data in
 * update from the missive's RelationshipMessageEntity content, and its setters are private, so
 * only update writes those fields. Subclasses fix the concrete model type through the generic
 * parameter and choose the card drawable through isSelf. Colors, the gift block, both images and
 * the card's deep link are all read from the model on every bind.
 */
package com.lorrenia.chatlib.chat.component.relationship

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.RelationshipMessageEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.required
import com.lorrenia.quasato.shared.resource.R as SharedR
import deeplink.DeepLinkRouter

abstract class ChatRelationshipComponent<Model : ChatRelationshipComponent.RelationshipModel> :
    BaseCellComponent<ChatRelationshipComponent.ViewHolder, Model>() {

    /**
     * The content area uses the shared L1 color resource instead of a per-message value.
     */
    override fun getContentBackGround(): Int? {
        return SharedR.color.L1
    }

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.m0, parent, false))
    }

    @SuppressLint("CheckResult")
    override fun onBindContent(holder: ViewHolder, model: Model) {
        // isSelf picks one of the two card drawables, and the tint applied next recolors whichever
        // one is set.
        if (isSelf()) {
            holder.lytCard.setBackgroundResource(R.drawable.O)
        } else {
            holder.lytCard.setBackgroundResource(R.drawable.L)
        }
        // Color.parseColor throws on a malformed string, so a non-null bgColor must be a valid
        // color string; a null value falls back to the fixed ARGB string.
        holder.lytCard.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(model.bgColor ?: "#FFFFE6FD"))
        holder.tvRelationshipTitle.text = model.inviteTitle
        // Title and content share textColor and the same fallback.
        holder.tvRelationshipTitle.setTextColor(Color.parseColor(model.textColor ?: "#FFFE69B5"))
        holder.tvRelationshipContent.text = model.inviteText
        holder.tvRelationshipContent.setTextColor(Color.parseColor(model.textColor ?: "#FFFE69B5"))
        // A null or zero giftId hides the whole gift block and ignores giftName and giftIcon; the
        // explicit VISIBLE branch matters because a recycled holder may still be GONE from an
        // earlier bind.
        if(model.giftId == null || model.giftId == 0L){
            holder.lytRelationshipGift.visibility = View.GONE
        } else {
            holder.lytRelationshipGift.visibility = View.VISIBLE
            holder.tvRelationshipGiftName.text = model.giftName
            // Glide loading is skipped when the view's context fails isContextValid.
            holder.ivRelationshipGiftImg.takeIf { it.context.isContextValid() }
                ?.let { com.bumptech.glide.Glide.with(it) }
                ?.load(model.giftIcon)
                ?.into(holder.ivRelationshipGiftImg)
        }
        holder.ivRelationshipImg.takeIf { it.context.isContextValid() }
            ?.let { com.bumptech.glide.Glide.with(it) }
            ?.load(model.socialStatusIcon)
            ?.into(holder.ivRelationshipImg)
        // The listener is replaced on every bind, so a recycled card opens the current model's
        // deeplink, which is passed on even when it is null.
        holder.lytCard.setOnClickListener {
            DeepLinkRouter.open(it.context, model.deeplink)
        }
    }

    /**
     * Holds the card's views, each bound by id through the required delegate.
     */
    class ViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
        val lytCard: LinearLayout by required(R.id.N7)
        val tvRelationshipTitle: TextView by required(R.id.ce)
        val tvRelationshipContent: TextView by required(R.id.Zd)
        val lytRelationshipGift:ViewGroup by required(R.id.d8)
        val ivRelationshipGiftImg: ImageView by required(R.id.n6)
        val tvRelationshipGiftName: TextView by required(R.id.ae)
        val ivRelationshipImg: ImageView by required(R.id.p6)
        private val ivRelationshipArrow: ImageView by required(R.id.l6)
    }

    open class RelationshipModel : MessageModel() {
        var giftId: Long? = null
            private set
        var giftName: String? = null
            private set
        var giftIcon: String? = null
            private set
        var inviteTitle: String? = null
            private set
        var inviteText: String? = null
            private set
        var textColor: String? = null
            private set
        var bgColor: String? = null
            private set
        var socialStatusIcon: String? = null
            private set
        var deeplink: String? = null
            private set

        /**
         * Base fields are updated first; when the missive is null or its content is not a
         * RelationshipMessageEntity, the relationship fields keep their earlier values rather than
         * being cleared.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val content = (missive?.content as? RelationshipMessageEntity)
            content?.let {
                giftId = it.giftId
                giftName = it.giftName
                giftIcon = it.giftIcon
                inviteTitle = it.inviteTitle
                inviteText = it.inviteText
                textColor = it.textColor
                bgColor = it.bgColor
                socialStatusIcon = it.socialStatusIcon
                deeplink = it.deeplink
            }
        }
    }
}
