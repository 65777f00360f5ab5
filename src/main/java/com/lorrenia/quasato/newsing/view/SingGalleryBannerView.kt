/*
 * Lays banners out as a horizontal list that snaps one page at a time, so a swipe rests on a
 * single banner. bannerCount turns any adapter position into a banner index by modulo, which is
 * how a very long list of positions maps back onto a few banners. setBanner resets the shown
 * position and jumps to a position in the middle that maps to the first banner; reportShown then
 * runs after layout and after each scroll comes to rest, telling the listener of each newly
 * settled banner. Click handling reports the banner index first, then opens its deep link.
 */
package com.lorrenia.quasato.newsing.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.feature.sing.bean.SingHeaderTopItemBean
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.newsing.adapter.SingGalleryBannerAdapter
import com.lorrenia.quasato.newsing.bean.TopBannerBean

/**
 * The sing home's banner carousel: one banner (or a pair of function banners) a page, swiped
 * endlessly. A tapped banner opens its link; the listener hears which banner was tapped and which
 * one comes to rest on screen.
 */
class SingGalleryBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Gets banner indexes (0 up to the count minus one), never raw list positions; show and
     * selected are optional.
     */
    interface BannerListener {
        fun onBannerClick(position: Int)

        fun onBannerShow(position: Int) {}

        fun onBannerSelected(position: Int) {}
    }

    private var listener: BannerListener? = null
    private var bannerCount = 0
    /**
     * The list position last reported, so a scroll that settles on the same banner again reports
     * nothing.
     */
    private var shownPosition = NO_POSITION

    private val bannerAdapter = SingGalleryBannerAdapter(object : SingGalleryBannerAdapter.OnItemClickListener {
        override fun onBannerClick(position: Int, bannerBean: BannerBean?) {
            // The index is reported before the link opens; a banner with no deep link opens its
            // url instead.
            listener?.onBannerClick(indexOf(position))
            DeeplinkRouter.open(context, bannerBean?.deepLink ?: bannerBean?.url)
        }

        override fun onTopItemClick(position: Int, topItemBean: SingHeaderTopItemBean?) {
            listener?.onBannerClick(indexOf(position))
            DeeplinkRouter.open(context, topItemBean?.deeplink)
        }
    })

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = bannerAdapter
        // Snapping makes each swipe stop on one whole banner, which lets reportShown find a
        // completely visible item.
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a resting list reports, so banners merely passed over during a fling are
                // never told.
                if (newState == SCROLL_STATE_IDLE) reportShown()
            }
        })
    }

    /**
     * With no banners every position maps to 0, avoiding a division by zero; with 4 banners,
     * position 1073741825 maps to 1.
     */
    private fun indexOf(position: Int): Int = if (bannerCount == 0) 0 else position % bannerCount

    fun setBannerListener(bannerListener: BannerListener?) {
        listener = bannerListener
    }

    /** Shows these banners from the first one (the endless list starts in its middle so it swipes both ways). */
    fun setBanner(banners: List<TopBannerBean>) {
        bannerCount = banners.size
        bannerAdapter.setBanners(banners)
        // Cleared so the first banner of a new set is reported even if it sits at the same
        // position as before.
        shownPosition = NO_POSITION
        if (bannerCount > 0) {
            val middle = Int.MAX_VALUE / 2
            // Int.MAX_VALUE / 2 is 1073741823; with 4 banners that is 3 past a multiple of 4, so
            // the list starts at 1073741820, which maps to banner 0.
            scrollToPosition(middle - middle % bannerCount)
            // Posted so it runs after the jump has been laid out; called at once, no item would
            // yet be completely visible.
            post { reportShown() }
        }
    }

    private fun reportShown() {
        val position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Skipped mid-swipe when no item is wholly on screen, and when the settled item has
        // already been reported.
        if (position == NO_POSITION || position == shownPosition) return
        shownPosition = position
        listener?.onBannerShow(indexOf(position))
        // Both callbacks receive the same index, show first.
        listener?.onBannerSelected(indexOf(position))
    }
}
