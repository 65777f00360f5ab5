/*
 * Common base for album list row delegates: subclasses create and bind holders, while this class
 * routes row clicks to a shared listener and reads themed resource ids. The listener and spec are
 * lateinit, so they must be assigned before any holder is created or clicked, or reading them
 * throws.
 */
package com.lorrenia.quasato.shared.album.ui.component

import adapter.ViewHolderDelegate
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.onClickThrottle
import com.lorrenia.quasato.shared.album.ui.base.MediaPickerSpec
import recycler.OnItemClickListener

abstract class AlbumItemAdapter<V : AlbumItemAdapter.ItemViewHolder<M>, M : AlbumItemAdapter.Item2> : ViewHolderDelegate<V, M>() {

    lateinit var onItemClick: OnItemClickListener
    lateinit var albumSpec: MediaPickerSpec

    abstract class ItemViewHolder<M: Item2>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var item: M? = null

    }

    abstract class Item2

    protected fun bindClickListener(view: View, viewHolder: V) {
        view.onClickThrottle {
            // Here this is the clicked view, the item is read from the holder at click time, and
            // the absolute adapter position is the only payload.
            onItemClick.onItemClick(this, viewHolder.item, viewHolder.absoluteAdapterPosition)
        }
    }

    protected fun resolveThemeResourceId(theme: Resources.Theme, attr: Int, def: Int): Int {
        val attributes = theme.obtainStyledAttributes(intArrayOf(attr))
        // def is returned when the theme does not set attr.
        val resourceId = attributes.getResourceId(0, def)
        attributes.recycle()
        return resourceId
    }

}
