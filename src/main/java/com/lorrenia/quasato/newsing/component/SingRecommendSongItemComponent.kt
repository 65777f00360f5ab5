/*
 * Renders one recommended-song row in a RecyclerView list from the SongBean wrapped in
 * SongItemModel. Each view holder gets its four click listeners once, when it is created, and each
 * bind fills in the cover, title, artist, tags, a recommendation-reason area and a play-state
 * icon. The reason area is chosen by songReason.styleType, and the show tag selected by
 * song.showType is the fallback. The play-state icon compares the first rankList entry with the
 * current player's recording and the shared PlayerManager state, so it shows the playback state at
 * the moment of binding.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingRecommendSongItemBinding

/**
 * Every click is passed to the listener given at construction, and it is the only state the
 * component holds.
 */
class SingRecommendSongItemComponent constructor(
    val onItemClickListener: SongItemClickListener,
) :
    TraceLegoComponent<SingRecommendSongItemComponent.ViewHolder, SingRecommendSongItemComponent.SongItemModel>() {
    override fun onViewVisible(holder: ViewHolder, model: SongItemModel) {
    }

    /**
     * The listeners are attached here once per holder instead of on every bind, so each one reads
     * absoluteAdapterPosition when tapped. A recycled holder therefore reports the index of the
     * row it shows now without registering again.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ComponentSingRecommendSongItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).apply {
            itemView.setOnClickListener {
                //item点击
                onItemClickListener.onItemClick(absoluteAdapterPosition)
            }
            // The tag, cover and portraits views each have their own listener, each routed to a
            // separate callback with the same index.
            binding.txtTag.setOnClickListener {
                //标签点击
                onItemClickListener.onTagClick(absoluteAdapterPosition)
            }
            binding.ivCover.setOnClickListener {
                //封面点击
                onItemClickListener.onCoverClick(absoluteAdapterPosition)
            }
            binding.layoutPortraits.setOnClickListener {
                //头像点击
                onItemClickListener.onPortraitsClick(absoluteAdapterPosition)
            }
        }
    }

    /**
     * Holders are recycled, so this method sets each view it controls from the new model on every
     * bind.
     */
    override fun onBindData(holder: ViewHolder, model: SongItemModel) {
        val song = model.song
        // isSongPoetry only switches the action tag between two string resources.
        if (song.isSongPoetry) {
            // 唱诗词
            holder.binding.txtTag.setText(R.string.song_action_poetry)
        } else {
            holder.binding.txtTag.setText(R.string.song_action_default)
        }
        // The Glide request runs only when the item's context passes isValidContext. Otherwise the
        // safe-call chain stops and the cover view is not touched.
        holder.itemView.context.takeIf(Context::isValidContext)
            ?.run { Glide.with(this) }
            ?.load(song.cover_image)
            ?.p(R.drawable.song_cover_placeholder)
            ?.p0(R.drawable.song_cover_placeholder)
            ?.G0(RoundedCorners(DensityUtils.dp2px(2f)))
            ?.into(holder.binding.ivCover)

        // 标题
        holder.binding.txtTitle.text = song.title
        // 作者
        holder.binding.txtArtist.text = song.artist
        holder.binding.txtArtist.setTypeFace(Typeface.DEFAULT)
        // Nullable flags for AI voice and super sing become false before they reach the binder.
        SongTagBinder.bindTags(
            artistTv = holder.binding.txtArtist,
            isVip = song.is_vip,
            tokenPrice = song.token_price,
            hd = song.hd,
            showScore = song.showScore,
            supportCorrectAudio = song.isSupoortCorrectAudio(),
            isLimitFree = song.isLimitFree,
            supportAiVoice = song.supportAiVoice ?: false,
            superSing = song.isSuperSing ?: false,
            superSingLevel = song.superSingDifficultyLevel,
            isPro = song.isPro
        )

        holder.binding.layoutInfo.isVisible = true
        holder.binding.layoutTitle.isClickable = false

        val songReason = song.songReason
        //重置状态
        holder.binding.txtShowTag.isVisible = false
        // A null songReason gives a null styleType, which falls through to the show-tag branch.
        // Types 0 and 1 both show the hot icon, but 0 takes its text from song.showDesc and 1 from
        // hotStyle.text.
        when (songReason?.styleType) {
            0 -> {
                holder.binding.ivHotIcon.context.takeIf(Context::isValidContext)?.let { Glide.with(it) }
                    ?.load(songReason?.hotStyle?.icon)
                    ?.into(holder.binding.ivHotIcon)
                holder.binding.txtReason.text = song.showDesc ?: ""
                holder.binding.ivHotIcon.isVisible = true
                holder.binding.avatarReason.isVisible = false
                holder.binding.layoutReason.isVisible = true
            }
            1 -> {
                holder.binding.ivHotIcon.context.takeIf(Context::isValidContext)?.let { Glide.with(it) }
                    ?.load(songReason?.hotStyle?.icon)
                    ?.into(holder.binding.ivHotIcon)
                holder.binding.txtReason.text = songReason?.hotStyle?.text ?: ""
                holder.binding.ivHotIcon.isVisible = true
                holder.binding.avatarReason.isVisible = false
                holder.binding.layoutReason.isVisible = true
            }
            2 -> {
                // A missing relation style becomes an empty list, so setAvatar always receives a
                // non-null list.
                val portraits = songReason?.relationStyle?.userPortraits ?: emptyList()
                holder.binding.avatarReason.setPad(4)
                holder.binding.avatarReason.setAvatar(portraits)

                holder.binding.txtReason.text = songReason?.relationStyle?.text ?: ""
                holder.binding.ivHotIcon.isVisible = false
                holder.binding.avatarReason.isVisible = true
                holder.binding.layoutReason.isVisible = true

            }
            3 -> {

                // Type 3 fills the separate portraits layout, whose taps go to onPortraitsClick,
                // instead of the reason layout.
                val portraits = songReason?.relationStyle?.userPortraits ?: emptyList()
                holder.binding.layoutPortraits.isVisible = true
                holder.binding.avatarPortraits.setPad(4)
                holder.binding.avatarPortraits.setAvatar(portraits)

                holder.binding.txtPortraits.text = songReason?.relationStyle?.text ?: ""
            }
            else -> {
                // showType 1 gives a highlighted background with padding, 3 gives the plain style
                // with a description icon and the parsed showDesc, and any other value gives the
                // default string and icon.
                when (song.showType) {
                    1 -> {
                        holder.binding.txtShowTag.background = ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.song_tag_highlight_bg)
                        holder.binding.txtShowTag.setTextColor(ResourceUtils.getColor(R.color.song_tag_highlight_text))
                        holder.binding.txtShowTag.text = ResourceUtils.parseText(song.showDesc ?: "")
                        // The padding is 4dp horizontally and 2dp vertically around the
                        // highlighted tag text.
                        holder.binding.txtShowTag.setPadding(ResourceUtils.dp2px(4), ResourceUtils.dp2px(2), ResourceUtils.dp2px(4), ResourceUtils.dp2px(2))
                        // Passing zeros removes any compound drawable left from an earlier bind of
                        // type 3 or the default type.
                        holder.binding.txtShowTag.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    3 -> {
                        holder.binding.txtShowTag.background = null
                        holder.binding.txtShowTag.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.song_tag_text))
                        holder.binding.txtShowTag.text = ResourceUtils.parseText(song.showDesc ?: "")
                        holder.binding.txtShowTag.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            com.lorrenia.starmakerapp.R.drawable.ic_song_tag_desc, 0, 0, 0
                        )
                    }
                    else -> {
                        holder.binding.txtShowTag.background = null
                        holder.binding.txtShowTag.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.song_tag_text))
                        holder.binding.txtShowTag.setText(R.string.song_tag_default)
                        holder.binding.txtShowTag.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            com.lorrenia.quasato.general.R.drawable.ic_song_tag_default, 0, 0, 0
                        )
                    }
                }
                // The reason layout is hidden so that only the show tag appears in this case.
                holder.binding.layoutReason.isVisible = false

                holder.binding.txtShowTag.isVisible = true
            }
        }



        // A null or empty rankList hides the play-state view completely, using GONE so it takes no
        // space.
        val songs = song.rankList
        if (songs == null || songs.isEmpty()) {
            holder.binding.viewPlayState.visibility = View.GONE
        } else {
            holder.binding.viewPlayState.visibility = View.VISIBLE
            // The let returns Boolean?, and it is null when the first entry is null or when there
            // is no current player. Comparing with true treats both cases as "not the current
            // recording".
            if (songs[0]?.let { rec ->
                    PlayerHelper.getCurrentPlayer()
                        ?.isCurrentRecording(rec.recording.id)
                } == true) {
                // Stopped is checked first. Playing or preparing shows the active icon, and any
                // other state, such as paused, shows the idle icon.
                if (PlayerManager.getInstance().isStopped()) {
                    holder.binding.viewPlayState.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.ic_play_idle)
                } else if (PlayerManager.getInstance().isPlaying() || PlayerManager.getInstance().isPreparing()) {
                    holder.binding.viewPlayState.setBackgroundResource(com.lorrenia.photoalbum.R.drawable.ic_play_active)
                } else {
                    holder.binding.viewPlayState.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.ic_play_idle)
                }
            } else {
                holder.binding.viewPlayState.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.ic_play_idle)
            }
        }
    }

    /**
     * Each index passed here is the holder's absolute adapter position at the moment of the tap.
     */
    interface SongItemClickListener {
        /**
         * item点击
         */
        fun onItemClick(index: Int)

        /**
         * 标签点击
         */
        fun onTagClick(index: Int)

        /**
         * 封面点击
         */
        fun onCoverClick(index: Int)

        /**
         * 头像点击
         */
        fun onPortraitsClick(index: Int)
    }


    /**
     * Wraps the SongBean that onBindData reads.
     */
    class SongItemModel constructor(val song: SongBean)

    class ViewHolder constructor(val binding: ComponentSingRecommendSongItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
