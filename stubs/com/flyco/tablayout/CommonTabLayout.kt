// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco:FlycoTabLayout, served only from JitPack): a row of
// tabs made from their entities (no pager), the current one selected; a tap selects a tab and tells the listener.
// Only the members the app calls.
package com.flyco.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

open class CommonTabLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: OnTabSelectListener? = null
    private var current = 0

    val tabCount: Int get() = childCount

    var currentTab: Int
        get() = current
        set(value) {
            current = value
            updateTabSelection()
        }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    fun setTabData(tabs: ArrayList<CustomTabEntity>) {
        removeAllViews()
        tabs.forEachIndexed { i, entity ->
            val tab = TextView(context).apply {
                text = entity.getTabTitle()
                gravity = Gravity.CENTER
                setOnClickListener {
                    if (current == i) {
                        listener?.onTabReselect(i)
                    } else {
                        currentTab = i
                        listener?.onTabSelect(i)
                    }
                }
            }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        updateTabSelection()
    }

    fun getTitleView(position: Int): TextView? = getChildAt(position) as? TextView

    private fun updateTabSelection() {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == current
    }
}
