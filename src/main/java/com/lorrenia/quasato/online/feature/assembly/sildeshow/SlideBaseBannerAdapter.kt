package com.lorrenia.quasato.online.feature.assembly.sildeshow

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import banner.PageIndexUtil

/**
 * The pages of a [SlideBanner]: the data and, for an endless banner with more than one page, the
 * [increaseCount] extra pages around them (see [PageIndexUtil]).
 */
abstract class SlideBaseBannerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val data = mutableListOf<T>()

    /** 2 for an endless banner, 0 for one that stops at its ends. */
    var increaseCount = 2

    fun setData(list: MutableList<T>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    /** The page at [index] among the data. */
    fun getData(index: Int): T? = data.getOrNull(index)

    fun getRealCount(): Int = data.size

    /** The data index of pager position [position]. */
    fun getRealPosition(position: Int): Int =
        PageIndexUtil.getRealPosition(increaseCount > 0, position, getRealCount())

    /** The page shown at pager position [position]. */
    fun getItem(position: Int): T? = data.getOrNull(getRealPosition(position))

    override fun getItemCount(): Int = if (getRealCount() > 1) getRealCount() + increaseCount else getRealCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        val realPosition = getRealPosition(position)
        val item = data.getOrNull(realPosition) ?: return
        bindItem(holder, item, realPosition, getRealCount(), position)
    }

    abstract fun onCreateHolder(parent: ViewGroup?, viewType: Int): VH

    abstract fun bindItem(holder: VH, data: T, realPosition: Int, count: Int, position: Int)
}
