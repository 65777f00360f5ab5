/*
 * Binds one row per playlist, showing its name, cover, a subtitle and a private marker. A tap logs
 * an analytics event and opens the playlist's detail screen. For collected playlists the subtitle
 * is the author's stage name; otherwise it is the song count. Deleted playlists are drawn at half
 * opacity, and a tap on them only shows a removal message.
 */
package app.playlist

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

import delegate.AdapterDelegate

import analytics.AnalyticsTracker

import image.ImageLoader

import account.AccountManager2

/**
 * showBottomLine applies the same way to every row this adapter binds, not per item.
 */
class PlayListDetailAdapter(private val showBottomLine: Boolean = false) : AdapterDelegate<PlayListDetailAdapter.PlayListViewHolder, PlayListDetailModel>() {

    override fun createViewHolder(parent: ViewGroup): PlayListViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_play_list_sub_item_layout, parent, false)

        return PlayListViewHolder(itemView)
    }

    override fun bindViewHolder(holder: PlayListViewHolder, item: PlayListDetailModel) {
        holder.tvName.text = item.name
        // A null isCollect counts as not collected, so the song-count branch runs.
        if (item.isCollect ?: false) {
            val userName = item.author?.stageName
            holder.tvCount.text = userName
            // The label is hidden when the author or its stage name is null or empty, so no blank
            // line is left.
            holder.tvCount.visibility = if (TextUtils.isEmpty(userName)) View.GONE else View.VISIBLE
        } else {
            // The elvis gives "0" if formatCount yields null.
            val songTotal = formatCount(item.songTotal) ?: "0"
            holder.tvCount.text = ResourceUtils.getString(R.string.playlist_item_songs_count, songTotal)
            holder.tvCount.visibility = View.VISIBLE
        }
        holder.vBottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE

        // The cover is loaded with the cover view's own context and given 6 dp rounded corners;
        // dontAnimate skips the transition, so a recycled row swaps its cover at once.
        ImageLoader.with(holder.ivCover.context)
                .load(item.cover)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .transform(RoundedCorners(ResourceUtils.dp(6)))
                .dontAnimate()
                .into(holder.ivCover)

        holder.itemView.setOnClickListener {
            onItemClick(item, holder, it)
        }
        // The private marker and the alpha are both set on every bind, because a recycled row may
        // still carry the previous playlist's values.
        holder.flPrivateStatus.visibility = if (item.isPrivatePlaylist()) View.VISIBLE else View.GONE
        // isDeleted is compared with true, so a null value counts as not deleted and the row stays
        // fully opaque.
        holder.itemView.alpha = if (item.isDeleted == true) 0.5f else 1f
    }

    /**
     * Leaves the holder showing whatever it was last bound to.
     */
    fun onBindEmpty(holder: PlayListViewHolder, item: PlayListDetailModel) {
        // do nothing
    }

    private fun onItemClick(model: PlayListDetailModel, holder: PlayListViewHolder, view: View) {
        // This check comes before logging, so a tap on a deleted playlist records no event and
        // opens nothing.
        if (model.isDeleted == true) {
            showShort(ResourceUtils.getString(R.string.playlist_removed))
            return
        }
        // The event carries the playlist id, the row's adapter position at tap time, and is_public
        // as the string "true" or "false".
        val loge = mutableMapOf<String, Any>()
        loge["playlist_id"] = model.playListId
        loge["index"] = holder.adapterPosition
        loge["is_public"] = (!model.isPrivatePlaylist()).toString()
        AnalyticsTracker.instance().logEvent(AccountManager2.currentUser().getUserId(), "playlist",
                AccountManager2.currentUser().getUserName(), loge)
        PlayListDetailActivity.start(holder.itemView.context, model.playListId)
    }

    class PlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by bindView(R.id.tv_play_list_name)
        val tvCount: TextView by bindView(R.id.tv_play_count)
        val ivCover: ImageView by bindView(R.id.iv_play_list_cover)
        val flPrivateStatus: View by bindView(R.id.fl_private_status)
        val vBottomLine: View by bindView(R.id.v_bottom_line)
    }

}
