/*
 * Binds one row of a ranked user list: a rank number taken from the adapter position, an avatar, a
 * name, a starlight value with icon, and a status button whose text and colour depend on
 * btnStatus. Avatar and status clicks are wired once when the holder is created, and they report
 * the holder's adapter position at click time to ItemClickListener, which must map that position
 * back to its own item.
 */
package com.lorrenia.quasato.newdetail.component

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

import databinding.ItemContentDetailCommonBinding

import imageloader.loadImage
import imageloader.loadUrl

class ContentDetailCommonComponent(private val onItemClickListener: ItemClickListener) :
    TraceLegoComponent<ContentDetailCommonComponent.ViewHolder, ContentDetailCommonComponent.ContentDetailItem>() {

    /**
     * Left empty, so rows of this kind report no visibility events.
     */
    override fun onViewVisible(holder: ViewHolder, model: ContentDetailItem) {
    }

    override fun onBindData(holder: ViewHolder, model: ContentDetailItem) {
        // The rank is the 1-based absolute adapter position, so any rows placed before this list
        // in the adapter shift the numbers. Ranks 1 to 3 each get their own colour in bold; all
        // later ranks share one colour in regular weight.
        val rank = holder.absoluteAdapterPosition + 1
        holder.binding.tvRank.text = rank.toString()
        when (rank) {
            1 -> {
                holder.binding.tvRank.setTextColor(Color.parseColor("#FFC815"))
                holder.binding.tvRank.typeface = Typeface.DEFAULT_BOLD
            }
            2 -> {
                holder.binding.tvRank.setTextColor(Color.parseColor("#A3C8D9"))
                holder.binding.tvRank.typeface = Typeface.DEFAULT_BOLD

            }
            3 -> {
                holder.binding.tvRank.setTextColor(Color.parseColor("#DD896A"))
                holder.binding.tvRank.typeface = Typeface.DEFAULT_BOLD
            }
            else -> {
                holder.binding.tvRank.setTextColor(Color.parseColor("#9197A3"))
                holder.binding.tvRank.typeface = Typeface.DEFAULT
            }
        }
        holder.binding.ivHeadPhoto.loadImage(model.image, drawable.Q0)
        holder.binding.tvName.text = model.name
        // When starlight is null, the starlight text is not set on this bind.
        model.starlight?.let {
            holder.binding.tvStarlight.text = it.toInt().toString()
        }
        holder.binding.ivStarlight.loadUrl(model.icon)
        // btnStatus 0 and 1 show the button with different strings and colours; null or any other
        // value hides it.
        when (model.btnStatus) {
            0 -> {
                holder.binding.tvStatus.setVisible()
                holder.binding.tvStatus.text = ResourceUtils.getString(string.j)
                holder.binding.tvStatus.setTextColor(ResourceUtils.getColor(color.A1))
            }
            1 -> {
                holder.binding.tvStatus.setVisible()
                holder.binding.tvStatus.text = ResourceUtils.getString(string.d)
                holder.binding.tvStatus.setTextColor(Color.parseColor("#32333B"))
            }
            else -> {
                holder.binding.tvStatus.setGone()
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val viewHolder =
            ViewHolder(ItemContentDetailCommonBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
        // absoluteAdapterPosition is read when the click happens, not when the listener is set, so
        // it follows moves. It is RecyclerView.NO_POSITION (-1) when the holder has no current
        // position.
        viewHolder.binding.ivHeadPhoto.setOnDebouncedClick {
            onItemClickListener.onAvatarClick(viewHolder.absoluteAdapterPosition)
        }
        viewHolder.binding.tvStatus.setOnDebouncedClick {
            onItemClickListener.onStatusClick(viewHolder.absoluteAdapterPosition)
        }

        return viewHolder
    }

    /**
     * btnStatus is the only mutable field, so an item's status can be changed in place and the row
     * rebound.
     */
    class ContentDetailItem(
        @JvmField val userId: Long? = null,
        @JvmField val name: String? = "",
        @JvmField val image: String? = "",
        @JvmField val icon: String? = "",
        @JvmField val starlight: Int? = null,
        @JvmField var btnStatus: Int? = null,
    )

    class ViewHolder(val binding: ItemContentDetailCommonBinding) : RecyclerView.ViewHolder(binding.root)

    interface ItemClickListener {
        fun onAvatarClick(position: Int)
        fun onStatusClick(position: Int)
    }
}
