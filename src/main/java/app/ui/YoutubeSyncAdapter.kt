/*
 * Shows YouTube sync history rows with a circular cover, song name, playlist name and a sync
 * status, and reports taps through a required YoutubeSyncClickListener. The click listener is
 * attached once, when a holder is created. bindViewHolder stores the item under R.id.key_model on
 * the row view, and the listener reads it back at tap time. A row must be bound before a tap on it
 * can reach the listener.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import image.ImageLoader
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail
import adapter.ViewHolderDelegate

class YoutubeSyncAdapter(private val clickListener: YoutubeSyncClickListener) :
    ViewHolderDelegate<YoutubeSyncAdapter.YoutubeSyncViewHolder, YoutubeSyncDetail>() {

    /** 取出绑定在 view tag 上的数据 */
    private fun getModel(view: View, key: Int): YoutubeSyncDetail? {
        val tag = view.getTag(key)
        // A non-null tag is cast directly, so any tag under this key other than a
        // YoutubeSyncDetail would throw ClassCastException.
        return if (tag == null) null else tag as YoutubeSyncDetail
    }

    private fun onItemClick(view: View) {
        // A row that was never bound has no tag, so its tap is dropped instead of being reported.
        val model = getModel(view, R.id.key_model)
        if (model != null) {
            clickListener.onClick(model)
        }
    }

    override fun createViewHolder(parent: ViewGroup): YoutubeSyncViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_youtube_sync_history_compose, parent, false)
        val holder = YoutubeSyncViewHolder(root)
        // Attached once per holder. The model comes from the view tag, so a recycled holder
        // reports whichever item was bound to it last.
        holder.itemView.setOnClickListener { onItemClick(it) }
        return holder
    }

    override fun bindViewHolder(holder: YoutubeSyncViewHolder, model: YoutubeSyncDetail) {
        // Overwrites the tag on each bind, which keeps the reported model in step with the
        // displayed item.
        holder.itemView.setTag(R.id.key_model, model)
        // Loads through AppContext.getContext() instead of the row's own context, and uses the
        // same placeholder for loading and error.
        ImageLoader.with(AppContext.getContext())
            .load(model.smCover)
            .error(R.drawable.song_place_holder)
            .placeholder(R.drawable.song_place_holder)
            .circleCrop()
            .into(holder.cover)
        holder.title.text = model.songName
        holder.playlistName.text = model.playlistName

        // Status 0, 1 and 2 select the synchronizing, synced and failed text and icon. Any other
        // value changes neither, so the status view keeps whatever an earlier bind put there.
        when (model.status) {
            0 -> {
                holder.syncStatus.text = ResourceUtils.getString(R.string.youtube_synchronizing)
                holder.syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_youtube_synchronizing, 0, 0, 0
                )
            }
            1 -> {
                holder.syncStatus.text = ResourceUtils.getString(R.string.youtube_synced)
                holder.syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_youtube_synced, 0, 0, 0
                )
            }
            2 -> {
                holder.syncStatus.text = ResourceUtils.getString(R.string.youtube_sync_failed)
                holder.syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_youtube_sync_failed, 0, 0, 0
                )
            }
        }
    }

    interface YoutubeSyncClickListener {
        fun onClick(model: YoutubeSyncDetail)
    }

    inner class YoutubeSyncViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(R.id.img_cover)
        val title: TextView by bindView(R.id.txt_title)
        val playlistName: TextView by bindView(R.id.txt_playlist_name)
        val syncStatus: TextView by bindView(R.id.txt_sync_status)
    }
}
