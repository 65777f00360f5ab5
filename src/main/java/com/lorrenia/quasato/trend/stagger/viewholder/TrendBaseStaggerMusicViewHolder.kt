/*
 * Binds music-recording items in the staggered feed. bindMusicTweet runs the shared base binding,
 * then sizes the cover container from the recording's cover dimensions, then loads the cover
 * bitmap through Glide into coverHelper. cachedText, inherited from the base holder, stores the
 * image address last requested, so a rebind with the same cover can skip reloading. Each load
 * reports failures to the image-load logger and brackets its duration with ExposureTracker start
 * and end calls keyed by address and adapter position.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.graphics.Bitmap
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.starmakerapp.R as AppR
import logging.ImageLoadLogger as Analytics
import databinding.ItemTrendStaggerVideoCardBinding
import exposure.ExposureTracker
import imageoption.ImageSizeHelper
import kotlin.jvm.internal.Ref
import com.bumptech.glide.load.model.GlideUrl as h_2

/**
 * 瀑布流中音乐动态的 ViewHolder
 */
open class TrendBaseStaggerMusicViewHolder(binding: ItemTrendStaggerVideoCardBinding, isForFamily: Boolean) : TrendBaseStaggerViewHolder(binding, isForFamily) {

    /**
     * Sizes the container before the image request starts. A missing theMusic or recording yields
     * null, which loadRecordingCover ignores, while the ratio still gets its default of 1.
     */
    private fun bindMusicRecording(model: TrendTweetMusicViewModel) {
        setCoverAspectRatio(model)
        val recordingBean: RecordingBean? = model.theMusic?.recording
        loadRecordingCover(recordingBean)
    }

    /**
     * 加载录音封面
     */
    private fun loadRecordingCover(recordingBean: RecordingBean?) {
        recordingBean ?: return
        // Skips the reload only when the stored address equals cover_image and is non-empty, so an
        // empty cached value never counts as a match.
        if (cachedText == recordingBean.cover_image && cachedText.isNotEmpty()) {
            // 封面图没有变化
            return
        }
        // Dimensions are read here and handed to coverHelper as the target size before the request
        // is attached.
        val coverWidth = recordingBean.recordingCoverWidth
        val coverHeight = recordingBean.recordingCoverHeight
        // A non-empty first-frame image replaces cover_image as the address to load; a null
        // cover_image with no first frame leaves an empty string.
        cachedText = recordingBean.cover_image ?: ""
        if (recordingBean.first_frame_image.isNullOrEmpty().not()) {
            cachedText = recordingBean.first_frame_image ?: ""
        }
        val context = binding.ivCover.context
        // Checked before any Glide work; takeIf below repeats the check on the same context.
        if (!context.isContextValid()) {
            return
        }
        try {
            // Corner radius of 2 dp, converted to pixels and passed to the request as a decode
            // option.
            val cornerPx = ImageSizeHelper.dpToPx(context, 2)
            // Mutable flag shared by the success callback and the getSize callback, so the size
            // callback can tell whether the bitmap already arrived.
            val isSizeReady = Ref.BooleanRef()
            // Wraps the address as a GlideUrl, which is used only when UrlParamUtils recognises
            // cachedText as a URL; otherwise the raw string is loaded.
            val cacheKey = h_2(cachedText)
            coverHelper.setSizeWidth(coverWidth)
            coverHelper.setSizeHeight(coverHeight)
            // Every step is null-safe, so an invalid context ends the chain without starting a
            // request; the same drawable serves as both placeholder and error image.
            context.takeIf { it.isContextValid() }?.let { Glide.with(it) }
                ?.asBitmap()
                ?.run {
                    if (UrlParamUtils.isUrl(cachedText)) load(cacheKey) else load(cachedText)
                }
                ?.priority(Priority.IMMEDIATE)
                ?.set(ImageSizeHelper.cornerRadiusOption(), cornerPx)
                ?.also { it.transition(GenericTransitionOptions.with(ViewR.anim.cover_transition)) }
                ?.placeholder(ResourceR.drawable.stagger_cover_placeholder)
                ?.error(ResourceR.drawable.stagger_cover_placeholder)
                ?.listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        // Logs the first root cause, or null, and still closes the timing so a
                        // failed load does not leave an open measurement.
                        Analytics.logFailure(cachedText, e?.rootCauses?.firstOrNull(), "show")
                        ExposureTracker.getInstance().onImageLoadEnd(cachedText, adapterPosition)
                        // Returning false lets Glide go on to show the error drawable.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Marked before the end call so a later getSize callback will not start
                        // timing for an already finished load.
                        isSizeReady.element = true
                        ExposureTracker.getInstance().onImageLoadEnd(cachedText, adapterPosition)
                        // Returning false lets Glide deliver the bitmap to coverHelper as usual.
                        return false
                    }
                })
                ?.into(coverHelper)
                ?.getSize { width, height ->
                    // 尺寸确定且图片尚未加载完成时开始计时
                    if (width != 0 && height != 0 && !isSizeReady.element) {
                        // Runs only once the target reports a non-zero size; if onResourceReady
                        // already fired, for instance synchronously from the memory cache, no
                        // start is recorded after the end.
                        ExposureTracker.getInstance().onImageLoadStart(cachedText, adapterPosition)
                    }
                }
        } catch (e: Exception) {
            // Any exception while building the request is printed and swallowed, so binding
            // continues.
            e.printStackTrace()
        }
    }

    /**
     * Base model binding runs before the cover work, and the content description is set on every
     * bind.
     */
    open fun bindMusicTweet(model: TrendTweetMusicViewModel) {
        super.bindModel(model)
        bindMusicRecording(model)
        itemView.contentDescription = "popular_content_item"
    }

    /**
     * 设置封面比例
     */
    open fun setCoverAspectRatio(model: TrendTweetMusicViewModel) {
        // 封面图宽高比
        var xyScale = 1f
        val recording = model.theMusic?.recording
        val cw = recording?.recordingCoverWidth ?: 0
        val ch = recording?.recordingCoverHeight ?: 0
        // Ratio is height divided by width; if either is missing or not positive, the default 1
        // stays.
        if (cw > 0 && ch > 0) {
            xyScale = ch / cw.toFloat()
        }
        // 宽高比取值
        xyScale.coerceAtMost(1.4761904f).coerceAtLeast(0.75f).let {
            // Clamped to 0.75..1.4761904 before being forced. A 1080x1920 cover gives 1.78 and
            // becomes 1.4761904, 1920x1080 gives 0.5625 and becomes 0.75, and 800x1000 keeps 1.25.
            binding.coverContainer.setAspectRatioForced(it, true)
        }
    }

    /**
     * Always shows the music icon and returns true, unlike the post holder, which returns false
     * without touching the badge.
     */
    override fun bindBadge(model: TweetBaseViewModel): Boolean {
        binding.ivBadge.setImageResource(AppR.drawable.ic_stagger_music)
        return true
    }
}
