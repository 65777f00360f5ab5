/*
 * Base for media tiles. getViewHolder inflates through the subclass and attaches the same
 * throttled click to the cover, the check view and the block overlay. onBindData loads the cover
 * with a theme placeholder and shows the overlay only for disabled items. It also sets the check
 * state and labels the check with the selection order number.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.MediumBean

internal abstract class BaseMediumComponent<V : BaseMediumComponent.ViewHolder<M>, M : BaseMediumComponent.MediumModel> : BaseAlbumComponent<V, M>() {

    open class ViewHolder<out M : MediumModel>(itemView: View) : BaseAlbumComponent.ViewHolder<M>(itemView) {

        val imgCover: ImageView by bindView(R.id.c)

        val chtCheck: CheckedTextView? by bindOptionalView(R.id.b)

        val vewBlock: View? by bindOptionalView(R.id.i)
    }

    abstract class MediumModel(
            val coverUri: Uri?,
            var disabled: Boolean,
            var selected: Boolean,
            var sequence: Int,
            val rawMedium: MediumBean
    ) : AlbumModel() {

        /**
         * Non-null here, unlike the nullable bucket id.
         */
        abstract val id: Long
    }

    override fun getViewHolder(parent: ViewGroup): V {
        val inflater = LayoutInflater.from(parent.context)
        return createHolder(inflater, parent).also { vh ->
            proxyClick(vh.imgCover, vh)
            vh.chtCheck?.let { proxyClick(it, vh) }
            vh.vewBlock?.let { proxyClick(it, vh) }
        }
    }

    abstract fun createHolder(inflater: LayoutInflater, parent: ViewGroup): V

    override fun onBindData(holder: V, model: M) {
        holder.model = model

        val theme = holder.itemView.context.theme

        // Falls back to 0 when the theme does not define the attribute.
        val holderTintId = getThemeResourceId(theme, R.attr.f, 0)

        val glide = holder.imgCover
                ?.takeIf { it.context.isValidContext() }
                ?.let { Glide.with(it) }
        glide?.load(model.coverUri)
                ?.placeholder(holderTintId)
                ?.error(holderTintId)
                ?.into(holder.imgCover)

        // The overlay has its own click handler, so taps on a disabled item still reach the
        // listener.
        holder.vewBlock?.visibility = if (model.disabled) View.VISIBLE else View.GONE

        holder.chtCheck?.isChecked = model.selected

        // Sequence 0 or below leaves the label blank; sequence 3 shows "3".
        if (model.sequence <= 0) {
            holder.chtCheck?.text = ""
        } else {
            holder.chtCheck?.text = model.sequence.toString()
        }
    }
}
