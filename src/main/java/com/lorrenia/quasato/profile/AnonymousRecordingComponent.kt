/*
 * Inflates one row per draft recording, fills in its title, save time and cover, and sends taps to
 * the callback given at construction.
 */
package com.lorrenia.quasato.profile

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.Recording
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent
import imageloader.ImageLoader

/** A draft row on the signed-out profile page; a tap hands the draft to [onClick]. */
class AnonymousRecordingComponent(private val onClick: (Recording) -> Unit) :
    LegoComponent<AnonymousRecordingComponent.ViewHolder, Recording>() {

    /**
     * Inflated without attaching; the RecyclerView adds the row itself.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_anonymous_recording, parent, false))

    override fun onBindData(holder: ViewHolder, model: Recording) {
        // Falls back to the song name when the draft has no title.
        holder.title.text = model.title ?: model.songName
        // Shown as year-month-day and 24-hour time.
        holder.time.text = DateFormat.format("yyyy-MM-dd HH:mm", model.saveTime)
        ImageLoader.with(holder.cover.context).load(model.coverUrl).centerCrop().into(holder.cover)
        // Set on every bind, so a recycled row reports the draft it now shows rather than an
        // earlier one.
        holder.itemView.setOnClickListener { onClick(model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.img_cover)
        val title: TextView = itemView.findViewById(R.id.txt_title)
        val time: TextView = itemView.findViewById(R.id.txt_timestamp)
    }
}
