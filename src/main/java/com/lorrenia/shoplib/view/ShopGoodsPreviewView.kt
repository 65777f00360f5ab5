/*
 * Renders a shop item's preview as a static image, a PAG animation, a video or an avatar with a
 * frame, each in its own child view. bindGoods and bindPreview are the entry points: bindPreview
 * routes by modelType, and the goods path then routes by preview type. Animations and videos load
 * asynchronously, so the cover image is shown first and replaced when PagCacheManager or
 * SvgaCallback reports back. currentUrl keeps the PAG url in flight so it can be cancelled, and
 * previewModel lets a late video callback be checked against the item now bound.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import com.bumptech.glide.Glide
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.utils.SvgaCallback
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.feature.shop.R
import com.lorrenia.quasato.user.UserManager
import f50.GoodsPreviewer
import g50.ShopSongPreviewModel
import pag.PagCacheManager
import pag.PagCacheManager.PagLoadListener
import org.libpag.PAGFile
import wf0.ShopGoodsPreviewBinding

class ShopGoodsPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GoodsPreviewer {

    private val binding = ShopGoodsPreviewBinding.inflate(LayoutInflater.from(context), this, true)

    private var previewModel: ShopSongPreviewModel? = null
    private var currentUrl: String? = null

    /**
     * Shared by every PAG load; on success it plays the file and replaces the cover image, while a
     * failed load leaves the cover image showing.
     */
    private val listener = object : PagLoadListener {
        override fun onLoadSuccess(pagFile: PAGFile) {
            binding.pagAnim.setComposition(pagFile)
            binding.pagAnim.play()
            clearImagePreview()
            binding.pagAnim.setVisible()
        }

        override fun onLoadFailed() {
        }
    }

    init {
        // Attribute values are read as dimensions, truncated to whole pixels and default to 0 when
        // unset; these become paddings, separate from the margins that setVerticalMargin applies.
        val style = context.obtainStyledAttributes(attrs, R.styleable.ShopGoodsPreviewView)
        val marginTop = style.getDimension(R.styleable.ShopGoodsPreviewView_imageMarginTop, 0f).toInt()
        val marginBottom = style.getDimension(R.styleable.ShopGoodsPreviewView_imageMarginBottom, 0f).toInt()
        style.recycle()
        binding.ivImagePreview.updatePadding(top = marginTop, bottom = marginBottom)
        binding.pagAnim.setPadding(0, marginTop, 0, marginBottom)
    }

    // 视频就绪后，仅当仍是当前预览时才显示播放器
    private fun onVideoReady(url: String?, canUsePlayer: String?) {
        // The url is reread from the bound model, so a callback for url A that arrives after
        // rebinding to an item with url B fails the comparison and is ignored.
        val previewModel = previewModel
        val currentUrl = previewModel?.goods?.preview?.url
        if (previewModel?.goods?.preview?.type == "mp4" && currentUrl == url) {
            clearImagePreview()
            binding.videoPlayer.setVideoSource(url)
            binding.videoPlayer.schedulePlayback()
            binding.videoPlayer.setVisible()
        }
    }

    private fun hideAvatarPreview() {
        binding.llAvatarPreview.setGone()
    }

    private fun clearImagePreview() {
        binding.ivImagePreview.setImageDrawable(null)
        binding.ivImagePreview.setGone()
    }

    private fun hideVideoPlayer() {
        binding.videoPlayer.stopPlayback()
        binding.videoPlayer.setGone()
    }

    private fun hidePagAnim() {
        PagCacheManager.clearPreloads()
        binding.pagAnim.apply {
            stop()
            setGone()
        }
    }

    private fun showAvatarPreview(avatarUrl: String?, frameUrl: String?, isWebp: Boolean) {
        hidePagAnim()
        clearImagePreview()
        hideVideoPlayer()

        binding.llAvatarPreview.setVisible()
        // For a webp frame the same url is also passed as the last argument; otherwise that slot
        // gets null.
        binding.avatarView.loadAvatar(
                avatarUrl,
                null,
                frameUrl,
                null,
                if (isWebp) frameUrl else null)
        binding.tvName.text = UserManager.getUserName()
    }

    private fun showGoodsPreview(previewModel: ShopSongPreviewModel) {
        this.previewModel = previewModel
        currentUrl?.apply { PagCacheManager.cancelLoad(this) }

        val url = previewModel.goods.preview?.url
        if (url.isNullOrBlank()) {
            // url为空尝试使用coverImg
            showImagePreview(previewModel.goods.coverImg)
        } else {
            val url = previewModel.goods.preview?.url
            // Routing by preview type: type pag with url P plays P over the cover, mp4 shows the
            // cover until the video is ready, and any other type, such as png, loads the url
            // itself as the image.
            when {
                // 1.PAG动画
                previewModel.goods.preview?.type == "pag" -> {
                    // if url is null, use coverImg
                    if (url.isNullOrBlank()) {
                        showImagePreview(previewModel.goods.coverImg)
                    } else {
                        showPagPreview(url, previewModel.goods.coverImg)
                    }
                }
                // 2.视频
                previewModel.goods.preview?.type == "mp4" -> {
                    showVideoPreview(url, previewModel.goods.coverImg)
                }
                // 3.图片
                else -> {
                    showImagePreview(url)
                }
            }

        }
    }

    private fun showImagePreview(url: String?) {
        currentUrl?.apply { PagCacheManager.cancelLoad(this) }
        hidePagAnim()
        hideAvatarPreview()
        hideVideoPlayer()
        // A Glide request is built only while the context is alive; without one no image is
        // loaded, but the view is still made visible.
        val requestManager = context?.takeIf { it.isContextAlive() }?.let { Glide.with(it) }
        binding.ivImagePreview.apply {
            requestManager?.load(url)?.into(this)
            setVisible()
        }
    }

    private fun showVideoPreview(url: String?, coverImageUrl: String?) {
        hidePagAnim()
        hideAvatarPreview()
        showImagePreview(coverImageUrl)
        SvgaCallback.prepare(url) {
            this.onVideoReady(url, it)
        }
    }

    private fun showPagPreview(url: String, coverImageUrl: String?) {
        // currentUrl is set first, and showImagePreview then passes it to cancelLoad, so that call
        // has to run before loadPag rather than after it.
        currentUrl = url
        showImagePreview(coverImageUrl)
        binding.pagAnim.stop()
        binding.pagAnim.freeCache()
        binding.pagAnim.setComposition(null)
        PagCacheManager.loadPag(url, listener)
    }

    private fun showAvatarModel(previewModel: ShopSongPreviewModel) {
        val url = previewModel.goods.preview?.url
        val frameUrl: String?
        val isWebp: Boolean

        // A blank preview url falls back to coverImg as a non-webp frame; otherwise the preview
        // url is the frame and counts as webp only when the type is exactly webp.
        if (url.isNullOrBlank()) {
            isWebp = false
            frameUrl = previewModel.goods.coverImg
        } else {
            isWebp = previewModel.goods.preview?.type == "webp"
            frameUrl = previewModel.goods.preview?.url
        }
        showAvatarPreview(previewModel.avatarUrl, frameUrl, isWebp)
    }

    override fun hideGoods() {
        visibility = View.GONE
    }

    fun bindPreview(previewModel: ShopSongPreviewModel) {
        // modelType 2 takes the avatar-frame path; every other value goes through the goods
        // preview routing.
        if (previewModel.modelType == 2) {
            showAvatarModel(previewModel)
        } else {
            showGoodsPreview(previewModel)
        }
    }

    override fun onDetachedFromWindow() {
        // The animation is stopped before the view detaches; afterwards preloads are cleared and
        // the pending load for currentUrl is cancelled.
        binding.pagAnim.stop()
        super.onDetachedFromWindow()
        PagCacheManager.clearPreloads()
        currentUrl?.apply { PagCacheManager.cancelLoad(this) }
    }

    /**
     * 设置图片和PAG动画的垂直外边距
     */
    fun setVerticalMargin(marginVertical: Int) {
        binding.ivImagePreview.apply {
            setTopMarginPx(marginVertical)
            setBottomMarginPx(marginVertical)
        }
        binding.pagAnim.apply {
            setTopMarginPx(marginVertical)
            setBottomMarginPx(marginVertical)
        }
    }

    override fun bindGoods(goods: ShopGoodsBean) {
        visibility = View.VISIBLE

        // 根据商品和当前用户头像生成预览
        val user = UserManager.getCurrentUser()
        val avatarPreviewModel = ShopSongPreviewModel.of(goods, user?.avatar)
        bindPreview(avatarPreviewModel)

        // 设置垂直间距
        goods.productConfig?.apply {
            setVerticalMargin(ResourceUtils.dpToPx(marginVertical))
        }
    }

}
