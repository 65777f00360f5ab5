/*
 * Renders one nearby or searched place per row. The name and address are wrapped with
 * BidiFormatter, the address line collapses when empty, and a selected place gets the accent color
 * and a visible check icon. Each bind stores its LocationItem in the row tag. A click sends the
 * position and that tagged item to the shared listener, which decides whether the place needs its
 * coordinates resolved first.
 */
package com.lorrenia.quasato.publish.edit.location

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.BidiFormatter
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class LocationAdapter constructor(private val listener: LocationListAdapter.LocationClickListener) : ViewHolderDelegate<LocationAdapter.LocationViewHolder, LocationAdapter.LocationItem>() {

    override fun createViewHolder(parent: ViewGroup): LocationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_update_recording_location, parent, false)
        return LocationViewHolder(view).apply {
            itemView.setOnClickListener {
                listener.onItemClick(adapterPosition, itemView.tag)
            }
        }
    }

    override fun onBindViewHolder(holder: LocationViewHolder, model: LocationItem) {
        holder.itemView.tag = model
        // unicodeWrap isolates the text's direction, so right-to-left names or addresses don't
        // reorder the text around them.
        holder.mTvCity.text = BidiFormatter.getInstance().unicodeWrap(model.name)
        holder.mTvSubCity.text = BidiFormatter.getInstance().unicodeWrap(model.address)
        // An empty address hides the second line entirely with GONE, so the name line closes up in
        // the row.
        holder.mTvSubCity.visibility = if (holder.mTvSubCity.text.isNotEmpty()) View.VISIBLE else View.GONE
        if (model.selected) {
            holder.mTvCity.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
            holder.mTvSubCity.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
            holder.mIvSelected.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
            // whether or not the place is selected.
            holder.mIvSelected.visibility = View.INVISIBLE
        }
    }

    /**
     * placeId is fixed, while the coordinates start null for places that still need resolving and
     * are filled in later by the presenter.
     */
    class LocationItem(
        val placeId: String,
        var latitude: Double?,
        var longitude: Double?,
        var name: CharSequence?,
        var address: CharSequence?,
    ) {
        var selected: Boolean = false
    }

    class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvSelected: ImageView by bindView(R.id.iv_selected)

        val mTvCity: TextView by bindView(R.id.tv_city)

        val mTvSubCity: TextView by bindView(R.id.tv_sub_city)
    }

}
