/*
 * Hosts a RecyclerView inflated from layout_classify_view and reads XML attributes into a
 * ClassifyViewStyle during construction. Callers fill secondClassifyData with groups of items, and
 * getSelectedIds reads back the ids of the items marked selected. The layout is inflated before
 * rvClassify is first touched, because rvClassify is bound by the id R.id.rvClassify inside that
 * layout.
 */
package com.lorrenia.quasato.general.view.classifylist.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import classifymodel.ClassifyGroup
import classifystyle.ClassifyViewStyle
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.R
import animator.SlideItemAnimator

class ClassifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: ClassifyListener? = null

    /**
     * Assigned in applyStyleAttributes, which init calls, so it is set once construction returns.
     */
    lateinit var classifyViewStyle: ClassifyViewStyle

    private val rvClassify: RecyclerView by viewBinding<RecyclerView>(R.id.rvClassify)

    var data: ArrayList<Any> = ArrayList()
    var secondClassifyData: ArrayList<ClassifyGroup> = ArrayList()
    var maxSelectedCount: Int = 1
    private val columnCount = 4

    init {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child. That
        // child is where rvClassify is looked up on the next line.
        LayoutInflater.from(context).inflate(R.layout.layout_classify_view, this, true)
        rvClassify.itemAnimator = SlideItemAnimator()
        applyStyleAttributes(context, attrs)
    }

    private fun applyStyleAttributes(context: Context, attrs: AttributeSet?) {
        // Each getColor, getResourceId or getBoolean call returns the default given beside it when
        // the attribute is not set in XML.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ClassifyView)
        classifyViewStyle = ClassifyViewStyle(
                firstClassifyTextColor = ta.getColor(R.styleable.ClassifyView_firstClassifyTextColor, 0xFFFFFF),
                firstClassifySelectorDrawabl = ta.getResourceId(R.styleable.ClassifyView_firstClassifySelectorDrawable, com.lorrenia.common.R.color.classify_selector_default),
                firstClassifyDrawableBold = ta.getBoolean(R.styleable.ClassifyView_firstClassifyDrawableBold, false),
                secondClassifyTextColor = ta.getColor(R.styleable.ClassifyView_secondClassifyTextColor, 0x333333),
                textViewSelectorNormalBgColor = ta.getColor(R.styleable.ClassifyView_textViewSelectorNormalBgColor, 0xEFEFF4),
                textViewSelectorSelectedTxtColor = ta.getColor(R.styleable.ClassifyView_textViewSelectorSelectedTxtColor, 0xFFFFFF),
                textViewSelectorNormalTxtColor = ta.getColor(R.styleable.ClassifyView_textViewSelectorNormalTxtColor, 0xFF4572),
                classifyTitleColor = ta.getColor(R.styleable.ClassifyView_classifyTitleColor, 0x333333),
                bgColor = ta.getColor(R.styleable.ClassifyView_bgColor, 0xFFFFFF)
        )
        // The TypedArray is recycled only after every value has been copied into the style object.
        // It must not be read after this.
        ta.recycle()
    }

    /**
     * Walks the groups in order and, inside each group, the items in order, keeping the id of
     * every selected item. For groups [{1 selected, 2}, {3 selected}] it returns [1, 3]. It
     * returns an empty list when no item is selected, and repeated ids are kept.
     */
    fun getSelectedIds(): List<Long> {
        val ids = mutableListOf<Long>()
        secondClassifyData.forEach { group ->
            ids.addAll(group.items.filter { item ->
                if (item.isSelected) {
                    return@filter true
                }
                return@filter false
            }.map { item -> item.id })
        }
        return ids
    }

    /**
     * Passes the flag to the inner list, for example when this view sits inside another scrolling
     * parent.
     */
    fun setClassifyNestedScrollingEnabled(enabled: Boolean) {
        rvClassify.isNestedScrollingEnabled = enabled
    }

    interface ClassifyListener {
    }
}
