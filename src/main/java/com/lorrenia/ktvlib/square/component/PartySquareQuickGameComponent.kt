/*
 * Shows one quick-game entry as a card. The card gets a rounded background image, a title, a
 * formatted user count and a tinted user icon, plus an optional button with a nine-patch
 * background and an optional leading icon. Every Glide load is skipped when the cell's context is
 * not valid. A tap anywhere on the card goes to the listener given at construction.
 */
package com.lorrenia.ktvlib.square.component

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickGameEntry
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.QuickGameBinding
import util.NumberFormatter

class PartySquareQuickGameComponent(val quickGameClickListener: QuickGameClickListener) : LegoComponent<PartySquareQuickGameComponent.ViewHolder, PartySquareQuickGameEntry>() {

    private var mViewHolder: ViewHolder? = null

    /**
     * The callback takes no arguments, so a handler cannot tell which entry or card was tapped.
     */
    interface QuickGameClickListener {
        fun onQuickGameClick()
    }

    class ViewHolder(val binding: QuickGameBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Adds nothing to NinePatchTransformation; it serves as the into() target for the button
     * background bitmap.
     */
    class QuickGameIconTarget(context: Context, view: ImageView) : NinePatchTransformation(context, view) {

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = QuickGameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, binding.root).apply {
            mViewHolder = this
        }
    }

    override fun onBindData(holder: ViewHolder, data: PartySquareQuickGameEntry) {
        val radius = ResourceUtils.dimenPx(R.dimen.R)
        (if (holder.itemView.context.isContextValid()) Glide.with(holder.itemView) else null)
                ?.load(data.bgImage)
                ?.I0(
                    l_2(),
                    g0_2(radius)
                )
                ?.into(holder.binding.ivBg)

        holder.binding.title.text = data.title
        holder.binding.tvUserCount.text = NumberFormatter.format(data.userCount)

        // When userIconColor cannot be used, the shared M1 colour passed here is applied, so the
        // tint is always set.
        val iconColor = ColorUtils.parseColorOr(data.userIconColor, ResourceUtils.color(SharedR.color.M1))
        holder.binding.ivUserIcon.imageTintList = ColorStateList.valueOf(iconColor)

        // Visibility is set on every bind so a recycled holder does not keep the previous entry's
        // button or icon. The icon is hidden when leadingIcon is null or empty.
        holder.binding.clButton.isVisible = data.button != null
        holder.binding.ivButtonIcon.isVisible = data.button?.leadingIcon?.isNotEmpty() == true
        data.button?.let { button ->
            holder.binding.tvButtonText.text = button.text

            (if (holder.itemView.context.isContextValid()) Glide.with(holder.itemView) else null)?.run {
                // Requests a Bitmap instead of a Drawable, for the nine-patch target.
                asBitmap()
            }?.load(button.bgImage)
                ?.into(
                    QuickGameIconTarget(holder.itemView.context, holder.binding.ivButtonBg)
                )

            // Empty icon strings are skipped, which matches the visibility rule above, so no load
            // runs for a hidden view.
            button.leadingIcon?.takeIf {
                it.isNotEmpty()
            }?.also {
                (if (holder.itemView.context.isContextValid()) Glide.with(holder.itemView) else null)
                    ?.load(it)
                    ?.into(holder.binding.ivButtonIcon)
            }
        }

        holder.binding.clBg.setOnDebouncedClick {
            quickGameClickListener.onQuickGameClick()
        }
    }
}
