/*
 * Replaces the layout manager inside a SlideBanner's ViewPager2 so that programmatic page changes
 * scroll at a speed set by the banner's scroll time. install() swaps in an instance of this class
 * on the pager's inner RecyclerView, then uses reflection to point three private ViewPager2
 * references at it. Once installed, each smooth scroll builds a LinearSmoothScroller whose
 * per-pixel speed comes from banner.getScrollTime() and the screen density.
 */
package com.lorrenia.quasato.online.feature.assembly.sildeshow

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class SlideBannerScrollSpeedManager(
    private val banner: SlideBanner<*, *>,
    linearLayoutManager: LinearLayoutManager
) : LinearLayoutManager(banner.context, linearLayoutManager.orientation, false) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        try {
            val smoothScroller = object: LinearSmoothScroller(recyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // The value is milliseconds per pixel, so a scroll time of 800 at 160 dpi
                    // gives 5. A quotient of zero or less falls back to 0.2.
                    return (banner.getScrollTime() / displayMetrics.densityDpi).toFloat().let { if (it <= 0.0f) 0.2f else it }
                }
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            // Scrolling failures are ignored on purpose.
        }
    }

    companion object {
        fun install(banner: SlideBanner<*, *>) {
            // Scroll times under 100 leave the pager's stock layout manager and scroll speed in
            // place.
            if (banner.getScrollTime() < 100) return

            try {
                val viewPager2 = banner.getViewPager2()
                // The pager's first child is taken to be its RecyclerView. A null pager or a
                // different child makes the cast throw, which the catch below prints.
                val recycler: RecyclerView = viewPager2?.getChildAt(0) as RecyclerView
                recycler.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                val layoutManager = recycler.layoutManager as LinearLayoutManager
                val linearSmoothScrollerLayoutManager =
                    SlideBannerScrollSpeedManager(banner, layoutManager)
                recycler.layoutManager = linearSmoothScrollerLayoutManager
                // ViewPager2 keeps its own private reference to the layout manager. Repointing it,
                // and the same-named fields in the two helpers below, makes the pager read
                // positions from the manager now attached to the RecyclerView.
                val mLayoutManagerField =
                    ViewPager2::class.java.getDeclaredField("mLayoutManager")
                mLayoutManagerField.isAccessible = true
                mLayoutManagerField.set(viewPager2, linearSmoothScrollerLayoutManager)

                val mPageTransformerAdapterField =
                    ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter")
                mPageTransformerAdapterField.isAccessible = true
                val mPageTransformerAdapter: Any? = mPageTransformerAdapterField.get(viewPager2)
                // Each helper is patched only if the pager has created it.
                mPageTransformerAdapter?.let {
                    val mLayoutManager =
                        mPageTransformerAdapter.javaClass.getDeclaredField("mLayoutManager")
                    mLayoutManager.isAccessible = true
                    mLayoutManager.set(
                        mPageTransformerAdapter,
                        linearSmoothScrollerLayoutManager
                    )
                }

                val mScrollEventAdapterField =
                    ViewPager2::class.java.getDeclaredField("mScrollEventAdapter")
                mScrollEventAdapterField.isAccessible = true
                val mScrollEventAdapter: Any? = mScrollEventAdapterField.get(viewPager2)
                mScrollEventAdapter?.let {
                    val mLayoutManager2 =
                        mScrollEventAdapter.javaClass.getDeclaredField("mLayoutManager")
                    mLayoutManager2.isAccessible = true
                    mLayoutManager2.set(mScrollEventAdapter, linearSmoothScrollerLayoutManager)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
