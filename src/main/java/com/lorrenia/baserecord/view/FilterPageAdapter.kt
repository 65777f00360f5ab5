/*
 * Backs a recycling pager with one page per filter in the given list. Each page is a blank,
 * clickable view that fills its container, so the pager only holds one swipe position per filter.
 */
package com.lorrenia.baserecord.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.video.model.RecordFilterBean
import pager.RecyclingPagerAdapter

class FilterPageAdapter(
    private var context: Context?,
    data: List<RecordFilterBean>
) : RecyclingPagerAdapter() {

    /**
     * The list is copied once, so later changes to the caller's list do not change getCount.
     */
    private val filters = ArrayList<RecordFilterBean>(data)

    override fun getView(position: Int, convertView: View?, container: ViewGroup?): View {
        // convertView is never reused; every call builds a new empty view.
        return View(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }.apply {
            isClickable = true
        }
    }

    override fun getCount(): Int {
        return filters.size
    }

}
