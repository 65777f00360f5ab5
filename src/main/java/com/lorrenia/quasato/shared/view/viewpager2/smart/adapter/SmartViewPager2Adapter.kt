package com.lorrenia.quasato.shared.view.viewpager2.smart.adapter

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import fragmentadapter.BeanBinder
import fragmentadapter.FragmentItem
import smartpager.OnLoadMoreListener

/**
 * A ViewPager2 adapter of fragment pages, one per item: each item's type ([FragmentItem.getFragmentType])
 * names the fragment class registered for it, and the page made is handed its item ([BeanBinder]). Items of
 * a type with no fragment registered are left out. When the pager's page comes within the load-more
 * threshold of the last one, the load-more listener is asked (after the delay) for more, once until
 * [loadMoreComplete]; not once the pager's fragment has lost its view.
 */
class SmartViewPager2Adapter<T : FragmentItem> private constructor(
    private val fragment: Fragment,
    private val types: Map<Int, Class<out Fragment>>,
    private val loadMoreThreshold: Int,
    private val loadMoreDelay: Long,
    private val stableIds: Boolean,
) : FragmentStateAdapter(fragment) {

    /** The items, one a page. */
    val items = ArrayList<T>()

    private var loadMoreListener: OnLoadMoreListener? = null
    private var loadingMore = false
    private val handler = Handler(Looper.getMainLooper())

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): T = items[position]

    fun getItemOrNull(position: Int): T? = items.getOrNull(position)

    @Suppress("UNCHECKED_CAST")
    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        val fragment = types.getValue(item.getFragmentType()).getDeclaredConstructor().newInstance()
        (fragment as? BeanBinder<T>)?.bindBean(item)
        return fragment
    }

    /** With stable ids a page keeps its fragment while items are added or removed before it; else its position is its id. */
    override fun getItemId(position: Int): Long = if (stableIds) idOf(items[position]) else super.getItemId(position)

    override fun containsItem(itemId: Long): Boolean = if (stableIds) items.any { idOf(it) == itemId } else super.containsItem(itemId)

    private fun idOf(item: T): Long = System.identityHashCode(item).toLong()

    fun addItems(list: List<T>) {
        val start = items.size
        val added = list.filter { types.containsKey(it.getFragmentType()) }
        items.addAll(added)
        notifyItemRangeInserted(start, added.size)
    }

    fun removeAt(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clear() {
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }

    /** The load asked for is over: the next approach to the end asks again. */
    fun loadMoreComplete() {
        loadingMore = false
    }

    private fun checkLoadMore(position: Int) {
        if (loadingMore || loadMoreListener == null || items.isEmpty()) return
        if (position >= items.size - 1 - loadMoreThreshold) {
            loadingMore = true
            handler.postDelayed({ if (fragment.view != null) loadMoreListener?.onLoadMore(this) else loadingMore = false }, loadMoreDelay)
        }
    }

    class Builder<T : FragmentItem>(private val fragment: Fragment) {
        private val types = LinkedHashMap<Int, Class<out Fragment>>()
        private var vertical = false
        private var threshold = 1
        private var stableIds = false
        private var delay = 0L
        private var offscreenLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        fun vertical() = apply { vertical = true }

        fun loadMoreThreshold(count: Int) = apply { threshold = count }

        fun stableIds(stable: Boolean) = apply { stableIds = stable }

        fun loadMoreDelay(delayMs: Long) = apply { delay = delayMs }

        fun offscreenLimit(limit: Int) = apply { offscreenLimit = limit }

        fun register(type: Int, fragmentClass: Class<out Fragment>) = apply { types[type] = fragmentClass }

        /** The adapter for [viewPager], which is laid out as asked (orientation, pages kept off screen). */
        fun build(viewPager: ViewPager2): SmartViewPager2Adapter<T> {
            val adapter = SmartViewPager2Adapter<T>(fragment, types, threshold, delay, stableIds)
            viewPager.orientation = if (vertical) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL
            viewPager.offscreenPageLimit = offscreenLimit
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    adapter.checkLoadMore(position)
                }
            })
            return adapter
        }
    }
}
