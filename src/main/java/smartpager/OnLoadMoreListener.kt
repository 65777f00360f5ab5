package smartpager

import com.lorrenia.quasato.shared.view.viewpager2.smart.adapter.SmartViewPager2Adapter

/** Told when a [SmartViewPager2Adapter]'s pager comes near its last page and the adapter wants more items. */
interface OnLoadMoreListener {
    fun onLoadMore(smartAdapter: SmartViewPager2Adapter<*>)
}
