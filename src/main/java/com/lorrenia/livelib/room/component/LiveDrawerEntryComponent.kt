/*
 * Binds one drawer entry on a LiveCommonDrawerItemView. The text comes from the entry's name, or
 * is empty. The icon comes from its url when there is one, else from its resource id or its
 * default icon. A tap reports the entry to the optional ItemInteraction.
 */
package com.lorrenia.livelib.room.component

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import com.lorrenia.livelib.room.view.LiveCommonDrawerItemView
import com.quavarex.lego.LegoComponent
import imageloader.ImageLoader

/** One entry of the anchor's drawer: its icon (a url, else a drawable) and name; a tap hands the entry on. */
class LiveDrawerEntryComponent(
    private val interaction: ItemInteraction?
) : LegoComponent<LiveDrawerEntryComponent.ViewHolder, LiveDrawerEntryComponent.DrawerItemModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LiveCommonDrawerItemView(parent.context, null))

    override fun onBindData(holder: ViewHolder, model: DrawerItemModel) {
        val item = model.item
        val view = holder.entryView
        view.setText(item.name.orEmpty())
        val url = item.iconUrl
        // With a url, the image loads into the view's iv_drawer_icon child, passed the default
        // icon too. If the view has no such child, nothing loads.
        if (url.isNullOrEmpty()) {
            view.setIcon(item.iconResId ?: item.defaultIcon)
        } else {
            view.findViewById<android.widget.ImageView>(com.lorrenia.livelib.R.id.iv_drawer_icon)?.let {
                ImageLoader.loadImage(it, url, item.defaultIcon)
            }
        }
        // With a null interaction the tap does nothing.
        view.setOnClickListener { interaction?.onEntryClick(item) }
    }

    class DrawerItemModel(val item: LiveDrawerItemBean)

    class ViewHolder(val entryView: LiveCommonDrawerItemView) : RecyclerView.ViewHolder(entryView)

    interface ItemInteraction {
        fun onEntryClick(entity: LiveDrawerItemBean)
    }
}
