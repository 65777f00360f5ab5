/*
 * Shows a single sticker tag label: the view holder looks up its TextView once, and each bind
 * copies the model's content into it.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R

class StickerTagComponent : LegoComponent<StickerTagComponent.ViewHolder, StickerTagComponent.StickerTagModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.U0, parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: StickerTagModel) {
        // A null content is shown by the TextView as empty text.
        viewHolder.tvTag.text = model.content
    }

    class StickerTagModel(var content: String?)
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag = itemView.findViewById<TextView>(R.id.Ih)
    }
}
