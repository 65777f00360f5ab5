/*
 * Renders one selectable text row in the location list and reports clicks on it. getViewHolder
 * wires a click listener that reads back the model onBindData stored as the row's tag. A click
 * therefore hands the listener the currently bound HideLocationModel together with the holder's
 * adapter position.
 */
package com.lorrenia.quasato.publish.edit.location

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.starmakerapp.R.id
import com.lorrenia.starmakerapp.R.layout

class HideLocationComponent(private val mListener: UpdateRecordLocationAdapter.OnLocationItemClickListener) : LegoComponent<HideLocationComponent.ViewHolder, HideLocationComponent.HideLocationModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layout.Jc, null)
        return ViewHolder(itemView).also {
            // The tag is read at click time, so a recycled holder reports whichever model it shows
            // now. adapterPosition can be RecyclerView.NO_POSITION while the row is being removed.
            it.itemView.setOnClickListener { _ ->
                val position = it.adapterPosition
                val model = it.itemView.tag
                mListener.onItemClick(position, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: HideLocationModel) {
        holder.itemView.setTag(model)
        holder.mTvContent.setText(model.content)

        if (model.selected) {
            holder.mTvContent.setTextColor(ResourceUtils.getColor(color.G0))
            holder.mIvSelected.setVisibility(View.VISIBLE)
        } else {
            // Unselected rows collapse the check mark with GONE.
            holder.mIvSelected.setVisibility(View.GONE)
        }
    }

    class HideLocationModel(var content: String?) {
        var selected: Boolean = false
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvSelected: ImageView by bindView(id.Cj)
        val mTvContent: TextView by bindView(id.aF)
    }
}
