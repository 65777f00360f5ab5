/*
 * Binds a music post in the trend feed: the base bind runs first, then the cover box's aspect
 * ratio is clamped and the cover image is loaded. Cover loads report to CoverPreloadFlow, adding a
 * task keyed by URL and adapter position once the target has a size, and removing it when the load
 * succeeds or fails. coverUrl remembers the last cover bound, so rebinding the same non-empty URL
 * skips the reload.
 */
package app.trend.holder

import android.graphics.Bitmap
import android.os.Build
import imaging.ImageSizing
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.bumptech.glide.load.DataSource as a_2
import logging.ErrorLogger
import com.bumptech.glide.load.model.GlideUrl as g_2
import app.databinding.TrendMusicBinding
import w2.k_2
import app.imageloader.ImageLoader

open class TrendMusicHolder(binding: TrendMusicBinding) : TweetBaseHolder(binding) {

    open fun bindModel(model: TrendTweetMusicViewModel) {
        // The base bind runs before the music-specific views are filled.
        super.bind(model)
        bindMusic(model)
        itemView.contentDescription = "popular_content_item"
    }

    private fun bindMusic(model: TrendTweetMusicViewModel) {
        applyAspectRatio(model)
        model.theMusic?.recording?.let {
            assignImgViews(it)
        }
    }

    private fun assignImgViews(recording: RecordingBean?) {
        if (recording == null) return
        // Skips only when the same non-empty URL is already bound. An empty URL is always retried.
        if (coverUrl == recording.cover_image && coverUrl.isNotEmpty()) return
        val coverWidth = recording.recordingCoverWidth
        val coverHeight = recording.recordingCoverHeight
        // A null cover_image becomes an empty string, which later takes the plain-string load
        // branch.
        coverUrl = recording.cover_image ?: ""
        val context = binding.cover.context
        if (!context.isContextAlive) return
        try {
            val height = ImageSizing.targetHeight(context, 2)
            val glideUrl = g_2(coverUrl)
            imageSizeTarget.setSizeWidth(coverWidth)
            imageSizeTarget.setSizeHeight(coverHeight)

            var downSucceed = false

            ImageLoader.with(context)
                .asBitmap()
                .let {
                    // Network URLs are wrapped in GlideUrl, and anything else (for example a local
                    // path) is loaded as a plain string.
                    if (StringUtils2.isNetworkUrl(coverUrl)) {
                        it.load(glideUrl)
                    } else {
                        it.load(coverUrl)
                    }
                }
                .priority(Priority.IMMEDIATE)
                .override(
                    ImageSizing.targetWidth(),
                    height
                )
                .let {
                    // The fade-in transition is applied only on API 23 and above; older devices
                    // show the bitmap without it.
                    if (Build.VERSION.SDK_INT > 22) {
                        it.transition(GenericTransitionOptions.with(R.anim.feed_fade_in))
                    } else {
                        it
                    }
                }
                .placeholder(R.drawable.trend_song_cover_place_holder)
                .error(R.drawable.trend_song_cover_place_holder)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: k_2<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Logs the first root cause and drops the task, so a failed cover does not
                        // stay registered as loading.
                        ErrorLogger.log(coverUrl, e?.rootCauses?.firstOrNull(), "show")
                        CoverPreloadFlow.getInstance().removeLoadingTask(coverUrl, adapterPosition)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: k_2<Bitmap>?,
                        dataSource: a_2?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Marks success so the size callback below does not register a task for a
                        // load that has already finished.
                        downSucceed = true
                        CoverPreloadFlow.getInstance().removeLoadingTask(coverUrl, adapterPosition)
                        return false
                    }
                })
                .into(imageSizeTarget)
                .getSize { mWidth, mHeight ->
                    if (mWidth != 0 && mHeight != 0 && !downSucceed) {
                        //开始加载
                        CoverPreloadFlow.getInstance().addLoadingTask(coverUrl, adapterPosition)
                    }
                }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so the holder still binds without a cover.
            e.printStackTrace()
        }
    }

    override fun bindLabel(model: TweetBaseViewModel): Boolean {
        // Always shows the music label icon and returns true.
        binding.labelIcon.setImageResource(R.drawable.ic_stagger_label_music)
        return true
    }

    open fun applyAspectRatio(model: TrendTweetMusicViewModel) {
        /*
         * 比例高于31/21时，按31/21处理
         * 比例低于3/4时，按3/4处理
         * */
        var cRatio = model.theMusic?.recording?.let {
            // The ratio is height over width, and falls back to 1 (square) when either dimension
            // is missing or not positive.
            if (it.recordingCoverWidth > 0 && it.recordingCoverHeight > 0) {
                it.recordingCoverHeight.toFloat() / it.recordingCoverWidth
            } else {
                1f
            }
        } ?: 1f

        val maxR = 31f / 21
        val minR = 3f / 4
        // Example: a 1000x2000 cover gives 2.0, which is clamped to 31/21 ≈ 1.476. An 800x400
        // cover gives 0.5, which is raised to 0.75.
        if (cRatio > maxR) {
            cRatio = maxR
        } else if (cRatio < minR) {
            cRatio = minR
        }
        binding.ratioView.setRatio(cRatio, true)
    }
}
