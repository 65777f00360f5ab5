/*
 * Pages through a list of images, each page a zoomable preview with a loading spinner and a retry
 * area. instantiateItem inflates a page, forwards taps and swipes, starts loadImage and adds the
 * view; the view itself is the page key that isViewFromObject and destroyItem rely on. loadImage
 * pairs a small thumbnail request with a full request for the same URL, and ImageLoadCallback
 * toggles spinner and retry area as each load proceeds. setImages must run before pages are
 * created, since each page reads imageList by position.
 */
package com.lorrenia.quasato.detail.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.photoalbum.internal.view.ImageViewTouch
import com.lorrenia.photoalbum.internal.view.ImageViewTouchBase
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import imageformat.ColorFormat
import imageloader.ImageLoader
import imageloader.ImageRequestBuilder
import imageoption.ImageSizing
import imagetarget.DrawableTarget
import imagetransition.GlideTransition

class ImagePagerAdapter : PagerAdapter() {
    private val imageList by lazy { mutableListOf<ImageRespBean>() }
    private var singleTapListener: ImageViewTouch.OnSingleTapListener? = null
    private var swipeListener: ImageViewTouch.OnSwipeListener? = null

    override fun getCount(): Int {
        return imageList.size
    }

    fun setImages(data: List<ImageRespBean>?) {
        imageList.clear()
        data ?: return
        imageList.addAll(data)
        notifyDataSetChanged()
    }

    fun setSingleTapListener(listener: ImageViewTouch.OnSingleTapListener?) {
        this.singleTapListener = listener
    }

    fun setSwipeListener(listener: ImageViewTouch.OnSwipeListener?) {
        this.swipeListener = listener
    }

    /**
     * instantiateItem returns the page view as its key, so an identity comparison is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
    }

    /**
     * Shows the spinner while loading, the retry area after a failure, and neither after success.
     */
    private class ImageLoadCallback(iv: ImageViewTouch, private val llRetry: LinearLayout, private val loadingView: STLoadingView) : DrawableTarget(iv) {

        override fun onResourceReady(resource: Drawable, anim: GlideTransition<in Drawable>?) {
            super.onResourceReady(resource, anim)
            llRetry.setVisibility(View.GONE)
            loadingView.stop()
            loadingView.visibility = View.GONE
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            llRetry.setVisibility(View.VISIBLE)
            loadingView.stop()
            loadingView.visibility = View.GONE
        }

        override fun onLoadStarted(placeholderDrawable: Drawable?) {
            super.onLoadStarted(placeholderDrawable)
            llRetry.setVisibility(View.GONE)
            loadingView.start()
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * GIFs keep their source size; other images are requested at screen width by real screen
     * height, e.g. a 1080 by 2400 screen gives override(1080, 2400).
     */
    private fun applyScreenSize(builder: ImageRequestBuilder<Drawable>, image: ImageRespBean): ImageRequestBuilder<Drawable> {
        var newBuilder = builder
        if (!image.isGif()) {
            newBuilder = newBuilder.override(ScreenUtils.getScreenWidth(), ScreenUtils.getRealScreenHeight())
        }
        return newBuilder
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // Inflated without a parent so it can be added to the container below.
        val view = View.inflate(container.context, R.layout.item_preview, null)
        val preview = view.findViewById<ImageViewTouch>(R.id.imt_preview)
        val loadingView = view.findViewById<STLoadingView>(R.id.loading)
        val retryContainer = view.findViewById<LinearLayout>(R.id.ll_retry)
        preview.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        // The listener fields are read at tap time, so listeners set after pages exist still reach
        // those pages.
        preview.setSingleTapListener { singleTapListener?.onSingleTap() }
        preview.setSwipeListener { boolean -> swipeListener?.onSwipe(boolean) }
        loadImage(container.context, position, preview, retryContainer, loadingView)
        // Retry reloads the same position into the same views with a new callback.
        retryContainer.setOnClickListener {
            loadImage(container.context, position, preview, retryContainer, loadingView)
        }
        container.addView(view)
        return view
    }

    private fun loadImage(context: Context, position: Int, preview: ImageViewTouch, retryContainer: LinearLayout, loadingView: STLoadingView) {
        val callback = ImageLoadCallback(preview, retryContainer, loadingView)
        val image = imageList[position]
        val urlTag = image.isPng()
        // PNGs may carry transparency, so they prefer ARGB_8888 at 4 bytes per pixel; other images
        // prefer RGB_565 at 2 bytes with no alpha.
        val decodeFormat = if (urlTag) ColorFormat.PREFER_ARGB_8888 else ColorFormat.PREFER_RGB_565
        val overrideSize = ImageSizing
        // The thumbnail is sized by ImageSizing from the image count and is attached to the full
        // request below.
        val thumbnail = ImageLoader.with(context).asDrawable()
                .set(overrideSize.pngOption(), urlTag)
                .format(decodeFormat)
                .set(overrideSize.sizeOption(), overrideSize.size(context, imageList.size))
                .load(image.url)
        val requestBuilder = ImageLoader.with(context).load(image.url).set(overrideSize.pngOption(), urlTag)
                .format(decodeFormat)
                .diskCacheStrategy(DiskCacheStrategy.c)
                .thumbnail(thumbnail)

        // Only the full request gets the screen-size override; the thumbnail keeps its own size
        // option.
        applyScreenSize(requestBuilder, image)
                .into(callback)
    }
}
