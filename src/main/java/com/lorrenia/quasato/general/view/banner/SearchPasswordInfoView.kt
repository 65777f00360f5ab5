/*
 * Shows a looping, auto-advancing carousel of SearchPasswordInfo entries in a ViewPager, with a
 * dot indicator and click and selection callbacks. setBanner copies the list, sets up the
 * indicator, installs a page listener and hands the entries to BannerPagerAdapter, which exposes
 * 1000 virtual pages over a small set of reused item views. A WeakHandler message fires every four
 * seconds, advances one page unless a touch is in progress, and queues the next one. Window
 * visibility starts and stops that loop, and a reflected Scroller makes every page change take 400
 * ms.
 */
package com.lorrenia.quasato.general.view.banner

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.general.view.banner.SearchPasswordBannerItemView as BannerItemView
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchPasswordInfo
import java.lang.ref.WeakReference
import java.lang.reflect.Field

class SearchPasswordInfoView : CardView {

    /**
     * Set on ACTION_DOWN and cleared on up, cancel or when the pager goes idle; while true the
     * handler skips advancing but still reschedules.
     */
    private var mTouching = false

    var listener: OnBannerActionListener? = null

    private lateinit var mViewPager: ViewPager
    private lateinit var mPagerAdapter: BannerPagerAdapter
    lateinit var mIndicator: CircleIndicator
    lateinit var mContainer: LinearLayout

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * builds the view.
     */
    private val mHandler = WeakHandler(this)

    /**
     * getBanner returns this same list, so callers see later setBanner changes.
     */
    private val mBanners: ArrayList<SearchPasswordInfo> by lazy { ArrayList<SearchPasswordInfo>() }
    private val mBannerCount: Int
        get() = mBanners.size

    private var mScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY

    //用来控制滑动速度
    private val mInterpolator: Interpolator = Interpolator { t ->
        1.0f + (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f)
    }

    /**
     * The only constructor takes an AttributeSet, so the view is meant to be inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    fun getBanner(): List<SearchPasswordInfo> = mBanners

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_search_password_info, this, true)
        mViewPager = findViewById<View>(R.id.view_pager) as ViewPager
        mIndicator = findViewById<View>(R.id.circle_indicator) as CircleIndicator
        mContainer = findViewById<View>(R.id.container_layout) as LinearLayout
        // The scroller is replaced before the adapter is attached, so every scroll the pager
        // starts uses the fixed duration.
        setViewPagerScrollTime(mViewPager)
        mPagerAdapter = BannerPagerAdapter()
        mViewPager.adapter = mPagerAdapter
        cardElevation = 0f
        mIndicator.mOtherCircle = R.drawable.indicator_circle_other
        mIndicator.mCurrentCircle = R.drawable.indicator_circle_current
    }

    private fun startAutoScroll() {
        mHandler.sendEmptyMessageDelayed(MSG_ANIM, AUTO_SCROLL_TIME)
    }

    private fun updateIndicator() {
        val position = mViewPager.currentItem
        // Maps the virtual page to a dot, e.g. page 503 with 3 banners gives dot 2; setBanner
        // reaches this only with a non-empty list, so the modulus is never zero.
        mIndicator.setActivePos(position % mBannerCount)
    }

    fun resumeAutoScroll() {
        if (mBanners.isNotEmpty()) {
            startAutoScroll()
        }
    }

    fun stopAutoScroll() {
        mHandler.removeMessages(MSG_ANIM)
    }

    fun setBanner(banners: List<SearchPasswordInfo>?) {
        // Drops any queued tick first so an old timer cannot advance the pager while the data is
        // swapped.
        mHandler.removeMessages(MSG_ANIM)
        mBanners.clear()
        if (banners == null) {
            return
        }
        mBanners.addAll(banners)
        if (mBanners.isEmpty()) {
            return
        }
        if (mBanners.size <= 1) {
            mIndicator.visibility = View.GONE
        } else {
            mIndicator.visibility = View.VISIBLE
            mIndicator.setCircleCount(mBannerCount)
        }
        val current = mViewPager.currentItem
        // Only a pager still on page 0 is moved, so a refresh keeps the user's place; the target
        // is a multiple of the count near the middle of 1000 pages, e.g. 3 banners gives 498,
        // which maps to entry 0 and leaves room to swipe both ways.
        if (current == 0) {
            mViewPager.currentItem = 500 - 500 % mBannerCount
        }
        updateIndicator()
        // Each call adds a new listener, so earlier ones are cleared to avoid duplicate callbacks.
        mViewPager.clearOnPageChangeListeners()
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> mTouching = false
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateIndicator()
                val index = mViewPager.currentItem % mBannerCount
                val banner = mBanners[index]
                listener?.onBannerSelected(banner)
            }
        })
        mPagerAdapter.setData(mBanners)
        if (mBanners.size > 1) {
            startAutoScroll()
        }
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        mScaleType = scaleType
    }

    //用来控制滑动速度
    fun setViewPagerScrollTime(mViewPager: ViewPager) {
        // Swaps ViewPager's private mScroller field; if reflection fails, the error is printed and
        // the default scroller stays. The interpolator is 1+(t-1)^5, e.g. t=0.5 gives 0.96875, so
        // most of the movement happens early.
        try {
            val mScroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            mScroller.set(mViewPager, FixedSpeedScroller(context, mInterpolator))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun scrollToNext() {
        val currentItem = mViewPager.currentItem
        // Stops at the last virtual page (999 when looping); with one banner the count is 1, so it
        // never moves.
        if (currentItem < mPagerAdapter.count - 1) {
            mViewPager.currentItem = currentItem + 1
        }
    }

    inner class BannerPagerAdapter() : PagerAdapter() {
        private val items = ArrayList<BannerItemView>()

        /**
         * More than one item view gives 1000 virtual pages that are mapped back by modulus;
         * otherwise the real count, 0 or 1.
         */
        override fun getCount(): Int = if (items.size > 1) 1000 else items.size

        fun setData(banners: ArrayList<SearchPasswordInfo>) {
            mViewPager.removeAllViews()
            val data = ArrayList<SearchPasswordInfo>()
            data.addAll(banners)
            // With two entries, pages p-1, p and p+1 would need the same view twice, so the list
            // becomes A,B,A,B; page 5 then shows items[1]=B, matching 5 % 2 = 1 used by the
            // indicator.
            if (data.size == 2) {
               val first = data[0]
                val second = data[1]
                data.add(first)
                data.add(second)
            }
            val size = data.size
            resizeItemViews(size)
            data.forEachIndexed { index, info ->
                bindItemView(items.getOrNull(index), info)
            }
            notifyDataSetChanged()
        }


        /**
         * Grows by creating new views and shrinks by removing from the front; every remaining view
         * is rebound afterwards, so which ones are kept does not matter.
         */
        private fun resizeItemViews(size: Int) {
            val need = size - items.size
            if (size > items.size) {
                for (i in 0 until need) {
                    items.add(BannerItemView(context))
                }
            } else if (size < items.size) {
                for (i in size until items.size) {
                    if (items.isNotEmpty()) {
                        items.removeAt(0)
                    }
                }
            }
        }

        private fun bindItemView(view: BannerItemView?, info: SearchPasswordInfo) {
            if (view == null) return
            // Binding runs later from the view's message queue and is skipped when its context is
            // no longer valid.
            view.post {
                loadIfAttached(view, info)
            }
            view.setOnClickListener {
                this@SearchPasswordInfoView.listener?.onBannerClicked(info)
            }
        }

        private fun loadIfAttached(view: BannerItemView, info: SearchPasswordInfo) {
            if (view.context.isContextValid()) {
                view.bindInfo(info)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Views are reused by modulus; since destroyItem leaves pages attached, a view already
            // in the container is detached before being added again, because addView rejects a
            // view that already has a parent.
            val itemView = items[position % items.size]
            if (container == itemView.parent) {
                container.removeView(itemView)
            }
            container.addView(itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            return itemView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        /**
         * Makes notifyDataSetChanged treat every page as stale, so the pager re-instantiates pages
         * after setData.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    }

    private inner class FixedSpeedScroller
    @JvmOverloads
    constructor(context: Context, interPolator: Interpolator?) : Scroller(context, interPolator) {

        private val duration = 400

        // The requested duration is ignored; both overloads always use 400 ms.
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }
    }

    /**
     * 做一个弱引用
     */
    class WeakHandler(view: SearchPasswordInfoView) : Handler() {
        private var view: SearchPasswordInfoView = view
        private val viewRef: WeakReference<SearchPasswordInfoView> = WeakReference(view)

        /**
         * Clearing MSG_ANIM first keeps at most one tick queued, even if resumeAutoScroll posted a
         * second one; the loop goes on until stopAutoScroll or setBanner removes it.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val handlerView = viewRef.get()
            if (handlerView != null) {
                handlerView.mHandler.removeMessages(MSG_ANIM)
                when (msg.what) {
                    MSG_ANIM -> {
                        if (!handlerView.mTouching) {
                            handlerView.scrollToNext()
                        }
                        handlerView.startAutoScroll()
                    }

                }
            }
        }
    }

    interface OnBannerActionListener {
        fun onBannerClicked(banner: SearchPasswordInfo)
        fun onBannerSelected(banner: SearchPasswordInfo)
    }

    companion object {
        /**
         * 4000 ms between automatic page changes.
         */
        private const val AUTO_SCROLL_TIME: Long = 1000 * 4
        private const val MSG_ANIM = 12321
    }

    /**
     * Only records touch state and returns the parent's decision, so children still receive the
     * gesture.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN ->
                mTouching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                mTouching = false
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Resumes whenever the list is non-empty; with one banner the ticks run but scrollToNext
        // does not move.
        if (visibility == View.VISIBLE) {
            resumeAutoScroll()
        } else {
            stopAutoScroll()
        }
    }
}
