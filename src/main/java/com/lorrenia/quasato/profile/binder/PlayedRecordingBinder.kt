/*
 * Binds a SearchTypedComponent into a row for a played recording, filling the cover image,
 * subtitle, title and a formatted play count. onCreateViewHolder inflates the row and attaches one
 * click listener to it. onBindViewHolder then fills the row and stores the item on the holder, and
 * the click listener reads that item at click time.
 */
package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import image.ImageLoader
import model.SearchTypedComponent

open class PlayedRecordingBinder(listener: ListItemBinder.OnItemClickListener) : ListItemBinder<SearchTypedComponent, PlayedRecordingBinder.PlayedRecordingHolder>(onItemClickListener = listener) {
    override fun onBindViewHolder(holder: PlayedRecordingHolder, item: SearchTypedComponent) {
        // The click listener set in onCreateViewHolder reads this field, so updating it on every
        // bind makes a reused row report its current item.
        holder.item = item
        ImageLoader.with(AppContext.context())
            .load(item.coverUrl)
            .placeholder(R.drawable.song_place_holder)
            .error(R.drawable.song_place_holder)
            .centerCrop()
            .into(holder.cover)
        holder.primaryText.text = item.subtitle
        holder.titleText.text = item.title
        // The play count goes into the user_profile_recording_play format string.
        holder.summaryText.text = ResourceUtils.formatString(R.string.user_profile_recording_play, item.playCount)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlayedRecordingHolder {
        val view = inflater.inflate(R.layout.item_profile_detail_played, parent, false)
        return PlayedRecordingHolder(view).also {
            // The listener is attached once per holder. Because it reads it.item only when tapped,
            // it forwards whichever item was bound last, or null if the row is tapped before any
            // bind.
            it.itemView.setOnClickListener { v -> this.itemClickListener.onItemClick(v, it.item) }
        }
    }

    class PlayedRecordingHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each lookup runs findViewById on first access only and keeps the result for later binds.
         */
        val cover: ImageView by lazy { view.findViewById(R.id.img_cover) }
        val primaryText: TextView by lazy { view.findViewById(R.id.txt_primary) }
        val titleText: TextView by lazy { view.findViewById(R.id.txt_title) }
        val summaryText: TextView by lazy { view.findViewById(R.id.txt_summary) }
        var item: SearchTypedComponent? = null
    }
}
