/*
 * Shows a CoinJarBean in a RecyclerView row: bind draws it in coinJarView, copies the listener
 * from the item's view when that view is an AssemblyCoinJarView, and makes a row click call
 * performClick on that view.
 */
package com.lorrenia.quasato.online.feature.assembly.holder

import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.coinjar.CoinJarBean
import com.lorrenia.quasato.online.feature.assembly.AssemblyCoinJarView
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import databinding.CoinJarHolderBinding

class CoinJarHolder(
        private val binding: CoinJarHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun clickView(item: AssemblyItem) {
        item.view.performClick()
    }

    /**
     * When dataCache is null or not a CoinJarBean, nothing is rebound, so the row keeps its
     * earlier content and click handler.
     */
    fun bind(data: AssemblyItem?) {
        (data?.dataCache as? CoinJarBean)?.let {
            binding.coinJarView.bindCoinJar(it)
            (data.view as? AssemblyCoinJarView)?.let { wrapper ->
                binding.coinJarView.listener = wrapper.listener
            }
            binding.root.setOnDebouncedClick { clickView(data) }
        }
    }

}
