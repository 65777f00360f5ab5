/*
 * Binds song rows in a RecyclerView through a ViewHolderDelegate. createViewHolder inflates the
 * item layout into a SongViewHolder, and onBindViewHolder fills it from the SongBean inside a
 * Model. A bind sets the cover, title tags, artist, an uploader label chosen by showType, a free
 * badge, and a play-state icon that depends on the first rank entry and the shared player state.
 * Each bind also registers four click listeners that pass the Model and the current adapter
 * position to the optional SongItemListener; with a null listener, clicks do nothing.
 */
package com.lorrenia.quasato.sing.component

import adapter.ViewHolderDelegate
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.tag.MultiTagTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.util.ProfileTagDecorator
import image.ImageLoader

class SingSongAdapter(private val itemListener: SongItemListener?) : ViewHolderDelegate<SingSongAdapter.SongViewHolder, SingSongAdapter.Model>() {
    override fun createViewHolder(parent: ViewGroup): SongViewHolder {
        // attachToRoot is false so the RecyclerView can attach the row later.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_sing_song_component, parent, false)
        return SongViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SongViewHolder, model: Model) {
        val song = model.song
        holder.run {
            // The placeholder and error drawables are the same, so a missing or failed cover looks
            // the same as one that is still loading.
            ImageLoader.with(coverImage)
                    .load(song.cover_image)
                    .placeholder(R.drawable.trend_song_cover_place_holder)
                    .error(R.drawable.trend_song_cover_place_holder)
                    .into(coverImage)
            titleText.text = song.title
            // The typeface is reset to the default on every bind, so a reused view does not keep
            // the one it had before.
            titleText.setTypeFace(Typeface.DEFAULT)
            ProfileTagDecorator.applyTags(titleText,
                    song.is_vip, song.token_price,
                    song.hd, song.showScore,
                    song.isSupoortCorrectAudio,
                    song.isLimitFree)
            artistText.text = song.artist

            // show the normal layout, hide the record layout
            normalLayout.visibility = View.VISIBLE
            recordLayout.visibility = View.GONE
            summaryLayout.isClickable = false

            // showType 1: red-tagged description, 3: user upload, otherwise official song
            when (song.showType) {
                // Only this branch sets padding and clears the start drawable, so the red
                // background has no icon beside the text.
                1 -> {
                    uploaderText.background = ResourceUtils.getDrawable(R.drawable.bg_red_corner_song)
                    uploaderText.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
                    uploaderText.text = ResourceUtils.formatText(song.showDesc.orEmpty())
                    uploaderText.setPadding(ResourceUtils.dp(4), ResourceUtils.dp(2),
                            ResourceUtils.dp(4), ResourceUtils.dp(2))
                    uploaderText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }

                3 -> {
                    uploaderText.background = null
                    uploaderText.setTextColor(ResourceUtils.getColor(R.color.song_desc_color))
                    uploaderText.text = ResourceUtils.formatText(song.showDesc.orEmpty())
                    uploaderText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_song_user, 0, 0, 0)

                }

                else -> {
                    uploaderText.background = null
                    uploaderText.setTextColor(ResourceUtils.getColor(R.color.song_desc_color))
                    uploaderText.setText(org.libpag.R.string.app_name)
                    uploaderText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_song_official, 0, 0, 0)
                }
            }

            // followingText is written only when recommenDesc has text.
            if (song.recommenDesc.isNullOrEmpty()) {
                followingLayout.visibility = View.GONE
            } else {
                followingLayout.visibility = View.GONE
                followingText.text = song.recommenDesc
            }

            // The badge is shown only when isUnlockVipSongPlayad is true, and it is hidden again
            // on rebind otherwise.
            if (song.isUnlockVipSongPlayad) {
                freeIcon.visibility = View.VISIBLE
            } else {
                freeIcon.visibility = View.GONE
            }

            // Only the first rank entry is checked. For example, if rankList holds a recording
            // whose id the current media source reports as playing and the controller is paused,
            // the icon becomes icon_pause_big. If the controller is playing, if the source is
            // null, if the ids differ or if the entry is null, the icon is icon_play_big.
            val rankRecord = song.rankList
            // A null or empty rankList hides the icon, and its click listener then cannot fire.
            if (rankRecord.isNullOrEmpty()) {
                playStateIcon.visibility = View.GONE
            } else {
                playStateIcon.visibility = View.VISIBLE
                val record = rankRecord[0]
                if (record != null) {
                    val isPlaying = PlayerHelper.mediaSource()?.isPlaying(record.recording.id) ?: false
                    if (isPlaying) {
                        if (AudioPlayerController.instance.isPlaying()) {
                            playStateIcon.setBackgroundResource(R.drawable.icon_play_big)
                        } else if (AudioPlayerController.instance.isPaused() || AudioPlayerController.instance.isPreparing()) {
                            playStateIcon.setBackgroundResource(R.drawable.icon_pause_big)
                        } else {
                            playStateIcon.setBackgroundResource(R.drawable.icon_play_big)
                        }
                    } else {
                        playStateIcon.setBackgroundResource(R.drawable.icon_play_big)
                    }
                } else {
                    playStateIcon.setBackgroundResource(R.drawable.icon_play_big)
                }
            }

            // The listeners are set again on every bind, so each one captures the Model of the
            // row's current data. adapterPosition is read when the click happens, so it can be
            // RecyclerView.NO_POSITION if the row has been removed.
            itemView.setOnClickListener {
                itemListener?.onItemClick(model, adapterPosition)
            }
            flSingBt.setOnClickListener {
                itemListener?.onSingClick(model, adapterPosition)
            }
            followingLayout.setOnClickListener {
                itemListener?.onSummaryClick(model, adapterPosition)
            }
            playStateIcon.setOnClickListener {
                itemListener?.onRecordClick(model, adapterPosition)
            }
        }


    }

    /**
     * Holds the row's child views, each found by id the first time it is read. Views that are
     * never accessed are never looked up.
     */
    class SongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView by lazy { itemView.findViewById<ImageView>(R.id.img_cover) }
        val titleText: MultiTagTextView by lazy { itemView.findViewById<MultiTagTextView>(R.id.txt_title) }
        val artistText: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_artist) }

        private val singButton: TextView by lazy { itemView.findViewById<TextView>(R.id.btn_sing) }
        /**
         * This view is resolved through the viewBinding delegate, while the others use lazy
         * findViewById.
         */
        val flSingBt: FrameLayout by viewBinding(R.id.ll_sing_button)

        val summaryLayout: View by lazy { itemView.findViewById<View>(R.id.lyt_summary) }
        val normalLayout: View by lazy { itemView.findViewById<View>(R.id.lyt_normal) }
        val uploaderText: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_uploader) }
        private val countText: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_count) }

        val recordLayout: View by lazy { itemView.findViewById<View>(R.id.lyt_record) }
        private val recordText: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_record) }

        val followingLayout: View by lazy { itemView.findViewById<View>(R.id.ll_following_sing) }
        val playStateIcon: View by lazy { itemView.findViewById<View>(R.id.iv_play_state) }
        val followingText: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_following_sing) }

        val freeIcon: View by lazy { itemView.findViewById<View>(R.id.iv_free) }

        /**
         * Reading titleText here forces its lookup. Its size and color are set once per holder
         * instead of on every bind.
         */
        init {
            titleText.textSize = 15f
            titleText.setTextColor(ResourceUtils.getColor(R.color.common_text_color_333))
        }
    }

    /**
     * Each callback receives the bound Model and the holder's adapter position at the time of the
     * click.
     */
    interface SongItemListener {
        fun onItemClick(song: Model, position: Int)

        fun onSingClick(song: Model, position: Int)

        fun onSummaryClick(song: Model, position: Int)

        fun onRecordClick(song: Model, position: Int)
    }

    data class Model(@JvmField var song: SongBean,
                     @JvmField val pageSize: Int,
                     @JvmField var position: Int,
                     @JvmField val songListName: String?)
}
