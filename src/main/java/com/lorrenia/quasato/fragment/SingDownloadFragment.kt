/*
 * A RecyclerView lists the songs from DownloadedSongStore and reads them again on each resume.
 * selectedIds holds the checked ids and is pruned to the songs still stored. In batch mode a tap
 * toggles one id and posts a SongSelectionEvent on RxBus. The parent SingMySongsFragment drives
 * the mode, select all and delete through the public methods, and loadSongs tells it whether the
 * list is empty.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.sing.SingMySongsFragment
import download.DownloadedSongStore
import local.SQBeatLockModel
import singevents.SongSelectionEvent
import rxbus.RxBus

/**
 * The my songs screen's downloaded page: the songs kept in DownloadedSongStore. In batch delete
 * mode a tap checks a song (the screen hears the checked ids); its delete button removes them.
 */
class SingDownloadFragment : Fragment() {

    /**
     * These are the adapter's rows, replaced whole on every load.
     */
    private val songs = ArrayList<SQBeatLockModel>()
    /**
     * Insertion order is kept, so the ids handed out follow the order of the checks. As a set, a
     * toggle is simply a remove or an add.
     */
    private val selectedIds = LinkedHashSet<String>()
    private var batchDeleteMode = false
    private val adapter = SongsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SingDownloadFragment.adapter
        }

    override fun onResume() {
        super.onResume()
        // Reading on every resume shows songs that were downloaded or removed while the page was
        // away.
        loadSongs()
    }

    /** Reads the kept songs again and tells the screen whether its batch delete entry has anything to delete. */
    private fun loadSongs() {
        songs.clear()
        songs.addAll(DownloadedSongStore.getDownloadedSongs())
        // Checks of songs no longer stored are dropped. A song with no id is never in the set.
        selectedIds.retainAll(songs.mapNotNull { it.getSongId() }.toSet())
        adapter.notifyDataSetChanged()
        (parentFragment as? SingMySongsFragment)?.updateEntryVisibility(songs.isEmpty(), "songs_download")
    }

    /** Leaving the mode clears the checks. */
    fun setBatchDeleteMode(enabled: Boolean) {
        batchDeleteMode = enabled
        if (!enabled) selectedIds.clear()
        adapter.notifyDataSetChanged()
    }

    fun deleteSongs(deleteAll: Boolean, songIds: ArrayList<String>) {
        // With deleteAll, every listed song that has an id is removed and songIds is ignored.
        DownloadedSongStore.remove(if (deleteAll) songs.mapNotNull { it.getSongId() } else songIds)
        selectedIds.clear()
        // The reload also updates the parent's entry: after deleting the last song it hears that
        // the list is empty.
        loadSongs()
    }

    /** Checks every song, or none, and returns the checked ids. */
    fun selectAllAndGetIds(checkedAll: Boolean): ArrayList<String> {
        selectedIds.clear()
        if (checkedAll) selectedIds.addAll(songs.mapNotNull { it.getSongId() })
        adapter.notifyDataSetChanged()
        // A copy is returned, so the caller's list does not change with later taps.
        return ArrayList(selectedIds)
    }

    private inner class SongsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val song = songs[position]
            val view = holder.itemView as CheckedTextView
            view.text = song.title ?: song.getSongId()
            // Outside batch mode the check mark is only made invisible with alpha 0, so rows keep
            // the same layout in both modes.
            view.checkMarkDrawable?.alpha = if (batchDeleteMode) 255 else 0
            view.isChecked = batchDeleteMode && song.getSongId() in selectedIds
            view.setOnClickListener {
                val id = song.getSongId() ?: return@setOnClickListener
                if (!batchDeleteMode) return@setOnClickListener
                // remove returns false when the id was not checked, and then it is added. With a,
                // b and c listed and a and b checked, tapping c posts (true, [a, b, c]).
                if (!selectedIds.remove(id)) selectedIds.add(id)
                // The holder's position at the time of the tap is used, since the bound position
                // may be stale by then.
                notifyItemChanged(holder.adapterPosition)
                RxBus.getInstance().post(SongSelectionEvent(selectedIds.size == songs.size, ArrayList(selectedIds)))
            }
        }

        override fun getItemCount(): Int = songs.size
    }

    companion object {
        fun newInstance(): SingDownloadFragment = SingDownloadFragment()
    }
}
