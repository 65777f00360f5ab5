/*
 * Row holder that draws an AssemblyRoomModule in relationshipBoxView and passes row clicks on to
 * the item's own view through performClick.
 */
package com.lorrenia.quasato.online.feature.assembly.holder

import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.AssemblyRoomModule
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import databinding.RelationshipBoxHolderBinding

class RelationshipBoxHolder(
        private val binding: RelationshipBoxHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun clickView(item: AssemblyItem) {
        item.view.performClick()
    }

    fun bind(data: AssemblyItem?) {
        (data?.dataCache as? AssemblyRoomModule)?.let {
            binding.relationshipBoxView.bindData(it)
            // The handler is set only after a successful cast, so other data leaves the row's
            // previous handler in place.
            binding.root.setOnDebouncedClick { clickView(data) }
        }
    }

}
