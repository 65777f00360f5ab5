package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.live.model.LiveCategory

/**
 * The live's category list on the prepare page: one row a category, the chosen one selected; a tap picks it and
 * closes the list, and the listener hears of the list's opening and of the pick.
 */
class LiveCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnCategoryListener {
        fun start()

        fun onTypeSelected(liveCategory: LiveCategory?)
    }

    private var listener: OnCategoryListener? = null

    init {
        orientation = VERTICAL
    }

    fun setListener(listener: OnCategoryListener) {
        this.listener = listener
    }

    fun setCategories(categories: List<LiveCategory>?, selectedId: Int) {
        removeAllViews()
        categories?.forEach { category ->
            addView(TextView(context).apply {
                text = category.name
                isSelected = category.id == selectedId
                setOnClickListener {
                    for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i) === this
                    listener?.onTypeSelected(category)
                    hide()
                }
            })
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /** Closes the list; the listener starts the page's content again. */
    fun hide() {
        visibility = View.GONE
        listener?.start()
    }
}
