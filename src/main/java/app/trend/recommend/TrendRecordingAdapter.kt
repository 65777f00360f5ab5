/*
 * Renders a recording card inside a delegate-driven list: a cover image with rounded corners, the
 * song title, an optional styled grade and a play count. Each bind forces the card to the width
 * given at construction. It then fills the views from the recording and song of one
 * TrendResponseItemModel. A tap on the card is forwarded to the RecordingClickListener with the
 * bound model.
 */
package app.trend.recommend

import adapter.ViewHolderDelegate
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.text.SizeFormatter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.findViewBinding
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel

/**
 * itemWidth is written straight into the layout params, so it is a pixel value; the callback is
 * required.
 */
class TrendRecordingAdapter(
    private val itemWidth: Int,
    private val callback: RecordingClickListener
) : ViewHolderDelegate<TrendRecordingAdapter.RecordingViewHolder, TrendResponseItemModel>() {


    interface RecordingClickListener {
        /**
         * 条目点击回调
         */
        fun onRecordingClick(view: View, model: TrendResponseItemModel)
    }


    override fun createViewHolder(parent: ViewGroup): RecordingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_recommend_user_recording, parent, false)
        return RecordingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecordingViewHolder, item: TrendResponseItemModel) {
        // The width is forced on every bind so that recycled or newly inflated cards all keep the
        // same size, whatever the layout file says.
        val lp = holder.rootContainer.layoutParams
        lp.width = itemWidth
        holder.rootContainer.layoutParams = lp

        // CenterCrop runs before RoundedCorners, so the 12dp corners are cut from the already
        // cropped bitmap and show at the card's edges.
        holder.ivCover.run {
            ImageLoader.with(context)
                .load(item.recording.cover_image)
                .placeholder(R.drawable.ic_trend_feed_item_placeholder)
                .centerCrop()
                .transform(
                    CenterCrop(),
                    RoundedCorners(DensityUtils.dp(12f))
                )
                .into(this)
        }
        holder.tvSongName.text = item.song.title
        bindGrade(holder, item)
        bindPlayCount(holder, item)
        // The listener is replaced on each bind so it captures the item now shown rather than the
        // one from a holder's earlier use.
        holder.itemView.setOnClickListener {
            callback.onRecordingClick(it, item)
        }
    }

    /**
     * The grade is shown only if it is non-empty and SizeFormatter returns non-empty text;
     * otherwise the view is hidden, so a recycled holder never keeps an old grade.
     */
    private fun bindGrade(holder: RecordingViewHolder, item: TrendResponseItemModel) {
        val spanBuilder = SpannableStringBuilder()
        val grade = item.recording.grade
        if (!grade.isNullOrEmpty()) {
            val spanString = SizeFormatter.format(
                grade,
                ResourceUtils.color(R.color.main_feed_title_grade_color),
                12
            )
            if (spanString.toString().isNotEmpty()) {
                holder.tvGrade.visibility = View.VISIBLE
                // On API 19 and below the raw grade string is shown; above that, the colored
                // size-12 span is used.
                if (Build.VERSION.SDK_INT <= 19) {
                    holder.tvGrade.text = grade
                } else {
                    spanBuilder.append(spanString)
                    holder.tvGrade.text = spanBuilder
                }
            } else {
                holder.tvGrade.visibility = View.GONE
            }
        } else {
            holder.tvGrade.visibility = View.GONE
        }
    }


    private fun bindPlayCount(holder: RecordingViewHolder, item: TrendResponseItemModel) {
        // A null recording or null views count as 0.
        val views = (item.recording?.views ?: 0).toInt()
        // Only counts above 1 use the plural string: 0 and 1 use trending_tweet_play, and 2 uses
        // trending_tweet_plays; if formatCount returns null, the text shows "0".
        val playString =
            if (views > 1) ResourceUtils.formatString(
                R.string.trending_tweet_plays,
                formatCount(item.recording?.views) ?: "0"
            ) else ResourceUtils.formatString(
                R.string.trending_tweet_play,
                formatCount(item.recording?.views) ?: "0"
            )
        holder.txtPlayNum.visibility = View.VISIBLE
        holder.txtPlayNum.text = ResourceUtils.toSpannable(
            playString
        )
    }


    class RecordingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootContainer by findViewBinding<View>(R.id.root_container)
        val ivCover by findViewBinding<ImageView>(R.id.iv_cover)
        val tvSongName by findViewBinding<TextView>(R.id.tv_song_name)
        val tvGrade by findViewBinding<TextView>(R.id.txt_song_grade)
        val txtPlayNum by findViewBinding<TextView>(R.id.txt_play_num)
    }

}
