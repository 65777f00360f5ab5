/*
 * Renders one artist label as a clickable list row in the Lego adapter framework: getViewHolder
 * inflates the row and caches its text view, and onBindData writes the label text and sends clicks
 * on the whole row to the optional ClickListener along with the bound label.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.bean.SingArtistBean
import com.lorrenia.starmakerapp.R

/**
 * 歌手label
 */
class SingerLabelComponent(var clickListener: ClickListener? = null) :
    LegoComponent<SingerLabelComponent.ViewHolder, SingerLabelComponent.Model>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_singer_label, viewGroup, false)
        )

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.labelView.text = model.label.text
        // The click handler is set again on every bind, so a recycled row reports the label it
        // currently shows; while clickListener is null, clicks do nothing.
        viewHolder.itemView.setOnClickListener {
            clickListener?.onLabelClick(model.label)
        }
    }


    /**
     * @param label 歌手label [SingArtistBean.Label]
     */
    data class Model(var label: SingArtistBean.Label)

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val labelView: TextView = view.findViewById(R.id.tv_name)
    }

    interface ClickListener {
        fun onLabelClick(item: SingArtistBean.Label)
    }

}
