/*
 * Renders one betting row as a localized sentence containing the bet item name, its user count and
 * its gold amount. Each of the three values is recoloured, and a coin image is drawn over a
 * placeholder tag. getViewHolder inflates the row binding once per holder. onBindData rebuilds the
 * whole spannable from the model on every bind, so no styling carries over when a holder is
 * reused.
 */
package com.lorrenia.ktvlib.game.ui.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R.color
import com.lorrenia.ktvlib.game.bean.turntable.BettingInfo
import com.lorrenia.live.R.drawable
import com.lorrenia.live.utils.SvgaCallback
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.highlightRange
import com.lorrenia.quasato.shared.resource.R.string
import databinding.ItemTurntableBettingBinding
import span.DrawableSpan

class TurntableBettingComponent : LegoComponent<TurntableBettingComponent.BettingViewHolder, BettingInfo>() {

    class BettingViewHolder(val binding: ItemTurntableBettingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(container: ViewGroup): BettingViewHolder {
        val binding = ItemTurntableBettingBinding.inflate(LayoutInflater.from(container.context), container, false)
        return BettingViewHolder(binding)
    }

    override fun onBindData(viewHolder: BettingViewHolder, model: BettingInfo) {
        val binding = viewHolder.binding
        // The trailing colon is part of the searched text, so only an occurrence of the item name
        // followed by a colon counts as the name.
        val name = "${model.bettingItem}:"
        val userCount = model.bettingUserCount
        val gold = SvgaCallback.formatNumber(model.bettingGolds)
        val content = ResourceUtils.getString(string.turntable_betting_info, name, model.bettingUserCount.toString(), model.bettingGolds.toString())
        val fixContent = SpannableStringBuilder(content)
        // Each later search starts where the previous match ended, so the values are found in
        // template order. For a name "Red:" found at 0, the user-count search begins at 4, which
        // keeps a count such as "3" from matching a character inside the name.
        var indexOfName = content.indexOf(name, 0)
        fixContent.highlightRange(indexOfName, indexOfName + name.length, color.turntable_highlight)

        val indexOfUserCount = content.indexOf(userCount.toString(), indexOfName + name.length)
        fixContent.highlightRange(indexOfUserCount, indexOfUserCount + userCount.toString().length, color.turntable_highlight)

        val indexOfGold = content.indexOf(gold, indexOfUserCount + userCount.toString().length)
        fixContent.highlightRange(indexOfGold, indexOfGold + gold.length, color.turntable_gold)

        val goldIcon = ResourceUtils.getDrawable(drawable.ic_gold_coin)
        val indexOfGoldIcon = fixContent.indexOf(TAG_GOLD)

        // The size is converted from dp so the coin keeps the same physical size across screen
        // densities. Bounds must be set before the drawable goes into a span, because a drawable's
        // default bounds are empty and it would draw at zero size.
        val iconSize = 22.dpToPx()
        goldIcon.setBounds(0, 0, iconSize, iconSize)
        // Show the gold icon in place of the placeholder tag
        fixContent.setSpan(DrawableSpan(goldIcon, 2), indexOfGoldIcon, indexOfGoldIcon + TAG_GOLD.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvContent.text = fixContent
    }


    companion object {
        /**
         * The template text must contain this exact literal, braces included, for the coin image
         * to land on it.
         */
        const val TAG_GOLD = "{gold_icon}"
    }

}
