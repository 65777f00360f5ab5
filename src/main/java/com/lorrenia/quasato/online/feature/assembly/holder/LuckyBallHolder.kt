/*
 * Row holder that shows a LuckyBallPrizeInfo with showPrize and passes row clicks on to the item's
 * own view through performClick.
 */
package com.lorrenia.quasato.online.feature.assembly.holder

import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.live.model.LuckyBallPrizeInfo
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import databinding.LuckyBallHolderBinding

class LuckyBallHolder(
        private val binding: LuckyBallHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun clickView(item: AssemblyItem) {
        item.view.performClick()
    }

    fun bind(data: AssemblyItem?) {
        (data?.dataCache as? LuckyBallPrizeInfo)?.let {
            binding.luckyBallView.showPrize(it)
            // The handler is set only after a successful cast, so other data leaves the row's
            // previous handler in place.
            binding.root.setOnDebouncedClick { clickView(data) }
        }
    }

}
