/*
 * Lays out a recorded video in a texture view with a cover image above it, picking the container
 * ratio and a scale mode (0 or 1) by comparing the recording's height-to-width ratio with the
 * space available on screen. renderRecording stores the data and dimensions, sets erVideoRoot's
 * ratio and chooses the scale, then calls layoutRecording. layoutRecording either turns texture
 * rendering on, or sizes ratioLayout once erVideoRoot has been measured; in both cases it then
 * posts the video size and loads the cover. The surface listener calls renderRecording again with
 * the stored values each time the surface size changes. One cached root height is shared by all
 * instances.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import databinding.MixFeedRecordingBinding
import device.DeviceInfo
import device.DevicePerformance
import transform.CoverTransform as ForceScaleTransformation

class MixFeedRecordingVideoPlayerAreaView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = MixFeedRecordingBinding.inflate(LayoutInflater.from(context), this, true)
        binding.textureVideo.addListener(surfaceListener)
    }

    companion object {
        /**
         * Shared by every instance and written only after a post finds a positive root height, so
         * until some view has been laid out, renderRecording falls back to the screen height minus
         * 50 dp.
         */
        private var cachedRootHeight: Int? = null
    }

    private val binding: MixFeedRecordingBinding
    private var data: TrendBaseTweetViewModel? = null
    private var recordingWidth: Float? = null
    private var recordingHeight: Float? = null

    /**
     * Posted so it runs once the cover view is attached; when ContextExt.isAvailable rejects the
     * context, the cover is made visible but no image is requested. The scale reaches the
     * transform as its renderType.
     */
    private fun loadCover(data: TrendBaseTweetViewModel, scale: Int) = binding.ivCover.postIfAttached {
        binding.ivCover.visibility = View.VISIBLE
        (if (ContextExt.isAvailable(binding.ivCover.context)) Glide.with(binding.ivCover) else null)
            ?.load(data.coverUrl)
            ?.transform(ForceScaleTransformation(context, renderType = scale))
            ?.into(binding.ivCover)
    }

    @Suppress("LongParameterList")
    private fun layoutRecording(data: TrendBaseTweetViewModel, scale: Int, recordingWidth: Float, recordingHeight: Float) {
        // Render through the texture view only above the low device tier and with more than 3 GB of memory
        if (DevicePerformance.getLevel() > DevicePerformance.Level.LOW && DeviceInfo.getTotalMemory() > 3221225472L) {
            binding.textureVideo.setRenderEnabled(true)
            binding.ratioLayout.setRatio(-1f)
            setupTextureRender(scale, recordingWidth, recordingHeight)
        } else {
            binding.textureVideo.setRenderEnabled(false)
            // Height over width, so a 1080 x 1920 recording gives about 1.78.
            val ratio = recordingHeight / recordingWidth
            // Posted so erVideoRoot's measured height and width are read after layout rather than
            // as zero.
            binding.erVideoRoot.postIfAttached {
                when {
                    // Root 500 x 1000 (2.0) against 1.78 takes the first branch with ratio 1.78;
                    // root 1000 x 1500 (1.5) takes the second with 1 / 1.78 ≈ 0.56.
                    binding.erVideoRoot.height.toFloat() / binding.erVideoRoot.width > ratio -> {
                        binding.ratioLayout.setBaseEdge(0)
                        binding.ratioLayout.setRatio(ratio)
                    }

                    else -> {
                        binding.ratioLayout.setBaseEdge(1)
                        binding.ratioLayout.setRatio(1f / ratio)
                    }
                }
                // Runs inside the post, so the video size is set only after ratioLayout has its
                // new ratio.
                setupTextureRender(scale, recordingWidth, recordingHeight)
            }
        }
        loadCover(data, scale)
    }

    @Suppress("LongParameterList")
    private fun setupTextureRender(scale: Int, recordingWidth: Float, recordingHeight: Float) {
        binding.textureVideo.postIfAttached {
            // The float sizes are truncated to whole pixels.
            binding.textureVideo.setVideoSize(recordingWidth.toInt(), recordingHeight.toInt(), true, scale)
        }
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            // Returns if any stored value is null, so a resize before renderRecording, or after
            // the setters clear a value, leaves the layout untouched.
            val data = this@MixFeedRecordingVideoPlayerAreaView.data ?: return
            val recordingWidth = this@MixFeedRecordingVideoPlayerAreaView.recordingWidth ?: return
            val recordingHeight = this@MixFeedRecordingVideoPlayerAreaView.recordingHeight ?: return
            renderRecording(data, recordingWidth, recordingHeight)
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        }

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        }

    }

    /**
     * Called from outside and again by the surface listener on every surface resize; the stored
     * values are what that listener replays.
     */
    fun renderRecording(data: TrendBaseTweetViewModel, recordingWidth: Float, recordingHeight: Float) {
        this.data = data
        this.recordingWidth = recordingWidth
        this.recordingHeight = recordingHeight

        // Rendering stays off unless layoutRecording takes its stronger-device branch.
        binding.textureVideo.setRenderEnabled(false)

        // The cache write happens after this call returns, so this call still reads the old cached
        // value or the fallback.
        binding.root.postIfAttached {
            if (binding.root.height > 0) {
                cachedRootHeight = binding.root.height
            }
        }
        // screenRatio holds the screen width and layoutRatio a height, both in pixels; they are
        // compared only as layoutRatio / screenRatio below.
        val screenRatio = ScreenUtils.getScreenWidth()
        val layoutRatio = cachedRootHeight ?: (ScreenUtils.getScreenHeight() - ResourceUtils.dpToPx(50))
        // A non-positive height stops here, with no ratio set, no video size and no cover.
        if (layoutRatio <= 0) {
            return
        }
        val realRatio = recordingHeight / recordingWidth
        // The layout's height-to-width ratio is taken as an integer division
        when {
            // With height 2400 and width 1080 the quotient is 2, so recordings from 1.2 up to but
            // not including 2 land here, with scale 1 and no fixed root ratio.
            realRatio < layoutRatio / screenRatio
                    && realRatio >= 0.6f * (layoutRatio / screenRatio)
                    && realRatio > 1f -> {
                binding.erVideoRoot.setRatio(-1f)
                layoutRecording(data, 1, recordingWidth, recordingHeight)
            }

            // With the same quotient of 2, recordings above 2 and up to 2.4 get a root fixed to
            // their own ratio, with scale 1.
            realRatio > layoutRatio / screenRatio
                    && realRatio <= 1.2f * (layoutRatio / screenRatio) -> {
                binding.erVideoRoot.setBaseEdge(0)
                binding.erVideoRoot.setRatio(realRatio)
                layoutRecording(data, 1, recordingWidth, recordingHeight)
            }

            else -> {
                binding.erVideoRoot.setRatio(-1f)
                layoutRecording(data, 0, recordingWidth, recordingHeight)
            }
        }
    }

    fun getData(): TrendBaseTweetViewModel? {
        return data
    }

    fun getRecordingWidth(): Float? {
        return recordingWidth
    }

    fun getRecordingHeight(): Float? {
        return recordingHeight
    }

    /**
     * The setters only change what the surface listener replays; none of them re-lays out the
     * view.
     */
    fun setData(data: TrendBaseTweetViewModel?) {
        this.data = data
    }

    fun setRecordingWidth(recordingWidth: Float?) {
        this.recordingWidth = recordingWidth
    }

    fun setRecordingHeight(recordingHeight: Float?) {
        this.recordingHeight = recordingHeight
    }

    val textureVideo: TextureView
        get() = binding.textureVideo
}
