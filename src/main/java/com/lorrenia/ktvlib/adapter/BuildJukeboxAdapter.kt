/*
 * Lists songs with a cover, title, artist, description and sing count, plus a checkbox on each row
 * while in select mode. Setting isSelectMode to false clears selectedSongs, and any change rebinds
 * every row so the checkboxes show or hide. Row clicks do nothing outside select mode. Inside it,
 * a click toggles the bound song in selectedSongs, rebinds all rows, then passes that song to the
 * listener. Assigning songs copies into the adapter's own list, and the caller must notify the
 * adapter afterwards.
 */
package com.lorrenia.ktvlib.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedR
import listener.OnItemClickListener

class BuildJukeboxAdapter(
    private val context: Context,
    private val itemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<BuildJukeboxAdapter.ViewHolder>() {

    var isSelectMode = false
        set(selectMode) {
            field = selectMode
            if (!selectMode) {
                selectedSongs.clear()
            }
            notifyDataSetChanged()
        }

    /**
     * Membership follows SongBean's equals and hashCode.
     */
    val selectedSongs: MutableSet<SongBean> = HashSet()

    var songs: MutableList<SongBean> = mutableListOf()
        set(value) {
            // The caller's list is not kept. No refresh happens here.
            field.clear()
            field.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.A4, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.itemView.setOnClickListener { view1 ->
            if (isSelectMode) {
                // song stays null until the holder is first bound, and then no selection changes.
                viewHolder.song?.let {
                    if (selectedSongs.contains(it)) {
                        selectedSongs.remove(it)
                    } else {
                        selectedSongs.add(it)
                    }
                }
                notifyDataSetChanged()
                // The listener runs after the toggle, so reading selectedSongs there gives the new
                // state.
                itemClickListener?.onItemClick(view1, viewHolder.song)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val song = songs[position]
        holder.song = song
        holder.checkBox.visibility = if (isSelectMode) View.VISIBLE else View.GONE
        // Checked state is set on every bind, even while the box is hidden, so a recycled row
        // never shows another song's check.
        holder.checkBox.isChecked = selectedSongs.contains(song)
        val requestManager = context?.takeIf { isContextValid(it) }?.let { Glide.with(it) }
        // One drawable serves as both placeholder and error image. Corners are rounded by 2 dp
        // converted to pixels.
        requestManager
            ?.load(song.cover_image)
            ?.error(SharedR.drawable.M)
            ?.placeholder(SharedR.drawable.M)
            ?.transform(RoundedCorners(DensityUtils.dpToPx(2f)))
            ?.into(holder.coverImage)
        holder.titleView.text = song.title
        holder.artistView.text = song.artist

        // A null or empty description shows a fallback string with a different leading icon.
        if (!TextUtils.isEmpty(song.description)) {
            holder.descView.text = song.description
            holder.descView.setCompoundDrawablesWithIntrinsicBounds(GeneralR.drawable.y1, 0, 0, 0)
        } else {
            holder.descView.setText(SharedR.string.w0)
            holder.descView.setCompoundDrawablesWithIntrinsicBounds(GeneralR.drawable.x1, 0, 0, 0)
        }

        // A zero count hides the number, and INVISIBLE keeps its space in the layout.
        if (song.sing_count != 0) {
            holder.singCountView.visibility = View.VISIBLE
            holder.singCountView.text = song.sing_count.toString()
        } else {
            holder.singCountView.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox by lazy { view.findViewById<View>(R.id.V1) as CheckBox }
        val coverImage: ImageView by lazy { view.findViewById<View>(R.id.P9) as ImageView }
        val titleView: TextView by lazy { view.findViewById<View>(R.id.mF) as TextView }
        val artistView: TextView by lazy { view.findViewById<View>(R.id.ED) as TextView }
        val descView: TextView by lazy { view.findViewById<View>(R.id.rF) as TextView }
        val singCountView: TextView by lazy { view.findViewById<View>(R.id.ND) as TextView }
        var song: SongBean? = null
    }
}
