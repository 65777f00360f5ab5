/*
 * Binds one filter row, loading its image from a resource id, showing its name and marking both
 * views selected from the Model. A tap forwards the Model's id to the OnFilterClickListener. The
 * listener is a public var, so it can be set or replaced after the component is created.
 */
package com.lorrenia.baserecord.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

class RecordFilterItemComponent(
    var listener: OnFilterClickListener? = null
) : LegoComponent<RecordFilterItemComponent.ViewHolder, RecordFilterItemComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val itemView = layoutInflater.inflate(R.layout.item_record_filter, viewGroup, false)
        val viewHolder = ViewHolder(itemView)
        return viewHolder
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // The image load is skipped entirely when the view's context is no longer valid.
        viewHolder.itemView.context?.takeIf { it.isContextValid() }?.let(Glide::with)?.load(model.resId)?.transform(n_2())?.into(viewHolder.ivImage)
        viewHolder.ivImage.isSelected = model.isSelected

        // A null name is shown as empty text, so a recycled row does not keep the previous item's
        // name.
        viewHolder.tvName.text = model.name ?: ""
        viewHolder.tvName.isSelected = model.isSelected

        // The click listener is replaced on each bind to capture the current model, and the
        // listener property is read at tap time, so reassigning it affects rows already bound.
        viewHolder.itemView.setOnClickListener {
            listener?.onItemClick(model.id)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView by bindView(R.id.iv_image)
        val tvName: TextView by bindView(R.id.tv_name)
    }

    data class Model(
        var id: Int,
        var resId: Int,
        var name: String?,
        val isVipOnly: Boolean,
        var isSelected: Boolean
    )

    interface OnFilterClickListener {
        fun onItemClick(id: Int)
    }
}
