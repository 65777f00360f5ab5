/*
 * Renders a LabelEntity as a list row whose holder contains its own nested RecyclerView laid out
 * as a two-column grid. getViewHolder sets up the holder and its grid once, and each bind only
 * passes the entity to the holder's bindLabels.
 */
package com.quasato.lorrenia.capturelib.talrivia.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.talrivia.viewholder.BgmLabelHolder
import com.lorrenia.quasato.shared.models.entity.LabelEntity

class BgmLabelComponent(
        val bgmInteraction: BgmInteraction?
) : LegoComponent<BgmLabelHolder, LabelEntity>() {

    interface BgmInteraction

    override fun getViewHolder(parent: ViewGroup): BgmLabelHolder {
        // The layout manager and adapter are attached when the view is created, not in onBindData,
        // so a recycled holder keeps them and rebinding does not rebuild the grid.
        return BgmLabelHolder(LayoutInflater.from(parent.context).inflate(R.layout.N, parent, false), null).apply {
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
            recyclerView.adapter = adapter
        }
    }

    override fun onBindData(viewHolder: BgmLabelHolder, model: LabelEntity) {
        viewHolder.bindLabels(model)
    }
}
