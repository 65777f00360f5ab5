/*
 * Shows the music card inside a tweet, laid out three per row. bind first sizes the card from the
 * screen width. bindMusic then shows or hides the cover and the like count based on the model, and
 * loadCover fetches the cover only when its URL changes. setCoverVisibility is open, so subclasses
 * can change how the cover is shown or hidden.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import imageloader.ImageLoader
import imageurl.ImageUrlUtils
import transition.ImageTransitions
import zl0.b_2

/**
 * 推文中的音乐卡片 ViewHolder
 */
open class TweetMusicViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView){

    val ivRecordingCover: EnhancedImageView by bindView(R.id.img_recording_cover)
    private val mLytCoverInner: AspectFrameLayout by bindView(R.id.lyt_inner)
    val originParent: CardView by bindView(R.id.layout_tweet_origin)
    private val llLike: View by bindView(R.id.ll_video_like)
    private val txtLikeNum: TextView by bindView(R.id.tv_like_num)

    /**
     * Cover URL last sent to the image loader; lets a rebind with the same recording skip another
     * load.
     */
    private var coverImageUrl: String = ""

    var boundModel: b_2? = null

    fun bind(model : TrendTweetMusicViewModel) {
        // 一排显示三个，高度按 5:6.65 换算
        val params = originParent.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(-1, -2)
        // Subtracts four 7 dp gaps, then splits the rest into three. A 1080 px screen with dp(7) =
        // 21 px gives (1080 - 84) / 3 = 332 px wide and 332 / 5 * 6.65 ≈ 441 px tall.
        val width = (ScreenUtils.screenWidth() - ResourceUtils.dp(7) * 4f) / 3f
        val height = (width / 5f * 6.65f).toInt()
        params.height = height
        originParent.layoutParams = params
        // 0.7518797 equals 5 / 6.65, the ratio used for the card height above.
        mLytCoverInner.setAspectRatio(0.7518797f)
        bindMusic(this, model)
        itemView.contentDescription = "topic_single_image_item"
    }

    /**
     * bind passes this as g, so g and the receiver are the same holder; a null holder or model
     * does nothing.
     */
    private fun bindMusic(g: TweetMusicViewHolder?, model: TrendTweetMusicViewModel?) {
        g ?: return
        model ?: return
        val theMusic = model.theMusic
        // Without a recording, both the card and the cover are hidden, so a reused holder does not
        // keep showing an earlier cover.
        if (theMusic?.recording != null) {
            g.originParent.visibility = View.VISIBLE
            setCoverVisibility(g, View.VISIBLE)
            loadCover(g, model.theMusic?.recording)
        } else {
            setCoverVisibility(g, View.GONE)
            g.originParent.visibility = View.GONE
        }
        // A null like count counts as zero, so the like row shows only for positive counts.
        if ((model.likeNum ?: 0) > 0) {
            llLike.visibility = View.VISIBLE
            g.txtLikeNum.text = "${model.likeNum?.formatCount() ?: ""}"
        } else {
            llLike.visibility = View.GONE
        }
    }

    private fun loadCover(g: TweetMusicViewHolder?, bean: RecordingBean?) {
        bean?: return
        // Compares against the last requested URL: a holder rebound to a different recording gets
        // a new load, while the same recording does not.
        if (coverImageUrl != bean.cover_image) {
            coverImageUrl = bean.cover_image.orEmpty()
            // Requests the cover resized with 150, shows the placeholder until it arrives, and
            // loads it into the cover view of the holder passed as g.
            ImageLoader.with(AppContext.context)
                .load(ImageUrlUtils.resize(coverImageUrl, 150))
                .transition(ImageTransitions.defaultTransition())
                .placeholder(R.drawable.trend_song_cover_place_holder)
                .into(g!!.ivRecordingCover)
        }
    }

    open fun setCoverVisibility(g: TweetMusicViewHolder?, visibility: Int) {
        g?.ivRecordingCover?.visibility = visibility
    }

}
