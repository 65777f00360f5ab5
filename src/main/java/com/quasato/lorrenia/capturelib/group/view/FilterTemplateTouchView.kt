package com.quasato.lorrenia.capturelib.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lorrenia.baserecord.view.FilterScrollView

/**
 * The capture page's touch layer over the camera: a touch goes to the filter strip (a sideways fling changes the filter,
 * while the template allows it) and to the group template's positions under it.
 */
class FilterTemplateTouchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var filterScrollView: FilterScrollView? = null
    private var templateView: TemplateInteractionView? = null

    fun bindViews(filterScrollView: FilterScrollView, templateView: TemplateInteractionView) {
        this.filterScrollView = filterScrollView
        this.templateView = templateView
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val template = templateView
        val toFilters = template?.isScrollEnable() != false && filterScrollView?.onTouchEvent(event) == true
        val toTemplate = template?.visibility == VISIBLE && template.dispatchTouchEvent(event)
        return toFilters || toTemplate
    }
}
