/*
 * Pager adapter that shows family album photos one per page, with pinch and swipe support. Each
 * page is inflated with an ImageViewTouch, a loading view and a failure view. The image loads with
 * the cover as a thumbnail and the full URL as the main image, and PhotoLoadCallback drives the
 * three views. Tapping the failure view loads the image again. Item changes call
 * notifyDataSetChanged, and getItemPosition returns POSITION_NONE, so all pages are rebuilt. The
 * page View returned by instantiateItem is its own key. Single taps and swipes on a photo are
 * passed to optional listeners that the caller sets.
 */
package com.lorrenia.quasato.familylib.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import imagesize.ImageSizing
import com.bumptech.glide.load.engine.i_2
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.photoalbum.internal.view.ImageViewTouch
import com.lorrenia.photoalbum.internal.view.ImageViewTouchBase
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyAlbumBinder
import imageloader.ImageLoader
import imageloader.ImageRequestBuilder

class PhotoPagerAdapter : PagerAdapter() {

    private val items = mutableListOf<FamilyAlbumBinder.AlbumModel>()

    private var swipeListener: ImageViewTouch.OnSwipeListener? = null

    private var singleTapListener: ImageViewTouch.OnSingleTapListener? = null

    /**
     * A null list is ignored and the pager is not notified; otherwise items are appended after the
     * current ones.
     */
    fun addItems(list: List<FamilyAlbumBinder.AlbumModel>?) {
        if (list == null) {
            return
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun indexOfItem(item: FamilyAlbumBinder.AlbumModel): Int {
        return items.indexOf(item)
    }

    /**
     * Removes the first equal model. The pager is notified even when nothing matched.
     */
    fun removeItem(model: FamilyAlbumBinder.AlbumModel) {
        items.remove(model)
        notifyDataSetChanged()
    }

    /**
     * Items are cleared first. With a null list the method returns before notifying, leaving the
     * list empty.
     */
    fun setItems(list: List<FamilyAlbumBinder.AlbumModel>?) {
        items.clear()
        if (list == null) {
            return
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A position at or past the end gives null instead of throwing.
     */
    fun getItem(position: Int): FamilyAlbumBinder.AlbumModel? {
        return if (position < items.size) items[position] else null
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * instantiateItem returns the page View itself as the key, so identity is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return items.size
    }

    fun setSwipeListener(listener: ImageViewTouch.OnSwipeListener?) {
        swipeListener = listener
    }

    fun setSingleTapListener(listener: ImageViewTouch.OnSingleTapListener?) {
        singleTapListener = listener
    }

    /**
     * The tap and swipe lambdas go through handle methods that read the listener fields when the
     * event fires. A listener set after the page exists still receives its events.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = View.inflate(container.context, R.layout.G0, null)
        val photoView: ImageViewTouch = view.findViewById(R.id.n2)
        val loadingView: STLoadingView = view.findViewById(R.id.I3)
        val failView: LinearLayout = view.findViewById(R.id.F3)
        photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        photoView.setSingleTapListener { handleSingleTap() }
        photoView.setSwipeListener { fromEdge ->
            handleSwipe(fromEdge)
        }
        loadImage(container.context, position, photoView, failView, loadingView)
        // The retry handler captures this page's position and views and reloads into the same
        // views.
        failView.setOnClickListener { v ->
            handleRetryClick(container, position, photoView, failView, loadingView, v)
        }
        container.addView(view)
        return view
    }

    private fun handleSingleTap() {
        singleTapListener?.onSingleTap()
    }

    private fun handleSwipe(fromEdge: Boolean) {
        swipeListener?.onSwipeFinish(fromEdge)
    }


    private fun handleRetryClick(container: ViewGroup, position: Int, photoView: ImageViewTouch, failView: LinearLayout, loadingView: STLoadingView, v: View) {
        loadImage(container.context, position, photoView, failView, loadingView)
    }

    /**
     * The cover request is sized through ImageSizing using the item count and becomes the
     * thumbnail. The cover shows while the full URL loads under the given disk-cache strategy.
     * Both requests deliver to one PhotoLoadCallback bound to this page's views.
     */
    private fun loadImage(context: Context, position: Int, photoView: ImageViewTouch, failView: LinearLayout, loadingView: STLoadingView) {
        val callback = PhotoLoadCallback(photoView, failView, loadingView)
        val item = items[position]
        // The cover is loaded first as a thumbnail of the full image
        val placeHolder = ImageLoader.with(context)
                .asDrawable()
                .s0(ImageSizing.baseSize(), ImageSizing.sizeFor(context, items.size))
                .load(item.cover)
        val request = ImageLoader.with(context)
                .load(item.url)
                .diskCacheStrategy(i_2.c)
                .thumbnail(placeHolder)
        applyOverride(request, item)
                .into(callback)
    }

    /**
     * Non-GIF images are limited to the real screen width and height. GIF requests are left at
     * their own size.
     */
    private fun applyOverride(request: ImageRequestBuilder<Drawable>, item: FamilyAlbumBinder.AlbumModel): ImageRequestBuilder<Drawable> {
        return if (item.isGifUrl()) {
            request
        } else {
            request.override(ScreenUtils.getRealScreenWidth(), ScreenUtils.getRealScreenHeight())
        }
    }

    /**
     * The object is the View that instantiateItem added, so it is removed from the container
     * directly.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
