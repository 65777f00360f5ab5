package com.lorrenia.quasato.playlist.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R as AppR

class PlayListDetailItemComponent(val clickListener: ItemClickListener, val playlistId: String) :
        LegoComponent<PlayListDetailItemComponent.ViewHolder, TweetContainerBean>() {
    private fun getTagModelByKey(view: View, key: Int): TweetContainerBean? {
        return view.getTag(key) as? TweetContainerBean
    }

    override fun onBindData(holder: ViewHolder, item: TweetContainerBean) {
        // Both branches set alpha because holders are recycled; without the reset, a dimmed row
        // would stay dimmed when reused for a normal song.
        if (item.tweetBean?.isSongDisableCopyright == true) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1.0f
        }
        // Both views are tagged because each click listener reads the tag from the view it is
        // attached to.
        holder.ivMore.setTag(R.id.J1, item)
        holder.itemView.setTag(R.id.J1, item)
        val ctx = AppContextHolder.getContext()?.takeIf { it.isContextValid() }
        if(ctx!=null){
            Glide.with(ctx)
                .load(item.tweetBean?.recoding?.recording?.cover_image)
                .placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .circleCrop()
                .into(holder.cover)
        }
        // When any link in the chain is null, the text is set to null and the TextView shows
        // nothing.
        holder.title.text = item.tweetBean?.recoding?.songName
        holder.author.text = item.tweetBean?.recoding?.user?.stageName

        // The playing icon shows only when all of these hold: the current playlist has this
        // component's playlistId, its current recording matches this row's recording id (an empty
        // string when missing), its type is PLAYLIST_REGULAR_COLLECTIONS, and the player is
        // playing. For example, the same recording while paused gets the e2 icon.
        if (PlaylistManager.instance.getCurrentPlaylist()?.takeIf { it.getPlaylistId() == playlistId }?.takeIf {
                    it.isCurrentRecording(item.tweetBean?.recoding?.recording?.id
                            ?: "") && it.getPlaylistType() == PlayExtras.PlaylistType.PLAYLIST_REGULAR_COLLECTIONS && PlayerManager.getInstance().isPlaying()
                } != null) {
            holder.ivPlayStatus.setImageResource(com.lorrenia.photoalbum.R.drawable.c)
        } else {
            holder.ivPlayStatus.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.e2)
        }

        // The marker is hidden only when isPublic is true, so a null tweetBean also shows it.
        holder.ivSongPrivate.visibility = if (item.tweetBean?.isPublic == true) View.GONE else View.VISIBLE
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppR.layout.db, parent, false)
        val holder = ViewHolder(view)
        // The more button passes only the TweetBean, and a row without one does nothing.
        holder.ivMore.setOnClickListener {
            getTagModelByKey(it, com.lorrenia.quasato.general.R.id.J1)?.tweetBean?.let { item ->
                if (item.isSongDisableCopyright) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    clickListener.onSongClick(item)
                }
            }
        }
        // A row click passes the whole container along with the adapter position read at click
        // time.
        holder.itemView.setOnClickListener {
            getTagModelByKey(it, com.lorrenia.quasato.general.R.id.J1)?.let { item ->
                if (item.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    clickListener.onItemClick(item, holder.adapterPosition)
                }
            }
        }
        return holder
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(this, com.lorrenia.starmakerapp.R.id.Ac)
        val title: TextView by bindView(this, com.lorrenia.starmakerapp.R.id.XO)
        val author: TextView by bindView(this, com.lorrenia.starmakerapp.R.id.JN)
        val ivMore: ImageView by bindView(this, com.lorrenia.starmakerapp.R.id.ki)
        val ivSongPrivate: ImageView by bindView(this, com.lorrenia.starmakerapp.R.id.Oj)
        val ivPlayStatus: ImageView by bindView(this, com.lorrenia.starmakerapp.R.id.Ji)
    }

    interface ItemClickListener {
        fun onSongClick(item: TweetBean)
        fun onItemClick(item: TweetContainerBean, position: Int)
    }
}
