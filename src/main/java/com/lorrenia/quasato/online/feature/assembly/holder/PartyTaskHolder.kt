/*
 * Row holder that shows a RoomTaskBean through updateTask and passes row clicks on to the item's
 * own view through performClick.
 */
package com.lorrenia.quasato.online.feature.assembly.holder

import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.bean.RoomTaskBean.RoomTaskBean
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import databinding.PartyTaskHolderBinding

class PartyTaskHolder(
        private val binding: PartyTaskHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun clickView(item: AssemblyItem) {
        item.view.performClick()
    }

    fun bind(data: AssemblyItem?) {
        (data?.dataCache as? RoomTaskBean)?.let {
            binding.taskView.updateTask(it)
            // The handler is set only after a successful cast, so other data leaves the row's
            // previous handler in place.
            binding.root.setOnDebouncedClick { clickView(data) }
        }
    }

}
