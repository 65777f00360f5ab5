/*
 * Sizes a video area and its cover for the first video of a tweet. bind compares the video's
 * height-to-width ratio with the area's ratio, which is the cached root height over the screen
 * width, and from that picks a container ratio and a render type. presentVideo then takes one of
 * two paths. On devices above the low performance level with more than 3 GiB of memory, it enables
 * the texture view and sends it the video size directly. Otherwise it disables rendering and fits
 * the inner ratio layout once the container is laid out. Steps that need measured sizes are posted
 * to the view, and the cover is loaded with Glide in the same pass.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.playerold.view.STRenderTextureView
import databinding.CommunityPlayVideoAreaBinding
import device.DevicePerformance
import device.MemoryMonitor
import transform.CoverTransform

class CommunityPlayVideoAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These bounds are multiplied by the container's height-to-width ratio in bind to pick a
     * layout.
     */
    private val minRatio = 0.6f
    private val maxRatio = 1.2f
    private var binding = CommunityPlayVideoAreaBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        // Shared by all instances: the latest positive root height measured by any instance is
        // reused by later binds.
        private var cachedRootHeight: Int? = null

        private fun CommunityPlayVideoAreaView.cacheRootHeight() {
            // A zero height from a view that has not been measured is ignored, so the cache keeps
            // a real size.
            if (binding.root.height > 0) {
                cachedRootHeight = binding.root.height
            }
        }

        // Makes the cover visible and loads the first video's cover URL through CoverTransform,
        // using the render type chosen in bind; nothing loads when the context is not valid.
        private fun CommunityPlayVideoAreaView.loadCover(bean: TweetBean, renderType: Int) {
            binding.ivCover.visibility = View.VISIBLE
            val cover: View? = binding.ivCover
            val glide = if (cover != null && cover.context.isValidContext()) Glide.with(cover) else null
            glide?.load(bean.videos?.getOrNull(0)?.coverUrl)
                ?.transform(CoverTransform(context, renderType = renderType))?.into(binding.ivCover)
        }

        /**
         * 比较容器与视频的高宽比,选择作为基准的边
         */
        private fun CommunityPlayVideoAreaView.fitVideoRatio(
            videoRatio: Float,
            type: Int,
            width: Float,
            height: Float
        ) {
            // Reads erVideoRoot's measured size, so this runs from a post. With a 400x600
            // container (1.5) and a video ratio of 1.2, edge 0 is used with ratio 1.2. A video
            // ratio of 2.0 uses edge 1 with ratio 1 / 2.0 = 0.5.
            val parentRatio = binding.erVideoRoot.height.toFloat() / binding.erVideoRoot.width
            if (parentRatio > videoRatio) {
                binding.videoRatioLayout.setBaseEdge(0)
                binding.videoRatioLayout.setRatio(videoRatio)
            } else {
                binding.videoRatioLayout.setBaseEdge(1)
                binding.videoRatioLayout.setRatio(1 / videoRatio)
            }
            startRender(type, width, height)
        }

        private fun CommunityPlayVideoAreaView.renderFrame(width: Float, height: Float, type: Int) {
            // The video size is truncated to ints before it is passed on with the render type.
            binding.textureVideo.setInputVideoSizeWithRotation(width.toInt(), height.toInt(), true, type)
        }
    }

    fun bind(data: TweetBean?) {
        // Returns when there is no video; missing dimensions default to 100, which makes the ratio
        // 1.
        if (data == null || data.videos.isEmptyOrNull()) return
        val width = data.videos?.getOrNull(0)?.width?.toFloat() ?: 100f
        val height = data.videos?.getOrNull(0)?.height?.toFloat() ?: 100f
        binding.textureVideo.setRenderEnabled(false)
        // Caches the height after layout, so this bind still uses the earlier cached value or the
        // fallback of screen height minus 50dp.
        binding.root.postIfAttached { cacheRootHeight() }
        val rootWidth = ScreenUtils.getScreenWidth()
        val rootHeight = cachedRootHeight ?: (ScreenUtils.getScreenHeight() - (ResourceUtils.dpToPx(50)))
        if (rootHeight <= 0) return
        val videoRatio = height / width
        // With poolRatio 2.0, a 9:16 video (1.78) is below 2.0, at least 0.6 × 2.0 = 1.2 and above
        // 1, so it takes the first branch. A ratio of 2.2 is within 2.0 × 1.2 = 2.4 and takes the
        // second branch. A 16:9 video (0.56) takes the last branch with type 0.
        val poolRatio = rootHeight / rootWidth.toFloat()
        if (videoRatio < poolRatio && videoRatio >= minRatio * poolRatio && videoRatio > 1) { //竖屏视频,高宽比略小于容器
            binding.erVideoRoot.setRatio(-1f)
            presentVideo(data, 1, width, height)
        } else if (videoRatio > poolRatio && videoRatio <= poolRatio * maxRatio) { //高宽比略大于容器,以宽为基准按视频比例显示
            binding.erVideoRoot.setBaseEdge(0)
            binding.erVideoRoot.setRatio(videoRatio)
            presentVideo(data, 1, width, height)
        } else { //其余情况自适应宽高
            binding.erVideoRoot.setRatio(-1f)
            presentVideo(data, 0, width, height)
        }
    }

    private fun CommunityPlayVideoAreaView.bindCover(data: TweetBean, renderType: Int) {
        binding.ivCover.postIfAttached {
            loadCover(data, renderType)
        }
    }

    private fun CommunityPlayVideoAreaView.presentVideo(
        data: TweetBean,
        type: Int,
        width: Float,
        height: Float
    ) {
        // 3 × 1024³ bytes is 3 GiB, and the Long literal keeps the product from overflowing Int.
        // On this path the inner layout gets ratio -1 and the texture view gets the size right
        // away. On the other path rendering stays off and fitVideoRatio waits for erVideoRoot's
        // layout.
        if (DevicePerformance.getLevel() > DevicePerformance.Level.LOW && MemoryMonitor.getTotalMemory() > 3 * 1024 * 1024 * 1024L) {
            binding.textureVideo.setRenderEnabled(true)
            binding.videoRatioLayout.setRatio(-1f)
            startRender(type, width, height)
        } else {
            binding.textureVideo.setRenderEnabled(false)
            val videoRatio = height / width
            binding.erVideoRoot.postIfAttached {
                fitVideoRatio(videoRatio, type, width, height)
            }
        }
        bindCover(data, type)
    }

    private fun CommunityPlayVideoAreaView.startRender(type: Int, width: Float, height: Float) {
        // Posted to the texture view rather than run at once, so the size is set only through
        // postIfAttached.
        binding.textureVideo.postIfAttached {
            renderFrame(width, height, type)
        }
    }

    val textureVideo: STRenderTextureView
        get() = binding.textureVideo
}
