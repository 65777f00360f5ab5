/*
 * Binds one topic card that shows a recording cover and a like count, sized so three cards fit
 * across the screen. bind sets the card height from the screen width and fixes the cover's inner
 * aspect ratio. It then shows or hides the card depending on whether the model has a recording.
 * Covers load through Glide with the application context. coverUrl keeps the last URL this holder
 * requested, so rebinding the same recording does not load it again.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.shared.view.EnhancedImageView
import com.lorrenia.starmakerapp.R
import disposable.Disposable
import imageload.GlideTransitions
import imageurl.ImageUrlUtils

open class TrendTopicSingleImageCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val originParent: CardView by bindView(R.id.Zm)
    val ivRecordingCover: EnhancedImageView by bindView(R.id.bd)
    private val mLytCoverInner: AspectFrameLayout by bindView(R.id.Jq)
    private val llLike: View by bindView(R.id.up)
    private val txtLikeNum: TextView by bindView(R.id.JH)
    /**
     * Stores the last requested cover, with a null cover_image kept as the empty string.
     */
    private var coverUrl: String = ""

    var callback: Disposable? = null

    fun bind(model: TrendTweetMusicViewModel) {
        // Reuses the card's LinearLayout params when it has them; otherwise it builds match-parent
        // by wrap-content params so the height can be set.
        val layoutParams = (originParent.layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Three cards per row; the card height follows the width at a 5 : 6.65 ratio
        layoutParams.height = ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(7) * 4f) / 3f / 5f * 6.65f).toInt()
        // Example: on a 1080 px screen at 3x density, 7 dp is 21 px. Then (1080 - 84) / 3 = 332,
        // and 332 / 5 * 6.65 ≈ 441.6, which truncates to 441 px.
        originParent.layoutParams = layoutParams
        // 0.7518797 is 5 / 6.65, the same ratio used for the card height above.
        mLytCoverInner.setAspectRatio(.7518797f)
        bindMusic(this, model)
        itemView.contentDescription = "topic_single_image_item"
    }

    /**
     * Open so that subclasses can change how the cover is shown or hidden; a null holder is
     * ignored.
     */
    open fun setCoverVisibility(holder: TrendTopicSingleImageCardViewHolder?, visibility: Int) {
        holder ?: return
        holder.ivRecordingCover.visibility = visibility
    }

    private fun bindMusic(holder: TrendTopicSingleImageCardViewHolder?, model: TrendTweetMusicViewModel?) {
        holder ?: return
        model ?: return
        // The whole card is visible only when the model has a recording; otherwise the cover and
        // the card are both GONE.
        if (model.theMusic?.recording != null) {
            holder.originParent.visibility = View.VISIBLE
            setCoverVisibility(holder, View.VISIBLE)
            loadCover(holder, model.theMusic?.recording)
        } else {
            setCoverVisibility(holder, View.GONE)
            holder.originParent.visibility = View.GONE
        }
        // A null likeNum counts as 0, so the like area shows only for a positive count.
        if ((model.likeNum ?: 0) > 0) {
            llLike.visibility = View.VISIBLE
            holder.txtLikeNum.text = model.likeNum?.formatCount() ?: ""
        } else {
            llLike.visibility = View.GONE
        }
    }

    private fun loadCover(holder: TrendTopicSingleImageCardViewHolder, recordingBean: RecordingBean?) {
        recordingBean ?: return
        // Recycled holders skip the request when the URL matches the one they loaded last.
        if (coverUrl != recordingBean.cover_image) {
            coverUrl = recordingBean.cover_image ?: ""
            val appContext = AppContextHolder.appContext()
            // Glide is used only when the application context is available and valid; otherwise
            // the null manager makes the safe-call chain below load nothing.
            val glideManager = if (appContext != null && appContext.isContextValid()) {
                Glide.with(appContext)
            } else {
                null
            }
            // Requests the cover through ImageUrlUtils.resize with 150, using the shared default
            // transition and a placeholder drawable shown until the image arrives.
            glideManager?.load(ImageUrlUtils.resize(coverUrl, 150))
                    ?.transition(GlideTransitions.defaultTransition())?.placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)?.into(holder.ivRecordingCover)
        }
    }
}
