/*
 * Binds ordinary image, video or music posts in the staggered feed. bindPostTweet runs the base
 * binding, then loadCover picks the cover size and decode settings by model type and loads the
 * cover address with Glide into coverHelper. As in the music holder, cachedText stores the last
 * requested address, so a rebind with an unchanged, non-empty cover returns early. The outcome is
 * reported through the image-load logger and ExposureTracker, with timing started from the
 * target's size callback and ended in either listener callback.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.graphics.Bitmap
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import logging.ImageLoadLogger as Analytics
import databinding.ItemTrendStaggerVideoCardBinding
import exposure.ExposureTracker
import imageoption.ImageSizeHelper
import kotlin.jvm.internal.Ref
import com.bumptech.glide.load.model.GlideUrl as h_2

/**
 * 瀑布流中普通动态的 ViewHolder
 */
open class TrendBaseStaggerPostViewHolder(binding: ItemTrendStaggerVideoCardBinding, isForFamily: Boolean) : TrendBaseStaggerViewHolder(binding, isForFamily) {

    private fun loadCover(model: TrendBaseTweetViewModel) {
        // A null coverUrl ends the call before cachedText is touched, so the previous address
        // stays stored.
        val coverUrl = model.coverUrl ?: return
        if (cachedText == coverUrl && cachedText.isNotEmpty()) {
            // 封面图没有变化
            return
        }
        // Updated before the context check, so the skip test on the next bind compares against
        // this address.
        cachedText = coverUrl
        // 只有图片动态的封面带有 isPng 字段
        val isPng: Boolean = if (model is TrendTweetVideoViewModel) {
            // Only image models carry an isPng flag; videos and any other model type decode as
            // non-PNG.
            false
        } else model is TrendTweetImageViewModel && (model.cover?.isPng() ?: false)
        // Width comes from the video, the image cover, or, for music models, the recording under
        // theMusic.recordings; any other type or missing field gives null.
        val width = when {
            model is TrendTweetVideoViewModel -> model.theVideo?.width
            model is TrendTweetImageViewModel -> model.cover?.width
            else -> (model as? TrendTweetMusicViewModel)?.theMusic?.recordings?.recording?.recordingCoverWidth
        }
        val height = when {
            model is TrendTweetVideoViewModel -> model.theVideo?.height
            model is TrendTweetImageViewModel -> model.cover?.height
            else -> (model as? TrendTweetMusicViewModel)?.theMusic?.recordings?.recording?.recordingCoverHeight
        }
        val context = binding.ivCover.context
        if (!context.isContextValid()) {
            return
        }
        try {
            // Corner radius of 2 dp in pixels, applied as a decode option alongside isPng.
            val cornerPx = ImageSizeHelper.dpToPx(context, 2)
            // Flag shared by onResourceReady and the getSize callback to tell whether the bitmap
            // arrived first.
            val isSizeReady = Ref.BooleanRef()
            // The GlideUrl wrapper is built up front but used only if UrlParamUtils accepts
            // cachedText as a URL.
            val cacheKey = h_2(cachedText)
            // Null dimensions fall back to 100, so a model with no size info still gives
            // coverHelper a size.
            coverHelper.setSizeWidth(width ?: 100)
            coverHelper.setSizeHeight(height ?: 100)
            // png 保留透明通道，其余使用 RGB_565
            val preferredOption = if (isPng) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565
            // PNG covers decode as ARGB_8888 to keep transparency and pass isPng to the custom
            // option; everything else uses RGB_565, so a video cover always takes the RGB_565
            // path.
            context.takeIf { it.isContextValid() }?.let { Glide.with(it) }
                ?.asBitmap()
                ?.run {
                    if (UrlParamUtils.isUrl(cachedText)) load(cacheKey) else load(cachedText)
                }
                ?.priority(Priority.IMMEDIATE)
                ?.set(ImageSizeHelper.isPngOption(), isPng)
                ?.set(ImageSizeHelper.cornerRadiusOption(), cornerPx)
                ?.also { it.transition(GenericTransitionOptions.with(ViewR.anim.cover_transition)) }
                ?.format(preferredOption)
                ?.placeholder(ResourceR.drawable.stagger_cover_placeholder)
                ?.error(ResourceR.drawable.stagger_cover_placeholder)
                ?.listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        // Failure logs the first root cause, or null, and closes the timing so no
                        // measurement stays open.
                        Analytics.logFailure(cachedText, e?.rootCauses?.firstOrNull(), "show")
                        ExposureTracker.getInstance().onImageLoadEnd(cachedText, adapterPosition)
                        // Returning false lets Glide show the error drawable.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Set before ending the timing so the getSize callback can skip starting
                        // it for a load already done.
                        isSizeReady.element = true
                        ExposureTracker.getInstance().onImageLoadEnd(cachedText, adapterPosition)
                        // Returning false leaves delivery of the bitmap to coverHelper unchanged.
                        return false
                    }
                })
                ?.into(coverHelper)
                ?.getSize { width, height ->
                    // 尺寸确定且图片尚未加载完成时开始计时
                    if (width != 0 && height != 0 && !isSizeReady.element) {
                        // Starts timing only for a non-zero size and an unfinished load, keyed by
                        // address and adapter position like the end calls.
                        ExposureTracker.getInstance().onImageLoadStart(cachedText, adapterPosition)
                    }
                }
        } catch (e: Exception) {
            // Errors while building the request are printed and do not stop binding.
            e.printStackTrace()
        }
    }

    /**
     * Base binding runs first, then the cover; the content description is set on every bind, even
     * when the cover load returns early.
     */
    open fun bindPostTweet(model: TrendBaseTweetViewModel) {
        super.bindModel(model)
        loadCover(model)
        itemView.contentDescription = "popular_content_item"
    }

    /**
     * Returns false and leaves ivBadge as it is, whereas the music holder sets its icon and
     * returns true.
     */
    override fun bindBadge(model: TweetBaseViewModel): Boolean {
        return false
    }

}
