/*
 * Renders a turntable winner card in three parts: the user name, a line listing each bet as item
 * and count, and a line with won and total gold. The bet line joins the bets with semicolons and
 * formats them into a template. It then walks the same list again, colouring each item name and
 * count found in the result. The gold line colours the two amounts in order and draws a coin image
 * over each of two distinct placeholder tags.
 */
package com.lorrenia.ktvlib.game.ui.component

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R.color
import com.lorrenia.ktvlib.game.bean.turntable.WinnerInfo
import com.lorrenia.live.R.drawable
import com.lorrenia.live.utils.SvgaCallback
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.highlightRange
import com.lorrenia.quasato.shared.resource.R.string
import databinding.ItemTurntableWinnerInfoBinding
import span.DrawableSpan

class TurntableWinnerInfoComponent : LegoComponent<TurntableWinnerInfoComponent.WinnerInfoViewHolder, WinnerInfo>() {

    class WinnerInfoViewHolder(val binding: ItemTurntableWinnerInfoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(container: ViewGroup): WinnerInfoViewHolder {
        val binding = ItemTurntableWinnerInfoBinding.inflate(LayoutInflater.from(container.context), container, false)
        return WinnerInfoViewHolder(binding)
    }

    override fun onBindData(viewHolder: WinnerInfoViewHolder, model: WinnerInfo) {
        val binding = viewHolder.binding
        binding.tvName.text = model.userName
        // A null bet list yields an empty string, so the template is still shown and the
        // highlighting loop below does nothing. Two bets A with count 2 and B with count 3 give "A
        // X2;B X3".
        val betText = model.bettingInfos?.joinToString(";") {
            "${it.bettingItem} X${it.count}"
        } ?: ""
        val betFormatText = ResourceUtils.getString(string.turntable_winner_betting, betText)
        val fixContent = SpannableStringBuilder(betFormatText)
        val betItems = model.bettingInfos
        // Names and counts each keep their own cursor, so every search resumes after its own
        // previous match. In "A X2;A X2" the second name is found at 5 rather than at 0 again, so
        // duplicate items colour successive occurrences.
        var betItemIndex = 0
        var betCountIndex = 0
        betItems?.forEach {
            // A null item name becomes empty; an empty string matches at the cursor itself, giving
            // a zero-length range and leaving the cursor unchanged.
            val betItemName = it.bettingItem ?: ""
            val betItemStart = fixContent.indexOf(betItemName, betItemIndex)
            betItemIndex = betItemStart + betItemName.length
            fixContent.highlightRange(betItemStart, betItemIndex, color.turntable_highlight)

            // The "X" prefix keeps a count from matching a bare digit that appears inside an item
            // name.
            val betCount = "X${it.count}"
            val betCountStart = fixContent.indexOf(betCount, betCountIndex)
            betCountIndex = betCountStart + betCount.length
            fixContent.highlightRange(betCountStart, betCountIndex, color.turntable_gold)

        }

        binding.tvBetting.text = fixContent

        val winGold = SvgaCallback.formatNumber(model.winGolds)
        val totalGold = SvgaCallback.formatNumber(model.totalGold)
        val assetsText = ResourceUtils.getString(string.turntable_winner_gold, model.winGolds.toString(), model.totalGold.toString())
        val fixContent2 = SpannableStringBuilder(assetsText)
        var goldIndex = 0
        // Total gold is searched from the end of the won-gold match, so equal amounts colour two
        // different occurrences rather than the same text twice.
        listOf(winGold, totalGold).forEach {
            val goldStart = fixContent2.indexOf(it, goldIndex)
            goldIndex = goldStart + it.length
            fixContent2.highlightRange(goldStart, goldIndex, color.turntable_gold)
        }
        val goldIcon = ResourceUtils.getDrawable(drawable.ic_gold_coin)
        val indexOfGoldIcon = fixContent2.indexOf(TAG_GOLD_ICON)

        val iconSize = 22.dpToPx()
        goldIcon.setBounds(0, 0, iconSize, iconSize)
        // Show the gold icon in place of each placeholder tag
        fixContent2.setSpan(DrawableSpan(goldIcon, 2), indexOfGoldIcon, indexOfGoldIcon + TAG_GOLD_ICON.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The closing brace belongs to each tag, so searching for "{gold_icon}" can never match
        // inside "{gold_icon_1}". The two searches therefore find different tags whatever their
        // order in the template.
        val indexOfGoldIcon1 = fixContent2.indexOf(TAG_GOLD_ICON_1)

        fixContent2.setSpan(DrawableSpan(goldIcon, 2), indexOfGoldIcon1, indexOfGoldIcon1 + TAG_GOLD_ICON_1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvGold.text = fixContent2
    }

    companion object {
        const val TAG_GOLD_ICON = "{gold_icon}"
        /**
         * Both tags must appear in the gold template for each coin image to be placed.
         */
        const val TAG_GOLD_ICON_1 = "{gold_icon_1}"
    }

}
