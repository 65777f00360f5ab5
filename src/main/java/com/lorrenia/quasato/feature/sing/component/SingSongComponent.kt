/*
 * Binds one song row in a RecyclerView list, copying the song's cover, tagged title, artist,
 * show-type label, recommendation text, unlock badge and rank button state onto a ViewHolder. Each
 * branch sets both the shown and the hidden state of a view, so a recycled holder does not keep
 * the previous song's look. Clicks on the row, the sing button, the recommendation area and the
 * rank button go to the optional ItemListener with the bound Model and the holder's position at
 * click time.
 */
package com.lorrenia.quasato.feature.sing.component

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.starmakerapp.R

class SingSongComponent(private val itemListener: ItemListener?) : LegoComponent<SingSongComponent.ViewHolder, SingSongComponent.Model>() {

    /**
     * 单曲ViewHolder
     */

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage by lazy { view.findViewById<ImageView>(R.id.Ac) }
        val title by lazy { view.findViewById<MultiTagTextView>(R.id.XO) }
        val artist by lazy { view.findViewById<TextView>(R.id.IN) }
        private val extraText by lazy { view.findViewById<TextView>(R.id.q2) }
        val flSingBt: FrameLayout by bindView(R.id.bp)
        val coverMask by lazy { view.findViewById<View>(R.id.pr) }
        val vipBadge by lazy { view.findViewById<View>(R.id.Tq) }
        val showTypeText by lazy { view.findViewById<TextView>(R.id.dP) }
        private val tagText by lazy { view.findViewById<TextView>(R.id.RN) }
        val hiddenBadge by lazy { view.findViewById<View>(R.id.er) }
        private val timeText by lazy { view.findViewById<TextView>(R.id.zO) }
        val recommendArea by lazy { view.findViewById<View>(R.id.Zn) }
        val rankView by lazy { view.findViewById<View>(R.id.Ii) }
        val recommendText by lazy { view.findViewById<TextView>(R.id.vG) }
        val unlockBadge by lazy { view.findViewById<View>(R.id.Zg) }

        init {
            title.setTextSize(15f)
            title.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.Z0))
        }
    }

    /**
     * Of these fields, onBindData reads only song. song and position are var, so they can be
     * replaced on an existing Model.
     */
    data class Model(
        @JvmField var song: SongBean,
        @JvmField val pageSize: Int,
        @JvmField var position: Int,
        @JvmField val songListName: String?
    )


    /**
     * When itemListener is null, every click does nothing. Each callback receives the Model that
     * was bound and the adapter position read at click time. That position is
     * RecyclerView.NO_POSITION if the row has left the adapter.
     */
    interface ItemListener {
        fun onMoreClick(model: Model, itemPosition: Int)
        fun onItemClick(model: Model, itemPosition: Int)
        fun onRankClick(model: Model, itemPosition: Int)
        fun onSingButtonClick(model: Model, itemPosition: Int)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Fa, parent, false))

    override fun onBindData(holder: ViewHolder, model: Model) {
        val song = model.song
        val context = holder.coverImage?.context
        // The load starts only when the cover view exists and its context passes isValidContext.
        // Otherwise the previous image stays. One drawable serves as both the placeholder and the
        // error image.
        context?.takeIf { it.isValidContext() }
            ?.let { Glide.with(holder.coverImage) }
            ?.load(song.cover_image)
            ?.error(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
            ?.into(holder.coverImage)

        holder.title.setText(song.title)
        holder.title.setTypeFace(Typeface.DEFAULT)
        SongTagBinder.bindTagViews(
            v = holder.title,
            isVip = song.is_vip,
            tokenPrice = song.token_price,
            hd = song.hd,
            showScore = song.showScore,
            isAcc = song.isSupoortCorrectAudio,
            isLimitFree = song.isLimitFree
        )
        holder.artist.text = song.artist
        // These three are reset to fixed values on every bind, whatever the song holds.
        holder.vipBadge.visibility = View.VISIBLE
        holder.hiddenBadge.visibility = View.GONE
        holder.coverMask.isClickable = false
        // showType 1 gives a backed label with 4 dp side and 2 dp vertical padding and no icon. 3
        // shows showDesc with a start icon and no background. Any other value, 0 included, shows a
        // fixed string with a different icon. A null showDesc is parsed as "".
        when (song.showType) {
            1 -> {
                holder.showTypeText.background = ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.x)
                holder.showTypeText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.G0))
                holder.showTypeText.text = ResourceUtils.parseText(song.showDesc ?: "")
                holder.showTypeText.setPadding(ResourceUtils.dp2px(4), ResourceUtils.dp2px(2), ResourceUtils.dp2px(4), ResourceUtils.dp2px(2))
                holder.showTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            3 -> {
                holder.showTypeText.background = null
                holder.showTypeText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r))
                holder.showTypeText.text = ResourceUtils.parseText(song.showDesc ?: "")
                holder.showTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.u0, 0, 0, 0)
            }
            else -> {
                holder.showTypeText.background = null
                holder.showTypeText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r))
                holder.showTypeText.setText(com.lorrenia.quasato.shared.resource.R.string.w0)
                holder.showTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.x1, 0, 0, 0)
            }
        }

        // Both null and empty text hide the area, but its click listener is still attached below.
        if (!song.recommenDesc.isNullOrEmpty()) {
            holder.recommendArea.visibility = View.VISIBLE
            holder.recommendText.text = song.recommenDesc
        } else {
            holder.recommendArea.visibility = View.GONE
        }

        if (song.isUnlockVipSongPlayad) {
            holder.unlockBadge.visibility = View.VISIBLE
        } else {
            holder.unlockBadge.visibility = View.GONE
        }

        // This is true only for a non-null, non-empty list. For a null list, null == false is
        // false, so the button is hidden.
        if(song.rankList?.isEmpty() == false){
            holder.rankView.visibility = View.VISIBLE
            // Only the first entry is checked. The alternate background is used only when that
            // recording is current in the player controller and the player is playing or
            // preparing. Paused is tested first, so a paused recording, an idle player, a missing
            // controller or a null entry all get the default background.
            val record = song.rankList?.get(0) as Recordings?
            if (record != null) {
                val isPlayingRecord = PlayerHelper.getPlayerController()?.isCurrentRecording(record.recording?.id) ?: false
                if (isPlayingRecord) {
                    if (PlayerManager.getInstance().isPaused()) {
                        holder.rankView.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.e2)
                    } else if (PlayerManager.getInstance().isPlaying() || PlayerManager.getInstance().isPreparing()) {
                        holder.rankView.setBackgroundResource(com.lorrenia.photoalbum.R.drawable.c)
                    } else {
                        holder.rankView.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.e2)
                    }
                } else {
                    holder.rankView.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.e2)
                }
            } else {
                holder.rankView.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.e2)
            }
        }else{
            holder.rankView.visibility = View.GONE
        }

        // The listeners are replaced on every bind, so each one captures the current model.
        holder.itemView.setOnClickListener {
            itemListener?.onItemClick(model, holder.adapterPosition)
        }

        holder.flSingBt.setOnClickListener {
            itemListener?.onSingButtonClick(model, holder.adapterPosition)
        }

        holder.recommendArea.setOnClickListener {
            itemListener?.onMoreClick(model, holder.adapterPosition)
        }

        holder.rankView.setOnClickListener {
            itemListener?.onRankClick(model, holder.adapterPosition)
        }
    }
}
