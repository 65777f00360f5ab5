/*
 * A horizontal RecyclerView that lays its menu items out in a row and snaps one of them to the
 * centre. It draws a stroked ring around the centre and scales items down as they move away from
 * the ring. Menu items sit between a header adapter and a footer adapter inside a ConcatAdapter,
 * so menu item p is view position p + 1, and scroll calls add one for that reason. The public
 * setLayoutManager, setAdapter and addItemDecoration do nothing, so only the private helpers
 * called from init configure the view. When a scroll settles, the snapped view's binding position
 * becomes the selection.
 */
package com.lorrenia.quasato.shared.view.ringmenuview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrenia.quasato.shared.view.R
import d01.FriendRelationFormatter
import d01.ItemSpacingDecoration

class RingMenuView constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * Stroke colour of the ring; it defaults to white when the attribute is absent.
     */
    private var circleColor: Int = 0

    private var drawablePadding: Int = 0

    private var centerDrawable: Drawable? = null

    private var childDrawable: Drawable? = null

    /**
     * Passed to MenuAdapter when that adapter is created, so it must already hold the attribute
     * value by then.
     */
    private var label: String? = ""

    private var strokeWidth: Float = 6F

    /**
     * A value of 0 means the first ring draw sets it to half the view height.
     */
    private var circleRadius: Float = 0F

    private var itemSpacing: Int = 0

    /**
     * Smallest scale an item gets outside the ring; a value of 1 turns off all scaling in
     * drawChild.
     */
    private var minScale: Float = 0.8f

    private var leftOffset: Int = 0

    private var rightOffset: Int = 0

    /**
     * Width in pixels of the band over which an item's scale ramps from minScale up to 1.
     */
    private var fadeDistance: Int = 60

    private var layoutWidth: Int = 100

    private var itemSize: Int = 180

    private var selectedListener: OnSelectedListener? = null

    private val paint = Paint()

    /**
     * Centring offset for scrollToPositionWithOffset; it is computed once from the width and then
     * reused.
     */
    private var scrollOffset = 0

    private val snapHelper = LinearSnapHelper()

    /**
     * Index into the menu items, not the concat adapter; -1 means nothing is selected.
     */
    private var selectedPosition = -1

    /**
     * Lazy, so it is first built by attachAdapter in init, after readAttributes has filled label
     * and itemSize for the inner adapter.
     */
    private val concatAdapter: ConcatAdapter by lazy { ConcatAdapter(headerAdapter, innerMenuAdapter, footerAdapter) }

    val menuAdapter: MenuAdapter
        get() = this.innerMenuAdapter

    private val innerMenuAdapter: MenuAdapter by lazy { MenuAdapter(label, itemSize) { handleMenuClick(it) } }

    private val headerAdapter = HeaderAndFooterAdapter()

    private val footerAdapter = HeaderAndFooterAdapter()

    /**
     * Null while nothing is selected, because getOrNull(-1) returns null.
     */
    val currMenuBean: FriendRelationFormatter?
        get() = menuBeanAt(this.selectedPosition)

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The snap helper picks the child closest to the centre; bindingAdapterPosition is
                // relative to the adapter that bound it, so it needs no header correction.
                val view = snapHelper.findSnapView(recyclerView.layoutManager)
                val pos = (view?.layoutParams as? LayoutParams)?.bindingAdapterPosition
                pos?.let { setSelect(it) }
            }
        }
    }

    init {
        readAttributes(context, attrs)
        initialize()
    }

    private fun addScrollListener() {
        addOnScrollListener(scrollListener)
    }

    /**
     * Left empty on purpose; setInnerLayoutManager installs the only layout manager.
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        // 用 setInnerLayoutManager设置 inner ，layoutManager
    }

    private fun setInnerLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // 用 setInnerAdapter 设置 inner Adapter
    }

    private fun setInnerAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
    }

    override fun getAdapter(): Adapter<*>? {
        return super.getAdapter()
    }

    private fun setupPaint() {
        paint.apply {
            style = Paint.Style.STROKE
            color = circleColor
            strokeWidth = this@RingMenuView.strokeWidth
            isAntiAlias = true
        }
    }

    private fun attachSnapHelper() {
        snapHelper.attachToRecyclerView(this)
    }

    override fun addItemDecoration(decor: ItemDecoration) {
        // 用 addDecoration 添加内部的 ItemDecoration
    }

    private fun addDecoration(decor: ItemDecoration) {
        super.addItemDecoration(decor)
    }

    private fun menuBeanAt(position: Int): FriendRelationFormatter? {
        // Negative or out-of-range positions yield null instead of throwing.
        return this.innerMenuAdapter.getItems().getOrNull(position)
    }

    private fun handleMenuClick(position: Int) {
        // Tapping an unselected item scrolls it to the centre, and the scroll listener selects it
        // once idle; tapping the selected item fires onClick instead.
        if (this.selectedPosition != position) {
            smoothScrollToPosition(position + 1)
        } else {
            selectedListener?.onClick(position, menuBeanAt(position))
        }
    }

    private fun updateVisibility() {
        // INVISIBLE keeps the view's layout space while it is hidden.
        this.visibility = if (innerMenuAdapter.getItems().isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Scales each child by its distance from the ring. Example: width 1000, circleRadius 200,
     * strokeWidth 6, fadeDistance 60 and leftOffset 0 give leftSide 234 and rightSide 766. A child
     * with left 264 gets 0.8 + 0.2 × 30 / 60 = 0.9. A child exactly centred gets 1. A child with
     * right 736 gets 0.9 through the right-hand ramp.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val childWidth = child.width - child.paddingLeft - child.paddingRight
        val childHeight = child.height - child.paddingTop - child.paddingBottom
        // Only children narrower than the view and not one pixel wide are scaled and recentred;
        // all other children draw unchanged.
        return if (width > child.width && child.width != 1) {
            if (this.minScale != 1f) {
                val center = width shr 1
                val leftSide = center - circleRadius + leftOffset - strokeWidth - fadeDistance
                val rightSide = center + circleRadius + leftOffset + strokeWidth + fadeDistance
                var scale = if (child.left < leftSide || child.right > rightSide) {
                    minScale
                } else if (child.left <= fadeDistance + leftSide) {
                    minScale + (1 - minScale) * (child.left - leftSide) / fadeDistance
                } else if (child.left == center - (childWidth shr 1)) {
                    1f
                } else {
                    minScale + (1 - minScale) * (rightSide - child.right) / fadeDistance
                }
                // The right-ramp branch also covers children between the two ramps, where the
                // formula can exceed 1, so the scale is clamped here.
                if (scale > 1f) scale = 1f

                if (scale == 1f && scrollState == SCROLL_STATE_IDLE) {
                    // 滚动完成时， 清除局中的item
                    centerDrawable?.let {
                        // The centred item is hidden only when a centre drawable exists to replace
                        // it.
                        scale = 0f
                    }
                }
                child.pivotX = (childWidth shr 1).toFloat()
                child.pivotY = (childHeight shr 1).toFloat()
                child.scaleX = scale
                child.scaleY = scale
            }
            // Sets top and bottom directly so each child is vertically centred whatever the layout
            // placed it at.
            child.top = (height - childHeight - this.paddingTop - this.paddingBottom) shr 1
            child.bottom = child.top + childHeight
            drawSelectedDrawable(canvas, child)
            // The centre drawable is drawn after the child so it stays on top of that child.
            super.drawChild(canvas, child, drawingTime).also {
                drawCenterDrawable(canvas)
            }

        } else {
            super.drawChild(canvas, child, drawingTime)
        }
    }

    fun addMenuItems(list: List<FriendRelationFormatter>) {
        innerMenuAdapter.addItems(list)
        updateVisibility()
    }

    override fun onDraw(canvas: Canvas) {
        // The ring is drawn before the children so the items appear above it.
        drawRingCircle(canvas)
        super.onDraw(canvas)
    }

    private fun drawRingCircle(canvas: Canvas) {
        if (innerMenuAdapter.itemCount > 0) {
            val centerY = height shr 1
            val centerX = width shr 1
            // Example: with no radius attribute and height 400, circleRadius becomes 200 and the
            // circle radius is 194 at stroke 6. Later draws, and drawChild's bounds, use the
            // stored 200.
            val radius = if (circleRadius > 0f) {
                circleRadius - strokeWidth
            } else {
                circleRadius = centerY.toFloat()
                centerY - strokeWidth
            }
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius, paint)

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This removes scrollListener along with any other scroll listeners.
        clearOnScrollListeners()
    }


    fun setData(data: List<FriendRelationFormatter>) {
        // Before the first layout the width is unknown and the centring offset can't be computed,
        // so the work is deferred until after layout.
        if (width == 0 && measuredWidth == 0) {
            post { setMenuData(data) }
        } else {
            setMenuData(data)
        }
    }


    fun setOnSelectedListener(onSelectedListener: OnSelectedListener) {
        this.selectedListener = onSelectedListener
    }

    /**
     * Example: width 1080, itemSize 180 and itemSpacing 24 give an offset of (900 shr 1) − 24 =
     * 426. The view retries through post until a width is known.
     */
    override fun scrollToPosition(position: Int) {
        if (scrollOffset != 0) {
            (this.layoutManager as RingMenuLayoutManager).scrollToPositionWithOffset(position + 1, scrollOffset)
            setSelect(position)
        } else {
            val w = if (width == 0) measuredWidth else width
            if (w != 0) {
                scrollOffset = ((w - itemSize) shr 1) - itemSpacing
                (this.layoutManager as RingMenuLayoutManager).scrollToPositionWithOffset(position + 1, scrollOffset)
                setSelect(position)
            } else {
                post { scrollToPosition(position) }
            }
        }
    }

    private fun drawCenterDrawable(canvas: Canvas?) {
        canvas ?: return
        val drawable = this.centerDrawable ?: return
        if (scrollState != SCROLL_STATE_IDLE) {
            //滚动时， 不绘制中心对象
            return
        }
        val centerY = height shr 1
        val centerX = width shr 1
        // Bounds form an itemSize square around the view centre, grown by drawablePadding on every
        // side.
        val left = centerX - (itemSize shr 1)
        val top = centerY - (itemSize shr 1)
        val right = left + itemSize
        val bottom = top + itemSize
        drawable.setBounds(left - drawablePadding, top - drawablePadding, right + drawablePadding, bottom + drawablePadding)
        drawable.draw(canvas)
    }

    private fun drawSelectedDrawable(canvas: Canvas?, child: View) {
        canvas ?: return
        val drawable = this.childDrawable ?: return
        // Skips the centred child that drawChild hid for the centre drawable.
        if (child.scaleX == 0f) {
            return
        }
        val centerX = (child.left + child.right) shr 1
        val centerY = (child.top + child.bottom) shr 1
        // Example: itemSize 180 at scale 0.9 gives a radius of 81, so the highlight shrinks with
        // the item.
        val radius = (itemSize shr 1) * child.scaleX
        val drawPadding = drawablePadding * child.scaleX
        drawable.setBounds(
            (centerX - radius - drawPadding).toInt(),
            (centerY - radius - drawPadding).toInt(),
            (centerX + radius + drawPadding).toInt(),
            (centerY + radius + drawPadding).toInt()
        )
        drawable.draw(canvas)
    }

    private fun setMenuData(data: List<FriendRelationFormatter>) {
        // Reset to -1 so the following setSelect(0) is not skipped as a repeat and the listener
        // fires again.
        this.selectedPosition = -1
        val menuBeans = mutableListOf<FriendRelationFormatter>()
        if (data.isNotEmpty()) {
            menuBeans.addAll(data)
        }
        innerMenuAdapter.replaceItems(menuBeans)
        setSelect(0)
        scrollToPosition(0)
        updateVisibility()
    }

    /**
     * 点击当前选中项及选中项变化时的回调
     */
    interface OnSelectedListener {
        /**
         * Fired when the already-selected item is tapped.
         */
        fun onClick(pos: Int, bean: FriendRelationFormatter?)
        /**
         * Fired when the selection moves to a position that has a bean.
         */
        fun onSelect(pos: Int, bean: FriendRelationFormatter?)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun setSelect(position: Int) {
        if (position != this.selectedPosition
            && position >= 0) {
            innerMenuAdapter.getItems().forEachIndexed { index, bean ->
                bean.selected = false
                if (index == position) {
                    bean.selected = true
                }
            }

            menuBeanAt(position)?.let {
                selectedListener?.onSelect(position, it)
            }
            // Uses the old index, so it must run before selectedPosition is overwritten.
            innerMenuAdapter.notifyItemChanged(selectedPosition, "status")
            innerMenuAdapter.notifyItemChanged(position, "select")
            this.selectedPosition = position

        }
    }

    /**
     * Runs after readAttributes, because the paint, layout manager, decoration and lazily built
     * adapter all use values read from attributes.
     */
    private fun initialize() {
        disableItemAnimations()

        setupPaint()

        setupLayoutManager()

        addSpacingDecoration()

        attachSnapHelper()

        setHasFixedSize(true)

        addScrollListener()

        attachAdapter()
    }

    private fun attachAdapter() {
        setInnerAdapter(concatAdapter)
    }

    private fun disableItemAnimations() {
        itemAnimator?.changeDuration = 0
        itemAnimator?.moveDuration = 0
        itemAnimator?.addDuration = 0
        itemAnimator?.removeDuration = 0
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        itemAnimator = null
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Pixel defaults apply when an attribute is missing; recycle releases the typed array
        // after reading.
        context.obtainStyledAttributes(attrs, R.styleable.M6).apply {
            circleColor = getColor(R.styleable.M6_O6, Color.WHITE)
            leftOffset = getDimensionPixelOffset(R.styleable.M6_Q6, 0)
            rightOffset = getDimensionPixelOffset(R.styleable.M6_R6, 0)
            strokeWidth = getDimension(R.styleable.M6_P6, 6F)
            circleRadius = getDimension(R.styleable.M6_S6, 0F)
            minScale = getFloat(R.styleable.M6_V6, 0.8f)
            itemSpacing = getDimensionPixelSize(R.styleable.M6_U6, 24)
            layoutWidth = getDimensionPixelSize(R.styleable.M6_Y6, 100)
            itemSize = getDimensionPixelSize(R.styleable.M6_T6, 180)
            label = getString(R.styleable.M6_Z6)
            centerDrawable = getDrawable(R.styleable.M6_N6)
            childDrawable = getDrawable(R.styleable.M6_W6)
            drawablePadding = getDimensionPixelOffset(R.styleable.M6_X6, 0)
        }.recycle()
    }

    private fun addSpacingDecoration() {
        // Spacing and item size come from the attributes read before initialize runs.
        addDecoration(ItemSpacingDecoration(itemSpacing, itemSize))
    }

    private fun setupLayoutManager() {
        // A horizontal, non-reversed layout sized by layoutWidth.
        setInnerLayoutManager(RingMenuLayoutManager(layoutWidth, getContext(), RecyclerView.HORIZONTAL, false))
    }
}
