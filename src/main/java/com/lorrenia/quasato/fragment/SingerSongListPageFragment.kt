/*
 * Shows one artist's songs, fetched by the artist id in the arguments, and passes each user action
 * up as a fragment result instead of acting on it. onViewCreated sets the title from the name
 * argument, wires the back button, installs the inner SongAdapter over the songs list and then
 * starts loadSongs. A successful reply replaces that list and redraws the adapter. The Disposable
 * is kept so that onDestroyView can drop a reply that arrives after the view is gone.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.SongBean
import com.melodi.android.melodi.R
import io.reactivex.disposables.Disposable
import network.ServiceBuilder
import rx.RxSchedulers

/**
 * An artist's songs, as a page of the practice room's song dialog: back, a song's row and its
 * Sing button are handed up as the results the room's container listens for ("click_back",
 * "jump_to_song_detail", "jump_to_recording_by_song_bean").
 */
class SingerSongListPageFragment : Fragment() {

    /**
     * Backing list for SongAdapter; each successful load clears it and refills it, so results from
     * two loads never mix.
     */
    private val songs = mutableListOf<SongBean>()
    /**
     * The running artist-songs subscription, kept only so onDestroyView can dispose it; it stays
     * null when no artist id was given.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_singer_song_list_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is the name argument as given; a missing name leaves the title empty.
        view.findViewById<TextView>(R.id.tv_title).text = arguments?.getString(KEY_ARTIST_NAME)
        // Back pops nothing here; the container listening for "click_back" decides what happens,
        // and Bundle.EMPTY carries no data.
        view.findViewById<View>(R.id.iv_back).setOnClickListener { setFragmentResult("click_back", Bundle.EMPTY) }
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(view.context)
        // The adapter is set before loadSongs, so the reply's notifyDataSetChanged has an adapter
        // to redraw.
        list.adapter = SongAdapter()
        loadSongs(list)
    }

    private fun loadSongs(list: RecyclerView) {
        // Without an artist id no request is made and the list stays empty.
        val artistId = arguments?.getString(KEY_ARTIST_ID) ?: return
        request = ServiceBuilder.Builder(App).create(ApiService::class.java)
            .artlistSongs(AppContext.getLanguage(), AppContext.getDensity(), artistId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ result ->
                songs.clear()
                // A null songList still leaves the list cleared, so an earlier result does not
                // linger.
                result.songList?.let { songs.addAll(it) }
                list.adapter?.notifyDataSetChanged()
            }, { /* the list stays empty */ })
    }

    override fun onDestroyView() {
        // Disposing here stops the reply from touching a RecyclerView that no longer belongs to a
        // live view.
        request?.dispose()
        super.onDestroyView()
    }

    private inner class SongAdapter : RecyclerView.Adapter<SongHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SongHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_singer_song_list_page, parent, false))

        override fun getItemCount() = songs.size

        override fun onBindViewHolder(holder: SongHolder, position: Int) {
            val song = songs[position]
            holder.title.text = song.title
            holder.artist.text = song.artist
            // The song itself travels in the bundle under "song_bean", so SongBean must be a type
            // that bundleOf accepts, such as Parcelable or Serializable.
            holder.itemView.setOnClickListener { setFragmentResult("jump_to_song_detail", bundleOf("song_bean" to song)) }
            holder.sing.setOnClickListener {
                // bindingAdapterPosition is read at click time, not bind time, so it gives the
                // row's current place; it is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to song, "position" to holder.bindingAdapterPosition))
            }
        }
    }

    private class SongHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_song_title)
        val artist: TextView = view.findViewById(R.id.tv_song_artist)
        val sing: View = view.findViewById(R.id.btn_sing)
    }

    companion object {
        private const val KEY_ACTIVITY_SOURCE = "activity_source"
        private const val KEY_ARTIST_NAME = "artists_name"
        private const val KEY_ARTIST_ID = "artists_id"

        /**
         * Name and id may be null; a null id makes loadSongs return early.
         */
        fun newInstance(activitySource: Int, artistName: String?, artistId: String?) = SingerSongListPageFragment().apply {
            arguments = bundleOf(KEY_ACTIVITY_SOURCE to activitySource, KEY_ARTIST_NAME to artistName, KEY_ARTIST_ID to artistId)
        }
    }
}
