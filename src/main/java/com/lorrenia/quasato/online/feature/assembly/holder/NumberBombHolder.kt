/*
 * Row holder that hands a Pair from dataCache to pendantView.bindPendant and passes row clicks on
 * to the item's own view through performClick.
 */
package com.lorrenia.quasato.online.feature.assembly.holder

import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import databinding.NumberBombHolderBinding

class NumberBombHolder(
        private val binding: NumberBombHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun clickView(item: AssemblyItem) {
        item.view.performClick()
    }

    fun bind(data: AssemblyItem?) {
        (data?.dataCache as? Pair<*, *>)?.let {
            // Only the Pair type is checked at runtime; the String element types are taken as
            // given.
            @Suppress("UNCHECKED_CAST")
            binding.pendantView.bindPendant(it as Pair<String, String>)
            binding.root.setOnDebouncedClick { clickView(data) }
        }
    }

}
