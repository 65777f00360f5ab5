/*
 * Feeds a ViewPager with image pages, each showing a sharp image over a blurred, centre-cropped
 * copy from the same URL. instantiateItem inflates a page, picks its scale type from the highlight
 * URL and starts the loads. It also wires a retry view and a gesture detector that forwards single
 * and double taps to an ImageTapListener. loadImage issues the main request with a thumbnail
 * request plus a separate blur request, and PhotoLoadTarget shows or hides the retry view based on
 * the load result. setImages replaces the list and the highlight URL together.
 */
package com.lorrenia.quasato.newdetail.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import imageoption.ImageSizing
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.bumptech.glide.load.DecodeFormat as b_2
import com.bumptech.glide.request.target.DrawableImageViewTarget as e_2
import x2.d_2
import transformation.BlurTransformation
import imageloader.ImageLoader
import com.bumptech.glide.RequestBuilder as ImageRequestBuilder

/**
 * Pager adapter that shows images over a blurred copy of each image,
 * with a retry view on load failure and tap callbacks.
 */
class ImagePagerAdapter : PagerAdapter() {
    /**
     * Created on first read by the shared factory. Afterwards it is only cleared and refilled,
     * never replaced, so getCount reads the list from the latest setImages call.
     */
    private val imageList: MutableList<ImageRespBean> by lazy(ImageListFactory.Companion.EMPTY_LIST_FACTORY)
    private var listener: ImageTapListener? = null
    /**
     * The page whose URL matches is centre-cropped to fill the view; every other page fits inside
     * it.
     */
    private var highlightUrl: String? = null


    override fun getCount(): Int {
        return imageList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so an identity check
        // identifies the page.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val v: View = View.inflate(container.context, R.layout.item_images, null)
        val ivImage: ImageView = v.findViewById(R.id.iv_image)
        // Example: if highlightUrl equals the second image's URL, only page 1 crops to fill and
        // the others use FIT_CENTER.
        if (imageList[position].url == highlightUrl) {
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
        } else {
            ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
        }
        val bgImage: ImageView = v.findViewById(R.id.bg_image)
        val loading: STLoadingView = v.findViewById(R.id.loading)
        val llRetry: LinearLayout = v.findViewById(R.id.ll_retry)
        // The retry handler receives the same views, so a retry reloads into this page's existing
        // image views.
        loadImage(container.context, position, ivImage, bgImage, llRetry, loading)
        llRetry.setOnClickListener { onRetryClick(container, position, ivImage, bgImage, llRetry, loading, it) }
        container.addView(v)
        val gestureDetector: GestureDetector = GestureDetector(v.context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Single and double taps on this page share this timestamp. A tap within one
                // second of the previous one is ignored but still restarts the window. Example: a
                // first tap fires, a tap 600 ms later is dropped and moves the window, a tap 900
                // ms after that is also dropped, and a tap 1200 ms later fires.
                private var lastTapTime: Long = 0
                private val tapInterval: Long = 1000

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (System.currentTimeMillis() - lastTapTime > tapInterval) {
                        // The index is the pager's current item at tap time, not this page's
                        // position. It falls back to 0 when the container is not a ViewPager.
                        listener?.onImageSingleTap(v, (container as? ViewPager)?.currentItem ?: 0)
                    }
                    lastTapTime = System.currentTimeMillis()
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (System.currentTimeMillis() - lastTapTime > tapInterval) {
                        listener?.onImageDoubleTap(
                            v,
                            (container as? ViewPager)?.currentItem ?: 0,
                            e
                        )
                    }
                    lastTapTime = System.currentTimeMillis()
                    return true
                }
            })
        // The touch listener is set on the container, not on the page, so each page that is
        // instantiated replaces the detector that receives the pager's touches.
        container.setOnTouchListener { view, event -> onTouchForGesture(gestureDetector, view, event) }
        return v
    }

    private fun onTouchForGesture(gestureDetector: GestureDetector, view: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private fun onRetryClick(
        container: ViewGroup,
        position: Int,
        ivImage: ImageView,
        bgImage: ImageView,
        llRetry: LinearLayout,
        loading: STLoadingView,
        view: View
    ) {
        loadImage(container.getContext(), position, ivImage, bgImage, llRetry, loading)
    }

    private fun loadImage(
        context: Context,
        position: Int,
        ivImage: ImageView,
        bgImage: ImageView,
        llRetry: LinearLayout,
        loading: STLoadingView
    ) {
        // A new target for each load ties the result to this page's retry view.
        val target: PhotoLoadTarget = PhotoLoadTarget(ivImage, llRetry)
        val imageRespBean = imageList[position]
        val isPng = imageRespBean.isPng()
        // PNGs decode as ARGB_8888 so their transparency is kept. Other images use RGB_565, which
        // takes half the memory per pixel but has no alpha.
        val decode = if (isPng) b_2.PREFER_ARGB_8888 else b_2.PREFER_RGB_565
        // The thumbnail is a separate request for the same URL, sized by ImageSizing from the
        // number of images. Glide shows it until the main request finishes.
        val thumbnailRequest = ImageLoader.with(context).asDrawable()
            .format(decode)
            .set(
                ImageSizing.isPngOption(),
                isPng
            )
            .set(ImageSizing.sizeOption(), ImageSizing.sizeFor(context, imageList.size))
            .load(imageRespBean.url)
        // The main request caches the source data on disk. The blur request below uses the same
        // URL with DATA as well, so it can be served from that cache.
        loadWithScreenSize(
            ImageLoader.with(context).load(imageRespBean.url)
                .format(decode)
                .set(
                    ImageSizing.isPngOption(),
                    isPng
                )
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .thumbnail(thumbnailRequest), imageRespBean
        )
            .into(target)
        "positoin =" + position + ", url = " + imageRespBean.url
        // blurred background
        ImageLoader.with(context).load(imageRespBean.url)
            .format(decode)
            .set(
                ImageSizing.isPngOption(),
                isPng
            )
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .set(ImageSizing.sizeOption(), ImageSizing.sizeFor(context, imageList.size))
            .transform(
                i_2(),
                BlurTransformation(context, 10, 5)
            )
            .into(bgImage)
    }

    /**
     * GIFs keep their natural size. Other images are decoded at the real screen size, for example
     * 1080 by 2400 on such a screen, whatever the size of the view.
     */
    private fun loadWithScreenSize(
        load: ImageRequestBuilder<Drawable>,
        imageRespBean: ImageRespBean
    ): ImageRequestBuilder<Drawable> {
        if (!imageRespBean.isGif()) {
            return load.override(ScreenUtils.getRealScreenWidth(), ScreenUtils.getRealScreenHeight())
        }
        return load
    }

    fun setListener(listener: ImageTapListener){
        this.listener = listener
    }

    /**
     * The highlight is stored before the list changes, so the pages created after the refresh use
     * it.
     */
    fun setImages(images: List<ImageRespBean>?, highlightPath: String?) {
        this.highlightUrl = highlightPath
        imageList.clear()
        if (images == null) {
            return
        }
        imageList.addAll(images)
        notifyDataSetChanged()
    }

    /**
     * Factory passed to lazy; it creates a new ArrayList only when imageList is first read.
     */
    private class ImageListFactory: () -> MutableList<ImageRespBean>{
        override fun invoke(): MutableList<ImageRespBean> {
            return ArrayList()
        }

        companion object {
            val EMPTY_LIST_FACTORY = ImageListFactory()
        }
    }

    interface ImageTapListener {
        fun onImageSingleTap(image: View, index: Int)
        fun onImageDoubleTap(image: View, index: Int, event: MotionEvent)
    }

    /**
     * Extends Glide's DrawableImageViewTarget, so the super calls still draw the result into the
     * image view. The overrides only show the retry view on failure and hide it when a load starts
     * or succeeds.
     */
    private class PhotoLoadTarget(view: ImageView, private val llRetry: LinearLayout) :
        e_2(
            view
        ) {

        override fun onResourceReady(resource: Drawable, glideAnimation: d_2<in Drawable>?) {
            super.onResourceReady(resource, glideAnimation)
            llRetry.setVisibility(View.GONE)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            llRetry.setVisibility(View.VISIBLE)
        }

        override fun onLoadStarted(placeholderDrawable: Drawable?) {
            super.onLoadStarted(placeholderDrawable)
            llRetry.setVisibility(View.GONE)
        }
    }
}
