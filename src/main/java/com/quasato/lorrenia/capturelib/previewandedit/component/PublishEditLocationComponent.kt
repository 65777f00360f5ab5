/*
 * Shows one place entry as a tappable list row. getViewHolder inflates the row layout, and
 * onBindData puts the model's name into the row's text view and sends row taps, together with the
 * bound model, to the listener passed in at construction. Model also holds a place id, an address
 * and a location model, but only the name is displayed here.
 */
package com.quasato.lorrenia.capturelib.previewandedit.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.BidiFormatter
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.devicelocale.location.LocationModel
import com.lorrenia.quasato.core.toolkit.ext.bindHolderView

class PublishEditLocationComponent(val onItemClickListener: OnItemClickListener) : LegoComponent<PublishEditLocationComponent.ViewHolder, PublishEditLocationComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_publish_edit_location, viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // The name is bidi-wrapped so right-to-left place names do not reorder the text around
        // them.
        viewHolder.tvLocation.text = BidiFormatter.getInstance().unicodeWrap(model.name)
        // The click handler is set again on every bind, so a recycled row reports the model it
        // currently shows, not one it showed before.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(it, model)
        }
    }

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val tvLocation: TextView by bindHolderView(R.id.tv_location)
    }

    data class Model(
        @JvmField val placeId: String?,
        @JvmField var name: CharSequence?,
        @JvmField var address: CharSequence?,
        @JvmField var locationModel: LocationModel?
    )
}
