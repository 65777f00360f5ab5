/*
 * Three-column grid showing image and video items through a LegoAdapter. Each insertion, and each
 * removal while dispatchEnabled is set, is reported to registered listeners with the current list
 * and a flag: true for insert, false for removal. replaceData swaps the whole list with dispatch
 * off, so listeners see only the insert. A click either removes the item at the clicked view's
 * parent position or opens a preview for an image or video item.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.edit.PreViewImageActivity
import com.lorrenia.quasato.feature.publish.edit.PreViewVideoActivity
import com.lorrenia.quasato.feature.publish.view.component.ImageExploreComponent
import com.lorrenia.quasato.feature.publish.view.component.VideoExploreComponent
import com.lorrenia.quasato.model.PublishImageModel

class ExploreMediaView : RecyclerView, View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        // The constructor body runs after the property initializers below, so adapter, listeners
        // and dataObserver already exist here.
        val manager = ExploreLayoutManager(context, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A lone item spans two of the three columns.
                return if (adapter.items.size == 1) {
                    2
                } else {
                    1
                }
            }
        }
        layoutManager = manager
        addItemDecoration(GridSpacingDecoration())
        val screenWidth = ScreenUtils.screenWidth()
        // Cell width is a third of the screen after removing 32dp and the two 2dp column gaps. On
        // a 360dp screen that is 108dp wide and 218dp tall.
        val width = (screenWidth - 32.dp - 4.dp) * 1f / 3
        val height = width * 2 + 2.dp
        itemAnimator = null
        adapter.x(ImageExploreComponent(this, width.toInt(), height.toInt(), this))
        adapter.x(VideoExploreComponent(this, width.toInt(), height.toInt(), this))
        adapter.registerAdapterDataObserver(dataObserver)
        setAdapter(adapter)
        dispatchEnabled = true
    }

    private val adapter = LegoAdapter()
    private val listeners = ArrayList<(List<Any>, Boolean) -> Unit>()

    /**
     * A null list is ignored. Dispatch stays off until a click removal turns it back on.
     */
    fun replaceData(data: List<*>?) {
        if (data != null) {
            val oldSize = adapter.items.size
            dispatchEnabled = false
            adapter.items.clear()
            adapter.notifyItemRangeRemoved(0, oldSize)
            adapter.items.addAll(data)
            adapter.notifyItemRangeInserted(0, adapter.items.size)
        }
    }

    fun addDataListener(block: (List<Any>, Boolean) -> Unit) {
        listeners.add(block)
    }

    fun removeDataListener(block: (List<Any>, Boolean) -> Unit) {
        listeners.remove(block)
    }

    private var dispatchEnabled: Boolean = false
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            listeners.forEach {
                val list = adapter.items
                it.invoke(list, true)
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (dispatchEnabled) {
                listeners.forEach {
                    val list = adapter.items
                    it.invoke(list, false)
                }
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.G1 -> {
                val position = getChildAdapterPosition(v.parent as View)
                val list = adapter.items
                // Dispatch is re-enabled before removing, so listeners receive this removal with
                // the flag false.
                dispatchEnabled = true
                list.removeAt(position)
                adapter.notifyItemRemoved(position)
                // All remaining items are rebound with the "payload_size" payload, because span
                // sizes and spacing depend on the item count.
                adapter.notifyItemRangeChanged(0, adapter.items.size, "payload_size")

            }
            R.id.F0 -> {
                val position = getChildAdapterPosition(v)
                // getOrNull returns null for NO_POSITION (-1), so nothing opens in that case.
                val item = adapter.items.getOrNull(position)
                when (item) {
                    is PublishImageModel.ImageItem -> {
                        val intent = Intent(context, PreViewImageActivity::class.java)
                        intent.putExtra("url", item.originPath)
                        context?.startActivity(intent)
                    }
                    is CaptureInfo -> {
                        val intent = Intent(context, PreViewVideoActivity::class.java)
                        intent.putExtra("url", item.videoInfo.originVideoOutputFilePath)
                        intent.putExtra("duration", item.videoInfo.duration)
                        context?.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners stop receiving events once the view is detached.
        adapter.unregisterAdapterDataObserver(dataObserver)
    }

    /**
     * Adds 2dp gaps. A single item gets none, and with four items only position 0 gets a right
     * gap. Otherwise the first two columns get a right gap, and items up to the last full row
     * boundary get a bottom gap.
     */
    private class GridSpacingDecoration : ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            val itemCount = parent.adapter?.itemCount ?: 0
            if (itemCount == 1) {
                outRect.right = 0
                outRect.bottom = 0.dp
            } else if (itemCount == 4) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.right = 2.dp
                } else {
                    outRect.right = 0
                }
                outRect.bottom = 0.dp
            } else {
                // With 5 items row is 1, so 1-based positions 1–3 get a bottom gap and 4–5 get
                // none.
                var row = itemCount / 3
                val pos = parent.getChildAdapterPosition(view) + 1
                if (pos % 3 == 0) {
                    outRect.right = 0
                } else {
                    outRect.right = 2.dp
                }
                if (pos > row * 3) {
                    outRect.bottom = 0.dp
                } else {
                    outRect.bottom = 2.dp
                }
            }
        }

    }
}
