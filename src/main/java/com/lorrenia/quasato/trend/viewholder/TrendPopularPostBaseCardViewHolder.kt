/*
 * Binds one trending post model into a card: the author's avatar and stage name, a cover bitmap,
 * the like count and heart icon, the description and a type label. bind sets a fixed cover aspect
 * ratio and then runs the user, cover, like and text binders in that order, and subclasses
 * override it to adjust the layout. Cover loads go through one size target per holder, created
 * lazily around ivCover, and coverUrl remembers the last requested URL so a rebind with the same
 * non-empty URL skips the reload. The Glide listener and a size callback both pass coverUrl and
 * adapterPosition to ExposureTracker.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.trend.preload.ImageSizeTarget as CoverTarget
import exposure.ExposureTracker
import com.bumptech.glide.load.DataSource as LoadSource
import com.bumptech.glide.load.model.GlideUrl as UrlModel
import com.bumptech.glide.request.target.Target as Target2
import imaging.ImageSizing
import logging.ErrorLogger
import android.webkit.URLUtil as UrlUtils
import kotlin.jvm.internal.Ref
import rx.Disposable

/**
 * Trending视频封面ViewHolder基类
 * */
open class TrendPopularPostBaseCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgUserIcon: AvatarView by bindView(R.id.od)
    val ivCloseForYou: View by bindView(R.id.s4)
    val txtUserName: TextView by bindView(R.id.fP)
    val ivCover: ImageView by bindView(R.id.Ac)
    val heartView: ImageView by bindView(R.id.qb)
    val txtLikeNum: TextView by bindView(R.id.JH)
    val tvDesc: TextView by bindView(R.id.BF)
    val ivVideoLabel: ImageView by bindView(R.id.Fk)
    val mLytCoverInner: AspectFrameLayout by bindView(R.id.Jq)
    /**
     * Created on first use and then reused for every cover load of this holder.
     */
    private val targetLazy: Lazy<CoverTarget> = lazy { createTarget(this) }
    private val target by this.targetLazy
    var callback: Disposable? = null
    /**
     * Empty at first, so the first bind always loads. The listener reads this field when it fires,
     * so it passes on whatever URL the holder holds at that moment.
     */
    var coverUrl: String = ""

    private fun bindTextAndIcon(model: TrendBaseTweetViewModel) {
        // Only video and image models set a label icon; any other type leaves the label's current
        // image as it is.
        when(model) {
            is TrendTweetVideoViewModel -> {
                ivVideoLabel.setImageResource(R.drawable.V5)
            }
            is TrendTweetImageViewModel -> {
                ivVideoLabel.setImageResource(R.drawable.U5)
            }
            else -> {
            }
        }

        // A null textLayout or text clears the description.
        tvDesc.text = model.textLayout?.text?.toString()
    }

    private fun bindUser(holder: TrendPopularPostBaseCardViewHolder?, model: TrendBaseTweetViewModel?) {
        // Without a user, neither the avatar nor the name is touched.
        val user = model?.user ?: return
        holder?.imgUserIcon?.loadAnimatedAvatar(user.avatar)
        txtUserName.text = user.stageName
    }

    private fun createTarget(holder: TrendPopularPostBaseCardViewHolder): CoverTarget = CoverTarget(holder.ivCover)

    private fun loadCover(holder: TrendPopularPostBaseCardViewHolder?, model: TrendBaseTweetViewModel?) {
        holder ?: return
        model ?: return

        // Any model without a video cover URL or first image URL returns here, before coverUrl
        // changes.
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
        } ?: return

        // Rebinding the same video, for example after an item change, keeps the current bitmap. An
        // empty URL never matches, so it is requested on every bind.
        if (coverUrl == url && coverUrl.isNotEmpty()) return
        coverUrl = url

        val width = when(model) {
            is TrendTweetVideoViewModel -> {
                model.video?.width
            }
            is TrendTweetImageViewModel -> {
                model.images?.firstOrNull()?.width
            }
            is TrendTweetMusicViewModel -> {
                model.music?.recordings?.recording?.recordingCoverWidth
            }
            else -> {
                null
            }
        }

        val height = when(model) {
            is TrendTweetVideoViewModel -> {
                model.video?.height
            }
            is TrendTweetImageViewModel -> {
                model.images?.firstOrNull()?.height
            }
            is TrendTweetMusicViewModel -> {
                model.music?.recordings?.recording?.recordingCoverHeight
            }
            else -> {
                null
            }
        }

        val context = ivCover.context
        // Skips the load when isAlive reports the view's context as not alive.
        if (!context.isAlive()) return

        try {
            // Despite its name, this value is passed to override() as the requested height, next
            // to ImageSizing.targetWidth().
            val radius = ImageSizing.targetHeight(ivCover.context, 2)
            // A mutable holder, so the listener and the size lambda share one flag that turns true
            // when the bitmap is ready.
            val isInViewPort = Ref.BooleanRef()
            val glideUrl = UrlModel(url)
            // A missing width or height falls back to 100 for that side only, so a model without
            // any size gives the target 100 by 100.
            target.setSizeWidth(width ?: 100)
            target.setSizeHeight(height ?: 100)

            // Network URLs are wrapped in a GlideUrl and other strings are loaded as they are. The
            // placeholder and the error image use the same drawable.
            val request =
                Glide.with(context).asBitmap()?.let {
                    (if (UrlUtils.isNetworkUrl(url)) it.load(glideUrl) else it.load(url))
                        ?.priority(Priority.IMMEDIATE)
                        ?.override(ImageSizing.targetWidth(), radius)
                        ?.transition(GenericTransitionOptions.with(ViewR.anim.h))
                        ?.placeholder(ResourceR.drawable.M)
                        ?.error(ResourceR.drawable.M)
                        ?.listener(object : RequestListener<Bitmap> {
                            // Logs the URL with the first root cause and still registers the
                            // exposure. Returning false lets Glide show the error drawable.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target2<Bitmap>?, isFirstResource: Boolean): Boolean {
                                ErrorLogger.log(coverUrl, e?.rootCauses?.firstOrNull(), "show")
                                ExposureTracker.getInstance().register(coverUrl, adapterPosition)
                                return false
                            }

                            // Returning false lets Glide hand the bitmap to the target as usual.
                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target2<Bitmap>?, dataSource: LoadSource?, isFirstResource: Boolean): Boolean {
                                isInViewPort.element = true
                                ExposureTracker.getInstance().register(coverUrl, adapterPosition)
                                return false
                            }
                        })
                }?.into(target)

            // Reports the cover once the view has a size but the image has not been delivered yet
            val sizeReadyCall: (Int, Int) -> Unit = { viewWidth, viewHeight ->
                if (viewWidth != 0 && viewHeight != 0) {
                    if (!isInViewPort.element) {
                        ExposureTracker.getInstance().report(coverUrl, adapterPosition)
                    }
                }
            }
            // Asked only after the request is started with into(target), so a size answer that
            // comes before onResourceReady still sees the flag as false and reports.
            request?.getSize(sizeReadyCall)
        } catch (e: Exception) {
            // Errors are only printed. coverUrl already holds the new URL, so a later bind with
            // the same URL will not retry.
            e.printStackTrace()
        }

    }

    private fun bindLikeState(model: TrendBaseTweetViewModel) {
        txtLikeNum.visibility = View.VISIBLE
        // A null isLiked is shown as not liked.
        val isLiked = model.isLiked ?: false
        if (isLiked) {
            heartView.setImageResource(R.drawable.D4)
        } else {
            heartView.setImageResource(R.drawable.E4)
        }
        // A null likeNum shows empty text, while the count view stays visible.
        txtLikeNum.text = model.likeNum?.let { NumberFormatUtils.formatCount(it) }
            ?: ""
    }

    /**
     * The aspect ratio is set first so that a subclass calling super.bind can replace it
     * afterwards.
     */
    open fun bind(model: TrendBaseTweetViewModel) {
        mLytCoverInner.setAspectRatio(1.404908f)
        bindUser(this, model)
        loadCover(this, model)
        bindLikeState(model)
        bindTextAndIcon(model)
        itemView.contentDescription = "popular_content_item"
    }
}
