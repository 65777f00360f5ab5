/*
 * Binds each TopicModel in the hot-topic list to a row. The row shows the topic name wrapped in
 * hash marks and reports taps to the optional interaction together with the holder's position. It
 * adds an end drawable only for official topics and clears it otherwise.
 */
package com.lorrenia.quasato.quarorix.composer.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R.dimen
import com.lorrenia.quasato.general.R.drawable
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.starmakerapp.R

class HotTopicComponent(val interaction: HotTopicElementView.HotTopicInteraction? = null) :
    LegoComponent<HotTopicComponent.ViewHolder, TopicModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.td, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: TopicModel) {
        // For example, a topic named music is shown as #music#.
        holder.txtTitle.text = "#${model.name}#"
        holder.txtTitle.setOnClickListener {
            // The position is read at tap time, so it follows earlier removals. It is
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
            interaction?.onTopicClick(model, holder.adapterPosition)
        }

        // Comparing with true treats a null isOfficial the same as false.
        if (model.isOfficial == true) {
            val drawable = ResourceUtils.getDrawable(drawable.m0)
            // setCompoundDrawablesRelative uses the drawable's own bounds, so a square of the
            // dimen.o size is set first; without it the drawable would not show at the intended
            // size.
            drawable.setBounds(
                0,
                0,
                ResourceUtils.getDimensionPx(dimen.o).toInt(),
                ResourceUtils.getDimensionPx(dimen.o).toInt()
            )
            holder.txtTitle.setCompoundDrawablesRelative(null, null, drawable, null)
        } else {
            // Cleared explicitly because a recycled holder may still carry the drawable from an
            // official topic it showed earlier.
            holder.txtTitle.setCompoundDrawablesRelative(null, null, null, null)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView
            get() = itemView.findViewById(R.id.w1)
    }
}
