/*
 * Renders one place row with a name line, an optional address line and a check mark for the chosen
 * entry. The click listener set up in getViewHolder reads the LocationModel2 that onBindData
 * stored as the tag. It forwards that model with the adapter position to the shared listener.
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
import text.Formatter

class LocationComponent(private val mListener: UpdateRecordLocationAdapter.OnLocationItemClickListener) : LegoComponent<LocationComponent.ViewHolder, LocationComponent.LocationModel2>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layout.Kc, parent, false)
        return ViewHolder(itemView).also {
            it.itemView.setOnClickListener { _ ->
                val position = it.adapterPosition
                val model = it.itemView.tag
                mListener.onItemClick(position, model)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: LocationModel2) {
        holder.itemView.setTag(model)
        val formatter = Formatter.getInstance()
        // name and address are CharSequence, so they are converted to String before formatting. A
        // null field passes null to the formatter.
        holder.mTvCity.text = formatter.format(model.name?.toString())
        holder.mTvSubCity.text = formatter.format(model.address?.toString())
        // Checked after the text is assigned, so an empty formatted address hides the second line
        // and the name stands alone.
        holder.mTvSubCity.visibility = if (holder.mTvSubCity.text.isNotEmpty()) View.VISIBLE else View.GONE
        if (model.selected) {
            holder.mTvCity.setTextColor(ResourceUtils.getColor(color.G0))
            holder.mTvSubCity.setTextColor(ResourceUtils.getColor(color.G0))
            holder.mIvSelected.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE, unlike GONE, keeps the check mark's space in the layout.
            holder.mIvSelected.setVisibility(View.INVISIBLE)
        }
    }

    class LocationModel2(val placeId: String?, var latitude: Double?, var longitude: Double?, var name: CharSequence?, var address: CharSequence?) {
        var selected: Boolean = false
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvSelected: ImageView by bindView(id.Cj)
        val mTvCity: TextView by bindView(id.EE)
        val mTvSubCity: TextView by bindView(id.WL)
    }
}
