/*
 * Defines the grid tile that forwards a tap to an AddInteraction. It inflates layout Z7 and binds
 * no data, because AddItemModel has no fields.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.starmakerapp.R

class ImageElementAddComponent :
    LegoComponent<ImageElementAddComponent.ViewHolder, ImageElementAddComponent.AddItemModel>() {

    var interaction: AddInteraction? = null

    /**
     * Nothing to bind, because AddItemModel carries no data.
     */
    override fun onBindData(holder: ViewHolder, model: AddItemModel) {
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater
            .from(parent.context)
            .inflate(R.layout.Z7, parent, false)
            .let { ViewHolder(it) }
            .also {
                // interaction is read when the tap happens, not when the holder is created, so
                // setting it later still takes effect. A null interaction turns the tap into a
                // no-op.
                it.itemView.setOnClickListener { _ ->
                    interaction?.onAddClick()
                }
            }
    }

    interface AddInteraction {
        fun onAddClick()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class AddItemModel
}
