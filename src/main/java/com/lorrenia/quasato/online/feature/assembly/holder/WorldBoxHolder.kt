/*
 * Row holder that binds an OnlineWorldBoxInfo into pendantView, then calls showRoot, and passes
 * row clicks on to the item's own view through performClick.
 */
package com.lorrenia.quasato.online.feature.assembly.holder

import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import com.lorrenia.quasato.online.feature.worldbox.bean.OnlineWorldBoxInfo
import databinding.WorldBoxHolderBinding

class WorldBoxHolder(
        private val binding: WorldBoxHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun clickView(item: AssemblyItem) {
        item.view.performClick()
    }

    fun bind(data: AssemblyItem?) {
        (data?.dataCache as? OnlineWorldBoxInfo)?.let {
            binding.pendantView.bindBox(it)
            // Runs after bindBox, so the root is shown with the new box data already in place.
            binding.pendantView.showRoot()
            binding.root.setOnDebouncedClick { clickView(data) }
        }
    }

}
