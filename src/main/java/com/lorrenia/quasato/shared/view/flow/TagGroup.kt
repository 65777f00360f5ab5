package com.lorrenia.quasato.shared.view.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TagGroup : FlowLayout {

    private var adapter: FlowAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun getAdapter(): FlowAdapter? = adapter

    /**
     * Set a FlowAdapter in order to use a data driven view.
     * The tags are rebuilt through [addTag] whenever the adapter's data changes.
     *
     * @param adapter the flow data adapter
     */
    fun setAdapter(adapter: FlowAdapter) {
        // Every data change removes all children and rebuilds them, one per item.
        this.adapter = adapter
        this.adapter?.apply {
            setOnDataChangeListener(object : FlowAdapter.DataChangeListener<List<Any>>() {
                override fun onDataChanged(model: List<Any>) {
                    removeAllViews()
                    for (`object` in model) {
                        addTag(`object`)
                    }
                }
            })
        }
    }


    protected fun addTag(`object`: Any) {

        // Items for which the adapter returns null get no view, so child indexes can be fewer than
        // the model size.
        val view: View? = adapter?.createView(this, `object`)

        if (view != null) {
            addView(view)
        }
    }

    /**
     * Get the current tags in this TagGroup
     * @return array of tag strings, empty array if none (never null)
     */
    val tags: Array<String>
        get() {
            val tagCount = childCount
            val tags = ArrayList<String>()

            for (index in 0 until tagCount) {
                val tagView = getTagView(index)
                tagView?.text?.toString()?.let { tags.add(it) }
            }

            return tags
                    .toTypedArray()
        }

    /**
     * Every child must be a TagView, since this cast throws otherwise.
     */
    protected fun getTagView(index: Int): TagView? = getChildAt(index) as TagView

    protected val checkedTag: TagView?
        get() {
            val checkedTagIndex = checkedTagIndex
            return if (checkedTagIndex != -1) getTagView(checkedTagIndex) else null
        }

    /**
     * Gives the first checked child's index, or -1 when none is checked.
     */
    protected val checkedTagIndex: Int
        get() {
            val tagCount = childCount

            for (i in 0 until tagCount) {
                val tagView = getTagView(i)
                if (tagView?.mIsChecked == true) {
                    return i
                }
            }
            return -1
        }

}
