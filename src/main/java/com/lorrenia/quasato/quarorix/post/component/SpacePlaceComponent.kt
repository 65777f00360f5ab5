/*
 * Supplies a blank spacer row for the LegoAdapter. It inflates layout eb through ResourceUtils'
 * inflater, and its Model and Holder carry no data, so binding leaves the row as the layout
 * defines it.
 */
package com.lorrenia.quasato.quarorix.post.component

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.starmakerapp.R

class SpacePlaceComponent : LegoComponent<SpacePlaceComponent.Holder, SpacePlaceComponent.Model>() {

    class Model

    /**
     * Nothing to bind, so the spacer looks the same in every position.
     */
    override fun onBindData(viewHolder: Holder, model: Model) {

    }

    override fun getViewHolder(viewGroup: ViewGroup): Holder {
        val itemView = ResourceUtils.inflater().inflate(R.layout.eb, viewGroup, false)
        return Holder(itemView)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
