/*
 * Binds one trend tweet card: the user's avatar and name, a cover image, a like icon and count,
 * and a type label with description text. Each call to bind runs the four private binders in
 * order, after setting a default cover aspect ratio. The cover loads into one lazily created
 * ImageSizeTarget. The shared CoverPreloadFlow is told a cover is loading once the request knows
 * its size, and told it is done on success or failure, keyed by cover URL and adapter position.
 * The coverUrl field carries state between binds, so an unchanged cover is not requested again.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import android.webkit.URLUtil as UrlUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.preload.ImageSizeTarget
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import disposables.Disposable
import imageloader.ImageLoader
import imagemodel.ImageUrl
import imaging.ImageSizing
import logging.ErrorLogger

open class TrendTweetBaseViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imgUserIcon: AvatarView by bindView( R.id.img_user_icon)
    //    关闭图标
    val ivCloseForYou: View by bindView(R.id.close_for_you)
    val txtUserName: TextView by bindView( R.id.txt_user_name)

    val ivCover: ImageView by bindView( R.id.img_cover)
    val heartView: ImageView by bindView( R.id.heart_view)
    val txtLikeNum: TextView by bindView( R.id.tv_like_num)

    val tvDesc: TextView by bindView( R.id.tv_desc)

    /**
     * URL of the cover last requested by bindCover. A later bind with the same non-empty URL skips
     * the load. Empty means no cover has been requested yet. The recording subclass also writes
     * this field.
     */
    var coverUrl: String = ""
    val ivVideoLabel: ImageView by bindView( R.id.iv_video)
    val mLytCoverInner: AspectFrameLayout by bindView( R.id.lyt_inner)
    var listener: Disposable? = null

    /**
     * Sets a default cover ratio before the cover loads; TrendTweetVideoViewHolder calls this
     * first and then replaces the ratio with the video's own.
     */
    open fun bind(model: TrendBaseTweetViewModel) {
        mLytCoverInner.setAspectRatio(1.404908f)
        bindUser(this, model)
        bindCover(this, model)
        bindLike(model)
        bindTitle(model)
        itemView.contentDescription = "popular_content_item"
    }


    private fun bindCover(holder: TrendTweetBaseViewHolder, model: TrendBaseTweetViewModel?) {
        if (model == null)return

        // Video models use the video's cover and image models use the first image's URL. Any other
        // model, music included, yields null here, and the method returns without touching the
        // cover.
        val coverUrl=when(model){
            is TrendTweetVideoViewModel -> {
                model.video?.coverUrl
            }
            is TrendTweetImageViewModel -> {
                model.images?.firstOrNull()?.url
            }
            else -> null
        } ?: return

//封面没有变化，直接中止
        if (coverUrl == this.coverUrl && this.coverUrl.isNotEmpty()) return
        // Stored before the request starts; the listener callbacks read this.coverUrl when they
        // fire, not the local value.
        this.coverUrl = coverUrl

        // Missing dimensions fall back to 100 when they are handed to the preloader below.
        val width = when (model) {
            is TrendTweetVideoViewModel -> model.video?.width
            is TrendTweetImageViewModel -> model.images?.firstOrNull()?.width
            is TrendTweetMusicViewModel -> model.music?.recordings?.recording?.recordingCoverWidth
            else -> null
        }
        val height = when (model) {
            is TrendTweetVideoViewModel -> model.video?.height
            is TrendTweetImageViewModel -> model.images?.firstOrNull()?.height
            is TrendTweetMusicViewModel -> model.music?.recordings?.recording?.recordingCoverHeight
            else -> null
        }
        val context = ivCover.context
        // Stops before any request if the view's context fails isValid; coverUrl has already been
        // updated by this point.
        if (!context.isValid()) return
        try {
            val density = ImageSizing.targetHeight(ivCover.context, 2)
            // Set by onResourceReady and read in the getSize callback, so a bitmap that arrives
            // before the size is known, as a synchronous memory-cache hit can, is never registered
            // as loading.
            var finished = false

            val imageUrl = ImageUrl(this.coverUrl)
            // The same ImageSizeTarget is reused on every bind, so its size is reset before each
            // load.
            preloader.setSizeWidth(width ?: 100)
            preloader.setSizeHeight(height ?: 100)
            val builder = ImageLoader.with(context).asBitmap()
            // Network URLs are wrapped in ImageUrl; any other string is passed to load as it is.
            val request = (if (UrlUtils.isNetworkUrl(this.coverUrl)) builder.load(imageUrl) else builder.load(this.coverUrl))
                    .priority(Priority.IMMEDIATE)
                    .override(ImageSizing.targetWidth(), density)
                    .also {
                        // The fade-in transition is applied only on API 23 and above; older
                        // devices show the bitmap without it.
                        if (Build.VERSION.SDK_INT > 22) {
                            it.transition(GenericTransitionOptions.with(R.anim.feed_fade_in))
                        }
                    }
                    .placeholder(R.drawable.trend_song_cover_place_holder)
                    .error(R.drawable.trend_song_cover_place_holder)
                    .listener(object : RequestListener<Bitmap> {
                        // Logs the first root cause and clears the loading task. Returning false
                        // lets the target still handle the failure and show the error drawable.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            ErrorLogger.log(this@TrendTweetBaseViewHolder.coverUrl,e?.rootCauses?.firstOrNull(),"show")
                            CoverPreloadFlow.getInstance().removeLoadingTask(this@TrendTweetBaseViewHolder.coverUrl, adapterPosition)
                            return false
                        }

                        // Marks the load as finished and clears the loading task; returning false
                        // lets the bitmap still reach the target.
                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            finished = true
                            CoverPreloadFlow.getInstance().removeLoadingTask(this@TrendTweetBaseViewHolder.coverUrl, adapterPosition)
                            return false
                        }

                    })
                    .into(preloader)

            // 尺寸已确定且尚未加载完成时，登记加载任务
            request.getSize { width: Int, height: Int ->
                if (width != 0 && height != 0) {
                    // A task is added only when the target reports a non-zero size and the bitmap
                    // has not arrived yet. If the bitmap came first, nothing is registered, so no
                    // matching removal is needed.
                    if (!finished) {
                        CoverPreloadFlow.getInstance().addLoadingTask(this.coverUrl, adapterPosition)
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is printed and swallowed, so bind still goes on to bindLike and
            // bindTitle.
            e.printStackTrace()
        }

    }

    /**
     * A null isLiked counts as not liked. A null likeNum leaves the count text empty, yet the
     * count view is still made visible.
     */
    private fun bindLike(model: TrendBaseTweetViewModel) {
        txtLikeNum.visibility = View.VISIBLE
        if (model.isLiked == true) {
            heartView.setImageResource(R.drawable.icon_trend_like_small_red)
        } else {
            heartView.setImageResource(R.drawable.icon_trend_like_small_white)
        }

        txtLikeNum.setText(model.likeNum?.formatCount() ?: "")
    }

    private fun bindTitle(model: TrendBaseTweetViewModel) {
        // Only video and image models change the label icon; other models keep whatever icon the
        // view already has.
        when (model) {
            is TrendTweetVideoViewModel -> ivVideoLabel.setImageResource(R.drawable.trend_popular_video_label)
            is TrendTweetImageViewModel -> ivVideoLabel.setImageResource(R.drawable.trend_popular_picture_label)
        }
        // Null when the model has no text layout, which clears the description.
        tvDesc.text = model.textLayout?.text?.toString()
    }

    private fun bindUser(holder: TrendTweetBaseViewHolder?, model: TrendBaseTweetViewModel?) {
        // Without a user, the avatar and name are left as they are.
        val userModel = model?.user ?: return

        holder?.imgUserIcon?.loadAvatar(userModel.avatar)
        txtUserName.text = userModel.stageName
    }

    /**
     * Created on the first cover load and kept for the holder's life, wrapping ivCover.
     */
    private val preloader: ImageSizeTarget by lazy { ImageSizeTarget(ivCover) }
}
