/*
 * Binds song-recording items for a RecyclerView through an AdapterDelegate. It inflates
 * song_works_component and fills the title, tags, artist, cover, record count and up to two
 * preview lyric lines from the model's TweetBean recording, then shows the play state.
 * ZennoRelModel carries mutable playback state that bindModel reads on a full bind.
 * onBindViewHolder also accepts Int payloads 1 and 2, which update only the live lyric view. Row
 * and add-button clicks are forwarded to the optional ActionListener.
 */
package zennorel.ui

import adapter.AdapterDelegate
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
import com.lorrenia.common.view.tag.MultiTagTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.general.recorder.ui.lyric.RecordLyricView
import com.lorrenia.quasato.util.ProfileTagDecorator
import formatter.SizeFormatter
import imageloader.ImageLoader

/**
 * The listener is nullable; when it is null, both click handlers do nothing.
 */
class ZennoRelAdapter(private val listener: ActionListener?) : AdapterDelegate<ZennoRelAdapter.ViewHolder, ZennoRelAdapter.ZennoRelModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.song_works_component, parent, false)
        return ViewHolder(view)
    }

    /**
     * Nothing is set when tweetBean or its recoding is null, so a recycled holder keeps whatever
     * an earlier bind left in its views.
     */
    override fun bindModel(viewHolder: ViewHolder, model: ZennoRelModel) {
        model.tweetBean?.recoding?.let { recorder ->
            viewHolder.tvName.text = recorder.song.title
            // With no lyric lines, the whole lyric area is hidden, and the divider is aligned to
            // the start of textContent below flContent.
            if (recorder.song.lyricContents.isNullOrEmptyList()) {
                viewHolder.flContent.visibility = View.GONE
                viewHolder.songContent.visibility = View.GONE
                viewHolder.firstSongLyric.visibility = View.GONE
                viewHolder.secondSongLyric.visibility = View.GONE
                with(viewHolder.viewLine) {
                    val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.line_height).toInt())
                    lp.addRule(RelativeLayout.ALIGN_START, viewHolder.textContent.id)
                    lp.addRule(RelativeLayout.BELOW, viewHolder.flContent.id)
                    lp.setMargins(0, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.line_margin_top).toInt(), 0, 0)
                    layoutParams = lp
                }
            } else {
                // Layout params are rebuilt on every bind because a recycled holder may still
                // carry the ALIGN_START rule from the other branch. Here the divider sits below
                // flContent with no start alignment.
                with(viewHolder.viewLine) {
                    val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.line_height).toInt())
                    lp.addRule(RelativeLayout.BELOW, viewHolder.flContent.id)
                    lp.setMargins(0, ResourceUtils.getDimension(com.lorrenia.quasato.mediacore.R.dimen.line_margin_top).toInt(), 0, 0)
                    layoutParams = lp
                }
                viewHolder.flContent.visibility = View.VISIBLE
                // Each preview line is shown only if its index exists. For example, a one-line
                // lyric list shows firstSongLyric and hides secondSongLyric, whose text becomes
                // null.
                viewHolder.firstSongLyric.setVisibility(if (recorder.song.lyricContents?.getOrNull(0) == null) View.GONE else View.VISIBLE)
                viewHolder.firstSongLyric.text = recorder.song.lyricContents?.getOrNull(0)
                viewHolder.secondSongLyric.setVisibility(if (recorder.song.lyricContents?.getOrNull(1) == null) View.GONE else View.VISIBLE)
                viewHolder.secondSongLyric.text = recorder.song.lyricContents?.getOrNull(1)
            }

            // Decorates the title with tags built from the song's vip, hd, score and
            // audio-correction flags, after its text has been set.
            ProfileTagDecorator.instance.applyTags(viewHolder.tvName,
                recorder.song.is_vip,
                0, recorder.song.hd,
                recorder.song.showScore,
                recorder.song.isSupoortCorrectAudio(), false)

            viewHolder.tvName.setTextColor(Color.WHITE)
            viewHolder.tvAuthor.text = recorder.song?.artist
            viewHolder.itemView.setOnClickListener { listener?.onItemClick(model) }
            //设置当前播放状态
            if (model.isPreparing) {
                viewHolder.ivPlayLoading.visibility = View.VISIBLE
                viewHolder.ivPlayStatus.visibility = View.GONE
                if (model.lyricinfo != null && viewHolder.flContent.visibility != View.GONE) {
                    viewHolder.songContent.visibility = View.GONE
                    viewHolder.songLyric.visibility = View.VISIBLE
                    viewHolder.songLyric.setLyric(model.lyricinfo)
                } else {
                    viewHolder.songContent.visibility = View.VISIBLE
                    viewHolder.songLyric.visibility = View.GONE
                }
            } else {
                viewHolder.ivPlayLoading.visibility = View.GONE
                viewHolder.ivPlayStatus.visibility = View.VISIBLE
                // When playing, the lyric view gets state 1 and is moved to curPlayTime before the
                // lyric is set. Without lyric info, songContent keeps the visibility the lyric
                // branch gave it.
                if (model.isPlay) {
                    viewHolder.ivPlayStatus.setImageResource(R.drawable.ic_song_works_playing)
                    viewHolder.songLyric.setState(1)
                    viewHolder.songLyric.setCurrentTime(model.curPlayTime, 0L, false)
                    if (model.lyricinfo != null && viewHolder.flContent.visibility != View.GONE) {
                        viewHolder.songContent.visibility = View.GONE
                        viewHolder.songLyric.visibility = View.VISIBLE
                        viewHolder.songLyric.setLyric(model.lyricinfo)
                    }
                } else {
                    // When stopped, the live lyric is hidden. The static preview is restored only
                    // when lyric lines exist; otherwise songContent stays GONE from the
                    // empty-lyrics branch.
                    viewHolder.ivPlayStatus.setImageResource(R.drawable.ic_song_works_stopped)
                    viewHolder.songLyric.setState(2)
                    viewHolder.songLyric.visibility = View.GONE
                    if (!recorder.song.lyricContents.isNullOrEmptyList())
                        viewHolder.songContent.visibility = View.VISIBLE
                }
            }

            // A null recordCount is formatted as 0.
            viewHolder.tvPointNum.text = SizeFormatter.formatCount((recorder.song?.recordCount ?: 0L).toLong())
            ImageLoader.with(viewHolder.ivCover.context).load(recorder.song.cover_image)
                    .placeholder(com.lorrenia.quasato.general.R.drawable.song_cover_placeholder)
                    .into(viewHolder.ivCover)

            // layoutPosition is read when the click happens, not at bind time, so it reflects the
            // holder's current row.
            viewHolder.llAdd.setOnClickListener { listener?.onAddClick(model, viewHolder.layoutPosition) }
        }
    }

    /**
     * A non-null empty payload list triggers a full bind, and a null list changes nothing.
     * Otherwise each Int payload is applied in order: 1 swaps the preview for the live lyric and
     * loads lyricinfo, and 2 only moves the lyric to curPlayTime. Payloads of any other value or
     * type are ignored.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, model: ZennoRelModel, payloads: List<Any>?) {
        if (payloads != null && payloads.isNullOrEmptyList()) {
            bindModel(viewHolder, model)
        } else if (payloads != null) {
            payloads.forEach {
                if (it is Int) {
                    when (it) {
                        1 -> {
                            // Skips only this payload, not the rest, when the item has no lyric
                            // area.
                            if (viewHolder.flContent.visibility == View.GONE)
                                return@forEach
                            viewHolder.songLyric.visibility = View.VISIBLE
                            viewHolder.songContent.visibility = View.GONE
                            viewHolder.songLyric.setLyric(model.lyricinfo)
                        }
                        2 -> {
                            if (viewHolder.flContent.visibility == View.GONE)
                                return@forEach
                            viewHolder.songLyric.setCurrentTime(model.curPlayTime, 0L)
                        }
                    }
                }
            }
        }
    }

    override fun onViewAttached(viewHolder: ViewHolder, model: ZennoRelModel) {
    }

    /**
     * Each property resolves a view by its ID from the song_works_component layout through
     * bindView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName by bindView<MultiTagTextView>(R.id.tv_name)
        val tvAuthor by bindView<TextView>(R.id.tv_author)
        val ivCover by bindView<ImageView>(R.id.iv_cover)
        val llAdd by bindView<FrameLayout>(R.id.ll_add)
        val ivPlayStatus by bindView<ImageView>(R.id.iv_play_status)
        val ivPlayLoading by bindView<ProgressBar>(R.id.iv_play_loading)
        val tvPointNum by bindView<TextView>(R.id.tv_point_num)
        val songLyric by bindView<RecordLyricView>(R.id.song_lyric)
        val songContent by bindView<LinearLayout>(R.id.song_content)
        val firstSongLyric by bindView<TextView>(R.id.first_song_lyric)
        val secondSongLyric by bindView<TextView>(R.id.second_song_lyric)
        val flContent by bindView<ViewAnimator>(R.id.fl_content)
        val viewLine by bindView<View>(R.id.view_line)
        val textContent by bindView<LinearLayout>(R.id.text_content)

    }

    /**
     * Callbacks for row clicks and the add button. onAddClick also receives the holder's layout
     * position at click time.
     */
    interface ActionListener {
        fun onAddClick(model: ZennoRelModel, position: Int)
        fun onItemClick(model: ZennoRelModel)
    }

    /**
     * Mutable state read on each bind. isPreparing takes precedence over isPlay, and the payload
     * paths read only lyricinfo (payload 1) and curPlayTime (payload 2).
     */
    data class ZennoRelModel(var isPreparing: Boolean = false,
                              var isPlay: Boolean = false,
                              var tweetBean: TweetBean? = null,
                              var lyricinfo: LyricInfo? = null,
                              var curPlayTime: Long = 0) {
        /**
         * Assigns the bean on this same instance and returns it for chaining, rather than making a
         * copy.
         */
        fun withTweetBean(tweetBean: TweetBean?): ZennoRelModel {
            this.tweetBean = tweetBean
            return this
        }
    }
}
