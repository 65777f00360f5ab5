/*
 * Runs an auto-scrolling image carousel inside a card: a ViewPager whose adapter reuses cached
 * ImageViews filled by Glide from URL strings. setBanner copies the list, moves the pager near the
 * middle of a virtual page range, hands the list to the adapter and queues a timed message;
 * AutoScrollHandler advances one page per message and queues the next. Window visibility starts
 * and stops that timer. A scroller swapped in by reflection gives every page change a fixed 400 ms
 * ease-out.
 */
package com.lorrenia.quasato.familylib.home.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.Scroller
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ResourceUtils.getColor as resolveColor
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.resource.R.color
import border.BorderTransformation as ImageTransform
import java.lang.ref.WeakReference

class FamilyHomeButtonsAvatarBanner : CardView {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private lateinit var mViewPager: ViewPager // 轮播图

    private lateinit var mPagerAdapter: BannerPagerAdapter

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the view.
     */
    private val handler = AutoScrollHandler(this) // 自动轮播

    /**
     * Called from the constructor bodies, which run after all property initializers, so
     * interpolator and scrollDuration already hold their values when the scroller is built.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.family_home_buttons_avatar_banner, this, true)

        mViewPager = findViewById(R.id.m2)
        setViewPagerScrollTime(mViewPager)

        mPagerAdapter = BannerPagerAdapter()
        mViewPager.adapter = mPagerAdapter

        this.setBackgroundColor(resolveColor(color.K1)) //Banner的背景色
    }

    /**
     * The single backing list; setBanner clears and refills it, and it is passed to the adapter,
     * which copies it.
     */
    private val banners: ArrayList<String> by lazy {
        ArrayList<String>()
    }


    /**
     * Real banner count, not the adapter's virtual page count.
     */
    private val bannerCount: Int
        get() {
            return banners.size
        }

    /**
     * 设置VP时间间隔的代码
     *
     * @param vPager VP
     */
    private fun setViewPagerScrollTime(vPager: ViewPager) {
        // Replaces ViewPager's private scroller field; if the lookup or assignment throws, the
        // trace is printed and the default scroller stays in use.
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller") // 通过反射获取到mScroller属性
            field.isAccessible = true // 设置可访问
            field.set(vPager, FixedSpeedScroller(context, interpolator)) // 设置mScroller属性的值为可滚动的FixedSpeedScroller
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var scrollDuration = 400 // 滑动持续时间.加长时间让滑动变得慢
    /**
     * Computes (input − 1)^5 + 1, which maps 0 to 0 and 1 to 1; at 0.5 it gives 1 − 1/32 =
     * 0.96875, so most of the movement happens early and the page settles slowly.
     */
    private val interpolator = Interpolator { input ->
        // 趋缓
        val f = input - 1
        f * f * f * f * f + 1
    }

    /**
     * Both overloads drop the duration they are given, so programmatic and ViewPager-initiated
     * page changes all last scrollDuration.
     */
    private inner class FixedSpeedScroller(context: Context, interpolator: Interpolator?) :
        Scroller(context, interpolator) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    /**
     * 开始自动滚动
     */
    fun startAutoScroll() {
        // Posts for any non-empty list; with one banner the pager has a single page, so each tick
        // leaves it in place.
        if (banners.isNotEmpty()) {
            sendScrollMessage()
        }
    }

    /**
     * 结束自动滚动
     */
    fun stopAutoScroll() {
        handler.removeMessages(BANNER_SCROLL)
    }

    /**
     * VP滚动到下个位置
     */
    fun scrollToNext() {
        // No wraparound: it moves forward only while the current page is below the adapter's last
        // virtual page.
        val currentIndex = mViewPager.currentItem
        if (currentIndex < mPagerAdapter.count - 1) {
            mViewPager.currentItem = currentIndex + 1
        }
    }

    /**
     * 自动滚动Handler
     */
    class AutoScrollHandler(private var view: FamilyHomeButtonsAvatarBanner) : Handler() {

        /**
         * handleMessage reaches the banner only through this reference and does nothing once it
         * has been cleared.
         */
        private val bannerRef = WeakReference<FamilyHomeButtonsAvatarBanner>(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            bannerRef.get()?.apply {
                // Removing pending messages before reposting leaves a single tick in the queue
                // after each handled message.
                handler.removeMessages(BANNER_SCROLL)
                if (msg.what == BANNER_SCROLL) {
                    scrollToNext()
                    sendScrollMessage()
                }
            }
        }
    }

    fun setBanner(
        banners: List<String>?
    ) {
        // The timer is stopped first; a null or empty list returns with the backing list empty.
        handler.removeMessages(BANNER_SCROLL)
        this.banners.clear()
        if (banners == null) {
            return
        }
        this.banners.addAll(banners)
        if (this.banners.isEmpty()) {
            return
        }
        // Only from page 0, so later calls keep the current position. Example with 3 banners: 500
        // % 3 = 2, so page 498, and 498 % 3 = 0 starts on the first banner.
        if (mViewPager.currentItem == 0) {
            mViewPager.currentItem = 500 - 500 % bannerCount
        }
        mPagerAdapter.setData(this.banners)
        // Automatic ticks start here only when there is more than one banner.
        if (this.banners.size > 1) {
            sendScrollMessage()
        }
    }

    /**
     * 轮播图Adapter
     */
    internal inner class BannerPagerAdapter : PagerAdapter() {

        /**
         * ImageView缓存
         */
        private val images = mutableListOf<ImageView>()

        /**
         * POSITION_NONE makes the ViewPager drop and re-instantiate every page on
         * notifyDataSetChanged, so reused ImageViews are re-added.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getCount(): Int {
            // More than one image gives 1000 virtual pages for endless-looking swiping; one image
            // gives 1 page, none gives 0.
            return if (images.size > 1) 1000 else images.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Left empty because the views are cached in images; instantiateItem detaches a reused
         * view instead.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

        /**
         * Maps a virtual page to a cached view, e.g. with 4 images page 502 uses index 2. A view
         * can have only one parent, so it is removed from the container before being added again.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val realPosition = position % images.size
            val itemView = images[realPosition]
            if (container === itemView.parent) {
                container.removeView(itemView)
            }
            container.addView(
                itemView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return itemView
        }

        /**
         * 更新数据
         */
        fun setData(banners: ArrayList<String>) {
            // Clears the pager's children before the cached views are reassigned.
            mViewPager.removeAllViews()
            val bannerList = ArrayList<String>()
            bannerList.addAll(banners)
            // Two banners become four, e.g. [a, b] to [a, b, a, b]. With only two views, the pages
            // on both sides of the current one would map to the same ImageView.
            if (bannerList.size == 2) {
                bannerList.add(bannerList[0])
                bannerList.add(bannerList[1])
            }
            ensureImageCount(bannerList.size)
            bannerList.forEachIndexed { index, item ->
                loadImage(index, images.getOrNull(index), item)
            }
            notifyDataSetChanged()
        }

        /**
         * Grows or trims the cache from its end so there is one view per entry, reusing existing
         * views.
         */
        private fun ensureImageCount(numberOfItems: Int) {
            val currentCount = images.size
            when {
                numberOfItems > currentCount -> {
                    (0 until numberOfItems - currentCount).forEach { _ ->
                        images.add(ImageView(context))
                    }
                }
                numberOfItems < currentCount -> {
                    (currentCount - 1 downTo numberOfItems).forEach { index ->
                        if (images.isNotEmpty()) {
                            images.removeAt(index)
                        }
                    }
                }
                else -> Unit
            }
        }

        /**
         * The Glide load is posted to the view's message queue and runs only if context.isValid()
         * passes at that moment.
         */
        private fun loadImage(position: Int, imageView: ImageView?, banner: String?) {
            imageView?.apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                post {
                    if (context.isValid()) {
                        loadWithGlide(banner, imageView)
                    }
                }
            }
        }


        private fun loadWithGlide(
            banner: String?,
            imageView: ImageView?
        ) {
            if (banner == null) {
                return
            }
            if (imageView != null) {
                if (imageView.context.isValid()) {
                    Glide.with(imageView).load(banner).centerCrop().transform(ImageTransform(0, 0f))
                        .into(imageView)
                }
            }
        }

    }

    /**
     * Queues one tick after BANNER_DELAY; it does not clear earlier ticks itself.
     */
    private fun sendScrollMessage() {
        handler.sendEmptyMessageDelayed(BANNER_SCROLL, BANNER_DELAY)
    }

    companion object {
        /**
         * 滚动延时
         */
        const val BANNER_DELAY = 3000L

        /**
         * 滚动
         */
        private const val BANNER_SCROLL = 0x1EA51
    }
}
