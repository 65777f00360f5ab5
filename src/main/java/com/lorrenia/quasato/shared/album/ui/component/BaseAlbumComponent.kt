/*
 * Base for album list components built on LegoComponent. It holds the album spec and the item
 * click listener, which must be assigned before views are bound or clicked. It also gives
 * subclasses a theme-attribute lookup and a throttled click hook that reports the holder's current
 * model and position.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.content.res.Resources
import android.view.View
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.onClickThrottle
import com.lorrenia.quasato.shared.album.ui.AlbumSpec
import listener.OnItemClickListener

internal abstract class BaseAlbumComponent<V : BaseAlbumComponent.ViewHolder<M>, M : BaseAlbumComponent.AlbumModel> : LegoComponent<V, M>() {

    abstract class ViewHolder<out M : AlbumModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var model: @UnsafeVariance M? = null
    }

    abstract class AlbumModel

    /**
     * lateinit, so reading it before it is assigned throws; ImageMediumComponent reads it on every
     * bind.
     */
    lateinit var albumSpec: AlbumSpec
        internal set

    internal lateinit var onItemClick: OnItemClickListener

    /**
     * Returns defaultValue when the theme cannot resolve attrResId to a resource. The TypedArray
     * is recycled before returning.
     */
    protected fun getThemeResourceId(theme: Resources.Theme, @AttrRes attrResId: Int, defaultValue: Int = 0): Int {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(attrResId))
        val resId = typedArray.getResourceId(0, defaultValue)
        typedArray.recycle()
        return resId
    }

    protected fun proxyClick(view: View, viewHolder: V) {
        // Model and position are read when the click happens, not when the listener is attached,
        // so a recycled holder reports the item it currently shows.
        view.onClickThrottle { onItemClick.onItemClick(this, viewHolder.model, viewHolder.absoluteAdapterPosition) }
    }
}
