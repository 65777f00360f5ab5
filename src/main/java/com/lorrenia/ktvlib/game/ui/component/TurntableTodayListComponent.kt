/*
 * Renders one row of today's winners list as a localized sentence built from a rank label, the
 * user name, the formatted gold amount and the game name. The first three values are recoloured,
 * and a coin image is drawn over a placeholder tag. Values are located with highlightText by their
 * text rather than by computed offsets. The spannable is rebuilt on every bind.
 */
package com.lorrenia.ktvlib.game.ui.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R.color
import com.lorrenia.ktvlib.game.bean.turntable.TodayList
import com.lorrenia.live.R.drawable
import com.lorrenia.live.utils.SvgaCallback
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.highlightText
import com.lorrenia.quasato.shared.resource.R.string
import databinding.ItemTurntableTodayListBinding
import span.DrawableSpan

class TurntableTodayListComponent : LegoComponent<TurntableTodayListComponent.TodayListViewHolder, TodayList>() {

    class TodayListViewHolder(val binding: ItemTurntableTodayListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(container: ViewGroup): TodayListViewHolder {
        val binding = ItemTurntableTodayListBinding.inflate(LayoutInflater.from(container.context), container, false)
        return TodayListViewHolder(binding)
    }

    override fun onBindData(viewHolder: TodayListViewHolder, model: TodayList) {
        // bindingAdapterPosition is zero-based, so the first row shows rank "1". The rank comes
        // from the row's place in the adapter, not from any field of the model.
        val pos = (viewHolder.bindingAdapterPosition + 1).toString()
        val binding = viewHolder.binding
        val rankContent = ResourceUtils.getString(string.turntable_rank_no, pos)
        val userName = model.userName
        val gold = SvgaCallback.formatNumber(model.winGolds)
        // gmae is only inserted into the sentence and, unlike the other values, gets no highlight.
        val gmae = model.gameName
        val fixContent = ResourceUtils.getString(string.turntable_today_winner, rankContent, userName, gold, gmae)
        val fixSpannable = SpannableStringBuilder(fixContent)
        // highlightText receives the value itself rather than a position, so when a value also
        // occurs elsewhere in the sentence, for example a user name that appears inside the rank
        // label, which occurrence gets coloured is decided by that helper.
        fixSpannable.highlightText(rankContent, color.turntable_rank)
        fixSpannable.highlightText(userName, color.turntable_highlight)
        fixSpannable.highlightText(gold, color.turntable_gold)

        val goldIcon = ResourceUtils.getDrawable(drawable.ic_gold_coin)
        val indexOfGoldIcon = fixSpannable.indexOf(TAG_GOLD_ICON)

        // Bounds are set here because a drawable placed in a span with its default empty bounds
        // would draw at zero size; the dp conversion keeps the icon the same physical size on all
        // densities.
        val iconSize = 22.dpToPx()
        goldIcon.setBounds(0, 0, iconSize, iconSize)
        // Show the gold icon in place of the placeholder tag
        fixSpannable.setSpan(DrawableSpan(goldIcon, 2), indexOfGoldIcon, indexOfGoldIcon + TAG_GOLD_ICON.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvContent.text = fixSpannable
    }

    companion object {
        /**
         * The string resource must contain this exact literal for the coin image to be placed.
         */
        const val TAG_GOLD_ICON = "{gold_icon}"
    }

}
