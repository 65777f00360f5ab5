/*
 * Lists a user's playlists as rows with a rounded cover, title, song count and a private marker,
 * showing no more than five. Every read goes through the nullable playlists list, so a null list
 * simply yields zero rows. Tapping a row opens the playlist detail screen for that playlist's id.
 */
package app.profile.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import image.ImageLoader

class PlaylistTabAdapter(playlists: MutableList<PlayListDetailModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * May be null; getItemCount treats null as an empty list, and every per-row read is null-safe.
     */
    private var playlists: MutableList<PlayListDetailModel>? = playlists

    /**
     * Only PlaylistViewHolder rows are filled in; any other holder type is left untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaylistViewHolder) {
            val cover = playlists?.get(position)?.cover
            ImageLoader
                .with(holder.itemView.context)
                .load(cover)
                .placeholder(R.drawable.trend_song_cover_place_holder_new)
                .error(R.drawable.trend_song_cover_place_holder_new)
                .transform(RoundedCorners(DensityUtils.dp(8f)))
                .into(holder.ivProfileTabPlaylist)

            holder.tvPlayTitle.text = playlists?.get(position)?.name
            // Inserts songTotal into the count string resource; a missing model passes null as the
            // format argument.
            holder.tvPlayCountAndDay.text = ResourceUtils.getFormattedString(R.string.person_playlist_count, playlists?.get(position)?.songTotal)

            // The listener captures the position at bind time, so the click opens whatever
            // playlist sits at that index when tapped.
            holder.itemView.setOnClickListener {
                openPlaylist(position, holder, it )
            }

            // A missing model counts as public, so the private icon is hidden.
            val isPrivate = playlists?.get(position)?.isPrivatePlaylist() ?: false

            if (isPrivate) {
                holder.ivPrivateIcon.visibility = View.VISIBLE
            } else {
                holder.ivPrivateIcon.visibility = View.GONE
            }
        }
    }

    // At most five playlists are shown
    override fun getItemCount(): Int {
        // For example, eight playlists give 5 rows, three give 3, and a null list gives 0.
        return if ((playlists?.size ?: 0) > 5) {
            5
        } else {
            playlists?.size ?: 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_tab_playlist, parent, false)
        return PlaylistViewHolder(view)
    }

    /**
     * Does nothing when the list or the entry at that index is null.
     */
    private fun openPlaylist(position: Int, holder: RecyclerView.ViewHolder, view: View) {
        playlists?.get(position)?.let { model ->
            PlayListDetailActivity.start(holder.itemView.context, model.playListId)
        }
    }

    class PlaylistViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val ivProfileTabPlaylist: ImageView by bindView(R.id.iv_profile_tab_playlist)
        val tvPlayTitle: TextView by bindView(R.id.tv_play_title)
        val tvPlayCountAndDay: TextView by bindView(R.id.tv_play_count_and_day)
        val ivPrivateIcon: ImageView by bindView(R.id.iv_private_icon)
    }
}
