/*
 * ViewPager adapter that turns a list of image URLs into zoomable pages, creating one
 * ImageViewTouch per position fitted to the screen. Each page is loaded with Glide using a size
 * option from ImageSizing computed from the item count, and URLs that are not GIFs get a second
 * bitmap request at the real display size into a PreviewImageTarget. Taps and swipes on any page
 * go to whichever listeners are set here.
 */
package com.lorrenia.photoalbum.internal.ui.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.photoalbum.internal.view.ImageViewTouch
import com.lorrenia.photoalbum.internal.view.ImageViewTouchBase
import com.bumptech.glide.Glide as a_2
import imaging.ImageSizing

class PreviewPagerAdapter : PagerAdapter() {

    private val items by lazy { mutableListOf<String>() }
    private var singleTapListener: ImageViewTouch.OnSingleTapListener? = null
    private var swipeListener: ImageViewTouch.OnSwipeListener? = null

    /**
     * Case-insensitive substring test, so "photo.GIF?w=1" also counts as a GIF.
     */
    private fun isGifUrl(url: String): Boolean {
        return url.lowercase().contains(".gif")
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Pages are keyed by the view itself, because instantiateItem returns the view as the page
        // object.
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        var imageView = ImageViewTouch(container.context)
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        imageView.setSingleTapListener { singleTapListener?.onSingleTap() }
        // The listener fields are read at event time, so listeners set after a page is created
        // still receive its events.
        imageView.setSwipeListener { isLTR -> swipeListener?.onSwipe(isLTR) }

        a_2.with(container.context).load(items[position]).set(ImageSizing.sizeOption(), ImageSizing.sizeFor(container.context, items.size)).into(imageView)
        // Static images are additionally loaded at full screen resolution
        if (!isGifUrl(items[position])) {
            // getRealMetrics fills the full display size, including areas behind system bars.
            val metrics = DisplayMetrics()
            val window = container.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            window?.defaultDisplay?.getRealMetrics(metrics)
            a_2.with(container.context).asBitmap().load(items[position]).override(metrics.widthPixels, metrics.heightPixels).into(PreviewImageTarget(imageView))
        }
        // The page is added at full size before being returned, as PagerAdapter expects the view
        // to be in the container.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun getCount(): Int = items.size

    fun setItems(items: List<String>?) {
        this.items.clear()
        if (items == null) return
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setSingleTapListener(listener: ImageViewTouch.OnSingleTapListener?) {
        this.singleTapListener = listener
    }
}
