// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco:FlycoTabLayout, served only from
// JitPack): a scrolling row of title tabs bound to a ViewPager, with an underline under the current
// tab and a dot or count badge per tab. Only the members the app calls.
package com.flyco.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener

open class SlidingTabLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val tabsContainer = LinearLayout(context)
    private val indicatorPaint = Paint().apply { color = Color.WHITE }
    private var viewPager: ViewPager? = null
    private var listener: OnTabSelectListener? = null
    private var snapOnTabClick = false
    private var interceptTabClick: ((Int) -> Boolean)? = null
    private var current = 0
    private var indicatorHeight = 6f
    private var textSelectColor: Int? = null
    private var textUnselectColor: Int? = null
    private var titles: Array<String>? = null

    init {
        isFillViewport = true
        setWillNotDraw(false)
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val tabCount: Int get() = tabsContainer.childCount

    var currentTab: Int
        get() = current
        @JvmName("setCurrentTabValue") set(value) = setCurrentTab(value, true)

    /** Shows the tab at [position] (the pager scrolls to it). */
    fun setCurrentTab(position: Int) = setCurrentTab(position, true)

    fun setCurrentTab(position: Int, smoothScroll: Boolean) {
        current = position
        viewPager?.setCurrentItem(position, smoothScroll)
        updateTabSelection(position)
    }

    /** The underline's height in dp; 0 hides it. */
    fun setIndicatorHeight(heightDp: Float) {
        indicatorHeight = heightDp * resources.displayMetrics.density
        invalidate()
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.removeOnPageChangeListener(this)
        pager.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    /** Binds the pager with the tabs' own [titles] (in place of the adapter's page titles). */
    fun setViewPager(pager: ViewPager, titles: Array<String>) {
        this.titles = titles
        setViewPager(pager)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    fun setSnapOnTabClick(snap: Boolean) {
        snapOnTabClick = snap
    }

    /** A tap on a tab for which [intercept] answers true does nothing more (the shop home's hook). */
    fun setInterceptTabClickListener(intercept: ((Int) -> Boolean)?) {
        interceptTabClick = intercept
    }

    /** notifyDataSetChanged, showDot and hideMsg under the short names the shop home calls. */
    fun w() = notifyDataSetChanged()

    fun E(position: Int) = showDot(position)

    fun u(position: Int) = hideMsg(position)

    /** showDot and hideMsg under the short names the profile's products page calls. */
    fun D(position: Int) = showDot(position)

    fun s(position: Int) = hideMsg(position)

    /** Rebuilds the tabs after the adapter's tabs changed (the communities page's name for it). */
    fun refresh() = notifyDataSetChanged()

    /** Rebuilds the tabs from the pager adapter's page titles. */
    fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = FrameLayout(context)
            val title = TextView(context).apply {
                text = titles?.getOrNull(i) ?: adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(24, 0, 24, 0)
            }
            tab.addView(title, FrameLayout.LayoutParams(-2, -1, Gravity.CENTER))
            val msg = TextView(context).apply {
                visibility = View.GONE
                setTextColor(Color.WHITE)
                textSize = 10f
                gravity = Gravity.CENTER
                background = GradientDrawable().apply { cornerRadius = 100f; setColor(Color.RED) }
            }
            tab.addView(msg, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
            tab.setOnClickListener {
                if (interceptTabClick?.invoke(i) == true) return@setOnClickListener
                if (current == i) {
                    listener?.onTabReselect(i)
                } else {
                    viewPager?.setCurrentItem(i, !snapOnTabClick)
                    listener?.onTabSelect(i)
                }
            }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(-2, -1))
        }
        current = viewPager?.currentItem ?: 0
        updateTabSelection(current)
    }

    fun getTitleView(position: Int): TextView? =
        (tabsContainer.getChildAt(position) as? FrameLayout)?.getChildAt(0) as? TextView

    /** Puts drawables (resource ids, 0 for none) around the tab's title. */
    fun setTabIcon(position: Int, left: Int, top: Int, right: Int, bottom: Int) {
        getTitleView(position)?.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)
    }

    fun getTabAt(position: Int): FrameLayout? = getTabView(position)

    /** The tab's own frame (its title and badge), to put other views in. */
    fun getTabView(position: Int): FrameLayout? = tabsContainer.getChildAt(position) as? FrameLayout

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    fun setTextSelectColor(color: Int) {
        textSelectColor = color
        updateTabSelection(current)
    }

    fun setTextUnselectColor(color: Int) {
        textUnselectColor = color
        updateTabSelection(current)
    }

    fun getMsgView(position: Int): TextView? =
        (tabsContainer.getChildAt(position) as? FrameLayout)?.getChildAt(1) as? TextView

    /** Sets the title's compound drawables (resource ids, 0 for none). */
    fun setTabCompoundDrawables(position: Int, left: Int, top: Int, right: Int, bottom: Int) {
        getTitleView(position)?.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun showDot(position: Int) = showMsg(position, 0)

    /** A dot (or count) in [color] on the tab; its size and margins are the library's drawing, not kept here. */
    fun showDot(position: Int, num: Int, color: Int, sizeDp: Int, marginDp: Int) = showMsg(position, num, color)

    fun hideDot(position: Int) = hideMsg(position)

    /** A count badge; 0 shows a plain dot. */
    fun showMsg(position: Int, num: Int) {
        val msg = getMsgView(position) ?: return
        msg.text = if (num > 0) num.toString() else ""
        msg.minWidth = if (num > 0) 32 else 16
        msg.minHeight = if (num > 0) 32 else 16
        msg.visibility = View.VISIBLE
    }

    fun showMsg(position: Int, num: Int, color: Int) {
        showMsg(position, num)
        (getMsgView(position)?.background as? GradientDrawable)?.setColor(color)
    }

    /** A badge in [color], moved [leftPadding] dp right and [bottomPadding] dp down from the tab's corner. */
    fun showMsg(position: Int, num: Int, color: Int, leftPadding: Float, bottomPadding: Float) {
        showMsg(position, num, color)
        val density = resources.displayMetrics.density
        getMsgView(position)?.apply {
            translationX = leftPadding * density
            translationY = bottomPadding * density
        }
    }

    /** The same badge with whole-dp offsets, as the square messages page passes them. */
    fun showMsg(position: Int, num: Int, color: Int, leftPadding: Int, bottomPadding: Int) =
        showMsg(position, num, color, leftPadding.toFloat(), bottomPadding.toFloat())

    fun hideMsg(position: Int) {
        getMsgView(position)?.visibility = View.GONE
    }

    private fun updateTabSelection(position: Int) {
        for (i in 0 until tabCount) {
            getTitleView(i)?.let { title ->
                title.isSelected = i == position
                (if (i == position) textSelectColor else textUnselectColor)?.let { title.setTextColor(it) }
            }
        }
        tabsContainer.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabsContainer.getChildAt(current) ?: return
        if (indicatorHeight > 0f) canvas.drawRect(tab.left.toFloat(), height - indicatorHeight, tab.right.toFloat(), height.toFloat(), indicatorPaint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        current = position
        updateTabSelection(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
