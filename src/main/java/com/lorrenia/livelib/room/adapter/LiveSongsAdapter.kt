/*
 * Binds the song dialog's rows from a list that setSongs replaces whole. A row's marked title and
 * its tick are read from OnlineSongManager on each bind rather than kept here, and taps and ticks
 * go to OnSongChangeListener, which decides what changes.
 */
package com.lorrenia.livelib.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.manager.OnlineSongManager

/** The rows of the live song dialog's list: a song's title, marked while it is the one picked to play, and its tick. */
class LiveSongsAdapter(private val context: Context?, private val listener: OnSongChangeListener) :
    RecyclerView.Adapter<LiveSongsAdapter.Holder>() {

    interface OnSongChangeListener {
        fun onSongSelected(position: Int)

        fun onSongChecked(song: SongList.Song, checked: Boolean)
    }

    private var songs: List<SongList.Song> = emptyList()

    fun setSongs(songs: List<SongList.Song>) {
        this.songs = songs
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.live_song_title)
        val check: CheckBox = view.findViewById(R.id.live_song_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.live_song_item, parent, false))

    override fun getItemCount() = songs.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val song = songs[position]
        holder.title.text = song.title
        // Compared by identity, so only the exact object OnlineSongManager holds as selected marks
        // a title, not an equal copy.
        holder.title.isSelected = OnlineSongManager.selectedSong === song
        // Clearing the listener first keeps a recycled holder's old listener from reporting this
        // bind's checked state as a user tick.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = OnlineSongManager.isSongChecked(song)
        holder.check.setOnCheckedChangeListener { _, checked -> listener.onSongChecked(song, checked) }
        // The position is read at click time because the row may have moved since binding, and it
        // is NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { listener.onSongSelected(holder.bindingAdapterPosition) }
    }
}
