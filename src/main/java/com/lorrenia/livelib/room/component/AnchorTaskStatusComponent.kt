/*
 * Binds one task status row. Glide loads the icon URL when the view's context is valid, and taps
 * on the action view report the model's level to the listener.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.isValidContext

class AnchorTaskStatusComponent(var listener: OnStatusClickListener?) :
    LegoComponent<AnchorTaskStatusComponent.ViewHolder, AnchorTaskStatusComponent.Model>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.Z8)
        val actionView: TextView = view.findViewById(R.id.tb)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.N2, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        // If the context fails the check, the Glide chain is null and no load runs, so the icon
        // keeps whatever a recycled holder last showed.
        val context = holder.itemView.context
        (if (context != null && context.isValidContext()) {
            Glide.with(context)
        } else {
            null
        })?.load(model.icon)?.into(holder.icon)

        // Only the action view is clickable, not the whole row, and a null listener makes taps do
        // nothing.
        holder.actionView.setOnClickListener {
            listener?.onStatusClick(model.level)
        }
    }

    data class Model(
        var level: Int,
        var icon: String?,
    )

    interface OnStatusClickListener {
        fun onStatusClick(level: Int)
    }
}
