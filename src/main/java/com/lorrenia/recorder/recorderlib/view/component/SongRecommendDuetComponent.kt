/*
 * Renders one recommended-duet card in a list and forwards its taps to a DuetListener.
 * getViewHolder creates click handlers once per holder, and onBindData tags views with the current
 * DuetModel so those handlers read whichever item is bound now. onBindData then fills the cover,
 * song and join sections. The ViewHolder also implements DuetPlayerView and is passed to
 * onJoinClicked, so the player can push progress and state back to it. Those callbacks drive the
 * progress bar, lyric position and play/loading overlays. Every card takes its lyric from the same
 * LyricSource.
 */
package com.lorrenia.recorder.recorderlib.view.component

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R as RecorderR
import com.lorrenia.recorder.recorderlib.view.DuetPlayerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.SongRecommendDuetItemBinding as SongRecommendDuetBinding
import thread.ThreadUtils
import transformation.BlurTransformation

/**
 * Both constructor parameters are shared by every holder this component creates: listener receives
 * taps from all cards and lyric supplies the lyric for all of them.
 */
class SongRecommendDuetComponent(
    val listener: DuetListener,
    val lyric: LyricSource
) : LegoComponent<SongRecommendDuetComponent.ViewHolder, SongRecommendDuetComponent.DuetModel>() {

    interface DuetListener {
        fun onJoinClicked(bean: Recordings, playerView: DuetPlayerView)
        fun onCoverClicked(bean: Recordings)
    }

    interface LyricSource {
        fun getLyricInfo(): LyricInfo?
    }

    /**
     * Handlers are attached once per holder and read the model from the view tag at click time, so
     * a recycled holder reports the item bound most recently; a tap with no tagged model or a null
     * bean does nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(SongRecommendDuetBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // A tap on the play area calls onJoinClicked and passes the holder itself as the
        // DuetPlayerView that will receive progress and state updates.
        holder.binding.duetPlayArea.setOnClickListener {
            val itemData = it.getTag(R.id.J1) as? DuetModel
            itemData?.bean?.let {
                listener.onJoinClicked(it, holder)
            }
        }
        // A tap on the join button calls onCoverClicked with the bean only; no player view is
        // passed.
        holder.binding.duetJoinButton.setOnClickListener {
            val itemData = it.getTag(R.id.J1) as? DuetModel
            itemData?.bean?.let {
                listener.onCoverClicked(it)
            }
        }
        // The progress bar only displays playback progress and must not be dragged.
        holder.binding.duetProgress.setOnTouchListener { _, _ -> true }
        return holder
    }

    /**
     * The tags must be set before any tap on a recycled holder, because the click handlers read
     * the model from these tags rather than keeping a reference to it.
     */
    override fun onBindData(viewholder: ViewHolder, model: DuetModel) {
        viewholder.binding.duetPlayIcon.setTag(R.id.J1, model)
        viewholder.binding.duetPlayArea.setTag(R.id.J1, model)
        viewholder.binding.duetSongBackground.setTag(R.id.H1, viewholder.layoutPosition)
        viewholder.binding.duetJoinButton.setTag(R.id.J1, model)

        bindCover(viewholder, model)
        bindSong(viewholder, model)
        bindJoin(viewholder, model)
    }

    private fun bindCover(viewHolder: ViewHolder, model: DuetModel) {
        val blurContext = viewHolder.binding.duetCover.context
        // Each Glide load runs only when the view's context passes isContextAlive; otherwise the
        // request is skipped and the view keeps whatever image it had.
        val blurRequests = if (blurContext != null && isContextAlive(blurContext)) Glide.with(blurContext) else null
        // The same cover URL is loaded twice: once blurred with BlurTransformation(30, 4) into the
        // backdrop, and once unmodified into the foreground cover.
        blurRequests
            ?.load(model.bean?.recording?.cover_image)
            ?.transform(BlurTransformation(viewHolder.binding.duetCover.context, 30, 4))
            ?.into(viewHolder.binding.duetCoverBlur)

        val coverContext = viewHolder.binding.duetCover.context
        val coverRequests = if (coverContext != null && isContextAlive(coverContext)) Glide.with(coverContext) else null
        coverRequests
            ?.load(model.bean?.recording?.cover_image)
            ?.placeholder(SharedR.drawable.M)
            ?.error(SharedR.drawable.M)
            ?.into(viewHolder.binding.duetCover)

        // The background is reset to the default drawable on every bind so a recycled holder does
        // not keep the previous item's background.
        viewHolder.binding.duetSongBackground.setBackgroundResource(RecorderR.drawable.S)
    }

    private fun bindJoin(viewHolder: ViewHolder, model: DuetModel) {
        // The button label depends only on isCollabStyle; a null bean or recording falls to the
        // second string.
        viewHolder.binding.duetJoinText.text = if (model.bean?.recording?.isCollabStyle() == true) {
            ResourceUtils.getString(SharedR.string.jp)
        } else {
            ResourceUtils.getString(SharedR.string.A)
        }

        // A non-empty new-user description switches the card to the new-joiner layout and hides
        // the avatar row; otherwise the avatar row and join count are shown.
        if(model.bean?.user?.joinDuetNewUser?.userJoinDesc.isNullOrEmpty() == false) {
            viewHolder.binding.duetJoinedUserContainer.visibility = View.GONE
            viewHolder.binding.duetNewJoinedUserContainer.visibility = View.VISIBLE
            viewHolder.binding.duetNewJoinedDesc.text = model.bean?.user?.joinDuetNewUser?.userJoinDesc
            // The new-joiner icon is shown only when its URL is non-empty, and it is hidden
            // otherwise so a recycled holder shows no stale icon.
            if (model.bean?.user?.joinDuetNewUser?.userJoinIcon.isNullOrEmpty() == false) {
                viewHolder.binding.duetNewJoinedIcon.visibility = View.VISIBLE
                val iconContext = viewHolder.binding.duetNewJoinedIcon.context
                val iconRequests = if (iconContext != null && isContextAlive(iconContext)) Glide.with(iconContext) else null
                iconRequests
                    ?.load(model.bean?.user?.joinDuetNewUser?.userJoinIcon)
                    ?.into(viewHolder.binding.duetNewJoinedIcon)
            } else {
                viewHolder.binding.duetNewJoinedIcon.visibility = View.GONE
            }
        } else {
            viewHolder.binding.duetJoinedUserContainer.visibility = View.VISIBLE
            viewHolder.binding.duetNewJoinedUserContainer.visibility = View.GONE
            // All three avatar slots are hidden first and then re-shown per entry, so a list with
            // one URL leaves slots two and three hidden even on a recycled holder.
            viewHolder.binding.duetJoinedUserAvatar1.visibility = View.GONE
            viewHolder.binding.duetJoinedUserAvatar2.visibility = View.GONE
            viewHolder.binding.duetJoinedUserAvatar3.visibility = View.GONE
            viewHolder.binding.duetJoinedUserAvatar1.setBorder(SharedR.color.M1, 1.0f)
            viewHolder.binding.duetJoinedUserAvatar2.setBorder(SharedR.color.M1, 1.0f)
            viewHolder.binding.duetJoinedUserAvatar3.setBorder(SharedR.color.M1, 1.0f)

            // Only the first three joined users get an avatar slot.
            model.bean?.recording?.joinedUserIconList?.forEachIndexed { index, avatarUrl ->
                run {
                    // Index 3 and above match no branch, so extra URLs are ignored; an empty or
                    // null list shows no avatars.
                    when (index) {
                        0 -> {
                            viewHolder.binding.duetJoinedUserAvatar1.visibility = View.VISIBLE
                            viewHolder.binding.duetJoinedUserAvatar1.loadAnimatedAvatar(avatarUrl)
                        }
                        1 -> {
                            viewHolder.binding.duetJoinedUserAvatar2.visibility = View.VISIBLE
                            viewHolder.binding.duetJoinedUserAvatar2.loadAnimatedAvatar(avatarUrl)
                        }
                        2 -> {
                            viewHolder.binding.duetJoinedUserAvatar3.visibility = View.VISIBLE
                            viewHolder.binding.duetJoinedUserAvatar3.loadAnimatedAvatar(avatarUrl)
                        }
                    }
                }
            }
            // joins is a string parsed with toLongOrNull, so a non-numeric value reaches
            // formatNumber as null.
            viewHolder.binding.duetJoinedCount.text = ResourceUtils.getFormatString(SharedR.string.z20, model.bean?.recording?.joins?.toLongOrNull().formatNumber())
        }


    }

    private fun bindSong(viewHolder: ViewHolder, model: DuetModel) {
        viewHolder.binding.duetMediaTypeIcon.setImageResource(
            if (model.bean?.recording?.isVideo() == true) {
                RecorderR.drawable.X
            } else {
                RecorderR.drawable.W
            }
        )
        viewHolder.binding.duetUserAvatar.setAvatarBadgeData(model.bean?.user?.avatar, null, null, null)
        viewHolder.binding.duetUserName.text = model.bean?.user?.stageName
        // Progress is reset to 0 out of 100 on every bind because the holder may still show
        // progress from an earlier item's playback.
        viewHolder.binding.duetProgress.max = 100
        viewHolder.binding.duetProgress.progress = 0
        val lyricInfo = lyric.getLyricInfo()
        // The lyric is set only when the source returns one, and it is positioned at the item's
        // lyricStartOffsetTime, or 0 when that is absent.
        if(lyricInfo != null) {
            viewHolder.binding.duetLyric.setLyric(lyricInfo)
            viewHolder.binding.duetLyric.updateTime(model.bean?.lyricStartOffsetTime ?: 0L)
        }
    }

    // Tints the song background with a colour taken from the cover; the first rows are computed synchronously.
    private fun setBitMapMainColor(bitmap: Bitmap, viewTarget: View) {
        if ((viewTarget.getTag(R.id.H1) as? Int ?: 0) < 3) {
            val color = Palette.from(bitmap).generate().dominantSwatch?.rgb
            val songGradientDrawable = getSongGradientDrawable(color)
            songGradientDrawable?.let {
                viewTarget.background = it
            }
        } else {
            Palette.from(bitmap).generate {
                val color = it?.dominantSwatch?.rgb
                val songGradientDrawable = getSongGradientDrawable(color)
                songGradientDrawable?.let {
                    viewTarget.background = it
                }
            }
        }
    }
    private fun getSongGradientDrawable(color: Int?): GradientDrawable? {
        if (color != null) {
            (ResourceUtils.getDrawable(RecorderR.drawable.S) as? GradientDrawable)?.let {
                it.setColors(intArrayOf(color, Color.TRANSPARENT))
                return it
            }
        }
        return null
    }

    /**
     * recordingId and isLogShow are mutable while bean is fixed. The custom toString prints the
     * fields under the name "Model".
     */
    data class DuetModel(
        var recordingId: String?,
        val bean: Recordings?,
        var isLogShow: Boolean = false
    ) {
        override fun toString(): String =
            "Model(recordingId=$recordingId, bean=$bean, isLogShow=$isLogShow)"
    }

    /**
     * The holder is the DuetPlayerView handed to the listener, so playback updates land directly
     * on this card's views.
     */
    class ViewHolder(binding: SongRecommendDuetBinding) : BindingViewHolder<SongRecommendDuetBinding>(binding), DuetPlayerView {
        override fun onProgress(progress: Long, max: Long) {
            // A max of 0 skips the bar update, but the lyric still syncs. Both values are
            // integer-divided by 1000 before scaling. For example, progress 45500 and max 120000
            // give 45*100/120 = 37, then 38 after the +1. A raw 98 or more becomes 99 or more
            // after the +1 and snaps to 100.
            if (max != 0L) {
                var value = ((progress / 1000) * 100 / (max / 1000)).toInt()
                value += 1
                value = if (value > 98) 100 else value
                binding.duetProgress.progress = value
            }
            syncLyricTime(progress)
        }

        private fun syncLyricTime(currTime: Long) {
            binding.duetLyric.updateTime(currTime)
        }

        /**
         * The update is posted to the main thread, so this callback may be invoked from any
         * thread.
         */
        override fun onStateChanged(state: Int) {
            ThreadUtils.runOnMainThread {
                updateOverlay(state, this)
            }
        }

        private fun updateOverlay(state: Int, holder: ViewHolder) {
            // States in the first list show the play icon and states in the second hide it; any
            // other state leaves the icon as it was.
            when (state) {
                -1, 0, 23, 31 -> holder.binding.duetPlayIcon.visibility = View.VISIBLE
                1, 11, 12, 21 -> holder.binding.duetPlayIcon.visibility = View.INVISIBLE
            }
            // The loading indicator is visible only for state 11 and hidden for every other state.
            if (state == 11) {
                holder.binding.duetLoading.visibility = View.VISIBLE
            } else {
                holder.binding.duetLoading.visibility = View.INVISIBLE
            }

        }
    }
}
