/*
 * Binds one song recording, taken from a tweet, into a RecyclerView row. The row shows the title
 * with tags, the artist, the cover, a formatted record count, up to two static lyric preview lines
 * and a scrolling lyric view, and it reports row and add taps to an optional InterAction. The full
 * onBindData reads a ZennoRelModel whose isPreparing, isPlay, lyricinfo and curPlayTime fields
 * decide between the loading spinner, the play/pause icon, the static preview and the scrolling
 * lyric. The payload overload applies Int payloads 1 and 2 as partial updates and falls back to a
 * full bind for an empty payload list.
 */
package com.lorrenia.quasato.feature.publish.sing.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.recyclerview.widget.RecyclerView

import numberformat.NumberFormatter

import com.bumptech.glide.Glide
import com.bumptech.glide.p0
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView

class PublishZennoRelComponent(private val interAction: InterAction?) : TraceLegoComponent<PublishZennoRelComponent.ViewHolder, PublishZennoRelComponent.ZennoRelModel>() {
    override fun onViewVisible(holder: ViewHolder, model: ZennoRelModel) {

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout params
        // come from parent.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publish_zenno_rel_item, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: ZennoRelModel) {
        // Either early return leaves a recycled holder showing whatever the previous bind put into
        // it.
        val tweet = model.tweetBean ?: return
        val recording = tweet.recoding ?: return
        holder.tvName.setText(recording.song?.title)
        // With no lyric lines the whole lyric area is hidden, and the divider is re-anchored to
        // line up with the text column.
        if (recording.song?.lyricContents.isEmptyOrNull()) {
            holder.flContent.visibility = View.GONE
            holder.songContent.visibility = View.GONE
            holder.firstSongLyric.visibility = View.GONE
            holder.secondSongLyric.visibility = View.GONE
            // Layout params are rebuilt on every bind because a recycled row may still carry the
            // other branch's rules; the height comes from dimen a and the top margin from dimen j.
            holder.viewLine.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.a).toInt()).apply {
                addRule(RelativeLayout.ALIGN_START, holder.textContent.id)
                addRule(RelativeLayout.BELOW, holder.flContent.id)
                setMargins(0, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.j).toInt(), 0, 0)
            }

        } else {
            // This branch sets no ALIGN_START rule, so the divider is not aligned to textContent's
            // start as it is in the empty-lyric branch.
            holder.viewLine.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.a).toInt()).apply {
                addRule(RelativeLayout.BELOW, holder.flContent.id)
                setMargins(0, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.j).toInt(), 0, 0)
            }
            holder.flContent.visibility = View.VISIBLE
            // getOrNull keeps short lists safe: a one-line list shows the first TextView and hides
            // the second.
            holder.firstSongLyric.visibility = if (recording.song?.lyricContents?.getOrNull(0) == null) View.GONE else View.VISIBLE
            holder.firstSongLyric.text = recording.song?.lyricContents?.getOrNull(0)
            holder.secondSongLyric.visibility = if (recording.song?.lyricContents?.getOrNull(1) == null) View.GONE else View.VISIBLE
            holder.secondSongLyric.text = recording.song?.lyricContents?.getOrNull(1)
        }

        // The `== true` comparisons turn a null song or null flag into false before it is passed
        // to the tag binder.
        SongTagBinder.bindSongTags(holder.tvName, recording.song?.is_vip == true, 0, recording.song?.hd == true, recording.song?.showScore == true, recording.song?.isSupoortCorrectAudio() == true, false)
        holder.tvName.setTextColor(Color.WHITE)
        holder.tvAuthor.text = recording.song?.artist
        // The listener is set again on every bind so that it captures this bind's model rather
        // than one left from a recycled row.
        holder.itemView.setOnClickListener { interAction?.onItemClicked(model) }

        // While preparing, the spinner replaces the status icon. Loaded lyric info swaps the
        // static preview for the scrolling view, but only when the lyric area was left visible
        // above.
        if (model.isPreparing) {
            holder.ivPlayLoading.visibility = View.VISIBLE
            holder.ivPlayStatus.visibility = View.GONE
            // flContent's visibility was just set in this same bind, so this check stands for "the
            // song has lyric lines".
            if (model.lyricinfo != null && holder.flContent.visibility != View.GONE) {
                holder.songContent.visibility = View.GONE
                holder.songLyric.visibility = View.VISIBLE
                holder.songLyric.lyric = model.lyricinfo
            } else {
                holder.songContent.visibility = View.VISIBLE
                holder.songLyric.visibility = View.GONE
            }
        } else {
            holder.ivPlayLoading.visibility = View.GONE
            holder.ivPlayStatus.visibility = View.VISIBLE
            // While playing, the lyric view is put in state 1 and moved to curPlayTime. If
            // lyricinfo is null, the static preview keeps the visibility it was given above.
            if (model.isPlay) {
                holder.ivPlayStatus.setImageResource(R.drawable.q)
                holder.songLyric.state = 1
                holder.songLyric.updateTimeWithScroll(model.curPlayTime, 0, false)
                if (model.lyricinfo != null && holder.flContent.visibility != View.GONE) {
                    holder.songContent.visibility = View.GONE
                    holder.songLyric.visibility = View.VISIBLE
                    holder.songLyric.lyric = model.lyricinfo
                }
            } else {
                // When paused, the scrolling view is hidden and the static preview comes back only
                // if there are lyric lines; otherwise songContent stays as set above.
                holder.ivPlayStatus.setImageResource(R.drawable.r)
                holder.songLyric.state = 2
                holder.songLyric.visibility = View.GONE
                if (!recording.song?.lyricContents.isEmptyOrNull()) {
                    holder.songContent.visibility = View.VISIBLE
                }
            }
        }

        // A null song or null count is shown as 0.
        holder.tvPointNum.text = NumberFormatter.format((recording.song?.recordCount ?: 0L).toLong())

        // Only load the cover while the view's context is still usable
        holder.ivCover.context?.takeIf { it.isAlive() }?.let {
            // If the context is null or not alive, the safe-call chain ends in null, nothing is
            // loaded, and the ImageView keeps its previous drawable.
            Glide.with(it)
        }?.load(recording.song?.cover_image)
                ?.p0(com.lorrenia.quasato.shared.resource.R.drawable.M)
                ?.into(holder.ivCover)
        // layoutPosition is read when the tap happens, not at bind time, so it reflects where the
        // row sits at that moment.
        holder.llAdd.setOnClickListener { interAction?.onAddClicked(model, holder.layoutPosition) }
    }

    /**
     * Partial-update path: each Int payload is applied in list order, and payload values other
     * than 1 and 2, or non-Int payloads, are ignored.
     */
    override fun onBindData(viewHolder: ViewHolder, model: ZennoRelModel, payloads: MutableList<Any>?) {
        if (payloads?.isEmptyOrNull() == true) { //全部刷新
            onBindData(viewHolder, model)
        } else {
            payloads?.forEach {
                if (it is Int) {
                    when (it) {
                        // Payload 1: switches from the static preview to the scrolling lyric using
                        // model.lyricinfo, but only if the last full bind left the lyric area
                        // visible.
                        1 -> {
                            if (viewHolder.flContent.visibility != View.GONE) {
                                viewHolder.songLyric.visibility = View.VISIBLE
                                viewHolder.songContent.visibility = View.GONE
                                viewHolder.songLyric.lyric = model.lyricinfo
                            }
                        }
                        // Payload 2: moves the scrolling lyric to model.curPlayTime through
                        // updateTime rather than the updateTimeWithScroll call used in the full
                        // bind.
                        2 -> {
                            if (viewHolder.flContent.visibility != View.GONE) {
                                viewHolder.songLyric.updateTime(model.curPlayTime, 0)
                            }
                        }
                    }
                }
            }
        }

    }

    class ZennoRelModel(@JvmField var isPreparing: Boolean = false, @JvmField var isPlay: Boolean = false, @JvmField var tweetBean: TweetBean? = null, @JvmField var lyricinfo: LyricInfo? = null, @JvmField var curPlayTime: Long = 0) {
        /**
         * Sets tweetBean on this same instance and returns it, so calls can be chained.
         */
        fun withTweetBean(tweetBean: TweetBean?): ZennoRelModel {
            this.tweetBean = tweetBean
            return this
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ZennoRelModel) return false

            if (isPreparing != other.isPreparing) return false
            if (isPlay != other.isPlay) return false
            if (tweetBean != other.tweetBean) return false
            if (lyricinfo != other.lyricinfo) return false
            if (curPlayTime != other.curPlayTime) return false

            return true
        }

        /**
         * Combines the same five fields that equals compares, each step multiplying by 31; a null
         * reference adds 0.
         */
        override fun hashCode(): Int {
            var result = isPreparing.hashCode()
            result = 31 * result + isPlay.hashCode()
            result = 31 * result + (tweetBean?.hashCode() ?: 0)
            result = 31 * result + (lyricinfo?.hashCode() ?: 0)
            result = 31 * result + curPlayTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "ZennoRelModel(isPreparing=$isPreparing, isPlay=$isPlay, tweetBean=$tweetBean, lyricinfo=$lyricinfo, curPlayTime=$curPlayTime)"
        }
    }

    /**
     * Callbacks for row taps; the interAction given to the component may be null, in which case
     * taps do nothing.
     */
    interface InterAction {
        fun onItemClicked(data: ZennoRelModel)
        fun onAddClicked(data: ZennoRelModel, position: Int)
    }

    /**
     * Each view property is delegated to bindView with an id from the publish_zenno_rel_item
     * layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: MultiTagTextView by bindView(R.id.L1)
        val tvAuthor: TextView by bindView(R.id.o2)
        val ivCover: ImageView by bindView(R.id.J0)
        val llAdd: FrameLayout by bindView(R.id.L)
        val ivPlayStatus: ImageView by bindView(R.id.K0)
        val ivPlayLoading: ProgressBar by bindView(R.id.r1)
        val tvPointNum: TextView by bindView(R.id.i2)
        val songLyric: RecordLyricView by bindView(R.id.c1)
        val songContent: LinearLayout by bindView(R.id.X0)
        val firstSongLyric: TextView by bindView(R.id.l2)
        val secondSongLyric: TextView by bindView(R.id.m2)
        val flContent: ViewAnimator by bindView(R.id.M)
        val viewLine: View by bindView(R.id.T2)
        val textContent: LinearLayout by bindView(R.id.R0)
    }

    /**
     * These name the payload values 1 and 2 that the payload overload checks as literals.
     */
    companion object {
        const val LOAD_SONG_LYRIC = 1
        const val UPDATE_SONG_LYRIC_PROGRESS = 2
    }
}
