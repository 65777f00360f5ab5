/*
 * Base for bucket tiles. getViewHolder inflates through the subclass's createHolder and makes the
 * whole item clickable. onBindData then loads the cover with Glide, using a theme-provided
 * resource as both placeholder and error image, and fills the optional title and count text.
 * Subclasses supply the layout, which must contain the cover view, while the title and count views
 * may be absent.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.BucketBean

internal abstract class BaseBucketComponent<V : BaseBucketComponent.ViewHolder<M>, M : BaseBucketComponent.BucketModel> : BaseAlbumComponent<V, M>() {

    open class ViewHolder<out M : BucketModel>(itemView: View) : BaseAlbumComponent.ViewHolder<M>(itemView) {

        /**
         * A required view, whereas the title and count below are nullable and are skipped when the
         * layout lacks them.
         */
        val imgCover: ImageView by bindView(R.id.c)

        val txtTitle: TextView? by bindOptionalView(R.id.h)

        val txtCount: TextView? by bindOptionalView(R.id.f)
    }

    abstract class BucketModel(
            val coverUri: Uri?,
            val headline: String?,
            val totality: Long,
            var selected: Boolean,
            val rawBucket: BucketBean
    ) : AlbumModel() {

        /**
         * Nullable here, unlike the non-null id of media models.
         */
        abstract val id: Long?
    }

    override fun getViewHolder(parent: ViewGroup): V {
        val inflater = LayoutInflater.from(parent.context)
        // The click listener goes on itemView, so a tap anywhere on the tile reports this holder.
        return createHolder(inflater, parent).also { vh -> proxyClick(vh.itemView, vh) }
    }

    abstract fun createHolder(inflater: LayoutInflater, parent: ViewGroup): V

    override fun onBindData(holder: V, model: M) {
        holder.model = model

        val theme = holder.itemView.context.theme

        // Falls back to 0 when the theme does not define the attribute.
        val holderTintId = getThemeResourceId(theme, R.attr.b, 0)

        // When isValidContext returns false, no request is made and the cover is left showing
        // whatever was bound before.
        val glide = holder.imgCover
                ?.takeIf { it.context.isValidContext() }
                ?.let { Glide.with(it) }
        glide?.load(model.coverUri)
                ?.placeholder(holderTintId)
                ?.error(holderTintId)
                ?.into(holder.imgCover)

        holder.txtTitle?.text = model.headline
        // The count is shown as a plain number, e.g. 42 gives "42".
        holder.txtCount?.text = model.totality.toString()
    }
}
