/*
 * Turns a list of playlist models into at most five RecyclerView rows, each showing a rounded
 * cover, the name, a formatted song-count line and a private marker. RecyclerView calls
 * onCreateViewHolder to inflate a row, then onBindViewHolder for each position below getItemCount.
 * The constructor list is the only state and is read again on every bind. Tapping a row opens the
 * playlist's detail screen with its id.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

class ProfilePlaylistAdapter(private var playlists: List<PlayListDetailModel>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val ivProfileTabPlaylist: ImageView by bindView(R.id.Xi)
        val tvPlayTitle: TextView by bindView(R.id.CJ)
        val tvPlayCountAndDay: TextView by bindView(R.id.vJ)
        val ivPrivateIcon: ImageView by bindView(R.id.Pi)
    }

    // The profile tab shows at most five playlists
    override fun getItemCount(): Int {
        // A null list counts as size zero, so 8 playlists give 5, 3 give 3 and null gives 0;
        // positions past the fifth are never bound.
        if ((playlists?.size ?: 0) > 5) {
            return 5
        }
        return playlists?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's ViewHolder is ever created, so this check always matches here.
        if (holder is ViewHolder) {
            val context = holder.itemView.context
            // If the context is no longer alive the cover load is skipped, and the recycled image
            // view keeps whatever it showed before.
            val requestManager = if (context != null && isContextAlive(context)) Glide.with(context) else null
            // The same drawable serves as placeholder and error result, and the 8dp corner radius
            // is converted to pixels for the current screen density.
            requestManager?.load(playlists?.get(position)?.cover)
                ?.placeholder(SharedR.drawable.M)
                ?.error(SharedR.drawable.M)
                ?.transform(RoundedCorners(DensityUtils.dp2px(8.0f)))
                ?.into(holder.ivProfileTabPlaylist)
            holder.tvPlayTitle.text = playlists?.get(position)?.name
            holder.tvPlayCountAndDay.text =
                ResourceUtils.getFormattedString(SharedR.string.HU, playlists?.get(position)?.songTotal)
            // The listener reads the list when the row is tapped rather than at bind time, and
            // does nothing if that entry is null.
            holder.itemView.setOnClickListener {
                playlists?.get(position)?.let { model ->
                    PlayListDetailActivity.start(holder.itemView.context, model.playListId)
                }
            }
            // A null model or a null result falls back to false, which hides the icon.
            if (playlists?.get(position)?.isPrivatePlaylist() ?: false) {
                holder.ivPrivateIcon.visibility = View.VISIBLE
            } else {
                holder.ivPrivateIcon.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.N9, parent, false)
        return ViewHolder(view)
    }
}
