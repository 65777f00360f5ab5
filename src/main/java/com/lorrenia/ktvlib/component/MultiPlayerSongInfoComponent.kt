/*
 * Shows one song request per row: the song name, the owner's avatar, and delete, top and row
 * clicks that hand the bean to SongInfoCallback. A full bind sets the text, listeners and avatar,
 * then runs resetView, setViewStatus and setDelete in that order. A StatusChangePayload partial
 * bind repeats only resetView and setViewStatus, so the name, avatar, listeners and delete button
 * stay as they were. The reset must run first because the status branches turn the top and
 * next-play markers on and set the highlight color, but never turn them back off, so a recycled
 * row would otherwise keep them.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.core.toolkit.ext.setViewAlpha
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.MusicWaveBar
import com.lorrenia.quasato.user.UserManager

/**
 * 点歌列表Item
 */
class MultiPlayerSongInfoComponent(
    val callback: SongInfoCallback
) : LegoComponent<MultiPlayerSongInfoComponent.ViewHolder, MultiPlayerSongInfo>() {

    /**
     * Holds the row's views, each looked up by id through bindView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivUserAvatar: ImageView by bindView(R.id.vf)
        val tvSongName: TextView by bindView(R.id.lC)
        val musicWaveBar: MusicWaveBar by bindView(R.id.Am)
        val vWaveBarContainer: View by bindView(R.id.LJ)
        val ivTop: View by bindView(R.id.Re)
        val ivNextPlay: View by bindView(R.id.Qe)
        val ivDelete: View by bindView(R.id.Pe)
        val vSongInfoContainer: View by bindView(R.id.Vu)
    }

    /**
     * Read once when the component is created, not on each bind; null when there is no user id or
     * it is not numeric.
     */
    private val currentUserId: Long? = UserManager.getUserId()?.toLongOrNull()

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return ViewHolder(inflater.inflate(R.layout.u5, parent, false))
    }

    override fun onBindData(vh: ViewHolder, bean: MultiPlayerSongInfo) {

        vh.tvSongName.text = bean.songName
        vh.ivDelete.setOnClickListener {
            callback.onDeleteClick(bean)
        }
        vh.ivTop.setOnClickListener {
            callback.onTopClick(bean)
        }
        vh.itemView.setOnClickListener {
            callback.onItemClick(bean)
        }

        vh.ivDelete.setViewAlpha()
        vh.ivTop.setViewAlpha()
        // Uses the owner's profile_image, and when it is null or empty builds a profile URL from
        // the owner's uid; the URL stays null when there is no owner.
        var url = bean.owner?.profile_image
        if (url.isNullOrEmpty()) {
            url = bean.owner?.uid?.let {
                UserInfo.getUserProfileByUID(it)
            }
        }
        // Glide is started only while the view's context is valid; otherwise the chain becomes
        // null and neither the placeholder nor the image is applied.
        vh.itemView?.let { view ->
            if (view.context.isContextValid())
                Glide.with(view)
            else null
        }?.load(url)?.placeholder(com.lorrenia.quasato.shared.view.R.drawable.H2)?.into(vh.ivUserAvatar)
        resetView(vh)
        setViewStatus(vh, bean)
        setDelete(vh, bean)
    }

    override fun onBindData(viewHolder: ViewHolder, model: MultiPlayerSongInfo, payloads: MutableList<Any>?) {
        // With no payloads this falls back to the superclass's full bind; otherwise only the first
        // payload is read, and payload types other than StatusChangePayload are ignored.
        if (payloads.isNullOrEmpty()) {
            super.onBindData(viewHolder, model, payloads)
        } else {
            payloads[0]?.let { payload ->
                when (payload) {
                    is StatusChangePayload -> {
                        resetView(viewHolder)
                        setViewStatus(viewHolder, model)
                    }
                }
            }
        }

    }

    private fun resetView(vh: ViewHolder) {
        vh.ivTop.visibility = View.GONE
        vh.ivNextPlay.visibility = View.GONE
        vh.tvSongName.setTextColorRes(R.color.A)
    }

    /**
     * Delete is shown to a manager or to the user whose id equals the owner's uid, and hidden for
     * everyone else.
     */
    private fun setDelete(vh: ViewHolder, bean: MultiPlayerSongInfo) {
        if (callback.isManager() || currentUserId == bean.owner?.uid) {
            vh.ivDelete.visibility = View.VISIBLE
        } else {
            vh.ivDelete.visibility = View.GONE
        }
    }

    /**
     * Status 1 hides the wave bar and shows top only to a manager, 4 shows the next-play marker, 2
     * shows an animating wave bar with the highlight color, 3 keeps the wave bar visible but
     * stopped with the highlight color, and any other value hides the wave bar.
     */
    private fun setViewStatus(vh: ViewHolder, bean: MultiPlayerSongInfo) {
        when (bean.status) {
            1 -> {
                vh.musicWaveBar.hide()
                vh.vWaveBarContainer.visibility = View.GONE
                if (callback.isManager()) {
                    vh.ivTop.visibility = View.VISIBLE
                }
            }
            4 -> {
                vh.ivNextPlay.visibility = View.VISIBLE
                vh.musicWaveBar.hide()
                vh.vWaveBarContainer.visibility = View.GONE
                vh.ivNextPlay.visibility = View.VISIBLE
            }
            2 -> {
                vh.musicWaveBar.show()
                vh.vWaveBarContainer.visibility = View.VISIBLE
                vh.tvSongName.setTextColorRes(R.color.B)
            }
            3 -> {
                vh.musicWaveBar.stop()
                vh.vWaveBarContainer.visibility = View.VISIBLE
                vh.tvSongName.setTextColorRes(R.color.B)
            }
            else -> {
                vh.musicWaveBar.hide()
                vh.vWaveBarContainer.visibility = View.GONE
            }
        }
    }


    /**
     * Only the type of this payload is checked; the status argument is not stored as a property.
     */
    class StatusChangePayload(status: Int)

    /**
     * isManager is asked on every bind, so a change in role shows up the next time a row is bound.
     */
    interface SongInfoCallback {
        fun onDeleteClick(info: MultiPlayerSongInfo)
        fun onTopClick(info: MultiPlayerSongInfo)

        fun onItemClick(info: MultiPlayerSongInfo)

        fun isManager(): Boolean

    }
}
