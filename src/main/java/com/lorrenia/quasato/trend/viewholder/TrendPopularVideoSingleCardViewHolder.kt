/*
 * Single-card variant whose bind does not call the base bind. It sets the content frame's height
 * from the screen width, fixes its own cover ratio and then loads the cover and the like count
 * with its own private loadCover. That loader uses the application context and has no URL check or
 * exposure tracking, and it leaves the user, description, heart and type label views as they are.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.starmakerapp.R

class TrendPopularVideoSingleCardViewHolder(itemView: View) : TrendPopularPostBaseCardViewHolder(itemView) {
    val llLike: View by bindView(R.id.up)
    val contentView: FrameLayout by bindView(R.id.Zm)


    /**
     * Unlike the base loader, it makes no same-URL check, so every bind starts a new load into
     * ivCover.
     */
    private fun loadCover(holder: TrendPopularPostBaseCardViewHolder?, model: TrendBaseTweetViewModel?) {
        holder ?: return
        model ?: return

        val url = when(model) {
            is TrendTweetVideoViewModel -> {
                model.video?.coverUrl
            }
            is TrendTweetImageViewModel -> {
                model.images?.firstOrNull()?.url
            }
            else -> {
                null
            }
        }

        // The request uses the application context, so Glide ties it to the application's
        // lifecycle and not to a screen's.
        AppContextHolder.getAppContext()?.takeIf { it.isAlive() }?.let {
            Glide.with(it)
                .load(url)
                ?.transition(GenericTransitionOptions.with(ViewR.anim.h))
                ?.placeholder(ResourceR.drawable.M)
                ?.error(ResourceR.drawable.M)
                ?.into(holder.ivCover)
        }

        // A null likeNum counts as 0. Zero hides the whole like row, and a positive count is
        // formatted into the base holder's text view.
        val likeNum = model.likeNum ?: 0
        if (likeNum > 0) {
            llLike.visibility = View.VISIBLE
            holder.txtLikeNum.text = model.likeNum?.let { NumberFormatUtils.formatCount(it) } ?: ""
        } else {
            llLike.visibility = View.GONE
        }

    }

    override fun bind(model: TrendBaseTweetViewModel) {
        contentView.run {
            // Existing LinearLayout params are reused, and new MATCH_PARENT by WRAP_CONTENT params
            // are used otherwise. Only the height is changed.
            val params = layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // This is the width of one of three columns once four 7dp gaps are taken out. With a
            // 1080px screen and 7dp at 21px, it is (1080 - 84) / 3 = 332, and the height becomes
            // (332 / 5 * 6.65).toInt() = 441.
            val width = ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(7) * 4f) / 3f)
            params.height = (width / 5f * 6.65f).toInt()
            layoutParams = params

        }

        // This ratio replaces the base value, since the base bind is never called here.
        mLytCoverInner.setAspectRatio(0.7518797f)
        loadCover(this, model)
        itemView.contentDescription = "popular_content_item"
    }

}
