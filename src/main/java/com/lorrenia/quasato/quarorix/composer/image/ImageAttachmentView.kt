/*
 * Shows the composer's image entries as a three-column grid and relays grid events to an
 * ImageAttachmentListener. Every change to the entry list goes through refresh. It rebuilds the
 * adapter's list from the entries plus an optional add tile, reports the entry count and sets
 * visibility. onViewAttached must run before the grid can show anything, because it installs the
 * layout manager and the adapter.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import composer.ComposerView

class ImageAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    intStyDef: Int = 0
) : RelativeLayout(context, attrs, intStyDef), ComposerView<ImageAttachment>, ImageItemBinder.ImageItemListener, AddImageItemBinder.AddImageListener {

    companion object {
        private const val SPAN_COUNT = 3
    }

    val type: Int
        get() = 2

    private var listener: ImageAttachmentListener? = null

    var interaction: ImageAttachmentListener?
        set(value) {
            listener = value
        }
        get() = listener

    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    /**
     * Holds entries only. The add tile is appended in refresh and never stored here, so a grid
     * position reported for an image equals its index in this list.
     */
    private val mModels: MutableList<ImageAttachment.Item> by lazy { mutableListOf<ImageAttachment.Item>() }

    /**
     * The view itself is passed as both the image-entry listener and the add-tile listener, so
     * every grid event comes back through the overrides below.
     */
    private val mAdapter: ImageComposerGroup by lazy { ImageComposerGroup(this, this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_image_element_view, this, true)
    }

    /**
     * For example, three entries give four cells with the add tile last, while nine give nine
     * cells and no add tile. With no entries the list still holds the add tile, so the view ends
     * up visible.
     */
    private fun refresh() {
        val items = mutableListOf<Any>()
        items.addAll(mModels)
        // The add tile is shown only while fewer than nine entries are listed
        if (items.size < 9) {
            items += AddImageItemBinder.AddImageModel()
        }
        mAdapter.u(items)
        // Reports the entry count, which leaves out the add tile.
        listener?.onCountChanged(mModels.size)
        visibility = if (items.size == 0) View.GONE else View.VISIBLE
    }

    override fun onViewAttached() {
        // Keeps the view hidden until the first refresh decides its visibility.
        visibility = View.GONE
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        recyclerView.adapter = mAdapter
    }

    override fun bindAttachment(attachment: ImageAttachment?) {
        mModels.clear()
        addModels(attachment?.items)
    }

    fun addModels(list: List<ImageAttachment.Item>?) {
        if (list?.isNotEmpty() == true) {
            mModels.addAll(list)
        }
        refresh()
    }

    override fun onRemove(position: Int) {
        listener?.onRemove(position)
    }

    override fun onAddRequested() {
        listener?.onAddClick()
    }

    /**
     * Passes the whole entry list along with the tapped index, so the listener can show the
     * neighbouring images too.
     */
    override fun onItemClick(position: Int) {
        listener?.onPreview(mModels, position)
    }

    fun removeModel(position: Int) {
        mModels.removeAt(position)
        refresh()
    }

    /**
     * Replaces all entries rather than appending, then refreshes.
     */
    fun setImages(items: List<ImageAttachment.Item>?) {
        mModels.clear()
        addModels(items)
    }

    interface ImageAttachmentListener {
        fun onPreview(items: List<ImageAttachment.Item>, position: Int)
        fun onRemove(position: Int)
        fun onAddClick()
        fun onCountChanged(count: Int)
    }
}
