/*
 * Binds one profile row that shows two playlists side by side, each with a name, a song count, a
 * cover bitmap and a click-through. onBindViewHolder reads Model.playLists, fills the "record"
 * slot from index 0 and the "like" slot from index 1, and wires each slot's click to
 * reportPlaylistClick followed by PlayListDetailActivity.start. getPlaylistCover chooses a bundled
 * drawable by the playlist's kind rather than loading a remote image. ProfilePlaylistHolder looks
 * up its views by id through bindItemView delegates.
 */
package com.lorrenia.quasato.profile

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import account.AccountManager2
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindItemView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import kotlin.collections.getOrNull
import imageloader.ImageLoader

class ProfilePlaylistAdapter :
    ViewHolderDelegate<ProfilePlaylistAdapter.ProfilePlaylistHolder, ProfilePlaylistAdapter.Model>() {

    /**
     * PlayList的封面
     */
    fun getPlaylistCover(playList: PlayListDetailModel): Bitmap? {
        // Likes is checked before covers, so a playlist reporting both kinds gets the like icon;
        // any other playlist gets the generic song placeholder as its cover.
        return if (playList.isMyLikesPlayList()) {
            ResourceUtils.getBitmap(R.drawable.ic_playlist_record_like)
        } else if (playList.isMyCoversPlayList()) {
            ResourceUtils.getBitmap(R.drawable.ic_playlist_record_my)
        } else {
            ResourceUtils.getBitmap(R.drawable.song_place_holder)
        }
    }

    fun reportPlaylistClick(playListDetailModel: PlayListDetailModel) {
        val params = mutableMapOf<String, Any>()
        params["playlist_id"] = playListDetailModel.playListId
        // Every playlist that is not the covers playlist is logged as "my_like", so the click
        // object follows the playlist's kind, not the slot that was tapped.
        val clickObject = if (playListDetailModel.isMyCoversPlayList()) "my_cover" else "my_like"
        // Page and source names are read from AccountManager2 when the click happens, not when the
        // row was bound.
        AnalyticsTracker.getInstance().logClick(AccountManager2.getInstance().getCurrentPageName(), clickObject, AccountManager2.getInstance().getSourceName(), params)
    }

    override fun onBindViewHolder(holder: ProfilePlaylistHolder, item: Model) {
        // With fewer than two playlists neither slot is touched, and entries past index 1 are
        // ignored.
        if (item.playLists.size >= 2) {
            val recordPlayList = item.playLists.getOrNull(0)
            if (recordPlayList != null) {
                holder.tvNameRecord.text = recordPlayList.name
                // formatCount may yield null, in which case "0" is put into the song-count string.
                val songTotal = formatCount(recordPlayList.songTotal) ?: "0"
                holder.tvCountRecord.text = ResourceUtils.getString(R.string.playlist_item_songs_count, songTotal)
                // The loader receives an already decoded bitmap; both placeholder and error fall
                // back to the same song_place_holder drawable.
                ImageLoader.with(holder.ivCoverRecord.context)
                    .load(getPlaylistCover(recordPlayList))
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .dontAnimate()
                    .into(holder.ivCoverRecord)
                // The listener captures the playlist from this bind, and each rebind replaces it,
                // so a recycled holder opens the playlist it currently shows.
                holder.rlPlaylistRecord.setOnClickListener {
                    reportPlaylistClick(recordPlayList)
                    PlayListDetailActivity.start(holder.itemView.context, recordPlayList.playListId)
                }
            }

            val likePlayList = item.playLists.getOrNull(1)
            if (likePlayList != null) {
                holder.tvNameLike.text = likePlayList.name
                val songTotal = formatCount(likePlayList.songTotal) ?: "0"
                holder.tvCountLike.text = ResourceUtils.getString(R.string.playlist_item_songs_count, songTotal)
                ImageLoader.with(holder.ivCoverLike.context)
                    .load(getPlaylistCover(likePlayList))
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .dontAnimate()
                    .into(holder.ivCoverLike)
                holder.rlPlaylistLike.setOnClickListener {
                    reportPlaylistClick(likePlayList)
                    PlayListDetailActivity.start(holder.itemView.context, likePlayList.playListId)
                }
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): ProfilePlaylistHolder {
        // Inflated with a null root, so the XML root's layout parameters are not applied against
        // the parent.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_playlist_default, null)
        return ProfilePlaylistHolder(view)
    }

    /**
     * Order matters: index 0 feeds the record slot and index 1 the like slot.
     */
    data class Model(@JvmField val playLists: List<PlayListDetailModel>)

    class ProfilePlaylistHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlPlaylistLike: View by bindItemView(R.id.rl_playlist_like)

        val tvNameLike: TextView by bindItemView(R.id.tv_name_like)

        val tvCountLike: TextView by bindItemView(R.id.tv_count_like)

        val ivCoverLike: ImageView by bindItemView(R.id.iv_cover_like)

        val rlPlaylistRecord: View by bindItemView(R.id.rl_playlist_record)

        val tvNameRecord: TextView by bindItemView(R.id.tv_name_record)

        val tvCountRecord: TextView by bindItemView(R.id.tv_count_record)

        val ivCoverRecord: ImageView by bindItemView(R.id.iv_cover_record)
    }
}
