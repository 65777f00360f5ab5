/*
 * Binds a recording-style video card: the content area's height is computed from the screen width,
 * and the card shows a cover, an optional tag and a like count only when it is positive. Its bind
 * replaces the base bind without calling it, so the base user, cover, like and title binders do
 * not run. Only the layout height, the aspect ratio and bindVideo apply.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import imageloader.ImageLoader

class TrendTweetRecordingViewHolder(itemView: View) : TrendTweetBaseViewHolder(itemView) {
    private val ivRecordingCover: EnhancedImageView by bindView( R.id.img_recording_cover)
    val contentView: FrameLayout by bindView( R.id.layout_tweet_origin)
    private val tvTagName: TextView by bindView( R.id.tv_tag_name)
    val llLike: View by bindView( R.id.ll_video_like)


    /**
     * The unchecked cast throws ClassCastException for any model that is not a
     * TrendTweetVideoViewModel.
     */
    override fun bind(model: TrendBaseTweetViewModel) {
        // Existing params are reused when they are LinearLayout params. Otherwise new match-parent
        // and wrap-content params are created, and only their height is set.
        val layoutParam = contentView.layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val screenW = ScreenUtils.getScreenWidth()
        // Example: a 1080 px screen with dpToPx(7) giving 21 yields (1080 - 84) / 3 / 5 * 6.65 =
        // 441.56, truncated to 441 px.
        layoutParam.height = ((screenW - ResourceUtils.dpToPx(7) * 4f) / 3f / 5f * 6.65f).toInt()
        contentView.layoutParams = layoutParam
        mLytCoverInner.setAspectRatio(0.7518797f)
        bindVideo(this, model as TrendTweetVideoViewModel)
    }

    private fun bindVideo(holder: TrendTweetRecordingViewHolder, model: TrendTweetVideoViewModel) {
        // The second assignment below overwrites this one when the video has a cover URL. The
        // video cover therefore wins over the record cover, which wins over the previous coverUrl.
        coverUrl = model.video?.tweetBgmBean?.recordCover?.let {
            return@let it
        } ?: coverUrl

        if (model.video?.tagName.isNullOrEmpty()) {
            tvTagName.visibility = View.GONE
        } else {
            tvTagName.text = model.video?.tagName
            tvTagName.visibility = View.VISIBLE
        }
        coverUrl=model.video?.coverUrl?.let {
            return@let it
        } ?: coverUrl

        // Loaded with the application context, so no isValid check applies, and the base holder's
        // duplicate-URL skip is not used here.
        ImageLoader.with(AppContext.getContext()).load(coverUrl).placeholder(R.drawable.trend_song_cover_place_holder).into(holder.ivRecordingCover)
        // A null likeNum counts as 0, which hides the like layout.
        if ((model.likeNum ?: 0) > 0) {
            llLike.visibility = View.VISIBLE
            txtLikeNum?.setText(model.likeNum?.formatCount() ?: "")
        } else {
            llLike.visibility = View.GONE
        }


    }

}
