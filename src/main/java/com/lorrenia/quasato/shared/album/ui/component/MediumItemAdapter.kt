/*
 * Base delegate for media tiles: subclasses inflate the holder, and this class wires the clicks
 * and binds a MediumItem's cover, disabled state, selection and selection order. Clicks on the
 * cover, the optional check view and the optional block view all reach the same listener, which
 * can tell them apart by the view it receives.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import com.lorrenia.quasato.core.toolkit.ext.bindImageView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import image.ImageLoader

abstract class MediumItemAdapter<V : MediumItemAdapter.MediumViewHolder<M>, M : MediumItemAdapter.MediumItem> : AlbumItemAdapter<V, M>() {

    open class MediumViewHolder<M : MediumItem>(itemView: View) : ItemViewHolder<M>(itemView) {

        val coverImage: ImageView by bindImageView(R.id.img_cover)
        val checkView: CheckedTextView? by bindView(R.id.cht_check)
        val blockView: View? by bindView(R.id.vew_block)

    }

    /**
     * disabled, selected and sequence are mutable so their state can be changed in place and shown
     * on the next bind.
     */
    abstract class MediumItem(
        @JvmField val coverUri: Uri?,
        @JvmField var disabled: Boolean,
        @JvmField var selected: Boolean,
        @JvmField var sequence: Int,
        val rawMedium: MediumBean
    ) : Item2() {

        abstract val id: Long

    }

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): V

    override fun createViewHolder(parent: ViewGroup): V {
        val parentContext = parent.context
        val inflater = LayoutInflater.from(parentContext)
        val viewHolder = createViewHolder(inflater, parent)
        // Only these three views take clicks; itemView itself has no listener.
        bindClickListener(viewHolder.coverImage, viewHolder)
        viewHolder.checkView?.let { bindClickListener(it, viewHolder) }
        viewHolder.blockView?.let { bindClickListener(it, viewHolder) }

        return viewHolder
    }

    override fun onBindViewHolder2(viewHolder: V, item: M) {
        viewHolder.item = item

        val theme = viewHolder.itemView.context.theme

        // Same drawable is used as placeholder and error image.
        val resId = resolveThemeResourceId(theme, R.attr.mediumCoverPlaceholder, 0)

        ImageLoader.c(viewHolder.coverImage)
            .load(item.coverUri)
            .placeholder(resId)
            .error(resId)
            .into(viewHolder.coverImage)

        // A disabled item shows the block view over the tile, and that view also receives clicks.
        viewHolder.blockView?.visibility = if (item.disabled) View.VISIBLE else View.GONE
        viewHolder.checkView?.isChecked = item.selected
        // A sequence of 0 or below means no order and gives an empty label, while a sequence of 3
        // shows as "3" on the check view.
        if (item.sequence <= 0) {
            viewHolder.checkView?.text = ""
        } else {
            viewHolder.checkView?.text = item.sequence.toString()
        }
    }
}
