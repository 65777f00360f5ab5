/*
 * Binds a grid tile for a video or image tweet. bind sets the content frame's height from the
 * screen width and fixes the cover's aspect ratio, then bindCover loads the cover image and shows
 * the like count. The cover view, the like-count text and the inner cover layout come from
 * TrendTweetBaseViewHolder.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.image.ImageLoader
import com.bumptech.glide.GenericTransitionOptions
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

class TrendTweetVideoViewHolder2(itemView: View)
  : TrendTweetBaseViewHolder(itemView) {

  val llLike: View by viewBinding(R.id.ll_video_like)
  val contentView: FrameLayout by viewBinding(R.id.layout_tweet_origin)

  private fun bindCover(holder: TrendTweetBaseViewHolder, model: TrendBaseTweetViewModel?) {
    if (model == null) {
      return
    }
    // Video tweets use the video cover and image tweets their first image; anything else gives
    // null, which Glide shows as the error drawable, here the same placeholder.
    val cover = when (model) {
      is TrendTweetVideoViewModel -> model.video?.coverUrl
      is TrendTweetImageViewModel -> model.images?.firstOrNull()?.url
      else -> null
    }
    ImageLoader.with(
        AppContext.getContext())
        .load(cover)
        .transition(GenericTransitionOptions.with(R.anim.feed_fade_in))
        .placeholder(R.drawable.trend_song_cover_place_holder)
        .error(R.drawable.trend_song_cover_place_holder)
        .into(holder.ivCover)
    // A null like count counts as 0, and a count of zero or less hides the whole like row.
    if ((model.likeNum ?: 0) > 0) {
      llLike.visibility = View.VISIBLE
      holder.txtLikeNum.text = "${model.likeNum?.formatCount() ?: ""}"
    } else {
      llLike.visibility = View.GONE
    }
  }

  /**
   * Existing LinearLayout params are reused; otherwise new params with match-parent width and
   * wrap-content height are made. Height example: on a 1080px screen where 7dp is 21px, (1080 −
   * 84) / 3 = 332, then 332 / 5 × 6.65 = 441.56, which truncates to 441.
   */
  override fun bind(model: TrendBaseTweetViewModel) {
    (contentView.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(-1, -2)).apply {
      // three columns separated by four 7dp gaps, height scaled from the column width
      height =
          ((ScreenUtils.getScreenWidth() - 4F * ResourceUtils.dpToPx(7)) / 3 / 5f * 6.65f).toInt()
    }.also {
      contentView.layoutParams = it
    }
    mLytCoverInner.setAspectRatio(0.751879699f)
    bindCover(this, model)
    itemView.contentDescription = "popular_content_item"
  }

}
