/*
 * Fills a quick-game card from one entry. The card shows a cropped, rounded background, a title, a
 * formatted user count and a user icon tinted from the entry's colour or a resource default. The
 * optional button gets its text, a nine-patch background and, when an icon URL is present, a
 * leading icon. A background tap calls the listener passed to the constructor and logs a click
 * event, and every bind logs a show event. The binder also keeps a reference to the most recently
 * created holder.
 */
package com.lorrenia.ktvlib.square.component

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.common.utils.ninepatch.NinePatchImageTarget
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.click
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickGameEntry
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.QuickGameBinding
import format.SizeFormatter
import image.ImageLoader

class QuickGameItemBinder(
    val quickGameClickListener: OnQuickGameClickListener
) : ViewHolderDelegate<QuickGameItemBinder.QuickGameViewHolder, PartySquareQuickGameEntry>() {
    interface OnQuickGameClickListener {
        fun onQuickGameClick()
    }

    /**
     * Overwritten by every createViewHolder call, so it only ever points at the newest holder.
     */
    private var currentHolder: QuickGameViewHolder? = null

    override fun createViewHolder(viewGroup: ViewGroup): QuickGameViewHolder {
        val binding =
            QuickGameBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return QuickGameViewHolder(binding, binding.root).also {
            currentHolder = it
        }
    }

    override fun onBindViewHolder(
        viewHolder: QuickGameViewHolder,
        model: PartySquareQuickGameEntry
    ) {
        val radius = ResourceUtils.getDimensionPixelSize(R.dimen.party_square_item_radius)

        ImageLoader.with(viewHolder.itemView)
            .load(model.bgImage)
            .transform(i_2(), RoundedCorners(radius))
            .into(viewHolder.binding.ivBg)

        viewHolder.binding.tvTitle.text = model.title
        viewHolder.binding.tvUserCount.text = SizeFormatter.formatCount(model.userCount)

        // The resource colour is passed as the default for parseColor.
        val userIconColor =
            DrawableFactory.parseColor(
                model.userIconColor,
                ResourceUtils.getColor(R.color.party_square_user_icon)
            )

        viewHolder.binding.ivUserIcon.imageTintList = ColorStateList.valueOf(userIconColor)

        // The whole button area is hidden when the entry carries no button.
        viewHolder.binding.clButton.visibility = if (model.button == null) View.GONE else View.VISIBLE

        // A null button makes the chain null, which isNullOrEmpty treats as empty, so the icon is
        // hidden.
        val showLeadingIcon = !model.button?.leadingIcon.isNullOrEmpty()
        viewHolder.binding.ivButtonIcon.visibility = if (showLeadingIcon) View.VISIBLE else View.GONE
        model.button?.let {
            viewHolder.binding.tvButton.text = it.text
            // asBitmap makes the load produce a bitmap, which is handed to the nine-patch target
            // rather than straight to the view.
            ImageLoader.with(viewHolder.itemView)
                .asBitmap()
                .load(it.bgImage)
                .into(
                    ButtonImageTarget(
                        viewHolder.itemView.context,
                        viewHolder.binding.ivButtonBg
                    )
                )
            if (showLeadingIcon) {
                ImageLoader.with(viewHolder.itemView)
                    .load(it.leadingIcon)
                    .into(viewHolder.binding.ivButtonIcon)
            }
        }

        // The listener is set again on every bind, replacing the one from the previous item.
        viewHolder.binding.clBg.click {
            quickGameClickListener.onQuickGameClick()
            AnalyticsTracker.logEvent("voice_partyhomefeedgame_quickgame_click")
        }

        // This runs on every bind, so a rebound or recycled card logs another show event.
        AnalyticsTracker.logEvent("voice_partyhomefeedgame_quickgame_show")
    }

    /**
     * createViewHolder passes binding.root as itemView.
     */
    class QuickGameViewHolder(
        val binding: QuickGameBinding,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * Target used for the button background, so the loaded bitmap goes through
     * NinePatchImageTarget before it reaches ivButtonBg.
     */
    class ButtonImageTarget(
        context: Context,
        imageView: ImageView
    ) : NinePatchImageTarget(context, imageView)
}
