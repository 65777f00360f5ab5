/*
 * Base binder for relationship invitation messages in the chat list. The model copies display
 * fields from RelationshipMessageEntity content in update. bindView then draws the card color, the
 * title and text colors, an optional gift row and a status icon, and makes the card open the
 * message's deeplink. Subclasses supply the layout, the alignment and the model class, and call
 * bindView from bindViewHolder.
 */
package chat.relationship

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.entity.RelationshipMessageEntity
import com.lorrenia.chatlib.view.ChatRelationshipMessageBgView
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ext.bindViewById
import image.ImageLoader

/**
 * 发起关系的message binder
 */
abstract class RelationshipMessageBinder<Model : RelationshipMessageBinder.RelationshipMessageModel>(interceptInteraction: InterceptInteraction) : BaseChatItemAdapter<RelationshipMessageBinder.RelationshipViewHolder, Model>(interceptInteraction, null) {

    /**
     * Runs bindCommon first, so the shared chat-item parts are bound before the
     * relationship-specific views.
     */
    open fun bindView(holder: RelationshipViewHolder, model: Model) {
        super.bindCommon(holder, model)

        // 背景颜色
        holder.lytCard
                .setColor(Color.parseColor(model.bgColor ?: "#FFFFE6FD"))

        holder.tvRelationshipTitle.text = model.inviteTitle
        // Title and content share textColor, with the same fixed fallback when it is null;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        holder.tvRelationshipTitle.setTextColor(Color.parseColor(model.textColor ?: "#FFFE69B5"))

        holder.tvRelationshipContent.text = model.inviteText
        holder.tvRelationshipContent.setTextColor(Color.parseColor(model.textColor ?: "#FFFE69B5"))

        // A giftId of null or GIFT_ID_NULL (0) hides the gift row with GONE. Visibility is set in
        // both branches because recycled holders keep whatever state they had last.
        if (model.giftId == null || model.giftId == GIFT_ID_NULL) {
            holder.lytRelationshipGift.visibility = View.GONE
        } else {
            holder.lytRelationshipGift.visibility = View.VISIBLE
            holder.tvRelationshipGiftName.text = model.giftName
            ImageLoader.with(holder.ivRelationshipGiftImg)
                    .load(model.giftIcon)
                    .into(holder.ivRelationshipGiftImg)
        }

        ImageLoader.with(holder.ivRelationshipImg)
                .load(model.socialStatusIcon)
                .into(holder.ivRelationshipImg)

        // Re-set on every bind so the listener captures the model currently shown.
        holder.lytCard.setOnClickListener {
            openDeeplink(model, it)
        }
    }

    private fun openDeeplink(model: RelationshipMessageModel, view: View) {
        DeeplinkRouter.open(view.context, model.deeplink)
    }

    open class RelationshipMessageModel : BaseChatComponent.ChatItemBase() {

        /**
         * Each field has a private setter, so only update writes it.
         */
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
         * If the entity is null or its content is not a RelationshipMessageEntity, the fields keep
         * their previous values.
         */
        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            (entity?.content
                    as? RelationshipMessageEntity)?.let {
                this.giftId = it.giftId
                this.giftName = it.giftName
                this.giftIcon = it.giftIcon
                this.inviteTitle = it.inviteTitle
                this.inviteText = it.inviteText
                this.textColor = it.textColor
                this.bgColor = it.bgColor
                this.socialStatusIcon = it.socialStatusIcon
                this.deeplink = it.deeplink
            }
        }
    }

    class RelationshipViewHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {
        /**
         * The card view serves as this holder's content view for the base adapter.
         */
        override fun contentView(): ChatRelationshipMessageBgView {
            return lytCard
        }

        /**
         * Each view is resolved by its id through the bindViewById property delegate.
         */
        val lytCard: ChatRelationshipMessageBgView by bindViewById(R.id.lyt_card)
        val tvRelationshipTitle: TextView by bindViewById(R.id.tv_relationship_title)
        val tvRelationshipContent: TextView by bindViewById(R.id.tv_relationship_content)

        val lytRelationshipGift: ViewGroup by bindViewById(R.id.lyt_relationship_gift)
        val ivRelationshipGiftImg: ImageView by bindViewById(R.id.iv_relationship_gift_img)
        val tvRelationshipGiftName: TextView by bindViewById(R.id.tv_relationship_gift_name)
        val ivRelationshipImg: ImageView by bindViewById(R.id.iv_relationship_img)
        val ivRelationshipArrow: ImageView by bindViewById(R.id.iv_relationship_arrow)
    }

    companion object {
        /**
         * A giftId of 0 is treated the same as null and hides the gift row.
         */
        private const val GIFT_ID_NULL = 0L
    }

}
