package com.lorrenia.quasato.general.view.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.lorrenia.quasato.general.bean.BannerBean

/**
 * Pages through a list of BannerBean images, looping, and moves on by itself every scroll
 * interval while it holds more than one banner. A tap reports the banner and its index to the
 * listener; each page shown is reported as selected.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {

    private val pager = ViewPager(context)
    private val banners = arrayListOf<BannerBean>()
    private val autoScroll = Handler(Looper.getMainLooper())
    private var bannerListener: BannerListener? = null
    private var interval = 4000L
    private var scaleType = ImageView.ScaleType.CENTER_CROP
    private var scrollListener: BannerScrollListener? = null

    val listener: BannerListener?
        get() = bannerListener

    private val next = object : Runnable {
        override fun run() {
            if (banners.size > 1) pager.currentItem = pager.currentItem + 1
            autoScroll.postDelayed(this, interval)
        }
    }

    init {
        // A card with no shadow or fill unless its user sets them (the live hall rounds its corners).
        cardElevation = 0f
        setCardBackgroundColor(android.graphics.Color.TRANSPARENT)
        addView(pager, LayoutParams(-1, -1))
        pager.adapter = Adapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (banners.isEmpty()) return
                val index = position % banners.size
                bannerListener?.onBannerSelected(index, banners[index])
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (banners.isNotEmpty()) scrollListener?.onScroll(position % banners.size, positionOffset)
            }
        })
    }

    fun setListener(listener: BannerListener?) {
        bannerListener = listener
    }

    /** How each banner's image fills its page. */
    fun setScaleType(type: ImageView.ScaleType) {
        scaleType = type
        pager.adapter?.notifyDataSetChanged()
    }

    /** Hears the pages move: the banner's index and how far it has moved on to the next one. */
    fun setOnScrollListener(listener: BannerScrollListener?) {
        scrollListener = listener
    }

    /** How long, in milliseconds, a page takes to slide to the next. */
    fun setScrollerDuration(millis: Int) {
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        field.set(pager, object : android.widget.Scroller(context, android.view.animation.DecelerateInterpolator()) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                super.startScroll(startX, startY, dx, dy, millis)
            }
        })
    }

    /** Interval in milliseconds; 0 or less keeps the previous one. */
    fun setScrollInterval(millis: Long) {
        if (millis > 0) interval = millis
    }

    fun setBanner(list: List<BannerBean>?) {
        stopAutoScroll()
        banners.clear()
        if (list != null) banners.addAll(list)
        pager.adapter?.notifyDataSetChanged()
        if (banners.size > 1) pager.setCurrentItem(LOOP_PAGES / 2 - LOOP_PAGES / 2 % banners.size, false)
        startAutoScroll()
    }

    fun startAutoScroll() {
        autoScroll.removeCallbacks(next)
        if (banners.size > 1) autoScroll.postDelayed(next, interval)
    }

    fun stopAutoScroll() {
        autoScroll.removeCallbacks(next)
    }

    fun pause() = stopAutoScroll()

    fun startLoop() = startAutoScroll()

    fun stopLoop() = stopAutoScroll()

    fun resume() = startAutoScroll()

    fun startTurning() = startAutoScroll()

    fun stopTurning() = stopAutoScroll()

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) startAutoScroll() else stopAutoScroll()
    }

    private inner class Adapter : PagerAdapter() {
        override fun getCount(): Int = if (banners.size > 1) LOOP_PAGES else banners.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val index = position % banners.size
            val bean = banners[index]
            val image = ImageView(container.context)
            image.scaleType = scaleType
            Glide.with(image).load(bean.bannerImage).into(image)
            image.setOnClickListener { bannerListener?.onBannerClick(index, bean) }
            container.addView(image, ViewGroup.LayoutParams(-1, -1))
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }

    interface BannerListener {
        fun onBannerClick(index: Int, model: BannerBean) = onBannerClick(model)
        fun onBannerSelected(index: Int, model: BannerBean) = onBannerShown(model)

        /** A click and a page shown without its index (the family task page's share card listens so). */
        fun onBannerClick(bean: BannerBean) {}
        fun onBannerShown(bannerBean: BannerBean) = onBannerShow(bannerBean)

        /** [onBannerShown] under the name the recharge page listens by. */
        fun onBannerShow(model: BannerBean) {}
    }

    interface Listener : BannerListener

    interface OnBannerListener : Listener

    interface BannerClickListener : BannerListener {
        override fun onBannerShown(bannerBean: BannerBean) = onBannerShow(bannerBean)

        override fun onBannerShow(model: BannerBean) {}
    }

    interface BannerScrollListener {
        fun onScroll(position: Int, rotationAdjust: Float)
    }

    interface ScrollListener : BannerScrollListener

    companion object {
        private const val LOOP_PAGES = 1000
    }
}
