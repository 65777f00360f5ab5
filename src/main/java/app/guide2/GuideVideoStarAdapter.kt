/*
 * Binds StarItem models into RecyclerView rows through a ViewHolderDelegate: createViewHolder
 * inflates the row layout, and onBindViewHolder styles the row from the model. An item with a
 * cover URL shows a loaded image, and one without shows its avatar in an AvatarView. Highlighted
 * items are fully opaque and show the backing view, while the rest are dimmed. A click sends the
 * item's itemId to the optional listener.
 */
package app.guide2

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import image.ImageLoader

class GuideVideoStarAdapter(
    private val listener: ItemClickListener?
) : ViewHolderDelegate<GuideVideoStarAdapter.StarViewHolder, GuideVideoStarAdapter.StarItem>() {
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    class StarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivStarHead by bindView<ImageView>(R.id.iv_star_head)
        val ivHeadBack by bindView<View>(R.id.item_card_avatar)
        val tvSingCount by bindView<TextView>(R.id.tv_sing_type)
        val vSpacialHeader by bindView<View>(R.id.lyt_header_spe)
        val userHead by bindView<AvatarView>(R.id.iv_user_head)
    }

    class StarItem {
        @JvmField
        var key: String = hashCode().toString()
        @JvmField
        var coverUrl: String? = null
        @JvmField
        var avatarUrl: String? = null
        /**
         * Nullable; only true selects the solo icon, so both null and false show the collab icon.
         */
        @JvmField
        var isSolo: Boolean? = false
        @JvmField
        var count: Int = 0
        @JvmField
        var highlighted: Boolean = false
        @JvmField
        var itemId: Int = 0
    }

    override fun createViewHolder(parent: ViewGroup): StarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guide_video_stars, parent, false)
        return StarViewHolder(view)
    }

    override fun onBindViewHolder(holder: StarViewHolder, model: StarItem) {
        // A highlighted row is fully opaque and any other row is drawn at 60% alpha.
        holder.itemView.alpha = if (model.highlighted) {
            1f
        } else {
            0.6f
        }
        // Each branch sets the visibility of every header view, because a recycled holder may
        // still show the other branch's state.
        if (!model.coverUrl.isNullOrEmpty()) {
            ImageLoader.with(holder.ivStarHead)
                .load(model.coverUrl)
                .into(holder.ivStarHead)
            holder.userHead.visibility = View.GONE
            holder.ivStarHead.visibility = View.VISIBLE
            holder.ivHeadBack.visibility = if (model.highlighted) View.VISIBLE else View.GONE
            holder.vSpacialHeader.visibility = View.VISIBLE
        } else {
            holder.userHead.loadAvatar(model.avatarUrl)
            if (model.highlighted) {
                holder.userHead.setDecoration(ResourceUtils.getDrawable(R.drawable.guide_video_avatar_decoration))
            } else {
                holder.userHead.setDecoration(ResourceUtils.getDrawable(R.drawable.guide_video_avatar_decoration_none))
            }
            // A highlighted avatar ends with the decoration drawable, and any other avatar ends
            // with no decoration.
            holder.userHead.setDecoration(
                if (model.highlighted) ResourceUtils.getDrawable(R.drawable.guide_video_avatar_decoration)
                else null
            )
            holder.userHead.visibility = View.VISIBLE
            holder.userHead
            holder.ivHeadBack.visibility = if (model.highlighted) View.VISIBLE else View.GONE
            holder.vSpacialHeader.visibility = View.GONE
        }
        // A count of zero or below hides the label entirely. For example, 0 leaves it GONE, and 12
        // shows the formatted count with an icon.
        if (model.count > 0) {
            val icon = ResourceUtils.getDrawable(if (model.isSolo == true) R.drawable.icon_guide_solo else R.drawable.icon_guide_collab)
            holder.tvSingCount.visibility = View.VISIBLE
            // If formatCount yields null, the label is set to empty text.
            holder.tvSingCount.text = model.count.formatCount() ?: ""
            holder.tvSingCount.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        } else {
            holder.tvSingCount.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled row reports the model that is
        // currently bound to it.
        holder.itemView.setOnClickListener {
            // The value passed is the model's itemId, not the holder's adapter position.
            listener?.onItemClick(model.itemId)
        }
    }
}
