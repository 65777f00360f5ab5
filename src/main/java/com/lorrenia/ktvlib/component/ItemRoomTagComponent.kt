/*
 * Shows one room tag per list row and forwards every tap to a single no-argument callback shared
 * by all rows. getViewHolder inflates the row layout, the ViewHolder looks up the tag view on
 * first access, and onBindData fills that view and installs the click handler.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.square.view.ItemRoomTagView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.models.bean.RoomTagBean

/**
 * 显示房间标签的Component
 */
class ItemRoomTagComponent(
    val onTagItemClick: () -> Unit
) : LegoComponent<ItemRoomTagComponent.ViewHolder, RoomTagBean>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemTag by bindView<ItemRoomTagView>(R.id.hb)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.A6, parent, false)
        return ViewHolder(v)
    }

    override fun onBindData(vh: ViewHolder, data: RoomTagBean) {
        val itemTag = vh.itemTag

        // Icon, text and background colour come from the bean, while the text colour is the same
        // for every tag and the second argument is always null.
        itemTag.bindTagSafely(data.icon, null, data.text, "#E6FFFFFF", data.bgColor)
        itemTag.setMarqueeEnabled(true)
        // The callback takes no arguments, so the handler does not say which tag was tapped; the
        // listener is replaced on each bind.
        itemTag.setOnDebouncedClick {
            onTagItemClick()
        }
    }
}
