/*
 * Base delegate for bucket rows: subclasses inflate the holder, and this class makes the whole row
 * clickable and fills the cover, title and count from a BucketItem. The title and count views are
 * optional in the row layout, but the cover image is required.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindImageView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.BucketBean
import image.ImageLoader

abstract class BucketItemAdapter<V : BucketItemAdapter.BucketViewHolder<M>, M : BucketItemAdapter.BucketItem> : AlbumItemAdapter<V, M>() {

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): V

    open class BucketViewHolder<M: BucketItem>(itemView: View) : ItemViewHolder<M>(itemView) {

        val coverImage: ImageView by bindImageView(R.id.img_cover)
        val titleView: TextView? by bindView(R.id.txt_title)
        val countView: TextView? by bindView(R.id.txt_count)

    }

    /**
     * selected is mutable so the popup can flip it in place and redraw only the changed rows, and
     * rawBucket is what a click hands back for selection.
     */
    abstract class BucketItem(@JvmField val coverUri: Uri?, @JvmField val headline: String?, @JvmField val totality: Long, @JvmField var selected: Boolean, val rawBucket: BucketBean) : Item2() {

        /**
         * Compared with the selected bucket's id to decide the selected flag.
         */
        abstract val id: Long?

    }

    override fun createViewHolder(parent: ViewGroup): V {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder = createViewHolder(inflater, parent)

        // The listener is set on itemView, so a click anywhere on the row selects it.
        bindClickListener(viewHolder.itemView, viewHolder)

        return viewHolder
    }

    open fun bindItem(viewHolder: V, item: M) {
        // Storing the item lets the click listener report whichever bucket is currently bound to
        // this holder.
        viewHolder.item = item
        val theme = viewHolder.itemView.context.theme

        // Same drawable is used as placeholder and error image.
        val resId = resolveThemeResourceId(theme, R.attr.bucketCoverPlaceholder, 0)

        ImageLoader.c(viewHolder.coverImage)
            .load(item.coverUri)
            .placeholder(resId)
            .error(resId)
            .into(viewHolder.coverImage)

        viewHolder.titleView?.text = item.headline
        // The count is shown as a plain number, for example "42" for a totality of 42.
        viewHolder.countView?.text = item.totality.toString()
    }
}
