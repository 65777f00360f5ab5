/*
 * Renders one share option as an image whose resource depends on the model's selected flag, and
 * forwards clicks on that image to the callback passed to the constructor. The component never
 * changes selected itself; the callback's owner updates the models and rebinds.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.models.RecordShareItemModel

class ShareItemComponent: LegoComponent<ShareItemComponent.ViewHolder, ShareItemComponent.Model> {

    private val onItemClick: (Model) -> Unit

    constructor(onItemClick: (Model) -> Unit) : super() {
        this.onItemClick = onItemClick
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_record_share, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.bind(model, onItemClick)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val img by bindView<ImageView>(R.id.img)

        /**
         * The listener is reset on every bind, so it always hands back the model currently bound
         * to this holder.
         */
        fun bind(item: Model, onItemClick: (Model) -> Unit) {
            var icon = if (item.selected) {
                item.model.selectedIcon
            } else {
                item.model.defaultIcon
            }
            img.setImageResource(icon)
            img.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    /**
     * selected is mutable so the owning list can flip it in place before notifying the adapter.
     */
    data class Model(
        val model: RecordShareItemModel,
        var selected: Boolean
    )

}
