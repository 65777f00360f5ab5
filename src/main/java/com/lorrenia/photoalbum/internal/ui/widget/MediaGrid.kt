/*
 * A cell needs bindParams before bindMedia, because the thumbnail is loaded only once params are
 * set. The listener receives the item and the holder taken from params. The check shows a tick
 * through setChecked or a number through setCheckedNum, and the caller decides which. Taps reach
 * the listener only after both params and the listener are set.
 */
package com.lorrenia.photoalbum.internal.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.photoalbum.internal.entity.Item
import com.melodi.android.melodi.R
import selection.ButtonKeyOrBuilder

/**
 * An album grid cell: the item's thumbnail and its check (a number when the pick counts). A tap
 * on the check picks or drops the item, a tap elsewhere opens it.
 */
class MediaGrid @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The cell's size, placeholder, option, whether the check counts, and its holder. */
    class Params(val resize: Int, val placeholder: Drawable?, val option: Int, val countable: Boolean, val viewHolder: RecyclerView.ViewHolder)

    interface OnMediaGridClickListener {
        fun onCheckClicked(item: Item?, viewHolder: RecyclerView.ViewHolder)
        fun onMediaItemClick(item: Item?, viewHolder: RecyclerView.ViewHolder)
    }

    /**
     * Looked up lazily, once inflation has added the children from the layout.
     */
    private val thumbnail: ImageView by lazy { findViewById(R.id.media_thumbnail) }
    private val check: TextView by lazy { findViewById(R.id.media_check) }
    private var params: Params? = null
    private var media: Item? = null
    private var listener: OnMediaGridClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Before bindParams a tap reports nothing; before bindMedia the item passed is null.
        thumbnail.setOnClickListener { params?.let { p -> listener?.onMediaItemClick(media, p.viewHolder) } }
        check.setOnClickListener { params?.let { p -> listener?.onCheckClicked(media, p.viewHolder) } }
    }

    fun bindParams(params: Params) {
        this.params = params
    }

    fun bindMedia(item: Item) {
        media = item
        // The item is kept even when params are missing, so taps can still report it, but no
        // thumbnail loads.
        val p = params ?: return
        ButtonKeyOrBuilder.getInstance().imageEngine.loadThumbnail(context, p.resize, p.placeholder, thumbnail, item.getContentUri())
    }

    fun setOnMediaGridClickListener(listener: OnMediaGridClickListener?) {
        this.listener = listener
    }

    fun setCheckEnabled(enabled: Boolean) {
        check.isEnabled = enabled
    }

    fun setChecked(checked: Boolean) {
        check.isSelected = checked
        // Unchecking clears the text.
        check.text = if (checked) "\u2713" else ""
    }

    fun setCheckedNum(num: Int) {
        // Zero or Integer.MIN_VALUE, as checkedNumOf gives for an unpicked item, shows an empty,
        // unselected check; 2 shows 2.
        check.isSelected = num > 0
        check.text = if (num > 0) num.toString() else ""
    }
}
