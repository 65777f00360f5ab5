/*
 * Pages full-screen through a list of photo strings passed as arguments, opening at a given
 * position. onCreate reads the arguments. onViewCreated builds the pager adapter, attaches it and
 * jumps to the start page without animation. Each page is an ImageView filled by ImageLoader, and
 * the "n/total" indicator is rewritten whenever a page is selected.
 */
package com.lorrenia.quasato.reported

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import image.ImageLoader
import java.util.Locale

class ShotBrowseFragment : BaseFragment() {

    companion object {
        /**
         * The keys "photos" and "current" are the ones onCreate reads back.
         */
        fun newInstance(mPhotos: ArrayList<String>, position: Int): ShotBrowseFragment {
            return ShotBrowseFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("photos", mPhotos)
                    putInt("current", position)
                }
            }
        }
    }

    private val argumentsLazy = lazy { arguments }
    private val args get() = argumentsLazy.value
    private val mChooseTv by bindView<TextView>(R.id.album_browser_choose_tv)
    private val mPhotoPager by bindView<ViewPager>(R.id.album_browser_view_pager)
    private val mTxtIndicator by bindView<TextView>(R.id.album_browser_indicator_tv)
    private var photos: ArrayList<String>? = null
    /**
     * This becomes null when there are no arguments; getInt gives 0 when only the key is missing.
     */
    private var currentPosition: Int? = 0
    private var pagerAdapter: PagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photos = args?.getStringArrayList("photos")
        currentPosition = args?.getInt("current")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_browser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupPager must run first because it creates pagerAdapter; otherwise the next line would
        // assign null.
        setupPager()
        mPhotoPager.adapter = pagerAdapter
        mPhotoPager.setCurrentItem(currentPosition ?: 0, false)
    }

    private fun setupPager() {
        mChooseTv.visibility = View.GONE
        pagerAdapter = PhotoPagerAdapter()
        // Up to three pages on each side of the current one are kept instantiated, so their images
        // stay loaded.
        mPhotoPager.offscreenPageLimit = 3
        mPhotoPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }

        })
    }

    private fun updateIndicator(position: Int) {
        // The displayed index is one-based, so position 2 of 5 photos reads "3/5". The !! relies
        // on setupPager having run.
        mTxtIndicator.text = String.format(Locale.ENGLISH, "%1\$d/%2\$d", (position + 1), pagerAdapter!!.count)
    }

    private inner class PhotoPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is its own view, which instantiateItem returns.
            return view === `object`
        }

        override fun getCount(): Int {
            // With null photos the count is 0, so instantiateItem is never asked for a position.
            return photos?.size ?: 0
        }

        /**
         * The view is added to the container before the image load starts, and the return inside
         * also exits the function with that ImageView.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                photos!![position].also {
                    container.addView(this)
                    ImageLoader.with(container.context).load(it).into(this)
                    return this
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This removes the view that instantiateItem added for this page.
            container.removeView(`object` as View)
        }
    }
}
