/*
 * Binds song entries into RecyclerView rows. Each bind stores the item on its view holder, loads
 * the cover image, fills the title, artist and summary text, and logs a "song_show" analytics
 * event with the song id and row position. Clicks on the whole row and on the action button are
 * wired once, when the holder is created. Both forward the holder's current song to the listener
 * given at construction, so a click reports the item bound most recently. The holder looks up its
 * views lazily and styles the title once in its init block.
 */
package com.lorrenia.quasato.profile.binder

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.tag.MultiTagTextView
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.profile.entity.SongEntity
import com.lorrenia.quasato.util.ProfileTagDecorator
import analytics.AnalyticsTracker
import imageloader.ImageLoader

class SongItemBinder(
    listener: ListItemBinder.OnItemClickListener,
    private val pageName: String,
    private val sourceName: String
) :
    ListItemBinder<SongEntity, SongItemBinder.SongViewHolder>(listener) {

    override fun onBindViewHolder(holder: SongViewHolder, item: SongEntity) {
        // Stored on the holder because the click lambdas are created once per holder and read this
        // field at click time, so a recycled row reports the item it shows now.
        holder.song = item

        ImageLoader.with(AppContext.getContext())
            .load(item.cover_image)
            .placeholder(R.drawable.song_place_holder)
            .error(R.drawable.song_place_holder)
            .centerCrop()
            .into(holder.coverImage)

        holder.titleView.setText(item.title)
        // This runs on every bind, so a row that scrolls off screen and back logs the event again,
        // with the position the row has at that moment.
        AnalyticsTracker.getInstance().logEvent(pageName, "song_show", sourceName,
            MapUtils.of("song_id", item.id, "show_song_position", getPosition(holder)))
        ProfileTagDecorator.applyTags(
            holder.titleView,
            false,
            0,
            false,
            item.showScore,
            item.isSupoortCorrectAudio
        )
        holder.artistView.text = item.artist
        // A null or empty description falls back to a fixed string and the official icon;
        // otherwise the description is shown with the uploader icon. The start drawable is set in
        // both branches so that a recycled row never keeps the other branch's icon.
        if (!TextUtils.isEmpty(item.description)) {
            holder.summaryView.text = item.description
            holder.summaryView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_song_uploader,
                0,
                0,
                0
            )
        } else {
            holder.summaryView.setText(org.libpag.R.string.app_name)
            holder.summaryView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_song_official,
                0,
                0,
                0
            )
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SongViewHolder {
        val holder = SongViewHolder(
            inflater.inflate(
                R.layout.item_profile_detail_song,
                parent,
                false
            )
        )

        // Before the first bind, holder.song is still null, and a click at that point passes null
        // to the listener.
        holder.itemView.setOnClickListener { onItemClick(holder, it) }
        holder.actionButton.setOnClickListener { onPosterClick(holder, it) }
        return holder
    }

    private fun onItemClick(holder: SongViewHolder, view: View) {
        getItemClickListener().onItemClick(view, holder.song)
    }

    /**
     * This forwards to the same listener call as a row click; the listener can tell the two apart
     * only by the view it receives.
     */
    private fun onPosterClick(holder: SongViewHolder, view: View) {
        getItemClickListener().onItemClick(view, holder.song)
    }

    class SongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView
                by lazy { view.findViewById<ImageView>(R.id.img_cover) }
        val titleView: MultiTagTextView
                by lazy { view.findViewById<MultiTagTextView>(R.id.txt_title) }
        val artistView: TextView
                by lazy { view.findViewById<TextView>(R.id.txt_primary) }
        val summaryView: TextView
                by lazy { view.findViewById<TextView>(R.id.txt_summary) }
        val actionButton: TextView
                by lazy { view.findViewById<TextView>(R.id.btn_action) }

        /**
         * Null until onBindViewHolder assigns it; it is replaced on each rebind.
         */
        var song: SongEntity? = null

        /**
         * Reading titleView here forces its lazy lookup at construction. Styling here rather than
         * in onBindViewHolder applies it once per holder instead of on every bind.
         */
        init {
            titleView.setTextSize(14f)
            titleView.setTextColor(ResourceUtils.getColor(R.color.st_light_black))
            titleView.setTypeFace(Typeface.DEFAULT_BOLD)

        }
    }
}
