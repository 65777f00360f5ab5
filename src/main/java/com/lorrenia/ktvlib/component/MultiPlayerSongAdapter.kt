/*
 * Binds rows of a shared song queue: song name, the owner's avatar, status indicators, and top,
 * delete and item click actions sent to a listener. A full bind and a SongStatusPayload update
 * both call resetStatusViews before updateStatusViews, so each status branch starts from the same
 * baseline: top and next-play hidden and the default name colour. Permission checks combine
 * listener.isManager() with a comparison between the current user id, read once when the adapter
 * is created, and the song owner's uid.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R.drawable
import com.lorrenia.common.view.MusicWaveBar
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setClickAlpha
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import image.ImageLoader
import app.session.UserManager

class MultiPlayerSongAdapter(private val listener: SongActionListener) : ViewHolderDelegate<MultiPlayerSongAdapter.MultiPlayerSongViewHolder, MultiPlayerSongInfo>() {

    /**
     * Read once per adapter, so a later account switch isn't reflected; an id that isn't numeric
     * becomes null.
     */
    private val currentUserId: Long? = UserManager.getCurrentUserId()?.toLongOrNull()

    override fun createViewHolder(parent: ViewGroup): MultiPlayerSongViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(R.layout.Q3, parent, false)
        return MultiPlayerSongViewHolder(root)
    }

    private fun dispatchDeleteClick(bean: MultiPlayerSongInfo, view: View) {
        listener.onDeleteSong(bean)
    }

    private fun dispatchTopClick(bean: MultiPlayerSongInfo, view: View) {
        listener.onTopSong(bean)
    }

    private fun dispatchItemClick(bean: MultiPlayerSongInfo, view: View) {
        listener.onSongClick(bean)
    }

    override fun onBindViewHolder(holder: MultiPlayerSongViewHolder, bean: MultiPlayerSongInfo) {
        holder.tvSongName.text = bean.songName
        // Listeners are set again on every bind so that clicks on a recycled row carry the bean it
        // currently shows.
        holder.ivDelete.setOnClickListener { view -> dispatchDeleteClick(bean, view) }
        holder.ivTop.setOnClickListener { view -> dispatchTopClick(bean, view) }
        holder.itemView.setOnClickListener { view -> dispatchItemClick(bean, view) }
        holder.ivDelete.setClickAlpha()
        holder.ivTop.setClickAlpha()

        // Fall back to the uid based avatar when the owner has no profile image
        var imgUrl = bean.owner?.profile_image
        // isNullOrEmpty treats null and "" alike; if owner itself is null, imgUrl stays null.
        if (imgUrl.isNullOrEmpty()) {
            imgUrl = bean.owner?.let { UserInfo.getUserProfileByUID(it.uid) }
        }
        ImageLoader.with(holder.itemView).load(imgUrl).placeholder(drawable.E0).into(holder.ivUserAvatar)

        // The reset must come first because each status branch only turns on what it needs.
        // Without it, a row that goes from status 4 to status 1 would keep its next-play icon.
        resetStatusViews(holder)
        updateStatusViews(holder, bean)
        // Delete visibility is set only on a full bind; a payload-only update leaves it unchanged.
        updateDeleteButton(holder, bean)
    }

    override fun bindViewHolder(holder: MultiPlayerSongViewHolder, model: MultiPlayerSongInfo, payloads: MutableList<Any>?) {
        // With no payloads the row is bound by the base delegate; otherwise only the first payload
        // is checked, and any payload that isn't a SongStatusPayload leaves the row untouched.
        if (payloads.isNullOrEmpty()) {
            super.bindViewHolder(holder, model, payloads)
            return
        }
        // Partial update: only the status views are refreshed
        val payload = payloads[0]
        if (payload is SongStatusPayload) {
            resetStatusViews(holder)
            updateStatusViews(holder, model)
        }
    }

    private fun updateStatusViews(holder: MultiPlayerSongViewHolder, info: MultiPlayerSongInfo) {
        // Status 1 shows the top button, but only to managers. Status 2 animates the wave bar and
        // recolours the name. Status 3 keeps the bar visible but stopped, with the same colour.
        // Status 4 shows the next-play icon. Any other value hides the bar.
        when (info.status) {
            1 -> {
                holder.musicWaveBar.stop()
                holder.vWaveBarContainer.visibility = View.GONE

                if (listener.isManager()) {
                    holder.ivTop.visibility = View.VISIBLE
                }
            }
            2 -> {
                holder.musicWaveBar.show()
                holder.vWaveBarContainer.visibility = View.VISIBLE
                holder.tvSongName.setTextColorRes(R.color.G)
            }
            3 -> {
                holder.musicWaveBar.stop()
                holder.vWaveBarContainer.visibility = View.VISIBLE
                holder.tvSongName.setTextColorRes(R.color.G)
            }
            4 -> {
                holder.musicWaveBar.stop()
                holder.vWaveBarContainer.visibility = View.GONE
                holder.ivNextPlay.visibility = View.VISIBLE
            }
            else -> {
                holder.musicWaveBar.stop()
                holder.vWaveBarContainer.visibility = View.GONE
            }
        }
    }

    private fun resetStatusViews(holder: MultiPlayerSongViewHolder) {
        holder.ivTop.visibility = View.GONE
        holder.ivNextPlay.visibility = View.GONE
        holder.tvSongName.setTextColorRes(R.color.F)
    }

    private fun updateDeleteButton(holder: MultiPlayerSongViewHolder, info: MultiPlayerSongInfo) {
        // Managers see delete on every row; other users see it only on their own songs. For
        // example, with current id 42, an owner uid of 42 shows it and 7 hides it.
        val showDeleteAction = listener.isManager() || currentUserId == info.owner?.uid
        if (showDeleteAction) {
            holder.ivDelete.visibility = View.VISIBLE
        } else {
            holder.ivDelete.visibility = View.GONE
        }
    }

    class MultiPlayerSongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivUserAvatar: ImageView by bindView(R.id.Sa)
        val tvSongName: TextView by bindView(R.id.Zr)
        val musicWaveBar: MusicWaveBar by bindView(R.id.Uh)
        val vWaveBarContainer: View by bindView(R.id.ax)

        val ivTop: View by bindView(R.id.Da)
        val ivNextPlay: View by bindView(R.id.Ca)
        val ivDelete: View by bindView(R.id.Ba)
        private val vSongInfoContainer: View by bindView(R.id.Fn)
    }

    interface SongActionListener {
        /**
         * Queried on every bind, so a change in role takes effect on the next bind of each row.
         */
        fun isManager(): Boolean
        fun onDeleteSong(bean: MultiPlayerSongInfo)
        fun onTopSong(bean: MultiPlayerSongInfo)
        fun onSongClick(bean: MultiPlayerSongInfo)
    }

    /**
     * bindViewHolder checks only the type of this payload to choose the partial status refresh.
     */
    class SongStatusPayload(status: Int)
}
