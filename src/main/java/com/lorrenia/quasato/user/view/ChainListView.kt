/*
 * Lays out a fixed number of item views in one RelativeLayout, each offset by item size minus
 * margin so that neighbours overlap. The constructor reads the count, size, margin and direction
 * attributes and builds all views at once. setItemList later hides them and binds up to
 * maxItemCount data items through the subclass's bindItemView. Subclasses supply createItemView
 * and bindItemView and may hook onBeforeBuild, onItemViewCreated and onLayoutCreated.
 */
package com.lorrenia.quasato.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.user.R

/**
 * 链式控件组
 */
abstract class ChainListView<V : View, T> : LinearLayout {

    companion object {

    }

    // 默认间距
    private val itemSpacing: Float = 6.dp().toFloat()

    /** 最大显示元素个数 **/
    protected var maxItemCount: Int = 0

    /** 元素的大小 **/
    protected var itemViewSize: Int = 0

    /** 元素之间的间距 **/
    private var itemMargin: Int = 0

    /** 元素排列方向 **/
    @RecyclerView.Orientation
    protected var itemViewDirection: Int = 0

    /**
     * Filled once by buildItemViews with exactly maxItemCount views; changing maxItemCount or
     * itemViewSize later does not rebuild it.
     */
    protected var itemViewList: ArrayList<V>? = null

    protected var dataList: List<T>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.ChainListView)
        // Defaults are 3 items, 28dp size, the itemSpacing margin and direction 0
        // (RecyclerView.HORIZONTAL).
        maxItemCount = attr.getInt(R.styleable.ChainListView_maxItemCount, 3)
        itemViewSize = attr.getDimension(R.styleable.ChainListView_itemViewSize, ResourceUtils.dpIntToPx(28)).toInt()
        itemMargin = attr.getDimension(R.styleable.ChainListView_itemMargin, itemSpacing).toInt()
        itemViewDirection = attr.getInt(R.styleable.ChainListView_itemViewDirection, 0)
        // buildItemViews runs from this base constructor, so the subclass overrides it calls run
        // before the subclass's own property initializers.
        buildItemViews()
        attr.recycle()
    }

    /**
     * 在构建子控件之前调用
     */
    protected open fun onBeforeBuild() {
    }

    /**
     * 构建列表之后调用
     */
    protected open fun onLayoutCreated(relativeLayout: RelativeLayout) {}

    /**
     * 绑定数据到视图上
     */
    abstract fun bindItemView(view: V, data: T, dataIndex: Int)

    /**
     * 控件构建完毕之后调用
     */
    protected open fun onItemViewCreated(view: View, index: Int) = Unit

    /**
     * 创建元素视图
     */
    abstract fun createItemView(ctx: Context): V

    /**
     * 隐藏所有子控件
     */
    fun hideItemViews() {
        itemViewList?.forEach { it.visibility = GONE }
    }

    /**
     * 构建子控件
     */
    @SuppressLint("NewApi")
    protected open fun buildItemViews() {
        orientation = LinearLayout.HORIZONTAL
        isHorizontalScrollBarEnabled = false

        onBeforeBuild()

        val rlLayout = RelativeLayout(context)
        rlLayout.clipChildren = false
        rlLayout.clipToPadding = false

        // Step between neighbouring items; e.g. itemViewSize 84 and itemMargin 18 give 66 px, so
        // each item covers 18 px of the next.
        val finalLeft = itemViewSize - itemMargin

        itemViewList = ArrayList(maxItemCount)
        (0 until maxItemCount).forEach { index ->
            val item = createItemView(context).also {
                it.id = it.hashCode() + index
            }
            val iconSize = itemViewSize
            val params = RelativeLayout.LayoutParams(iconSize, iconSize)
                .also { it.addRule(RelativeLayout.ALIGN_PARENT_START) }

            // With 3 items and step 66, VERTICAL gives left margins 0, 66 and 132 for indexes 0 to
            // 2, and any other direction gives 132, 66 and 0. Later-added views draw on top, so
            // index 2 is uppermost in both cases, and the layout itself stays horizontal.
            val margin = if (itemViewDirection == RecyclerView.VERTICAL) {
                index * finalLeft
            } else {
                (maxItemCount - index - 1) * finalLeft
            }
            // In right-to-left layouts the same offset is applied from the right edge.
            if (ResourceUtils.isRtl())
                params.rightMargin = margin
            else params.leftMargin = margin

            rlLayout.addView(item, params)
            onItemViewCreated(item, index)
            itemViewList?.add(item)
        }

        // 将每一项作为一个整体添加到水平布局中
        rlLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        onLayoutCreated(rlLayout)
        addView(rlLayout)
    }

    /**
     * 设置数据列表
     */
    fun setItemList(dataList: List<T>?) {
        // Null or empty input returns before anything changes, so the previously bound items stay
        // visible.
        if (dataList.isNullOrEmpty()) return
        this.dataList = dataList
        hideItemViews()
        // Counts down from the last view; once it drops below zero, any data beyond maxItemCount
        // is skipped.
        var forwardedIndex = maxItemCount - 1

        // return@forEach leaves this run block, stopping the whole loop rather than skipping one
        // item.
        run forEach@ {
            dataList.forEachIndexed { index, t ->
                if (forwardedIndex < 0) return@forEach

                // Either way data item i lands at left offset i * step. Otherwise it binds view
                // maxItemCount-1-i, so item 0 is uppermost; VERTICAL binds view i, so later items
                // are on top. E.g. 2 items with 3 views leave one view hidden.
                val finalIndex = if (itemViewDirection == RecyclerView.VERTICAL) {
                    maxItemCount - 1 - forwardedIndex
                } else forwardedIndex
                itemViewList?.takeIf { it.size > finalIndex }?.getOrNull(finalIndex)?.also {
                    // bindItemView receives the data index, not the view index.
                    bindItemView(it, t, index)
                    it.visibility = View.VISIBLE
                }
                forwardedIndex--
            }
        }
    }


}
