/*
 * Pages through a copy of the given photos in a ViewPager whose pages are plain ImageViews made by
 * PhotoPagerAdapter; tapping a page pops the fragment. setData can come before or after the view
 * exists. It stores the data and applies it through show() once a view is there, and onViewCreated
 * also calls show(), so either order works. show() and each page change keep the indicator at
 * "n/total".
 */
package com.lorrenia.quasato.general.album.base

import a20.AlbumEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import bus.EventBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.album.AlbumExtra
import com.lorrenia.quasato.shared.models.UserAlbum
import image.ImageLoader
import java.util.Locale

/**
 * The album's photos one to a page, opened at the one tapped. With the album as a picker
 * (AlbumExtra source 2) its choose button sends the photo shown as an AlbumEvent.
 */
class AlbumBrowserFragment : BaseFragment() {

    private val chooseTv by bindView<TextView>(R.id.album_browser_choose_tv)
    private val photoPager by bindView<ViewPager>(R.id.album_browser_view_pager)
    private val indicatorTv by bindView<TextView>(R.id.album_browser_indicator_tv)
    /**
     * Replaced only by setData, which copies the caller's list, so later changes to that list do
     * not reach the pager.
     */
    private var photos: List<UserAlbum.UserAlbumPhoto> = emptyList()
    private var current: UserAlbum.UserAlbumPhoto? = null
    private var extra: AlbumExtra? = null
    private val pagerAdapter = PhotoPagerAdapter()

    /** The photos to page through, the one to open at and the album's settings; shown once the view is made. */
    fun setData(photos: List<UserAlbum.UserAlbumPhoto>?, current: UserAlbum.UserAlbumPhoto?, extra: AlbumExtra?) {
        // toList copies the list; a null list gives zero pages.
        this.photos = photos?.toList() ?: emptyList()
        this.current = current
        this.extra = extra
        // The bindView fields need the view, so without one show() waits for onViewCreated.
        if (view != null) show()
    }

    /** Shows the photos again, after the album changed. */
    fun refresh() {
        pagerAdapter.notifyDataSetChanged()
        // The indicator is only updated when a view exists, because photoPager needs it.
        if (view != null) updateIndicator(photoPager.currentItem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_browser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photoPager.adapter = pagerAdapter
        photoPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }
        })
        chooseTv.setOnClickListener {
            // An empty list or an out-of-range page sends nothing, but the fragment still pops.
            photos.getOrNull(photoPager.currentItem)?.let { EventBus.getInstance().post(AlbumEvent(it)) }
            parentFragmentManager.popBackStack()
        }
        show()
    }

    private fun show() {
        // This is checked on each show, so a later setData with a different extra updates the
        // button.
        chooseTv.visibility = if (extra?.source == 2) View.VISIBLE else View.GONE
        pagerAdapter.notifyDataSetChanged()
        // A null current photo, or one not in the list, gives -1, which is coerced to the first
        // page; with current at index 3 of 5 photos, page 3 opens and shows 4/5.
        val position = photos.indexOf(current).coerceAtLeast(0)
        // false skips the scroll animation, so the browser opens straight on the photo.
        photoPager.setCurrentItem(position, false)
        updateIndicator(position)
    }

    private fun updateIndicator(position: Int) {
        // The indicator is 1-based: page 0 of 5 shows 1/5. The English locale keeps the digits
        // Western, and an empty album shows no text.
        indicatorTv.text = if (photos.isEmpty()) "" else String.format(Locale.ENGLISH, "%1\$d/%2\$d", position + 1, photos.size)
    }

    private inner class PhotoPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun getCount(): Int = photos.size

        /**
         * POSITION_NONE makes each notifyDataSetChanged rebuild every page, so a changed list
         * never leaves stale photos on screen.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photo = photos[position]
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // Tapping the photo closes the browser.
            imageView.setOnClickListener { parentFragmentManager.popBackStack() }
            container.addView(imageView)
            // The cloud URL is used first; the local path is used only when the URL is null.
            ImageLoader.with(container.context).load(photo.cloudUrl ?: photo.localPath).into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
